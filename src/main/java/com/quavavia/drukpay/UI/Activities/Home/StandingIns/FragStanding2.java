/*
 * Fragment for a repeating (standing) fund transfer form: it collects the beneficiary account,
 * payee name, amount, purpose, frequency, date range and source account, checks them, and passes
 * them on as a Bundle to a confirmation step. onViewCreated binds every widget into static fields,
 * installs the listeners and starts loading through FundTransferActivity.getData and
 * APICall.testGetPurpose. The static entry points handleResponse, setBankDetails and
 * setFromAccountList then fill the spinners through those same fields. validate reads the widgets
 * back, stops at the first failing check with a red toast, and otherwise hands the data to
 * Master.showPaymentConfirmationAct. The static setters use activity and the spinner fields, so
 * onViewCreated has to run before them.
 */
package com.quavavia.drukpay.UI.Activities.Home.StandingIns;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quavavia.drukpay.Network.APICall;
import com.quavavia.drukpay.Network.NetworkActual;
import com.quavavia.drukpay.R;
import com.quavavia.drukpay.UI.Activities.Home.Accounts.AccountObject;
import com.quavavia.drukpay.UI.Activities.Home.FundTransfer.BankDetailObject;
import com.quavavia.drukpay.UI.Activities.Home.FundTransfer.FundTransferActivity;
import com.quavavia.drukpay.UI.Activities.Home.FundTransfer.ScheduledPayments.ScheduledPaymentsListActivity;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.Master;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Widgets and form values are static, so every instance shares them and the static methods always
 * act on the view bound most recently.
 */
public class FragStanding2 extends Fragment {

    /**
     * transactionType is compared against these two values with equalsIgnoreCase. Only
     * TYPE_OUTWARD selects a bank from the list and checks the confirm field.
     */
    public static final String TYPE_INTRA="intra";
    public static final String TYPE_OUTWARD="outward";

    /**
     * Set in onViewCreated. Any static method that touches these before that call gets null
     * references.
     */
    static EditText tv_from_date,tv_to_date, tv_remark, amount, ac_no, ac_no_confirm,et_others;

    static View submit, view_date_range, view_select_bank, schedule_transfer_history,ll_others;
    static RadioButton rb_schedule, rb_pay_now;
    static Spinner spinner_benef_bank, spinner_from_account,spinner, spinner_purpose, spinner_frequency;

    static View form;

    /**
     * Spinner positions are used directly as indexes into this list, so it must stay aligned with
     * the names shown in spinner_benef_bank.
     */
    static ArrayList<BankDetailObject> bankDetailsList = new ArrayList<>();
    static ArrayList<AccountObject> myAccountsList = new ArrayList<>();

    /**
     * Raw position in spinner_from_account. Position 0 is the placeholder, so account N sits at
     * index N-1 of myAccountsList.
     */
    static int selectedFromAccount =-1;
    /**
     * Written only by the bank listener in setBankDetails. The listener in onViewCreated uses a
     * local variable of the same name instead.
     */
    static int accountNoDigitLen=20;

    /**
     * Index 0 holds the placeholder, and its text must match exactly the text validate compares
     * against.
     */
    static ArrayList<String> purposeStrings = new ArrayList<>();
    /**
     * Read by the delayed runnable in showProgressDialogCustom. Clearing it before 500 ms means
     * the dialog is never shown.
     */
    static boolean showDialog =false;
    static String additionalInfo;

    static Activity activity;

    /**
     * Empty until setScheduled or onViewCreated sets it. Both set it to TYPE_INTRA.
     */
    static String transactionType="";
    /**
     * Public static so that other code can read the values of the last validated form. validate
     * overwrites them on each submit.
     */
    public static String bankCode="0", fromAccountNo, benefAcNo, fromDate, toDate, transAmount, nickName, remark, confirmAccountNo;

    /**
     * Set only on the outward path of validate. The intra path sends whatever value this field
     * already holds.
     */
    static String AcquireCode;
    public static String bankName;
    static boolean isScheduleTransaction;
    static ProgressDialog progressDialog;
    /**
     * Raw spinner positions, starting at -1 before any selection. validate treats anything at or
     * below 0 as not chosen.
     */
    static int selectedFromPurpose = -1, selectedFromfrequency = -1;

    static TextView custName;
    static LinearLayout ll_payee_name_textView,ll_confrim_accountno,ll_imge_benfiry;
    static String CustomerName;
    ImageView get_beneficiary;

    /**
     * Handles a network response by method name. It returns quietly when no view has been bound
     * yet, and it swallows parsing errors, so a bad payload leaves the UI as it was.
     */
    public static void handleResponse(JSONObject response, String method) {
        if (activity == null) return;

        if (method.equalsIgnoreCase(NetworkActual.METHOD_CHECK_CUSTOMER_DETAILS)) {
            try {
                CustomerName =  response.getString("CustomerName");
                // A missing name can arrive as the literal text "null". In that case the label is
                // cleared, so validate later stops with "Enter Payee Name".
                if (CustomerName.equalsIgnoreCase("null")) {
                    custName.setText("");
                    Master.toastRed("Nickname Not Found");
                } else {
                    ll_payee_name_textView.setVisibility(View.VISIBLE);
                    custName.setText(CustomerName);
                }
            } catch (Exception e) {
            }
        } else if (method.equalsIgnoreCase(NetworkActual.METHOD_GET_PURPOSE)) {
            try {
                // The dialog is dismissed before parsing, so it goes away even when the payload is
                // malformed and the catch below runs.
                hideProgressDialogCustom();

                // Format: "id|purpose,id|purpose,..."
                additionalInfo = response.getString("CardDetails");
                String[] arr = additionalInfo.split("\\,");
                // Keyed by numeric id, so a repeated id keeps only its last text. Example:
                // "1|Salary,1|Rent" gives one entry, Rent.
                HashMap<Integer, String> senderPurposeMap = new HashMap();

                for (String str : arr) {
                    String[] sp = str.split("\\|");
                    // An item without '|' throws ArrayIndexOutOfBoundsException and a non-numeric
                    // id throws NumberFormatException. Either one skips the rest, including the
                    // adapter update.
                    senderPurposeMap.put(Integer.valueOf(sp[0]), sp[1]);
                }

                // The order follows HashMap iteration, not the order of the payload. Spinner
                // position i then maps to purposeStrings index i.
                Iterator it = senderPurposeMap.entrySet().iterator();

                purposeStrings = new ArrayList();
                purposeStrings.add("-- Select -- ");

                while (it.hasNext()) {
                    Map.Entry inte = (Map.Entry) it.next();
                    purposeStrings.add((String) inte.getValue());
                    // Removing through the iterator empties the map as it goes without a
                    // ConcurrentModificationException.
                    it.remove();
                }

                ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, purposeStrings);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // Setting a new adapter resets the selection, so the purpose listener reports
                // position 0 again.
                spinner_purpose.setAdapter(adapter);

            } catch (Exception e) {
            }
        }
    }

    /**
     * Clears only the entry fields and dates. The payee name label and the "Others" text are left
     * as they are.
     */
    public static void clearTexts() {
        ac_no.setText("");
        ac_no_confirm.setText("");
        amount.setText("");
        tv_remark.setText("");
        tv_from_date.setText("");
        tv_to_date.setText("");
    }

    public FragStanding2() {
        // Required empty public constructor
    }

    /**
     * Copies the banks into bankDetailsList and shows their names in order, so bankDetailsList
     * index i matches spinner position i.
     */
    public static void setBankDetails(ArrayList<BankDetailObject> bankDetails) {
        bankDetailsList.clear();
        bankDetailsList.addAll(bankDetails);

        ArrayList<String> bankNames = new ArrayList<>();

        for (BankDetailObject object : bankDetails)
            bankNames.add(object.getBANKNAME());

        Master.setupSpinnerWithData(activity, spinner_benef_bank, bankNames);

        // A spinner holds one item-selected listener, so this one or the one from onViewCreated
        // applies, whichever was set last.
        spinner_benef_bank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is treated as no bank and gets a 12-digit cap. Otherwise the cap
                // comes from the selected bank's record.
                if (i > 0) {
                    accountNoDigitLen = bankDetailsList.get(i).getAccountNoDigitLen();
                } else {
                    accountNoDigitLen = 12;
                }
                Master.setMaxLength(ac_no, accountNoDigitLen, true);
                Master.setMaxLength(ac_no_confirm, accountNoDigitLen, true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * A placeholder is put at position 0, which shifts every account down by one. Example:
     * position 2 is myAccountsList.get(1).
     */
    public static void setFromAccountList(ArrayList<AccountObject> myAccounts) {
        myAccountsList = new ArrayList<>(myAccounts);

        ArrayList<String> accNo = new ArrayList<>();
        accNo.add("-- Select --");

        for (AccountObject object : myAccountsList)
            accNo.add(object.getAccountNo());

        Master.setupSpinnerWithData(activity, spinner_from_account, accNo);
    }


    /**
     * Each call also forces transactionType to TYPE_INTRA, whatever the flag value.
     */
    public static void setScheduled(boolean isScheduled) {
        isScheduleTransaction = isScheduled;
        transactionType = TYPE_INTRA;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_fund_stading_2, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Stored first, because the static methods and the dialog code all build on this activity.
        activity = getActivity();

        view_date_range = view.findViewById(R.id.view_date_range);
        view_select_bank = view.findViewById(R.id.view_select_bank);
        spinner_benef_bank = view.findViewById(R.id.spinner_benef_bank);
        spinner_from_account = view.findViewById(R.id.spinner_from_account);
        tv_from_date = view.findViewById(R.id.tv_from_date);
        tv_to_date = view.findViewById(R.id.tv_to_date);
        rb_schedule = (RadioButton) view.findViewById(R.id.rb_schedule);
        rb_pay_now = (RadioButton) view.findViewById(R.id.rb_pay_now);
        form = view.findViewById(R.id.form);

        spinner = view.findViewById(R.id.spinner);
        spinner_purpose = view.findViewById(R.id.spinner_purpose);
        spinner_frequency = view.findViewById(R.id.spinner_frequency);
        ac_no = view.findViewById(R.id.ac_no);
        et_others = view.findViewById(R.id.et_others);
        ac_no_confirm = view.findViewById(R.id.ac_no_confirm);

        // On leaving the confirm field, the two numbers are compared only if the main field has
        // text. The comparison ignores case, so "ab12" matches "AB12".
        ac_no_confirm.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
            if (!b) {
                benefAcNo = ac_no.getText().toString();

                if (benefAcNo.length() > 0) {
                    confirmAccountNo = ac_no_confirm.getText().toString();
                    if (confirmAccountNo.length() == 0) {
                        Master.toastRed("Enter Confirm account number");
                    } else if (!confirmAccountNo.equalsIgnoreCase(benefAcNo)) {
                        Master.toastRed("Account numbers don't match");
                    }
                }
            }

        }
        });
        amount = view.findViewById(R.id.amount);
        tv_remark = view.findViewById(R.id.remark);
        schedule_transfer_history = view.findViewById(R.id.schedule_transfer_history);
        ll_others = view.findViewById(R.id.ll_others);

        ll_payee_name_textView=view.findViewById(R.id.ll_payee_name_textView);
        ll_confrim_accountno=view.findViewById(R.id.ll_confrim_accountno);
        ll_imge_benfiry=view.findViewById(R.id.ll_imge_benfiry);

        custName=view.findViewById(R.id.custName);
        get_beneficiary=view.findViewById(R.id.get_beneficiary);

        // Starts a name lookup for the typed account. The answer arrives in handleResponse, which
        // fills custName.
        get_beneficiary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final String acNo = ac_no.getText().toString();

                if (acNo.length() > 0) {
                    APICall.testCheckCustomerdetails(activity, acNo);
                } else {
                    Master.toastRed("Enter Account Number");
                }
            }
      });


        // Loading is turned off on FundTransferActivity before the scheduled payments list is
        // opened.
        schedule_transfer_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FundTransferActivity.setShowLoading(false);
                startActivity(new Intent(activity, ScheduledPaymentsListActivity.class));
            }
        });


        // Accepts only letters, digits, '_' and '-'
        InputFilter filter = new InputFilter() {
            // The whole inserted chunk is rejected if any character fails. Example: pasting "12
            // 34" inserts nothing because of the space.
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    if (!Character.isLetterOrDigit(source.charAt(i)) && !Character.toString(source.charAt(i)).equals("_") && !Character.toString(source.charAt(i)).equals("-")) {
                        return "";
                    }
                }
                // Returning null keeps the input exactly as typed.
                return null;
            }
        };


        // Test mode prefills the form. The bank listener below also skips clearTexts in that mode,
        // so these values survive a bank change.
        if (Master.getTestMode()) {
            amount.setText("10");
            ac_no.setText("110020001137");
            ac_no_confirm.setText("110020001137");
            tv_remark.setText("Test");

        }

        // setFilters replaces the whole array, and the bank listener later installs only a
        // LengthFilter on these fields.
        ac_no.setFilters(new InputFilter[] {filter});
        ac_no_confirm.setFilters(new InputFilter[] {filter});
        ac_no.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    {
                        // Spinner positions 1 to 4 need lengths 13, 9, 14 and 12. Example:
                        // position 2 with 10 characters sets the error. Other positions are not
                        // checked here.
                        if (spinner_benef_bank.getSelectedItemPosition() == 1 && ac_no.length() != 13) {

                            ac_no.setError("Invalid account number");
                        } else if (spinner_benef_bank.getSelectedItemPosition() == 2 && ac_no.length() != 9) {

                            ac_no.setError("Invalid account number");

                        } else if (spinner_benef_bank.getSelectedItemPosition() == 3 && ac_no.length() != 14) {

                            ac_no.setError("Invalid account number");

                        } else if (spinner_benef_bank.getSelectedItemPosition() == 4 && ac_no.length() != 12) {

                            ac_no.setError("Invalid account number");
                        }
                    }
                }
            }
        });

        submit = view.findViewById(R.id.submit);

        Master.setupCustomDatePickerOn(activity, tv_from_date, getFragmentManager(), true, 4, null);
        Master.setupCustomDatePickerOn(activity, tv_to_date, getFragmentManager(), true, 4, null);

        // Defaults to the intra path. Bank selection and the confirm field are hidden, and the
        // lookup button is shown.
        bankCode = "0";
        transactionType = TYPE_INTRA;
        form.setVisibility(View.VISIBLE);
        submit.setVisibility(View.VISIBLE);
        ll_confrim_accountno.setVisibility(View.GONE);
        ll_imge_benfiry.setVisibility(View.VISIBLE);
        schedule_transfer_history.setVisibility(View.GONE);
        view_select_bank.setVisibility(View.GONE);

        Master.setInputTypeText(ac_no);
        Master.setInputTypeText(ac_no_confirm);

        // A local accountNoDigitLen shadows the static field here, so the static value is not
        // changed. Position 0 gets a 20-character cap.
        spinner_benef_bank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i > 0) {
                    int accountNoDigitLen = bankDetailsList.get(i).getAccountNoDigitLen();
                    ac_no.setFilters(new InputFilter[]{new InputFilter.LengthFilter(accountNoDigitLen)});
                    ac_no_confirm.setFilters(new InputFilter[]{new InputFilter.LengthFilter(accountNoDigitLen)});
                    if (!Master.getTestMode()) {
                        // Changing bank wipes the entered values, except in test mode.
                        clearTexts();
                    }
                } else {
                    ac_no.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                    ac_no_confirm.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The raw position is stored. validate subtracts one when it reads myAccountsList.
        spinner_from_account.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                selectedFromAccount = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Both radio buttons write the same flag. Whichever one is checked decides the value, and
        // pay-now unchecked means scheduled.
        rb_pay_now.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                setScheduled(!checked);
            }
        });
        rb_schedule.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                setScheduled(checked);
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validate();
            }
        });

        spinner_purpose.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                selectedFromPurpose = i;

                // The free-text field appears only at position 7. validate separately switches to
                // that text when the selected label is exactly "Others".
                if (i == 7) {
                    ll_others.setVisibility(View.VISIBLE);
                } else {
                    ll_others.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The raw position is kept. validate sends it minus one as the frequency code.
        spinner_frequency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                selectedFromfrequency = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // Each time the view is created the transfer starts out as not scheduled.
        isScheduleTransaction = false;

        FundTransferActivity.getData();
        APICall.testGetPurpose(getActivity());

        // The dialog is prepared after the purpose request is sent. The GET_PURPOSE branch of
        // handleResponse clears showDialog and dismisses it.
        showProgressDialogCustom();

    }

    /**
     * Clearing showDialog first also cancels a show that is still pending in the delayed runnable.
     */
    private static void hideProgressDialogCustom() {
        showDialog=false;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * A new dialog replaces the static reference on each call. It only appears if showDialog is
     * still true 500 ms later.
     */
    private void showProgressDialogCustom() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle("Please wait ...");
        progressDialog.setCancelable(false);
        showDialog=true;
        // Show the dialog only if loading takes longer than 500 ms
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (showDialog) {
                    progressDialog.show();
                }
            }
        }, 500);
    }


    /**
     * Text that is not a number counts as 0, so "abc" or "." ends in "Amount can't be zero", the
     * same as "0.00".
     */
    private static float parseAmount(String text) {
        try {
            return Float.parseFloat(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Runs the checks in a fixed order and shows only the first failure. On success it builds the
     * Bundle and opens the confirmation.
     */
    private void validate() {

        if (transactionType.equalsIgnoreCase(TYPE_OUTWARD)) {


            if (spinner_benef_bank.getSelectedItemPosition() == 0) {

                Master.toastRed("Select bank");
                return;
            }
            // Position 0 was rejected above, so the bank code, name and acquirer code come from
            // the record at the selected position.
            bankCode = bankDetailsList.get(spinner_benef_bank.getSelectedItemPosition()).getBANKCODE();
            bankName = bankDetailsList.get(spinner_benef_bank.getSelectedItemPosition()).getBANKNAME();
            AcquireCode = bankDetailsList.get(spinner_benef_bank.getSelectedItemPosition()).getAcquireCode();

        } else {

            // The intra path uses a fixed bank name and code instead of the spinner.
            bankName = "Druk PNB Bank Ltd.";
            bankCode = "1030";
        }


                // fromAccountNo is updated only for a real selection. A placeholder selection is
                // rejected further down.
                if (selectedFromAccount > 0) {
                    fromAccountNo = myAccountsList.get(selectedFromAccount - 1).getAccountNo();
                }

                // The payee name is read from the lookup label, so it is empty until the lookup
                // has succeeded.
                nickName = custName.getText().toString().trim();
                remark = tv_remark.getText().toString().trim();
                transAmount = amount.getText().toString().trim();
                benefAcNo = ac_no.getText().toString().trim();
                confirmAccountNo = ac_no_confirm.getText().toString().trim();
                fromDate = tv_from_date.getText().toString().trim();
                toDate = tv_to_date.getText().toString().trim();
                // The index comes straight from the purpose spinner, so position 0 yields the
                // placeholder text, as does a spinner the purposes never filled.
                String purpose = selectedFromPurpose > 0 ? purposeStrings.get(selectedFromPurpose) : "-- Select -- ";


                // Order of checks: account number, bank-specific length, payee name, amount,
                // purpose, frequency, dates, then source account.
                if (benefAcNo.length() == 0) {
                    Master.toastRed("Enter Account Number");


                } else if (spinner_benef_bank.getSelectedItemPosition() == 1 && ac_no.length() != 13) {
                    Master.toastRed("Invalid account number");

                } else if (spinner_benef_bank.getSelectedItemPosition() == 2 && ac_no.length() != 9) {
                    Master.toastRed("Invalid account number");

                } else if (spinner_benef_bank.getSelectedItemPosition() == 3 && ac_no.length() != 14) {
                    Master.toastRed("Invalid account number");

                } else if (spinner_benef_bank.getSelectedItemPosition() == 4 && ac_no.length() != 12) {
                    Master.toastRed("Invalid account number");

                }   else if (nickName.length() == 0) {
                    Master.toastRed("Enter Payee Name");



                }


                else if (transAmount.length() == 0) {
                    Master.toastRed("Enter amount");


                } else if (parseAmount(transAmount) == 0) {
                    // Checked only after the empty case, so blank input gets "Enter amount" rather
                    // than this message.
                    Master.toastRed("Amount can't be zero");

                } else {

                // Choosing "Others" replaces the label with the typed text. If that text is empty,
                // the next check asks for a description.
                if (purpose.equals("Others")) {

                    purpose = et_others.getText().toString().trim();

                }

                if (purpose.equals("-- Select -- ")) {
                    Master.toastRed("Select purpose");

                } else if (purpose.length() == 0) {
                    Master.toastRed("Enter purpose description");


                }

                else if (selectedFromfrequency <= 0) {
                    // Frequency is required, and position 0 counts as not chosen.
                    Master.toastRed("Select payment frequency");

                } else if (fromDate.length() == 0) {
                    Master.toastRed("Select From date");

                } else if (toDate.length() == 0) {
                    Master.toastRed("Select To date");

                } else if (fromDate.equalsIgnoreCase(toDate)) {
                    // Dates are compared as text, so only identical strings are rejected here.
                    Master.toastRed("From date cannot be same as to date");


                } else if (selectedFromAccount <= 0) {
                    Master.toastRed("Select Account Number");


                } else {

                    // Only the outward path checks the confirm number against the beneficiary
                    // number, ignoring case.
                    if (transactionType.equalsIgnoreCase(TYPE_OUTWARD)) {
                        if (confirmAccountNo.length() == 0) {
                            Master.toastRed("Enter Confirm account number");
                        } else if (!confirmAccountNo.equalsIgnoreCase(benefAcNo)) {
                            Master.toastRed("Account numbers don't match");

                        } else {

                            // Apart from the confirm check, both paths fill the same keys with the
                            // same values.
                            Bundle bundle = new Bundle();
                            bundle.putString("transactionMode", "schedule");

                            bundle.putString("benefAcNo", benefAcNo);
                            bundle.putString("transAmount", transAmount);
                            bundle.putString("fromAccountNo", fromAccountNo);

                            bundle.putString("remark", remark);
                            bundle.putString("bankCode", bankCode);

                            bundle.putString("bankName", bankName);
                            bundle.putString("Merchantidentifier", AcquireCode);
                            // The dates are read again from the fields. The trimmed values are the
                            // same as those checked above.
                            fromDate = tv_from_date.getText().toString().trim();
                            toDate = tv_to_date.getText().toString().trim();
                            bundle.putString("fromDate", fromDate);
                            bundle.putString("toDate", toDate);
                            // The frequency is sent as a code, "0" Daily and "1" Monthly (spinner
                            // position 0 is rejected above).
                            bundle.putString("paymentFrequency", String.valueOf(selectedFromfrequency - 1));

                            bundle.putString("purpose", purpose);

                            bundle.putString("methodName", NetworkActual.METHOD_FUND_TRANSFER_STANDING_INSTRUCTIONS);
                            Master.showPaymentConfirmationAct(activity, bundle, "fundTrans");

                        }
                    } else {



                        // The intra path skips the confirm check, because its confirm field is
                        // hidden in onViewCreated.
                        Bundle bundle = new Bundle();
                        bundle.putString("transactionMode", "schedule");
                        bundle.putString("benefAcNo", benefAcNo);
                        bundle.putString("transAmount", transAmount);
                        bundle.putString("fromAccountNo", fromAccountNo);
                        bundle.putString("remark", remark);
                        bundle.putString("bankCode", bankCode);
                        bundle.putString("bankName", bankName);
                        // On this path AcquireCode is not set here. It holds whatever an earlier
                        // outward validation left, or null.
                        bundle.putString("Merchantidentifier", AcquireCode);
                        fromDate = tv_from_date.getText().toString().trim();
                        toDate = tv_to_date.getText().toString().trim();
                        bundle.putString("fromDate", fromDate);
                        bundle.putString("toDate", toDate);
                        bundle.putString("paymentFrequency", String.valueOf(selectedFromfrequency - 1));

                        bundle.putString("purpose", purpose);

                        bundle.putString("methodName", NetworkActual.METHOD_FUND_TRANSFER_STANDING_INSTRUCTIONS);
                        Master.showPaymentConfirmationAct(activity, bundle, "fundTrans");



                    }
                }
                }
            }
}
