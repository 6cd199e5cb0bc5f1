/*
 * Requests the user's balance on creation and shows it when the static handleResponse receives a
 * reply with ResponseCode "00". The details area starts hidden and is revealed only on success. An
 * exception while reading the code shows the failure message instead. The activity and its views
 * are held in static fields so the static handler can reach them, and onDestroy clears those
 * fields.
 */
package com.quavavia.drukpay.UI.Activities.Home;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavavia.drukpay.Network.APICall;
import com.quavavia.drukpay.R;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.BaseActivity;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.Master;

import org.json.JSONObject;

public class BalanceEnquiryActivity extends BaseActivity {
    /**
     * Null while no instance is live, and handleResponse ignores replies in that state.
     */
    static Activity mActivity;
    static TextView avail_bal,ledger_bal,date_n_time,trans_id,failed_msg,ac_no;
    static View layout_details;
    @BindView(R.id.back)
    View back;

    @BindView(R.id.dashboard)
    View home;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_enquiry);
        ButterKnife.bind(this);
        mActivity = this;

        layout_details = findViewById(R.id.layout_details);
        failed_msg = findViewById(R.id.failed_msg);
        APICall.testBalanceEnquiry(mActivity,"");
        // Hidden so that nothing shows before a successful reply; the request itself completes
        // asynchronously.
        layout_details.setVisibility(View.GONE);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mActivity == this) {
            mActivity = null;
            // Chained assignment sets all six view fields to null in one statement.
            avail_bal = ledger_bal = date_n_time = trans_id = failed_msg = ac_no = null;
            layout_details = null;
        }
    }

    public static void handleResponse(JSONObject jobj) {
        if(mActivity != null) {
            try {
               String success = jobj.getString("ResponseCode");
                // A reply with any other code changes nothing on screen.
                if(success.equalsIgnoreCase("00")){
                   failed_msg.setVisibility(View.GONE);
                   layout_details.setVisibility(View.VISIBLE);
                   setData(jobj);
               }
            } catch (Exception e) {
                failed_msg.setVisibility(View.VISIBLE);
            }
        }
    }

    private static void setData(JSONObject jobj) {
        try {
                // The views are looked up again on each successful reply, not in onCreate.
                ac_no = mActivity.findViewById(R.id.ac_no);
                avail_bal = mActivity.findViewById(R.id.avail_bal);
                ledger_bal = mActivity.findViewById(R.id.ledger_bal);
                date_n_time = mActivity.findViewById(R.id.date_n_time);
                trans_id = mActivity.findViewById(R.id.trans_id);

                ac_no.setText(jobj.getString("REMITTERACC"));
                avail_bal.setText(jobj.getString("AvailableBalance"));
                date_n_time.setText(jobj.getString("TRNDT"));
                trans_id.setText(jobj.getString("ReferenceNumber"));
        } catch (Exception e) {
            // A missing key stops filling partway through, so fields set before it keep their new
            // text.
            Master.showErrorToast();
        }
    }
}
