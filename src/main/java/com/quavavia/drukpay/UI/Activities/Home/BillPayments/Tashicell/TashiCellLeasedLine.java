/*
 * Lets the user pick a debit account and enter a 9-digit TashiCell leased-line number, either
 * typed or taken from a contact. A valid submission then requests the outstanding amount. The
 * static handleResponse takes network replies for three methods. The registered-accounts reply
 * fills the account spinner. The outstanding-amount reply opens TashiCellConfirmationAct with
 * showExtraInput "true". The payment reply opens the acknowledgement screen with a success or
 * failure status. State lives in static fields so these static handlers reach the latest instance,
 * and validate must set mobileNo and fromAccountNo before the outstanding-amount reply reads them.
 */
package com.quavavia.drukpay.UI.Activities.Home.BillPayments.Tashicell;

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

import com.quavavia.drukpay.Network.APICall;
import com.quavavia.drukpay.Network.NetworkActual;
import com.quavavia.drukpay.R;
import com.quavavia.drukpay.UI.Activities.Home.Accounts.AccountObject;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.BaseActivity;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.Master;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class TashiCellLeasedLine extends BaseActivity {
    /**
     * Static references let handleResponse, setupForBlank and setContactData reach the latest
     * instance's screen and views.
     */
    static Activity activity;
    static EditText mobile_number;
    /**
     * Accounts of type SAVING, CURRENT or OVERDRAFT from the last registered-accounts reply;
     * myAccountsList is the copy that matches spinner positions.
     */
    static ArrayList<AccountObject> arrayList = new ArrayList<>();
    static ArrayList<AccountObject> myAccountsList = new ArrayList<AccountObject>();
    static View submit;
    static Spinner spinner_from_account;
    /**
     * Spinner position: 0 is the placeholder, and -1 means no position has been reported yet.
     */
    static int selectedFromAccount = -1;
    /**
     * Written by validate and read by handleResponse when the outstanding amount arrives, so they
     * must still hold the submitted values.
     */
    static String fromAccountNo = "";
    static String mobileNo = "";
    static ImageView rb_mobile;
    static String paymentMethod = "benef";
    /**
     * Set before the contact picker starts and cleared once a contact is read, so onActivityResult
     * treats only picker results as contacts.
     */
    static boolean forContact = true;
    static boolean showDialog = true;
TextView title;

    /**
     * Dispatches on the request method and does nothing while activity is null. Each branch
     * catches its own failures, so a bad reply ends in a printed trace or an alert.
     */
    public static void handleResponse(JSONObject json, String url) {
        if (activity != null) {
            if (url.equalsIgnoreCase(NetworkActual.METHOD_TASHICELL_LEASEDLINE_PAYMENT)) {
                try {
                    String ReferenceNumber = json.optString("ReferenceNumber");
                    String ResponseCode = json.optString("ResponseCode");
                    String ResponseDesc = json.optString("ResponseDesc");

                    String status = "";
                    // Only response code "00" counts as success. The acknowledgement screen
                    // receives the reply's fields along with this status text.
                    if (ResponseCode.equalsIgnoreCase("00")) {
                        status = "Transaction Successful";
                    } else {
                        status = "Transaction failed";
                    }
                    Master.startAcknowledgementAct_frombillerRecharge(activity,
                            ReferenceNumber,
                            ResponseCode,
                            json.optString("REMITTERACC"),
                            json.optString("TXNAMT"),
                            json.optString("MinistatementData"),
                            json.optString("LastTime"),
                            json.optString("MSGSTAT"),
                            "TashiCell LeasedLine",
                            status);
                } catch (Exception ignore) {
                    ignore.printStackTrace();
                }
            } else if (url.equalsIgnoreCase(NetworkActual.METHOD_GET_ALL_REGISTERED_ACCOUNTS)) {
                try {
                    // The list is replaced rather than appended, so a repeated reply does not
                    // duplicate accounts. A missing key in any entry throws, and the spinner is
                    // then not filled.
                    arrayList = new ArrayList<>();
                    JSONArray customerDetails = json.getJSONArray("CustomerDetails");
                    for (int i = 0; i < customerDetails.length(); i++) {
                        AccountObject object = new AccountObject();
                        object.setAccountNo(customerDetails.getJSONObject(i).getString("ACCOUNTNUMBER"));
                        object.setMobileNumber(customerDetails.getJSONObject(i).getString("MOBILENUMBER"));
                        object.setAccountType(customerDetails.getJSONObject(i).getString("ACCOUNTTYPE"));
                        object.setCurrencyCode(customerDetails.getJSONObject(i).getString("CCY"));
                        object.setAccountStatus(customerDetails.getJSONObject(i).getString("STATUS"));
                        object.setCustomerId(customerDetails.getJSONObject(i).getString("CUSTOMERID"));

                        String accountType = customerDetails.getJSONObject(i).getString("ACCOUNTTYPE");
                        // Only these three types are offered for debit; accounts of any other type
                        // are left out of the spinner.
                        if (accountType.equalsIgnoreCase("SAVING") ||
                                accountType.equalsIgnoreCase("CURRENT") ||
                                accountType.equalsIgnoreCase("OVERDRAFT")) {
                            arrayList.add(object);
                        }
                    }
                    setupSpinnerFromAccount(arrayList);
                } catch (Exception ignore) {
                    // The alert is shown only while the screen is still alive, since a dialog
                    // cannot be attached to a finishing or destroyed activity.
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        showAlertdialogwithoutok("Unable to load accounts");
                    }
                }
            } else if (url.equalsIgnoreCase(NetworkActual.METHOD_TASHICELL_LEASEDLINE_OUTSTANDING_AMT)) {
                try {

                    // Both keys are required; if either is missing, the alert is shown instead of
                    // opening the confirmation screen.
                    String OutstandingAmount = json.getString("OutstandingAmount");
                    String AccountId = json.getString("AccountId");
                    activity.startActivity(new Intent(activity, TashiCellConfirmationAct.class)
                            .putExtra("method", NetworkActual.METHOD_TASHICELL_LEASEDLINE_OUTSTANDING_AMT)
                            .putExtra("leasedLineNo", mobileNo)
                            .putExtra("showExtraInput", "true")
                            .putExtra("fromAccountNo", fromAccountNo)
                            .putExtra("OutstandingAmount", OutstandingAmount)
                            .putExtra("AccountId", AccountId));
                } catch (Exception ignore) {
                    showAlertdialogwithoutok("Unable to fetch outstanding amount");
                }
            }
        }
    }

    private static void hideDialogActual() {
        hideProgressDialog();
    }

    private static void setupSpinnerFromAccount(ArrayList<AccountObject> arrayList) {
        // The copy keeps spinner positions fixed even if arrayList is replaced later. Index 0 is
        // the placeholder, so spinner position p maps to myAccountsList.get(p - 1); position 2,
        // for example, is the second account.
        myAccountsList = new ArrayList<>(arrayList);
        ArrayList<String> accounts = new ArrayList<>();

        // 1st index
        accounts.add("Select account number");
        for (AccountObject object : myAccountsList) {
            accounts.add(object.getAccountNo());
        }

        Master.setupSpinnerWithData(activity, spinner_from_account, accounts);
    }

    /**
     * Clears the number field. Any exception, such as the field still being null because onCreate
     * has not run, is printed and ignored.
     */
    public static void setupForBlank() {
        try {
            mobile_number.setText("");
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tashi_cell_broadband_new);
        // Assigned before the accounts request so the static reply handler finds this instance.
        activity = this;
        title = findViewById(R.id.title);
        title.setText("TashiCell Services");
        final View submit = findViewById(R.id.submit);
        mobile_number = findViewById(R.id.mobile_number);
        rb_mobile = findViewById(R.id.rb_mobile);
        // Switches the input to mobile entry and opens the contact picker; onActivityResult writes
        // the chosen number into the field.
        rb_mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paymentMethod = "mobile";
                mobile_number.setHint("Enter Mobile Number");
                Master.removeAsteriskInput(mobile_number);
                openContactPicker();
            }
        });



        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validate();
            }
        });
        spinner_from_account = findViewById(R.id.spinner_from_account);
        spinner_from_account.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                selectedFromAccount = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });


        // The handleResponse branch for METHOD_GET_ALL_REGISTERED_ACCOUNTS fills the spinner from
        // this request's reply.
        APICall.testGetAllRegisteredAccounts(activity);


        if (Master.getTestMode()) {
            // Test mode prefills a number that passes validate: nine digits starting with 1.
            mobile_number.setText("100000000");
        }
    }

    private void openContactPicker() {
        forContact(true);
        Intent intent = new Intent(Intent.ACTION_PICK,
                Uri.parse("content://contacts"));
        intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        // onActivityResult reads a result as a contact only for this request code while the
        // forContact flag is set.
        startActivityForResult(intent, Master.REQUEST_PICK_CONTACT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK, whatever its request code, clears showDialog and hides the
        // progress dialog.
        if (resultCode == RESULT_OK) {
            if (forContact && requestCode == Master.REQUEST_PICK_CONTACT) {
                setContactData(data);
                forContact(false);
            }
        } else {
            showDialog = false;
            hideDialogActual();
        }
    }


    public static void forContact(boolean contact) {
        forContact = contact;
    }

    /**
     * Reads the phone number of the picked contact and writes a cleaned 9-digit form into the
     * input. Any failure shows an alert instead.
     */
    public static void setContactData(Intent data) {
        try {

            String[] projection = new String[]{
                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.Contacts.DISPLAY_NAME};


            Uri contactData = data.getData();
            Cursor c = activity.getContentResolver().query(contactData, projection, null, null, null);
            if (c != null) {
                try {
                    // The result of moveToFirst is not checked. An empty cursor makes getString
                    // throw, which ends in the alert.
                    c.moveToFirst();

                    String number = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    // Whitespace and then all other non-digits are removed, and the last 9 digits (a
                    // leased-line number's length) are kept. For example, "+975 190 000 451" becomes
                    // "+975190000451", then "975190000451", then "190000451".
                    number = number.replaceAll("\\s+", "");
                    number = getOnlyDigits(number);
                    if (number.length() > 9) {
                        number = number.substring(number.length() - 9);
                    }
                    mobile_number.setText(number);
                } finally {
                    c.close();
                }
            }
        } catch (Exception ignore) {
            showAlertdialogwithoutok("Unable to load selected contact");
        }
    }

    public static String getOnlyDigits(String s) {
        // Removes every character that is not 0 to 9, so "+975-17" becomes "97517". A string with
        // no digits becomes empty.
        Pattern pattern = Pattern.compile("[^0-9]");
        Matcher matcher = pattern.matcher(s);
        return matcher.replaceAll("");
    }

    /**
     * Runs its checks in order and shows the first failing message. Only when all checks pass is
     * the outstanding amount requested, using the static mobileNo and fromAccountNo.
     */
    private void validate() {
        mobileNo = mobile_number.getText().toString().trim();

        // Positions above 0 map to myAccountsList at the position minus one, which skips the
        // placeholder.
        if (selectedFromAccount > 0) {
            fromAccountNo = myAccountsList.get(selectedFromAccount - 1).getAccountNo();
        }

        // The comparison ignores case, so the placeholder "Select account number" matches.
        if (spinner_from_account.getSelectedItem() == null
                || spinner_from_account.getSelectedItem().toString().equalsIgnoreCase("Select Account Number")) {
            showAlertdialogwithoutok("Select Account Number");
        } else if (mobileNo.length() != 9) {
            showAlertdialogwithoutok("Enter a valid TashiCell Leased Line number");
        } else if (!(mobileNo.startsWith("1") || mobileNo.startsWith("9"))) {
            showAlertdialogwithoutok("Enter a valid TashiCell Leased Line number");
        } else if (selectedFromAccount <= 0) {
            showAlertdialogwithoutok("Select Account Number");
        } else {
            APICall.testGetTashicellLeasedLineOutstandingAmt(activity,mobileNo,fromAccountNo);
        }
    }
}
