/*
 * Lets the user pick one of their own accounts as the source for opening a recurring deposit
 * account, then checks the entered amount and months. onCreate builds the form and asks APICall
 * for the registered accounts. The reply comes back through the static handleResponse, which keeps
 * only saving, current and overdraft accounts and fills the spinner after a placeholder entry. The
 * static fields exist so that static callback can reach the live screen, and onDestroy clears
 * them.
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

public class OpenRD_Account extends BaseActivity {
    TextView title;
    /**
     * Filtered accounts from the last response, in spinner order shifted by one, because spinner
     * position 0 is the placeholder.
     */
    static ArrayList<AccountObject> arrayList = new ArrayList<>();
    Button submit,cancel;
    static Spinner accountlist;
    /**
     * Last spinner position read by validate; -1 until the first submit.
     */
    static int selectedFromAccount = -1;
    EditText amount,months;
    /**
     * Live instance used by the static callbacks; null once that instance is destroyed, which
     * makes handleResponse a no-op.
     */
    static Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_rd_account);
        activity=this;
        title=findViewById(R.id.title);
        title.setText("Opening RD Account");
        submit=findViewById(R.id.submit);
        cancel=findViewById(R.id.cancel_btn);
        accountlist = findViewById(R.id.spinner_from_account);
        amount=findViewById(R.id.amount);
        months=findViewById(R.id.months);


        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validate();
            }
        });




        // Spinner contents arrive later through handleResponse; until then the spinner has no
        // entries.
        APICall.testGetAllRegisteredAccounts(activity);
    }

    /**
     * Checks run in order and stop at the first failure, each showing its message through
     * showAlertdialogwithoutok: account chosen, amount non-empty after trimming, months non-empty
     * without trimming. Passing all three only leaves selectedFromAccount set.
     */
    public void validate(){
        selectedFromAccount = accountlist.getSelectedItemPosition();
        // Position 0 is the placeholder and -1 means nothing is selected, so both are rejected.
        // With accounts A and B the spinner shows [placeholder, A, B], and position 2 maps to
        // arrayList index 1.
        if (selectedFromAccount <= 0) {
            showAlertdialogwithoutok("Select Account Number");
            return;
        }
        if(amount.getText().toString().trim().isEmpty()){
            showAlertdialogwithoutok("Amount should be 100 or greater than 100");
            return;
        }
        else if(months.getText().toString().isEmpty()){
            showAlertdialogwithoutok("Enter Months");
            return;
        }
    }


    /**
     * Static entry point for server replies, keyed by method name; responses for other methods are
     * ignored apart from hiding the progress dialog.
     */
    public static void handleResponse(JSONObject response, String method) {
        if (activity == null) {
            return;
        }
        hideProgressDialog();
        if (method.equalsIgnoreCase(NetworkActual.METHOD_GET_ALL_REGISTERED_ACCOUNTS)) {
            try {
                // The list is replaced before parsing, so entries from an earlier response never
                // mix with this one.
                arrayList = new ArrayList<AccountObject>();
                JSONArray jsonArray = response.getJSONArray("CustomerDetails");
                for (int i = 0; i < jsonArray.length(); i++) {
                    AccountObject account = new AccountObject();
                    account.setAccountNo(jsonArray.getJSONObject(i).getString("ACCOUNTNUMBER"));
                    account.setMobileNumber(jsonArray.getJSONObject(i).getString("MOBILENUMBER"));
                    account.setAccountType(jsonArray.getJSONObject(i).getString("ACCOUNTTYPE"));
                    account.setCurrencyCode(jsonArray.getJSONObject(i).getString("CCY"));
                    account.setAccountStatus(jsonArray.getJSONObject(i).getString("STATUS"));
                    account.setCustomerId(jsonArray.getJSONObject(i).getString("CUSTOMERID"));
                    // All six fields are read before the type filter, so a missing key in any
                    // entry, even a filtered-out one, throws and sends control to the fallback.
                    String accountType = jsonArray.getJSONObject(i).getString("ACCOUNTTYPE");
                    // Only these three types, in any letter case, are offered as source accounts;
                    // any other type is dropped.
                    if (accountType.equalsIgnoreCase("SAVING") || accountType.equalsIgnoreCase("CURRENT") || accountType.equalsIgnoreCase("OVERDRAFT"))
                        arrayList.add(account);
                }
                setupSpinnerFromAccount(arrayList);
            } catch (Exception e) {
                // On any parse failure the spinner is reset to just the placeholder, and accounts
                // already parsed are discarded.
                setupWithOriginalAccount();
            }
        }
    }


    private static void setupSpinnerFromAccount(ArrayList<AccountObject> data) {
        ArrayList<String> list = new ArrayList<String>();
        // Placeholder at index 0, which validate treats as no selection.
        list.add("Select Account Number");
        for (AccountObject accounts : data) {
            list.add(accounts.getAccountNo());
        }


        Master.setupSpinnerWithData(activity, accountlist, list);
    }

    private static void setupWithOriginalAccount() {
        arrayList = new ArrayList<>();
        setupSpinnerFromAccount(arrayList);

    }

    @Override
    protected void onDestroy() {
        // Clears the statics only if they still point at this instance, so a newer screen that
        // already replaced them keeps working. arrayList and selectedFromAccount are left as they
        // are.
        if (activity == this) {
            activity = null;
            accountlist = null;
        }
        super.onDestroy();
    }
}
