/*
 * Lets the user register a new payee by one of three routes: an account at the same bank, an
 * account at another bank picked from a spinner, or a mobile number that is looked up to find its
 * account. onViewCreated stores the widgets in static fields, so the static handleResponse
 * callback can later fill the bank list, the registered-accounts list and the payee names from
 * network replies, each identified by its method name. Entering a full-length account or mobile
 * number starts a lookup whose reply fills the name field. The submit listener installed by
 * toggleVisibilities then validates the active route and passes it to showConfirmationDialog. The
 * listeners set shared static state (addingFor, bankCode, bankName, accountNoDigitLen, accountNu),
 * which is read when the user submits.
 */
package com.quavavia.drukpay.UI.Activities.Home.MyPayee;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.quavavia.drukpay.Network.APICall;
import com.quavavia.drukpay.Network.NetworkActual;
import com.quavavia.drukpay.R;
import com.quavavia.drukpay.UI.Activities.Home.Accounts.AccountObject;
import com.quavavia.drukpay.UI.Activities.Home.FundTransfer.BankDetailObject;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.BaseActivity;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.Master;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Nearly all widgets and state are static, so they belong to the class rather than to one fragment
 * instance, and the latest onViewCreated call rebinds them.
 */
public class FragPayeeAddNew extends Fragment {
    /**
     * Set in onViewCreated; while it is null, handleResponse ignores every reply.
     */
    static Activity activity;
    View parentView;

    static RadioGroup radio_group;
    static EditText ac_no_within, nick_name_within, ac_no_within_confirm, ac_no_other, nick_name_other, ac_no_other_confirm;
    static EditText mobile_number, nick_name_mobile;
    static EditText bank_code, mobile_no, nick_name;
    RelativeLayout rl_parent;
    LinearLayout ll_parent;
    static TextView submit;
    static ImageView rb_Contact;
    static Spinner spinner_benef_bank;
    static RadioButton rb_same_bank, rb_mobile, rb_other_bank;
    /**
     * Rebuilt on each bank-details reply. bankDetailsList holds a copy whose indexes match the
     * spinner positions.
     */
    static ArrayList<BankDetailObject> bankDetailObjects = new ArrayList<BankDetailObject>();
    static boolean loadedBanks = false;
    static ArrayList<BankDetailObject> bankDetailsList = new ArrayList<>();
    /**
     * Expected length of an other-bank account number. When the typed length equals it,
     * verification starts. It defaults to 12 and goes back to 12 when the spinner returns to its
     * placeholder or the same-bank route is chosen.
     */
    static int accountNoDigitLen = 12;
    public static int FOR_WITHIN_BANK = 1;
    public static int FOR_OTHER_BANK = 2;
    public static int FOR_MOBILE_NUMBER = 3;
    /**
     * The active route, one of the three FOR_ constants above. It decides which view is visible,
     * which submit handler runs and how showConfirmationDialog adds the payee.
     */
    static int addingFor = FOR_WITHIN_BANK;
    View view_within_bank, view_other_bank, view_mobile;
    LinearLayout ll_imge_benfiry, ll_confrim_accountno;
    ImageView get_beneficiary;
    LinearLayout ll_confrim_accountnoDemo;
    static CheckBox cb_mobile, cb_account;
    /**
     * Account number returned by the last successful mobile lookup. The mobile watcher sets it to
     * null on every edit, so an account found for an earlier number is not submitted with a new
     * one.
     */
    static String accountNu;
    /**
     * Last non-empty text of the other-bank account field, updated on each edit.
     */
    public static String benefAcNo;

    /**
     * Single entry point for network replies. It compares METHOD_NAME case-insensitively against
     * the known request names and updates the static widgets and lists. The separate progress
     * dialog is hidden first, so every reply clears it, whatever its outcome.
     */
    public static void handleResponse(JSONObject response, String METHOD_NAME) throws JSONException {
        if (activity != null) {
            BaseActivity.hideProgressDialogSeparate();
            if (METHOD_NAME.equalsIgnoreCase(NetworkActual.METHOD_FUND_GET_BANK_DETAILS)) {
                // Cleared before parsing so a repeated reply does not duplicate banks.
                bankDetailObjects.clear();
                try {
                    String jsonString = response.getString("BankDetails");
                    JSONArray jsonArray = new JSONArray(jsonString);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject getObj = jsonArray.getJSONObject(i);

                        BankDetailObject bankDetailObject = new BankDetailObject();
                        try {
                            // A missing or non-numeric AccountNoDigitLen falls back to 20. For
                            // example, "abc" makes the bank expect 20 digits.
                            bankDetailObject.setAccountNoDigitLen(Integer.parseInt(getObj.getString("AccountNoDigitLen")));
                        } catch (Exception e) {
                            bankDetailObject.setAccountNoDigitLen(20);
                        }
                        bankDetailObject.setBANKCODE(getObj.getString("BANKCODE"));
                        bankDetailObject.setBANKNAME(getObj.getString("BANKNAME"));
                        // Entries with bank code "1030" are left out of the other-bank list.
                        if (!bankDetailObject.getBANKCODE().equalsIgnoreCase("1030")) {
                            bankDetailObjects.add(bankDetailObject);
                        }
                    }
                } catch (Exception e) {
                    // A parse error stops the loop, but setBankDetails below still runs with the
                    // banks added before the error.
                    e.printStackTrace();
                }
                setBankDetails(bankDetailObjects);
                loadedBanks = true;
            } else if (METHOD_NAME.equalsIgnoreCase(NetworkActual.METHOD_GET_BENEFICIARY_DETAILS)) {
                try {
                    // Only the mobile route acts on this reply; for the other routes only the
                    // dialog is hidden.
                    if (addingFor == FOR_MOBILE_NUMBER) {
                        String id = response.getString("BenificiaryAccountNumber");
                        // Rejects a mobile number whose account is already among the user's
                        // registered accounts. The alert is shown and the name field is left
                        // unfilled.
                        for (AccountObject accountObject : arrayList
                        ) {
                            if (id.equalsIgnoreCase(accountObject.getAccountNo())) {
                                Master.Alertdialogwithtext(activity, "Account number associated with this number already exists in your payer account list");
                                return;
                            }
                        }

                        // The name comes from the first CustomerDetails entry. An empty array or a
                        // missing key throws and ends in the "Account number not found" alert.
                        JSONArray jsonArray = response.getJSONArray("CustomerDetails");
                        nick_name_mobile.setText(jsonArray.getJSONObject(0).getString("FIRST_NAME"));
                        // Stored for validateForMobile, which submits this account with the mobile
                        // payee.
                        FragPayeeAddNew.accountNu = id;
                        Bundle bndl = new Bundle();
                        bndl.putString("accountNo", id);
                        bndl.putString("nickName", jsonArray.getJSONObject(0).getString("FIRST_NAME"));
                        bndl.putString("bankCode", "");
                        bndl.putString("mobileNo", mobile_number.getText().toString().trim());
                        bndl.putString("bankName", bankName);
                        bndl.putString("hasMobile", "");
                        bndl.putString("addingFor", addingFor + "");
                        bndl.putString("hasAccount", "");
                        bndl.putString("methodName", NetworkActual.METHOD_ADD_BENEFICIARY);
                    }

                    BaseActivity.hideProgressDialogSeparate();
                } catch (Exception e) {
                    Master.Alertdialogwithtext(activity, "Account number not found");
                }
            } else if (METHOD_NAME.equalsIgnoreCase(NetworkActual.METHOD_ADD_BENEFICIARY)) {
                // Successful add: every input is cleared so the form is ready for another payee.
                BaseActivity.hideProgressDialog();
                ac_no_within.setText("");
                ac_no_within_confirm.setText("");
                ac_no_other.setText("");
                ac_no_other_confirm.setText("");
                nick_name_within.setText("");
                nick_name_other.setText("");
                nick_name_mobile.setText("");
                mobile_number.setText("");
                try {

                    BaseActivity.showSuccessDialog1(response);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // Refreshes the beneficiary list. If the hosting activity was opened with
                    // "choosePayee", it also returns the user to the payee list.
                    APICall.testGetBeneficiary();
                    if (MyPayeeActivity.getStartedFor().equalsIgnoreCase("choosePayee")) {
                        MyPayeeActivity.switchToPayeeList();
                    }

                    BaseActivity.hideProgressDialogSeparate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (METHOD_NAME.equalsIgnoreCase(NetworkActual.METHOD_CHECK_CUSTOMER_DETAILS)) {
                try {
                    CustomerName = response.getString("CustomerName");
                    // The literal string "null" in CustomerName is treated as a failed lookup.
                    if (CustomerName.equalsIgnoreCase("null")) {
                        nick_name_within.setText("");
                        Master.Alertdialogwithtext(activity, "Payee Name Not Found");

                    } else {
                        nick_name_within.setText(CustomerName);
                        BaseActivity.hideProgressDialogSeparate();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (METHOD_NAME.equalsIgnoreCase(NetworkActual.METHOD_VISHAL_CHECK_OTHER_BANK_CUSTOMER_DETAILS)) {
                try {
                    CustomerName = response.getString("BENFNAME");
                    String responseCode = response.getString("ResponseCode");
                    String responseDesc = response.getString("ResponseDesc");
                    // Only response code "00" counts as success; any other code shows the reply's
                    // description.
                    if (responseCode.equalsIgnoreCase("00")) {
                        if (CustomerName.equalsIgnoreCase("null")) {
                            ac_no_other.setText("");
                            nick_name_other.setText("");
                            Master.Alertdialogwithtext(activity, "Invalid Account number Please check ");

                        } else {
                            nick_name_other.setText(CustomerName);
                            BaseActivity.hideProgressDialogSeparate();
                        }
                    } else {
                        Master.Alertdialogwithtext(activity, responseDesc + "");

                        // Counts failed other-bank verifications. callVerificationAPI stops
                        // sending requests once this reaches 4.
                        timeValue = timeValue + 1;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (METHOD_NAME.equalsIgnoreCase(NetworkActual.METHOD_GET_ALL_REGISTERED_ACCOUNTS)) {
                try {
                    // A fresh list replaces the old one. The empty catch keeps whatever entries
                    // were added before a parse error.
                    arrayList = new ArrayList<>();
                    JSONArray jsonArray = response.getJSONArray("CustomerDetails");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        AccountObject accountObject = new AccountObject();
                        accountObject.setAccountNo(jsonArray.getJSONObject(i).getString("ACCOUNTNUMBER"));
                        accountObject.setMobileNumber(jsonArray.getJSONObject(i).getString("MOBILENUMBER"));
                        accountObject.setAccountType(jsonArray.getJSONObject(i).getString("ACCOUNTTYPE"));
                        accountObject.setCurrencyCode(jsonArray.getJSONObject(i).getString("CCY"));
                        accountObject.setAccountStatus(jsonArray.getJSONObject(i).getString("STATUS"));
                        accountObject.setCustomerId(jsonArray.getJSONObject(i).getString("CUSTOMERID"));
                        arrayList.add(accountObject);
                        BaseActivity.hideProgressDialogSeparate();

                    }


                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Accounts already registered to the user, used by every duplicate check. It stays empty until
     * the registered-accounts reply arrives.
     */
    static ArrayList<AccountObject> arrayList = new ArrayList<>();

    /**
     * Both replies come back asynchronously through handleResponse. activity must already be set.
     */
    public static void getData() {
        APICall.testGetBankDetails(activity);
        APICall.testGetAllRegisteredAccounts(activity);
    }

    /**
     * Copies the banks into bankDetailsList and builds one label per bank, so spinner position i
     * refers to bankDetailsList.get(i).
     */
    public static void setBankDetails(ArrayList<BankDetailObject> bankDetailObjects) {
        bankDetailsList.clear();
        bankDetailsList.addAll(bankDetailObjects);
        ArrayList<String> bankNameList = new ArrayList<>();
        for (int x = 0; x < bankDetailObjects.size(); x++) {
            BankDetailObject bankDetailObject = bankDetailObjects.get(x);
            // The first entry is shown as the spinner's placeholder
            if (x == 0) {
                bankNameList.add("Select bank");
            } else {
                bankNameList.add(bankDetailObject.getBANKNAME());
            }
        }
        Master.setupSpinnerWithData(activity, spinner_benef_bank, bankNameList);
        spinner_benef_bank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Any selection clears all fields, including the programmatic setSelection(0) made
                // when switching routes.
                clearTexts();
                // For example, choosing position 3 takes the digit length, name and code from
                // bankDetailsList.get(3). Position 0 only resets the length to 12 and keeps the
                // previous bankName and bankCode.
                if (i > 0) {
                    accountNoDigitLen = bankDetailsList.get(i).getAccountNoDigitLen();
                    bankName = bankDetailsList.get(i).getBANKNAME();
                    bankCode = bankDetailsList.get(i).getBANKCODE();
                } else {
                    accountNoDigitLen = 12;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    private String getBankName() {
        return bankName;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_payee_add_new, container, false);
    }

    /**
     * Binds every view into the static fields, installs the input listeners, selects the same-bank
     * route and requests the bank and account data.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        parentView = view;
        proceed = true;
        // Must be set before getData and the listeners run, because every network call receives
        // it.
        activity = getActivity();
        rb_same_bank = parentView.findViewById(R.id.rb_same_bank);
        rb_mobile = parentView.findViewById(R.id.rb_mobile);
        rb_other_bank = parentView.findViewById(R.id.rb_other_bank);

        view_mobile = parentView.findViewById(R.id.view_mobile);
        view_within_bank = parentView.findViewById(R.id.view_within_bank);
        view_other_bank = parentView.findViewById(R.id.view_other_bank);

        radio_group = parentView.findViewById(R.id.radio_group);
        spinner_benef_bank = parentView.findViewById(R.id.spinner_benef_bank);
        submit = parentView.findViewById(R.id.submit);
        rb_Contact = parentView.findViewById(R.id.rb_Contact);

        ac_no_within = parentView.findViewById(R.id.ac_no_within);
        // Long-press is disabled on the account fields, so the text-selection menu does not open
        // on them.
        ac_no_within.setLongClickable(false);

        ac_no_within_confirm = parentView.findViewById(R.id.ac_no_within_confirm);
        ac_no_within_confirm.setLongClickable(false);
        nick_name_within = parentView.findViewById(R.id.nick_name_within);
        nick_name_within.setLongClickable(false);
        ac_no_other = parentView.findViewById(R.id.ac_no_other);
        ac_no_other.setLongClickable(false);
        ac_no_other_confirm = parentView.findViewById(R.id.ac_no_other_confirm);
        ac_no_other_confirm.setLongClickable(false);
        mobile_number = parentView.findViewById(R.id.mobile_number);
        nick_name_mobile = parentView.findViewById(R.id.nick_name_mobile);

        rl_parent = parentView.findViewById(R.id.rl_parent);
        ll_parent = parentView.findViewById(R.id.ll_parent);
        ll_imge_benfiry = parentView.findViewById(R.id.ll_imge_benfiry);
        ll_confrim_accountno = parentView.findViewById(R.id.ll_confrim_accountno);
        ll_confrim_accountnoDemo = parentView.findViewById(R.id.ll_confrim_accountnoDemo);
        get_beneficiary = parentView.findViewById(R.id.get_beneficiary);
        nick_name_other = parentView.findViewById(R.id.nick_name_other);

        mobile_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Runs after every edit of the mobile field, including edits made by setText and by
            // the replace below.
            @Override
            public void afterTextChanged(Editable s) {
                String strMobile = s.toString();
                accountNu = null;
                // A lookup starts as soon as the text is exactly 8 characters, with bank code
                // "1030".
                if (strMobile.length() == 8) {
                    nick_name_mobile.setText("");
                    APICall.testGetBeneficiaryDetails(activity, mobile_number.getText().toString(), "1030");
                }
                // Mobile numbers must start with 1 or 7; drop any other leading digit
                if (!strMobile.isEmpty()) {
                    char mobileNoInitialT = strMobile.charAt(0);
                    if (mobileNoInitialT != '1' && mobileNoInitialT != '7') {
                        // Editing s here calls this watcher again. For example, "812345678" loses
                        // the 8, and the nested call sees "12345678" and starts the lookup.
                        s.replace(0, 1, "");
                    }
                }
            }
        });
        ac_no_within.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The lookup fires when the same-bank number reaches 12 characters. Both name
                // fields are cleared first, so a stale name does not survive a failed lookup.
                if (s.length() == 12) {
                    nick_name_within.setText("");
                    nick_name_other.setText("");
                    APICall.testCheckCustomerdetails(activity, ac_no_within.getText().toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        ac_no_within.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false lets the keyboard's own handling of Done still run.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (ac_no_within.getText().toString().length() == 12) {
                        nick_name_within.setText("");
                        nick_name_other.setText("");
                        APICall.testCheckCustomerdetails(activity, ac_no_within.getText().toString());
                    } else {
                        Master.Alertdialogwithtext(activity, "Enter Valid Account Number");
                    }
                    return false;
                }
                return false;
            }
        });
        ac_no_other.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() != 0) {
                    benefAcNo = ac_no_other.getText().toString();
                    String accNo = ac_no_other.getText().toString();
                    Log.d("payeeCheck", "accNo" + accNo);
                    Log.d("payeeCheck", "accountNoDigitLen" + accountNoDigitLen);
                    // Verification fires when the typed length matches the selected bank's length.
                    // For example, with a 9-digit bank it fires on the 9th digit.
                    if (accNo.length() == accountNoDigitLen) {
                        nick_name_other.setText("");
                        callVerificationAPI(accNo);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mobile_number.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (mobile_number.getText().toString().length() == 8) {
                        nick_name_mobile.setText("");
                        APICall.testGetBeneficiaryDetails(activity, mobile_number.getText().toString(), "1030");
                    } else {
                        Master.Alertdialogwithtext(activity, "Enter Valid Mobile Number");

                    }
                    return false;
                }
                return false;
            }
        });
        ac_no_other_confirm.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Runs when the confirm field loses focus. It checks only when an account has been
                // entered, and the comparison ignores case.
                if (!b) {
                    String accountNu = ac_no_other.getText().toString();

                    if (accountNu.length() > 0) {
                        String confirmAccountNo = ac_no_other_confirm.getText().toString();
                        int length = confirmAccountNo.length();
                        if (length == 0) {
                            Master.Alertdialogwithtext(activity, "Enter Confirm account number");
                        } else {
                            if (!confirmAccountNo.equalsIgnoreCase(accountNu)) {
                                Master.Alertdialogwithtext(activity, "Account numbers don't match");

                            }
                        }
                    }
                }
            }
        });
        rb_Contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openContactPicker();
            }
        });
        get_beneficiary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Manual lookup for any non-empty same-bank number, without the 12-digit check the
                // watcher uses.
                if (ac_no_within.getText().toString().length() > 0) {

                    APICall.testCheckCustomerdetails(activity, ac_no_within.getText().toString());
                } else {
                    Master.Alertdialogwithtext(activity, "Enter Account Number");


                }
            }
        });

        accountNoDigitLen = 12;
        // Caps the same-bank field at 12 characters.
        Master.setMaxLength(ac_no_within, accountNoDigitLen, true);
        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Resetting the spinner to its placeholder fires its listener, which clears the
                // fields and resets accountNoDigitLen.
                if (checkedId == R.id.rb_same_bank) {
                    spinner_benef_bank.setSelection(0);
                    addingFor = FOR_WITHIN_BANK;
                    ll_confrim_accountno.setVisibility(View.GONE);
                    ll_imge_benfiry.setVisibility(View.VISIBLE);
                    accountNoDigitLen = 12;
                    Master.setMaxLength(ac_no_within, accountNoDigitLen, true);
                } else if (checkedId == R.id.rb_other_bank) {
                    clearTexts();
                    addingFor = FOR_OTHER_BANK;
                } else if (checkedId == R.id.rb_mobile) {
                    spinner_benef_bank.setSelection(0);
                    // The mobile route carries no bank name; this clears any name left by an
                    // earlier bank selection.
                    bankName = "";
                    addingFor = FOR_MOBILE_NUMBER;
                }
                clearTexts();
                // Swaps in the view and the submit handler for the newly chosen route.
                toggleVisibilities();
            }
        });
        // Allows only letters, digits, '_' and '-'
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // If any inserted character is not allowed, the whole insertion is rejected;
                // returning null keeps the input. For example, pasting "12a-4" is kept, but "12
                // 34" is dropped entirely.
                for (int i = start; i < end; i++) {
                    if (!Character.isLetterOrDigit(source.charAt(i)) &&
                            !Character.toString(source.charAt(i)).equals("_") &&
                            !Character.toString(source.charAt(i)).equals("-")) {
                        return "";
                    }
                }
                return null;
            }
        };
        ac_no_within_confirm.setFilters(new InputFilter[]{filter});
        rb_same_bank = parentView.findViewById(R.id.rb_same_bank);
        // When this changes the check state, the radio listener above runs and installs the first
        // submit handler through toggleVisibilities.
        rb_same_bank.setChecked(true);

        // Runs after the spinner is bound, because the bank-details reply fills it.
        getData();
        if (Master.getTestMode()) {
            // These setText calls fire the watchers, so the 12-character same-bank value starts a
            // customer lookup. The 10-character mobile value does not start one.
            ac_no_within.setText("110020001146");
            ac_no_within_confirm.setText("110020001146");
            ac_no_other.setText("110020001146");
            ac_no_other_confirm.setText("110020001146");
            nick_name_within.setText("Test2");
            nick_name_other.setText("Test2");
            nick_name_mobile.setText("Test2");
            mobile_number.setText("1234567890");
        }
        rl_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the background hides the soft keyboard.
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
            }
        });
        ll_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
            }
        });
    }

    /**
     * Failed other-bank verification count. It is static, so it persists across fragment instances
     * until it hits the limit.
     */
    static int timeValue = 0;

    /**
     * With fewer than 4 failures, it sends the other-bank check using the bankCode set by the
     * spinner. At 4 it shows a toast, resets the count and leaves the screen, so the fifth
     * full-length entry after four failed checks exits.
     */
    private void callVerificationAPI(String accNo) {
        Log.d("payeeCheck", "callVerificationAPI inside");
        Log.d("payeeCheck", "bankCode" + bankCode);
        if (timeValue < 4) {
            if (accNo.length() > 0) {
                APICall.vishalCheckotherBankCustomerdetails(activity, accNo, bankCode);
            }
        } else {
            Master.toastRed(" Invalid Account number entered over Limits 1");
            timeValue = 0;
            activity.onBackPressed();
        }
    }

    /**
     * Static, and reads the picked contact from the result Intent. It takes the NUMBER of the
     * first row and writes it into the mobile field, which triggers that field's watcher and its
     * lookup at 8 digits. Any exception, such as null data, shows a toast instead.
     */
    public static void setContactData(Intent data) {
        try {
            String phoneNumber = null;
            String[] projection = new String[]{
                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            };

            Uri uri = data.getData();
            Cursor cursor = activity.getContentResolver().query(uri, projection,
                    null, null, null);
            if (cursor != null) {
                try {
                    cursor.moveToFirst();
                    int numberColumnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    phoneNumber = getOnlyDigits(cursor.getString(numberColumnIndex));
                    // Keep only the last 8 digits of the number
                    if (phoneNumber.length() > 8) {
                        // For example, "+00 17-12-3456" reduces to "0017123456", and its last 8
                        // digits are "17123456". If the kept digits start with something other
                        // than 1 or 7, the mobile watcher then drops that digit.
                        phoneNumber = phoneNumber.substring(phoneNumber.length() - 8);
                    }
                    // All non-digits are removed before taking the last 8 characters. For example,
                    // "17-12-3456" becomes "17123456".
                    mobile_number.setText(phoneNumber);
                } finally {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            Toast.makeText(activity, "Unable to load selected contact", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Removes every character outside 0-9 and returns what is left; an input with no digits gives
     * an empty string.
     */
    public static String getOnlyDigits(String s) {
        Pattern pattern = Pattern.compile("[^0-9]");
        Matcher matcher = pattern.matcher(s);
        String number = matcher.replaceAll("");
        return number;
    }

    /**
     * The flag is set on the activity before the picker starts. Request code REQUEST_PICK_CONTACT identifies this
     * pick when the result returns.
     */
    private void openContactPicker() {
        MyPayeeActivity.forContact(true);
        Intent i = new Intent(Intent.ACTION_PICK, Uri.parse("content://contacts"));
        i.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        startActivityForResult(i, Master.REQUEST_PICK_CONTACT);
    }

    /**
     * Clearing fires the text watchers, so the mobile watcher also resets accountNu. Exceptions
     * are caught, for example when called before the views are bound.
     */
    private static void clearTexts() {
        try {
            ac_no_within.setText("");
            ac_no_within_confirm.setText("");
            ac_no_other.setText("");
            ac_no_other_confirm.setText("");
            nick_name_within.setText("");
            nick_name_other.setText("");
            nick_name_mobile.setText("");
            mobile_number.setText("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks run in order, and the first failure shows its alert. An empty name means the customer
     * lookup did not fill it in, so the user is asked for a valid account. A number already in
     * arrayList is rejected before the payee is added with bank code "1030".
     */
    private void validateForWithinBank(String ac1, String ac2, String nickName) {
        if (ac1.length() == 0) {
            Master.Alertdialogwithtext(activity, "Enter Account Number");
        } else if (ac1.length() != 12) {
            Master.Alertdialogwithtext(activity, "The account number length should be 12 digits.");
        } else if (nickName.length() == 0) {
            Master.Alertdialogwithtext(activity, "Enter Valid Account number ");
        } else {
            for (AccountObject accountObject : arrayList
            ) {
                if (ac1.equalsIgnoreCase(accountObject.getAccountNo())) {
                    Master.Alertdialogwithtext(activity, "Account number already exists in payer account list");
                    return;
                }
            }
            showConfirmationDialog(ac1, nickName, "1030", "", false, true);
        }
    }

    private void validateForOtherBank(String ac1, String ac2, String nickName) {
        if (ac1.length() == 0) {
            Master.Alertdialogwithtext(activity, "Enter Account Number");
        } else if (accountNoDigitLen > 0 && ac_no_other.length() != accountNoDigitLen) {
            String err = "Enter " + accountNoDigitLen + " digit account number";
            ac_no_other.setError(err);
            BaseActivity.showAlertdialogwithoutok(err);
        } else if (nickName.length() == 0) {
            Master.Alertdialogwithtext(activity, "Payee Name cannot be blank");
        } else {
            // The code and name are read again from the current spinner position at submit time,
            // rather than relying on the values set during selection.
            bankCode = bankDetailsList.get(spinner_benef_bank.getSelectedItemPosition()).getBANKCODE();
            Log.d("payeeCheck", "button click bankCode" + bankCode);

            bankName = bankDetailsList.get(spinner_benef_bank.getSelectedItemPosition()).getBANKNAME();
            for (AccountObject accountObject : arrayList
            ) {
                if (ac1.equalsIgnoreCase(accountObject.getAccountNo())) {
                    Master.Alertdialogwithtext(activity, "Account number already exists in payer account list");
                    return;
                }
            }
            showConfirmationDialog(ac1, nickName, bankCode, "", false, true);
        }
    }

    /**
     * Stays "0" until a bank is selected in the spinner.
     */
    public static String bankCode = "0";
    static String bankName = "";

    /**
     * The account number sent is the one stored by the last mobile lookup. It is null if no lookup
     * has succeeded for the number now entered.
     */
    private void validateForMobile(String mobilNo, String nickName) {
        if (mobilNo.length() == 0) {
            Master.Alertdialogwithtext(activity, "Enter Mobile Number");
        } else if (nickName.length() == 0) {
            Master.Alertdialogwithtext(activity, "Payee Name cannot be blank");
        } else {
            // Passes no bank code, hasMobile true and hasAccount false, so the payee is tied to
            // the mobile number.
            showConfirmationDialog(accountNu, nickName, "", mobilNo, true, false);
        }
    }

    static String CustomerName;

    /**
     * For the same-bank and other-bank routes, it adds the payee directly. The same-bank route
     * always sends "1030", and hasMobile and hasAccount are fixed for both. For the mobile route,
     * it packs every value into a bundle and opens the payment confirmation screen, but only while
     * proceed is true. bankName is reset afterwards, so a later submit must set it again.
     */
    private static void showConfirmationDialog(String accountNo, String nickName, String bankCode, String mobileNo, boolean hasMobile, boolean hasAccount) {
        if (addingFor == FOR_WITHIN_BANK) {
            APICall.testAddBeneficiary(activity, accountNo, nickName, "1030", "", false, true);
        } else if (addingFor == FOR_OTHER_BANK) {
            APICall.testAddBeneficiary(activity, accountNo, nickName, bankCode, "", false, true);
        } else {
            if (proceed) {
                Bundle bndl = new Bundle();
                bndl.putString("accountNo", accountNo);
                bndl.putString("nickName", nickName);
                bndl.putString("bankCode", bankCode);
                bndl.putString("mobileNo", mobileNo);
                bndl.putString("bankName", bankName);
                bndl.putString("addingFor", String.valueOf(addingFor));
                bndl.putString("hasMobile", String.valueOf(hasMobile));
                bndl.putString("hasAccount", String.valueOf(hasAccount));
                bndl.putString("methodName", NetworkActual.METHOD_ADD_BENEFICIARY);
                Master.showPaymentConfirmationAct(activity, bndl, "fundTrans");
                Log.e("showPayment", "start6");
            }
        }
        bankName = "";
    }

    /**
     * Each call replaces the submit listener, so only the handler for the current route is active.
     */
    private void toggleVisibilities() {
        if (addingFor == FOR_WITHIN_BANK) {
            view_within_bank.setVisibility(View.VISIBLE);
            view_other_bank.setVisibility(View.GONE);
            view_mobile.setVisibility(View.GONE);
            submit.setText("Continue");
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    validateForWithinBank(ac_no_within.getText().toString().trim(), ac_no_within_confirm.getText().toString().trim(),
                            nick_name_within.getText().toString().trim());
                }
            });
        } else if (addingFor == FOR_OTHER_BANK) {
            view_within_bank.setVisibility(View.GONE);
            view_mobile.setVisibility(View.GONE);
            ll_confrim_accountno.setVisibility(View.GONE);
            ll_confrim_accountnoDemo.setVisibility(View.GONE);
            view_other_bank.setVisibility(View.VISIBLE);
            submit.setText("Continue");
            clearTexts();
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // A position of 0 or less covers both the placeholder and no selection (-1).
                    // Neither passes a bank to validateForOtherBank.
                    if (spinner_benef_bank.getSelectedItemPosition() <= 0) {
                        Master.Alertdialogwithtext(activity, "Select bank");
                        clearTexts();

                    } else if (ac_no_other.getText().toString().trim().isEmpty()) {
                        BaseActivity.showAlertdialogwithoutok("Enter Valid Account Number");
                    } else {
                        validateForOtherBank(ac_no_other.getText().toString().trim(), ac_no_other_confirm.getText().toString().trim(),
                                nick_name_other.getText().toString().trim());
                    }

                }
            });
        } else if (addingFor == FOR_MOBILE_NUMBER) {
            submit.setText("Continue");

            view_within_bank.setVisibility(View.GONE);
            view_other_bank.setVisibility(View.GONE);
            view_mobile.setVisibility(View.VISIBLE);
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    validateForMobile(mobile_number.getText().toString().trim(), nick_name_mobile.getText().toString().trim());
                }

            });
        }
    }

    /**
     * Set to true in onViewCreated. It gates whether the mobile route opens the confirmation
     * screen.
     */
    static boolean proceed = true;
}
