/*
 * Runs a broadband bill payment screen with two modes: prepaid, where the user enters a number and
 * an amount or picks one from a fetched plan list, and postpaid, where the user fetches
 * outstanding bills and picks one. onCreate wires the views into static fields, starts the
 * registered-accounts request and limits what can be typed as an amount. Network replies come back
 * through the static handleResponse, which fills the account spinner, the plan list or the bill
 * list, or opens the acknowledgement screen. Both lists share one RecyclerView and one confirm
 * button, whose click listener is replaced each time a list is shown. Pressing back from a list
 * returns to the form through setupForBlank, and the chosen account, reference id and session
 * service id stay in static fields that the payment bundles read later.
 */
package com.quavavia.drukpay.UI.Activities.Home.BillPayments.BTBillPay.Broadband;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavavia.drukpay.Network.APICall;
import com.quavavia.drukpay.Network.NetworkActual;
import com.quavavia.drukpay.R;
import com.quavavia.drukpay.UI.Activities.Home.Accounts.AccountObject;
import com.quavavia.drukpay.UI.Activities.Home.BillPayments.BILLDETAILS;
import com.quavavia.drukpay.UI.Activities.Home.BillPayments.BTBillPay.Postpaid.AdapterBTBillPaySelectBill_New;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.BaseActivity;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.Master;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Most state is static so that handleResponse, which runs without an instance, can reach the views
 * and lists; onDestroy clears the view references again.
 */
public class BTBillPayBroadband extends BaseActivity {

    static Spinner spinner_from_account;
    static ArrayList<BILLDETAILS> billdetailsArray;
    static ArrayList<String> breakdowns = new ArrayList<>();
    /**
     * Overwritten by each plan or outstanding-bill reply, so it holds the reference id of the
     * latest lookup.
     */
    static String REFID = "";
    static EditText et_broadband;
    static EditText et_broadband_postpaid;
    static EditText et_amt;
    static TextView title;
    static Activity activity;
    static View confirm;
    static RecyclerView recycler;
    static AdapterBTBillPaySelectBill_New adapter;
    static RadioButton rb_prepaid;
    static RadioButton rb_postpaid;
    static View ll_prepaid;
    static View ll_postpaid;
    /**
     * Session service id read by key from the bill summary and sent as "usid" in the postpaid
     * payment bundle.
     */
    static String usid;
    /**
     * Filled by splitting the raw bill summary text by position rather than by a JSON key lookup;
     * see the outstanding-bill branch of handleResponse.
     */
    public static String sessionService;
    static String[] sessionServiceArray;
    static String[] billSummaryArray;
    static RadioGroup radioGroup;
    /**
     * Set by validateForPostPaid from the postpaid field, whose filter has already uppercased it,
     * and left in place after the lookup starts.
     */
    public static String broadbandNoPostpaid;
    String broadbandNo ="";
    String amount ="";
    static ArrayList<PrepaidPlanObjectNew> prepaidPlanObjects = new ArrayList<>();
    static ArrayList<PrepaidPlanObjectNew> prepaidPlanObjectsNew = new ArrayList<>();
    static ArrayList<AccountObject> arrayList = new ArrayList<>();
    static ArrayList<AccountObject> myAccountsList = new ArrayList<>();
    static String data = "";
    /**
     * Spinner position: -1 until the spinner reports a selection, 0 for the placeholder row, and n
     * for entry n-1 of myAccountsList.
     */
    static int selectedFromAccount = -1;
    /**
     * Empty until a real account row is chosen; choosing the placeholder row later keeps the
     * previous account number.
     */
    static String fromAccountNo = "";
    static ArrayList<BILLDETAILS> breakdowns_new_broadband = new ArrayList<>();

    /**
     * Returns the reference id from the most recent plan or bill lookup, or an empty string if
     * none has arrived yet.
     */
    public static String getREFID() {
        return REFID;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_b_t_bill_pay_broadband_new);

        View submit = findViewById(R.id.submit);
        View submit_postpaid = findViewById(R.id.submit_postpaid);
        radioGroup = findViewById(R.id.radioGroup);
        ll_postpaid = findViewById(R.id.ll_postpaid);
        spinner_from_account = findViewById(R.id.spinner_from_account);
        spinner_from_account.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the "Select account number" row added by setupSpinnerFromAccount,
                // so position 3 maps to myAccountsList index 2.
                selectedFromAccount = position;
                if (selectedFromAccount > 0) {
                    fromAccountNo = myAccountsList.get(selectedFromAccount - 1).getAccountNo();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        title = findViewById(R.id.title);
        title.setText("BT Bill Payments");
        recycler = findViewById(R.id.recycler);
        recycler.setVisibility(View.GONE);
        et_amt = findViewById(R.id.et_amt);
        confirm = findViewById(R.id.confirm);
        confirm.setVisibility(View.GONE);
        et_broadband = findViewById(R.id.et_broadband);
        et_broadband_postpaid = findViewById(R.id.et_broadband_postpaid);
        ll_prepaid = findViewById(R.id.ll_prepaid);
        findViewById(R.id.tv_browse_plan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed number goes into the instance field that validateForPrepaid also
                // overwrites.
                broadbandNo = et_broadband.getText().toString().trim();
                if (broadbandNo.length()==0){
                    showAlertdialogwithoutok("Broadband number cannot be blank");
                }else {
                    // Plans appear only when the prepaid plan reply reaches handleResponse, which
                    // then swaps the form for the plan list.
                    APICall.testGetBtBroadbandPreapaidPlans(broadbandNo);
                }
            }
        });
        // Must be set before the account request below and before any reply arrives, since
        // handleResponse ignores every reply while activity is null.
        activity =BTBillPayBroadband.this;

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The prepaid button is checked at startup and a RadioGroup button cannot be
                // unchecked by tapping it, so this id normally refers to one of the two buttons.
                int selectedRadioButtonId = radioGroup.getCheckedRadioButtonId();
                RadioButton selectedRadioButton = findViewById(selectedRadioButtonId);

                if (selectedRadioButton.getId() == R.id.rb_prepaid) {
                    if (validateForPrepaid())
                        Master.requestMPIN(activity, "btbillpaybroadband");
                } else{
                    // Sends postpaid through the same validation as the postpaid button, so both
                    // buttons behave the same in postpaid mode.
                    submit_postpaid.performClick(); // Trigger postpaid submission
                }
            }
        });

        submit_postpaid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validateForPostPaid shows its own alerts or starts the outstanding-bill lookup;
                // its return value only decides whether the PIN request is made here.
                if (validateForPostPaid())
                    Master.requestMPIN(activity,"btbillpaybroadband");
            }
        });


        ((RadioButton)findViewById(R.id.rb_prepaid)).setChecked(true);

        // AllCaps uppercases typed letters, so "ab12" is stored as "AB12" before validation reads
        // it.
        et_broadband_postpaid.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        // Attached after the prepaid button was checked above, so that first check does not call
        // it; after that it shows exactly one of the two input sections.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_prepaid) {
                    ll_postpaid.setVisibility(View.GONE);
                    ll_prepaid.setVisibility(View.VISIBLE);
                } else if (checkedId == R.id.rb_postpaid) {
                    ll_postpaid.setVisibility(View.VISIBLE);
                    ll_prepaid.setVisibility(View.GONE);
                }
            }
        });


        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // No action needed here
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // No action needed here
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The replace below calls afterTextChanged again on the same Editable; the flag
                // makes that nested call return before it reformats text that has already been
                // cut.
                if (isReplacingText) {
                    return; // Avoid reformatting if we just replaced the text
                }

                String inputText = s.toString();
                // A leading dot is dropped, so typing "." into an empty field leaves it empty; the
                // delete calls this method again, which then sees the shorter text.
                if (inputText.startsWith(".")) {
                    s.delete(0, 1);
                    return;
                }

                if (!inputText.contains(".")) {
                    // With no dot, "12345678" is cut to "1234567"; once a dot is present this
                    // limit no longer applies and the input filter below caps the digits instead.
                    int maxLength = 7; // Maximum length for the integer part (before the dot)
                    if (inputText.length() > maxLength) {
                        // Cut off everything beyond the maximum length
                        s.replace(maxLength, s.length(), "");
                    }
                } else {
                    String[] parts = inputText.split("\\.");
                    // For "12.345", parts is ["12","345"], so "34" replaces everything from index
                    // 3 and the text becomes "12.34". A trailing dot, as in "12.", yields a single
                    // part because split drops trailing empty strings.
                    if (parts.length > 1 && parts[1].length() > 2) {

                        String truncatedDecimal = parts[1].substring(0, 2);
                        int decimalStart = parts[0].length() + 1;
                        isReplacingText = true;
                        s.replace(decimalStart, s.length(), truncatedDecimal);
                        isReplacingText = false;
                    }
                    if(parts.length==2) {
                        // If the decimal part holds a non-digit, its last character is removed;
                        // parts still reflects the text as it was before any cut above.
                        if (!parts[1].matches("\\d*")) {
                            int decimalEnd = parts[0].length() + 1 + parts[1].length();
                            // The bounds check keeps the delete inside the current text, which may
                            // already be shorter after the cut above.
                            if(decimalEnd>0 && decimalEnd<=s.length()){
                                s.delete(parts[0].length() + 1 + parts[1].length() - 1,decimalEnd);
                            }

                        }
                    }
                }


            }
        };

        et_amt.addTextChangedListener(textWatcher);
        // Runs on each edit before it is applied, whereas the watcher trims the text afterwards.
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                int maxTotalLength = 9;

                // Dots are not counted, so the cap applies to digits only: with "1234567.8" (8
                // digits) one more digit gives 8+1-0 = 9 and is kept, while a second gives 10 and
                // is rejected.
                String destStr = dest.toString().replace(".", "");
                String sourceStr = source.toString().replace(".", "");
                int destLength = destStr.length();
                int sourceLength = sourceStr.length();

                int newLength = destLength + sourceLength - (dend - dstart);
                if (newLength > maxTotalLength) {
                    // Returning an empty string discards the inserted text; returning null below
                    // keeps it unchanged.
                    return "";
                }

                // Rejects a second dot when the field already contains one.
                if (dest.toString().contains(".") && source.toString().equals(".")) {
                    return "";
                }

                return null;
            }
        };
        // setFilters replaces the field's whole filter array with this single filter.
        et_amt.setFilters(new InputFilter[]{inputFilter});


        // The spinner stays empty until handleResponse receives the registered-accounts reply and
        // calls setupSpinnerFromAccount.
        APICall.testGetAllRegisteredAccounts(activity);



        // Test mode prefills both numbers and a small amount so the flow can be run without
        // typing.
        if (Master.getTestMode()) {
            et_amt.setText("10");
            et_broadband.setText("postpaid2017");
            et_broadband_postpaid.setText("postpaid2017");
        }
    }


    /**
     * Routes a network reply by its method name, compared without regard to case. Replies that
     * arrive after onDestroy find activity null and are dropped, so the cleared views are never
     * touched. Each branch catches its own exceptions, so a missing key ends that branch without
     * crashing the app.
     */
    public static void handleResponse(JSONObject jsonObject, String method) {
        if (activity != null) {
            if (method.equalsIgnoreCase(NetworkActual.METHOD_GET_ALL_REGISTERED_ACCOUNTS)) {
                try {
                    // Initialize the accounts list
                    arrayList = new ArrayList<>();

                    // Get the JSON array containing account details
                    JSONArray customerDetailsArray = jsonObject.getJSONArray("CustomerDetails");

                    // Loop through the customer details array
                    for (int i = 0; i < customerDetailsArray.length(); i++) {
                        // Create an AccountObject for each entry
                        AccountObject accountObject = new AccountObject();
                        // getString throws if any of these keys is missing, which ends the loop
                        // and skips the spinner update below.
                        accountObject.setAccountNo(customerDetailsArray.getJSONObject(i).getString("ACCOUNTNUMBER"));
                        accountObject.setMobileNumber(customerDetailsArray.getJSONObject(i).getString("MOBILENUMBER"));
                        accountObject.setAccountType(customerDetailsArray.getJSONObject(i).getString("ACCOUNTTYPE"));
                        accountObject.setCurrencyCode(customerDetailsArray.getJSONObject(i).getString("CCY"));
                        accountObject.setAccountStatus(customerDetailsArray.getJSONObject(i).getString("STATUS"));
                        accountObject.setCustomerId(customerDetailsArray.getJSONObject(i).getString("CUSTOMERID"));

                        // Check if account type is valid
                        String accountType = customerDetailsArray.getJSONObject(i).getString("ACCOUNTTYPE");
                        // Only saving, current and overdraft accounts, in any letter case, can be
                        // chosen as the source; accounts of other types are parsed but dropped.
                        if (accountType.equalsIgnoreCase("SAVING") ||
                                accountType.equalsIgnoreCase("CURRENT") ||
                                accountType.equalsIgnoreCase("OVERDRAFT")) {
                            arrayList.add(accountObject);
                        }
                    }

                    // Fill the from-account spinner with the accepted accounts
                    setupSpinnerFromAccount(arrayList);
                } catch (Exception e) {
                    // Malformed responses are ignored
                }
            } else if (method.equalsIgnoreCase(NetworkActual.METHOD_BT_BROADBAND_POSTPAID_OUTSTANDING_AMT)) {
                try {
                    // Each level holds JSON as a string, so it is read with getString and parsed
                    // again, in the order BTOUTSTANDINGDETAILS, MFS, BILLDETAILS, BILLSUMMARY.
                    String jsonResponse = jsonObject.getString("BTOUTSTANDINGDETAILS");
                    JSONObject tempJson = new JSONObject(jsonResponse);
                    jsonResponse = tempJson.getString("MFS");

                    JSONObject mfsObject = new JSONObject(jsonResponse);
                    // REFID is stored before the bill list is parsed, so a reply that fails later
                    // in this branch still replaces the stored reference id.
                    REFID = mfsObject.getString("REFID");
                    String billDetailsArray = mfsObject.getString("BILLDETAILS");


                    tempJson = new JSONObject(billDetailsArray);
                    String billSummaryArray = tempJson.getString("BILLSUMMARY");


                    JSONObject tempJsonObject = new JSONObject(billSummaryArray);
                    JSONObject jsonObjectNew = new JSONObject(billSummaryArray);
                    // usid comes from a key lookup, while sessionService below is cut out of the
                    // same summary text by position.
                    usid = jsonObjectNew.getString("SESSIONSERVICEID");

                    String tempSession = billSummaryArray;

                    // The session service is read from the third key/value pair of the raw summary text
                    BTBillPayBroadband.billSummaryArray = tempSession.split(",");
                    // Takes the third comma-separated piece, then the text after its first colon:
                    // for a piece "K":"V" that is "V" still in quotes, and the next line's regex
                    // strips one leading and one trailing quote to leave V. A summary with fewer
                    // than three pieces throws and ends this branch.
                    sessionServiceArray = BTBillPayBroadband.billSummaryArray[2].split(":");
                    sessionService = sessionServiceArray[1].replaceAll("^\"|\"$", "");


                    String billDetails = tempJsonObject.getString("BILLDETAILS");

                    JSONArray billDetailsArrayJson = new JSONArray(billDetails);

                    // Cleared before refilling so that a repeated lookup does not add to the
                    // previous bills.
                    breakdowns_new_broadband.clear();


                    for (int i = 0; i < billDetailsArrayJson.length(); i++) {

                        JSONObject tempObjectNew = billDetailsArrayJson.getJSONObject(i);


                        String billDate = tempObjectNew.getString("BILLDATE");
                        String billNo = tempObjectNew.getString("BILLNO");
                        String dueDate = tempObjectNew.getString("DUEDATE");
                        String billAmount = tempObjectNew.getString("BILLAMOUNT");
                        String billOutstanding = tempObjectNew.getString("BILLOUTSTANDING");


                        Log.d("JSONData", "BILLDATE: " + billDate + ", BILLNO: " + billNo + ", DUEDATE: " + dueDate +
                                ", BILLAMOUNT: " + billAmount + ", BILLOUTSTANDING: " + billOutstanding);
                        BILLDETAILS billdetails2 = new BILLDETAILS(billDate,billNo,dueDate,billAmount,billOutstanding);
                        breakdowns_new_broadband.add(billdetails2);

                    }


                    // The list is shown only after the whole array parses; a bad entry leaves the
                    // partly filled list unseen.
                    setupRecyclerView(breakdowns_new_broadband);
                } catch (Exception e) {
                    // Malformed responses are ignored
                }

            } else if (method.equalsIgnoreCase(NetworkActual.METHOD_GET_BTBROADBANDPREPAIDPLAN)) {
                try {
                    // Uses the same nested-string layout as the bill reply: BTPREPAIDRESPHEADER,
                    // then MFS, then BILLDETAILS, whose PACKAGEDETAILS value is a JSON array.
                    String jsonResponse = jsonObject.getString("BTPREPAIDRESPHEADER");

                    JSONObject tempJson = new JSONObject(jsonResponse);
                    jsonResponse = tempJson.getString("MFS");

                    JSONObject mfsObject = new JSONObject(jsonResponse);
                    REFID = mfsObject.getString("REFID");
                    String billDetailsArray = mfsObject.getString("BILLDETAILS");


                    tempJson = new JSONObject(billDetailsArray);
                    String privatePackageDtls = tempJson.getString("PACKAGEDETAILS");


                    JSONArray jsonArrayNew = new JSONArray(privatePackageDtls);

                    // Cleared and refilled in place because the confirm listener in
                    // setupRecyclerView2 indexes prepaidPlanObjectsNew by the adapter's selected
                    // position.
                    prepaidPlanObjectsNew.clear();
                    for (int i = 0; i < jsonArrayNew.length(); i++) {
                        PrepaidPlanObjectNew prepaidPlanObject = new PrepaidPlanObjectNew();
                        JSONObject jsonObject1 = (JSONObject) jsonArrayNew.get(i);
                        prepaidPlanObject.setPackageId(jsonObject1.getString("PACKAGEID"));
                        prepaidPlanObject.setPackageName(jsonObject1.getString("PACKAGENAME"));
                        prepaidPlanObject.setPackageAmount(jsonObject1.getString("PACKAGEAMOUNT"));
                        prepaidPlanObject.setPackageComment(jsonObject1.getString("PACKAGECOMMENT"));
                        prepaidPlanObjectsNew.add(prepaidPlanObject);

                    }

                    setupRecyclerView2(prepaidPlanObjectsNew);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else if(method.equalsIgnoreCase(NetworkActual.METHOD_BT_BROADBAND_PREPAID) || method.equalsIgnoreCase(NetworkActual.METHOD_BT_BROADBAND_POSTPAID)){
                try {
                    String referenceNumber=jsonObject.getString("ReferenceNumber");
                    String responseCode=jsonObject.getString("ResponseCode");
                    String responseDesc=jsonObject.getString("ResponseDesc");
                    String SUCCESS="";
                    // Only "00" counts as success; any other code, including a blank one, produces
                    // the failure label and is passed on together with the code itself.
                    if(responseCode.equalsIgnoreCase("00")){
                        SUCCESS="Transaction Successful";
                    }else{
                        SUCCESS="Transaction failed";
                    }
                    // getString throws if any of these keys is absent, which skips the
                    // acknowledgement and shows the alert below instead. The label says prepaid or
                    // postpaid according to which of the two methods answered.
                    Master.startAcknowledgementAct_frombillerRecharge(activity, referenceNumber, responseCode,jsonObject.getString("REMITTERACC"), jsonObject.getString("TXNAMT"),jsonObject.getString("MinistatementData"), jsonObject.getString("LastTime"),jsonObject.getString("MSGSTAT"),method.equalsIgnoreCase(NetworkActual.METHOD_BT_BROADBAND_PREPAID) ? "BT Broadband Prepaid" : "BT Broadband Postpaid",SUCCESS);
                } catch (Exception e) {
                    e.printStackTrace();
                    showAlertdialogwithoutok("Unable to confirm the transaction status. Please check your account statement before trying again.");
                }

            }
        }
    }

    /**
     * Copies the accepted accounts into myAccountsList and puts a placeholder row first, so
     * spinner position p maps to myAccountsList index p-1.
     */
    private static void setupSpinnerFromAccount(ArrayList<AccountObject> response) {
        myAccountsList = new ArrayList<>(response);
        ArrayList<String> accountList = new ArrayList<>();
        accountList.add("Select account number");

        for (AccountObject account : myAccountsList) {
            accountList.add(account.getAccountNo());
        }
        Master.setupSpinnerWithData(activity, spinner_from_account, accountList);
    }


    /**
     * Returns from a list to the form by showing the input section for the checked mode and hiding
     * the list and the confirm button. If it is called after onDestroy, the null views throw and
     * the catch makes the call do nothing.
     */
    public static void setupForBlank() {

        try {
            if (radioGroup.getCheckedRadioButtonId() == R.id.rb_postpaid) {
                ll_postpaid.setVisibility(View.VISIBLE);
                ll_prepaid.setVisibility(View.GONE);
            } else {
                ll_prepaid.setVisibility(View.VISIBLE);
                ll_postpaid.setVisibility(View.GONE);
            }
            radioGroup.setVisibility(View.VISIBLE);
            recycler.setVisibility(View.GONE);
            confirm.setVisibility(View.GONE);
            // This title differs from the one onCreate sets, so the heading changes after the
            // first return from a list.
            title.setText("Broadband");
        } catch (Exception e) {
        }

    }

    /**
     * Swaps the form for the bill list and gives the shared confirm button a listener that turns
     * the checked bill into a payment bundle. The adapter is built on breakdowns_new_broadband,
     * which is the same list handleResponse passes in.
     */
    private static void setupRecyclerView(ArrayList<BILLDETAILS> billNoList) {
        title.setText("Select Bill");
        radioGroup.setVisibility(View.GONE);
        ll_prepaid.setVisibility(View.GONE);
        ll_postpaid.setVisibility(View.GONE);
        recycler.setVisibility(View.VISIBLE);
        confirm.setVisibility(View.VISIBLE);
        adapter = new AdapterBTBillPaySelectBill_New(Master.getContext(), breakdowns_new_broadband);
        recycler.setLayoutManager(new LinearLayoutManager(Master.getContext()));
        recycler.setHasFixedSize(true);
        recycler.setAdapter(adapter);
        // Setting the listener again here matters because the same confirm button serves the plan
        // list with a different action.
        confirm.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                int selectedItemPosition = AdapterBTBillPaySelectBill_New.getSelectedItemPosition();
                // Make sure a bill has been selected
                if (AdapterBTBillPaySelectBill_New.checkedBillArray.size()==0) {
                    showAlertdialogwithoutok("Select a bill from above list");
                }else {
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString("transactionMode", "quick");
                        // Only the first checked bill is used; its bill amount becomes the payment
                        // amount, and its outstanding amount is sent separately.
                        bundle.putString("billno", AdapterBTBillPaySelectBill_New.checkedBillArray.get(0).getBILLNO());
                        bundle.putString("duedate", AdapterBTBillPaySelectBill_New.checkedBillArray.get(0).getDUEDATE());
                        bundle.putString("billamount", AdapterBTBillPaySelectBill_New.checkedBillArray.get(0).getBILLAMOUNT());
                        bundle.putString("outstandingamt", AdapterBTBillPaySelectBill_New.checkedBillArray.get(0).getBILLOUTSTANDING());
                        bundle.putString("paymentamt", AdapterBTBillPaySelectBill_New.checkedBillArray.get(0).getBILLAMOUNT());
                        // Tags the bundle with the outstanding-amount method name, while the
                        // prepaid bundle in validateForPrepaid carries the prepaid method name.
                        bundle.putString("methodName", NetworkActual.METHOD_BT_BROADBAND_POSTPAID_OUTSTANDING_AMT); // Set the method name here
                        bundle.putString("fromAccountNo", fromAccountNo); // From account number
                        bundle.putString("usid", usid); // Session service ID

                        // Logging for debugging purposes
                        Log.d("PaymentRequest", "transactionMode: " + bundle.getString("transactionMode"));
                        Log.d("PaymentRequest", "billno: " + bundle.getString("billno"));
                        Log.d("PaymentRequest", "duedate: " + bundle.getString("duedate"));
                        Log.d("PaymentRequest", "billamount: " + bundle.getString("billamount"));
                        Log.d("PaymentRequest", "outstandingamt: " + bundle.getString("outstandingamt"));
                        Log.d("PaymentRequest", "paymentamt: " + bundle.getString("paymentamt"));
                        Log.d("PaymentRequest", "methodName: " + bundle.getString("methodName"));
                        Log.d("PaymentRequest", "fromAccountNo: " + bundle.getString("fromAccountNo"));

                        // Redirect to the payment confirmation window with the bundled data
                        Master.showPaymentConfirmationAct(activity, bundle, "fundTrans");
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("PaymentRequestError", "Error while logging the payment request: " + e.getMessage());
                    }

                }
            }


        });

    }

    /**
     * Swaps the form for the plan list using a fresh adapter; choosing a plan copies its amount
     * into the amount field and returns to the form.
     */
    private static void setupRecyclerView2(ArrayList<PrepaidPlanObjectNew> planObjects) {
        title.setText("Select Plan");

        radioGroup.setVisibility(View.GONE);
        ll_prepaid.setVisibility(View.GONE);
        ll_postpaid.setVisibility(View.GONE);
        recycler.setVisibility(View.VISIBLE);
        confirm.setVisibility(View.VISIBLE);

        AdapterBTBillPayPrepaidPlans adapterBTBillPayPrepaidPlans=new AdapterBTBillPayPrepaidPlans(activity,planObjects);
        recycler.setAdapter(adapterBTBillPayPrepaidPlans);

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 means no plan has been chosen; any other value indexes prepaidPlanObjectsNew,
                // which is the list the adapter was given.
                int selectedItemPosition = AdapterBTBillPayPrepaidPlans.getSelectedItemPosition();
                // Make sure the position is valid
                if (selectedItemPosition == -1) {
                    showAlertdialogwithoutok("Select a plan from above list");
                }else {
                    PrepaidPlanObjectNew selectedPlan = prepaidPlanObjectsNew.get(selectedItemPosition);
                    // The amount passes through the field's filter and watcher just as typed text
                    // would.
                    et_amt.setText(selectedPlan.getPackageAmount());
                    // Confirm is still visible, so this back press goes to setupForBlank and shows
                    // the prepaid form again instead of leaving the screen.
                    activity.onBackPressed();
                }
            }


        });

    }

    @Override
    public void onBackPressed() {
        // Confirm is visible only while a list is shown, so its visibility tells the list screen
        // apart from the form.
        if (confirm.getVisibility()==View.VISIBLE){
            setupForBlank();
        }else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the instance that registered itself clears the statics, so an older instance
        // destroyed after a newer one has started leaves the newer one's views in place.
        if (activity == this) {
            activity = null;
            spinner_from_account = null;
            et_broadband = null;
            et_broadband_postpaid = null;
            et_amt = null;
            title = null;
            confirm = null;
            recycler = null;
            adapter = null;
            rb_prepaid = null;
            rb_postpaid = null;
            ll_prepaid = null;
            ll_postpaid = null;
            radioGroup = null;
        }
    }

    /**
     * True only while the watcher is replacing text itself, so the nested callback skips
     * reformatting.
     */
    private boolean isReplacingText = false;

    /**
     * Reads the prepaid number and amount, refreshes the source account, then checks the account,
     * the number and the amount in that order. When all checks pass it opens the payment
     * confirmation with a prepaid bundle.
     */
    private boolean validateForPrepaid() {
        RadioButton selectedRadioButton = findViewById(radioGroup.getCheckedRadioButtonId());
        broadbandNo = et_broadband.getText().toString().trim();
        amount = et_amt.getText().toString().trim();

        // Get the selected account number from the account list
        if (selectedFromAccount > 0) {
            fromAccountNo = myAccountsList.get(selectedFromAccount - 1).getAccountNo();
        }

        // Ensure the From Account is selected
        if (spinner_from_account.getSelectedItem() == null || spinner_from_account.getSelectedItem().toString().equalsIgnoreCase("Select Account Number")) {
            showAlertdialogwithoutok("Select Account Number");
        } else if (broadbandNo.length() == 0) {
            // Validate broadband number
            showAlertdialogwithoutok("Enter a valid Bhutan Telecom Broadband number");
        } else if (amount.length() == 0) {
            // Validate amount
            showAlertdialogwithoutok("Amount cannot be blank");
        } else if (selectedFromAccount > 0) {
            // Prepare the payment bundle and redirect
            Bundle bundle = new Bundle();
            bundle.putString("broadbandNo", broadbandNo);
            bundle.putString("OutstandingAmount", amount);
            bundle.putString("fromAccountNo", fromAccountNo);
            bundle.putString("methodName", NetworkActual.METHOD_BT_BROADBAND_PREPAID);
            Master.showPaymentConfirmationAct(activity, bundle, "fundTrans");

            Log.e("showPayment","start1");
        } else {
            // If From Account is invalid, show an alert
            showAlertdialogwithoutok("Select Account Number");
        }

        // Always false: the confirmation screen handles the rest of the flow
        return false;
    }


    /**
     * Uses the same account check as the prepaid path, then rejects an empty postpaid number or
     * one starting with 0 or 1, such as "0123" or "1ABC". When all checks pass it starts the
     * outstanding-bill lookup and passes the amount field as it is, which may be empty.
     */
    private boolean validateForPostPaid() {
        RadioButton selectedRadioButton = findViewById(radioGroup.getCheckedRadioButtonId());
        broadbandNoPostpaid = et_broadband_postpaid.getText().toString().trim();
        String amount = et_amt.getText().toString().trim();

        // Get the selected account number from the account list
        if (selectedFromAccount > 0) {
            fromAccountNo = myAccountsList.get(selectedFromAccount - 1).getAccountNo();
        }

        // Ensure the From Account is selected
        if (spinner_from_account.getSelectedItem() == null || spinner_from_account.getSelectedItem().toString().equalsIgnoreCase("Select Account Number")) {
            showAlertdialogwithoutok("Select Account Number");
        } else if (broadbandNoPostpaid.length() == 0 ) {
            // Validate broadband number
            showAlertdialogwithoutok("Enter a valid Bhutan Telecom Broadband number");
        } else if (broadbandNoPostpaid.startsWith("0") || broadbandNoPostpaid.startsWith("1")) {
            showAlertdialogwithoutok("Enter a valid Bhutan Telecom Broadband number");
        } else if (selectedFromAccount > 0) {
            // Call the API to fetch the outstanding bills
            APICall.testGetBtBroadbandOutstandingPrepaidAmt(broadbandNoPostpaid, amount);
        } else {
            // If From Account is invalid, show an alert
            showAlertdialogwithoutok("Select Account Number");
        }

        // Always false: the bill list response handles the rest of the flow
        return false;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            int requestCodeMPIN = Master.REQUEST_CODE_MPIN;
        }
    }
}
