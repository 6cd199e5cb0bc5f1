/*
 * Pays a landline bill from one of the user's own accounts. onCreate binds the views and requests
 * the registered accounts, and the reply fills the account spinner through handleResponse. Submit
 * runs validate, then requests the outstanding bills. That reply is parsed into BILLDETAILS rows
 * and shown in the recycler, and confirm passes the first checked bill in a Bundle to the payment
 * confirmation screen. handleResponse picks its branch from the process token, and a payment reply
 * opens the acknowledgement screen. A contact picker can fill the number field with the last eight
 * digits of a phone number.
 */
package com.quavavia.drukpay.UI.Activities.Home.BillPayments.BTBillPay.Landline;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All state is static, so it is shared by every instance. onDestroy clears the activity and view
 * fields of the instance being destroyed. handleResponse and setupForBlank reach the views only
 * through these fields, which onCreate binds.
 */
public class BTBillpayLandlineAct extends BaseActivity {

    /**
     * Set in onCreate and cleared in onDestroy. handleResponse does nothing while it is null, so
     * replies that arrive after the screen is gone are dropped.
     */
    static Activity activity;
    static Spinner spinner_from_account;
    static TextView title;
    static EditText mobile_number;
    static View view_submit;
    /**
     * Filled by validate from the trimmed field text before each outstanding-amount request, then
     * sent in the confirmation Bundle.
     */
    public static String mobileNo = "";
    /**
     * Taken from the raw BILLSUMMARY text by position, not by key; see the parsing steps in
     * handleResponse.
     */
    public static String sessionService;
    static RecyclerView recycler;
    static View confirm;
    static AdapterBTBillPaySelectBill_New adapter;
    static ArrayList<String> breakdowns = new ArrayList<>();
    /**
     * Emptied and refilled on each outstanding-amount reply. The adapter is built on this same
     * list.
     */
    static ArrayList<BILLDETAILS> breakdowns_new = new ArrayList<>();
    static String data = "";
    static String[] billSummaryArray;
    static String[] sessionServiceArray;
    /**
     * The SESSIONSERVICEID value read by key from BILLSUMMARY on the last outstanding-amount
     * reply.
     */
    static String usid;
    // Recharge Variables
    static String REFID = "";

    public static String getREFID() {
        return REFID;
    }

    static ArrayList<AccountObject> arrayList = new ArrayList<>();

    /**
     * Raw spinner position. Position 0 is the placeholder row, so account data sits at position
     * minus one, and -1 means no selection has been reported yet.
     */
    static int selectedFromAccount = -1;
    static String fromAccountNo = "";
    /**
     * Starts as "benef" and becomes "mobile" when the contact icon is tapped.
     */
    static String paymentMethod = "benef";
    static ArrayList<AccountObject> myAccountsList = new ArrayList<>();
    /**
     * Guards onActivityResult so that only a result following openContactPicker is read as a
     * contact.
     */
    static boolean forContact = true;
    static boolean showDialog = true;
    private static JSONObject object2;

    /**
     * Chooses a branch by comparing processToken with three NetworkActual method names, ignoring
     * case. Any other token, or a null activity, does nothing. Each branch catches its own
     * exceptions, so a malformed reply never reaches the caller.
     */
    public static void handleResponse(JSONObject jsonObject, String processToken) {
        if (null != activity) {
            if (processToken.equalsIgnoreCase(NetworkActual.METHOD_BT_LANDLINE_PAYMENT)) {
                try {
                    String refNo = jsonObject.getString("ReferenceNumber");
                    String response = jsonObject.getString("ResponseCode");
                    // The value is discarded, but the call still requires the key: without it
                    // getString throws and the alert is shown.
                    jsonObject.getString("ResponseDesc");
                    String remitterAcc = "";
                    // REMITTERAC is preferred and REMITTERACC is the fallback. If neither key
                    // exists, getString throws, no acknowledgement opens and an alert is shown.
                    if (jsonObject.has("REMITTERAC"))
                        remitterAcc = jsonObject.getString("REMITTERAC");
                    else
                        remitterAcc = jsonObject.getString("REMITTERACC");
                    // Only ResponseCode "00" (any case) counts as success. For example "00" gives
                    // "Transaction Successful", while "01" or an empty code gives "Transaction
                    // failed".
                    String status = "Transaction failed";
                    if (response.equalsIgnoreCase("00"))
                        status = "Transaction Successful";
                    // TXNAMT, MinistatementData, LastTime and MSGSTAT are read here. If any one is
                    // missing, the acknowledgement does not open and the alert is shown.
                    Master.startAcknowledgementAct_frombillerRecharge(activity, refNo, response, remitterAcc, jsonObject.getString("TXNAMT"), jsonObject.getString("MinistatementData"),
                            jsonObject.getString("LastTime"), jsonObject.getString("MSGSTAT"), "BT Landline", status);

                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                        showAlertdialogwithoutok("Unable to confirm the transaction status. Please check your account statement before trying again.");
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            } else if (processToken.equalsIgnoreCase(NetworkActual.METHOD_GET_ALL_REGISTERED_ACCOUNTS)) {
                try {
                    // A new list replaces the old one on each reply. If any account lacks a key,
                    // the empty catch stops the parse, and the spinner keeps its earlier contents.
                    arrayList = new ArrayList<>();
                    JSONArray mainJsonArray = jsonObject.getJSONArray("CustomerDetails");
                    for (int i = 0; i < mainJsonArray.length(); i++) {
                        AccountObject accountObject = new AccountObject();
                        accountObject.setAccountNo(mainJsonArray.getJSONObject(i).getString("ACCOUNTNUMBER"));
                        accountObject.setMobileNumber(mainJsonArray.getJSONObject(i).getString("MOBILENUMBER"));
                        accountObject.setAccountType(mainJsonArray.getJSONObject(i).getString("ACCOUNTTYPE"));
                        accountObject.setCurrencyCode(mainJsonArray.getJSONObject(i).getString("CCY"));
                        accountObject.setAccountStatus(mainJsonArray.getJSONObject(i).getString("STATUS"));
                        accountObject.setCustomerId(mainJsonArray.getJSONObject(i).getString("CUSTOMERID"));
                        String type = mainJsonArray.getJSONObject(i).getString("ACCOUNTTYPE");
                        // Only SAVING, CURRENT and OVERDRAFT types, in any case, are offered. For
                        // example, an account typed "saving" is kept and one typed "LOAN" is
                        // dropped.
                        if (type.equalsIgnoreCase("SAVING") || type.equalsIgnoreCase("CURRENT") || type.equalsIgnoreCase("OVERDRAFT"))
                            arrayList.add(accountObject);
                    }
                    setupSpinnerFromAccount(arrayList);
                } catch (Exception e) {
                }
            } else if (processToken.equalsIgnoreCase(NetworkActual.METHOD_GET_BT_LANDLINE_OUTSTANDING_AMOUNT)) {
                try {
                    // Each level holds a JSON string that is parsed again: BTOUTSTANDINGDETAILS,
                    // then MFS, then BILLDETAILS, then BILLSUMMARY, whose own BILLDETAILS string
                    // is the bill array.
                    String response = jsonObject.getString("BTOUTSTANDINGDETAILS");
                    JSONObject object = new JSONObject(response);
                    String mfs = object.getString("MFS");
                    JSONObject object1 = new JSONObject(mfs);
                    REFID = object1.getString("REFID");
                    String batDetails = object1.getString("BILLDETAILS");
                    // This local object2 hides the static field of the same name, so the field is
                    // not assigned here.
                    JSONObject object2 = new JSONObject(batDetails);
                    String billSummary = object2.getString("BILLSUMMARY");
                    JSONObject object22 = new JSONObject(billSummary);
                    usid = new JSONObject(billSummary).getString("SESSIONSERVICEID");
                    // Splits the raw BILLSUMMARY text on commas, takes the third piece, and keeps
                    // what follows its first colon with outer quotes stripped. For example,
                    // {"A":"1","B":"2","SESSIONSERVICEID":"X9"} gives the piece
                    // "SESSIONSERVICEID":"X9" and then X9. A different key order, or a comma
                    // inside an earlier value, changes the result, and fewer than three pieces
                    // throws into the catch.
                    billSummaryArray = billSummary.split(",");
                    sessionServiceArray = billSummaryArray[2].split(":");
                    sessionService = sessionServiceArray[1].replaceAll("^\"|\"$", "");
                    String billDetails = object22.getString("BILLDETAILS");
                    JSONArray array_billDetails = new JSONArray(billDetails);
                    // Cleared before refilling so that a second submit replaces the rows instead
                    // of adding to them. If parsing fails after this point, the list stays partly
                    // filled and the bill view is not shown.
                    breakdowns_new.clear();
                    for (int i = 0; i < array_billDetails.length(); i++) {
                        JSONObject object_billDetails = array_billDetails.getJSONObject(i);
                        String billDate = object_billDetails.getString("BILLDATE").toString();
                        String billNo = object_billDetails.getString("BILLNO").toString();
                        String dueDate = object_billDetails.getString("DUEDATE").toString();
                        String billAmount = object_billDetails.getString("BILLAMOUNT").toString();
                        String billOutstanding = object_billDetails.getString("BILLOUTSTANDING").toString();
                        // Both outstanding arguments come from the same BILLOUTSTANDING key.
                        String billOutstanding_ = object_billDetails.getString("BILLOUTSTANDING").toString();
                        BILLDETAILS bilDetails = new BILLDETAILS(billDate, billNo, dueDate, billAmount, billOutstanding, billOutstanding_);
                        breakdowns_new.add(bilDetails);
                    }
                    setupRecyclerView(breakdowns_new);

                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        }
    }

    private static void hideDialogActual() {
        hideProgressDialog();
    }

    @Override
    public void onBackPressed() {
        // While the bill list is showing, Back returns to the number entry form instead of closing
        // the screen.
        if (confirm.getVisibility() == View.VISIBLE) {
            setupForBlank();
        } else {
            super.onBackPressed();
        }
    }

    static View submit;

    /**
     * Restores the entry state: form visible, list and confirm hidden. Exceptions, such as views
     * already cleared by onDestroy, are ignored.
     */
    public static void setupForBlank() {
        try {
            view_submit.setVisibility(View.VISIBLE);
            recycler.setVisibility(View.GONE);
            confirm.setVisibility(View.GONE);
            title.setText("Landline");
        } catch (Exception e) {

        }
    }

    /**
     * Switches the screen to bill selection. The adapter is given the static breakdowns_new list,
     * which is the list handleResponse passes in as breakdowns.
     */
    private static void setupRecyclerView(final ArrayList<BILLDETAILS> breakdowns) {
        title.setText("Select Bill");
        view_submit.setVisibility(View.GONE);
        recycler.setVisibility(View.VISIBLE);
        confirm.setVisibility(View.VISIBLE);
        // A new adapter and a new confirm listener are set on every reply, replacing the previous
        // ones.
        adapter = new AdapterBTBillPaySelectBill_New(Master.getContext(), breakdowns_new);
        recycler.setLayoutManager(new LinearLayoutManager(Master.getContext()));
        recycler.setHasFixedSize(true);
        recycler.setAdapter(adapter);

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The return value is not used. The decision rests on the adapter's static
                // checkedBillArray.
                AdapterBTBillPaySelectBill_New.getSelectedItemPosition();
                if (AdapterBTBillPaySelectBill_New.checkedBillArray.size() == 0) {
                    showAlertdialogwithoutok("Select a bill from above list");
                } else {
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString("transactionMode", "quick");
                        // Only the bill at index 0 of checkedBillArray is sent, even when more
                        // than one is checked.
                        bundle.putString("billno", AdapterBTBillPaySelectBill_New.checkedBillArray.get(0).getBILLNO());
                        bundle.putString("duedate", AdapterBTBillPaySelectBill_New.checkedBillArray.get(0).getDUEDATE());
                        bundle.putString("billamount", AdapterBTBillPaySelectBill_New.checkedBillArray.get(0).getBILLAMOUNT());
                        bundle.putString("outstandingamt", AdapterBTBillPaySelectBill_New.checkedBillArray.get(0).getBILLOUTSTANDING());
                        // The payment amount is the bill amount, while the outstanding amount
                        // travels separately under outstandingamt.
                        bundle.putString("paymentamt", AdapterBTBillPaySelectBill_New.checkedBillArray.get(0).getBILLAMOUNT());
                        bundle.putString("methodName", NetworkActual.METHOD_GET_BT_LANDLINE_OUTSTANDING_AMOUNT);
                        // fromAccountNo and mobileNo are the values stored by the last successful
                        // validate.
                        bundle.putString("fromAccountNo", fromAccountNo);
                        bundle.putString("usid", AdapterBTBillPaySelectBill_New.checkedBillArray.get(0).getUSID());
                        bundle.putString("mobileNo", mobileNo);
                        bundle.putString("RechargeMobileNumber", mobileNo);
                        // Hands the Bundle to the payment confirmation screen, which uses
                        // "fundTrans" as its mode.
                        Master.showPaymentConfirmationAct(activity, bundle, "fundTrans");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public static String getMobileNo() {
        return mobileNo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_b_t_billpay_landline_new);
        // Set before the account request below, which is given this activity, and before any reply
        // can reach handleResponse.
        activity = this;

        spinner_from_account = findViewById(R.id.spinner_from_account);

        rb_mobile = findViewById(R.id.rb_mobile);
        // Switches to mobile mode, updates the number field, then opens the contact picker.
        rb_mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paymentMethod = "mobile";
                mobile_number.setHint("Enter Mobile Number");
                Master.removeAsteriskInput(mobile_number);
                openContactPicker();
            }
        });
        spinner_from_account.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only the position is stored here. validate turns it into an account number.
                selectedFromAccount = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        View submitButton = findViewById(R.id.submit);
        title = findViewById(R.id.title);
        title.setText("BT Bill Payments");
        recycler = findViewById(R.id.recycler);
        view_submit = findViewById(R.id.view_submit);
        mobile_number = findViewById(R.id.mobile_number);
        confirm = findViewById(R.id.confirm);
        // The screen opens on the entry form, with the bill list and confirm hidden until bills
        // arrive.
        recycler.setVisibility(View.GONE);
        confirm.setVisibility(View.GONE);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // validate stores mobileNo and fromAccountNo, and the request is sent only when
                // every check passes.
                if (validate()) {
                    APICall.testGetBtLandlineOutstandingAmount(mobileNo);
                }
            }
        });
        // Requested on every creation. The reply reaches setupSpinnerFromAccount through
        // handleResponse.
        APICall.testGetAllRegisteredAccounts(activity);
        if (Master.getTestMode()) {
            mobile_number.setText("02326279");
        }
    }

    static ImageView rb_mobile;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Compares with this instance so that destroying an older instance does not clear the
        // fields of a newer one. Data such as REFID, mobileNo and breakdowns_new are kept.
        if (activity == this) {
            activity = null;
            spinner_from_account = null;
            title = null;
            mobile_number = null;
            view_submit = null;
            recycler = null;
            confirm = null;
            adapter = null;
            rb_mobile = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent data) {

        super.onActivityResult(requestCode, responseCode, data);

        // forContact is set when the picker opens, so an OK result for the picker's request (REQUEST_PICK_CONTACT)
        // is treated as a contact pick and the flag is cleared. A non-OK result hides the progress
        // dialog.
        if (responseCode == RESULT_OK) {
            if (forContact && requestCode == Master.REQUEST_PICK_CONTACT) {
                setContactData(data);
                forContact(false);
            } else {
                if (requestCode == Master.REQUEST_CODE_MPIN) {
                    // An OK result for the MPIN request shows only this fixed alert.
                    showAlertdialogwithoutok("Transaction API here");
                }
            }
        } else {
            // Clears showDialog before hiding the progress dialog.
            showDialog = false;
            hideDialogActual();
        }
    }

    /**
     * Reads the first row's number, removes whitespace and non-digits, then keeps the last 8
     * digits. Example: "+00 12 34 56 78" becomes "+0012345678", then "0012345678", then
     * "12345678". If the cursor is null the field is left unchanged. A null Intent or an empty
     * cursor ends in the alert. The cursor is closed either way.
     */
    public static void setContactData(Intent data) {

        try {

            String projection[] = {ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.Contacts.DISPLAY_NAME};

            Uri contactData = data.getData();

            Cursor c = activity.getContentResolver().query(contactData, projection, null, null, null);

            if (c != null) {
                try {
                    // The return value is ignored. With no rows, the read below throws and the
                    // alert is shown.
                    c.moveToFirst();

                    int column = c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);

                    String number = c.getString(column);

                    number = number.replaceAll("\\s+", "");
                    number = getOnlyDigits(number);

                    // keep only the last 8 digits of the picked number
                    if (number.length() > 8) {
                        number = number.substring(number.length() - 8);
                    }
                    mobile_number.setText(number);
                } finally {
                    c.close();
                }
            }

        } catch (Exception e) {

            showAlertdialogwithoutok("Unable to load selected contact");

        }
    }

    /**
     * Removes every character outside 0 to 9. For example, "(+0) 12-34" becomes "01234". A null
     * argument throws a NullPointerException from matcher.
     */
    public static String getOnlyDigits(String s) {
        Pattern pattern = Pattern.compile("[^0-9]");
        Matcher matcher = pattern.matcher(s);
        String number = matcher.replaceAll("");
        return number;
    }

    private void openContactPicker() {
        // The flag is set before launch, because onActivityResult reads a result as a contact only
        // while it is true.
        forContact(true);
        Intent ix = new Intent(Intent.ACTION_PICK, Uri.parse("content://contacts"));
        ix.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        startActivityForResult(ix, Master.REQUEST_PICK_CONTACT);
    }

    public static void forContact(boolean forContact) {
        BTBillpayLandlineAct.forContact = forContact;
    }

    /**
     * Copies the list, then puts a placeholder first so that spinner position p maps to
     * myAccountsList index p minus one. For example, accounts A and B give rows placeholder, A, B,
     * and position 2 selects B.
     */
    private static void setupSpinnerFromAccount(ArrayList<AccountObject> arrayList2) {
        myAccountsList = new ArrayList<>(arrayList2);
        ArrayList<String> accoutnList = new ArrayList<>();
        accoutnList.add("Select account number");
        for (AccountObject accountObject : myAccountsList) {
            accoutnList.add(accountObject.getAccountNo());
        }
        Master.setupSpinnerWithData(activity, spinner_from_account, accoutnList);
    }

    /**
     * fromAccountNo is updated before any check, so it changes even when validation fails. The
     * placeholder test ignores case, so "Select account number" matches. The number must be
     * non-empty, start with 0 and be exactly 8 characters long: "02123456" passes, "2123456" fails
     * the prefix test, and "012345678" fails the length test.
     */
    private boolean validate() {

        mobileNo = mobile_number.getText().toString().trim();
        if (selectedFromAccount > 0)
            fromAccountNo = myAccountsList.get(selectedFromAccount - 1).getAccountNo();

        if (spinner_from_account.getSelectedItem() == null || spinner_from_account.getSelectedItem().toString().equalsIgnoreCase("Select Account Number")) {
            showAlertdialogwithoutok("Select Account Number");
            return false;
        } else if (mobileNo.length() == 0) {
            showAlertdialogwithoutok("Enter a valid Bhutan Telecom Landline number");
            return false;
        }else if(!(mobileNo.startsWith( "0"))){
            showAlertdialogwithoutok("Enter a valid Bhutan Telecom Landline number");
            return false;
        }else if (mobileNo.length() != 8) {
            showAlertdialogwithoutok("Enter a valid Bhutan Telecom Landline number");
            return false;
        } else if (selectedFromAccount <= 0) {
            showAlertdialogwithoutok("Select Account Number");
            return false;
        }
        return true;
    }

}
