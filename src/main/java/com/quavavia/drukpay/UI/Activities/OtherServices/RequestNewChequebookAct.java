/*
 * Requests a new cheque book for a chosen account, to be collected at a chosen branch. onCreate
 * fires two requests, one for the registered accounts and one for the branch locations. The static
 * handleResponse receives each reply and fills the matching spinner. The submit button gets its
 * listener only when the branch reply is parsed. validate then checks both choices and hands the
 * branch name and account number to the MPIN prompt, tagged with the cheque-book request method.
 */
package com.quavavia.drukpay.UI.Activities.OtherServices;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;

import butterknife.ButterKnife;

import com.quavavia.drukpay.Network.APICall;
import com.quavavia.drukpay.Network.NetworkActual;
import com.quavavia.drukpay.R;
import com.quavavia.drukpay.UI.Activities.Home.Accounts.AccountObject;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.BaseActivity;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.Master;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestNewChequebookAct extends BaseActivity {

    /**
     * These are static so that the static handleResponse and validate can reach the current
     * screen; onCreate assigns them.
     */
    static Activity activity;
    static View submit;

    static Spinner spinner_from_account, spinner_branches;
    static ArrayList<AccountObject> arrayList = new ArrayList<>();
    static ArrayList<String> accountsList = new ArrayList<>();
    static ArrayList<String> branchNames = new ArrayList<>();

    public static void handleResponse(JSONObject jsonObject, String str) {
        if (activity != null) {
            try {
                if (jsonObject.getString("ResponseCode").equalsIgnoreCase("00")) {

                } else {

                }
            } catch (Exception e) {

            }

            if (str.equalsIgnoreCase(NetworkActual.METHOD_GET_ALL_REGISTERED_ACCOUNTS)) {

                try {

                    // Fresh lists replace the old ones. The placeholder at index 0 keeps each
                    // spinner position equal to its index in accountsList, while arrayList is
                    // shifted by one: position 1 is accountsList.get(1) and arrayList.get(0).
                    arrayList = new ArrayList<>();
                    accountsList = new ArrayList<>();

                    accountsList.add("-- Select Account --");

                    JSONArray jArray = jsonObject.getJSONArray("CustomerDetails");

                    for (int i = 0; i < jArray.length(); i++) {
                        AccountObject a = new AccountObject();
                        a.setAccountNo(jArray.getJSONObject(i).getString("ACCOUNTNUMBER"));
                        a.setMobileNumber(jArray.getJSONObject(i).getString("MOBILENUMBER"));
                        a.setAccountType(jArray.getJSONObject(i).getString("ACCOUNTTYPE"));
                        a.setCurrencyCode(jArray.getJSONObject(i).getString("CCY"));
                        a.setAccountStatus(jArray.getJSONObject(i).getString("STATUS"));
                        a.setCustomerId(jArray.getJSONObject(i).getString("CUSTOMERID"));

                        accountsList.add(jArray.getJSONObject(i).getString("ACCOUNTNUMBER"));
                        arrayList.add(a);
                    }

                    // If any row lacks a field, the catch below shows an error toast and the
                    // spinner is not filled.
                    Master.setupSpinnerWithData(activity, spinner_from_account, accountsList);

                } catch (Exception e) {
                    e.printStackTrace();
                    Master.showErrorToast();
                }
            } else if(str.equalsIgnoreCase(NetworkActual.METHOD_GET_ATM_AND_BRANCH_LOCATIONS)) {

                try {


                    branchNames = new ArrayList<>();

                    // Same placeholder offset: branchNames.get(position) is the branch that the
                    // spinner shows.
                    branchNames.add("-- Select Branch --");

                    JSONArray jArray = jsonObject.getJSONArray("BankDetails");

                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject json = jArray.getJSONObject(i);
                        branchNames.add(json.getString("BRANCHLOCATION"));

                    }

                    Master.setupSpinnerWithData(activity, spinner_branches, branchNames);


                    // Submit is wired here, after branch names load, so it stays inert if that
                    // reply fails to parse.
                    submit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            validate();
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                    Master.showErrorToast();
                }

            }

        }
    }

    private static void validate() {
        int branchPos = spinner_branches.getSelectedItemPosition();
        int accountPos = spinner_from_account.getSelectedItemPosition();

        // Position 0 is the placeholder row. The account check also rejects -1, which Spinner
        // returns when nothing is selected.
        if (branchPos == 0){
            Master.toastRed("Select Branch");
            return;
        }

        if (accountPos <= 0){
            Master.toastRed("Select Payer Account");
            return;
        }

        String branches = branchNames.get(branchPos);
        String accountNumber = accountsList.get(accountPos);

        // The MPIN step receives these two keys together with the method name, which identifies
        // the request to be made.
        Bundle bundle = new Bundle();
        bundle.putString("branches",branches);
        bundle.putString("accountNumber",accountNumber);
        Master.requestMPIN3(activity, NetworkActual.METHOD_CHEQUE_BOOK_REQUEST, bundle);
    }

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.activity_request_new_chequebook);
        ButterKnife.bind(this);

        activity = this;

        submit = findViewById(R.id.submit);
        spinner_from_account = findViewById(R.id.spinner_from_account);
        spinner_branches = findViewById(R.id.spinner_branches);

        // The two replies can arrive in either order; each fills its own spinner through
        // handleResponse.
        APICall.testGetAllRegisteredAccounts(activity);
        APICall.testGetBranchATMLocation();

    }

}
