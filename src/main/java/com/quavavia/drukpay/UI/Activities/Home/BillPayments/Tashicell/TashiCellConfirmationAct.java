/*
 * Shows a TashiCell bill for confirmation and, once a TPIN is entered, sends the payment request.
 * The screen that launches it passes these values as intent extras: the method (postpaid or
 * leased-line outstanding amount), the source account, the bill number, the outstanding amount,
 * the account id and a showExtraInput flag. onCreate copies them into fields, and the submit
 * handler reads those fields when it is tapped. When showExtraInput is "true", an amount the user
 * types replaces the fetched amount. The encrypted TPIN and the other parameters go to
 * NetworkActual.callAPIPOST, and the static close lets other code dismiss this screen and blank
 * both entry screens.
 */
package com.quavavia.drukpay.UI.Activities.Home.BillPayments.Tashicell;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chaos.view.PinView;
import com.quavavia.drukpay.Network.APICall;
import com.quavavia.drukpay.Network.NetworkActual;
import com.quavavia.drukpay.Network.Utility;
import com.quavavia.drukpay.R;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.BaseActivity;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.Master;

import java.util.HashMap;

public class TashiCellConfirmationAct extends BaseActivity {
    /**
     * Set in onCreate to the most recent instance so the static close and the click handlers can
     * reach it; a second instance overwrites it.
     */
    static Activity activity;
    TextView leasedline_no, postpaid_no, txtBillPayNumber, outstanding_amt, outstanding_amt_ll, fromAccountNo;
    PinView mpin;
    /**
     * Amount the user may type to pay a different sum; it is read only when showExtraInput is
     * "true".
     */
    static EditText custom_input;
    LinearLayout ll_remark;
    String leasedLineNo = "";
    String postpaidNo = "";
    /**
     * Amount sent as TXNAMT. It starts as the received outstanding amount and is replaced on
     * submit by the typed amount, if there is one.
     */
    String OutstandingAmount = "";
    /**
     * Outstanding amount exactly as received. It is kept unchanged so a typed amount can be
     * compared with it, and so an empty field falls back to it.
     */
    String OldstandingAmount;
    /**
     * Account id from the outstanding-amount reply, sent back as Account_Id with a leased-line
     * payment.
     */
    String AccountId = "";


    /**
     * Must arrive as an intent extra, because it is dereferenced in onCreate and on every submit;
     * the leased-line screen always passes "true".
     */
    static String showExtraInput;

    /**
     * Finishes the confirmation screen held in activity and clears the number field on both entry
     * screens. Any exception is printed and ignored.
     */
    public static void close() {
        try {
            activity.finish();
            TashiCellPostpaidAct.setupForBlank();
            TashiCellLeasedLine.setupForBlank();
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tashi_payment_confirmation);


        final View submit = findViewById(R.id.submit);
        View cancel = findViewById(R.id.cancel);
        fromAccountNo = findViewById(R.id.fromAccountNo);
        custom_input = findViewById(R.id.custom_input);
        txtBillPayNumber = findViewById(R.id.txtBillPayNumber);
        ll_remark = findViewById(R.id.ll_remark);

        mpin = findViewById(R.id.mpin);
        outstanding_amt = findViewById(R.id.outstanding_amt_ll);
        outstanding_amt_ll = findViewById(R.id.outstanding_amt_ll);
        leasedline_no = findViewById(R.id.leasedline_no);
        activity = this;
        // method chooses the flow and must be present, since every branch below calls
        // equalsIgnoreCase on it.
        final String method = getIntent().getStringExtra("method");
        final String fromAc = getIntent().getStringExtra("fromAccountNo");
        showExtraInput = getIntent().getStringExtra("showExtraInput");

        fromAccountNo.setText(fromAc);


        OldstandingAmount = getIntent().getStringExtra("OutstandingAmount");

        AccountId = getIntent().getStringExtra("AccountId");

        // Postpaid hides the remark row and relabels the number as a postpaid number; the
        // leased-line flow shows the remark row.
        if (method.equalsIgnoreCase(NetworkActual.METHOD_TASHICELL_POSTPAID_OUTSTANDING_AMT)) {
            ll_remark.setVisibility(View.GONE);
            txtBillPayNumber.setText("Postpaid Number");
        } else {
            ll_remark.setVisibility(View.VISIBLE);
        }

        Master.allowOnlyTwoDecimals(custom_input);
        if (method.equalsIgnoreCase(NetworkActual.METHOD_TASHICELL_POSTPAID_OUTSTANDING_AMT)) {
            final String postpaidno = getIntent().getStringExtra("postpaidno");
            leasedline_no.setText(postpaidno);


            OldstandingAmount = getIntent().getStringExtra("OutstandingAmount");
            OutstandingAmount = getIntent().getStringExtra("OutstandingAmount");
            outstanding_amt.setText(OutstandingAmount);
            outstanding_amt_ll.setText(OutstandingAmount);

            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    if (showExtraInput.equalsIgnoreCase("true")) {
                        String custom = custom_input.getText().toString().trim();
                        if (custom.length() > 0) {
                            OutstandingAmount = custom;
                        } else {
                            OutstandingAmount = OldstandingAmount;
                        }
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("postpaidno", postpaidno);
                    bundle.putString("OutstandingAmount", OutstandingAmount);
                    bundle.putString("fromAccountNo", fromAc);
                    Master.requestMPIN3(activity, NetworkActual.METHOD_TASHICELL_POSTPAID_OUTSTANDING_AMT, bundle);
                }
            });

        }
        // postpaidNo is what the final submit handler sends as RechargeMobileNumber.
        if (method.equalsIgnoreCase(NetworkActual.METHOD_TASHICELL_POSTPAID_OUTSTANDING_AMT)) {
            postpaidNo = getIntent().getStringExtra("postpaidno");
            showExtraInput = getIntent().getStringExtra("showExtraInput");


        } else if (method.equalsIgnoreCase(NetworkActual.METHOD_TASHICELL_LEASEDLINE_OUTSTANDING_AMT)) {
            // leasedLineNo is sent as LeaseLineNumber with the leased-line payment.
            leasedLineNo = getIntent().getStringExtra("leasedLineNo");
            leasedline_no.setText(leasedLineNo);
            OldstandingAmount = getIntent().getStringExtra("OutstandingAmount");
            OutstandingAmount = getIntent().getStringExtra("OutstandingAmount");
            outstanding_amt_ll.setText(OutstandingAmount);
        }


        if (showExtraInput.equalsIgnoreCase("true")) {

        }


        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The amount is recomputed on every tap, so a previous tap's value never sticks.
                // For example, with outstanding "1200.50" and "300" typed, OutstandingAmount
                // becomes "300"; with the field blank, it goes back to "1200.50".
                if (showExtraInput.equalsIgnoreCase("true")) {
                    String custom = custom_input.getText().toString().trim();
                    if (custom.length() > 0) {
                        OutstandingAmount = custom;
                    } else {
                        OutstandingAmount = OldstandingAmount;
                    }
                }

            if (method.equalsIgnoreCase(NetworkActual.METHOD_TASHICELL_LEASEDLINE_OUTSTANDING_AMT)) {
                // The leased-line flow requires a typed amount that is not empty, is above zero
                // and is not above the received amount, compared as floats. For example, "1500"
                // against "1200.50" is rejected. The TPIN checks run only after the amount passes.
                if (custom_input.getText().toString().trim().isEmpty() ||  custom_input.getText().toString().trim() == null){
                    Master.toastRed("Please enter the amount");
                }else if (Double.parseDouble(custom_input.getText().toString().trim()) <= 0){
                    Master.toastRed("Please enter a valid amount");
                }else if (Float.parseFloat(OutstandingAmount) > Float.parseFloat(OldstandingAmount)){
                    Master.toastRed("Amount cannot be greater than Outstanding Amount");
                }else{
                    // The TPIN needs at least 4 characters and must not be "0000". Master.setMPIN
                    // receives the plain PIN before the request is built.
                    if (mpin.length() < 4){
                        Master.toastRed("TPIN  must be 4 digits in length");
                    }else if (mpin.getText().toString().equalsIgnoreCase("0000")){
                        Master.toastRed("Invalid TPIN");
                    }else{
                        String fromAccountNo = fromAc;
                        Master.setMPIN(mpin.getText().toString());
                        HashMap<String, String> params = new HashMap<>();
                        params.put("REMITTERACC", fromAccountNo);
                        // The chosen account is sent as both remitter and customer account, and a
                        // new ReferenceNumber is generated on each tap.
                        params.put("CUST_AC_NO", fromAccountNo);
                        params.put("MobileNumber", APICall.getMobileNumber());
                        params.put("DeviceID", APICall.getDeviceId());
                        params.put("LeaseLineNumber", leasedLineNo);
                        params.put("ReferenceNumber", Utility.generateReferenceId());
                        params.put("USERID", Master.readPref("userID"));
                        params.put("CUSTOMERID", APICall.getCustomerId());
                        params.put("accounttype", "N/A");
                        params.put("TXNAMT", OutstandingAmount);
                        try {
                            Utility util = new Utility();
                            // The TPIN's UTF-8 bytes are encrypted by Utility.encrypt and
                            // hex-encoded. If that throws, the trace is printed and the request is
                            // sent without an mPIN entry.
                            String password = util.bytesToHex(Utility.encrypt(mpin.getText().toString().getBytes("UTF-8")));
                            params.put("mPIN", password);
                        } catch (Exception ignore) {
                            ignore.printStackTrace();
                        }
                        params.put("Account_Id", AccountId);
                        NetworkActual.callAPIPOST(activity, NetworkActual.METHOD_TASHICELL_LEASEDLINE_PAYMENT, params);
                    }
                }
            } else if (method.equalsIgnoreCase(NetworkActual.METHOD_TASHICELL_POSTPAID_OUTSTANDING_AMT)) {
                // Postpaid skips the amount checks and pays OutstandingAmount, which is the
                // received amount unless a typed value replaced it above.
                if (mpin.length() < 4){
                    Master.toastRed("TPIN  must be 4 digits in length");
                }else if (mpin.getText().toString().equalsIgnoreCase("0000")){
                    Master.toastRed("Invalid TPIN");
                }else{
                    HashMap<String, String> params = new HashMap<>();
                    params.put("REMITTERACC", fromAc);
                    // Here CUST_AC_NO comes from APICall.getAccountNumberOriginal rather than the
                    // chosen account, and BankCode and TransType are fixed values.
                    params.put("CUST_AC_NO", APICall.getAccountNumberOriginal());
                    params.put("MobileNumber", APICall.getMobileNumber());
                    params.put("DeviceID", APICall.getDeviceId());
                    params.put("RechargeMobileNumber", postpaidNo);
                    params.put("BankCode", "1030");
                    params.put("USERID", Master.readPref("userID"));
                    params.put("CUSTOMERID", APICall.getCustomerId());
                    try {
                        Utility util = new Utility();
                        String password = util.bytesToHex(Utility.encrypt(mpin.getText().toString().getBytes("UTF-8")));
                        params.put("mPIN", password);
                    } catch (Exception ignore) {
                        ignore.printStackTrace();
                    }
                    params.put("TransType", "BTLPOSTPAID");
                    params.put("TXNAMT", OutstandingAmount);
                    NetworkActual.callAPIPOST(activity, NetworkActual.METHOD_TASHICELL_POSTPAID_PAYMENT, params);
                }
            }
            }
        });


    }


}
