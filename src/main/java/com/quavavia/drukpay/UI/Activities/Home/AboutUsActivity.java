package com.quavavia.drukpay.UI.Activities.Home;

import android.os.Bundle;
import android.widget.TextView;

import com.quavavia.drukpay.Network.APICall;
import com.quavavia.drukpay.Network.NetworkActual;
import com.quavavia.drukpay.R;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.BaseActivity;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.Master;

import org.json.JSONArray;
import org.json.JSONObject;

public class AboutUsActivity extends BaseActivity {
    static TextView tv;
    TextView title;
    static String about_us_str;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        if(NetworkActual.isMobileOrWifiConnectivityAvailable(getApplicationContext())){
            APICall.aboutUsAPI();
        }else{
            showAlertdialogwithoutok("No internet connection");
        }

        tv = findViewById(R.id.tv);
        title = findViewById(R.id.title);
        title.setText("About Us");
    }


    /**
     * Static entry point for network results, and only the about-us method is handled. An empty
     * "AboutUs" array shows an alert and leaves the text unchanged. Any parse error shows a toast
     * and also leaves the view as it was.
     */
    public static void handleResponse(JSONObject jobj, String methodName) {
        if (methodName.equalsIgnoreCase(NetworkActual.METHOD_ABOUT_US)) {
            try {
                JSONArray aboutus = jobj.getJSONArray("AboutUs");
                if(aboutus.length() == 0){
                    showAlertdialogwithoutok("Record Not Found");
                   return;
                }
                // Only the first entry of the array is shown.
                about_us_str = aboutus.getJSONObject(0).getString("AboutUs");
                setText();
            } catch (Exception e) {
                Master.toastRed("Unable to load about us");
            }

        }
    }

    private static void setText() {
        // Strips only leading CRLF pairs. For example, "\r\n\r\nText" becomes "Text", but a lone
        // leading "\n" stays.
        about_us_str = about_us_str.replaceFirst("^(\\r\\n)+", "");
        tv.setText(about_us_str);
    }
}
