/*
 * Hosts one of two standing-instruction fragments and feeds it the customer's registered accounts
 * and the bank list fetched through APICall. onCreate stores the live instance in a static field
 * and picks the fragment from the "schedule" extra, then calls getData. Replies come back through
 * the static handleResponse, which dispatches on the called method name and sends parsed lists to
 * FragStandingInstru or FragStanding2 according to that same static flag. All state is static, so
 * it is shared by every instance. onActivityResult routes MPIN, payee-picker, contact and QR
 * results to the payee form.
 */
package com.quavavia.drukpay.UI.Activities.Home.StandingIns;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.quavavia.drukpay.Network.APICall;
import com.quavavia.drukpay.Network.NetworkActual;
import com.quavavia.drukpay.Network.Utility;
import com.quavavia.drukpay.R;
import com.quavavia.drukpay.UI.Activities.Home.Accounts.AccountObject;
import com.quavavia.drukpay.UI.Activities.Home.FundTransfer.BankDetailObject;
import com.quavavia.drukpay.UI.Activities.Home.FundTransfer.FragFundTransADHOC;
import com.quavavia.drukpay.UI.Activities.Home.FundTransfer.FragFundTransPayee;
import com.quavavia.drukpay.UI.Activities.Home.MyPayee.MyPayeeActivity;
import com.quavavia.drukpay.UI.Activities.Home.MyPayee.ObjectBeneficiary;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.BaseActivity;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.Master;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class StandingInstructionsActivity extends BaseActivity {

    /**
     * Set in onCreate and cleared in onDestroy. handleResponse ignores every reply while this is null.
     */
    static Activity activity;
    /**
     * Cleared and refilled in place on each bank-details reply rather than replaced with a new
     * list.
     */
    static ArrayList<BankDetailObject> bankDetailObjects = new ArrayList<>();
    static String transactionMode = "";
    /**
     * Neither loaded flag is reset anywhere here, so once both are true they stay true for later
     * replies and later instances.
     */
    static boolean loadedBanks = false;
    static boolean loadedBenefs = false;
    static boolean showDialog = true;
    /**
     * Becomes true once a bank-details reply is handled. After that, getData no longer requests
     * bank details until onCreate runs again.
     */
    static boolean hasBankDetails = false;
    /**
     * Replaced with a new list on each accounts reply, and left empty when that reply fails to
     * parse.
     */
    static ArrayList<AccountObject> arrayList = new ArrayList<>();
    /**
     * Set through forQR(...) before a scan starts; handleForQR clears forQR and puts scanningFor
     * back to -1 after each handled result.
     */
    static boolean forQR = false;
    static int scanningFor = -1;
    static boolean forContact = false;
    /**
     * Started to schedule a payment: hosts FragStandingInstru, not FragStanding2, and hands it the
     * accounts and banks.
     */
    static boolean schedule;


    /**
     * Fallback for a failed accounts parse: gives the active fragment an empty list, dropping any
     * entries parsed before the failure.
     */
    private static void setupWithOriginalAccount() {
        arrayList = new ArrayList<>();
        setupSpinnerFromAccount(arrayList);
    }

    /**
     * schedule is read at call time, so the list goes to whichever fragment the most recent
     * onCreate installed.
     */
    private static void setupSpinnerFromAccount(ArrayList<AccountObject> accountObjectArrayList) {

        if (schedule) FragStandingInstru.setFromAccountList(accountObjectArrayList);
        else FragStanding2.setFromAccountList(accountObjectArrayList);
    }

    /**
     * Network callback that matches calledMethodName case-insensitively. The progress dialog is
     * hidden before any branch runs, even when no name matches.
     */
    public static void handleResponse(JSONObject jsonObject, String calledMethodName) {
        if (activity == null) {
            return;
        }
        hideProgressDialog();
        if (calledMethodName.equalsIgnoreCase(NetworkActual.METHOD_GET_ALL_REGISTERED_ACCOUNTS)) {
            try {
                arrayList = new ArrayList<>();

                // Every CustomerDetails entry must carry all six keys; getString throws on a
                // missing one, and the catch then replaces the whole list with an empty one.
                JSONArray customerArray = jsonObject.getJSONArray("CustomerDetails");
                for (int i = 0; i < customerArray.length(); i++) {
                    AccountObject accountObject = new AccountObject();
                    accountObject.setAccountNo(customerArray.getJSONObject(i).getString("ACCOUNTNUMBER"));
                    accountObject.setMobileNumber(customerArray.getJSONObject(i).getString("MOBILENUMBER"));
                    accountObject.setAccountType(customerArray.getJSONObject(i).getString("ACCOUNTTYPE"));
                    accountObject.setCurrencyCode(customerArray.getJSONObject(i).getString("CCY"));
                    accountObject.setAccountStatus(customerArray.getJSONObject(i).getString("STATUS"));
                    accountObject.setCustomerId(customerArray.getJSONObject(i).getString("CUSTOMERID"));

                    arrayList.add(accountObject);
                }
                setupSpinnerFromAccount(arrayList);
            } catch (Exception e) {
                setupWithOriginalAccount();
            }
        } else if (calledMethodName.equalsIgnoreCase(NetworkActual.METHOD_FUND_GET_BANK_DETAILS)) {
            // Cleared and flagged before parsing, so even a reply that fails to parse stops
            // getData from asking again, leaving whatever entries were added before the failure.
            bankDetailObjects.clear();
            hasBankDetails = true;
            String bankDetails = null;
            JSONArray bankDetailsArray = null;
            try {
                // BankDetails arrives as a string that holds a JSON array, so it is read as text
                // and parsed a second time.
                bankDetails = jsonObject.getString("BankDetails");
                bankDetailsArray = new JSONArray(bankDetails);
                for (int i = 0; i < bankDetailsArray.length(); i++) {
                    JSONObject object = bankDetailsArray.getJSONObject(i);
                    BankDetailObject bankDetailObject = new BankDetailObject();
                    try {
                        // A missing or non-numeric AccountNoDigitLen falls back to 20 for that
                        // bank instead of ending the loop; for example, "ten" becomes 20.
                        bankDetailObject.setAccountNoDigitLen(Integer.parseInt(object.getString("AccountNoDigitLen")));
                    } catch (Exception e) {
                        bankDetailObject.setAccountNoDigitLen(20);
                    }
                    bankDetailObject.setBANKCODE(object.getString("BANKCODE"));
                    bankDetailObject.setBANKNAME(object.getString("BANKNAME"));
                    bankDetailObject.setAcquireCode(object.getString("AcquireCode"));
                    Log.e("bankDetailsArray", bankDetailObject.getBANKNAME() + " - " + bankDetailObject.getBANKCODE());
                    // A bank whose code equals 1030 is parsed and logged but left out of the list.
                    if (!bankDetailObject.getBANKCODE().equalsIgnoreCase("1030"))
                        bankDetailObjects.add(bankDetailObject);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs even after a parse failure, so the fragment receives the list in whatever state
            // parsing reached.
            if (schedule) FragStandingInstru.setBankDetails(bankDetailObjects);
            else FragStanding2.setBankDetails(bankDetailObjects);
            loadedBanks = true;
            hideProgressDialogCustom();
        } else if (calledMethodName.equalsIgnoreCase(NetworkActual.METHOD_GET_BENEFICIARY)) {
            try {
                ArrayList<ObjectBeneficiary> arrayList = new ArrayList<>();
                Log.e("handleResponsebb", calledMethodName);
                String string = jsonObject.getString("AccountDetails");
                // Records are separated by '|'. split keeps an empty string for a leading '|' and
                // drops trailing ones, and the length check skips any empty record.
                String[] split = string.split("\\|");
                for (String str : split) {
                    if (str.length() > 0) {
                        String BeneficiaryName = "";
                        String BeneficiaryAccount = "";
                        String BeneficiaryNickName = "";
                        String BeneficiaryBankAccount = "";
                        String BeneficiaryID = "";

                        // Each record is comma separated; the remainder after the fifth field is kept whole
                        BeneficiaryName = str.substring(0, str.indexOf(","));
                        // substring drops the field at the start of the record together with
                        // the comma that followed it.
                        str = str.substring(str.indexOf(",") + 1);

                        // When a record runs out of commas, indexOf returns -1 and substring(0,
                        // -1) throws, which abandons every remaining record and leaves
                        // loadedBenefs false.
                        BeneficiaryAccount = str.substring(0, str.indexOf(","));
                        str = str.substring(str.indexOf(",") + 1);

                        BeneficiaryNickName = str.substring(0, str.indexOf(","));
                        str = str.substring(str.indexOf(",") + 1);

                        BeneficiaryBankAccount = str.substring(0, str.indexOf(","));
                        str = str.substring(str.indexOf(",") + 1);

                        BeneficiaryID = str.substring(0, str.indexOf(","));
                        str = str.substring(str.indexOf(",") + 1);

                        // For "A,B,C,D,E,F,G" the five fields are A to E and the last argument is
                        // "F,G", so any commas after the fifth field stay in that value.
                        ObjectBeneficiary objectBeneficiary = new ObjectBeneficiary(BeneficiaryName, BeneficiaryAccount,
                                BeneficiaryNickName, BeneficiaryBankAccount, BeneficiaryID, str);
                        Log.e("handleResponsex", BeneficiaryID);
                        arrayList.add(objectBeneficiary);
                    }
                }
                // Set only after every record parses; together with loadedBanks, it gates
                // hideProgressDialogCustom.
                loadedBenefs = true;
                hideProgressDialogCustom();

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (calledMethodName.equalsIgnoreCase(NetworkActual.METHOD_FUND_TRANSFER_INTRA)) {
            try {
                hideDialogActual();
                ArrayList<ObjectBeneficiary> arrayList = new ArrayList<>();
                Log.e("handleResponsebb", calledMethodName);
                String messageDesc = jsonObject.getString("ResponseDesc");
                Master.toastGreen(messageDesc);
                FragFundTransADHOC.clearTexts();
                FragFundTransPayee.clearTexts();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (calledMethodName.equalsIgnoreCase(NetworkActual.METHOD_FUND_TRANSFER_OUTWARD)) {
            try {
                hideDialogActual();
                ArrayList<ObjectBeneficiary> arrayList = new ArrayList<>();
                Log.e("handleResponsebb", calledMethodName);
                String messageDesc = jsonObject.getString("ResponseDesc");
                Master.toastGreen(messageDesc);
                FragFundTransADHOC.clearTexts();
                FragFundTransPayee.clearTexts();
            } catch (Exception e) {
                e.printStackTrace();

            }
        } else if (calledMethodName.equalsIgnoreCase(NetworkActual.METHOD_FUND_TRANSFER_SCHEDULE)) {
            try {
                hideDialogActual();
                Log.e("handleResponsebb", calledMethodName);
                String messageDesc = jsonObject.getString("ResponseDesc");
                Master.toastGreen(messageDesc);
                FragFundTransADHOC.clearTexts();
                FragFundTransPayee.clearTexts();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (calledMethodName.equalsIgnoreCase(NetworkActual.METHOD_FUND_TRANSFER_STANDING_INSTRUCTIONS)) {
            try {
                hideDialogActual();
                Log.e("handleResponsebb", calledMethodName);
                String messageDesc = jsonObject.getString("ResponseDesc");
                Master.toastGreen(messageDesc);
                FragFundTransADHOC.clearTexts();
                FragFundTransPayee.clearTexts();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hides the dialog only once both the bank and beneficiary replies have set their flags,
     * whichever arrives second.
     */
    private static void hideProgressDialogCustom() {
        if (loadedBenefs && loadedBanks) {
            showDialog = false;
            hideDialogActual();
        }
    }

    private static void hideDialogActual() {
        hideProgressDialog();
    }

    /**
     * activity must already be set, because it is passed to both calls; onCreate sets it first.
     * Bank details are requested once per onCreate, and accounts on every call.
     */
    public static void getData() {
        if (!hasBankDetails)
            APICall.testGetBankDetails(activity);
        APICall.testGetAllRegisteredAccounts(activity);
    }

    /**
     * Call before launching a scan so that onActivityResult sends the result to handleForQR; i is
     * compared with Master.SCAN_AND_PICK and Master.SCAN_FROM_GALLERY.
     */
    public static void forQR(boolean is_forQR, int i) {
        forQR = is_forQR;
        scanningFor = i;
    }

    public static void forContact(boolean forContact) {
        StandingInstructionsActivity.forContact = forContact;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_standing_instructions);
        // activity is set before getData so the calls have a context and handleResponse stops
        // dropping replies. hasBankDetails is reset so this instance fetches banks again.
        activity = this;
        hasBankDetails = false;
        // setupTabs stores schedule, which decides which fragment receives the parsed lists when
        // replies arrive.
        setupTabs();
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Clears the field only if it still points at this instance, so destroying an older
        // instance does not cut off a newer one's replies.
        if (activity == this) activity = null;
        super.onDestroy();
    }

    private void setupTabs() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
        FragStanding2 f2 = new FragStanding2();
        schedule = getIntent().getBooleanExtra("schedule", false);
        // Only the fragment chosen by schedule is added to the container.
        beginTransaction.add(R.id.container, schedule ? new FragStandingInstru() : f2);
        beginTransaction.commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // -1 is Activity.RESULT_OK; any other result, including a cancel, dismisses the dialog. An
        // OK result with no matching request code goes to the contact handler whenever forContact
        // is set, whatever its request code.
        if (resultCode == -1) {
            if (requestCode == Master.REQUEST_CODE_MPIN) {
                // The dialog shown here is hidden again by handleResponse when the next reply
                // arrives.
                showProgressDialog();
            } else if (requestCode == Master.CODE_CHOOSE_BENEFICIARY) {
                showDialog = false;
                // Request CODE_CHOOSE_BENEFICIARY hands the payee chosen in MyPayeeActivity to the payee form.
                FragFundTransPayee.foundBenef(MyPayeeActivity.getChosenBenef());
            } else if (requestCode == Master.CODE_ACKNOWLEDGEMENT) {
                showDialog = false;
                hideDialogActual();
            } else if (forContact) {
                FragFundTransPayee.setContactData(intent);
                // Cleared so the next result is not mistaken for a contact pick.
                forContact(false);
            } else if (forQR || requestCode == Master.REQUEST_CODE_SCAN_QR || requestCode == Master.SCAN_AND_PICK || requestCode == Master.SCAN_FROM_GALLERY) {
                handleForQR(intent);
            }
        } else {
            showDialog = false;
            hideDialogActual();
        }
    }

    /**
     * The source is chosen by scanningFor, not by requestCode: SCAN_AND_PICK reads the SCAN_RESULT
     * extra, and SCAN_FROM_GALLERY decodes the image at the returned Uri. Any other value, such as
     * the -1 left after an earlier scan, shows a toast and closes the activity.
     */
    private void handleForQR(Intent intent) {
        forQR = false;
        if (scanningFor == Master.SCAN_AND_PICK) {
            String s = intent.getStringExtra("SCAN_RESULT");
            proceedWithQRData(s);
        } else if (scanningFor == Master.SCAN_FROM_GALLERY) {
            Uri selectedImageUri = intent.getData();
            String path = Utility.getPathFromURI(this, selectedImageUri);
            String qrdata = Utility.readQRCodeFromGallery(path);
            proceedWithQRData(qrdata);
        } else {
            Toast.makeText(this, "Operation cancelled", Toast.LENGTH_LONG).show();
            finish();
        }
        scanningFor = -1;
    }

    private void proceedWithQRData(String qrData) {
        FragFundTransPayee.setQRData(qrData);
    }

}
