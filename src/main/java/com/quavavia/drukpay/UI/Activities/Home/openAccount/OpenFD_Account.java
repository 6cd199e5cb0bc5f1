/*
 * Form for opening an FD account funded from one of the customer's registered accounts. onCreate
 * stores the instance and the spinner in static fields and requests the registered accounts. The
 * static handleResponse keeps only SAVING, CURRENT and OVERDRAFT accounts and fills the spinner
 * after a placeholder entry. Submit runs validate, which checks the account choice, amount and
 * months in that order and shows an alert for the first one that is missing.
 */
package com.quavavia.drukpay.UI.Activities.Home.openAccount;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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

public class OpenFD_Account extends BaseActivity {

    /**
     * Static so the network callback can fill it; onDestroy clears it together with activity.
     */
    static Spinner accountlist;
    TextView title;
    static Activity activity;
    Button submit, cancel;
    EditText amount,months;

    static ArrayList<AccountObject> arrayList = new ArrayList<>();
    /**
     * A spinner position, so it counts the placeholder at index 0.
     */
    static int selectedFromAccount = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_fd_account);
        activity = this;

        accountlist = findViewById(R.id.spinner_from_account);
        title = findViewById(R.id.title);
        title.setText("Opening FD Account");
        submit = findViewById(R.id.submit);
        cancel = findViewById(R.id.cancel_btn);
        amount = findViewById(R.id.amount);
        months = findViewById(R.id.months);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validate();
            }
        });
        APICall.testGetAllRegisteredAccounts(activity);

    }

    @Override
    protected void onDestroy() {
        // Only the instance that last registered clears the static fields, so a newer instance
        // keeps getting replies.
        if (activity == this) {
            activity = null;
            accountlist = null;
        }
        super.onDestroy();
    }


    /**
     * Replies that arrive after onDestroy are dropped because activity is null. The dialog is
     * hidden for every method name, not only for the accounts reply.
     */
    public static void handleResponse(JSONObject jsonObject, String calledMethodName) {
        if (activity == null) {
            return;
        }
        BaseActivity.hideProgressDialog();
        if (calledMethodName.equalsIgnoreCase(NetworkActual.METHOD_GET_ALL_REGISTERED_ACCOUNTS)) {
            try {
                arrayList = new ArrayList<>();

                JSONArray customerArray = jsonObject.getJSONArray("CustomerDetails");
                for (int i = 0; i < customerArray.length(); i++) {
                    AccountObject accountObject = new AccountObject();
                    accountObject.setAccountNo(customerArray.getJSONObject(i).getString("ACCOUNTNUMBER"));
                    accountObject.setMobileNumber(customerArray.getJSONObject(i).getString("MOBILENUMBER"));
                    accountObject.setAccountType(customerArray.getJSONObject(i).getString("ACCOUNTTYPE"));
                    accountObject.setCurrencyCode(customerArray.getJSONObject(i).getString("CCY"));
                    accountObject.setAccountStatus(customerArray.getJSONObject(i).getString("STATUS"));
                    accountObject.setCustomerId(customerArray.getJSONObject(i).getString("CUSTOMERID"));
                    String AcntType =customerArray.getJSONObject(i).getString("ACCOUNTTYPE");
                    // Accounts of any other type are parsed but not listed; for example, an entry
                    // typed "LOAN" is skipped.
                    if(AcntType .equalsIgnoreCase("SAVING")||AcntType.equalsIgnoreCase("CURRENT")
                           ||AcntType.equalsIgnoreCase("OVERDRAFT")) {
                        arrayList.add(accountObject);
                    }
                }
                setupSpinnerFromAccount(arrayList);
            } catch (Exception e) {
                // Any exception, including one missing key in a single entry, discards every
                // parsed account and leaves the spinner with only its placeholder.
                setupWithOriginalAccount();
            }
        }

    }

    public void validate() {
        // Position 0 is the placeholder and -1 means nothing is selected, so both count as no
        // account chosen.
        selectedFromAccount = accountlist.getSelectedItemPosition();
        if (selectedFromAccount <= 0) {
            showAlertdialogwithoutok("Select Account Number");
        } else if (amount.getText().toString().trim().isEmpty()) {
            showAlertdialogwithoutok("Amount should be greater or equal to 1000.00");
        }
        else if(months.getText().toString().isEmpty()){
            showAlertdialogwithoutok("Minimum period should be 3 months and maximum period is 10 years");
        }

    }
    /**
     * The placeholder always sits at index 0, so spinner position i maps to filtered account i -
     * 1; for example, position 2 picks the second listed account.
     */
    private static void setupSpinnerFromAccount(ArrayList<AccountObject> accountObjectArrayList) {
        ArrayList<String> fromAccountList = new ArrayList<>();
        fromAccountList.add("Select Account Number");
        for (AccountObject object :
                accountObjectArrayList) {
            fromAccountList.add(object.getAccountNo());
        }
        // Reached only while activity is set, and accountlist is cleared together with activity,
        // so both are present here.
        Master.setupSpinnerWithData(activity, accountlist, fromAccountList);

    }

    /**
     * Used when the accounts reply fails to parse, leaving the spinner with only its placeholder.
     */
    private static void setupWithOriginalAccount() {
        arrayList = new ArrayList<>();
        setupSpinnerFromAccount(arrayList);
    }

}
