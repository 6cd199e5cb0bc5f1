/*
 * Runs a leased-line bill payment screen: the user picks a source account from a spinner filled by
 * the registered-accounts response, enters or picks an ISP-prefixed line number, and submit
 * validates the input before requesting the outstanding bills. Network replies reach the static
 * handleResponse, which routes on the method name to fill the spinner, build the bill list, or
 * open the acknowledgement screen. All screen state lives in static fields that onCreate binds, so
 * onCreate has to run before any response is handled. The confirm button sends the first checked
 * bill, the chosen account, usid and the line number to the payment confirmation screen.
 */
package com.quavavia.drukpay.UI.Activities.Home.BillPayments.BTBillPay.LeasedLine;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.InputFilter;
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

public class BTBillpayLeasedLineAct extends BaseActivity {

    /**
     * Set in onCreate. handleResponse does nothing while this is null, and the static helpers use
     * it as the context for alerts, contact queries and navigation.
     */
    static Activity activity;
    /**
     * Raised by openContactPicker and cleared after one picked contact is applied, so only a pick
     * started from this screen fills the number field.
     */
    static boolean forContact = true;
    static ImageView rb_mobile;
    static String[] sessionServiceArray;
    static String[] billSummaryArray;
    static ArrayList<BILLDETAILS> billdetailsArray;
    static Spinner spinner_from_account;
    static EditText leased_line;
    static TextView title;
    static View submit;
    static boolean showDialog = true;
    static ArrayList<String> breakdowns = new ArrayList<>();
    static RecyclerView recycler;
    /**
     * leasedLineNo is written by validate and then read by the submit call, the confirm listener
     * and getLeasedLineNo. REFID comes from the outstanding-amount reply.
     */
    static String data = "", paymentMethod = "benef", REFID = "", leasedLineNo = "";
    static AdapterBTBillPaySelectBill_New adapter;
    static View view_submit, confirm;
    /**
     * Taken from the raw bill summary text by string splitting, while usid is read from the same
     * summary through JSON parsing.
     */
    public static String sessionService;
    static String usid;
    public static String getREFID() {
        return REFID;
    }
    static ArrayList<AccountObject> arrayList = new ArrayList<>();
    static ArrayList<AccountObject> myAccountsList = new ArrayList<>();
    /**
     * Spinner position of the chosen account. Position 0 is the placeholder row, so a position p
     * maps to myAccountsList index p - 1. The value is -1 until the spinner reports a selection.
     */
    static int selectedFromAccount = -1;
    static String fromAccountNo = "";

    /**
     * Compares strMethodName with each known method name, ignoring case. Names that match none of
     * the three branches are dropped silently.
     */
    public static void handleResponse(JSONObject jsonObject, String strMethodName) {
        if (activity == null) {
            return;
        }

        if (strMethodName.equalsIgnoreCase(NetworkActual.METHOD_GET_BT_LEASELINE_PAYMENT)) {
            try {
                String refNumber = jsonObject.getString("ReferenceNumber");
                String responseCode = jsonObject.getString("ResponseCode");
                // The value is discarded, but getString still throws when the key is missing,
                // which sends control to the catch below.
                jsonObject.getString("ResponseDesc");
                String transactionStatus = "";
                // Only the code "00" counts as success. For any other code the acknowledgement
                // screen still opens, with the failed status text.
                if (responseCode.equalsIgnoreCase("00")) {
                    transactionStatus = "Transaction Successful";
                } else {
                    transactionStatus = "Transaction failed";
                }
                String remitter_account_number = jsonObject.getString("REMITTERACC");
                String txnAmt = jsonObject.getString("TXNAMT");
                String ministmtdata = jsonObject.getString("MinistatementData");
                String lasttxntime = jsonObject.getString("LastTime");
                String msgStat = jsonObject.getString("MSGSTAT");

                Master.startAcknowledgementAct_frombillerRecharge(activity, refNumber, responseCode, remitter_account_number, txnAmt, ministmtdata, lasttxntime, msgStat, "BT LeasedLine", transactionStatus);
            } catch (Exception e) {
                // Any missing key in the payment reply ends up here, so the user sees a status
                // alert instead of the acknowledgement screen.
                try {
                    e.printStackTrace();
                    showAlertdialogwithoutok("Unable to confirm transaction status");
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        } else if (strMethodName.equalsIgnoreCase(NetworkActual.METHOD_GET_ALL_REGISTERED_ACCOUNTS)) {
            try {
                // A new list is made for each reply, so a repeated reply does not add the same
                // accounts twice.
                arrayList = new ArrayList<>();
                JSONArray jsonArray = jsonObject.getJSONArray("CustomerDetails");
                for (int i = 0; i < jsonArray.length(); i++) {
                    AccountObject accountObject = new AccountObject();
                    accountObject.setAccountNo(jsonArray.getJSONObject(i).getString("ACCOUNTNUMBER"));
                    accountObject.setMobileNumber(jsonArray.getJSONObject(i).getString("MOBILENUMBER"));
                    accountObject.setAccountType(jsonArray.getJSONObject(i).getString("ACCOUNTTYPE"));
                    accountObject.setCurrencyCode(jsonArray.getJSONObject(i).getString("CCY"));
                    accountObject.setAccountStatus(jsonArray.getJSONObject(i).getString("STATUS"));
                    accountObject.setCustomerId(jsonArray.getJSONObject(i).getString("CUSTOMERID"));
                    String accountType = jsonArray.getJSONObject(i).getString("ACCOUNTTYPE");
                    // Only saving, current and overdraft accounts are kept, with case ignored.
                    // Every other type is left out of the spinner.
                    if (accountType.equalsIgnoreCase("SAVING")
                            || accountType.equalsIgnoreCase("CURRENT")
                            || accountType.equalsIgnoreCase("OVERDRAFT")) {
                        arrayList.add(accountObject);
                    }
                }
                // This runs only when every entry parses. If one entry fails, the spinner and
                // myAccountsList keep their earlier contents.
                setupSpinnerFromAccount(arrayList);
            } catch (Exception ignored) {
            }
        } else if (strMethodName.equalsIgnoreCase(NetworkActual.METHOD_GET_BT_LEASELINE_OUTSTANDING_AMT)) {
            try {
                // Each nested level arrives as JSON text and is parsed again:
                // BTOUTSTANDINGDETAILS, then MFS, then BILLDETAILS, then BILLSUMMARY, then its
                // BILLDETAILS array.
                String BTOUTSTANDINGDETAILS = jsonObject.getString("BTOUTSTANDINGDETAILS");
                JSONObject jsonObject_BTOUTSTANDINGDETAILS = new JSONObject(BTOUTSTANDINGDETAILS);
                String MFS = jsonObject_BTOUTSTANDINGDETAILS.getString("MFS");

                JSONObject jsonObject_MFS = new JSONObject(MFS);
                REFID = jsonObject_MFS.getString("REFID");
                String BILLDETAILS = jsonObject_MFS.getString("BILLDETAILS");
                JSONObject jsonObject_BILLDETAILS = new JSONObject(BILLDETAILS);
                String BILLSUMMARY = jsonObject_BILLDETAILS.getString("BILLSUMMARY");
                JSONObject jsonObject_BILLSUMMARY = new JSONObject(BILLSUMMARY);

                String string=new JSONObject(BILLSUMMARY).getString("SESSIONSERVICEID");
                usid=string;
                // The summary text is split on commas, and the third piece is split on its colon,
                // with one leading and one trailing quote removed. For example,
                // {"A":"x","B":"y","SESSIONSERVICEID":"123"} gives the piece
                // "SESSIONSERVICEID":"123" and then 123. This holds only when the id is the third
                // key and no earlier value contains a comma. A shorter split throws, and the catch
                // below handles it.
                billSummaryArray = BILLSUMMARY.split(",");
                 sessionServiceArray = billSummaryArray[2].split(":");
                 sessionService = sessionServiceArray[1].replaceAll("^\"|\"$", "");

                String billDetails = jsonObject_BILLSUMMARY.getString("BILLDETAILS");

                JSONArray jsonArray;
                JSONObject object;

                jsonArray = new JSONArray(billDetails);

                /* Set breakdowns */
                breakdowns_new.clear();
                for (int i = 0; i < jsonArray.length(); i++) {

                    object=jsonArray.getJSONObject(i);

                    String BILLDATE = object.getString("BILLDATE");
                    String BILLNO = object.getString("BILLNO");
                    String DUEDATE = object.getString("DUEDATE");
                    String BILLAMOUNT = object.getString("BILLAMOUNT");
                    String BILLOUTSTANDING = object.getString("BILLOUTSTANDING");

                    BILLDETAILS billdetails = new BILLDETAILS(BILLDATE, BILLNO, DUEDATE, BILLAMOUNT, BILLOUTSTANDING);
                    breakdowns_new.add(billdetails);
                }

                //adapter to set data
                setupRecyclerView(breakdowns_new);
            } catch (Exception e) {
                // When parsing fails, the screen stays on the entry view and no alert is shown.
                e.printStackTrace();
            }
        }
    }
    public static String getLeasedLineNo() {
        return leasedLineNo;
    }

    private static void hideDialogActual() {
        BaseActivity.hideProgressDialog();
    }

    /**
     * A placeholder row is put in front of the account numbers, so spinner position 1 shows
     * myAccountsList index 0. The list is copied, so later changes to the argument do not move
     * these positions.
     */
    private static void setupSpinnerFromAccount(ArrayList<AccountObject> accountObjectArrayList) {
        myAccountsList = new ArrayList<>(accountObjectArrayList);
        ArrayList<String> data = new ArrayList<>();
        data.add("Select account number");
        for (AccountObject accountObject : myAccountsList) {
            data.add(accountObject.getAccountNo());

        }
        Master.setupSpinnerWithData(activity, spinner_from_account, data);
    }

    /**
     * Returns the screen to the entry view. Exceptions are swallowed, including the one thrown
     * when the static views have not been bound yet.
     */
    public static void setupForBlank() {
        try {
            view_submit.setVisibility(View.VISIBLE);
            recycler.setVisibility(View.GONE);
            confirm.setVisibility(View.GONE);
            title.setText("Enterprise Leased Line");
        } catch (Exception e) {
        }
    }
    /**
     * Static bill list that handleResponse refills and the adapter shows. setupRecyclerView reads
     * this field directly instead of its argument.
     */
    static ArrayList<BILLDETAILS> breakdowns_new=new ArrayList<>();
    /**
     * Switches from the entry view to the bill selection view. A new adapter and a new confirm
     * listener are attached for each outstanding-amount reply.
     */
    private static void setupRecyclerView(ArrayList<BILLDETAILS> billamount_array) {
        title.setText("Select Bill");
        view_submit.setVisibility(View.GONE);
        recycler.setVisibility(View.VISIBLE);
        confirm.setVisibility(View.VISIBLE);

        adapter = new AdapterBTBillPaySelectBill_New( Master.getContext(), breakdowns_new);
        recycler.setLayoutManager(new LinearLayoutManager(Master.getContext()));
        recycler.setHasFixedSize(true);
        recycler.setAdapter(adapter);

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdapterBTBillPaySelectBill_New.getSelectedItemPosition();
                // Only the adapter's static checked list decides whether a bill was chosen. An
                // empty list stops the flow with an alert.
                if (AdapterBTBillPaySelectBill_New.checkedBillArray.size() == 0) {
                    BaseActivity.showAlertdialogwithoutok("Select a bill from above list");
                } else {
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString("transactionMode", "quick");
                        // Only the first checked bill is used. The payment amount is set to its
                        // full bill amount, not its outstanding amount.
                        bundle.putString("billno", AdapterBTBillPaySelectBill_New.checkedBillArray.get(0).getBILLNO());
                        bundle.putString("duedate", AdapterBTBillPaySelectBill_New.checkedBillArray.get(0).getDUEDATE());
                        bundle.putString("billamount", AdapterBTBillPaySelectBill_New.checkedBillArray.get(0).getBILLAMOUNT());
                        bundle.putString("outstandingamt", AdapterBTBillPaySelectBill_New.checkedBillArray.get(0).getBILLOUTSTANDING());
                        bundle.putString("paymentamt", AdapterBTBillPaySelectBill_New.checkedBillArray.get(0).getBILLAMOUNT());
                        // fromAccountNo and leasedLineNo come from the last successful validate,
                        // so they match the request that produced this bill list.
                        bundle.putString("methodName", NetworkActual.METHOD_GET_BT_LEASELINE_OUTSTANDING_AMT);
                        bundle.putString("fromAccountNo", fromAccountNo);
                        bundle.putString("usid", usid);
                        bundle.putString("RechargeMobileNumber", leasedLineNo);
                        Master.showPaymentConfirmationAct(activity, bundle, "fundTrans");
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
            }
        });


    }

    @Override
    public void onBackPressed() {
        // While the bill list is shown, back returns to the entry view instead of closing the
        // screen.
        if (confirm.getVisibility() == View.VISIBLE) {
            setupForBlank();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_b_t_billpay_leased_line_new);
        // Assigned before the accounts request below, so the reply is not dropped by the null
        // check in handleResponse.
        activity = this;

        View submitButton = findViewById(R.id.submit);
        spinner_from_account = findViewById(R.id.spinner_from_account);
        spinner_from_account.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only the position is recorded here. validate turns it into fromAccountNo.
                selectedFromAccount = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        title = findViewById(R.id.title);
        title.setText("BT Bill Payments");

        recycler = findViewById(R.id.recycler);
        view_submit = findViewById(R.id.view_submit);
        leased_line = findViewById(R.id.mobile_number);
        confirm = findViewById(R.id.confirm);
        recycler.setVisibility(View.GONE);
        confirm.setVisibility(View.GONE);

        rb_mobile = findViewById(R.id.rb_mobile);
        // Switches the field hint to a mobile number, removes the asterisk input and opens the
        // contact picker. Its result fills the same field.
        rb_mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paymentMethod = "mobile";
                leased_line.setHint("Enter Mobile Number");
                Master.removeAsteriskInput(leased_line);
                openContactPicker();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validate()) {
                    // validate has just set leasedLineNo, which is the number sent here.
                    APICall.testGetBtLeasedLineOutstandingAmt(activity, leasedLineNo);
                }
            }
        });
        // Letters typed into the field are upper-cased, so typed input reaches validate starting
        // with ISP.
        leased_line.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        // Requested on every create. The reply fills the account spinner through handleResponse.
        APICall.testGetAllRegisteredAccounts(activity);
        //Completely for test
        if (Master.getTestMode()) {
            leased_line.setText("postpaid2017");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // An OK result for the contact picker request while the flag is true is treated
            // as a picked contact. It is cleared right after.
            if (forContact == true && requestCode == Master.REQUEST_PICK_CONTACT) {
                setContactData(data);
                forContact(false);
            } else if (requestCode == Master.REQUEST_CODE_MPIN) {
                showAlertdialogwithoutok("Transaction API here");
            }
        } else {
            showDialog = false;
            hideDialogActual();
        }
    }

    /**
     * Queries the picked contact's URI for its number and reads only the first row. Any failure,
     * including null data or a missing URI, shows the alert below and leaves the field unchanged.
     */
    public static void setContactData(Intent data) {
        try {
            String phone_num = "";
            String[] projection = new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.Contacts.DISPLAY_NAME};
            Uri uri = data.getData();
            Cursor cursor1 = activity.getContentResolver().query(uri,
                    projection,
                    null,
                    null,
                    null);
            if (cursor1 != null) {
                try {
                cursor1.moveToFirst();
                phone_num = cursor1.getString(cursor1.getColumnIndex(
                        ContactsContract.CommonDataKinds.Phone.NUMBER));
                // Whitespace and then all other non-digits are removed, then the last 8 digits are
                // kept. For example, "+975 17 12 34 56" gives "17123456", and "1712-3456" gives
                // "17123456".
                phone_num = getOnlyDigits(phone_num.replaceAll("\\s+", ""));
                // keep only the last 8 digits of the number
                if (phone_num.length() > 8) {
                    phone_num = phone_num.substring((phone_num.length() - 8));
                }
                leased_line.setText(phone_num);
                } finally {
                    // Closing in finally releases the cursor even when a read from it throws.
                    cursor1.close();
                }
            }
        } catch (Exception ignored1) {
            showAlertdialogwithoutok("Unable to load selected contact");
        }
    }

    /**
     * Removes every character that is not 0 to 9. For example, "+975-17" gives "97517", and a
     * string with no digits gives "".
     */
    public static String getOnlyDigits(String s) {
        Pattern pattern = Pattern.compile("[^0-9]");
        Matcher matcher = pattern.matcher(s);
        String number = matcher.replaceAll("");
        return number;
    }

    /**
     * The flag is raised before the picker starts, so onActivityResult treats the result as a
     * contact.
     */
    private void openContactPicker() {
        forContact(true);
        Intent contact_country_mobile_picker = new Intent(Intent.ACTION_PICK,
                Uri.parse("content://contacts"));
        contact_country_mobile_picker.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        startActivityForResult(contact_country_mobile_picker, Master.REQUEST_PICK_CONTACT);
    }

    public static void forContact(boolean data) {
        forContact = data;
    }

    /**
     * Checks run in this order: account chosen, number present, ISP prefix, then a digit-only
     * remainder. leasedLineNo and fromAccountNo are updated even when a later check fails.
     */
    private boolean validate() {
        leasedLineNo = leased_line.getText().toString().trim();
        if (selectedFromAccount > 0) {
            fromAccountNo = myAccountsList.get(selectedFromAccount - 1).getAccountNo();
        }
        // With case ignored, the placeholder "Select account number" matches this text, so the
        // placeholder row fails the check.
        if (spinner_from_account.getSelectedItem() == null || spinner_from_account.getSelectedItem().toString().equalsIgnoreCase("Select Account Number")) {
            showAlertdialogwithoutok("Select Account Number");
            return false;
        }

        if (leasedLineNo.length() == 0) {
            showAlertdialogwithoutok("Enter a valid Bhutan Telecom Leased Line number");
            return false;

        } else if (!(leasedLineNo.startsWith("ISP") || (leasedLineNo.startsWith("isp")))) {
            showAlertdialogwithoutok("Leased Line number must start with ISP");
            return false;
        } else {
            String leasedLineNoALpha = "";
            boolean HasAlpha = false;
            if (leasedLineNo.startsWith("ISP")) {
                // replace removes every occurrence, not only the prefix. For example, "ISP12ISP3"
                // gives "123" and passes.
                leasedLineNoALpha = leasedLineNo.replace("ISP", "");
                if (leasedLineNoALpha.length() != 0) {
                    // Any letter left over fails the check. "ISP1234" passes, "ISP12A" fails, and
                    // "ISP-1" passes because symbols are not letters.
                    HasAlpha = leasedLineNoALpha.matches(".*[a-zA-Z]+.*");
                }
            } else if (leasedLineNo.startsWith("isp")) {
                leasedLineNoALpha = leasedLineNo.replace("isp", "");
                if (leasedLineNoALpha.length() != 0) {
                    HasAlpha = leasedLineNoALpha.matches(".*[a-zA-Z]+.*");
                }
            }

            // the part after the prefix must be non-empty and contain no letters
            if (HasAlpha || (leasedLineNoALpha.length() == 0)) {
                showAlertdialogwithoutok("Enter a valid Bhutan Telecom Leased Line number");
                return false;

            } else if (selectedFromAccount <= 0) {
                showAlertdialogwithoutok("Select Account Number");
                return false;
            }
            /* Everything good here.Proceed */
            else {
                return true;
            }
        }
    }
}
