/*
 * Shows the terms and conditions screen: onCreate sets the header and, when a connection exists,
 * asks the server for the text, and the static handleResponse renders the reply as HTML into a
 * TextView held in a static field.
 */
package com.quavavia.drukpay.UI.Activities.Landing;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavavia.drukpay.Network.APICall;
import com.quavavia.drukpay.Network.NetworkActual;
import com.quavavia.drukpay.R;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.BaseActivity;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.Master;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TermsAndCondition extends BaseActivity {
    /**
     * Static so the static handleResponse can write to it; it holds a view only after onCreate has
     * run.
     */
    static TextView termcondition;
    TextView title;
    ImageView logout_header;


    /**
     * The operation name is not checked, so every reply is parsed as terms text.
     */
    public static void handleResponse(JSONObject jsnobject, String operation) {
        try {
            // Reads the L1 string of the first element of the TermsCondition array; a missing key
            // or an empty array throws JSONException and shows a red toast instead.
            JSONArray jsonArray = jsnobject.getJSONArray("TermsCondition");
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            CharSequence sequence = jsonObject.getString("L1");
            termcondition.setText(Html.fromHtml((String) sequence));
        } catch (JSONException e) {
            e.printStackTrace();
            Master.toastRed("Unable to load terms and conditions");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_and_condition);
        termcondition = (TextView) findViewById(R.id.terms_condition_text);
        logout_header = (ImageView) findViewById(R.id.logout_header);
        logout_header.setVisibility(View.GONE);
        title = (TextView) findViewById(R.id.title);
        title.setText("Terms and Conditions");

        // Without a connection no request is made and the text view stays as the layout left it.
        if (NetworkActual.isMobileOrWifiConnectivityAvailable(getApplicationContext())) {
            APICall.TermsAndConditions();
        } else Master.toastRed("No internet connection");
    }
}
