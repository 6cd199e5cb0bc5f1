/*
 * Runs the postpaid mobile bill payment screen: the user enters or picks an 8-digit number and a
 * debit account, the screen fetches that number's outstanding bills, lists them, and passes the
 * first checked bill to a payment confirmation screen. All state sits in static fields that the
 * instance callbacks and the static handleResponse share. handleResponse routes each response by
 * the method name it is given. The flow is: onCreate requests the accounts, the accounts reply
 * fills the spinner, submit validates and requests the bills, and the bills reply switches to the
 * list view. Confirm then opens the confirmation screen, and an OK result from that screen
 * switches back to the entry view.
 */
package com.quavavia.drukpay.UI.Activities.Home.BillPayments.BTBillPay.Postpaid;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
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
import com.quavavia.drukpay.UI.Activities.Landing.Utils.BaseActivity;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.Master;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;


public class BTBillPayPostpaidAct extends BaseActivity
{
    /**
     * Static fields outlive any one instance. onCreate reassigns activity and the views each time,
     * and the static methods below read whatever was assigned last.
     */
    static Activity activity;
    static TextView title;
    static View view_submit, confirm;
    static Spinner spinner_from_account;
    static ImageView rb_mobile;
    static RecyclerView recycler;
    static EditText mobile_number;
    static View submit;
    static AdapterBTBillPaySelectBill_New adapter;

    static ArrayList<String> breakdowns = new ArrayList<>();

    /**
     * Bills from the latest outstanding-amount response. The list is cleared and refilled in
     * place, and the same list object is handed to the adapter.
     */
    static ArrayList<BILLDETAILS> breakdowns_new = new ArrayList<>();

    static ArrayList<BILLDETAILS> billdetailsArray;
    static String REFID = "";

    /**
     * arrayList collects the filtered accounts from the accounts reply, and myAccountsList is the
     * copy that backs the spinner entries after the placeholder.
     */
    static ArrayList<AccountObject> arrayList = new ArrayList<>();
    static ArrayList<AccountObject> myAccountsList = new ArrayList<>();
    /**
     * Spinner position, where -1 means nothing was selected yet and 0 is the placeholder. A
     * position p maps to myAccountsList index p - 1.
     */
    static int selectedFromAccount = -1;
    static String fromAccountNo = "";

    static String data = "";
    public static String mobileNo = "";
    /**
     * Starts as "benef" and becomes "mobile" once the contact icon is tapped.
     */
    static String paymentMethod = "benef";
    /**
     * forContact decides whether onActivityResult reads the result as a picked contact. showDialog
     * is set false when a result is not RESULT_OK.
     */
    static boolean forContact = true, showDialog = true;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_b_t_bill_pay_potpaid_new);
        activity = this;
        title = findViewById(R.id.title);
        title.setText("BT Bill Payments");
        view_submit = findViewById(R.id.view_submit);
        spinner_from_account = findViewById(R.id.spinner_from_account);
        rb_mobile = findViewById(R.id.rb_mobile);
        // Tapping the icon switches to mobile mode and opens the contact picker, whose result
        // fills mobile_number through onActivityResult.
        rb_mobile.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                paymentMethod = "mobile";
                mobile_number.setHint("Enter mobile number");
                Master.removeAsteriskInput(mobile_number);
                openContactPicker();
            }
        });

        spinner_from_account.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
           public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Position 0 is the placeholder row, which validateMobileNumber rejects.
                selectedFromAccount = position;
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });

        // The spinner is filled only when handleResponse receives a
        // METHOD_GET_ALL_REGISTERED_ACCOUNTS response.
        APICall.testGetAllRegisteredAccounts(activity);

        confirm = findViewById(R.id.confirm);
        // Confirm stays hidden until setupRecyclerView shows the bill list.
        confirm.setVisibility(View.GONE);
        recycler = findViewById(R.id.recycler);
        mobile_number = findViewById(R.id.mobile_number);
        submit = findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                validateMobileNumber();
            }
        });

        if(Master.getTestMode())
        {
            // The prefilled value starts with 1 and has 8 characters, so it passes the number
            // checks in validateMobileNumber.
            mobile_number.setText("17123456");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK)
        {
            // Only the contact picker's own result is read as a contact.
            if(forContact && requestCode == Master.REQUEST_PICK_CONTACT)
            {
                setContactData(data);
                // Cleared after use, so a later OK result is not parsed as a contact again.
                forContact(false);
            }
            else
            {
                // An OK result from the confirmation screen brings the screen back to number
                // entry.
                if(requestCode== Master.REQUEST_CODE_BT_BILLPAY_PAYMENT_CONFIRM)
                {
                   setupForBlank();
                }
            }
        }
        else
        {
            // A cancelled or failed result from either screen clears the contact flag and hides the
            // progress dialog.
            forContact(false);
            showDialog = false;
            hideDialogActual();
        }
    }

    private static void hideDialogActual()
    {
        BaseActivity.hideProgressDialog();
    }

    /**
     * Queries the picked contact's URI for number and name but uses only the number. Any failure
     * shows an alert and leaves the field unchanged, including null data, an empty cursor where
     * getString throws, a missing column or a null number.
     */
    public static void setContactData(Intent data)
    {
        try
        {
            String mobileNumber = "";
            Cursor cursor;
            String column0 = ContactsContract.CommonDataKinds.Phone.NUMBER;
            String column1 = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME;
            String[] projection = {column0, column1};
            Uri uri = data.getData();
            cursor = activity.getContentResolver().query(uri, projection, null, null, null);
            if(cursor != null)
            {
                try
                {
                    cursor.moveToFirst();
                    int column0_index = cursor.getColumnIndex(column0);
                    mobileNumber = cursor.getString(column0_index);
                    mobileNumber = mobileNumber.replaceAll("\\s+","");
                    // Example: "+975 17 12 34 56" loses its spaces, then its "+", giving
                    // "97517123456" (11 digits), and the last 8 give "17123456".
                    mobileNumber = getOnlyDigits(mobileNumber);
                    // keep only the last 8 digits of the number
                    if(mobileNumber.length() > 8)
                    {
                        mobileNumber = mobileNumber.substring(mobileNumber.length() - 8);
                    }
                    mobile_number.setText(mobileNumber);
                }
                finally
                {
                    cursor.close();
                }
            }
        }
        catch(Exception e)
        {
            showAlertdialogwithoutok("Unable to load selected contact");
        }
    }

    /**
     * Deletes every character outside 0-9, so "17-123 456" becomes "17123456". An input with no
     * digits gives an empty string, which validateMobileNumber then rejects.
     */
    public static String getOnlyDigits(String s)
    {
        Pattern pattern = Pattern.compile("[^0-9]");
        Matcher matcher = pattern.matcher(s);
        String number = matcher.replaceAll("");
        return number;
    }

    private void openContactPicker()
    {
        // The flag is set before launching so the result is recognised as a contact in
        // onActivityResult.
        forContact(true);
        Intent intent = new Intent(Intent.ACTION_PICK, Uri.parse("content://contacts"));
        intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        startActivityForResult(intent, Master.REQUEST_PICK_CONTACT);
    }

    public static void forContact(boolean b)
    {
        forContact = b;
    }

    /**
     * Checks run in order and stop at the first failure: the number must be non-empty, start with
     * "1" and be exactly 8 characters, and then an account must be chosen. Only when every check
     * passes is the outstanding-amount request sent.
     */
    private void validateMobileNumber()
    {
        mobileNo = mobile_number.getText().toString().trim();
        // fromAccountNo is refreshed before the checks whenever a real account is selected. For
        // example, position 2 reads myAccountsList index 1. Otherwise it keeps its earlier value.
        if(selectedFromAccount > 0)
        {
            fromAccountNo = myAccountsList.get(selectedFromAccount - 1).getAccountNo();
        }
        if(mobileNo.length() == 0)
        {
            showAlertdialogwithoutok("Enter a valid Bhutan Telecom mobile number");
        }
        else if(!mobileNo.startsWith("1"))
        {
            showAlertdialogwithoutok("Enter a valid Bhutan Telecom mobile number");
        }
        else if(mobileNo.length() != 8)
        {
            showAlertdialogwithoutok("Enter a valid Bhutan Telecom mobile number");
        }
        else if(selectedFromAccount<=0)
        {
            showAlertdialogwithoutok("Select Account Number");
        }
        else if(spinner_from_account.getSelectedItem().toString().equalsIgnoreCase("Select Account Number"))
        {
            showAlertdialogwithoutok("Select Account Number");
        }
        else
        {
            // The reply is parsed by the METHOD_GET_BT_POSTPAID_OUTSTANDING_AMT branch of
            // handleResponse.
            APICall.testGetBtPostpaidOutstandingAmt(activity, mobileNo);
        }
    }

    /**
     * Routes a response by methodName, compared case-insensitively. Nothing happens before any
     * screen has set activity, and names other than the three handled ones are ignored.
     */
    public static void handleResponse(JSONObject response, String methodName)
    {
        if(activity != null)
        {
            if(methodName.equalsIgnoreCase(NetworkActual.METHOD_GET_ALL_REGISTERED_ACCOUNTS))
            {
                try
                {
                    // A new list on each reply keeps repeated replies from adding duplicate
                    // accounts.
                    arrayList = new ArrayList<>();
                    JSONArray jArray = response.getJSONArray("CustomerDetails");

                    for (int i = 0; i < jArray.length(); i++)
                    {
                        AccountObject accountObject = new AccountObject();
                        accountObject.setAccountNo(jArray.getJSONObject(i).getString("ACCOUNTNUMBER"));
                        accountObject.setMobileNumber(jArray.getJSONObject(i).getString("MOBILENUMBER"));
                        accountObject.setAccountType(jArray.getJSONObject(i).getString("ACCOUNTTYPE"));
                        accountObject.setCurrencyCode(jArray.getJSONObject(i).getString("CCY"));
                        accountObject.setAccountStatus(jArray.getJSONObject(i).getString("STATUS"));
                        accountObject.setCustomerId(jArray.getJSONObject(i).getString("CUSTOMERID"));

                        String accountType = jArray.getJSONObject(i).getString("ACCOUNTTYPE");
                        // Every account is parsed, but only SAVING, CURRENT and OVERDRAFT
                        // accounts, matched case-insensitively, reach the spinner. A missing key
                        // in any entry throws before setupSpinnerFromAccount runs, so the spinner
                        // keeps its earlier contents.
                        if(accountType.equalsIgnoreCase("SAVING") || accountType.equalsIgnoreCase("CURRENT") || accountType.equalsIgnoreCase("OVERDRAFT"))
                        {
                            arrayList.add(accountObject);
                        }
                    }
                    setupSpinnerFromAccount(arrayList);
                }
                catch(Exception ignored)
                {
                }
            }
            else if(methodName.equalsIgnoreCase(NetworkActual.METHOD_GET_BT_POSTPAID_OUTSTANDING_AMT))
            {
                try
                {
                    // the nested objects arrive as JSON strings
                    String outstandingDetails = response.getString("BTOUTSTANDINGDETAILS");
                    // Each level is a string that holds JSON, parsed in turn:
                    // BTOUTSTANDINGDETAILS, then MFS (which gives REFID and BILLDETAILS), then
                    // BILLSUMMARY (which gives SESSIONSERVICEID and a BILLDETAILS array string).
                    String mfs = new JSONObject(outstandingDetails).getString("MFS");
                    JSONObject mfsObject = new JSONObject(mfs);
                    REFID = mfsObject.getString("REFID");
                    String billDetails = mfsObject.getString("BILLDETAILS");
                    String billSummary = new JSONObject(billDetails).getString("BILLSUMMARY");
                    JSONObject billSummaryObject = new JSONObject(billSummary);
                    usid = new JSONObject(billSummary).getString("SESSIONSERVICEID");

                    // third "key":"value" pair of the summary, without surrounding quotes
                    billSummaryArray = billSummary.split(",");
                    // Example: a summary {"A":"1","B":"2","K":"V",...} splits on commas to "K":"V"
                    // as its third piece. That splits on the colon to "V" with quotes, and the
                    // regex strips them to V. A summary with fewer than three pieces throws, and
                    // the catch leaves REFID and usid already updated but the list unchanged.
                    sessionServiceArray = billSummaryArray[2].split(":");
                    sessionService = sessionServiceArray[1].replaceAll("^\"|\"$", "");

                    JSONArray jArray = new JSONArray(billSummaryObject.getString("BILLDETAILS"));

                    // Each bill carries the summary's SESSIONSERVICEID as its usid, which the
                    // confirm handler later sends.
                    breakdowns_new.clear();
                    for(int i = 0;  i<jArray.length(); i++)
                    {
                        JSONObject jobj = jArray.getJSONObject(i);
                        String BILLDATE = jobj.getString("BILLDATE");
                        String BILLNO = jobj.getString("BILLNO");
                        String DUEDATE = jobj.getString("DUEDATE");
                        String BILLAMOUNT = jobj.getString("BILLAMOUNT");
                        String BILLOUTSTANDING = jobj.getString("BILLOUTSTANDING");
                        BILLDETAILS billdetail = new BILLDETAILS(BILLDATE, BILLNO, DUEDATE, BILLAMOUNT, BILLOUTSTANDING, usid);
                        breakdowns_new.add(billdetail);
                    }
                    // The screen switches to the bill list only if every bill entry parsed without
                    // error.
                    setupRecyclerView(breakdowns_new);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
            else if(methodName.equalsIgnoreCase(NetworkActual.METHOD_BT_POSTPAID_PAYMENT))
            {
                // ResponseCode "00" gives the success text, and any other code gives the failure
                // text. A missing field makes getString throw, so the acknowledgement screen is
                // skipped and an alert is shown.
                try {
                    String refNo = response.getString("ReferenceNumber");
                    String respCode = response.getString("ResponseCode");
                    // The result is discarded, but the call still throws when ResponseDesc is
                    // absent, so the field is required.
                    response.getString("ResponseDesc");
                    String msg = respCode.equalsIgnoreCase("00") ? "Transaction Successful" : "Transaction failed";
                    Master.startAcknowledgementAct_frombillerRecharge(activity, refNo, respCode, response.getString("REMITTERACC"),
                            response.getString("TXNAMT"), response.getString("MinistatementData"), response.getString("LastTime"),
                            response.getString("MSGSTAT"),"BT Postpaid", msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    showAlertdialogwithoutok("Unable to confirm the transaction status. Please check your account statement before trying again.");
                }
            }
        }
    }

    /**
     * Copies the accounts and puts the placeholder first, which is the reason spinner positions
     * sit one above list indexes.
     */
    private static void setupSpinnerFromAccount(ArrayList<AccountObject> arrayList)
    {
        myAccountsList = new ArrayList<>(arrayList);
        ArrayList<String> strings = new ArrayList<>();
        strings.add("Select account number");
        for(AccountObject accountObject : myAccountsList)
        {
            strings.add(accountObject.getAccountNo());
        }

        Master.setupSpinnerWithData(activity, spinner_from_account, strings);
    }

    /**
     * Scratch values written by the outstanding-amount branch of handleResponse. sessionService is
     * public for reading elsewhere.
     */
    static String[] billSummaryArray;
    static String[] sessionServiceArray;
    static String usid;
    public static String sessionService;

    /**
     * Swaps the entry view for the bill list and the confirm button. Each call creates a new
     * adapter and a new click listener, replacing the earlier ones.
     */
    private static void setupRecyclerView(final ArrayList<BILLDETAILS> arrayList)
    {
        title.setText("Select Bill");
        view_submit.setVisibility(View.GONE);
        submit.setVisibility(View.GONE);
        recycler.setVisibility(View.VISIBLE);
        confirm.setVisibility(View.VISIBLE);
        adapter = new AdapterBTBillPaySelectBill_New(Master.getContext(), breakdowns_new);
        recycler.setLayoutManager(new LinearLayoutManager(Master.getContext()));
        recycler.setHasFixedSize(true);
        recycler.setAdapter(adapter);

        confirm.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Read again, trimmed the same way as in validateMobileNumber.
                mobileNo = mobile_number.getText().toString().trim();

                AdapterBTBillPaySelectBill_New.getSelectedItemPosition();

                // Only the first checked bill is paid. Its outstanding amount is sent as the payment
                // amount.
                if (AdapterBTBillPaySelectBill_New.checkedBillArray.size() == 0) {
                    showAlertdialogwithoutok("Select a bill from above list");
                }
                else
                {
                    try {
                        // fromAccountNo comes from the last passing validateMobileNumber call. The
                        // payment amount is always the bill's full outstanding amount.
                        Bundle extras = new Bundle();
                        extras.putString("transactionMode", "quick");
                        extras.putString("billno", AdapterBTBillPaySelectBill_New.checkedBillArray.get(0).getBILLNO()); // Bill number to be paid
                        extras.putString("duedate", AdapterBTBillPaySelectBill_New.checkedBillArray.get(0).getDUEDATE()); // Due date of the bill
                        extras.putString("billamount", AdapterBTBillPaySelectBill_New.checkedBillArray.get(0).getBILLAMOUNT()); // Bill amount
                        extras.putString("outstandingamt", AdapterBTBillPaySelectBill_New.checkedBillArray.get(0).getBILLOUTSTANDING()); // Outstanding amount of the bill
                        extras.putString("paymentamt", AdapterBTBillPaySelectBill_New.checkedBillArray.get(0).getBILLOUTSTANDING()); // Amount to be paid
                        extras.putString("methodName", NetworkActual.METHOD_GET_BT_POSTPAID_OUTSTANDING_AMT);
                        extras.putString("usid", AdapterBTBillPaySelectBill_New.checkedBillArray.get(0).getUSID()); // Session service ID
                        extras.putString("fromAccountNo", fromAccountNo); // Source account number from which payment is made

                        // Log the details for debugging
                        Log.d("PaymentRequest", "transactionMode: " + extras.getString("transactionMode"));
                        Log.d("PaymentRequest", "billno: " + extras.getString("billno"));
                        Log.d("PaymentRequest", "duedate: " + extras.getString("duedate"));
                        Log.d("PaymentRequest", "billamount: " + extras.getString("billamount"));
                        Log.d("PaymentRequest", "outstandingamt: " + extras.getString("outstandingamt"));
                        Log.d("PaymentRequest", "paymentamt: " + extras.getString("paymentamt"));
                        Log.d("PaymentRequest", "methodName: " + extras.getString("methodName"));

                        Log.d("PaymentRequest", "usid: " + extras.getString("usid"));
                        Log.d("PaymentRequest", "fromAccountNo: " + extras.getString("fromAccountNo"));

                        // Navigate to the payment confirmation screen with the extras
                        Master.showPaymentConfirmationAct(activity, extras, "fundTrans");
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("PaymentRequestError", "Error while logging the payment request: " + e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Static getters let other classes read the number and the REFID from the latest replies.
     */
    public static String getMobileNo()
    {
        return mobileNo;
    }

    public static String getREFID()
    {
        return REFID;
    }


    /**
     * Restores the number entry view and leaves the typed number and the account choice as they
     * were. The catch ignores the error when the views are still null because onCreate has not
     * run.
     */
    public static void setupForBlank()
    {
        try
        {
            view_submit.setVisibility(View.VISIBLE);
            submit.setVisibility(View.VISIBLE);
            recycler.setVisibility(View.GONE);
            confirm.setVisibility(View.GONE);
            title.setText("Postpaid");
        }
        catch(Exception ignored)
        {

        }
    }

    @Override
    public void onBackPressed()
    {
        // While the bill list is showing, back returns to number entry instead of closing the
        // screen.
        if(view_submit.getVisibility() == View.GONE)
        {
            setupForBlank();
        }
        else
            super.onBackPressed();
    }
}
