/*
 * Shows the outcome of a payment from Intent extras: a success or failure header and icon, then
 * either the last eight characters of the mini-statement data with amount and reference, or a
 * failure description. setupData binds the views, wires save and share buttons that hand the whole
 * parent layout to ReceiptDownloadUtil, and sets visibility in two passes; the response-code pass
 * runs last and decides which sections stay shown. The toolbar back button and the system back key
 * both end this screen and start a fresh task at the dashboard when logged in, or at login
 * otherwise.
 */
package com.quavavia.drukpay.UI.Activities.Home.FundTransfer.ScheduledPayments;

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
import com.quavavia.drukpay.UI.Activities.Home.FundTransfer.FundTransferActivity;
import com.quavavia.drukpay.UI.Activities.Landing.LoginActivity;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.BaseActivity;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.MPINActivity;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.Master;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.ReceiptDownloadUtil;

public class RechargeAcknowledgement extends BaseActivity {
    LinearLayout save_rec_layout, share_rec_layout;
    ImageView back, iv_icon;
    TextView tv_txn_amount, tv_desc_success, tv_desc_failed, title;
    TextView tv_refNo /*ref no*/, tv_amount, txt_bankName, txt_reference_number, txt_amount, txt_from, txt_to, txt_remark, txt_transcationType;
    RelativeLayout parentLayout;
    LinearLayout linear1, download_share_option;
    Activity activity;
    TextView tv_recharge_amt, tv_ref /*ref no*/, txt_dateTime /*date*/;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_acknowledgement);
        back = findViewById(R.id.back);
        download_share_option = findViewById(R.id.download_share_option);
        activity = this;
        // setupData swallows its own exceptions, so the back listener below is still wired even
        // when extras are missing.
        setupData();
        MPINActivity.close("");
        FundTransferActivity.clearData();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Master.isLoggedIn()) {
                    finish();
                    // The clear flags drop every earlier screen of the payment flow, so back
                    // cannot return into it; the same extra is passed on both branches.
                    startActivity(new Intent(activity, DashboardActivity.class)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            .putExtra("startedBy", "password"));
                } else {
                    finish();
                    startActivity(new Intent(activity, LoginActivity.class)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            .putExtra("startedBy", "password"));
                }
            }
        });
    }

    private void setupData() {
        // An exception anywhere inside, such as from a missing extra, silently skips the remaining
        // steps; setResult below still runs.
        try {
            linear1 = findViewById(R.id.linear1);
            parentLayout = findViewById(R.id.parent_layout);
            save_rec_layout = findViewById(R.id.save_rec);
            share_rec_layout = findViewById(R.id.share_rec);
            tv_desc_failed = findViewById(R.id.tv_desc_failed);
            tv_desc_success = findViewById(R.id.tv_desc_success);
            title = findViewById(R.id.title);
            title.setText("Confirmation");

            tv_amount = findViewById(R.id.tv_amount);
            iv_icon = findViewById(R.id.iv_icon);
            tv_refNo = findViewById(R.id.tv_refNo); /*ref no*/

            txt_amount = findViewById(R.id.txn_amount);
            txt_from = findViewById(R.id.from_txt);
            txt_to = findViewById(R.id.to_txt);
            txt_bankName = findViewById(R.id.bankName);
            txt_remark = findViewById(R.id.receipt_reMark);
            txt_reference_number = findViewById(R.id.reference_number);
            txt_dateTime = findViewById(R.id.dateTime);
            txt_transcationType = findViewById(R.id.transcationType);

            tv_recharge_amt = findViewById(R.id.tv_recharge_amt);
            tv_txn_amount = findViewById(R.id.tv_txn_amount); /*amount*/
            tv_ref = findViewById(R.id.tv_ref); /*ref no*/


            share_rec_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Share and save both render parentLayout, so the receipt holds whatever
                    // sections are visible at the moment of the tap.
                    ReceiptDownloadUtil.sendReceipt(parentLayout, BaseActivity.getActivity());
                }
            });

            save_rec_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Every save uses the fixed name "filename".
                    String filename = "filename";
                    ReceiptDownloadUtil.saveReceipt_(parentLayout, BaseActivity.getActivity(), filename);
                }
            });

            // Throughout this method the code "00" means success; any other value is handled as a
            // failure.
            String responseCode = getIntent().getStringExtra("responseCode");
            String amount =getIntent().getStringExtra("amount");
            String refNo =getIntent().getStringExtra("refNo");

            String ministatementData = getIntent().getStringExtra("ministatementData");
            // The header reads "Transaction Successful" or "Transaction Failed" by the response
            // code. The icon and the sections below follow the same code.
            tv_amount.setText("00".equalsIgnoreCase(responseCode) ? "Transaction Successful" : "Transaction Failed");
            if (responseCode.equalsIgnoreCase("00")) {
                iv_icon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_trans_success));
            } else {
                iv_icon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_trans_fail));
                // A failed transaction gets no save or share options.
                download_share_option.setVisibility(View.GONE);
            }

            String desc = getIntent().getStringExtra("desc");
            // "N/A" marks a missing server reply. desc must be present, since calling
            // equalsIgnoreCase on it when it is null throws and skips the rest of setupData.
            if (desc.equalsIgnoreCase("N/A")) {
                tv_desc_failed.setText("No response from server");
                tv_desc_failed.setVisibility(View.VISIBLE);
                tv_desc_success.setVisibility(View.GONE);
                tv_refNo.setVisibility(View.GONE);/*ref no*/
                linear1.setVisibility(View.GONE);
            } else {
                 // last 8 characters of the mini statement data
                 String TokenNo= ministatementData.substring(Math.max(0, ministatementData.length()-8));
                    // For "...ABCD12345678" the token is "12345678". Data shorter than 8
                    // characters is shown whole.
                    tv_recharge_amt.setText(TokenNo);
                    tv_txn_amount.setText(amount); /*amount*/
                    tv_ref.setText(refNo); /*ref no*/
             }
            String txnRefNumber = getIntent().getStringExtra("refNo");
            // The reference is compared with the literal text "null"; in that case tv_refNo keeps
            // its layout text.
            if (!txnRefNumber.equalsIgnoreCase("null")) {/*ref no*/
                tv_refNo.setText("Ref. No. - " + txnRefNumber);
                 }

            // Runs after the desc branch and overrides its visibility: with code "00" and desc
            // "N/A", linear1 ends up visible again and the failure text hidden.
            if (responseCode.equals("00")) { //success

                tv_desc_failed.setVisibility(View.GONE);
                tv_desc_success.setVisibility(View.GONE);
                tv_refNo.setVisibility(View.GONE);
                linear1.setVisibility(View.VISIBLE);
            } else { //failed
                tv_desc_failed.setVisibility(View.VISIBLE);
                tv_desc_success.setVisibility(View.GONE);
                // On failure the reference line is shown; it carries "Ref. No. - ..." only when
                // refNo was not "null".
                tv_refNo.setVisibility(View.VISIBLE);
                linear1.setVisibility(View.GONE);
                try {
                    tv_desc_failed.setText(desc);
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
            responseCode.equalsIgnoreCase("117");
        } catch (Exception e) {

        }
        // Reached even when setupData stopped part way, so the caller sees RESULT_OK in that case
        // too.
        setResult(RESULT_OK);
    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity; the dashboard or login screen is then
        // started in a new cleared task, as with the toolbar back button.
        super.onBackPressed();
        if (Master.isLoggedIn()) {
            finish();
            startActivity(new Intent(activity, DashboardActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .putExtra("startedBy", "password"));
        } else {
            finish();
            startActivity(new Intent(activity, LoginActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .putExtra("startedBy", "password"));
        }
    }
}
