/*
 * Collects a transfer to an account at another bank: the user picks a source account and a
 * beneficiary bank, types the account number, amount and remark, and the screen looks up the
 * beneficiary name before passing a parameter bundle to the payment confirmation screen. The views
 * and most state are static, so the static handleResponse, setBankDetails and setFromAccountList
 * can update the live instance; activity points at that instance and is cleared in onDestroy,
 * after which responses are ignored. Choosing a bank sets bankCode and accountNoDigitLen, which
 * decide when the account number is verified. timeValue counts failed checks, and once it reaches
 * 4 the next verification closes the screen.
 */
package com.quavavia.drukpay.UI.Activities.Home.FundTransfer;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

public class OtherPayeeFundTransActivity extends BaseActivity {
    Button confirm;
    TextView title;
    ImageView rb_payee, rb_mobile, rb_qr;
    static Spinner spinner_from_account, spinner_benef_bank;
    static EditText ac_no, custName, amount, remark;
    /**
     * Set only around the decimal trim in the amount watcher, so the afterTextChanged call that
     * this replace itself triggers is skipped.
     */
    private boolean isReplacingText = false;
    static ArrayList<BankDetailObject> bankDetailsList = new ArrayList<>();
    /**
     * Spinner position, not a list index: 0 is the "Select account number" placeholder, so account
     * n of myAccountsList sits at position n+1.
     */
    static int selectedFromAccount = -1;
    String bankName = "Druk PNB Bank Ltd.";
    public static String benefAcNo, payerAccountNo, fromAccountNo, AcquireCode = "", bankCode = "0";
    /**
     * accountNoDigitLen is the required length for the chosen bank, reset to 12 when the
     * placeholder bank is picked. timeValue counts failed account checks across instances because
     * it is static.
     */
    static int accountNoDigitLen = 12, timeValue = 0;
    static ArrayList<AccountObject> myAccountsList = new ArrayList<>();
    static Activity activity;
    private int accountNumberLength;
    static ArrayList<BankDetailObject> bankDetailObjects = new ArrayList<BankDetailObject>();
    static boolean hasBankDetails = false;
    static String  CustomerName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_payee_fund_trans);
        title = (TextView) findViewById(R.id.title);
        title.setText("Fund Transfer");
        activity = this;
        spinner_from_account = findViewById(R.id.spinner_from_account);
        spinner_benef_bank = findViewById(R.id.spinner_benef_bank);
        ac_no = findViewById(R.id.ac_no);
        custName = findViewById(R.id.custName);
        amount = findViewById(R.id.amount);
        remark = findViewById(R.id.remark);
        confirm = findViewById(R.id.confirm);



        rb_payee = findViewById(R.id.rb_payee);
        rb_mobile = findViewById(R.id.rb_mobile);
        rb_qr = findViewById(R.id.rb_qr);
        Master.copypasteblock(ac_no);
        TextWatcher amountWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Edits made below re-enter this method. Only the decimal trim is guarded, and the
                // other edits just run the checks again on the shorter text.
                if (!isReplacingText) {
                    String input = editable.toString();
                    // Outcomes: "12345678" has no dot and is cut to "1234567"; "12.345" splits
                    // into "12" and "345", and the fraction becomes "34", giving "12.34".
                    if (input.startsWith(".")) {
                        editable.delete(0, 1); // Remove leading "."
                    } else if (!input.contains(".")) {
                        // if no decimal point, limit length to 7
                        if (input.length() > 7) {
                            editable.replace(7, editable.length(), "");
                        }
                    } else {
                        // split drops trailing empty strings, so "12." yields one part and is left
                        // as typed until more digits follow.
                        String[] parts = input.split("\\.");
                        if (parts.length > 1 && parts[1].length() > 2) {
                            String decimalPart = parts[1].substring(0, 2);
                            // Replace decimal part with two digits
                            int start = parts[0].length() + 1;
                            isReplacingText = true;
                            editable.replace(start, editable.length(), decimalPart);
                            isReplacingText = false;
                        }
                        // If the fraction holds a non-digit, its last character is removed: "1.2a"
                        // gives end = 1+1+2 = 4, and delete(3, 4) leaves "1.2". The parts still
                        // come from the text before any trim above.
                        if (parts.length == 2 && !parts[1].matches("\\d*")) {
                            int end = parts[0].length() + 1 + parts[1].length();
                            if (end > 0 && end <= editable.length()) {
                                editable.delete(parts[0].length() + 1 + parts[1].length() - 1, end);
                            }
                        }

                    }
                }
            }
        };
        InputFilter amtFilter = new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Counts characters other than dots in the current text plus the insertion, minus
                // the span being replaced. With "1234567.89" (9 digits), typing another digit
                // gives 10 - 0 > 9, so it is refused. Returning null keeps the input unchanged.
                String finalText = dest.toString().replace(".", "") + source.toString().replace(".", "");
                if (finalText.length() - (dend - dstart) > 9) {
                    return "";
                }
                // A second decimal point is refused outright.
                if(dest.toString().contains(".") && source.toString().equals(".")) return "";
                return null;
            }
        };
        amount.addTextChangedListener(amountWatcher);
        amount.setFilters(new InputFilter[]{amtFilter});
        InputFilter filterAcceptingAlphaNumeric = new InputFilter() {
            // Refuses the whole insertion if any character is not a letter, digit, "_" or "-".
            // Pasting "12 34" therefore inserts nothing.
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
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
        // setBankDetails later replaces this filter with a LengthFilter when a real bank is
        // chosen, so the filter applies only until then.
        ac_no.setFilters(new InputFilter[]{filterAcceptingAlphaNumeric});

        ac_no.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On leaving the field, an account number that fails validation is cleared. Each
                // failed validation adds to timeValue, which callVerificationAPI caps.
                if (!hasFocus){
                    if (!accountnumbervalidation()) {
                        ac_no.setText("");
                        timeValue = timeValue+1;
                    }
                }
            }
        });
        ac_no.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // benefAcNo follows every non-empty edit, so emptying the field leaves the last
                // value. For banks other than 1040, the lookup starts as soon as the length
                // reaches accountNoDigitLen. Bank 1040 is verified only when focus leaves the
                // field.
                if(s.length() != 0) {
                    benefAcNo = ac_no.getText().toString();
                    String filledvalueofaccountnumber = ac_no.getText().toString();
                    if (!bankCode.equalsIgnoreCase("1040")) {
                        if (filledvalueofaccountnumber.length() == accountNoDigitLen) {
                            callVerificationAPI(filledvalueofaccountnumber);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        spinner_from_account.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedFromAccount = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A lone "." would reach Float.parseFloat in validate, which cannot parse it.
                if(amount.getText().toString().equalsIgnoreCase(".")){
                    showAlertdialogwithoutok("Enter Valid Amount");
                }else {
                    validate();
                }
            }
        });

        FundTransferActivity.getData();

    }

    @Override
    protected void onDestroy() {
        // A newer instance may already have replaced the static fields. Only the instance that
        // still owns them clears them, so destroying an old screen leaves the new one's views
        // alone.
        if (activity == this) {
            clearActivity();
            spinner_from_account = null;
            spinner_benef_bank = null;
            ac_no = null;
            custName = null;
            amount = null;
            remark = null;
        }
        super.onDestroy();
    }

    /**
     * Below 4 failures an empty string is ignored and anything else goes to the other-bank lookup
     * with the current bankCode. At 4 or more it warns, resets the count and leaves the screen
     * instead of verifying.
     */
    void callVerificationAPI(String s){
        if (timeValue<4){
            if (s.length() > 0) {
                APICall.vishalCheckotherBankCustomerdetails(OtherPayeeFundTransActivity.activity, s, bankCode);
            }
        }else{
            Master.toastRed(" Invalid Account number entered over Limits 1");
            timeValue = 0;
            activity.onBackPressed();
        }
    }

    /**
     * For bank 1040 this starts a lookup and always returns true. For other banks it fails only on
     * a length mismatch: with accountNoDigitLen 12 and 10 characters typed, it shows "Enter 12
     * digit account number". A length of 0 turns the check off.
     */
    public boolean accountnumbervalidation() {
        String s = ac_no.getText().toString();
        if (bankCode.equalsIgnoreCase("1040")){

            callVerificationAPI(s);

        } else {
            if (accountNoDigitLen > 0 && ac_no.length() != accountNoDigitLen){
                String errorMsg = "Enter " + accountNoDigitLen + " digit account number";
                ac_no.setError(errorMsg);
                showAlertdialogwithoutok(errorMsg);
                return false;
            }
        }
        return true;
    }

    public void validate() {

        // Read before the checks, so it holds the placeholder text when no account is chosen. It
        // is used only in the same-account check.
        payerAccountNo = String.valueOf(spinner_from_account.getSelectedItem()).trim();
        // The checks run in order and the first failure shows its alert. The beneficiary name must
        // already be filled in by a successful lookup before the amount is looked at.
        if(selectedFromAccount<=0){
            showAlertdialogwithoutok("Select Account Number");
        }else if(spinner_benef_bank.getSelectedItemPosition()==0){
            showAlertdialogwithoutok("Select bank");
            ac_no.setText("");
            custName.setText("");
        }else if(ac_no.getText().toString().trim().isEmpty()){
            showAlertdialogwithoutok("Enter Valid Account Number");
        }  else {
            ac_no.getText().toString().trim();
            spinner_benef_bank.getSelectedItemPosition();

            if (accountNoDigitLen > 0 && ac_no.length() != accountNoDigitLen){
                String errorMsg = "Enter " + accountNoDigitLen + " digit account number";
                ac_no.setError(errorMsg);
                showAlertdialogwithoutok(errorMsg);
            }
            else if (custName.getText().toString().trim().isEmpty()){
                showAlertdialogwithoutok("Enter valid account number");
            }
            else if (amount.getText().toString().trim().isEmpty()) {
                showAlertdialogwithoutok("Enter amount");
            }  else if (Float.parseFloat(amount.getText().toString().trim()) <=0) {
                showAlertdialogwithoutok("Amount can't be zero");
            }else if (payerAccountNo.matches(benefAcNo)) {
                showAlertdialogwithoutok("You cannot make funds transfer to same account.");
            } else {
                // setBankDetails leaves entry 0 out of the spinner names, so spinner position p
                // indexes bankDetailsList at p directly, with no offset.
                bankCode = bankDetailsList.get(spinner_benef_bank.getSelectedItemPosition()).getBANKCODE();
                bankName = bankDetailsList.get(spinner_benef_bank.getSelectedItemPosition()).getBANKNAME();
                AcquireCode = bankDetailsList.get(spinner_benef_bank.getSelectedItemPosition()).getAcquireCode();
                // Subtracting 1 undoes the placeholder offset. selectedFromAccount is at least 1
                // here because of the first check.
                fromAccountNo = myAccountsList.get(selectedFromAccount - 1).getAccountNo();
                Bundle params = new Bundle();
                params.putString("transactionMode", "schedule");
                params.putString("benefAcNo", ac_no.getText().toString().trim());
                params.putString("transAmount", amount.getText().toString().trim());
                params.putString("fromAccountNo", fromAccountNo);
                params.putString("remark", remark.getText().toString().trim());
                params.putString("bankCode", bankCode);
                params.putString("bankName", bankName);
                params.putString("Merchantidentifier", AcquireCode);
                params.putString("transactionMode", "schedule");
                params.putString("IsMobileFT", "false");
                params.putString("payeeName", custName.getText().toString().trim());
                params.putString("methodName", NetworkActual.METHOD_FUND_TRANSFER_OUTWARD);
                // The confirmation screen takes over from here and receives the method name for an
                // outward transfer in the bundle.
                Master.showPaymentConfirmationAct(activity, params, "fundTrans");

            }
        }
    }

    /**
     * Responses are dispatched by method name. They are ignored once clearActivity() has cleared
     * activity.
     */
    public static void handleResponse(JSONObject object, String method) {
        if (activity != null) {
            // The literal string "null" for CustomerName is treated as "no match". A missing key
            // throws and is only logged, which leaves the name field as it was.
            if (method.equalsIgnoreCase(NetworkActual.METHOD_CHECK_CUSTOMER_DETAILS)) {
                try {
                    CustomerName = object.getString("CustomerName");
                    if (CustomerName.equalsIgnoreCase("null")) {
                        custName.setText("");
                        showAlertdialogwithoutok("Nickname Not Found");
                    } else {
                        custName.setText(CustomerName);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (method.equalsIgnoreCase(NetworkActual.METHOD_VISHAL_CHECK_OTHER_BANK_CUSTOMER_DETAILS)) {
                // A successful lookup needs ResponseCode "00" and a BENFNAME other than "null".
                // The "null" case clears every input, while any other code shows ResponseDesc and
                // adds to timeValue.
                try {
                    CustomerName = object.getString("BENFNAME");
                    String ResponseCode = object.getString("ResponseCode");
                    String ResponseDesc = object.getString("ResponseDesc");
                    if (ResponseCode.equalsIgnoreCase("00")) {
                        if (CustomerName.equalsIgnoreCase("null")) {
                            showAlertdialogwithoutok("Invalid Account number (No Such Number)");
                            clearTexts();
                        } else {
                                custName.setVisibility(View.VISIBLE);
                                custName.setText(CustomerName);
                        }
                    } else {
                        custName.setText("");
                        showAlertdialogwithoutok("" + ResponseDesc);
                        timeValue = timeValue+1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (method.equalsIgnoreCase(NetworkActual.METHOD_FUND_GET_BANK_DETAILS)) {
                // The list is cleared and marked loaded before parsing, so a malformed BankDetails
                // payload leaves an empty list flagged as present.
                bankDetailObjects.clear();
                hasBankDetails = true;
                try {
                    String bankDetails = object.getString("BankDetails");
                    JSONArray array = new JSONArray(bankDetails);

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject bankDetailJson = array.getJSONObject(i);
                        BankDetailObject detailObject = new BankDetailObject();
                        try {
                            // A missing or non-numeric AccountNoDigitLen falls back to 20 digits
                            // for that bank.
                            detailObject.setAccountNoDigitLen(Integer.parseInt(bankDetailJson.getString("AccountNoDigitLen")));
                        } catch (Exception e) {
                            detailObject.setAccountNoDigitLen(20);
                        }
                        detailObject.setBANKCODE(bankDetailJson.getString("BANKCODE"));
                        detailObject.setBANKNAME(bankDetailJson.getString("BANKNAME"));
                        detailObject.setAcquireCode(bankDetailJson.getString("AcquireCode"));
                        // Bank code 1030 is parsed but never added to the list.
                        if (!detailObject.getBANKCODE().equalsIgnoreCase("1030"))
                            bankDetailObjects.add(detailObject);
                    }
                    setBankDetails(bankDetailObjects);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void clearTexts() {
        // The views are null once onDestroy has run, and the NullPointerException is caught so
        // late callers do no harm.
        try {
            ac_no.setText("");
            amount.setText("");
            remark.setText("");
            custName.setText("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setBankDetails(ArrayList<BankDetailObject> list) {
        bankDetailsList.clear();
        bankDetailsList.addAll(list);
        ArrayList<String> bankList = new ArrayList<String>();
        bankList.add("Select bank");
        // Starts at 1, so the first entry's name never appears. The placeholder takes its spinner
        // slot, which keeps positions aligned with bankDetailsList.
        for (int i = 1; i < list.size(); i++) {
            bankList.add(list.get(i).getBANKNAME());
        }
        Master.setupSpinnerWithData(activity, spinner_benef_bank, bankList);
        spinner_benef_bank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Every selection, the placeholder included, wipes the account number, amount,
                // remark and name, so earlier input can't be kept under a different bank's rules.
                clearTexts();
                if (position > 0) {
                    accountNoDigitLen = bankDetailsList.get(position).getAccountNoDigitLen();
                    ac_no.setFilters(new InputFilter[]{new InputFilter.LengthFilter(accountNoDigitLen)});
                    bankCode = bankDetailsList.get(position).getBANKCODE();
                } else {
                    // Only the length is reset. bankCode and the length filter keep the last real
                    // bank's values.
                    accountNoDigitLen = 12;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    public static void setFromAccountList(ArrayList<AccountObject> list) {
        // The list is copied and stored before the null check, so validate can still index it when
        // no spinner exists to show it.
        myAccountsList = new ArrayList<AccountObject>(list);
        ArrayList<String> spinnerList = new ArrayList<String>();
        spinnerList.add("Select account number");
        for (AccountObject object : myAccountsList) {
            spinnerList.add(object.getAccountNo());
        }
        if (spinner_from_account == null) return;
        Master.setupSpinnerWithData(activity, spinner_from_account, spinnerList);
    }

    public static void clearActivity() {
        activity = null;
    }
}
