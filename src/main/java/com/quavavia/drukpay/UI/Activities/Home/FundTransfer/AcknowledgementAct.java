/*
 * Shows the result of a fund transfer from values passed in the starting Intent, and lets the user
 * save or share the rendered receipt. onCreate binds the header views. setupData then reads the
 * extras, picks the success or failure icon and parses the description into the receipt fields. On
 * a successful transfer with a JSON payload and a matching bank code, it also sends a push
 * notification through APICall. Both the header back button and the system back action go to
 * DashboardActivity when logged in and to LoginActivity otherwise.
 */
package com.quavavia.drukpay.UI.Activities.Home.FundTransfer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavavia.drukpay.Network.APICall;
import com.quavavia.drukpay.R;
import com.quavavia.drukpay.UI.Activities.DashboardActivity;
import com.quavavia.drukpay.UI.Activities.Landing.LoginActivity;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.BaseActivity;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.MPINActivity;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.Master;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.ReceiptDownloadUtil;

import java.util.ArrayList;

import org.json.JSONObject;

public class AcknowledgementAct extends BaseActivity {

    /**
     * Assigned in onCreate before setupData, which uses it to load drawables; also the Context for
     * the navigation Intents.
     */
    Activity activity;
    TextView title, txt_from, txt_to, txt_bankName, txt_remark, txt_reference_number, txt_dateTime, txt_transcationType;
    RelativeLayout parentLayout;
    LinearLayout save_rec_layout, share_rec_layout;
    TextView txt_amount, tv_desc_failed, tv_desc_success;
    TextView tv_amount;
    TextView tv_refNo;
    ImageView iv_icon, back, logout_header;
    LinearLayout liner_remark, download_share_option;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acknowledgement_new);
        back = findViewById(R.id.back);
        download_share_option = findViewById(R.id.download_share_option);
        logout_header = findViewById(R.id.logout_header);
        activity = AcknowledgementAct.this;
        // Must run after activity is assigned, because it reads activity's resources. It also
        // fills txt_remark, which the remark check below depends on.
        setupData();
        MPINActivity.close("");
        FundTransferActivity.clearData();

        if (!Master.isLoggedIn()) {
            logout_header.setVisibility(View.GONE);
        }

        // A blank parsed remark is shown as N/A, and liner_remark keeps the visibility the layout
        // gives it; any real remark makes that row visible.
        if (txt_remark != null) {
            if (txt_remark.getText().toString().trim().isEmpty())
                txt_remark.setText("N/A");
            else
                liner_remark.setVisibility(View.VISIBLE);
        } else {
            Log.e("RemarkVisibility", "TextView for remark is null");
        }

        // Both branches finish this screen and start the destination in a fresh task with the
        // clear flags, so the transfer screens underneath are not kept on the back stack;
        // startedBy is passed as password.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Master.isLoggedIn()) {
                    finish();
                    startActivity(new Intent(activity, DashboardActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK).putExtra("startedBy", "password"));
                } else {
                    finish();
                    startActivity(new Intent(activity, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK).putExtra("startedBy", "password"));
                }
            }
        });
    }

    /**
     * Every step runs inside one try block. If a required extra such as responseCode, desc or
     * refNo is absent, the first equalsIgnoreCase on it throws and the remaining steps are
     * skipped, but setResult(RESULT_OK) after the block still runs.
     */
    private void setupData() {

        try {
            parentLayout = findViewById(R.id.parent_layout);
            save_rec_layout = findViewById(R.id.save_rec);
            share_rec_layout = findViewById(R.id.share_rec);

            tv_desc_failed = (TextView) findViewById(R.id.tv_desc_failed);
            tv_desc_success = (TextView) findViewById(R.id.tv_desc_success);

            title = (TextView) findViewById(R.id.title);
            title.setText("Confirmation");

            tv_amount = findViewById(R.id.tv_amount);
            iv_icon = findViewById(R.id.iv_icon);
            tv_refNo = findViewById(R.id.tv_refNo);
            txt_amount = findViewById(R.id.txn_amount);
            txt_from = findViewById(R.id.from_txt);
            txt_to = findViewById(R.id.to_txt);
            txt_bankName = findViewById(R.id.bankName);
            txt_remark = findViewById(R.id.receipt_reMark);
            txt_reference_number = findViewById(R.id.reference_number);
            txt_dateTime = findViewById(R.id.dateTime);
            txt_transcationType = findViewById(R.id.transcationType);
            liner_remark = findViewById(R.id.liner_remark);


            share_rec_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReceiptDownloadUtil.sendReceipt(parentLayout, BaseActivity.getActivity());
                }
            });

            save_rec_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ReceiptDownloadUtil.saveReceipt_(parentLayout, BaseActivity.getActivity(), "filename");
                }
            });

            String responseCode = getIntent().getStringExtra("responseCode");
            String amount = getIntent().getStringExtra("amount");
            tv_amount.setText(amount);

            // Response code 00, compared ignoring case, counts as success; any other code shows
            // the failure icon and hides the save and share options.
            if (responseCode.equalsIgnoreCase("00")) {

                iv_icon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_trans_success));
                try {

                    String BankCode = getIntent().getStringExtra("BankCode");

                    String TXN_AMT = getIntent().getStringExtra("TXN_AMT");
                    String BeneficiaryMobileNumber = getIntent().getStringExtra("BeneficiaryMobileNumber");

                    String SuccessJsonObject = getIntent().getStringExtra("SuccessJsonObject");

                    getIntent().getStringExtra("merchantId_BeneficiaryAcc_mobile");

                    String QR, ACC, MOBILE;

                    QR = getIntent().getStringExtra("ISQRFT");
                    ACC = getIntent().getStringExtra("ISACCFT");
                    MOBILE = getIntent().getStringExtra("ISMOBFT");

                    // An empty SuccessJsonObject skips the notification. A malformed one makes the
                    // JSONObject constructor throw, which the inner catch absorbs without
                    // affecting the rest of the screen.
                    if (!SuccessJsonObject.equalsIgnoreCase("")) {
                        JSONObject jsonObject = new JSONObject(SuccessJsonObject);

                        // The notification is only sent for bank codes 1030 or 02. It carries the
                        // amount, the beneficiary mobile number and the QR, account and mobile
                        // flags from the extras.
                        if (BankCode.equalsIgnoreCase("1030") || BankCode.equalsIgnoreCase("02"))
                            APICall.pushNotification(activity, jsonObject, TXN_AMT, BeneficiaryMobileNumber, QR, ACC, MOBILE);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                iv_icon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_trans_fail));
                download_share_option.setVisibility(View.GONE);
            }

            String desc = getIntent().getStringExtra("desc");
            // A desc equal to N/A, ignoring case, replaces detail parsing with a no-response
            // message; the visibility set here can be overridden by the response code block
            // further down.
            if (desc.equalsIgnoreCase("N/A")) {
                tv_desc_failed.setText("No response from server");
                tv_desc_failed.setVisibility(View.VISIBLE);
                tv_desc_success.setVisibility(View.GONE);
                tv_refNo.setVisibility(View.GONE);
            } else {

                String transcation_nature = "";
                String bankName = "";
                try {

                    // split on literal "\n" sequences in the description
                    String[] split = desc.split("\\\\n");
                    ArrayList<String> details = new ArrayList<String>();
                    for (int i = 0; i < split.length; i++) {

                        // Each segment is taken as the text after its first colon, except: segment
                        // 2 also yields the bank name, segment 5 is kept whole and segment 6
                        // becomes the transaction type. For
                        // Amount:100\nFrom:111\nTo:222,33,BankA\nRemark:rent\nRef:R9\nTIME\nTransfer,
                        // details becomes [100, 111, 22233, rent, R9, TIME] and bankName is BankA.
                        // split(":")[1] keeps only the text between the first and second colon, so
                        // Ref:a:b yields a.
                        if (i == 2) {
                            details.add(split[i].split(":")[1].split(",")[0] + split[i].split(":")[1].split(",")[1]);
                            bankName = split[i].split(":")[1].split(",")[2];
                        } else if (i == 5) {
                            details.add(split[i]);
                        } else if (i == 6) {
                            transcation_nature = split[i];
                        } else {
                            details.add(split[i].split(":")[1]);
                        }

                    }

                    // Fewer than six details, or a segment lacking a colon or comma, throws inside
                    // this try; labels already set keep their new text and the rest stay
                    // untouched.
                    txt_amount.setText(details.get(0));
                    txt_from.setText(details.get(1));
                    txt_to.setText(details.get(2));
                    txt_bankName.setText(bankName);
                    txt_remark.setText(details.get(3));
                    txt_reference_number.setText(details.get(4));
                    txt_dateTime.setText(details.get(5));
                    txt_transcationType.setText(transcation_nature);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // refNo is compared against the literal text null, and the label is only filled when
            // it differs.
            String refNo = getIntent().getStringExtra("refNo");
            if (!refNo.equalsIgnoreCase("null"))
                tv_refNo.setText("Ref. No. - " + refNo);

            // Runs last and so decides the final visibility. On success all three status texts are
            // hidden; otherwise the failure text shows the raw desc and the reference line is
            // shown, even if the N/A branch hid it.
            if (responseCode.equals("00")) {
                tv_desc_failed.setVisibility(View.GONE);
                tv_desc_success.setVisibility(View.GONE);
                tv_refNo.setVisibility(View.GONE);
            } else {
                tv_desc_failed.setVisibility(View.VISIBLE);
                tv_desc_success.setVisibility(View.GONE);
                tv_refNo.setVisibility(View.VISIBLE);
                try {
                    tv_desc_failed.setText(desc);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (responseCode.equalsIgnoreCase("117")) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setResult(RESULT_OK);
    }


    /**
     * super.onBackPressed already finishes this activity; the next screen is then opened without
     * the clear-task flags the header back button uses.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (Master.isLoggedIn()) {
            finish();
            startActivity(new Intent(activity, DashboardActivity.class));
        } else {
            finish();
            startActivity(new Intent(activity, LoginActivity.class));

        }


    }
}
