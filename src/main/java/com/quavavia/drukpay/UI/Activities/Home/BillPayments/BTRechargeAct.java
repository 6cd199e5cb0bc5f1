/*
 * Lets the user top up a mobile number for the operator named in the "RechargeType" intent extra,
 * paying from one of their own accounts. onCreate sets up the views and input watchers, then asks
 * for the registered accounts; the reply comes back through the static handleResponse, which
 * filters the accounts and fills the account spinner. The number can be typed or picked from
 * contacts, in which case onActivityResult passes the picked contact to setContactData. On submit,
 * validate checks the account, number and amount, then forwards them to the payment confirmation
 * screen. Static fields hold the live instance and its views so the static callbacks can reach
 * them, and onDestroy clears them.
 */
package com.quavavia.drukpay.UI.Activities.Home.BillPayments;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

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

public class BTRechargeAct extends BaseActivity {

    /**
     * Static so that the static setContactData can write the picked number into it.
     */
    static EditText et_mobile_number;
    @BindView(R.id.et_amt)
    EditText et_amt;
    @BindView(R.id.submit)
    View submit;

    static ArrayList<AccountObject> arrayList = new ArrayList<>();
    static Activity activity;
    /**
     * Accounts shown in the spinner after the placeholder entry, so spinner position p (p > 0)
     * maps to index p - 1 here.
     */
    static ArrayList<AccountObject> myAccountsList = new ArrayList<>();
    /**
     * Raw spinner position, including the placeholder. It is -1 before any selection and 0 when
     * the placeholder is selected; validate treats both as "no account chosen".
     */
    static int selectedFromAccount = -1;
    static Spinner spinner_from_account;
    static String fromAccountNo = "";
    /**
     * Set to true just before the contact picker opens, so onActivityResult treats the next
     * successful result as a contact pick.
     */
    static boolean forContact = true;
    static String paymentMethod = "benef";
    static boolean showDialog = true;
    static ImageView rb_mobile;
    TextView Title, txtHeader;
    int position = 0;
    String operator = "";

    /**
     * Network callback for this screen. It only reacts to the registered-accounts method. It
     * rebuilds arrayList from the "CustomerDetails" array and hands it to the spinner setup. A
     * missing key or bad array element throws into the empty catch, which stops the loop before
     * the spinner is filled.
     */
    public static void handleResponse(final JSONObject obj, final String methodName) {


        // Responses that arrive when no instance is alive (activity is null) are dropped, because
        // the spinner views are gone.
        if (activity != null) {
            if (methodName.equalsIgnoreCase(NetworkActual.METHOD_GET_ALL_REGISTERED_ACCOUNTS)) {
                try {
                    arrayList = new ArrayList<>();
                    JSONArray array;
                    array = obj.getJSONArray("CustomerDetails");
                    for (int j = 0; j < array.length(); j++) {
                        AccountObject obj1 = new AccountObject();
                        obj1.setAccountNo(array.getJSONObject(j).getString("ACCOUNTNUMBER"));
                        obj1.setMobileNumber(array.getJSONObject(j).getString("MOBILENUMBER"));
                        obj1.setAccountType(array.getJSONObject(j).getString("ACCOUNTTYPE"));
                        obj1.setCurrencyCode(array.getJSONObject(j).getString("CCY"));
                        obj1.setAccountStatus(array.getJSONObject(j).getString("STATUS"));
                        obj1.setCustomerId(array.getJSONObject(j).getString("CUSTOMERID"));

                        String acType = array.getJSONObject(j).getString("ACCOUNTTYPE");
                        // Only SAVING, CURRENT and OVERDRAFT accounts, in any letter case, can be
                        // chosen as the paying account. Other types are parsed but not kept.
                        if (acType.equalsIgnoreCase("SAVING")
                                || acType.equalsIgnoreCase("CURRENT")
                                || acType.equalsIgnoreCase("OVERDRAFT")) {
                            arrayList.add(obj1);
                        }
                    }
                    setupSpinnerFromAccount(arrayList);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Static wrapper so the progress dialog can be hidden from static code paths.
     */
    private static void hideDialogActual() {
        BaseActivity.hideProgressDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static references are cleared only when the instance being destroyed is the current
        // one. A newer instance that has already replaced them keeps its own views.
        if (activity == this) {
            activity = null;
            et_mobile_number = null;
            spinner_from_account = null;
            rb_mobile = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_b_t_recharge_new);
        try {
            // operator decides the header text, the number prefix rule in the mobile watcher and
            // the checks in validate.
            operator = getIntent().getStringExtra("RechargeType");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Title = findViewById(R.id.title);
        txtHeader = findViewById(R.id.txtHeader);
        if (operator.equalsIgnoreCase("Bhutan Telecom")) {
            Title.setText("Mobile Recharge");
            txtHeader.setText("BT Recharge");
        } else if (operator.equalsIgnoreCase("TashiCell")) {
            Title.setText("Mobile Recharge");
            txtHeader.setText("TashiCell Recharge");
        } else {
            Title.setText("Recharge");
        }


        et_mobile_number = findViewById(R.id.et_mobile_number);
        // Binding runs after setContentView so that et_amt and submit can be found in the inflated
        // layout.
        ButterKnife.bind(this);
        // activity must be set before the accounts request below, and before any static callback
        // uses it.
        activity = this;
        rb_mobile = findViewById(R.id.rb_mobile);
        // The mobile icon switches the payment method to "mobile" and opens the contact picker.
        // The picked number comes back through onActivityResult.
        rb_mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(activity, "Select payee Mobile number", Toast.LENGTH_SHORT).show();
                paymentMethod = "mobile";
                et_mobile_number.setHint("Enter Mobile Number");
                Master.removeAsteriskInput(et_mobile_number);
                openContactPicker();
            }
        });

        et_amt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String amount = s.toString();
                // A leading dot is removed at once, so the amount always starts with a digit.
                if (amount.startsWith(".")) {
                    s.delete(0, 1);
                } else if (amount.contains(".")) {
                    // With a decimal point the field allows 10 characters; without one it allows
                    // 8.
                    et_amt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                    int dotPosition = amount.indexOf(".");
                    // More than two digits after the point are cut off. For example, "12.345" has
                    // its dot at index 2 and 3 digits after it, so the text is cut from index 5,
                    // which gives "12.34".
                    if (amount.length() - dotPosition - 1 > 2) {
                        dotPosition = dotPosition + 3;
                        s.delete(dotPosition, s.length());
                    }
                } else {
                    et_amt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                }
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validate();
            }
        });

        spinner_from_account = findViewById(R.id.spinner_from_account);
        spinner_from_account.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position counts the placeholder at 0, so the first real account is 1.
                selectedFromAccount = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        et_mobile_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String str = editable.toString();
                // The number is capped at 8 characters.
                if (str.length() > 8) {
                    editable.delete(8, editable.length());
                }
                String MobNumTashicell = "";
                // A first digit that does not match the operator's prefix (1 for Bhutan Telecom, 7
                // for TashiCell) is deleted. For example, typing "7" on the Bhutan Telecom screen
                // leaves the field empty.
                if (!str.isEmpty()) {
                    char firstLetter = str.charAt(0);
                    if (operator.equalsIgnoreCase("Bhutan Telecom") && firstLetter != '1') {
                        editable.replace(0, 1, MobNumTashicell);
                    } else if (firstLetter != '7' && operator.equalsIgnoreCase("TashiCell")) {
                        editable.replace(0, 1, MobNumTashicell);
                    } else {
                        MobNumTashicell = editable.toString();
                    }
                }
            }
        });
        // The accounts arrive later through handleResponse, which fills the spinner. Until then
        // only the empty spinner is shown.
        APICall.testGetAllRegisteredAccounts(activity);

        // Test mode pre-fills a sample number and the minimum amount of 10.
        if (Master.getTestMode()) {

            et_mobile_number.setText("12345678");
            et_amt.setText("10");
        }
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        // A successful result is read as contact data only while forContact is set. The flag is
        // then reset so later results are not read as contacts. A cancelled or failed result hides
        // the progress dialog instead.
        if (resultCode == Activity.RESULT_OK) {
            if (forContact) {
                setContactData(data);
                forContact(false);
            }
        } else {
            showDialog = false;
            hideDialogActual();
        }
    }

    public static void setContactData(Intent data) {
        Cursor cursor = null;
        try {
            String[] projection = new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.Contacts.DISPLAY_NAME};
            // The picked contact URI is queried for its phone number and display name. Only the
            // first row is read.
            cursor = activity.getContentResolver().query(data.getData(), projection, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                int column = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                // Whitespace and then all other non-digits are stripped, and the last 8 digits are
                // kept to drop a country prefix. For example, "+975 17 123 456" becomes
                // "+97517123456", then "97517123456" and then "17123456".
                String number = (cursor.getString(column)).replaceAll("\\s+", "");
                number = getOnlyDigits(number);
                if (number.length() > 8) {
                    int pos = number.length();
                    int start = pos - 8;
                    number = number.substring(start);
                }
                et_mobile_number.setText(number);
            }
        } catch (Exception e) {
            Toast.makeText(activity, "Unable to load selected contact", Toast.LENGTH_LONG).show();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Removes every character that is not 0-9. For example, "+975-17" becomes "97517".
     */
    public static String getOnlyDigits(String s) {
        Pattern p = Pattern.compile("[^0-9]");
        Matcher m = p.matcher(s);
        String number = m.replaceAll("");
        return number;
    }

    private void openContactPicker() {
        forContact(true);
        // The picker is limited to phone entries, so the returned URI points to a row that has a
        // NUMBER column.
        Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, Uri.parse("content://contacts"));
        contactPickerIntent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        startActivityForResult(contactPickerIntent, Master.REQUEST_PICK_CONTACT);
    }

    public static void forContact(boolean tf) {
        forContact = tf;
    }

    private void validate() {

        String destMobile = et_mobile_number.getText().toString();
        String amount = et_amt.getText().toString();

        // Maps the spinner position to the account list by skipping the placeholder. For example,
        // position 2 selects myAccountsList index 1.
        if (selectedFromAccount > 0) {
            fromAccountNo = myAccountsList.get(selectedFromAccount - 1).getAccountNo();
        }

        // The operator checks here use exact-case matching. An operator string that matches
        // neither branch skips straight to the account check below.
        if (operator.equals("Bhutan Telecom")) {

            // Checks run in order: account first, then an 8-digit number with the operator's
            // prefix, then the amount. The first failure shows its message and stops.
            if (spinner_from_account.getSelectedItem() == null
                    || spinner_from_account.getSelectedItem().toString().equalsIgnoreCase("Select Account Number")) {
                showAlertdialogwithoutok("Select Account Number");
                return;
            } else if (destMobile.length() != 8) {
                showAlertdialogwithoutok("Enter a valid Bhutan Telecom mobile number");
                return;
            } else if (!destMobile.startsWith("1")) {
                showAlertdialogwithoutok("Enter a valid Bhutan Telecom mobile number");
                return;
            } else {

                if (amount.length() == 0) {
                    showAlertdialogwithoutok("Enter amount");
                    return;
                } else if (Double.parseDouble(amount) < 10) {
                    showAlertdialogwithoutok("Enter recharge amount more than Nu: 10");
                    return;
                } else if (Double.parseDouble(amount) > 3000) {
                    showAlertdialogwithoutok("Enter recharge amount less than Nu: 3000");
                    return;
                }

            }
        } else if (operator.equals("TashiCell")) {


            if (spinner_from_account.getSelectedItem() == null
                    || spinner_from_account.getSelectedItem().toString().equalsIgnoreCase("Select Account Number")) {
                showAlertdialogwithoutok("Select Account Number");
                return;
            } else if (destMobile.length() != 8) {
                showAlertdialogwithoutok("Enter a valid Tashicell mobile number");
                return;
            } else if (!destMobile.startsWith("7")) {
                showAlertdialogwithoutok("Enter a valid Tashicell mobile number");
                return;
            } else {

                // Same amount range as the Bhutan Telecom branch.
                if (amount.length() == 0) {
                    showAlertdialogwithoutok("Enter amount");
                    return;
                } else if (Double.parseDouble(amount) < 10) {
                    showAlertdialogwithoutok("Enter recharge amount more than Nu: 10");
                    return;
                } else if (Double.parseDouble(amount) > 3000) {
                    showAlertdialogwithoutok("Enter recharge amount less than Nu: 3000");
                    return;
                }


            }
        }


        // Last guard for every operator: without a real account the spinner is opened for the
        // user. Otherwise the collected values go to the confirmation screen under the recharge
        // method name.
        if (selectedFromAccount <= 0) {
            showAlertdialogwithoutok("Select Account Number");
            spinner_from_account.performClick();
        } else {
            Bundle args = new Bundle();
            args.putString("mobileNumber", destMobile);
            args.putString("amount", amount);
            args.putString("operator", operator);
            args.putString("fromAccountNo", fromAccountNo);
            args.putString("methodName", NetworkActual.METHOD_BT_RECHARGE);
            Master.showPaymentConfirmationAct(activity, args, "fundTrans");
        }

    }


    /**
     * The placeholder is added first, which is why spinner positions are one higher than indices
     * into myAccountsList. myAccountsList is a new copy, so later changes to the passed list do
     * not shift the mapping.
     */
    private static void setupSpinnerFromAccount(ArrayList<AccountObject> arrayList) {
        myAccountsList = new ArrayList<>(arrayList);
        ArrayList<String> fromAccount = new ArrayList<String>();
        fromAccount.add("Select account number");
        for (AccountObject ao : myAccountsList) {
            fromAccount.add(ao.getAccountNo());
        }
        Master.setupSpinnerWithData(activity, spinner_from_account, fromAccount);
    }

}
