/*
 * Hosts the fund-transfer screen as two swipeable tabs, ADHOC and payee transfers, and acts as the
 * static receiver for network replies about accounts, banks, beneficiaries and transfers. Network
 * code calls handleResponse with a method name. Account replies are filtered and pushed to four
 * transfer activities, bank replies fill a shared static list, and transfer replies show a green
 * toast and clear both tab fragments. Results from other screens arrive in onActivityResult, which
 * routes MPIN, payee, contact and QR data to the payee fragment and payee activities. All state is
 * static, so the forQR, scanningFor and forContact flags must be set before the matching screen is
 * launched for its result to be routed correctly.
 */
package com.quavavia.drukpay.UI.Activities.Home.FundTransfer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.quavavia.drukpay.Network.APICall;
import com.quavavia.drukpay.Network.NetworkActual;
import com.quavavia.drukpay.Network.Utility;
import com.quavavia.drukpay.R;
import com.quavavia.drukpay.UI.Activities.Home.Accounts.AccountObject;
import com.quavavia.drukpay.UI.Activities.Home.MyPayee.MyPayeeActivity;
import com.quavavia.drukpay.UI.Activities.Home.MyPayee.ObjectBeneficiary;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.BaseActivity;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.Master;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FundTransferActivity extends BaseActivity {
    /**
     * Set in onCreate and cleared in onDestroy; handleResponse ignores replies while it is null,
     * so a network callback that lands after the screen has closed does nothing.
     */
    static Activity activity;

    /**
     * Cleared at the start of each bank-details reply, so a repeated reply replaces the entries
     * rather than appending duplicates.
     */
    static ArrayList<BankDetailObject> bankDetailObjects = new ArrayList<>();

    static String transactionMode = "";

    /**
     * Both load flags must be true before hideProgressDialogCustom hides the loader; each is set
     * only by its own reply branch in handleResponse.
     */
    static boolean loadedBanks = false;
    static boolean loadedBenefs = false;
    /**
     * Set false whenever a result or completed load ends the wait; setShowLoading can also set it
     * from outside.
     */
    static boolean showDialog = true;
    static boolean hasBankDetails = false;

    static ArrayList<AccountObject> arrayList = new ArrayList<>();

    static boolean forQR = false;
    /**
     * -1 means no scan is pending; handleForQR compares it with Master.SCAN_AND_PICK and
     * Master.SCAN_FROM_GALLERY and resets it to -1 afterwards.
     */
    static int scanningFor = -1;
    static boolean forContact = false;

    TextView title;

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
    }

    /**
     * Fallback used when account parsing throws: it pushes a fresh empty list, so the transfer
     * screens do not keep a half-built list.
     */
    private static void setupWithOriginalAccount() {
        arrayList = new ArrayList<>();
        setupSpinnerFromAccount(arrayList);
    }

    /**
     * Hands the same list instance to all four transfer activities, so one call updates the
     * from-account choices on every transfer screen.
     */
    private static void setupSpinnerFromAccount(ArrayList<AccountObject> arrayList) {
        WithinFundTransADHOCActivity.setFromAccountList(arrayList);
        PayeeWithinBankFundTransferActivity.setFromAccountList(arrayList);
        PayeeOtherBankFundTransferactivity.setFromAccountList(arrayList);
        OtherPayeeFundTransActivity.setFromAccountList(arrayList);
    }

    /**
     * Dispatches on the method name, compared case-insensitively; any name not matched here only
     * hides the progress dialog.
     */
    public static void handleResponse(JSONObject response, String method) {
        if (activity!=null) {

            hideProgressDialog();

            if (method.equalsIgnoreCase(NetworkActual.METHOD_GET_ALL_REGISTERED_ACCOUNTS)) {
                try {
                    arrayList = new ArrayList<>();
                    AccountObject accountObject;
                    JSONArray jsonArray = response.getJSONArray("CustomerDetails");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        accountObject = new AccountObject();
                        accountObject.setAccountNo(jsonArray.getJSONObject(i).getString("ACCOUNTNUMBER"));
                        accountObject.setMobileNumber(jsonArray.getJSONObject(i).getString("MOBILENUMBER"));
                        accountObject.setAccountType(jsonArray.getJSONObject(i).getString("ACCOUNTTYPE"));
                        accountObject.setCurrencyCode(jsonArray.getJSONObject(i).getString("CCY"));
                        accountObject.setAccountStatus(jsonArray.getJSONObject(i).getString("STATUS"));
                        accountObject.setCustomerId(jsonArray.getJSONObject(i).getString("CUSTOMERID"));

                        String accountType = jsonArray.getJSONObject(i).getString("ACCOUNTTYPE");

                        // Only SAVING, CURRENT and OVERDRAFT accounts (any letter case) are kept;
                        // for example a row with type "LOAN" is parsed but dropped.
                        if (accountType.equalsIgnoreCase("SAVING") || accountType.equalsIgnoreCase("CURRENT") || accountType.equalsIgnoreCase("OVERDRAFT"))
                            arrayList.add(accountObject);
                    }
                    setupSpinnerFromAccount(arrayList);
                } catch (Exception e) {
                    e.printStackTrace();
                    setupWithOriginalAccount();
                }
            } else if (method.equalsIgnoreCase(NetworkActual.METHOD_FUND_GET_BANK_DETAILS)) {
                BankDetailObject bankDetailObject;
                bankDetailObjects.clear();
                // Set before parsing, so it stays true even when the BankDetails payload fails to
                // parse.
                hasBankDetails = true;
                try {
                    JSONObject jsonObject;
                    JSONArray jsonArray;
                    // BankDetails arrives as a string holding JSON and is parsed into an array
                    // separately.
                    String s = response.getString("BankDetails");
                    jsonArray = new JSONArray(s);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.getJSONObject(i);
                        bankDetailObject = new BankDetailObject();
                        try {
                            // A missing or non-numeric AccountNoDigitLen falls back to 20; for
                            // example "abc" throws in parseInt and yields 20.
                            bankDetailObject.setAccountNoDigitLen(Integer.parseInt(jsonObject.getString("AccountNoDigitLen")));
                        } catch (Exception e) {
                            bankDetailObject.setAccountNoDigitLen(20);
                        }
                        bankDetailObject.setBANKCODE(jsonObject.getString("BANKCODE"));
                        bankDetailObject.setBANKNAME(jsonObject.getString("BANKNAME"));
                        bankDetailObject.setAcquireCode(jsonObject.getString("AcquireCode"));
                        // Entries with bank code "1030" are left out of the list.
                        if (!bankDetailObject.getBANKCODE().equalsIgnoreCase("1030"))
                            bankDetailObjects.add(bankDetailObject);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Set after the catch, so even a failed parse counts as loaded and lets the loader
                // close once beneficiaries arrive.
                loadedBanks = true;
                hideProgressDialogCustom();
            } else if (method.equalsIgnoreCase(NetworkActual.METHOD_GET_BENEFICIARY)) {
                try {
                    String s = response.getString("AccountDetails");
                    String name, accountNo, acquireCode, branchName, accountStatus, shortName;
                    ArrayList<ObjectBeneficiary> objectBeneficiaries = new ArrayList<>();
                    // Records are separated by "|" and fields by commas in the order name,
                    // account, acquire code, branch, status, short name; for example
                    // "Tashi,101,A1,Thimphu,ACTIVE,TD" gives name "Tashi" and short name "TD".
                    for (String singlebeneficiary : s.split("\\|")) {
                        if (singlebeneficiary.length() > 0) {
                            // Each field is cut off up to the next comma, then that comma is
                            // removed; a record with fewer than five commas makes indexOf return
                            // -1, substring throws, and the catch skips setting loadedBenefs.
                            name = singlebeneficiary.substring(0, singlebeneficiary.indexOf(","));
                            singlebeneficiary = singlebeneficiary.substring(name.length());
                            singlebeneficiary = singlebeneficiary.replaceFirst(",", "");

                            accountNo = singlebeneficiary.substring(0, singlebeneficiary.indexOf(","));
                            singlebeneficiary = singlebeneficiary.substring(accountNo.length());
                            singlebeneficiary = singlebeneficiary.replaceFirst(",", "");

                            acquireCode = singlebeneficiary.substring(0, singlebeneficiary.indexOf(","));
                            singlebeneficiary = singlebeneficiary.substring(acquireCode.length());
                            singlebeneficiary = singlebeneficiary.replaceFirst(",", "");

                            branchName = singlebeneficiary.substring(0, singlebeneficiary.indexOf(","));
                            singlebeneficiary = singlebeneficiary.substring(branchName.length());
                            singlebeneficiary = singlebeneficiary.replaceFirst(",", "");

                            accountStatus = singlebeneficiary.substring(0, singlebeneficiary.indexOf(","));
                            singlebeneficiary = singlebeneficiary.substring(accountStatus.length());
                            singlebeneficiary = singlebeneficiary.replaceFirst(",", "");

                            // Everything left after the fifth comma becomes the short name,
                            // including any further commas.
                            shortName = singlebeneficiary;
                            ObjectBeneficiary b = new ObjectBeneficiary(name, accountNo, acquireCode, branchName, accountStatus, shortName);
                            objectBeneficiaries.add(b);
                        }
                    }

                    loadedBenefs = true;
                    hideProgressDialogCustom();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (method.equalsIgnoreCase(NetworkActual.METHOD_FUND_TRANSFER_INTRA)) {//intra bank
                try {
                    hideDialogActual();
                    new ArrayList<>();
                    String responseMessage = response.getString("ResponseDesc");
                    Master.toastGreen(responseMessage);

                    // Clearing both fragments resets the ADHOC and payee forms, whichever one
                    // started the transfer.
                    FragFundTransADHOC.clearTexts();
                    FragFundTransPayee.clearTexts();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (method.equalsIgnoreCase(NetworkActual.METHOD_FUND_TRANSFER_OUTWARD)) {//inter bank
                try {
                    hideDialogActual();
                    new ArrayList<>();
                    String responseMessage = response.getString("ResponseDesc");
                    Master.toastGreen(responseMessage);

                    FragFundTransADHOC.clearTexts();
                    FragFundTransPayee.clearTexts();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (method.equalsIgnoreCase(NetworkActual.METHOD_FUND_TRANSFER_SCHEDULE)) {
                try {
                    hideDialogActual();
                    String responseMessage = response.getString("ResponseDesc");
                    Master.toastGreen(responseMessage);


                    FragFundTransADHOC.clearTexts();
                    FragFundTransPayee.clearTexts();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The loader waits for both the bank list and the beneficiary list; one reply alone leaves it
     * showing.
     */
    private static void hideProgressDialogCustom() {
        if (loadedBenefs == true && loadedBanks == true) {
            showDialog = false;
            hideDialogActual();
        }
    }

    private static void hideDialogActual() {

        hideProgressDialog();
    }

    /**
     * Fires bank-details and registered-accounts requests; their replies come back through
     * handleResponse, which needs activity to be set first.
     */
    public static void getData() {
        APICall.testGetBankDetails(activity);
        APICall.testGetAllRegisteredAccounts(activity);
    }

    public static void setShowLoading(boolean showDialog) {
        FundTransferActivity.showDialog = showDialog;
    }

    public static void setHasData(boolean hasBankDetails) {
        FundTransferActivity.hasBankDetails = hasBankDetails;
    }

    /**
     * Call before launching a scan so onActivityResult routes the result to handleForQR and knows
     * which scan source to read.
     */
    public static void forQR(boolean forQR, int scanningFor) {
        FundTransferActivity.forQR = forQR;
        FundTransferActivity.scanningFor = scanningFor;
    }

    public static void forContact(boolean forContact) {
        FundTransferActivity.forContact = forContact;
    }

    public static void clearData() {
        FragFundTransPayee.clearTexts();
        FragFundTransADHOC.clearTexts();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fund_transfer_new);
        // Published statically so handleResponse and the static helpers can reach the live
        // instance.
        FundTransferActivity.activity = this;

        title = findViewById(R.id.title);
        // The title is set in code rather than taken from the layout.
        title.setText("Fund Transfer");

        setupTabs();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setupTabs() {
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        final ViewPager viewPager = findViewById(R.id.viewPager);

        tabLayout.addTab(tabLayout.newTab().setText("ADHOC Transfer"));
        tabLayout.addTab(tabLayout.newTab().setText("Payee Transfer"));

        //create the adapter
        final MyAdapter adapter = new MyAdapter(this, getSupportFragmentManager(), tabLayout.getTabCount());

        //set the adapter
        viewPager.setAdapter(adapter);

        //these 2 are for the swipe behaviour
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Tab taps drive the pager while the page-change listener above moves the tab indicator on
        // swipes, keeping both in step in either direction.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK ends the wait and hides the loader, whatever the request
        // code.
        if (resultCode == RESULT_OK) {
            // After MPIN entry the loader is shown again and the flow continues in Master.getMPIN.
            if (requestCode == Master.REQUEST_CODE_MPIN) {
                showProgressDialog();
                Master.getMPIN();
            } else if (requestCode == Master.CODE_CHOOSE_BENEFICIARY) { // payee chosen
                showDialog = false;
                ObjectBeneficiary objectBeneficiary = MyPayeeActivity.getChosenBenef();

                FragFundTransPayee.foundBenef(objectBeneficiary);

                PayeeWithinBankFundTransferActivity.foundBenef(objectBeneficiary);
                PayeeOtherBankFundTransferactivity.foundBenef(objectBeneficiary);

            } else if (requestCode == Master.CODE_ACKNOWLEDGEMENT) {
                showDialog = false;
                hideDialogActual();
            } else if (forContact) {
                FragFundTransPayee.setContactData(data);
                PayeeWithinBankFundTransferActivity.setContactData(data);
                PayeeOtherBankFundTransferactivity.setContactData(data);

                forContact(false);
            } else if (forQR || requestCode == Master.REQUEST_CODE_SCAN_QR || requestCode == Master.SCAN_AND_PICK || requestCode == Master.SCAN_FROM_GALLERY)
                handleForQR(data);
        } else {
            showDialog = false;
            hideDialogActual();
        }
    }

    private void handleForQR(Intent data) {
        // Cleared first so a later unrelated result is not taken as a QR result.
        forQR = false;

        if (scanningFor == Master.SCAN_AND_PICK) {
            // A camera scan returns its text in the "SCAN_RESULT" extra.
            String contents = data.getStringExtra("SCAN_RESULT");
            proceedWithQRData(contents);
        } else if (scanningFor == Master.SCAN_FROM_GALLERY) {
            Uri imageUri = data.getData();
            // A gallery pick returns an image URI, which is turned into a file path and decoded to
            // QR text.
            String path = Utility.getPathFromURI(FundTransferActivity.this, imageUri);
            String qrText = Utility.readQRCodeFromGallery(path);

            proceedWithQRData(qrText);
        } else {
            // Any other scanningFor value, including the default -1, is treated as cancelled and
            // closes the screen.
            Toast.makeText(this, "Operation cancelled", Toast.LENGTH_LONG).show();
            finish();
        }
        scanningFor = -1;
    }

    private void proceedWithQRData(String qrdata) {
        FragFundTransPayee.setQRData(qrdata);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FragFundTransADHOC.destroy();
        FragFundTransPayee.destroy();
        // Cleared only if it still points here, so destroying an older instance does not erase the
        // reference held by a newer one.
        if (FundTransferActivity.activity == this)
            FundTransferActivity.activity = null;
    }

    // setup tabs
    public static class MyAdapter extends FragmentPagerAdapter {

        private Context myContext;
        int totalTabs;

        /**
         * totalTabs comes from the tab layout, so the page count matches the tabs added in
         * setupTabs.
         */
        public MyAdapter(Context context, FragmentManager fm, int totalTabs) {
            super(fm);
            myContext = context;
            this.totalTabs = totalTabs;
        }

        // this is for fragment tabs
        @Override
        public Fragment getItem(int position) {
            // Positions follow the tab order: 0 is the ADHOC form and 1 the payee form; any other
            // position yields null.
            switch (position) {
                case 0:
                    return new FragFundTransADHOC();
                case 1:
                    return new FragFundTransPayee();
                default:
                    return null;
            }
        }

        // this counts total number of tabs
        @Override
        public int getCount() {
            return totalTabs;
        }
    }
}
