/*
 * Screen that takes a transaction PIN and, once it passes a local check, sends the payment or
 * service request named by the "methodName" extra. onCreate reads the request's inputs from intent
 * extras, and the submit button hands the trimmed PIN to validateMPIN. validateMPIN picks one
 * branch by comparing methodName with NetworkActual constants, and that branch gathers its values
 * from the bill list or the "data" bundle and makes one APICall call. handleResponse and close are
 * static: they act on this screen through the shared activity reference and the isActivityRunning
 * flag rather than through an instance.
 */
package com.quavavia.drukpay.UI.Activities.Landing.Utils;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavavia.drukpay.Network.APICall;
import com.quavavia.drukpay.Network.NetworkActual;
import com.quavavia.drukpay.R;
import com.quavavia.drukpay.UI.Activities.Home.BillPayments.BILLDETAILS;
import com.quavavia.drukpay.UI.Activities.Home.BillPayments.BTBillPay.BTBillPayPaymentConfirmationAct;
import com.quavavia.drukpay.UI.Activities.Home.BillPayments.BTBillPay.Broadband.AdapterBTBillPayPrepaidPlans;
import com.quavavia.drukpay.UI.Activities.Home.BillPayments.BTBillPay.Landline.BTBillpayLandlineAct;
import com.quavavia.drukpay.UI.Activities.Home.BillPayments.Tashicell.TashiCellConfirmationAct;
import com.quavavia.drukpay.UI.Activities.Home.FundTransfer.FundTransConfirmationAct;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONObject;

public class MPINActivity extends BaseActivity {
    @BindView(R.id.mpin)
    EditText mpin;
    @BindView(R.id.submit)
    View submit;
    /**
     * Chooses the validateMPIN branch. It is read once in onCreate from the "methodName" extra.
     */
    String methodName;
    /**
     * Bills for the four BT outstanding-amount branches, taken from the "dataList" extra.
     */
    ArrayList<BILLDETAILS> billdetailsArrayList;
    int bill_no, USID;
    String fromAccountNo, usid, data;
    /**
     * totalAmount starts at 0.0 and each bill branch adds to it. bill_amt and outstanding_amt hold
     * the bill currently being read.
     */
    double bill_amt, outstanding_amt, totalAmount = 0.0;
    /**
     * True from onResume until onDestroy, so it stays true while the screen is paused or stopped.
     * close checks it before touching the shared activity reference.
     */
    static boolean isActivityRunning;

    /**
     * On ResponseCode "00", compared without case, it opens the acknowledgement screen with the
     * reference number, a fixed success text and the server's ResponseDesc. Any other code shows
     * ResponseDesc in an alert. Nothing happens when the shared activity reference is null. A
     * reply missing ResponseCode or ResponseDesc throws inside the try, so neither screen is
     * shown.
     */
    public static void handleResponse(JSONObject jsonObject, String methodName) {
        if (activity != null) {
            try {
                String responseDesc = "Transaction Successful";
                // All three keys are read before the code is checked. ReferenceNumber is optional,
                // since a failure response may lack it.
                String refnumber = jsonObject.optString("ReferenceNumber");
                String responseCode = jsonObject.getString("ResponseCode");
                String description = jsonObject.getString("ResponseDesc");
                if (responseCode.equalsIgnoreCase("00")) {
                    Master.startAcknowledgementAct(activity, refnumber, responseCode, responseDesc, description);
                } else {
                    showAlertdialogwithoutok(description);
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Finishes this screen and closes the BT bill, TashiCell and fund transfer confirmation
     * screens, but only while isActivityRunning is true. Otherwise it does nothing, not even the
     * toast.
     */
    public static void close(String message) {
        try {
            if (isActivityRunning) {
                // A message is toasted only if it is longer than 8 characters and does not contain
                // "National". For example, "Timeout" (7) is dropped and "Insufficient balance"
                // (20) is shown.
                if (message.length() > 8 && !message.contains("National"))
                    Master.toastRed(message);
                activity.finish();
                BTBillPayPaymentConfirmationAct.close();
                TashiCellConfirmationAct.close();
                FundTransConfirmationAct.close();
            }
        } catch (Exception e) {

        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        isActivityRunning = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isActivityRunning = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logged-in users get the white layout. Both layouts must provide the mpin and submit
        // views that ButterKnife binds next, or the binding fails.
        if (Master.isLoggedIn())
            setContentView(R.layout.activity_m_p_i_n_white);
        else
            setContentView(R.layout.activity_m_p_i_n);
        ButterKnife.bind(this);
        // Set before any request can be sent, so the static handleResponse and close act on this
        // instance.
        activity = this;
        methodName = getIntent().getStringExtra("methodName");
        fromAccountNo = getIntent().getStringExtra("fromAccountNo");
        usid = getIntent().getStringExtra("USID");
        // The catch mainly covers the dataList cast. On failure, data becomes empty and
        // billdetailsArrayList stays null, so a bill branch later fails into onRequestFailed.
        try {
            data = getIntent().getStringExtra("data");
            billdetailsArrayList = (ArrayList<BILLDETAILS>) getIntent().getSerializableExtra("dataList");
        } catch (Exception e) {
            data = "";
        }

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leading and trailing spaces are removed before the length check, so "  12 "
                // counts as 2 characters and is rejected.
                validateMPIN(mpin.getText().toString().trim());
            }
        });
        // In test mode the field starts filled with a fixed PIN, which can be submitted as is.
        if (Master.getTestMode()) {
            mpin.setText("8913");
        }
        Master.setAsteriskInput(mpin);
    }

    /**
     * Checks the PIN locally, stores it with Master.setMPIN, then sends the request chosen by
     * methodName.
     */
    public void validateMPIN(String s) {
        // Only a lower bound is checked here: "123" is rejected, while "12345" passes on to a
        // request.
        if (s.length() < 4) {
            Master.toastRed("TPIN  must be 4 digits in length");
        } else if (s.equalsIgnoreCase("0000")) {
            Master.toastRed("Invalid TPIN");
        } else {
            // Stored before any branch runs, so it is already set when the request call executes,
            // including in the fallback branch that only closes the screen.
            Master.setMPIN(s);
            // Disabled before any request so a second tap cannot submit twice. It is enabled
            // again only when a request could not be made.
            submit.setEnabled(false);
            // Branches are tried in order with case-insensitive matches, and a methodName that
            // fits none reaches the final else. methodName must be non-null here.
            if (methodName.equalsIgnoreCase(NetworkActual.METHOD_GET_BT_POSTPAID_OUTSTANDING_AMT)) {
                try {
                    // Each bill's amount is added to totalAmount, while bill_no and
                    // outstanding_amt are overwritten, so after the loop they hold the last bill's
                    // values. An empty list leaves totalAmount unchanged; at 0.0 it is sent as
                    // "0.0".
                    for (int i = 0; i < billdetailsArrayList.size(); i++) {
                        BILLDETAILS billDetails = billdetailsArrayList.get(i);
                        // A non-numeric bill number or amount throws NumberFormatException, which
                        // the catch turns into onRequestFailed before any request is made.
                        bill_no = Integer.parseInt(billDetails.getBILLNO());
                        bill_amt = Double.parseDouble(billDetails.getBILLAMOUNT());
                        outstanding_amt = Double.parseDouble(billDetails.getBILLOUTSTANDING());
                        // Summing through BigDecimal built from strings avoids double rounding.
                        // For example, 0.1 plus 0.2 gives 0.3, where plain double addition gives
                        // 0.30000000000000004.
                        totalAmount = new BigDecimal(String.valueOf(totalAmount)).add(new BigDecimal(String.valueOf(bill_amt))).doubleValue();
                    }

                    // The bill number sent is the "bill_no" intent extra, not the bill_no field
                    // parsed in the loop. The sum is sent in string form, so 450.5 becomes
                    // "450.5".
                    APICall.testBtPostPaidPayment(activity, getIntent().getStringExtra("bill_no"), String.valueOf(totalAmount), fromAccountNo, usid);

                } catch (Exception e) {
                    e.printStackTrace();
                    onRequestFailed();
                }
            } else if (methodName.equalsIgnoreCase(NetworkActual.METHOD_BT_BROADBAND_POSTPAID_OUTSTANDING_AMT)) {
                try {
                    for (int i = 0; i < billdetailsArrayList.size(); i++) {
                        BILLDETAILS billDetails = billdetailsArrayList.get(i);
                        bill_no = Integer.parseInt(billDetails.getBILLNO());
                        bill_amt = Double.parseDouble(billDetails.getBILLAMOUNT());
                        outstanding_amt = Double.parseDouble(billDetails.getBILLOUTSTANDING());
                        totalAmount = new BigDecimal(String.valueOf(totalAmount)).add(new BigDecimal(String.valueOf(bill_amt))).doubleValue();
                    }
                    // Same summing as the postpaid branch above; only the APICall method differs.
                    APICall.testGetBtBroadbandPostpaid(activity, getIntent().getStringExtra("bill_no"), String.valueOf(totalAmount), fromAccountNo, usid);

                } catch (Exception e) {
                    onRequestFailed();
                }
            } else if (methodName.equalsIgnoreCase(NetworkActual.METHOD_GET_BT_LANDLINE_OUTSTANDING_AMOUNT)) {
                try {
                    for (int i = 0; i < billdetailsArrayList.size(); i++) {
                        BILLDETAILS billDetails = billdetailsArrayList.get(i);
                        bill_no = Integer.parseInt(billDetails.getBILLNO());
                        bill_amt = Double.parseDouble(billDetails.getBILLAMOUNT());
                        outstanding_amt = Double.parseDouble(billDetails.getBILLOUTSTANDING());
                        totalAmount = new BigDecimal(String.valueOf(totalAmount)).add(new BigDecimal(String.valueOf(bill_amt))).doubleValue();
                    }
                    // The landline number is read from a static field of BTBillpayLandlineAct,
                    // holding whatever that screen last stored there.
                    String number = BTBillpayLandlineAct.mobileNo;
                    // Unlike the other bill branches, this one also sends outstanding_amt. After
                    // the loop that is the last bill's outstanding amount, not a sum.
                    APICall.testBtLandlinePayment(activity, getIntent().getStringExtra("bill_no"), String.valueOf(totalAmount), String.valueOf(outstanding_amt), fromAccountNo, usid, number);
                } catch (Exception e) {
                    e.printStackTrace();
                    onRequestFailed();
                }

            } else if (methodName.equalsIgnoreCase(NetworkActual.METHOD_GET_BT_LEASELINE_OUTSTANDING_AMT)) {
                try {
                    for (int i = 0; i < billdetailsArrayList.size(); i++) {
                        BILLDETAILS billDetails = billdetailsArrayList.get(i);
                        bill_no = Integer.parseInt(billDetails.getBILLNO());
                        bill_amt = Double.parseDouble(billDetails.getBILLAMOUNT());
                        outstanding_amt = Double.parseDouble(billDetails.getBILLOUTSTANDING());
                        totalAmount = new BigDecimal(String.valueOf(totalAmount)).add(new BigDecimal(String.valueOf(bill_amt))).doubleValue();
                    }
                    APICall.testGetBtLeaselinePayment(activity, getIntent().getStringExtra("bill_no"), String.valueOf(totalAmount), fromAccountNo, usid);
                } catch (Exception e) {
                    onRequestFailed();
                }

            } else if (methodName.equalsIgnoreCase(NetworkActual.METHOD_TASHICELL_POSTPAID_OUTSTANDING_AMT)) {
                try {
                    // From here on, branches read their inputs from the "data" bundle extra. If it
                    // is missing, bundle is null and the first getString throws, which the catch
                    // reports through onRequestFailed.
                    Bundle bundle = activity.getIntent().getBundleExtra("data");
                    String postpaidno = bundle.getString("postpaidno");
                    String OutstandingAmount = bundle.getString("OutstandingAmount");
                    // This local hides the fromAccountNo field, so the account sent is the
                    // bundle's value rather than the "fromAccountNo" extra.
                    String fromAccountNo = bundle.getString("fromAccountNo");
                    APICall.testTcellPostPaidPayment(activity, postpaidno, OutstandingAmount, fromAccountNo);

                } catch (Exception e) {
                    onRequestFailed();
                }
            } else if (methodName.equalsIgnoreCase(NetworkActual.METHOD_TASHICELL_LEASEDLINE_OUTSTANDING_AMT)) {
                try {
                    Bundle bundle = activity.getIntent().getBundleExtra("data");
                    String leased_line = bundle.getString("leasedline_no");
                    String OutstandingAmount = bundle.getString("OutstandingAmount");
                    String fromAccountNo = bundle.getString("fromAccountNo");
                    String AccountId = bundle.getString("AccountId");
                    APICall.testTashicellLeasedLinePayment(activity, leased_line, OutstandingAmount, fromAccountNo, AccountId);

                } catch (Exception e) {
                    onRequestFailed();
                }
            } else if (methodName.equalsIgnoreCase(NetworkActual.METHOD_DEBIT_CARD_REQUEST)) {
                try {
                    Bundle bundle = activity.getIntent().getBundleExtra("data");
                    String cardType = bundle.getString("cardType");
                    String branches = bundle.getString("branches");
                    String account = bundle.getString("accountNumber");
                    // This call, like the cheque book and cheque deposit calls, takes no activity
                    // argument.
                    APICall.testDebitCardRequest(account, cardType, branches);
                } catch (Exception e) {
                    e.printStackTrace();
                    onRequestFailed();
                }

            } else if (methodName.equalsIgnoreCase(NetworkActual.METHOD_CHEQUE_BOOK_REQUEST)) {
                try {
                    Bundle bundle = activity.getIntent().getBundleExtra("data");
                    String branches = bundle.getString("branches");
                    String accountNumber = bundle.getString("accountNumber");
                    APICall.testNewChequeBookRequest(accountNumber, branches);
                } catch (Exception e) {
                    e.printStackTrace();
                    onRequestFailed();
                }
            } else if (methodName.equalsIgnoreCase(NetworkActual.METHOD_CARDLESS_ATM)) {
                try {
                    Bundle bundle = activity.getIntent().getBundleExtra("data");
                    String mobileNoFinal = bundle.getString("mobileNoFinal");
                    String amtFinal = bundle.getString("amtFinal");
                    String selectedAccountFinal = bundle.getString("selectedAccountFinal");
                    // The cardless withdrawal also receives the PIN s directly, besides
                    // Master.setMPIN above. The fund transfer and NQRC branches do the same.
                    APICall.testCardlessATMWithdrawal(activity, s, mobileNoFinal, amtFinal, selectedAccountFinal);
                } catch (Exception e) {
                    onRequestFailed();
                }

            } else if (methodName.equalsIgnoreCase(NetworkActual.METHOD_BT_BROADBAND_PREPAID)) {
                try {
                    Bundle bundle = activity.getIntent().getBundleExtra("data");
                    String broadbandNo = bundle.getString("broadbandNo");
                    String OutstandingAmount = bundle.getString("OutstandingAmount");
                    String fromAccountNo = bundle.getString("fromAccountNo");
                    // The plan description comes from a static field of
                    // AdapterBTBillPayPrepaidPlans, as last set there. The fourth argument is an
                    // empty string.
                    String descData = AdapterBTBillPayPrepaidPlans.descData;
                    APICall.testBtPrePaidPayment(activity, broadbandNo, OutstandingAmount, fromAccountNo, "", descData);
                } catch (Exception e) {
                    onRequestFailed();
                }
            } else if (methodName.equalsIgnoreCase(NetworkActual.METHOD_BT_RECHARGE)) {
                try {
                    Bundle bundle = activity.getIntent().getBundleExtra("data");
                    String mobileNumber = bundle.getString("mobileNumber");
                    String amount = bundle.getString("amount");
                    String operator = bundle.getString("operator");
                    String fromAccountNo = bundle.getString("fromAccountNo");
                    // The same amount string fills two argument slots, and three other slots are
                    // empty strings.
                    APICall.testBtRecharge(activity, mobileNumber, "", "", amount, amount, "", operator, fromAccountNo);
                } catch (Exception e) {
                    onRequestFailed();
                }
            } else if (methodName.equalsIgnoreCase(NetworkActual.METHOD_FUND_TRANSFER_SCHEDULE)) {
                try {
                    Bundle bundle = activity.getIntent().getBundleExtra("data");
                    String benefAcNo = bundle.getString("benefAcNo");
                    String transAmount = bundle.getString("transAmount");
                    String fromAccountNo = bundle.getString("fromAccountNo");
                    String remark = bundle.getString("remark");
                    String bankCode = bundle.getString("bankCode");
                    String bankName = bundle.getString("bankName");
                    String fromDate = bundle.getString("fromDate");
                    String toDate = bundle.getString("toDate");
                    String purpose = bundle.getString("purpose");
                    String freq = bundle.getString("paymentFrequency");

                    String merchantID = bundle.getString("Merchantidentifier");

                    // The scheduled and standing-instruction branches read identical bundle keys
                    // and differ only in the method constant passed last.
                    APICall.fundTransferScheduleStanding(activity, merchantID, benefAcNo, transAmount, fromAccountNo, remark, s, bankCode, bankName, fromDate, toDate, purpose, freq, NetworkActual.METHOD_FUND_TRANSFER_SCHEDULE);
                } catch (Exception e) {
                    onRequestFailed();
                }
            } else if (methodName.equalsIgnoreCase(NetworkActual.METHOD_FUND_TRANSFER_STANDING_INSTRUCTIONS)) {
                try {
                    Bundle bundle = activity.getIntent().getBundleExtra("data");
                    String benefAcNo = bundle.getString("benefAcNo");
                    String transAmount = bundle.getString("transAmount");
                    String fromAccountNo = bundle.getString("fromAccountNo");
                    String remark = bundle.getString("remark");
                    String bankCode = bundle.getString("bankCode");
                    String bankName = bundle.getString("bankName");
                    String fromDate = bundle.getString("fromDate");
                    String toDate = bundle.getString("toDate");
                    String purpose = bundle.getString("purpose");
                    String freq = bundle.getString("paymentFrequency");
                    String merchantID = bundle.getString("Merchantidentifier");
                    APICall.fundTransferScheduleStanding(activity, merchantID, benefAcNo, transAmount, fromAccountNo, remark, s, bankCode, bankName, fromDate, toDate, purpose, freq, NetworkActual.METHOD_FUND_TRANSFER_STANDING_INSTRUCTIONS);
                } catch (Exception e) {
                    onRequestFailed();
                }

            } else if (methodName.equalsIgnoreCase(NetworkActual.METHOD_FUND_TRANSFER_INTRA)) {
                try {
                    Bundle bundle = activity.getIntent().getBundleExtra("data");
                    bundle.getString("benefAcNo");
                    String benefAcNo = bundle.getString("benefAcNo");
                    String transAmount = bundle.getString("transAmount");
                    String fromAccountNo = bundle.getString("fromAccountNo");
                    String remark = bundle.getString("remark");
                    String bankCode = bundle.getString("bankCode");
                    String payeeName = bundle.getString("payeeName");
                    String merchantID = bundle.getString("Merchantidentifier");
                    String mobile = bundle.getString("IsMobileFT");
                    // Intra-bank transfers pass an empty bank name, while the outward branch below
                    // passes the bundle's bankName. Both take IsMobileFT and Merchantidentifier
                    // from the bundle.
                    APICall.fundTransfer(activity, mobile, merchantID, benefAcNo, transAmount, fromAccountNo, remark, s, payeeName, bankCode, "", NetworkActual.METHOD_FUND_TRANSFER_INTRA);
                } catch (Exception e) {
                    onRequestFailed();
                }
            } else if (methodName.equalsIgnoreCase(NetworkActual.METHOD_FUND_TRANSFER_OUTWARD)) {
                try {
                    Bundle bundle = activity.getIntent().getBundleExtra("data");
                    String benefAcNo = bundle.getString("benefAcNo");
                    String transAmount = bundle.getString("transAmount");
                    String fromAccountNo = bundle.getString("fromAccountNo");
                    String remark = bundle.getString("remark");
                    String bankCode = bundle.getString("bankCode");
                    String payeeName = bundle.getString("payeeName");
                    String bankName = bundle.getString("bankName");
                    String merchantID = bundle.getString("Merchantidentifier");
                    String mobile = bundle.getString("IsMobileFT");
                    APICall.fundTransfer(activity, mobile, merchantID, benefAcNo, transAmount, fromAccountNo, remark, s, payeeName, bankCode, bankName, NetworkActual.METHOD_FUND_TRANSFER_OUTWARD);
                } catch (Exception e) {
                    onRequestFailed();
                }
            } else if (methodName.equalsIgnoreCase(NetworkActual.METHOD_FUND_TRANSFER_NQRC_INTRA)) {
                try {
                    Bundle bundle = activity.getIntent().getBundleExtra("data");
                    String amount = bundle.getString("amount");
                    String mobileNo = bundle.getString("mobileNo");
                    String merchantId = bundle.getString("merchantId");
                    String merchantName = bundle.getString("merchantName");
                    String fromAccountNo = bundle.getString("fromAccountNo");
                    String remarks = bundle.getString("remark");
                    String qrString = bundle.getString("QrString");
                    // The QR payload read from "QrString" is forwarded alongside the PIN and the
                    // remark.
                    APICall.testFundTransferNQRCIntra(activity, fromAccountNo, mobileNo, merchantId, merchantName, amount, s, qrString, remarks);
                } catch (Exception e) {
                    onRequestFailed();
                }
            } else if (methodName.equalsIgnoreCase(NetworkActual.METHOD_CHEQUE_DEPOSIT)) {
                try {
                    Bundle bundle = activity.getIntent().getBundleExtra("data");
                    String amount = bundle.getString("amount");
                    String chequeDate = bundle.getString("chequeDate");
                    String fromAccountNo = bundle.getString("fromAccountNo");
                    String chequeNo = bundle.getString("chequeNo");
                    String chequeAccountNo = bundle.getString("chequeAccountNo");
                    APICall.testChequeDeposit(amount, chequeDate, fromAccountNo, chequeNo, chequeAccountNo);
                } catch (Exception e) {
                    onRequestFailed();
                }
            } else {
                // For any other methodName no request is sent: the screen returns RESULT_OK and
                // closes, with the PIN already stored in Master.
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * Called when a branch's try threw. It re-enables the button disabled in validateMPIN so the
     * user can try again, and it is the only place in this file that does so.
     */
    private void onRequestFailed() {
        Master.toastRed("Unable to process request");
        submit.setEnabled(true);
    }
}
