/*
 * Lets the user move money between two of their own accounts. onCreate wires the views into static
 * fields and requests the customer's registered accounts. The static handleResponse receives that
 * reply and fills two spinners: the From spinner lists only debit-eligible accounts and the To
 * spinner lists every account. On submit, validate checks the choices and amount, copies them into
 * static fields, and performTransaction packs them into a Bundle for the payment confirmation
 * step. The amount field's TextWatcher limits input to at most two decimal places.
 */
package com.quavavia.drukpay.UI.Activities.Home.Ownlink;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.quavavia.drukpay.Network.APICall;
import com.quavavia.drukpay.Network.NetworkActual;
import com.quavavia.drukpay.R;
import com.quavavia.drukpay.UI.Activities.Home.Accounts.AccountObject;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.BaseActivity;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.Master;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class OwnLinkHomeAct extends BaseActivity {

    TextView title;
    static Activity activity;
    /**
     * spinner_from_account1 is the From (debit) account and spinner_from_account2 is the To
     * (beneficiary) account.
     */
    static Spinner spinner_from_account1, spinner_from_account2;
    /**
     * Debit-eligible accounts only; this list feeds the From spinner.
     */
    static ArrayList<AccountObject> arrayList = new ArrayList<AccountObject>();
    /**
     * Every account in the reply, whatever its type; this list feeds the To spinner.
     */
    static ArrayList<AccountObject> arrayList2 = new ArrayList<AccountObject>();
    static View submit;

    static EditText et_remark, et_amount;
    /**
     * Written by validate and read by performTransaction. The two calls always run one after the
     * other, so these fields hold the values of the latest submit.
     */
    static String transAmount, fromAccountNo, remark, benefAcNo;

    /**
     * Runs only while an instance is alive and only for the registered-accounts method name;
     * replies of any other type are ignored.
     */
    public static void handleResponse(JSONObject response, String reqType) {
        if (activity != null) {
            if (reqType.equalsIgnoreCase(NetworkActual.METHOD_GET_ALL_REGISTERED_ACCOUNTS)) {
                try {
                    // Fresh lists on each reply, so a repeated reply replaces the accounts instead
                    // of appending duplicates.
                    arrayList = new ArrayList<>();
                    arrayList2 = new ArrayList<>();
                    JSONArray jsonArray = response.getJSONArray("CustomerDetails");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        AccountObject accountObject = new AccountObject();
                        accountObject.setAccountNo(jsonArray.getJSONObject(i).getString("ACCOUNTNUMBER"));
                        accountObject.setMobileNumber(jsonArray.getJSONObject(i).getString("MOBILENUMBER"));
                        accountObject.setAccountType(jsonArray.getJSONObject(i).getString("ACCOUNTTYPE"));
                        accountObject.setCurrencyCode(jsonArray.getJSONObject(i).getString("CCY"));
                        accountObject.setAccountStatus(jsonArray.getJSONObject(i).getString("STATUS"));
                        accountObject.setCustomerId(jsonArray.getJSONObject(i).getString("CUSTOMERID"));

                        arrayList2.add(accountObject);

                        // only these account types may be debited
                        String type = jsonArray.getJSONObject(i).getString("ACCOUNTTYPE");
                        if (type.equalsIgnoreCase("SAVING") || type.equalsIgnoreCase("CURRENT") || type.equalsIgnoreCase("OVERDRAFT")) {
                            arrayList.add(accountObject);
                        }
                    }

                    // The spinners are filled only after the whole array has parsed. If any entry
                    // lacks a key, the catch below runs and the spinners keep their previous
                    // contents.
                    setupSpinner1(arrayList, spinner_from_account1);
                    setupSpinner2(arrayList2, spinner_from_account2);


                } catch (Exception e) {
                    // Covers a missing "CustomerDetails" array or a missing field in any entry.
                    Log.e("handleResponse", "accounts reply", e);
                    showAlertdialogwithoutok("Unable to load accounts");
                }
            }
        }
    }

    /**
     * Appends three fixed sample accounts of type "Savings" to the given list.
     */
    private static void addDummyData(ArrayList<AccountObject> arrayList) {
        AccountObject accountObject = new AccountObject();
        accountObject.setAccountNo("123456777");
        accountObject.setMobileNumber("4563215");
        accountObject.setAccountType("Savings");
        accountObject.setCurrencyCode("Nu.");
        accountObject.setAccountStatus("Active");
        accountObject.setCustomerId("1256325");
        arrayList.add(accountObject);

        AccountObject accountObject1 = new AccountObject();
        accountObject1.setAccountNo("123456788");
        accountObject1.setMobileNumber("4563215");
        accountObject1.setAccountType("Savings");
        accountObject1.setCurrencyCode("Nu.");
        accountObject1.setAccountStatus("Active");
        accountObject1.setCustomerId("1256325");
        arrayList.add(accountObject1);

        AccountObject accountObject2 = new AccountObject();
        accountObject2.setAccountNo("123456799");
        accountObject2.setMobileNumber("4563215");
        accountObject2.setAccountType("Savings");
        accountObject2.setCurrencyCode("Nu.");
        accountObject2.setAccountStatus("Active");
        accountObject2.setCustomerId("1256325");
        arrayList.add(accountObject2);
    }


    /**
     * Both spinners get the same layout. Index 0 is a placeholder followed by one account number
     * per entry, so three accounts give four items.
     */
    private static void setupSpinner1(ArrayList<AccountObject> arrayList, Spinner spin) {
        ArrayList<String> array = new ArrayList<>();
        // validate compares against this text case-insensitively ("Select Account Number"), so
        // choosing the placeholder counts as no selection.
        array.add("Select account number");
        for (AccountObject ac : arrayList) {
            array.add(ac.getAccountNo());
        }
        Master.setupSpinnerWithData(activity, spin, array);
    }

    private static void setupSpinner2(ArrayList<AccountObject> arrayList, Spinner spin) {
        ArrayList<String> array = new ArrayList<>();
        array.add("Select account number");
        for (AccountObject ac : arrayList) {
            array.add(ac.getAccountNo());
        }
        Master.setupSpinnerWithData(activity, spin, array);
    }

    /**
     * Fixes the transfer as an intra-bank transfer with an empty payee name and the "ownLink"
     * flag, and leaves the rest of the flow to the confirmation screen.
     */
    private static void performTransaction() {
        Bundle bundle = new Bundle();
        bundle.putString("transactionMode", "quick");
        bundle.putString("benefAcNo", benefAcNo);
        bundle.putString("transAmount", transAmount);
        bundle.putString("fromAccountNo", fromAccountNo);
        bundle.putString("remark", remark);
        bundle.putString("payeeName", "");
        bundle.putString("bankCode", "1030");
        bundle.putString("ownLink", "ownLink");
        bundle.putString("methodName", NetworkActual.METHOD_FUND_TRANSFER_INTRA);

        // "fundTrans" is passed as the last argument, next to the bundle.
        Master.showPaymentConfirmationAct(activity, bundle, "fundTrans");
        Log.e("showPayment", "start7");
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_own_link_home_new);

        activity = this;
        spinner_from_account1 = findViewById(R.id.spinner_from_account1);
        spinner_from_account2 = findViewById(R.id.spinner_from_account2);

        title = findViewById(R.id.title);
        title.setText("Own link Account Transfer");

        submit = findViewById(R.id.submit);
        et_remark = findViewById(R.id.et_remark);
        et_amount = findViewById(R.id.et_amount);
        // Limits the amount to at most two digits after the decimal point. Deleting text from the
        // Editable here fires this watcher again with the shortened text.
        et_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                String userInput = s.toString();
                // A leading dot is removed at once, so the field never starts with ".".
                if (userInput.startsWith(".")) {
                    s.delete(0, 1);
                } else if (userInput.contains(".")) {
                    // With a dot, the total length may reach 10 characters, including the dot and
                    // decimals.
                    et_amount.setFilters(new InputFilter[]{
                            new InputFilter.LengthFilter(10)
                    });
                        /* handle value after the dot */
                    int dotPos = userInput.indexOf(".");
                    // Example: "12.345" has its dot at index 2, and 6 - 2 - 1 = 3 digits follow
                    // it, so everything from index 5 is deleted, leaving "12.34".
                    if (userInput.length() - dotPos - 1 > 2) {
                            /* delete value after dot if length > 2 */
                        s.delete(dotPos + 3, s.length());
                    }
                } else {
                    // Without a dot, at most 8 characters are accepted.
                    et_amount.setFilters(new InputFilter[]{
                            new InputFilter.LengthFilter(8)
                    });
                }
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validate();
            }
        });

        // The accounts request is sent without a connectivity check, and no progress dialog is
        // shown.
        APICall.testGetAllRegisteredAccounts(this);

        Master.getTestMode();

    }

    @Override
    protected void onDestroy() {
        // Clears the statics only if they still refer to this instance, so a newer instance's
        // views are not wiped by an older instance being destroyed.
        if (activity == this) {
            activity = null;
            spinner_from_account1 = null;
            spinner_from_account2 = null;
            submit = null;
            et_remark = null;
            et_amount = null;
        }
        super.onDestroy();
    }


    /**
     * The checks run in order and stop at the first failure, so only one alert is shown per
     * submit.
     */
    private void validate() {
        String transAmount = et_amount.getText().toString().trim();
        String from = "";
        String to = "";

        // getSelectedItem can be null when a spinner has no items. The exception is caught and
        // leaves the value empty, which then fails the check below.
        try {
            from = spinner_from_account1.getSelectedItem().toString();
        } catch (Exception e) {
        }
        try {
            to = spinner_from_account2.getSelectedItem().toString();
        } catch (Exception e) {
        }
        if (from.length() == 0 || from.equalsIgnoreCase("Select Account Number")) {
            showAlertdialogwithoutok("Select Account Number");
        } else if (to.length() == 0 || to.equalsIgnoreCase("Select Account Number")) {
            showAlertdialogwithoutok("Select To account number");
        } else if (transAmount.length() == 0) {
            showAlertdialogwithoutok("Amount cannot be empty");
        } else if (Float.parseFloat(transAmount) == 0) {
            showAlertdialogwithoutok("Amount can't be zero");
        } else if (from.equals(to)) {
            showAlertdialogwithoutok("From account number cannot be same as To account number");
        } else {
            // The local transAmount hides the static field of the same name, so "this." is needed
            // to write the static that performTransaction reads.
            this.benefAcNo = to;
            this.transAmount = transAmount;
            this.fromAccountNo = from;
            this.remark = et_remark.getText().toString().trim();
            performTransaction();
            Log.e("validatex", from);
            Log.e("validatex2", to);
        }
    }
}
