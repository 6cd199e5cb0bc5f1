/*
 * Keeps the fund transfer form state in static fields, so static entry points such as
 * handleResponse, setBankDetails, setFromAccountList and setScheduled can update the form without
 * a fragment instance. onViewCreated stores the hosting activity in the static activity field,
 * which handleResponse needs to be non-null. It also wires four tiles that open the within-bank,
 * other-payee, standing-instruction and scheduled-payment screens. destroy clears activity, after
 * which responses are ignored.
 */
package com.quavavia.drukpay.UI.Activities.Home.FundTransfer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.quavavia.drukpay.Network.NetworkActual;
import com.quavavia.drukpay.R;
import com.quavavia.drukpay.UI.Activities.Home.Accounts.AccountObject;
import com.quavavia.drukpay.UI.Activities.Home.StandingIns.StandingInstructionsActivity;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.Master;

import java.util.ArrayList;

import org.json.JSONObject;

public class FragFundTransADHOC extends Fragment {

    public static final String TYPE_INTRA = "intra";
    public static final String TYPE_OUTWARD = "outward";
    /**
     * Starts as 0 and is only replaced when a bank past spinner position 0 is chosen; picking
     * position 0 later keeps the previous code.
     */
    public static String bankCode = "0";
    public static String AcquireCode, bankName, nickName, fromAccountNo, benefAcNo, confirmAccountNo,
            transAmount, remark, payerAccountNo, toDate, fromDate;
    static ArrayList<BankDetailObject> bankDetailsList = new ArrayList<>();
    static ArrayList<AccountObject> myAccountsList = new ArrayList<>();
    static EditText ac_no, tv_remark, ac_no_confirm, tv_from_date, tv_to_date, custName, amount;
    static String CustomerName, transactionType = "";
    static View view_date_range, view_select_bank;
    static LinearLayout ll_confrim_accountno, ll_imge_benfiry;
    static View schedule_transfer_history;
    static int selectedFromAccount = -1;
    /**
     * Default account number length, restored whenever the first bank spinner position is
     * selected.
     */
    static int accountNoDigitLen = 12;
    static Spinner spinner, spinner_from_account, spinner_benef_bank;
    static RadioButton rb_pay_now, rb_schedule;
    static View submit;
    LinearLayout within_fund_transfer, other_fund_transfer;
    ImageView get_beneficiary;
    int timeValue = 0;

    static View form;
    static Activity activity;
    static boolean isScheduleTransaction;

    /**
     * Responses are dropped while activity is null, that is before onViewCreated or after destroy.
     * The customer details branch shows CustomerName in custName unless it is the text null. The
     * other-bank branch also requires ResponseCode 00 and otherwise toasts ResponseDesc. Missing
     * JSON keys throw and are caught, leaving the form unchanged.
     */
    public static void handleResponse(JSONObject response, String methodName) {
        if (activity != null) {
            if (methodName.equalsIgnoreCase(NetworkActual.METHOD_CHECK_CUSTOMER_DETAILS)) {
                try {
                    CustomerName = response.getString("CustomerName");
                    if (CustomerName.equalsIgnoreCase("null")) {
                        Master.toastRed("Nickname Not Found");
                        return;
                    }
                    custName.setText(CustomerName);
                } catch (Exception e) {
                }
            } else if (methodName.equalsIgnoreCase(NetworkActual.METHOD_VISHAL_CHECK_OTHER_BANK_CUSTOMER_DETAILS)) {
                try {
                    CustomerName = response.getString("BENFNAME");
                    String code = response.getString("ResponseCode");
                    String msg = response.getString("ResponseDesc");
                    if (code.equalsIgnoreCase("00")) {
                        if (CustomerName.equalsIgnoreCase("null")) {
                            Master.toastRed("Invalid Account number (No Such Number)");
                            // An unknown account resets every form field through clearTexts, not
                            // just the name.
                            clearTexts();
                            return;
                        }
                        custName.setVisibility(View.VISIBLE);
                        custName.setText(CustomerName);
                    } else {
                        Master.toastRed("" + msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Fields are cleared in order inside one try, so if one view reference is null, the ones after
     * it keep their text.
     */
    public static void clearTexts() {
        try {
            ac_no.setText("");
            ac_no_confirm.setText("");
            amount.setText("");
            tv_remark.setText("");
            tv_from_date.setText("");
            tv_to_date.setText("");
            custName.setText("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * bankDetailsList and the spinner labels come from the same list in the same order, so spinner
     * position i maps straight to bankDetailsList.get(i); position 0 is treated as no selection.
     * Picking position 3 whose entry has accountNoDigitLen 10 clears the form, sets bankCode to
     * that entry's code and passes 10 to Master.setMaxLength for both account fields.
     */
    public static void setBankDetails(ArrayList<BankDetailObject> list) {
        bankDetailsList.clear();
        bankDetailsList.addAll(list);
        ArrayList<String> arrayList = new ArrayList<>();
        for (BankDetailObject s : list) {
            arrayList.add(s.getBANKNAME());
        }
        Master.setupSpinnerWithData(activity, spinner_benef_bank, arrayList);

        spinner_benef_bank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Any bank change, including reselecting position 0, wipes the entered account,
                // amount, remark, dates and name before the new length limit is applied.
                clearTexts();
                if (i > 0) {
                    accountNoDigitLen = bankDetailsList.get(i).getAccountNoDigitLen();
                    bankCode = bankDetailsList.get(i).getBANKCODE();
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
     * A placeholder takes spinner position 0, so spinner position p corresponds to
     * myAccountsList.get(p - 1).
     */
    public static void setFromAccountList(ArrayList<AccountObject> accounts) {
        myAccountsList = new ArrayList<>(accounts);
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add("-- Select --");
        for (AccountObject acc : myAccountsList) {
            arrayList.add(acc.getAccountNo());
        }
        Master.setupSpinnerWithData(activity, spinner_from_account, arrayList);
    }

    /**
     * The date range row is shown or hidden first, to match the new flag. Scheduling clears
     * transactionType; otherwise spinner position 1 selects intra and 2 outward, and any other
     * position leaves transactionType as it was.
     */
    public static void setScheduled(boolean isChecked) {
        isScheduleTransaction = isChecked;
        toggleDateRangeVisibility();
        int position = spinner.getSelectedItemPosition();
        if (isScheduleTransaction) {
            transactionType = "";
        } else {
            if (position == 1) {
                transactionType = FragFundTransADHOC.TYPE_INTRA;
            } else if (position == 2) {
                transactionType = FragFundTransADHOC.TYPE_OUTWARD;
            }
        }
    }


    private static void toggleDateRangeVisibility() {
        if (isScheduleTransaction) {
            view_date_range.setVisibility(View.VISIBLE);
        } else {
            view_date_range.setVisibility(View.GONE);
        }
    }

    /**
     * Afterwards handleResponse ignores every response until onViewCreated runs again.
     */
    public static void destroy() {
        activity = null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fund_trans_payee3_new, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The static callbacks rely on this value, so it must be set before any response arrives.
        activity = getActivity();
        within_fund_transfer = view.findViewById(R.id.within_fund_transfer);
        other_fund_transfer = view.findViewById(R.id.other_fund_transfer);


        within_fund_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the value of TYPE_INTRA under the key TYPE_INTRA to the opened screen.
                startActivity(new Intent(activity, WithinFundTransADHOCActivity.class).putExtra("TYPE_INTRA", FragFundTransADHOC.TYPE_INTRA));
            }
        });

        other_fund_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, OtherPayeeFundTransActivity.class));
            }
        });

        view.findViewById(R.id.standing_instructions).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, StandingInstructionsActivity.class));
            }
        });

        // Opens the same screen as the standing instructions tile, differing only by the schedule
        // extra set to true.
        view.findViewById(R.id.schedule_payments).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, StandingInstructionsActivity.class).putExtra("schedule", true));
            }
        });
    }
}
