/*
 * Runs a scheduled-transfer form. The user picks a transfer type, a source account, a payee (by
 * account, phone contact or QR code), a purpose, a frequency with its interval and a date range,
 * and validate() packs the checked values into a Bundle for Master.showPaymentConfirmationAct.
 * Views and form state are static fields, so static entry points such as handleResponse,
 * setBankDetails and setFromAccountList can fill spinners from outside. Those entry points expect
 * onViewCreated to have already bound the views. Spinner listeners record positions in static
 * ints, position 0 counts as no choice, and validate() maps positions back to list entries.
 */
package com.quavavia.drukpay.UI.Activities.Home.StandingIns;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.journeyapps.barcodescanner.CaptureActivity;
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
 * Apart from get_beneficiary, every field is static and shared by all instances, so a newly
 * created view rebinds the same fields and replaces the previous view's references.
 */
public class FragStandingInstru extends Fragment {

    /**
     * transactionType takes one of these two values, or the empty string when no type is chosen
     * (spinner position 0, or a scheduled transfer set through setScheduled).
     */
    public static final String TYPE_INTRA = "intra", TYPE_OUTWARD = "outward";
    static EditText et_nick ,tv_remark;

    /**
     * These are bound in onViewCreated and stay null until then, so any static method that touches
     * them needs the view to exist first.
     */
    static View rb_mobile, rb_qr, schedule_transfer_history, rb_payee, view_date_range, submit, form, view_select_bank;
    public static String nickName;
    static String CustomerName, additionalInfo;
    static RadioButton rb_schedule, rb_pay_now;
    static Spinner spinner_benef_bank, spinner_from_account, spinner, spinner_purpose, spinner_frequency, spinner_schedule_payment;
    static EditText ac_no, ac_no_confirm, amount;
    static EditText custName;
    static Activity activity;
    static EditText tv_from_date, tv_to_date;
    /**
     * The bank spinner shows these banks at the same indexes, with no placeholder shift, so a
     * spinner position indexes this list directly.
     */
    static ArrayList<BankDetailObject> bankDetailsList = new ArrayList<>();
    static LinearLayout ll_payee_name_textView,ll_payee_name,ll_confrim_accountno,ll_others,ll_imge_benfiry;
    /**
     * Holds the accounts behind the from-account spinner; spinner position p maps to index p - 1
     * because the spinner starts with a "-- Select --" entry.
     */
    static ArrayList<AccountObject> myAccountsList = new ArrayList<>();
    /**
     * These are the last positions reported by the spinner listeners, and each is -1 until its
     * first selection. validate() treats 0 or less as nothing chosen.
     */
    static int selectedFromAccount = -1, selectedFromPurpose = -1, selectedFromfrequency = -1;
    /**
     * Starts true and changes only through setScheduled. When true, validate() requires a from
     * date and a to date and sends the schedule method name.
     */
    static boolean isScheduleTransaction = true;
    /**
     * This is the maximum account number length applied by setMaxLength. It starts at 20 and is
     * replaced by the chosen bank's length, or by 12 when the placeholder bank is selected.
     */
    static int accountNoDigitLen = 20;
    /**
     * The payee radio buttons set paymentMethod to "benef", "mobile" or "qr".
     */
    static String paymentMethod = "benef",transactionType = "";
    /**
     * Maps each purpose key from the server to its label while the purpose spinner is built.
     */
    static HashMap<Integer, String> hashmapData = new HashMap<>();
    /**
     * Shared with the delayed Runnable in showProgressDialogCustom: the dialog appears only if
     * this flag is still true when the Runnable fires.
     */
    static boolean showDialog = false;
    static ProgressDialog progressDialog;
    /**
     * validate() sets these public statics from the form, so other classes can read what was last
     * submitted.
     */
    public static String paymentFrequency,Merchantidentifier,AcquireCode;
    public static String confirmAccountNo,benefAcNo,bankName, fromAccountNo,transAmount,remark,toDate,fromDate,bankCode = "0",purpose;


    /**
     * Receives network replies by method name. It does nothing until onViewCreated has set
     * activity. A reply for an unrecognised method name is ignored, and a parse exception in
     * either branch is caught and dropped, which leaves the views unchanged.
     */
    public static void handleResponse(JSONObject jsonObject, String methodName) {
        if (activity != null) {

            if (methodName.equalsIgnoreCase(NetworkActual.METHOD_CHECK_CUSTOMER_DETAILS)) {
                try {
                    // getString throws when the key is absent, and the catch below swallows that,
                    // so a reply without CustomerName changes nothing.
                    CustomerName = jsonObject.getString("CustomerName");

                    // A name that is the literal text "null" counts as not found; the payee name
                    // row stays hidden and custName keeps its old text.
                    if (CustomerName.equalsIgnoreCase("null")) {
                        Master.toastRed("Nickname Not Found");
                        return;
                    }
                        ll_payee_name_textView.setVisibility(View.VISIBLE);
                        custName.setText(CustomerName);

                } catch (Exception e) {
                }
            } else if (methodName.equalsIgnoreCase(NetworkActual.METHOD_GET_PURPOSE)) {
                try {
                    // CardDetails is a comma-separated list of key|label pairs. For example,
                    // "1|Salary,2|Rent" becomes {1: Salary, 2: Rent}.
                    additionalInfo = jsonObject.getString("CardDetails");
                    String[] additionalInfoarray = additionalInfo.split("\\,");
                    // A fresh map is built for every reply, so purposes from an earlier reply are
                    // not kept.
                    hashmapData = new HashMap<Integer, String>();

                    for (String str : additionalInfoarray)
                    {
                        String arr[] = str.split("\\|");
                        // A key that is not an integer, or a pair with no pipe, throws here and
                        // aborts the whole purpose list. For a duplicate key, the later label
                        // overwrites the earlier one.
                        hashmapData.put(Integer.valueOf(arr[0]), arr[1]);
                    }

                    // Labels enter the spinner in the HashMap's iteration order, which need not
                    // match the order in the response. The placeholder stays at position 0, so
                    // spinner position p is the p-th label.
                    Iterator<Map.Entry<Integer,String>> iterator = hashmapData.entrySet().iterator();
                    ArrayList<String> arrayList = new ArrayList<>();
                    arrayList.add("-- Select -- ");
                    for (; iterator.hasNext() ;) {
                        Map.Entry<Integer,String> entry = iterator.next();

                        arrayList.add(entry.getValue());
                        // Each entry is removed once its label is copied, so the map is empty
                        // after the spinner is filled.
                        iterator.remove();
                    }
                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, arrayList);
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinner_purpose.setAdapter(dataAdapter);
                    // The progress dialog is hidden only on the success path, after the adapter is
                    // set.
                    hideProgressDialogCustom();
                    Log.e("handleResponsem",additionalInfoarray.toString());
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Fills the purpose spinner with account numbers and replaces myAccountsList, as
     * setFromAccountList does. After this, validate() reads the purpose text and the from-account
     * index against this list.
     */
    public static void setPurpose(ArrayList<AccountObject> accountList) {
        // The list is copied, so later changes to the caller's list do not shift the indexes that
        // validate() uses.
        myAccountsList = new ArrayList<>(accountList);
        ArrayList<String> accountNames = new ArrayList<>();
        accountNames.add("-- Select --");
        for (AccountObject obj : myAccountsList) {
            accountNames.add(obj.getAccountNo());
        }

        Master.setupSpinnerWithData(activity, spinner_purpose, accountNames);
    }

    public static void clearTexts() {
        ac_no.setText("");
        ac_no_confirm.setText("");
        amount.setText("");
        tv_remark.setText("");
        tv_from_date.setText("");
        tv_to_date.setText("");
        et_nick.setText("ffgghg");
    }

    /**
     * Replaces the bank table and spinner, then installs a listener that resizes both account
     * fields from the chosen bank's length. A spinner holds one listener, so whichever of this
     * listener and the one set in onViewCreated was set last is the one in effect.
     */
    public static void setBankDetails(ArrayList<BankDetailObject> bankList) {
        // Clearing the list and refilling it keeps the same list object, which every spinner
        // listener and validate() read.
        bankDetailsList.clear();
        bankDetailsList.addAll(bankList);

        ArrayList<String> bankNames = new ArrayList<>();
        for (BankDetailObject obj : bankList) {
            bankNames.add(obj.getBANKNAME());
        }

        Master.setupSpinnerWithData(activity, spinner_benef_bank, bankNames);



        spinner_benef_bank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                       // Position 0 is the first bank in the table, but here it is treated as no
                       // bank and gets length 12. Positions above 0 index bankDetailsList
                       // directly; for example, position 2 takes
                       // bankDetailsList.get(2).getAccountNoDigitLen().
                       if(position > 0) {
                           accountNoDigitLen = (bankDetailsList.get(position)).getAccountNoDigitLen();
                           Log.e("Maxlength1", String.valueOf(accountNoDigitLen));
                       }else
                       {
                           accountNoDigitLen=12;
                       }
                        Master.setMaxLength(ac_no, accountNoDigitLen, true);
                        Master.setMaxLength(ac_no_confirm, accountNoDigitLen, true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });
    }

    /**
     * Rebuilds the from-account spinner as a "-- Select --" placeholder followed by one entry per
     * account number. The listener in onViewCreated stores the chosen position, and validate()
     * subtracts 1 to index myAccountsList.
     */
    public static void setFromAccountList(ArrayList<AccountObject> accountList) {
        myAccountsList = new ArrayList<>(accountList);
        ArrayList<String> accountNames = new ArrayList<>();
        accountNames.add("-- Select --");
        for (AccountObject obj : myAccountsList) {
            accountNames.add(obj.getAccountNo());
        }

        Master.setupSpinnerWithData(activity, spinner_from_account, accountNames);
    }

    /**
     * Switches between scheduled and pay-now. Scheduled clears transactionType. Pay-now derives it
     * from the type spinner, where position 1 gives intra and position 2 gives outward; at
     * position 0 it keeps its previous value. Calling this before onViewCreated fails, because
     * spinner is null until then.
     */
    public static void setScheduled(boolean scheduled) {
        isScheduleTransaction = scheduled;
        toggleDateRangeVisibility();
        int selectedPos = spinner.getSelectedItemPosition();
        if(isScheduleTransaction) {
            transactionType = "";
        } else {
            if(selectedPos == 1) {
                transactionType = TYPE_INTRA;
            } else if(selectedPos == 2) {
                transactionType = TYPE_OUTWARD;
            }
        }
    }

    private static void toggleDateRangeVisibility() {
    }

    /**
     * Clearing the flag first means a dialog whose 500 ms delay has not yet run will never appear,
     * even when progressDialog is already set.
     */
    private static void hideProgressDialogCustom() {
        showDialog = false;
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    void FragStandingInstru() {

    }

    ImageView get_beneficiary;



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View inflate = inflater.inflate(R.layout.fragment_standing_instru, container, false);
        return inflate;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // activity is stored statically so that the static methods can build adapters and toasts
        // without a fragment instance.
        activity = getActivity();

        et_nick = view.findViewById(R.id.et_nick);
        view_date_range = view.findViewById(R.id.view_date_range);
        view_select_bank = view.findViewById(R.id.view_select_bank);
        spinner_benef_bank = view.findViewById(R.id.spinner_benef_bank);
        spinner_from_account = view.findViewById(R.id.spinner_from_account);
        tv_from_date = view.findViewById(R.id.tv_from_date);
        tv_to_date= view.findViewById(R.id.tv_to_date);
        rb_schedule = view.findViewById(R.id.rb_schedule);
        rb_pay_now = view.findViewById(R.id.rb_pay_now);
        form = view.findViewById(R.id.form);
        spinner = view.findViewById(R.id.spinner);
        spinner_purpose=view.findViewById(R.id.spinner_purpose);
        spinner_frequency=view.findViewById(R.id.spinner_frequency);
        spinner_schedule_payment=view.findViewById(R.id.spinner_schedule_payment);
        ac_no = view.findViewById(R.id.ac_no);
        ac_no_confirm = view.findViewById(R.id.ac_no_confirm);
        // When the confirmation field loses focus, it is compared with the account field. The
        // check only shows a toast and blocks nothing; validate() repeats the same checks. It does
        // nothing while the account field is empty.
        ac_no_confirm.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus) {
                    // code to execute when EditText loses focus
                    benefAcNo = ac_no.getText().toString();

                        if (benefAcNo.length() > 0) {
                            confirmAccountNo = ac_no_confirm.getText().toString();
                            if(confirmAccountNo.length()==0)
                            {
                                Master.toastRed("Enter Confirm account number");
                                return;
                            }
                            // The comparison ignores case, so "ab12" and "AB12" count as a match,
                            // both here and in validate().
                            if (!confirmAccountNo.equalsIgnoreCase(benefAcNo)) {
                                Master.toastRed("Account numbers don't match");


                        }

                    }
                }
            }
        });
        amount = view.findViewById(R.id.amount);
       tv_remark = view.findViewById(R.id.remark);
        schedule_transfer_history = view.findViewById(R.id.schedule_transfer_history);

        ll_payee_name_textView=view.findViewById(R.id.ll_payee_name_textView);
        ll_payee_name= view.findViewById(R.id.ll_payee_name);
        ll_confrim_accountno= view.findViewById(R.id.ll_confrim_accountno);
        ll_others= view.findViewById(R.id.ll_others);
        custName = view.findViewById(R.id.custName);
        rb_payee = view.findViewById(R.id.rb_payee);
        rb_mobile = view.findViewById(R.id.rb_mobile);
        rb_qr = view.findViewById(R.id.rb_qr);

        get_beneficiary= view.findViewById(R.id.get_beneficiary);
        // Sends the typed account number to APICall.testCheckCustomerdetails. A reply for the
        // customer-details method name is handled by handleResponse, which shows the returned name
        // in custName.
        get_beneficiary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(activity, "click", Toast.LENGTH_SHORT).show();
                String name=ac_no.getText().toString();
                APICall.testCheckCustomerdetails(activity, name);
            }
        });

        rb_payee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bank selector is shown again only for outward transfers; the mobile and QR
                // buttons hide it.
                if(transactionType.equalsIgnoreCase(TYPE_OUTWARD)) {
                    view_select_bank.setVisibility(View.VISIBLE);
                }

                paymentMethod = "benef";
                // Intra transfers use a fixed length of 12; every other type uses the length from
                // the last bank selection.
                if(transactionType.equalsIgnoreCase(TYPE_INTRA)) {
                    Master.setMaxLength(ac_no, 12, true);
                    Master.setMaxLength(ac_no_confirm, 12, true);
                } else {
                    Master.setMaxLength(ac_no, accountNoDigitLen, true);
                    Master.setMaxLength(ac_no_confirm, accountNoDigitLen, true);
                }
                ac_no.setHint("Enter Account Number");
                Master.removeAsteriskInput(ac_no);
                Master.removeAsteriskInput(ac_no_confirm);
                // Clearing comes after the length and hint changes, so the cleared fields start
                // empty under the new limits.
                clearTexts();
                Master.chooseBeneficiary(activity,transactionType);
            }
        });

        rb_mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view_select_bank.setVisibility(View.GONE);
                Toast.makeText(activity, "Select payee Mobile number", Toast.LENGTH_SHORT).show();
                paymentMethod = "mobile";
                // A mobile payee is limited to 8 characters in both the account and the
                // confirmation fields before the contact picker opens.
                Master.setMaxLength(ac_no, 8, true);
                Master.setMaxLength(ac_no_confirm, 8, true);
                ac_no.setHint("Enter Mobile Number");
                Master.removeAsteriskInput(ac_no);
                Master.removeAsteriskInput(ac_no_confirm);
                clearTexts();
                openContactPicker();
            }
        });

        rb_qr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view_select_bank.setVisibility(View.GONE);
                paymentMethod = "qr";
                // A QR payee allows up to 20 characters. Unlike the other payee buttons, this one
                // leaves the asterisk input as it is.
                Master.setMaxLength(ac_no, 20, true);
                Master.setMaxLength(ac_no_confirm, 20, true);
                ac_no.setHint("Enter Account Number");
                clearTexts();
                showOptionsDialog();
            }
        });

        schedule_transfer_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The loading flag on FundTransferActivity is turned off before the scheduled
                // payments list opens.
                FundTransferActivity.setShowLoading(false);
                startActivity(new Intent(activity, ScheduledPaymentsListActivity.class));
            }
        });

        // The filter rejects the whole inserted chunk if any character is not a letter, digit,
        // underscore or hyphen, because returning "" replaces the insertion with nothing and
        // returning null accepts it. For example, pasting "12 34" inserts nothing, while "12-34"
        // goes in whole.
        InputFilter wordOnly = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    if (!Character.isLetterOrDigit(source.charAt(i)) && !Character.toString(source.charAt(i)).equals("_") && !Character.toString(source.charAt(i)).equals("-")) {
                        return "";
                    }
                }
                return null;
            }
        };

        // setFilters replaces the whole filter array, so a later call such as the LengthFilter in
        // the bank listener removes this filter from both fields.
        ac_no.setFilters(new InputFilter[] { wordOnly });
        ac_no_confirm.setFilters(new InputFilter[] { wordOnly });

        ac_no.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(!b) {

                    // When the account field loses focus, its length is checked against the
                    // selected bank position: position 1 needs 13 characters, 2 needs 9, 3 needs
                    // 14 and 4 needs 12. Any other position is not checked. The result is only an
                    // inline error, and validate() repeats the check for outward transfers.
                    if (spinner_benef_bank.getSelectedItemPosition()==1 && ac_no.length() != 13) {
                        ac_no.setError("Invalid account number");
                    } else if(spinner_benef_bank.getSelectedItemPosition()==2 && ac_no.length() != 9){
                        ac_no.setError("Invalid account number");
                    } else if(spinner_benef_bank.getSelectedItemPosition()==3 && ac_no.length() != 14){
                        ac_no.setError("Invalid account number");
                    }
                    else if(spinner_benef_bank.getSelectedItemPosition()==4 && ac_no.length() != 12){
                        ac_no.setError("Invalid account number");
                    }
                }
            }
        });


        submit = view.findViewById(R.id.submit);

        Master.setupCustomDatePickerOn(activity, tv_from_date, getFragmentManager(), true, 4,null);
        Master.setupCustomDatePickerOn(activity, tv_to_date, getFragmentManager(), true, 4,null);
        toggleDateRangeVisibility();

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Test mode keeps the prefilled values when the transfer type changes.
                if(!Master.getTestMode()) {
                    clearTexts();
                }
                // Position 0 hides the form and the submit button and shows the history link, so
                // validate() cannot run until a type is chosen.
                if(position == 0) {
                    bankCode = "0";
                    schedule_transfer_history.setVisibility(View.VISIBLE);
                    submit.setVisibility(View.GONE);
                    form.setVisibility(View.GONE);
                    transactionType = "";
                    rb_mobile.setVisibility(View.VISIBLE);
                } else if(position == 1) {
                    bankCode = "0";
                    transactionType = TYPE_INTRA;
                    form.setVisibility(View.VISIBLE);
                    submit.setVisibility(View.VISIBLE);
                    ll_payee_name.setVisibility(View.GONE);
                    schedule_transfer_history.setVisibility(View.GONE);
                    view_select_bank.setVisibility(View.GONE);
                    Master.setInputTypeText(ac_no);
                    Master.setInputTypeText(ac_no_confirm);
                    rb_mobile.setVisibility(View.VISIBLE);
                } else if(position == 2) {
                    transactionType = TYPE_OUTWARD;
                    view_select_bank.setVisibility(View.VISIBLE);
                    form.setVisibility(View.VISIBLE);
                    schedule_transfer_history.setVisibility(View.GONE);
                    submit.setVisibility(View.VISIBLE);
                    Master.setInputTypeNumber(ac_no);
                    Master.setInputTypeNumber(ac_no_confirm);
                    ac_no.getText().clear();
                    ac_no_confirm.getText().clear();
                    ll_payee_name.setVisibility(View.VISIBLE);
                    ll_confrim_accountno.setVisibility(View.VISIBLE);
                    ll_payee_name_textView.setVisibility(View.GONE);
                    rb_mobile.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });

        final AdapterView.OnItemSelectedListener frequencyIntervals = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
     // The interval spinner is rebuilt from the frequency label. "Days" offers 5 to 30, which is
     // 26 values, and "Months" offers 1 to 6. Any other label leaves the interval spinner as it
     // was.
     String selectedFrequency=String.valueOf(spinner_frequency.getSelectedItem());
     if(selectedFrequency.contentEquals("Days"))
     {
         ArrayList<String> spinnerArray = new ArrayList<String>();
         for (int i = 5; i <=30; i++) {
             spinnerArray.add(String.valueOf((i)));
         }

         ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, spinnerArray);
         spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
         spinnerArrayAdapter.notifyDataSetChanged();
         spinner_schedule_payment.setAdapter(spinnerArrayAdapter);
     }
     else if(selectedFrequency.contentEquals("Months"))
     {
         ArrayList<String> spinnerArray = new ArrayList<String>();
         spinnerArray.add("1");
         spinnerArray.add("2");
         spinnerArray.add("3");
         spinnerArray.add("4");
         spinnerArray.add("5");
         spinnerArray.add("6");


         ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, spinnerArray);
         spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

         spinnerArrayAdapter.notifyDataSetChanged();
         spinner_schedule_payment.setAdapter(spinnerArrayAdapter);
     }



            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        };
        spinner_frequency.setOnItemSelectedListener(frequencyIntervals);



        spinner_benef_bank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A real bank replaces both fields' filters with a LengthFilter of that bank's
                // length. For example, a length of 13 lets no more than 13 characters in. The
                // placeholder case allows 20.
                if(position > 0) {
                   int selectedLen =bankDetailsList.get(position).getAccountNoDigitLen();
                    ac_no.setFilters(new InputFilter[] {new InputFilter.LengthFilter(selectedLen) });
                    ac_no_confirm.setFilters(new InputFilter[] {new InputFilter.LengthFilter(selectedLen) });
                    if(!Master.getTestMode()) {
                        clearTexts();
                    }
                } else {
                    ac_no.setFilters(new InputFilter[] {new InputFilter.LengthFilter(20) });
                    ac_no_confirm.setFilters(new InputFilter[] {new InputFilter.LengthFilter(20) });
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });

        spinner_from_account.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The raw position is stored here; validate() converts it to a list index by
                // subtracting 1.
                selectedFromAccount = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });

        spinner_purpose.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedFromPurpose = position;
                // Index 7, counting the placeholder at 0, shows the extra ll_others row; every
                // other position hides it.
                if(position == 7) {
                    ll_others.setVisibility(View.VISIBLE);
                } else {
                    ll_others.setVisibility(View.GONE);
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });

        // This replaces the spinner_frequency listener set above, because a spinner keeps only one
        // listener. This one records the position and then fills the intervals.
        spinner_frequency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedFromfrequency = position;
                frequencyIntervals.onItemSelected(parent, view, position, id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });



        rb_pay_now.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });

        rb_schedule.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is sent from here. validate() either stops with a toast or opens the
                // confirmation screen.
                validate();
            }
        });

        // These two requests are expected to fill the spinners and the purpose list through the
        // static setters and handleResponse.
        FundTransferActivity.getData();
        APICall.testGetPurpose(getActivity());

        // In test mode, fixed sample values are filled in, so a submission can be made without
        // typing.
        if(Master.getTestMode()) {
            amount.setText("10");
            ac_no.setText("110020001137");
            ac_no_confirm.setText("110020001137");
            tv_remark.setText("Test");
          et_nick.setText("Test");
       }
    }

    private void showProgressDialogCustom()
    {
        // A new dialog is created on each call, and it appears only if hideProgressDialogCustom
        // has not run within 500 ms. For example, a reply at 300 ms means no dialog is ever shown.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle("Please wait ...");
        progressDialog.setCancelable(false);

        showDialog = true;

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
     * A flag is set on StandingInstructionsActivity before the phone picker opens, and
     * Master.REQUEST_PICK_CONTACT identifies the returning result.
     */
    private void openContactPicker() {
        StandingInstructionsActivity.forContact(true);
        Intent intent = new Intent(Intent.ACTION_PICK, Uri.parse("content://contacts"));
        // The picker is limited to phone entries, so the choice that comes back is a contact's
        // phone number.
        intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        startActivityForResult(intent, Master.REQUEST_PICK_CONTACT);
    }

    private void showOptionsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Select scanning method");
        builder.setMessage("Select camera if you want to scan QR-Code or select gallery to choose QR-Code from gallery");

        builder.setPositiveButton("Camera", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                Intent intent = new Intent(activity, CaptureActivity.class);
                // The camera path asks CaptureActivity to scan for QR codes only, using
                // Master.SCAN_AND_PICK as its request code.
                intent.setAction("com.google.zxing.client.android.SCAN");
                intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
                startActivityForResult(intent, Master.SCAN_AND_PICK);
                // This flag and request code go to StandingInstructionsActivity after the scanner
                // starts; the gallery path does the same with its own code.
                StandingInstructionsActivity.forQR(true, Master.SCAN_AND_PICK);
            }
        });

        builder.setNegativeButton("Gallery", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // The gallery path opens a chooser over image content, and the separate request
                // code tells its result apart from a camera scan.
                startActivityForResult(Intent.createChooser(intent,"Select Picture"), Master.SCAN_FROM_GALLERY);
                StandingInstructionsActivity.forQR(true, Master.SCAN_FROM_GALLERY);
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void validate() {
        // For outward transfers, the bank comes from the spinner position, used directly as an
        // index. Every other type, including an empty transactionType, gets a fixed bank name and
        // code.
        if(transactionType.equalsIgnoreCase(TYPE_OUTWARD)) {
            if(spinner_benef_bank.getSelectedItemPosition() == 0) {
                Master.toastRed("Select bank");
                return;
            }

            bankCode = bankDetailsList.get(spinner_benef_bank.getSelectedItemPosition()).getBANKCODE();
            bankName = bankDetailsList.get(spinner_benef_bank.getSelectedItemPosition()).getBANKNAME();
            AcquireCode = bankDetailsList.get(spinner_benef_bank.getSelectedItemPosition()).getAcquireCode();
        }
        else  // For intra transfer
        {
            bankName="Druk PNB Bank Ltd.";
            bankCode="1030";
        }
        // Position p maps to myAccountsList index p - 1 because of the placeholder; with no
        // account chosen, fromAccountNo keeps any earlier value, but the check further down
        // rejects that case.
        if(selectedFromAccount > 0) {
            fromAccountNo = myAccountsList.get(selectedFromAccount - 1).getAccountNo();
        }






        nickName = et_nick.getText().toString().trim();
        remark =tv_remark.getText().toString().trim();
        transAmount = amount.getText().toString().trim();
        benefAcNo = ac_no.getText().toString().trim();
        confirmAccountNo = ac_no_confirm.getText().toString().trim();
        // The purpose spinner must be populated: with no items, getSelectedItem() returns null and
        // toString() throws.
        purpose=spinner_purpose.getSelectedItem().toString();
        // The frequency position is shifted past the placeholder. For example, position 2 gives
        // "1". Position 0 would give "-1", but the check below rejects it before anything is sent.
        paymentFrequency=String.valueOf(selectedFromfrequency - 1);


        // The checks run in a fixed order, and the first failure shows its toast and stops. Payee
        // name, purpose, frequency and from account are all required here, whatever the transfer
        // type.
        if (benefAcNo.length() == 0) {
            Master.toastRed("Enter Account Number");
            return;
        }
        if (transAmount.length() == 0) {

            Master.toastRed("Enter amount");
            return;
        }
        if ( nickName.length() == 0) {
            Master.toastRed("Enter Payee Name");
            return;
        }

        // A purpose position of 0 or less, meaning the placeholder or no selection yet, is
        // rejected.
        if(selectedFromPurpose<=0)
        {
            Master.toastRed("Select purpose");
            return;
        }


        if(selectedFromfrequency<=0)
        {
            Master.toastRed("Select payment frequency");
            return;
        }

        if(selectedFromAccount<=0)
        {
            Master.toastRed("Select Account Number");
            return;
        }
        if(confirmAccountNo.length()==0)
        {
            Master.toastRed("Enter Confirm account number");
            return;
        }
        if (!confirmAccountNo.equalsIgnoreCase(benefAcNo)) {
            Master.toastRed("Account numbers don't match");
            return;
        }
        // Only a zero amount is rejected, so "0.00" fails here. Text that is not a number, such as
        // ".", is rejected as invalid. The text itself, not the parsed value, goes into the bundle.
        float parsedAmount;
        try {
            parsedAmount = Float.parseFloat(transAmount);
        } catch (NumberFormatException e) {
            Master.toastRed("Enter valid amount");
            return;
        }
        if (parsedAmount == 0) {
            Master.toastRed("Amount can't be zero");
            return;
        }

        // Only outward transfers go through the length rules below, which use the same bank
        // position and lengths as the focus check in onViewCreated.
        if(!transactionType.equalsIgnoreCase(TYPE_OUTWARD))
        {
            // Intra transfers are not checked against the bank table.
        }
        else if(spinner_benef_bank.getSelectedItemPosition()==1 && ac_no.length() != 13)
        {
            Master.toastRed("Invalid account number");
            return;
        }
        else if (spinner_benef_bank.getSelectedItemPosition()==2 && ac_no.length() != 9)
        {
            Master.toastRed("Invalid account number");
            return;

        } else if(spinner_benef_bank.getSelectedItemPosition()==3 && ac_no.length() != 14)
        {
            Master.toastRed("Invalid account number");
            return;
        }
        else if(spinner_benef_bank.getSelectedItemPosition()==4 && ac_no.length() != 12){
            Master.toastRed("Invalid account number");
            return;
        }


        // The Bundle is filled before the date checks, but it is used only once every check
        // passes. Merchantidentifier carries the chosen bank's acquire code, which is set only on
        // the outward path.
        Bundle bundle = new Bundle();
        bundle.putString("transactionMode", "schedule");
        bundle.putString("benefAcNo", benefAcNo);
        bundle.putString("transAmount", transAmount);
        bundle.putString("fromAccountNo", fromAccountNo);
        bundle.putString("remark", remark);
        bundle.putString("bankCode", bankCode);
        bundle.putString("bankName", bankName);
        bundle.putString("purpose", purpose);
        bundle.putString("paymentFrequency", paymentFrequency);
        bundle.putString("Merchantidentifier", AcquireCode);

        // Dates are checked as text. Both must be filled and must differ, and then
        // Master.compareDates decides the order. When compareDates rejects the pair, validate()
        // returns without a toast of its own.
        if (isScheduleTransaction) {
            fromDate = tv_from_date.getText().toString().trim();
            toDate = tv_to_date.getText().toString().trim();
            if(fromDate.length() == 0) {
                Master.toastRed("Select From date");
                return;
            }
            if(toDate.length() == 0) {
                Master.toastRed("Select To date");
                return;
            }
            if(fromDate.equalsIgnoreCase(toDate)) {
                Master.toastRed("From date cannot be same as to date");
                return;
            }
            // Only after the dates pass do they go into the bundle, together with the schedule
            // method name.
            if(!Master.compareDates(fromDate, toDate)) {
                return;
            }

            bundle.putString("fromDate", fromDate);
            bundle.putString("toDate", toDate);
            bundle.putString("methodName", NetworkActual.METHOD_FUND_TRANSFER_SCHEDULE);
            Master.showPaymentConfirmationAct(activity, bundle, "fundTrans");
            Log.e("showPayment","start9");

        } else {
            // The pay-now path adds the payee name and picks the intra or outward method from
            // transactionType, and transactionMode stays "schedule" on both paths.
            bundle.putString("transactionMode", "schedule");
            bundle.putString("payeeName", nickName);
            if(transactionType.equalsIgnoreCase(TYPE_INTRA)) {
                bundle.putString("methodName", NetworkActual.METHOD_FUND_TRANSFER_INTRA);
            } else if(transactionType.equalsIgnoreCase(TYPE_OUTWARD)) {
                bundle.putString("methodName", NetworkActual.METHOD_FUND_TRANSFER_OUTWARD);
            }

           Master.showPaymentConfirmationAct(activity, bundle, "fundTrans");


            Log.e("showPayment","start10");
        }
    }


}
