/*
 * Collects an intra-bank fund transfer: a source account picked from a spinner, a 12-character
 * beneficiary account, an amount and a remark, then hands them to
 * Master.showPaymentConfirmationAct as a Bundle. Views and lookup results sit in static fields so
 * the static handleResponse can fill the payee name when a beneficiary lookup returns. The lookup
 * starts as soon as the account field reaches 12 characters. A static count of failed lookups
 * lasts across instances: once four have failed, the next full entry sends the user to the
 * dashboard and resets it. setFromAccountList adds a placeholder row that validate offsets by one.
 */
package com.quavavia.drukpay.UI.Activities.Home.FundTransfer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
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
import com.quavavia.drukpay.UI.Activities.DashboardActivity;
import com.quavavia.drukpay.UI.Activities.Home.Accounts.AccountObject;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.BaseActivity;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.Master;

import java.util.ArrayList;

import org.json.JSONObject;

public class WithinFundTransADHOCActivity extends BaseActivity {

    /**
     * Set in onCreate and cleared by clearActivity(). handleResponse does nothing while this is
     * null.
     */
    static Activity activity;
    /**
     * Static so the static handleResponse and clearTexts reach the views of the current instance.
     */
    static EditText ac_no, amount, remark, custName;
    Button confirm;
    TextView title;
    static Spinner spinner_from_account;
    /**
     * bankName and bankCode are fixed values sent with every transfer built here.
     */
    String bankName = "Druk PNB Bank Ltd.";
    String bankCode = "1030";
    static ArrayList<BankDetailObject> bankDetailsList = new ArrayList<>();
    ImageView rb_mobile, rb_qr, rb_payee;
    /**
     * fromAccountNo is set in validate, benefAcNo holds the account last sent for lookup, and
     * AcquireCode starts empty and is sent as Merchantidentifier.
     */
    public static String fromAccountNo, AcquireCode = "", benefAcNo,payerAccountNo;
    static String CustomerName;
    /**
     * Spinner position, where 0 is the placeholder and -1 means nothing selected yet; validate
     * rejects both.
     */
    static int selectedFromAccount = -1;
    static ArrayList<AccountObject> myAccountsList = new ArrayList<>();
    /**
     * Number of lookups answered with a non-"00" code; it lasts across instances and is reset only
     * by the redirect once it reaches 4.
     */
    static int count = 0;
    private boolean isBackspace = false;
    /**
     * Set around the watcher's own fraction replace so the edit that replace triggers is not
     * processed again.
     */
    private boolean isReplacingText = false;

    public static void handleResponse(JSONObject response, String methodName) {
        if (activity != null) {
            // Within-bank lookup: code "00" with a name fills custName, a name of the literal
            // "null" clears it and alerts, and any other code clears the name.
            if (methodName.equalsIgnoreCase(NetworkActual.METHOD_CHECK_CUSTOMER_DETAILS)) {
                try {
                    if (response.getString("ResponseCode").equalsIgnoreCase("00")) {
                        CustomerName = response.getString("CustomerName");
                        if (CustomerName.equalsIgnoreCase("null")) {
                            custName.setText("");
                            showAlertdialogwithoutok("Nickname Not Found");
                        } else {
                            custName.setText(CustomerName);
                        }
                    } else {
                        custName.setText("");
                        // Counts toward the limit of 4 checked in the account watcher.
                        count++;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (methodName.equalsIgnoreCase(NetworkActual.METHOD_VISHAL_CHECK_OTHER_BANK_CUSTOMER_DETAILS)) {
                try {
                    CustomerName = response.getString("BENFNAME");
                    String rescode = response.getString("ResponseCode");
                    String ResponseDesc = response.getString("ResponseDesc");
                                if (rescode.equalsIgnoreCase("00")) {
                                    if (CustomerName.equalsIgnoreCase("null")) {
                                        showAlertdialogwithoutok("Invalid Account number (No Such Number)");
                                        // Clears account, amount, remark and name, so validate
                                        // stops at the empty payee name for the rejected account.
                                        clearTexts();
                                        return;
                                    }else{
                                custName.setVisibility(View.VISIBLE);
                                custName.setText(CustomerName);
                        }
                    }else{
                             // A non-"00" code shows the server's description and leaves the
                             // fields as they are.
                             showAlertdialogwithoutok(""+ResponseDesc);
                           }

                          Log.d("beneficiary1",CustomerName);
                }catch(
                Exception e)
                {
                    e.printStackTrace();
                }

            }
        }
    }

    public static void clearTexts() {
        // The try covers calls made before onCreate has bound the static fields.
        try {
            ac_no.setText("");
            amount.setText("");
            remark.setText("");
            custName.setText("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setFromAccountList(ArrayList<AccountObject> list) {
        // Copies the list, so later changes to the caller's list cannot shift it against the
        // spinner rows.
        myAccountsList = new ArrayList<>(list);
        ArrayList<String> from_dataList = new ArrayList<>();
        // The placeholder at position 0 means spinner position n maps to myAccountsList index n-1.
        from_dataList.add("Select account number");
        for (AccountObject obj : myAccountsList) {
            from_dataList.add(obj.getAccountNo());
        }
        Master.setupSpinnerWithData(activity, spinner_from_account, from_dataList);
    }

    public static void clearActivity() {
        activity = null;
    }

    @Override
    protected void onDestroy() {
        // Only the instance that registered itself clears the reference, so destroying an older
        // instance after a newer one started leaves the newer one reachable.
        if (activity == this) clearActivity();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_within_fund_trans_adhoc);

        title = findViewById(R.id.title);
        title.setText("Fund Transfer");
        activity = this;
        spinner_from_account = findViewById(R.id.spinner_from_account);
        ac_no = findViewById(R.id.ac_no);
        custName = findViewById(R.id.custName);
        amount = findViewById(R.id.amount);
        remark = findViewById(R.id.remark);
        confirm = findViewById(R.id.confirm);
        rb_payee = findViewById(R.id.rb_payee);
        rb_mobile = findViewById(R.id.rb_mobile);
        rb_qr = findViewById(R.id.rb_qr);
        ac_no.setLongClickable(false);
        Master.copypasteblock(ac_no);



        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Skips the pass caused by its own fractional replace below.
                if (!isReplacingText) {
                    String text = editable.toString();

                    // A leading dot is removed, e.g. ".5" becomes "5".
                    if (text.startsWith(".")) {
                        editable.delete(0, 1);
                    } else if (!text.contains(".")) {
                        // Without a dot the whole part is capped at 7 digits: an eighth digit
                        // typed after "1234567" is cut off, and the nested call from this replace
                        // finds 7 characters and changes nothing.
                        if (text.length() > 7) {
                            editable.replace(7, text.length(), "");
                        }
                    } else {
                        String[] splitArray = text.split("\\.");
                        if (splitArray.length > 1) {
                            // The fraction is capped at 2 digits: for "12.345" startIndex is 3 and
                            // everything after the dot becomes "34", giving "12.34".
                            if (splitArray[1].length() > 2) {
                                String substring = splitArray[1].substring(0, 2);
                                int startIndex = splitArray[0].length() + 1; // skip digits and dot
                                isReplacingText = true;
                                editable.replace(startIndex, editable.length(), substring);
                                isReplacingText = false;
                            }
                        }

                        if (splitArray.length == 2) {
                            // A non-digit in the fraction removes the last character of the text,
                            // found at whole part plus dot plus fraction length.
                            if (!splitArray[1].matches("\\d*")) {
                                int idx = splitArray[0].length() + 1 + splitArray[1].length();
                                if (idx > 0 && idx <= editable.length()) {
                                    editable.delete(idx - 1, idx);
                                }
                            }
                        }
                    }
                }
            }

        };


        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                // Counts digits only: old digits plus new digits minus the replaced span, and
                // above 9 the input is refused. For "1234567.8" (8 digits) one more digit is
                // accepted and a second is refused.
                int destLength = dest.toString().replace(".", "").length();
                int sourceLength = source.toString().replace(".", "").length();
                int totalLength = destLength + sourceLength - (dend - dstart);

                if (totalLength > 9) {
                    return "";
                }

                // A second dot is refused.
                if (dest.toString().contains(".") && source.toString().equals(".")) {
                    return "";
                }

                return null;
            }
        };
        amount.addTextChangedListener(textWatcher);
        amount.setFilters(new InputFilter[] { inputFilter });

        InputFilter AccountInputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {

                // Any character other than a letter, digit, underscore or hyphen rejects the whole
                // inserted chunk, so a chunk with one space inserts nothing.
                for (int i = start; i < end; i++) {
                    if (!Character.isLetterOrDigit(source.charAt(i))
                            && !Character.toString(source.charAt(i)).equals("_")
                            && !Character.toString(source.charAt(i)).equals("-")) {
                        return "";
                    }
                }

                return null;
            }
        };

        // Filters run in order; the length filter limits the field to 12 characters.
        ac_no.setFilters(new InputFilter[]{
                AccountInputFilter,
                new InputFilter.LengthFilter(12) // restrict max length
        });

        ac_no.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Checked when the field loses focus, so a short number is flagged before confirm
                // is pressed.
                if (!hasFocus) {
                    checkAccountNumberLength(ac_no.getText().toString()); // Call when it loses focus
                }
            }
        });
        ac_no.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                           // Length 0 does nothing, and lengths 1 to 11 clear the payee name so a
                           // name from an earlier lookup is not kept for a different number.
                           if (s.length() !=0) {
                    if( s.length() == 12){
                    String AccountNumber= ac_no.getText().toString();
                    // At 12 characters a lookup is sent while fewer than 4 have failed; otherwise
                    // the user is sent to the dashboard in a new task and the counter resets.
                    if (WithinFundTransADHOCActivity.count<4) {
                        if (AccountNumber.length() == 12) {
                            benefAcNo = ac_no.getText().toString();
                            APICall.testCheckCustomerdetails(activity,AccountNumber);
                        }
                    }else{
                        Master.toastRed(" Invalid Account number entered over Limits");
                        startActivity(new Intent(activity, DashboardActivity.class)
                                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                         WithinFundTransADHOCActivity.count = 0;
                    }

                                } else {
                                       custName.setText("");
                                 }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                ac_no.setTag( s.toString()); // update tag on each change
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validate();
            }
        });
        spinner_from_account.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the placeholder row.
                selectedFromAccount = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        FundTransferActivity.getData();
    }

    private void checkAccountNumberLength(String tag) {
        if (tag.length() != 12) {
            ac_no.setError("Enter 12 digit account number");
            showAlertdialogwithoutok("Enter 12 digit account number");
        } else {
            ac_no.setError(null); // Clear any existing error
        }
    }


    public void validate() {
      // Read before the checks so the same-account test below compares the account text shown in
      // the spinner.
      payerAccountNo = String.valueOf(spinner_from_account.getSelectedItem()).trim();
        // Covers both the placeholder (0) and no selection yet (-1).
        if (selectedFromAccount <= 0) {
            showAlertdialogwithoutok("Select Account Number");
        } else if (ac_no.getText().toString().trim().isEmpty() ) {
            showAlertdialogwithoutok("Enter Valid Account Number");
        } else {
            String ApiCallUsed= ac_no.getText().toString().trim();
            // TextView.length counts the untrimmed text, so the 12-character check applies to the
            // field as typed.
            if (ac_no.length() != 12) {
                ac_no.setError("Enter 12 digit account number");
                showAlertdialogwithoutok("Enter 12 digit account number");
            } else {
                // custName is filled only by a successful lookup, so an empty name means the
                // beneficiary was not confirmed.
                if (custName.getText().toString().trim().isEmpty()) {
                    showAlertdialogwithoutok("Enter Valid Account number");
                } else if (amount.getText().toString().trim().isEmpty()) {
                    showAlertdialogwithoutok("Enter amount");
                } else if (Float.parseFloat(amount.getText().toString().trim()) <= 0) {
                    showAlertdialogwithoutok("Amount can't be zero");
                } else if(payerAccountNo.matches(benefAcNo)){
                        showAlertdialogwithoutok("You cannot make funds transfer to same account.");
                 }else {

                    // Minus one undoes the placeholder row: spinner position 2 reads
                    // myAccountsList index 1.
                    fromAccountNo = myAccountsList.get(selectedFromAccount - 1).getAccountNo();
                    Bundle bundle = new Bundle();
                    bundle.putString("transactionMode", "schedule");
                    bundle.putString("benefAcNo", ac_no.getText().toString().trim());
                    bundle.putString("transAmount", amount.getText().toString().trim());
                    bundle.putString("fromAccountNo", fromAccountNo);
                    bundle.putString("remark", remark.getText().toString().trim());
                    bundle.putString("bankCode", bankCode);
                    bundle.putString("bankName", bankName);
                    bundle.putString("Merchantidentifier", AcquireCode);
                    bundle.putString("transactionMode", "schedule");
                    bundle.putString("IsMobileFT", "false");
                    bundle.putString("payeeName", custName.getText().toString().trim());
                    bundle.putString("methodName", NetworkActual.METHOD_FUND_TRANSFER_INTRA);
                    // methodName in the bundle marks this as an intra-bank transfer for the
                    // confirmation screen.
                    Master.showPaymentConfirmationAct(activity, bundle, "fundTrans");
                    Log.e("showPayment", "start4");

                }


            }
        }
    }

}
