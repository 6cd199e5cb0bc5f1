/*
 * Shows a confirmation screen for a transfer, bill payment, recharge, cheque deposit or new-payee
 * request described by the launching Intent's extras, takes a PIN, and sends the matching network
 * request. onCreate binds the views, setupViews hides the optional rows, and setupData loads the
 * extras chosen by methodName, then shows only the rows whose values are non-blank. On submit,
 * validateMPIN checks the PIN, stores it through Master and branches on methodName again to build
 * the request; several branches read a nested "data" bundle instead of the top-level extras. The
 * network layer reports back through the static handleResponse, which reads the static activity,
 * ownLink and Transectiontype fields set here to pick the acknowledgement screen, so those statics
 * must be set before a request is sent.
 */
package com.quavavia.drukpay.UI.Activities.Home.FundTransfer;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.chaos.view.PinView;
import com.quavavia.drukpay.Network.APICall;
import com.quavavia.drukpay.Network.NetworkActual;
import com.quavavia.drukpay.R;
import com.quavavia.drukpay.UI.Activities.Home.BillPayments.BILLDETAILS;
import com.quavavia.drukpay.UI.Activities.Home.BillPayments.BTBillPay.Broadband.AdapterBTBillPayPrepaidPlans;
import com.quavavia.drukpay.UI.Activities.Home.BillPayments.BTBillPay.LeasedLine.BTBillpayLeasedLineAct;
import com.quavavia.drukpay.UI.Activities.Home.MyPayee.FragPayeeAddNew;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.BaseActivity;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.Master;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class FundTransConfirmationAct extends BaseActivity {
    /**
     * Holds the most recently created instance so the static handleResponse and close can reach
     * it. It is assigned in onCreate and cleared in onDestroy when it still refers to that instance.
     */
    static Activity activity;
    /**
     * Replaced by the Intent's extras in setupData; several validateMPIN branches read from this
     * field rather than re-reading the Intent, so they depend on setupData having run first.
     */
    Bundle bundle = new Bundle();
    TextView submit;
    TextView title;

    /**
     * startedBy must equal "fundTrans" for setupData to fill anything in. methodName picks the
     * branch in both setupData and validateMPIN, so the two must agree on the same constants.
     * TransferType is an optional extra that can override the transaction-type label.
     */
    String startedBy = "", addingFor = "", methodName = "", TransferType = "";
    /**
     * PIN entry read on submit and cleared after each tap; hidden for the add-payee flow, which
     * never reads it.
     */
    PinView mPin;

    /**
     * Row containers, each pairing a caption with a value TextView; most are hidden in setupViews
     * and re-shown by handleVisibility once their value is known.
     */
    View ll_toDate;
    View ll_fromDate;
    View ll_bankName;
    View ll_nickName;
    View ll_transAmount;
    View ll_fromAccountNo;
    View ll_remark;
    View ll_billnumber;
    View ll_duedate;
    View ll_paymentamu;
    View ll_billamount;
    View ll_frequency;
    View ll_trans_type;
    View ll_accountNo, ll_OutstandingAmount, ll_broadbandNo;
    View ll_operator, ll_merchantId, ll_merchantName;

    View ll_merchantMobileNo; //for recharge also
    View ll_purpose;

    /**
     * Value views, one per row, filled in at the end of setupData whether or not the row is
     * visible.
     */
    TextView tv_benef_account_number, tv_transAmount, tv_fromAccountNo, tv_remark, tv_nickName, tv_bankName,
            tv_duedate, tv_paymentamu, tv_billnumber, tv_billamount, tv_fromDate, tv_toDate;

    View ll_benef_account_number;
    double totalAmount = 0, bill_amt, outstanding_amt;
    TextView tv_name, tv_operator;
    View cancel;

    /**
     * tv_mob_number and tv_outstanding_amt hold captions, not values; setupData relabels them per
     * method (for example "Recharge Mobile No." versus "Mobile No.").
     */
    TextView tv_mob_number, tv_outstanding_amt, tv_merchantId;
    /**
     * mobileNumber carries the recharge number, and the cheque date in the cheque flow. frequency
     * is the raw paymentFrequency extra; "0" is shown as Daily and anything else as Monthly.
     */
    String mobileNumber = "", frequency = "";
    /**
     * Read from the extras in the add-payee branch only.
     */
    String hasAccount = "", hasMobile = "";

    TextView tv_accountNo,
            tv_OutstandingAmount,
            tv_broadbandNo,
            tv_merchantMobileNo,
            tv_merchantName,
            tv_frequency, tv_trans_type, tv_purpose;

    String accountNo = "", purpose = "";
    String usid;
    String mobileNo;
    String broadbandNo = "";
    String OutstandingAmount = "";
    String operator = "", merchantId = "", merchantName = "";
    /**
     * Static so handleResponse can read it without an instance; loaded from the "ownLink" extra,
     * and whether it is null decides which success branch handleResponse takes.
     */
    static String ownLink = "";

    /**
     * A default of a single space still counts as blank in handleVisibility because it is trimmed,
     * so rows for values a method never sets stay hidden. For example benefAcNo = " " gives "
     * ".trim().length() == 0, and ll_benef_account_number stays GONE.
     */
    String benefAcNo = " ", QrString = " ";
    String merchantMobileNo = " ";
    String transAmount = " ", fromAccountNo = " ", remark = " ", bankCode = " ", nickName = " ",
            bankName = " ", fromDate = " ", toDate = " ";
    /**
     * Empty defaults hide the bill rows for every method that does not load them.
     */
    String billno = "", duedate = "", billamount = "", paymentamount = "";
    int bill_no, USID;
    ArrayList<BILLDETAILS> billdetails;

    /**
     * Counts failed responses; static, so the count carries across instances of this screen.
     */
    static int count = 0;
    /**
     * Label passed to the biller acknowledgement. It is static and only some branches reassign it,
     * so a value set by an earlier bill payment stays until another branch overwrites it;
     * "Payment" applies only until the first assignment.
     */
    static String Transectiontype = "Payment";

    /**
     * Called with a parsed server response and the name of the method that produced it. It does
     * nothing unless a live instance is registered in activity. A ResponseCode of "00" opens an
     * acknowledgement screen chosen by ownLink and methodName; any other code shows ResponseDesc
     * in an alert and bumps count. A missing ResponseCode or ResponseDesc, or any field a success
     * branch reads with getString, throws a JSONException that is caught and printed, and then no
     * screen opens.
     */
    public static void handleResponse(JSONObject jsonObject, String methodName) {
        if (activity != null) {
            try {
                // optString yields "" when the key is absent, so a response without
                // ReferenceNumber can still reach the acknowledgement.
                String ReferenceNumber = jsonObject.optString("ReferenceNumber");
                String ResponseCode = jsonObject.getString("ResponseCode");
                String ResponseDesc = jsonObject.getString("ResponseDesc");
                // The code is compared case-insensitively; "00" marks success and every other
                // value, including "", goes to the alert.
                if (ResponseCode.equalsIgnoreCase("00")) {
                    // With a non-null ownLink, the acknowledgement opens only for the pair
                    // ("ownLink", intra transfer); every other combination leaves this branch
                    // without opening a screen. A launch that did not carry the ownLink extra
                    // leaves it null and takes the method-based branches below.
                    if (FundTransConfirmationAct.ownLink != null) {
                        if (FundTransConfirmationAct.ownLink.equalsIgnoreCase("ownLink") && methodName.equalsIgnoreCase(NetworkActual.METHOD_FUND_TRANSFER_INTRA)) {

                            Master.startAcknowledgementAct(activity, ReferenceNumber, ResponseCode, "Transaction Successful", ResponseDesc);

                        }
                    } else {

                        if (methodName.equalsIgnoreCase(NetworkActual.METHOD_FUND_TRANSFER_INTRA)) {
                            // The intra-transfer acknowledgement also gets the whole response as
                            // JSON text, a fixed bank code, and the amount and beneficiary read
                            // from the response. Either of those last two keys missing throws and
                            // is caught.
                            Master.startAcknowledgementAct_fromFundTransfer(activity, ReferenceNumber, ResponseCode, "Transaction Successful", ResponseDesc, jsonObject.toString(), "", "1030", jsonObject.getString("TXNAMT"), jsonObject.getString("BENIFICIARYACC"));
                        } else if (methodName.equalsIgnoreCase(NetworkActual.METHOD_BT_RECHARGE) || methodName.equalsIgnoreCase(NetworkActual.METHOD_TCELL_PREPAID_RECHARGE)
                        ) {

                            // Both recharge methods share this screen. ResponseDesc is passed
                            // twice, and ReferenceNumber is read again with getString, so here a
                            // missing ReferenceNumber throws even though the optString above
                            // tolerated it.
                            Master.startAcknowledgementAct_fromRecharge(activity, ReferenceNumber, ResponseCode, "Transaction Successful", ResponseDesc,
                                    jsonObject.getString("TXNAMT"),
                                    ResponseDesc,
                                    jsonObject.getString("ReferenceNumber"),
                                    jsonObject.getString("MinistatementData"),
                                    jsonObject.getString("MSGSTAT")
                            );

                        } else if (methodName.equalsIgnoreCase(NetworkActual.METHOD_GET_BT_LANDLINE_OUTSTANDING_AMOUNT) ||
                                methodName.equalsIgnoreCase(NetworkActual.METHOD_BT_BROADBAND_POSTPAID_OUTSTANDING_AMT) ||
                                methodName.equalsIgnoreCase(NetworkActual.METHOD_GET_BT_LEASELINE_OUTSTANDING_AMT) ||

                                methodName.equalsIgnoreCase(NetworkActual.METHOD_GET_BT_POSTPAID_OUTSTANDING_AMT) ||
                                methodName.equalsIgnoreCase(NetworkActual.METHOD_BT_BROADBAND_PREPAID) ||
                                methodName.equalsIgnoreCase(NetworkActual.METHOD_TASHICELL_POSTPAID_OUTSTANDING_AMT) ||
                                methodName.equalsIgnoreCase(NetworkActual.METHOD_TASHICELL_LEASEDLINE_OUTSTANDING_AMT)) {

                            // Every bill-payment method in the list above shares this
                            // acknowledgement, and only this one uses Transectiontype, so the
                            // label last set by setupData or validateMPIN appears on it.
                            Master.startAcknowledgementAct_frombillerRecharge(activity, ReferenceNumber, ResponseCode, jsonObject.getString("REMITTERAC"), jsonObject.getString("TXNAMT"),
                                    jsonObject.getString("MinistatementData"),
                                    jsonObject.getString("LastTime"),
                                    jsonObject.getString("MSGSTAT"), Transectiontype, "Transaction Successful");

                        } else {
                            // Any other method name, for example NQRC or a cheque deposit, gets
                            // the plain acknowledgement.
                            Master.startAcknowledgementAct(activity, ReferenceNumber, ResponseCode, "Transaction Successful", ResponseDesc);
                        }
                    }


                } else {

                    // The failure text comes straight from the server's ResponseDesc.
                    showAlertdialogwithoutok(ResponseDesc);


                    count++;
                }
            } catch (Exception e) {
                // JSON and navigation errors are printed and swallowed, so the user stays on this
                // screen without feedback.
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears the entry fields of both transfer fragments and finishes the registered instance. The
     * two steps have separate try blocks so a failure in the first does not stop the finish. If no
     * instance is registered, activity.finish() throws a NullPointerException, which is caught
     * silently.
     */
    public static void close() {
        try {
            FragFundTransPayee.clearTexts();
            FragFundTransADHOC.clearTexts();
        } catch (Exception ex) {

        }
        try {
            activity.finish();
        } catch (Exception ex) {
        }
    }

    /**
     * Shows the row only when the value has at least one non-whitespace character. For example
     * null gives GONE, "  " gives GONE, and "250" gives VISIBLE. It only ever changes the
     * visibility of the view passed in.
     */
    public static void handleVisibility(String string, View viewhehe) {
        if (string == null)
            viewhehe.setVisibility(View.GONE);
        else if (string.trim().length() > 0)
            viewhehe.setVisibility(View.VISIBLE);
        else viewhehe.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Inflates the layout before any findViewById call; every view lookup below depends on it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund_trans_confirmation_new);
        Log.e("confAct", "start");
        title = (TextView) findViewById(R.id.title);
        title.setText("Confirmation");

        // Registers this instance for the static handleResponse and close before a request can be
        // sent; onDestroy clears it.
        activity = this;
        mPin = (PinView) findViewById(R.id.mpin);
        submit = (TextView) findViewById(R.id.submit);
        // The PIN is trimmed, validated and then cleared on every tap, so a rejected PIN must be
        // re-entered in full.
        submit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                validateMPIN(mPin.getText().toString().trim());
                mPin.setText("");
            }
        });


        // setupViews must run first because setupData changes visibility and text on the views it
        // binds; reversed, those calls would hit null fields.
        setupViews();
        setupData();
    }

    /**
     * Binds every caption, value view and row container, then hides the optional rows. The remark
     * and bill rows are not hidden here; their final state comes from handleVisibility in
     * setupData.
     */
    private void setupViews() {


        tv_benef_account_number = findViewById(R.id.benef_ac_no);
        tv_merchantMobileNo = findViewById(R.id.merchantMobileNo);

        tv_operator = findViewById(R.id.tv_operator);
        tv_merchantName = findViewById(R.id.tv_merchantName);
        tv_merchantId = findViewById(R.id.tv_merchantId);
        tv_frequency = findViewById(R.id.tv_frequency);
        tv_purpose = findViewById(R.id.tv_purpose);
        tv_trans_type = findViewById(R.id.tv_trans_type);
        tv_name = findViewById(R.id.tv_name);
        tv_mob_number = findViewById(R.id.tv_mob_number);
        tv_outstanding_amt = findViewById(R.id.tv_outstanding_amt);
        tv_accountNo = findViewById(R.id.tv_accountNo);
        tv_OutstandingAmount = findViewById(R.id.et_OutstandingAmount);
        tv_broadbandNo = findViewById(R.id.tv_broadbandNo);

        tv_transAmount = findViewById(R.id.transAmount);
        tv_fromAccountNo = findViewById(R.id.fromAccountNo);
        tv_remark = findViewById(R.id.remark);
        tv_nickName = findViewById(R.id.nickName);
        tv_bankName = findViewById(R.id.bankName);
        tv_billnumber = findViewById(R.id.billnumber);
        tv_duedate = findViewById(R.id.duedate);
        tv_billamount = findViewById(R.id.billamount);
        tv_paymentamu = findViewById(R.id.paymentamu);
        tv_fromDate = findViewById(R.id.fromDate);
        tv_toDate = findViewById(R.id.toDate);

        ll_toDate = findViewById(R.id.ll_toDate);
        ll_fromDate = findViewById(R.id.ll_fromDate);
        ll_bankName = findViewById(R.id.ll_bankName);
        ll_OutstandingAmount = findViewById(R.id.ll_OutstandingAmount);
        ll_merchantName = findViewById(R.id.ll_merchantName);
        ll_purpose = findViewById(R.id.ll_purpose);
        ll_frequency = findViewById(R.id.ll_frequency);
        ll_trans_type = findViewById(R.id.ll_trans_type);
        ll_accountNo = findViewById(R.id.ll_accountNo);
        ll_merchantId = findViewById(R.id.ll_merchantId);
        ll_broadbandNo = findViewById(R.id.ll_broadbandNo);
        ll_operator = findViewById(R.id.ll_operator);
        ll_nickName = findViewById(R.id.ll_nickName);
        ll_remark = findViewById(R.id.ll_remark);
        ll_billnumber = findViewById(R.id.ll_billnumber);
        ll_duedate = findViewById(R.id.ll_duedate);
        ll_billamount = findViewById(R.id.ll_billamount);
        ll_paymentamu = findViewById(R.id.ll_paymentamu);
        ll_fromAccountNo = findViewById(R.id.ll_fromAccountNo);
        ll_transAmount = findViewById(R.id.ll_transAmount);
        ll_merchantMobileNo = findViewById(R.id.ll_merchantMobileNo);
        ll_benef_account_number = findViewById(R.id.ll_benef_account_number);

        // Starts from everything hidden so that only rows whose values setupData finds non-blank
        // become visible.
        ll_toDate.setVisibility(View.GONE);
        ll_OutstandingAmount.setVisibility(View.GONE);
        ll_fromDate.setVisibility(View.GONE);
        ll_broadbandNo.setVisibility(View.GONE);
        ll_merchantId.setVisibility(View.GONE);
        ll_merchantName.setVisibility(View.GONE);
        ll_purpose.setVisibility(View.GONE);
        ll_frequency.setVisibility(View.GONE);
        ll_trans_type.setVisibility(View.GONE);
        ll_accountNo.setVisibility(View.GONE);
        ll_operator.setVisibility(View.GONE);
        ll_bankName.setVisibility(View.GONE);
        ll_nickName.setVisibility(View.GONE);
        ll_fromAccountNo.setVisibility(View.GONE);
        ll_transAmount.setVisibility(View.GONE);
        ll_merchantMobileNo.setVisibility(View.GONE);
        ll_benef_account_number.setVisibility(View.GONE);

    }

    /**
     * Loads the request details from the extras by methodName and fills the rows. The extras and
     * the startedBy string are required, since both are dereferenced outside any try block. Each
     * branch reads only the keys its own flow uses, and the fields it leaves at their defaults
     * keep their rows hidden. Some branches also set Transectiontype for the later
     * acknowledgement.
     */
    private void setupData() {
        bundle = this.getIntent().getExtras();
        startedBy = bundle.getString("startedBy");
        // Written to the static field, so it also affects how handleResponse routes the next
        // success.
        ownLink = bundle.getString("ownLink");

        methodName = bundle.getString("methodName");

        try {
            TransferType = bundle.getString("TransferType");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        submit.setText("Confirm");

        // Only the "fundTrans" start fills in data; any other startedBy leaves the rows as
        // setupViews hid them and submit still labelled "Confirm".
        if (startedBy.equalsIgnoreCase("fundTrans")) {

            // Schedule and standing instructions (further down) read the same keys, including the
            // date range and frequency that only these two flows show.
            if (methodName.equalsIgnoreCase(NetworkActual.METHOD_FUND_TRANSFER_SCHEDULE)) {

                try {
                    bundle = this.getIntent().getExtras();
                    benefAcNo = bundle.getString("benefAcNo");
                    transAmount = bundle.getString("transAmount");
                    fromAccountNo = bundle.getString("fromAccountNo");
                    remark = bundle.getString("remark");
                    bankCode = bundle.getString("bankCode");
                    frequency = bundle.getString("paymentFrequency");
                    purpose = bundle.getString("purpose");
                    bankName = bundle.getString("bankName");
                    fromDate = bundle.getString("fromDate");
                    toDate = bundle.getString("toDate");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (methodName.equalsIgnoreCase(NetworkActual.METHOD_GET_BT_LANDLINE_OUTSTANDING_AMOUNT)) {

                // The landline, broadband-postpaid, leased-line and postpaid branches read the
                // same bill keys. Only the broadband-postpaid and postpaid branches also load
                // usid, which their submit paths read back from the field.
                try {
                    bundle = this.getIntent().getExtras();

                    billno = bundle.getString("billno");
                    duedate = bundle.getString("duedate");
                    billamount = bundle.getString("billamount");
                    OutstandingAmount = bundle.getString("outstandingamt");

                    paymentamount = bundle.getString("paymentamt");
                    fromAccountNo = bundle.getString("fromAccountNo");

                    Transectiontype = "BT Landline";

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (methodName.equalsIgnoreCase(NetworkActual.METHOD_BT_BROADBAND_POSTPAID_OUTSTANDING_AMT)) {

                // validateMPIN's broadband-postpaid branch sends billno, OutstandingAmount,
                // fromAccountNo and usid exactly as loaded here, without reading the extras again.
                try {
                    bundle = this.getIntent().getExtras();

                    billno = bundle.getString("billno");
                    duedate = bundle.getString("duedate");
                    billamount = bundle.getString("billamount");
                    OutstandingAmount = bundle.getString("outstandingamt");

                    paymentamount = bundle.getString("paymentamt");
                    fromAccountNo = bundle.getString("fromAccountNo");
                    usid = bundle.getString("usid");

                    Transectiontype = "BT Broadband Postpaid";

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (methodName.equalsIgnoreCase(NetworkActual.METHOD_GET_BT_LEASELINE_OUTSTANDING_AMT)) {

                // validateMPIN re-reads these same keys for the leased-line payment, so the values
                // shown here and the values sent come from the same extras.
                try {
                    bundle = this.getIntent().getExtras();

                    billno = bundle.getString("billno");
                    duedate = bundle.getString("duedate");
                    billamount = bundle.getString("billamount");
                    OutstandingAmount = bundle.getString("outstandingamt");

                    paymentamount = bundle.getString("paymentamt");
                    fromAccountNo = bundle.getString("fromAccountNo");

                    Transectiontype = "BT LeasedLine";

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (methodName.equalsIgnoreCase(NetworkActual.METHOD_GET_BT_POSTPAID_OUTSTANDING_AMT)) {

                // The postpaid submit falls into validateMPIN's final else branch, which sends the
                // fields loaded here.
                try {
                    bundle = this.getIntent().getExtras();
                    billno = bundle.getString("billno");
                    duedate = bundle.getString("duedate");
                    billamount = bundle.getString("billamount");
                    OutstandingAmount = bundle.getString("outstandingamt");

                    paymentamount = bundle.getString("paymentamt");
                    usid = bundle.getString("usid");
                    fromAccountNo = bundle.getString("fromAccountNo");
                    Transectiontype = "BT Postpaid";

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (methodName.equalsIgnoreCase(NetworkActual.METHOD_FUND_TRANSFER_STANDING_INSTRUCTIONS)) {

                try {
                    bundle = this.getIntent().getExtras();
                    benefAcNo = bundle.getString("benefAcNo");
                    transAmount = bundle.getString("transAmount");
                    fromAccountNo = bundle.getString("fromAccountNo");
                    remark = bundle.getString("remark");
                    bankCode = bundle.getString("bankCode");
                    frequency = bundle.getString("paymentFrequency");
                    purpose = bundle.getString("purpose");
                    bankName = bundle.getString("bankName");
                    fromDate = bundle.getString("fromDate");
                    toDate = bundle.getString("toDate");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (methodName.equalsIgnoreCase(NetworkActual.METHOD_FUND_TRANSFER_INTRA)) {
                // Intra and outward transfers show the payee under the nickname row; outward also
                // shows the bank name.
                try {
                    bundle = this.getIntent().getExtras();
                    benefAcNo = bundle.getString("benefAcNo");
                    transAmount = bundle.getString("transAmount");
                    fromAccountNo = bundle.getString("fromAccountNo");
                    remark = bundle.getString("remark");
                    bankCode = bundle.getString("bankCode");
                    nickName = bundle.getString("payeeName");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (methodName.equalsIgnoreCase(NetworkActual.METHOD_FUND_TRANSFER_OUTWARD)) {
                // The outward flow additionally loads bankName, so the bank row appears only for
                // it among the two transfer types.
                try {
                    bundle = this.getIntent().getExtras();
                    benefAcNo = bundle.getString("benefAcNo");
                    transAmount = bundle.getString("transAmount");
                    fromAccountNo = bundle.getString("fromAccountNo");
                    remark = bundle.getString("remark");
                    bankCode = bundle.getString("bankCode");
                    nickName = bundle.getString("payeeName");
                    bankName = bundle.getString("bankName");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (methodName.equalsIgnoreCase(NetworkActual.METHOD_FUND_TRANSFER_NQRC_INTRA)) {
                // NQRC uses "amount" rather than "transAmount", and its mobile number goes into
                // merchantMobileNo, so it appears in the shared mobile row.
                try {
                    bundle = this.getIntent().getExtras();
                    transAmount = bundle.getString("amount");

                    merchantMobileNo = bundle.getString("mobileNo");
                    merchantId = bundle.getString("merchantId");

                    merchantName = bundle.getString("merchantName");
                    fromAccountNo = bundle.getString("fromAccountNo");
                    remark = bundle.getString("remark");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (methodName.equalsIgnoreCase(NetworkActual.METHOD_BT_BROADBAND_PREPAID)) {
                // The amount to show comes from the "OutstandingAmount" extra; later the
                // outstanding row is relabelled as an amount for this method.
                try {
                    bundle = this.getIntent().getExtras();
                    broadbandNo = bundle.getString("broadbandNo");
                    OutstandingAmount = bundle.getString("OutstandingAmount");
                    transAmount = bundle.getString("transAmount");
                    fromAccountNo = bundle.getString("fromAccountNo");
                    remark = bundle.getString("remark");
                    nickName = bundle.getString("payeeName");
                    merchantMobileNo = bundle.getString("merchantMobileNo");
                    QrString = bundle.getString("QrString");


                    Transectiontype = "BT Prepaid";

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (methodName.equalsIgnoreCase(NetworkActual.METHOD_BT_RECHARGE)) {
                // Recharge reads the mobile number into mobileNumber; the rows and text below
                // later put it into the merchant mobile row with a recharge caption.
                try {
                    bundle = this.getIntent().getExtras();

                    broadbandNo = bundle.getString("broadbandNo");
                    merchantMobileNo = bundle.getString("merchantMobileNo");
                    mobileNumber = bundle.getString("mobileNumber");
                    operator = bundle.getString("operator");
                    transAmount = bundle.getString("amount");
                    fromAccountNo = bundle.getString("fromAccountNo");

                    handleVisibility(mobileNumber, ll_merchantMobileNo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (methodName.equalsIgnoreCase(NetworkActual.METHOD_CHEQUE_DEPOSIT)) {
                // The cheque values borrow the broadband and mobile rows, so those rows appear for
                // a cheque deposit with their usual captions.
                try {
                    bundle = this.getIntent().getExtras();

                    // cheque details are shown in the shared broadband / mobile rows
                    transAmount = bundle.getString("amount");
                    broadbandNo = bundle.getString("chequeAccountNo");
                    merchantMobileNo = bundle.getString("chequeNo");
                    mobileNumber = bundle.getString("chequeDate");

                    fromAccountNo = bundle.getString("fromAccountNo");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (methodName.equalsIgnoreCase(NetworkActual.METHOD_ADD_BENEFICIARY)) {
                // Uses the extras already in bundle. It hides the PIN, renames the caption and
                // submit button, and replaces the submit listener, so validateMPIN is never
                // reached in this flow. The new listener acts only when addingFor equals
                // FOR_MOBILE_NUMBER as text; any other addingFor value makes the button do
                // nothing.
                try {
                    mPin.setVisibility(View.GONE);
                    accountNo = bundle.getString("accountNo");
                    bankCode = bundle.getString("bankCode");
                    merchantMobileNo = bundle.getString("mobileNo");
                    nickName = bundle.getString("nickName");
                    bankName = bundle.getString("bankName");
                    addingFor = bundle.getString("addingFor");
                    hasMobile = bundle.getString("hasMobile");
                    hasAccount = bundle.getString("hasAccount");
                    tv_name.setText("Name");
                    submit.setText("Add payee");
                    submit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (addingFor.equalsIgnoreCase(String.valueOf(FragPayeeAddNew.FOR_MOBILE_NUMBER))) {
                                // Sends the account number, nickname and mobile number read above
                                // together with fixed arguments; hasMobile, hasAccount, bankCode
                                // and bankName are not passed.
                                APICall.testAddBeneficiary(activity, accountNo, nickName, "", merchantMobileNo, true, false);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // These hide the remark row, but handleVisibility(remark, ll_remark) further down has
            // the final say. Recharge and add-payee keep remark at " ", so the row stays hidden;
            // prepaid broadband reads a remark extra, and a non-blank one turns the row back on.
            if (methodName.equalsIgnoreCase(NetworkActual.METHOD_BT_RECHARGE)) {
                ll_remark.setVisibility(View.GONE);
            }
            if (methodName.equalsIgnoreCase(NetworkActual.METHOD_BT_BROADBAND_PREPAID)) {
                ll_remark.setVisibility(View.GONE);
            }
            if (methodName.equalsIgnoreCase(NetworkActual.METHOD_ADD_BENEFICIARY)) {
                ll_remark.setVisibility(View.GONE);
            }
            handleVisibility(operator, ll_operator);
            handleVisibility(merchantId, ll_merchantId);
            handleVisibility(merchantName, ll_merchantName);
            handleVisibility(frequency, ll_frequency);

            // methodName is always non-blank here, so this always shows the row; the label chain
            // at the end of this method hides it again for methods it has no label for.
            handleVisibility(methodName, ll_trans_type);

            handleVisibility(accountNo, ll_accountNo);
            handleVisibility(purpose, ll_purpose);
            handleVisibility(broadbandNo, ll_broadbandNo);
            handleVisibility(OutstandingAmount, ll_OutstandingAmount);
            handleVisibility(benefAcNo, ll_benef_account_number);

            handleVisibility(merchantMobileNo, ll_merchantMobileNo);
            handleVisibility(transAmount, ll_transAmount);
            handleVisibility(fromAccountNo, ll_fromAccountNo);

            // Runs after the method-specific hides above and overrides them whenever remark is
            // non-blank.
            handleVisibility(remark, ll_remark);
            handleVisibility(billno, ll_billnumber);
            handleVisibility(duedate, ll_duedate);
            handleVisibility(billamount, ll_billamount);
            handleVisibility(paymentamount, ll_paymentamu);
            handleVisibility(nickName, ll_nickName);
            handleVisibility(bankName, ll_bankName);
            handleVisibility(fromDate, ll_fromDate);
            handleVisibility(toDate, ll_toDate);


            // Texts are set for every row regardless of visibility; hidden rows simply carry their
            // default values.
            tv_benef_account_number.setText(benefAcNo);
            tv_merchantMobileNo.setText(merchantMobileNo);
            tv_transAmount.setText(transAmount);
            tv_fromAccountNo.setText(fromAccountNo);
            tv_remark.setText(remark);
            tv_nickName.setText(nickName);
            tv_bankName.setText(bankName);
            tv_billnumber.setText(billno);
            tv_duedate.setText(duedate);
            tv_paymentamu.setText(paymentamount);
            tv_billamount.setText(billamount);
            tv_fromDate.setText(fromDate);
            tv_toDate.setText(toDate);
            tv_accountNo.setText(accountNo);
            tv_OutstandingAmount.setText(OutstandingAmount);
            tv_broadbandNo.setText(broadbandNo);
            tv_operator.setText(operator);
            tv_merchantName.setText(merchantName);

            // Recharge puts the recharge number into the merchant mobile value view, replacing the
            // merchantMobileNo text set above, and relabels the row to match.
            if (methodName.equalsIgnoreCase(NetworkActual.METHOD_BT_RECHARGE)) {
                try {
                    mobileNumber = bundle.getString("mobileNumber");
                    tv_mob_number.setText("Recharge Mobile No.");
                    tv_merchantMobileNo.setText(mobileNumber);
                    handleVisibility(mobileNumber, ll_merchantMobileNo);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                tv_mob_number.setText("Mobile No.");
            }
            // For prepaid broadband the outstanding-amount row carries the amount to pay, so only
            // its caption changes.
            if (methodName.equalsIgnoreCase(NetworkActual.METHOD_BT_BROADBAND_PREPAID)) {
                try {
                    tv_outstanding_amt.setText("Amount (Nu.)");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                tv_outstanding_amt.setText("Outstanding Amount");
            }
            // Shows merchantId in masked form; any exception from the masking call is printed, and
            // the merchant ID view keeps the text it had.
            try {
                String tempMerchantId = Master.getMaskedAccountNUmber(merchantId);
                int i = tempMerchantId.length();
                tv_merchantId.setText(tempMerchantId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            tv_purpose.setText(purpose);
            // Only the exact text "0" means Daily; "1", "", or a missing extra all show Monthly.
            if (frequency != null && frequency.equals("0")) tv_frequency.setText("Daily");
            else tv_frequency.setText("Monthly");

            // TransferType is compared with the literal text "METHOD_FUND_TRANSFER_INTRA", not
            // with NetworkActual's constant, and it takes priority over methodName. Any method
            // outside intra, outward and schedule hides the row shown earlier, including standing
            // instructions.
            if (TransferType != null && TransferType.equalsIgnoreCase("METHOD_FUND_TRANSFER_INTRA"))
                tv_trans_type.setText("Intra Fund Transfer");
            else if (methodName.equalsIgnoreCase(NetworkActual.METHOD_FUND_TRANSFER_INTRA))
                tv_trans_type.setText("Intra Fund Transfer");
            else if (methodName.equalsIgnoreCase(NetworkActual.METHOD_FUND_TRANSFER_OUTWARD))
                tv_trans_type.setText("Outward Fund Transfer");
            else if (methodName.equalsIgnoreCase(NetworkActual.METHOD_FUND_TRANSFER_SCHEDULE))
                tv_trans_type.setText("Scheduled");
            else ll_trans_type.setVisibility(View.GONE);

            bundle.getString("transactionMode");

        }
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only if it still points here, so a newer instance that has
        // already registered itself keeps its reference. Both fragments' fields are cleared either
        // way.
        super.onDestroy();
        if (activity == this) activity = null;
        FragFundTransADHOC.clearTexts();
        FragFundTransPayee.clearTexts();
    }


    /**
     * Rejects a PIN shorter than four characters or equal to "0000"; otherwise it stores the PIN
     * and sends the request for methodName. For example "12" and "0000" each show an alert, while
     * "4821" goes on to a request. Each branch reads its inputs either from fields and top-level
     * extras or from the nested "data" bundle, matching what that flow's caller provided.
     */
    private void validateMPIN(String mpin) {
        if (mpin.length() < 4) showAlertdialogwithoutok("TPIN  must be 4 digits in length");
        else if (mpin.equalsIgnoreCase("0000")) showAlertdialogwithoutok("Invalid TPIN");
        else {
            // Stored before any request is built, since several builders read it back through
            // Master.getMPIN rather than taking mpin as an argument.
            Master.setMPIN(mpin);
            // Every accepted PIN disables the button, and the posted task re-enables it after 2 *
            // 1000 = 2000 ms.
            submit.setEnabled(false);
            // re-enable the button after a short delay to block double submits
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    submit.setEnabled(true);
                }
            }, 2 * 1000);
            if (methodName.equalsIgnoreCase(NetworkActual.METHOD_GET_BT_LEASELINE_OUTSTANDING_AMT)) {
                // Re-reads the bill extras into the fields, and also the recharge mobile number,
                // then posts the payment directly instead of going through an APICall helper. The
                // amount sent is the outstanding amount, and the line number comes from a static
                // getter on the leased-line bill screen.
                try {
                    bundle = this.getIntent().getExtras();

                    billno = bundle.getString("billno");
                    duedate = bundle.getString("duedate");
                    billamount = bundle.getString("billamount");
                    OutstandingAmount = bundle.getString("outstandingamt");

                    paymentamount = bundle.getString("paymentamt");
                    fromAccountNo = bundle.getString("fromAccountNo");
                    usid = bundle.getString("usid");
                    mobileNo = bundle.getString("RechargeMobileNumber");
                    Transectiontype = "BT LeasedLine";

                    HashMap<String, String> hashMapParams = new HashMap<>();
                    hashMapParams.put("DeviceID", APICall.getDeviceId());
                    hashMapParams.put("MobileNumber", APICall.getMobileNumber());
                    hashMapParams.put("REMITTERACC", fromAccountNo);
                    // The leased-line payment sends the outstanding amount, while the landline
                    // branch below sends billamount.
                    hashMapParams.put("TXNAMT", OutstandingAmount);
                    hashMapParams.put("BankCode", "1030");
                    hashMapParams.put("mPIN", Master.getMPIN());
                    hashMapParams.put("CUST_AC_NO", APICall.getAccountNumberOriginal());
                    hashMapParams.put("USERID", Master.readPref("userID"));
                    hashMapParams.put("CustomerID", Master.readPref("userID"));
                    hashMapParams.put("TransType", "BTLPOSTPAID");
                    hashMapParams.put("RechargeMobileNumber", mobileNo);
                    hashMapParams.put("BILLNO", billno);
                    hashMapParams.put("USID", usid);
                    hashMapParams.put("LeaseLineNumber", BTBillpayLeasedLineAct.getLeasedLineNo());
                    NetworkActual.callAPIPOST(activity, NetworkActual.METHOD_GET_BT_LEASELINE_PAYMENT, hashMapParams);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (methodName.equalsIgnoreCase(NetworkActual.METHOD_GET_BT_LANDLINE_OUTSTANDING_AMOUNT)) {
                // Like the leased-line branch, but TXNAMT is the bill amount, and CUSTOMERID comes
                // from APICall rather than from the stored userID.
                try {
                    bundle = this.getIntent().getExtras();

                    billno = bundle.getString("billno");
                    duedate = bundle.getString("duedate");
                    billamount = bundle.getString("billamount");
                    OutstandingAmount = bundle.getString("outstandingamt");

                    paymentamount = bundle.getString("paymentamt");
                    usid = bundle.getString("usid");
                    fromAccountNo = bundle.getString("fromAccountNo");
                    mobileNo = bundle.getString("RechargeMobileNumber");

                    Transectiontype = "BT Landline";

                    HashMap<String, String> hashMapParams = new HashMap<>();
                    hashMapParams.put("DeviceID", APICall.getDeviceId());
                    hashMapParams.put("MobileNumber", APICall.getMobileNumber());
                    hashMapParams.put("REMITTERACC", fromAccountNo);
                    hashMapParams.put("TXNAMT", billamount);
                    hashMapParams.put("BankCode", "1030");
                    hashMapParams.put("mPIN", Master.getMPIN());
                    hashMapParams.put("CUST_AC_NO", APICall.getAccountNumberOriginal());
                    hashMapParams.put("CUSTOMERID", APICall.getCustomerId());
                    hashMapParams.put("USERID", Master.readPref("userID"));
                    hashMapParams.put("TransType", "BTLPOSTPAID");
                    hashMapParams.put("RechargeMobileNumber", mobileNo);
                    hashMapParams.put("BILLNO", billno);
                    hashMapParams.put("USID", usid);
                    NetworkActual.callAPIPOST(activity, NetworkActual.METHOD_BT_LANDLINE_PAYMENT, hashMapParams);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (methodName.equalsIgnoreCase(NetworkActual.METHOD_TASHICELL_POSTPAID_OUTSTANDING_AMT)) {
                try {
                    // This and several later branches declare a local bundle and locals that
                    // shadow the fields, so the fields keep what setupData loaded. They read the
                    // nested "data" bundle, which carries the same keys as the top-level extras.
                    Bundle bundle = activity.getIntent().getBundleExtra("data");
                    String postpaidno, OutstandingAmount, fromAccountNo;

                    postpaidno = bundle.getString("postpaidno");
                    OutstandingAmount = bundle.getString("OutstandingAmount");
                    fromAccountNo = bundle.getString("fromAccountNo");
                    Transectiontype = "TashiCell Postpaid";
                    // The postpaid number, amount and source account come from the nested "data"
                    // bundle; the fields loaded in setupData are not used here.
                    APICall.testTcellPostPaidPayment(activity, postpaidno, OutstandingAmount, fromAccountNo);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (methodName.equalsIgnoreCase(NetworkActual.METHOD_TASHICELL_LEASEDLINE_OUTSTANDING_AMT)) {
                try {
                    Bundle bundle = activity.getIntent().getBundleExtra("data");
                    String leasedlineno, OutstandingAmount, fromAccountNo, AccountId;

                    leasedlineno = bundle.getString("leasedline_no");
                    OutstandingAmount = bundle.getString("OutstandingAmount");
                    fromAccountNo = bundle.getString("fromAccountNo");
                    AccountId = bundle.getString("AccountId");
                    Transectiontype = "TashiCell LeasedLine";
                    // The leased-line number and AccountId come only from the "data" bundle;
                    // setupData has no branch for this method, so no rows describe it on screen.
                    APICall.testTashicellLeasedLinePayment(activity, leasedlineno, OutstandingAmount, fromAccountNo, AccountId);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (methodName.equalsIgnoreCase(NetworkActual.METHOD_DEBIT_CARD_REQUEST)) {

                // Card requests take no activity argument; the account, card type and branch are
                // read from the "data" bundle.
                try {
                    Bundle bundle = activity.getIntent().getBundleExtra("data");
                    String accountNumber, cardType, branches;

                    accountNumber = bundle.getString("accountNumber");
                    cardType = bundle.getString("cardType");
                    branches = bundle.getString("branches");
                    APICall.testDebitCardRequest(accountNumber, cardType, branches);


                } catch (
                        Exception ex) {
                    ex.printStackTrace();
                }


            } else if (methodName.equalsIgnoreCase(NetworkActual.METHOD_CHEQUE_BOOK_REQUEST)) {

                try {
                    Bundle bundle = activity.getIntent().getBundleExtra("data");
                    String accountNumber, branches;

                    accountNumber = bundle.getString("accountNumber");
                    branches = bundle.getString("branches");

                    // Like the card request, only the account and branch are sent, with no
                    // activity passed.
                    APICall.testNewChequeBookRequest(accountNumber, branches);


                } catch (Exception ex) {
                    ex.printStackTrace();
                }


            } else if (methodName.equalsIgnoreCase(NetworkActual.METHOD_CARDLESS_ATM)) {

                // Passes the raw mpin argument directly, alongside the Master.setMPIN copy already
                // stored.
                try {
                    Bundle bundle = activity.getIntent().getBundleExtra("data");
                    String amtFinal, mobileNoFinal, selectedAccountFinal;

                    mobileNoFinal = bundle.getString("mobileNoFinal");

                    amtFinal = bundle.getString("amtFinal");
                    selectedAccountFinal = bundle.getString("selectedAccountFinal");
                    APICall.testCardlessATMWithdrawal(activity, mpin, mobileNoFinal, amtFinal, selectedAccountFinal);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }


            } else if (methodName.equalsIgnoreCase(NetworkActual.METHOD_BT_BROADBAND_PREPAID)) {
                // Unlike most branches below, this one reads the top-level extras, not "data". It
                // also passes a static description from the prepaid plans adapter, so the plan
                // selected on that screen must still be held there.
                try {
                    Bundle bundle = activity.getIntent().getExtras();
                    String broadbandNo, OutstandingAmount, fromAccountNo;

                    broadbandNo = bundle.getString("broadbandNo");
                    OutstandingAmount = bundle.getString("OutstandingAmount");
                    fromAccountNo = bundle.getString("fromAccountNo");
                    String fal = AdapterBTBillPayPrepaidPlans.descData;
                    APICall.testBtPrePaidPayment(activity, broadbandNo, OutstandingAmount, fromAccountNo, "", fal);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (methodName.equalsIgnoreCase(NetworkActual.METHOD_BT_RECHARGE)) {
                // Reads from the bundle field loaded in setupData; the same amount is passed for
                // two arguments.
                try {
                    String rcmobNo = bundle.getString("mobileNumber");
                    String rcAmount = bundle.getString("amount");
                    String fromActNo = bundle.getString("fromAccountNo");
                    String operator = bundle.getString("operator");

                    APICall.testBtRecharge(activity, rcmobNo, "", "", rcAmount, rcAmount,"", operator, fromActNo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (methodName.equalsIgnoreCase(NetworkActual.METHOD_FUND_TRANSFER_SCHEDULE)) {
                // Schedule and standing instructions differ only in the method constant passed
                // last. Merchantidentifier is read only on submit and never shown on screen.
                try {
                    Bundle bundle = activity.getIntent().getBundleExtra("data");

                    String benefAcNo, transAmount, fromAccountNo, remark, bankCode, bankName, fromDate, toDate, purpose, paymentFrequency, Merchantidentifier;
                    benefAcNo = bundle.getString("benefAcNo");
                    transAmount = bundle.getString("transAmount");
                    fromAccountNo = bundle.getString("fromAccountNo");
                    remark = bundle.getString("remark");
                    bankCode = bundle.getString("bankCode");
                    bankName = bundle.getString("bankName");
                    fromDate = bundle.getString("fromDate");
                    toDate = bundle.getString("toDate");
                    purpose = bundle.getString("purpose");
                    paymentFrequency = bundle.getString("paymentFrequency");
                    Merchantidentifier = bundle.getString("Merchantidentifier");

                    APICall.fundTransferScheduleStanding(activity, Merchantidentifier, benefAcNo, transAmount, fromAccountNo, remark, mpin, bankCode, bankName, fromDate, toDate, purpose, paymentFrequency, NetworkActual.METHOD_FUND_TRANSFER_SCHEDULE);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (methodName.equalsIgnoreCase(NetworkActual.METHOD_FUND_TRANSFER_STANDING_INSTRUCTIONS)) {
                try {
                    Bundle bundle = activity.getIntent().getBundleExtra("data");

                    String benefAcNo, transAmount, fromAccountNo, remark, bankCode, bankName, fromDate, toDate, purpose, paymentFrequency, Merchantidentifier;
                    benefAcNo = bundle.getString("benefAcNo");
                    transAmount = bundle.getString("transAmount");
                    fromAccountNo = bundle.getString("fromAccountNo");
                    remark = bundle.getString("remark");
                    bankCode = bundle.getString("bankCode");
                    bankName = bundle.getString("bankName");
                    fromDate = bundle.getString("fromDate");
                    toDate = bundle.getString("toDate");
                    purpose = bundle.getString("purpose");
                    paymentFrequency = bundle.getString("paymentFrequency");
                    Merchantidentifier = bundle.getString("Merchantidentifier");

                    APICall.fundTransferScheduleStanding(activity, Merchantidentifier, benefAcNo, transAmount, fromAccountNo, remark, mpin, bankCode, bankName, fromDate, toDate, purpose, paymentFrequency, NetworkActual.METHOD_FUND_TRANSFER_STANDING_INSTRUCTIONS);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (methodName.equalsIgnoreCase(NetworkActual.METHOD_FUND_TRANSFER_INTRA)) {
                // Reads the top-level extras through the bundle field. The payee name and
                // IsMobileFT go to the transfer call, and an empty bank name is passed for intra
                // transfers.
                try {
                    bundle.getString("benefAcNo");
                    String benefAcNo = bundle.getString("benefAcNo");
                    String transAmount = bundle.getString("transAmount");
                    String fromAccountNo = bundle.getString("fromAccountNo");
                    String remark = bundle.getString("remark");
                    String bankCode = bundle.getString("bankCode");
                    String nickName = bundle.getString("payeeName");
                    String Merchantidentifier = bundle.getString("Merchantidentifier");
                    String IsMobileFT = bundle.getString("IsMobileFT");
                    APICall.fundTransfer(activity, IsMobileFT, Merchantidentifier, benefAcNo, transAmount, fromAccountNo, remark, mpin, nickName, bankCode, "", NetworkActual.METHOD_FUND_TRANSFER_INTRA);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (methodName.equalsIgnoreCase(NetworkActual.METHOD_FUND_TRANSFER_OUTWARD)) {
                // Same as intra, but passes the bankName extra and the outward method constant.
                try {
                    String benefAcNo = bundle.getString("benefAcNo");
                    String transAmount = bundle.getString("transAmount");
                    String fromAccountNo = bundle.getString("fromAccountNo");
                    String remark = bundle.getString("remark");
                    String bankCode = bundle.getString("bankCode");
                    String nickName = bundle.getString("payeeName");
                    String bankName = bundle.getString("bankName");
                    String Merchantidentifier = bundle.getString("Merchantidentifier");

                    String IsMobileFT = bundle.getString("IsMobileFT");
                    APICall.fundTransfer(activity,IsMobileFT, Merchantidentifier, benefAcNo, transAmount, fromAccountNo, remark, mpin, nickName, bankCode, bankName, NetworkActual.METHOD_FUND_TRANSFER_OUTWARD);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (methodName.equalsIgnoreCase(NetworkActual.METHOD_FUND_TRANSFER_NQRC_INTRA)) {
                // QrString is read only here, at submit time; setupData's NQRC branch never loads
                // it.
                try {
                    String amount = bundle.getString("amount");
                    String mobileNo = bundle.getString("mobileNo");
                    String merchantId = bundle.getString("merchantId");
                    String merchantName = bundle.getString("merchantName");
                    String fromAccountNo = bundle.getString("fromAccountNo");
                    String remark = bundle.getString("remark");
                    String QrString = bundle.getString("QrString");

                    APICall.testFundTransferNQRCIntra(activity, fromAccountNo, mobileNo, merchantId, merchantName, amount, mpin, QrString, remark);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (methodName.equalsIgnoreCase(NetworkActual.METHOD_CHEQUE_DEPOSIT)) {
                try {
                    // Cheque deposit reads the nested "data" bundle here, which carries the same
                    // keys as the top-level extras that setupData read.
                    Bundle bundle = activity.getIntent().getBundleExtra("data");
                    String chequeDate, chequeAccountNo, chequeNo;
                    String amount = bundle.getString("amount");
                    chequeDate = bundle.getString("chequeDate");
                    String fromAccountNo = bundle.getString("fromAccountNo");
                    chequeNo = bundle.getString("chequeNo");
                    chequeAccountNo = bundle.getString("chequeAccountNo");
                    // Called without an activity, using the values from the nested "data" bundle.
                    APICall.testChequeDeposit(amount, chequeDate, fromAccountNo, chequeNo, chequeAccountNo);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (methodName.equalsIgnoreCase(NetworkActual.METHOD_BT_BROADBAND_POSTPAID_OUTSTANDING_AMT)) {
                // Relies entirely on the bill fields loaded in setupData, including usid; nothing
                // is re-read from the extras here.
                try {
                    APICall.testGetBtBroadbandPostpaid(activity, billno, OutstandingAmount, fromAccountNo, usid);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                // Reached by every method without a branch above, which includes the postpaid
                // bill. The PIN is stored and the button disabled again, and the task posted
                // earlier still re-enables it. The request uses the bill fields setupData loaded,
                // and String.valueOf leaves the String amount unchanged.
                Master.setMPIN(mpin);
                submit.setEnabled(false);
                try {
                    APICall.testBtPostPaidPayment(activity, billno, String.valueOf(OutstandingAmount), fromAccountNo, usid);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
}
