/*
 * Lists the user's registered accounts and drives adding a new one. onCreate shows a delayed wait
 * dialog and requests the accounts. The static handleResponse receives each reply by method name,
 * fills the shared list and rebuilds the adapter with the primary account first. Adding goes from
 * the dialog through validate, an account-details request and an OTP request; onActivityResult
 * then opens AddNewAccountAct with the stored details JSON. Nearly all state is static so
 * handleResponse can reach the current screen through the activity field, and replies that arrive
 * while it is null are dropped.
 */
package com.quavavia.drukpay.UI.Activities.Home.Accounts;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavavia.drukpay.Network.APICall;
import com.quavavia.drukpay.Network.NetworkActual;
import com.quavavia.drukpay.R;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.BaseActivity;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.Master;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountsListAct extends BaseActivity {
    static Activity activity;
    static RecyclerView recycler;
    static ArrayList<AccountObject> arrayList = new ArrayList<>();
    static Dialog dialog;
    static String acNo = "";
    static String data = "";
    TextView title;
    static View tv_add_new_account;
    static JSONObject jsonObject;
    static String addAccountJson;
    static LinearLayout myAccountlist;




    /**
     * Branches on methodName, ignoring case; a name that matches none of the four constants does
     * nothing. Delete and add replies both end in a fresh registered-accounts request, so the list
     * reflects the change.
     */
    public static void handleResponse(JSONObject jsonObject_, String methodName) {
        if (activity != null) {
            if (methodName.equalsIgnoreCase(NetworkActual.METHOD_GET_ALL_REGISTERED_ACCOUNTS)) {
                try {
                    // Starts empty so validate sees only the accounts from this reply.
                    arrayList = new ArrayList<>();
                    // A missing key or a malformed entry anywhere throws. The catch then resets
                    // the list to empty, leaves the recycler as it was and hides the wait dialog.
                    JSONArray responseArray = jsonObject_.getJSONArray("CustomerDetails");
                    for (int j = 0; j < responseArray.length(); j++) {
                        AccountObject object = new AccountObject();
                        object.setAccountNo(responseArray.getJSONObject(j).getString("ACCOUNTNUMBER"));
                        object.setMobileNumber(responseArray.getJSONObject(j).getString("MOBILENUMBER"));
                        object.setAccountType(responseArray.getJSONObject(j).getString("ACCOUNTTYPE"));
                        object.setCurrencyCode(responseArray.getJSONObject(j).getString("CCY"));
                        object.setAccountStatus(responseArray.getJSONObject(j).getString("STATUS"));
                        object.setCustomerId(responseArray.getJSONObject(j).getString("CUSTOMERID"));
                        arrayList.add(object);
                    }
                    setupRecyclerView(arrayList);
                } catch (Exception e) {
                    setupWithOriginalAccount();
                    hideProgressDialogCustom();
                }
            } else if (methodName.equalsIgnoreCase(NetworkActual.METHOD_DELETE_ACCOUNT)) {
                String ResponseDesc = null;
                try {
                    ResponseDesc = jsonObject_.getString("ResponseDesc");
                    showAlertdialogwithoutok(ResponseDesc);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs even when ResponseDesc is missing and the alert was skipped, so the list is
                // refreshed whatever the delete reply held.
                APICall.testGetAllRegisteredAccounts(activity);
            } else if (methodName.equalsIgnoreCase(NetworkActual.METHOD_ADD_NEW_ACCOUNT)) {
                APICall.testGetAllRegisteredAccounts(activity);
            } else if (methodName.equalsIgnoreCase(NetworkActual.METHOD_GET_ACC_DETAILS)) {
                try {
                    // Stores the reply's reference number for the following OTP step;
                    // onActivityResult clears it again when that screen returns.
                    APICall.setRRN(jsonObject_.getString("ReferenceNumber"));
                    jsonObject = jsonObject_;
                    JSONArray CustomerDetails = jsonObject.getJSONArray("CustomerDetails");
                    JSONObject object = (JSONObject) CustomerDetails.get(0);
                    // From here jsonObject holds only the first CustomerDetails entry, which
                    // getNewAcMobileNumber reads; later entries are ignored.
                    jsonObject = object;
                    newAccountNumber = jsonObject.getString("CUST_AC_NO");
                    Master.requestOTP(activity, "addAccount");
                    // The whole reply, not just the first entry, becomes the extra for
                    // AddNewAccountAct, which does its own CustomerDetails lookup. The add dialog
                    // is dismissed only if every step above succeeded; otherwise it stays open
                    // behind the error alert.
                    addAccountJson = jsonObject_.toString();
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    showAlertdialogwithoutok(Master.fetchString(R.string.msg_error));
                }
            }

        }
    }

    /**
     * Returns "N/A" when the stored entry lacks MOBILE_NUMBER, because org.json getString throws
     * JSONException for a missing key.
     */
    public static String getNewAcMobileNumber() {
        String mobile = "N/A";
        try {
            mobile = jsonObject.getString("MOBILE_NUMBER");
        } catch (JSONException e) {
            return mobile;
        }
        return mobile;
    }

    /**
     * Set from CUST_AC_NO of the latest account-details reply and read through getNewAcNumber.
     */
    static String newAccountNumber;

    public static String getNewAcNumber() {
        String mobile = newAccountNumber;
        return mobile;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        APICall.clearRRN();
        if (resultCode == Master.REQUEST_CODE_OTP) {
            if (requestCode == Master.REQUEST_CODE_OTP) {
                activity.startActivity(new Intent(activity, AddNewAccountAct.class).putExtra("data", addAccountJson));
            }

        } else {
            activity.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accounts_list);
        // Set before the request at the end of onCreate, since handleResponse drops replies while
        // activity is null.
        activity = this;

        myAccountlist = (LinearLayout) findViewById(R.id.myAccountlist);
        recycler = (RecyclerView) findViewById(R.id.recycler);
        title = (TextView) findViewById(R.id.title);
        title.setText("My Accounts");
        tv_add_new_account = (View) findViewById(R.id.tv_add_new_account);

        tv_add_new_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAddAccountDialogDialog();
            }
        });


        // Empties the static list so entries left from an earlier instance are not checked by
        // validate before the new reply arrives.
        setupWithOriginalAccount();
        showProgressDialogCustom();
        APICall.testGetAllRegisteredAccounts(activity);
    }

    /**
     * showDialog lets a fast reply cancel the wait dialog before it appears.
     */
    static boolean showDialog = false;
    static ProgressDialog progressDialog = null;

    private static void hideProgressDialogCustom() {
        showDialog = false;
        if (progressDialog != null) progressDialog.dismiss();
    }

    /**
     * The dialog is shown only after 500 ms and only if showDialog is still true. Example: a reply
     * at 300 ms calls hideProgressDialogCustom, the flag becomes false, and the runnable at 500 ms
     * skips show().
     */
    private void showProgressDialogCustom() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle("Please wait ...");
        progressDialog.setCancelable(false);
        showDialog = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (showDialog) progressDialog.show();
            }
        }, 500);
    }

    private static void setupWithOriginalAccount() {
        arrayList = new ArrayList<>();
    }

    /**
     * Moves the account whose number equals the saved primary, ignoring case, to index 0 and keeps
     * the rest in arrival order. For example, [A, P, B] with P primary gives [P, A, B]. If several
     * match, the last one ends up first.
     */
    private static void setupRecyclerView(ArrayList<AccountObject> accountObjects) {
        myAccountlist.setVisibility(View.VISIBLE);
        //sorting to make primary account on the top
        String accountNumberPrimary=Master.readPref("accountNumberPrimary");
        ArrayList<AccountObject> accountObjectsSorted=new ArrayList<>();
        for (AccountObject accountObject:accountObjects){
            if(accountObject.getAccountNo().equalsIgnoreCase(accountNumberPrimary))
                accountObjectsSorted.add(0,accountObject);
            else
                accountObjectsSorted.add(accountObject);
        }
        SelectAccountAdapter mAdapter = new SelectAccountAdapter(activity, accountObjectsSorted, recycler);
        recycler.setAdapter(mAdapter);
        hideProgressDialogCustom();
    }

    /**
     * Each call builds a new Dialog in the static dialog field, which a successful account-details
     * reply dismisses.
     */
    private void showAddAccountDialogDialog() {
        dialog = new Dialog(activity, R.style.MyCustomTheme);
        dialog.setContentView(R.layout.dialog_add_account);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final EditText et_ac_no = (EditText) dialog.findViewById(R.id.et_ac_no);
        if(Master.getTestMode()){
            et_ac_no.setText("110RS0002827");
        }
        et_ac_no.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Strips the listed punctuation as the user types. setText fires this watcher again,
            // but that pass finds nothing to remove, so it stops there. The cursor is put back at
            // the end after the replacement.
            @Override
            public void afterTextChanged(Editable s) {
                String originalText = s.toString();
                String filteredText = removeSpecialCharacters(originalText);
                if (!originalText.equals(filteredText)) {
                    et_ac_no.setText(filteredText);
                    et_ac_no.setSelection(filteredText.length());
                }
            }
        });
        ((Button) dialog.findViewById(R.id.yes)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Clears any earlier reference number before a new details request.
                APICall.clearRRN();
                acNo = et_ac_no.getText().toString();
                if (validate(acNo)) {
                    APICall.testGetAccDetails(activity, acNo);
                }
            }
        });

        ((Button) dialog.findViewById(R.id.no)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Inside the character class, "+-/" is a range from '+' to '/', so ',', '-' and '.' are
     * removed as well. Letters, digits and spaces are kept. For example, "12-34.5 6" becomes
     * "12345 6".
     */
    private String removeSpecialCharacters(String input) {
        return input.replaceAll("[,.:;\"'()!@#$%^&*+-/?<>~`=_|]+", "");
    }

    /**
     * Checks run in order and stop at the first failure, each showing its own alert. First an
     * exact match with APICall.getAccountNumber, then empty input, then any account already in the
     * current list, ignoring case.
     */
    private boolean validate(String accountNumber) {
        if (accountNumber.equals(APICall.getAccountNumber())) {
            showAlertdialogwithoutok("This account already exists");
            return false;
        }

        if (accountNumber.length() == 0) {
            showAlertdialogwithoutok("Enter Valid Account Number");
            return false;
        }
        for (AccountObject object : arrayList) {
            if (accountNumber.equalsIgnoreCase(object.getAccountNo())) {
                showAlertdialogwithoutok("Account number already exists in payer account list");
                return false;
            }
        }
        return true;
    }
}
