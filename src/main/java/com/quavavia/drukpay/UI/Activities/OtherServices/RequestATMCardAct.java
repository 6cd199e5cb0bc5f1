/*
 * Builds a debit card request. onCreate stores the views in static fields and starts two requests,
 * one for registered accounts and one for branch and ATM locations. handleResponse routes each
 * reply by method name: the first fills the account spinner, and the second fills the branch and
 * card-type spinners. Only the second attaches the submit listener. validate checks the three
 * spinner choices in turn and hands the chosen values to the MPIN step, tagged with the debit card
 * method name.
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

public class RequestATMCardAct extends BaseActivity {
    static Spinner
            spinner_from_account;
    static Spinner spinner_branches;
    static Spinner spinner_card_type;
    static View submit;
    /**
     * Each string list starts with a prompt at index 0, so a spinner position indexes its list
     * directly.
     */
    static ArrayList<AccountObject> arrayList = new ArrayList<>();
    static ArrayList<String> accountsList = new ArrayList<>();
    static ArrayList<String> branchNames = new ArrayList<>();
    static ArrayList<String> cardTypes = new ArrayList<>();
    static Activity activity;

    public static void handleResponse(JSONObject response, String methodName) {
        // Responses that arrive with no live instance are ignored.
        if (activity != null) {
            String responseCode = null;
            try {
                responseCode = response.getString("ResponseCode");
                if (responseCode.equalsIgnoreCase("00")) {
                }
            } catch (Exception e) {
            }

            if (methodName.equalsIgnoreCase(NetworkActual.METHOD_GET_ALL_REGISTERED_ACCOUNTS)) {
                try {
                    arrayList = new ArrayList<>();
                    accountsList = new ArrayList<>();

                    accountsList.add("-- Select Account --");


                    JSONArray balances = response.getJSONArray("CustomerDetails");

                    for (int i = 0; i < balances.length(); i++) {

                        AccountObject accountObject = new AccountObject();

                        String accountNo = balances.getJSONObject(i).getString("ACCOUNTNUMBER");
                        accountObject.setAccountNo(accountNo);
                        accountObject.setMobileNumber(balances.getJSONObject(i).getString("MOBILENUMBER"));
                        accountObject.setAccountType(balances.getJSONObject(i).getString("ACCOUNTTYPE"));
                        accountObject.setCurrencyCode(balances.getJSONObject(i).getString("CCY"));
                        accountObject.setAccountStatus(balances.getJSONObject(i).getString("STATUS"));
                        accountObject.setCustomerId(balances.getJSONObject(i).getString("CUSTOMERID"));

                        accountsList.add(balances.getJSONObject(i).getString("ACCOUNTNUMBER"));

                        arrayList.add(accountObject);

                    }

                    Master.setupSpinnerWithData(activity, spinner_from_account, accountsList);

                } catch (Exception e) {
                    e.printStackTrace();
                    Master.showErrorToast();
                }
            } else if (methodName.equalsIgnoreCase(NetworkActual.METHOD_GET_ATM_AND_BRANCH_LOCATIONS)) {
                try {
                    branchNames = new ArrayList<>();


                    branchNames.add("-- Select Branch --");


                    JSONArray branches = response.getJSONArray("BankDetails");

                    for (int i = 0; i < branches.length(); i++) {

                        JSONObject object = branches.getJSONObject(i);


                        String branchLocation = object.getString("BRANCHLOCATION");


                        branchNames.add(branchLocation);
                    }


                    // Card types are fixed labels, not read from the response, and they are
                    // rebuilt together with the branches.
                    cardTypes = new ArrayList<>();

                    cardTypes.add("-- Select --");

                    cardTypes.add("New Debit Card");

                    cardTypes.add("Renew / Replace Debit Card");


                    Master.setupSpinnerWithData(activity, spinner_branches, branchNames);

                    Master.setupSpinnerWithData(activity, spinner_card_type, cardTypes);


                    // Set here and not in onCreate. A parsing failure above skips this line, and
                    // the submit view stays without a listener.
                    submit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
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

    /**
     * Checks run in the order card type, branch, account, so only the first unmet choice is
     * reported. The account check uses <= 0, which also catches -1 when that spinner has no
     * selection.
     */
    private static void validate() {

        int cardTypePos = spinner_card_type.getSelectedItemPosition();
        int branchPos = spinner_branches.getSelectedItemPosition();
        int fromAccountPos = spinner_from_account.getSelectedItemPosition();

        if (cardTypePos == 0) {
            Master.toastRed("Select Card Type");
            return;
        } else if (branchPos == 0) {
            Master.toastRed("Select Branch");
            return;
        } else if (fromAccountPos <= 0) {
            Master.toastRed("Select Payer Account");
            return;
        }

        // Positions index the prompt-led lists directly; for example, card type position 2 gives
        // "Renew / Replace Debit Card".
        String cardType = cardTypes.get(cardTypePos);
        String branchName = branchNames.get(branchPos);
        String accountNo = accountsList.get(fromAccountPos);


        Bundle bundle = new Bundle();
        bundle.putString("cardType", cardType);
        bundle.putString("branches", branchName);
        bundle.putString("accountNumber", accountNo);

        // Uses the static activity as the host for the MPIN step, so this relies on onCreate
        // having set it.
        Master.requestMPIN3(activity, NetworkActual.METHOD_DEBIT_CARD_REQUEST, bundle);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_a_t_m_card);
        ButterKnife.bind(this);

        // Set before the requests so that handleResponse does not drop their replies.
        activity = RequestATMCardAct.this;
        submit = findViewById(R.id.submit);
        spinner_card_type = findViewById(R.id.spinner_card_type);
        spinner_from_account = findViewById(R.id.spinner_from_account);
        spinner_branches = findViewById(R.id.spinner_branches);


        APICall.testGetAllRegisteredAccounts(activity);

        // handleResponse handles each reply on its own, so the order in which the two replies
        // arrive does not matter.
        APICall.testGetBranchATMLocation();


    }
}
