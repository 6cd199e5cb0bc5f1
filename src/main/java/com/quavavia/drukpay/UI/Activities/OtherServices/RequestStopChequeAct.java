/*
 * Starts a stop-cheque request for one of the user's registered accounts, then moves on to the
 * block screen. onCreate asks for the accounts, and the static handleResponse fills the spinner
 * and wires submit. validate rejects the placeholder, stores the chosen account number statically
 * and calls the stop-cheque API. When the reply for the stop-cheque-payment method arrives, the
 * screen opens RequestBlockChequeBookAct with that account number and finishes.
 */
package com.quavavia.drukpay.UI.Activities.OtherServices;

import android.app.Activity;
import android.content.Intent;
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

public class RequestStopChequeAct extends BaseActivity {

    static Activity activity;
    static View submit;
    static Spinner spinner_from_account;
    static ArrayList<AccountObject> arrayList = new ArrayList<>();
    static ArrayList<String> accountsList = new ArrayList<>();
    /**
     * Written in validate and read later when the stop-cheque reply arrives, so it must survive
     * between the two static calls.
     */
    static String accountNumber = "";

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

                    arrayList = new ArrayList<>();
                    accountsList = new ArrayList<>();

                    // The placeholder at index 0 makes each spinner position equal to its index in
                    // accountsList; arrayList is one behind.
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

                    Master.setupSpinnerWithData(activity, spinner_from_account, accountsList);

                    // Submit gets its listener only after the accounts are parsed, so it cannot
                    // fire before there is a list to choose from.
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
            } else if(str.equalsIgnoreCase(NetworkActual.METHOD_STOP_CHEQUE_PAYMENT_REQUEST)) {
                // RequestBlockChequeBookAct reads this "accountNumber" extra in onCreate. finish
                // removes this screen, so going back skips it.
                Intent intent = new Intent(activity, RequestBlockChequeBookAct.class);
                intent.putExtra("accountNumber", accountNumber);
                activity.startActivity(intent);
                activity.finish();
            }

        }
    }

    private static void validate() {

        int position = spinner_from_account.getSelectedItemPosition();

        // Only the placeholder row at position 0 is rejected here.
        if (position == 0){
            Master.toastRed("Select Payer Account");
            return;
        }

        // The chained assignment keeps the choice in the static field for the later reply.
        String selectedSetting = accountNumber = accountsList.get(position);

        APICall.testStopChequeInfo(activity,selectedSetting);
    }

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.activity_request_stop_cheque);
        ButterKnife.bind(this);

        activity = this;

        submit = findViewById(R.id.submit);
        spinner_from_account = findViewById(R.id.spinner_from_account);

        APICall.testGetAllRegisteredAccounts(activity);

    }

}
