/*
 * Lets a user pick a debit account and a postpaid mobile number, fetches the outstanding amount
 * for that number, and passes it to a confirmation screen. onCreate wires the views and requests
 * the registered accounts. The static handleResponse routes each network reply by method name: the
 * account list fills the spinner, the outstanding amount opens TashiCellConfirmationAct, and a
 * payment reply opens the acknowledgement screen. Submit runs validateMobileNumber, which stores
 * mobileNo and fromAccountNo in static fields before requesting the amount, so the later callback
 * can forward them. The contact picker fills the number field through onActivityResult and
 * setContactData.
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

/**
 * Postpaid bill screen. Views and selections are static so the static handleResponse callback can
 * reach them; the activity field points at the most recently created instance until it is destroyed.
 */
public class TashiCellPostpaidAct extends BaseActivity {
    static Activity activity;
    static ImageView rb_mobile;
    static View submit;
    /**
     * Starts as "benef" and is set to "mobile" when the contact icon is tapped.
     */
    static String paymentMethod = "benef";
    static EditText mobile_number;
    TextView title;
    static ArrayList<AccountObject> arrayList = new ArrayList<>();
    static ArrayList<AccountObject> myAccountsList = new ArrayList<>();
    /**
     * Raw spinner position, where 0 is the placeholder row, so account index is this value minus
     * one; -1 until the spinner reports a selection.
     */
    static int selectedFromAccount = -1;
    static Spinner spinner_from_account;
    /**
     * Captured on submit and read later by handleResponse when the outstanding amount arrives, so
     * it must be set before the amount request is sent.
     */
    static String fromAccountNo = "";
    static String mobileNo = "";

    /**
     * Ignores every reply while no instance is live; the method name is compared
     * case-insensitively to pick the branch.
     */
    public static void handleResponse(JSONObject resp, String method) {
        if (activity != null) {
            if (method.equalsIgnoreCase(NetworkActual.METHOD_TASHICELL_POSTPAID_PAYMENT)) {
                try {
                    String refNumber = resp.getString("ReferenceNumber");
                    String responseCode = resp.getString("ResponseCode");
                    // A reply lacking this key throws here, so the whole payment reply goes to the
                    // catch and shows the error toast.
                    resp.getString("ResponseDesc");

                    String messageStatus = "Transaction failed";
                    // Only code "00" counts as success; any other code still opens the
                    // acknowledgement screen, but with the failure message.
                    if (responseCode.equalsIgnoreCase("00")) {
                        messageStatus = "Transaction Successful";

                    }

                    Master.startAcknowledgementAct_frombillerRecharge(activity,
                            refNumber,
                            responseCode,
                            resp.getString("REMITTERACC"),
                            resp.getString("TXNAMT"),
                            resp.getString("MinistatementData"),
                            resp.getString("LastTime"),
                            resp.getString("MSGSTAT"),
                            "TashiCell Postpaid",
                            messageStatus);

                } catch (Exception e) {
                    e.printStackTrace();
                    Master.showErrorToast();
                }
            } else if (method.equalsIgnoreCase(NetworkActual.METHOD_GET_ALL_REGISTERED_ACCOUNTS)) {

                try {
                    // A fresh list per reply keeps repeated account replies from piling up
                    // duplicates.
                    arrayList = new ArrayList<>();
                    JSONArray arr = resp.getJSONArray("CustomerDetails");
                    for (int i = 0; i < arr.length(); i++) {
                        AccountObject accountObject = new AccountObject();
                        accountObject.setAccountNo(arr.getJSONObject(i).getString("ACCOUNTNUMBER"));
                        accountObject.setMobileNumber(arr.getJSONObject(i).getString("MOBILENUMBER"));
                        accountObject.setAccountType(arr.getJSONObject(i).getString("ACCOUNTTYPE"));
                        accountObject.setCurrencyCode(arr.getJSONObject(i).getString("CCY"));
                        accountObject.setAccountStatus(arr.getJSONObject(i).getString("STATUS"));
                        accountObject.setCustomerId(arr.getJSONObject(i).getString("CUSTOMERID"));

                        String accountType = arr.getJSONObject(i).getString("ACCOUNTTYPE");
                        // Only SAVING, CURRENT and OVERDRAFT accounts are kept, so spinner
                        // positions map onto this filtered list, not onto the raw array.
                        if (accountType.equalsIgnoreCase("SAVING") || accountType.equalsIgnoreCase("CURRENT") || accountType.equalsIgnoreCase("OVERDRAFT")) {
                            arrayList.add(accountObject);
                        }
                    }
                    setupSpinnerFromAccount(arrayList);

                } catch (Exception e) {
                }

            } else if (method.equalsIgnoreCase(NetworkActual.METHOD_TASHICELL_POSTPAID_OUTSTANDING_AMT)) {
                try {

                    String outstandingAmount = resp.getString("OutstandingAmount");

                    // Rounding applies only when the flag is on and the "RoundValue" preference is
                    // non-empty; a non-numeric value makes parseInt throw, which lands in the
                    // catch and shows the error toast.
                    if (Master.enableTashiRoundOff) {
                        String roundOffSetValue = Master.readPref("RoundValue");

                        if (roundOffSetValue.length() > 0) {
                            outstandingAmount = Master.roundOff(outstandingAmount,Integer.parseInt(roundOffSetValue));
                        }
                    }

                    // Forwards the number and account captured at submit, with the possibly
                    // rounded amount, to the confirmation screen.
                    activity.startActivity(new Intent(activity, TashiCellConfirmationAct.class)
                            .putExtra("method", NetworkActual.METHOD_TASHICELL_POSTPAID_OUTSTANDING_AMT)
                            .putExtra("postpaidno", mobileNo)
                            .putExtra("showExtraInput", "true")
                            .putExtra("fromAccountNo", fromAccountNo)
                            .putExtra("OutstandingAmount", outstandingAmount));
                } catch (Exception e) {
                    e.printStackTrace();
                    Master.showErrorToast();
                }
            }
        }
    }

    private static void hideDialogActual() {
        hideProgressDialog();
    }


    /**
     * Set true just before the contact picker opens and cleared after one handled pick, so only
     * that result is read as a contact.
     */
    static boolean forContact = true;
    /**
     * Set false when any activity result comes back without RESULT_OK.
     */
    static boolean showDialog = true;

    /**
     * Puts a placeholder at position 0 ahead of the account numbers, so position p maps to
     * myAccountsList index p-1. Example: accounts [A, B] give rows ["Select account number", A,
     * B], and row 2 resolves to index 1, which is B.
     */
    private static void setupSpinnerFromAccount(ArrayList<AccountObject> listAccounts) {
        myAccountsList = new ArrayList<>(listAccounts);
        ArrayList<String> presentableList = new ArrayList<>();
        presentableList.add("Select account number");


        for (AccountObject obj : myAccountsList) {
            presentableList.add(obj.getAccountNo());
        }

        Master.setupSpinnerWithData(activity,
                spinner_from_account,
                presentableList);
    }


    /**
     * Any exception is swallowed; for example, after onDestroy nulls mobile_number, setText
     * throws, and the exception is caught here.
     */
    public static void setupForBlank() {
        try {
            mobile_number.setText("");

        } catch (Exception e) {

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tashi_cell_postpaid_new);
        // Must be set before the accounts request, since handleResponse does nothing while
        // activity is null.
        activity = this;
        title = findViewById(R.id.title);
        title.setText("TashiCell Services");
        mobile_number = findViewById(R.id.mobile_number);
        submit = findViewById(R.id.submit);

        rb_mobile = findViewById(R.id.rb_mobile);
        rb_mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paymentMethod = "mobile";
                mobile_number.setHint("Enter mobile number");
                Master.removeAsteriskInput(mobile_number);
                openContactPicker();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateMobileNumber();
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
        // The reply is parsed into the spinner by the registered-accounts branch of
        // handleResponse.
        APICall.testGetAllRegisteredAccounts(activity);

        if (Master.getTestMode()) {
            mobile_number.setText("77000000");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static references only if this instance is the current one, so destroying an
        // older instance leaves a newer one's views in place.
        if (activity == this) {
            activity = null;
            rb_mobile = null;
            submit = null;
            mobile_number = null;
            spinner_from_account = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The forContact flag and the contact picker's request code (REQUEST_PICK_CONTACT) mark a result as a
        // contact pick. The flag is cleared after one use.
        if (resultCode == RESULT_OK) {
            if (forContact && requestCode == Master.REQUEST_PICK_CONTACT) {
                setContactData(data);
                forContact(false);
            }

        } else {
            // A cancelled or failed result of any kind hides the progress dialog.
            showDialog = false;
            hideDialogActual();
        }
    }

    public static void setContactData(Intent data) {
        Cursor cursor = null;
        try {
            String phoneNo = "";
            String[] projection = new String[]{
                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME};
            Uri uri = data.getData();
            // Queries the picked contact's URI for its number and display name; only the number is
            // read below.
            cursor = activity.getContentResolver().query(uri, projection,
                    null, null, null);
            if (cursor != null) {
                // The return value of moveToFirst is not checked; if there are no rows, getString
                // throws and the catch shows the alert.
                cursor.moveToFirst();

                int phoneIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);

                phoneNo = cursor.getString(phoneIndex);
                phoneNo = phoneNo.replaceAll("\\s+", "");
                // Non-digits are stripped before the cut to 8 digits. A number with a country
                // prefix keeps its last 8 digits.
                phoneNo = getOnlyDigits(phoneNo);

                // Keep only the last 8 digits (local number without country code)
                if (phoneNo.length() > 8) {
                    // Example: the 11 digits "12345678901" become "45678901".
                    phoneNo = phoneNo.substring(phoneNo.length() - 8);

                }
                mobile_number.setText(phoneNo);
            }

        } catch (Exception e) {
            showAlertdialogwithoutok("Unable to load selected contact");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Removes every character outside 0-9; for example, "+1 (23)-4" becomes "1234", and an
     * all-symbol input becomes "".
     */
    public static String getOnlyDigits(String s) {
        Pattern pattern = Pattern.compile("[^0-9]");
        Matcher matcher = pattern.matcher(s);
        String number = matcher.replaceAll("");
        return number;
    }

    /**
     * Sets the flag before launching the picker, because onActivityResult accepts a pick only
     * while it is true.
     */
    private void openContactPicker() {
        forContact(true);
        Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, Uri.parse("content://contacts"));
        contactPickerIntent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        startActivityForResult(contactPickerIntent, Master.REQUEST_PICK_CONTACT);
    }

    public static void forContact(boolean contact) {
        forContact = contact;
    }

    /**
     * Checks run in order and stop at the first failure: placeholder selected, then empty number,
     * then missing "77" prefix, then length not 8, then no account chosen. Only then is the amount
     * request sent. Example: "77123456" passes, while "7712345" fails on length.
     */
    private void validateMobileNumber() {

        mobileNo = mobile_number.getText().toString().trim();
        if (selectedFromAccount > 0) {
            // Updates fromAccountNo only for a real account row; otherwise the previous value
            // stays.
            fromAccountNo = myAccountsList.get(selectedFromAccount - 1).getAccountNo();
        }
        // getSelectedItem is null when the spinner has no adapter data yet, such as before the
        // accounts reply arrives.
        if (spinner_from_account.getSelectedItem() == null || spinner_from_account.getSelectedItem().toString().equalsIgnoreCase("Select Account Number")) {
            showAlertdialogwithoutok("Select Account Number");
        } else if (mobileNo.length() == 0) {
            showAlertdialogwithoutok("Enter a valid Tashicell mobile number");
        } else if (!mobileNo.startsWith("77")) {
            showAlertdialogwithoutok("Enter a valid Tashicell mobile number");
        } else if (mobileNo.length() != 8) {
            showAlertdialogwithoutok("Enter a valid Tashicell mobile number");
        } else if (selectedFromAccount <= 0) {
            showAlertdialogwithoutok("Select Account Number");
        } else {
            APICall.testGetTashicellPostpaidOutstandingAmt(activity, mobileNo);

        }
    }
}
