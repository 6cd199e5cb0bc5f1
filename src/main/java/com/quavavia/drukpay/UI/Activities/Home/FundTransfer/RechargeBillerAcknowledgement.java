/*
 * Shows the outcome of a payment from values passed in the launching intent: a success or failure
 * icon, and on success the amount, accounts, reference, time and status, with buttons that save or
 * share the receipt layout. onCreate fills the views first and then calls MPINActivity.close and
 * FundTransferActivity.clearData. Both the back icon and the system back key go to the dashboard
 * when Master.isLoggedIn() is true and to the login screen otherwise. Only the icon clears the
 * task stack.
 */
package com.quavavia.drukpay.UI.Activities.Home.FundTransfer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavavia.drukpay.R;
import com.quavavia.drukpay.UI.Activities.DashboardActivity;
import com.quavavia.drukpay.UI.Activities.Landing.LoginActivity;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.BaseActivity;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.MPINActivity;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.Master;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.ReceiptDownloadUtil;

public class RechargeBillerAcknowledgement extends BaseActivity {

    TextView title,txt_amount, txt_from, txt_to, txt_bankName, txt_dateTime,txt_transcationType;
    TextView txt_reference_number, txt_remark,tv_desc_failed,tv_desc_success,tv_recharge_amt,tv_txn_amount,tv_ref,tv_status,tv_refNo;
    TextView tv_amount;
    ImageView iv_icon, back;
    /**
     * Holds this instance for building intents and loading drawables inside the listeners.
     */
    Activity activity;
    LinearLayout download_share_option, save_rec_layout , share_rec_layout;
    RelativeLayout parentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_biller_acknowledgement);

        back = findViewById(R.id.back);
        download_share_option = findViewById(R.id.download_share_option);
        activity = this;

        setupData();

        MPINActivity.close("");
        FundTransferActivity.clearData();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The clear-task flags drop every screen beneath this one, so back navigation
                // can't return into the finished payment flow.
                if(Master.isLoggedIn()){
                    finish();
                    startActivity(new Intent(activity, DashboardActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).putExtra("startedBy", "password"));

                }else {

                    finish();
                    startActivity(new Intent(activity, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).putExtra("startedBy", "password"));
                }

            }
        });
    }

    /**
     * All the view setup and filling sits in one try. A missing responseCode or desc extra throws,
     * which stops the remaining fields from being filled, but setResult below still runs.
     */
    private void setupData() {
        try {
            parentLayout =  findViewById(R.id.parent_layout);
            save_rec_layout = findViewById(R.id.save_rec);
            share_rec_layout =  findViewById(R.id.share_rec);
            tv_desc_failed =  findViewById(R.id.tv_desc_failed);
            tv_desc_success =  findViewById(R.id.tv_desc_success);
            title = findViewById(R.id.title);
            title.setText("Confirmation");
            tv_amount = findViewById(R.id.tv_amount);
            iv_icon =  findViewById(R.id.iv_icon);
            tv_refNo = findViewById(R.id.tv_refNo);
            txt_amount =  findViewById(R.id.txn_amount);
            txt_from =  findViewById(R.id.from_txt);
            txt_to =  findViewById(R.id.to_txt);
            txt_bankName =  findViewById(R.id.bankName);
            txt_remark =  findViewById(R.id.receipt_reMark);
            txt_reference_number =  findViewById(R.id.reference_number);
            txt_dateTime =  findViewById(R.id.dateTime);
            txt_transcationType = findViewById(R.id.transcationType);
            tv_recharge_amt =  findViewById(R.id.tv_recharge_amt);
            tv_txn_amount =  findViewById(R.id.tv_txn_amount);
            tv_ref =  findViewById(R.id.tv_ref);
            tv_status =  findViewById(R.id.tv_status);

            share_rec_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReceiptDownloadUtil.sendReceipt(parentLayout, getActivity());

                }
            });

            save_rec_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReceiptDownloadUtil.saveReceipt_(parentLayout,getActivity(),"filename");

                }
            });

            // Response code "00" counts as success. Any other value shows the failure icon and
            // hides the download and share options.
            String responseCode = getIntent().getStringExtra("responseCode");
            String desc = getIntent().getStringExtra("desc");
            String REMITTERAC = "";
            String TXNAMT = "";
            String MinistatementData = "";
            String LastTime = "";
            String refNo = "";
            String transactionType = "";
            String MSGSTAT = "";

            try {
                REMITTERAC = getIntent().getStringExtra("REMITTERAC");
            } catch (Exception e){
                REMITTERAC = "";
                e.printStackTrace();
            }
            TXNAMT = getIntent().getStringExtra("TXNAMT");
            MinistatementData = getIntent().getStringExtra("MinistatementData");
            LastTime = getIntent().getStringExtra("LastTime");
            refNo = getIntent().getStringExtra("refNo");
            transactionType = getIntent().getStringExtra("transactionType");
            MSGSTAT = getIntent().getStringExtra("MSGSTAT");

            if (responseCode.equalsIgnoreCase("00")) {
                iv_icon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_trans_success));
            } else {
                iv_icon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_trans_fail));
                download_share_option.setVisibility(View.GONE);
            }


            // The description "N/A" means no reply arrived. The failure text is shown, the success
            // text and reference row are hidden, and the transaction fields stay empty.
            if (desc.equalsIgnoreCase("N/A"))
            {
                tv_desc_failed.setText("No response from server");
                tv_desc_failed.setVisibility(View.VISIBLE);
                tv_desc_success.setVisibility(View.GONE);
                tv_refNo.setVisibility(View.GONE);

            } else {
                txt_amount.setText(TXNAMT);
                txt_from.setText(REMITTERAC);
                
                // The third "/"-separated field is shown as the destination: for "a/b/c" that is
                // "c". With fewer than three fields this throws, so the reference, time, status
                // and type are left unset.
                String[] parts = MinistatementData.split("/");
                txt_to.setText(parts[2]);
                txt_reference_number.setText(refNo);
                // LastTime is optional, so the layout's default text is kept when it is absent.
                if (LastTime != null) {
                    txt_dateTime.setText(LastTime);
                }
                // The same MSGSTAT value fills both the amount label and the status line.
                tv_amount.setText(MSGSTAT);
                txt_transcationType.setText(transactionType);
                tv_status.setText("" + MSGSTAT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns RESULT_OK whether the payment succeeded or failed.
        setResult(RESULT_OK);
    }


    @Override
    public void onBackPressed() {
        if(Master.isLoggedIn()){
            startActivity(new Intent(activity, DashboardActivity.class).putExtra("startedBy", "password"));
            finish();
        }else {
            startActivity(new Intent(activity, LoginActivity.class).putExtra("startedBy", "password"));
            finish();
        }

    }

}
