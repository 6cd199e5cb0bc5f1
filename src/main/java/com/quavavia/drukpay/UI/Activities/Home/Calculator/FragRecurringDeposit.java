/*
 * Takes a deposit amount and a number of months for a recurring deposit, checks them, and passes
 * valid values to APICall.testcalcRD. The reply arrives through the static handleResponse, which
 * writes four values into the result fields and shows the result panel. The result views and the
 * activity are static so that handleResponse can reach them; onViewCreated sets them and
 * onDestroyView clears them, while the two input fields belong to the instance.
 */
package com.quavavia.drukpay.UI.Activities.Home.Calculator;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.quavavia.drukpay.Network.APICall;
import com.quavavia.drukpay.R;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.Master;

import org.json.JSONObject;

public class FragRecurringDeposit extends Fragment {
    EditText et_deposit_amount;
    EditText et_months;

    static TextView et_interest_amt;
    static TextView et_interest_rate;
    static TextView et_maturity_amt;
    static TextView et_total_deposit_amt;
    static View view_result;

    static Activity activity;

    /**
     * All values are read before any view is set, so a missing key throws before anything changes,
     * and an error message is shown. A null activity means no view exists. URL is not used.
     */
    public static void handleResponse(JSONObject response, String URL) {
        if (activity != null) {
            try {
                String interestAmount = response.getString("InterestAmount");
                String interestRate = response.getString("InterestRate");
                String maturityAmount = response.getString("MaturityAmount");
                String totalDepositAmount = response.getString("TotalDepositAmount");

                et_interest_amt.setText(interestAmount);
                // The rate gets a " %" suffix, so "6" is shown as "6 %".
                et_interest_rate.setText(interestRate + " %");
                et_maturity_amt.setText(maturityAmount);
                et_total_deposit_amt.setText(totalDepositAmount);
                view_result.setVisibility(View.VISIBLE);

            } catch (Exception e) {
                Master.Alertdialogwithtext(activity, "Unable to calculate deposit, please try again");
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_rd_calc, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stored so that dialogs and handleResponse have an activity to use.
        activity = getActivity();
        et_deposit_amount = view.findViewById(R.id.et_deposit_amount);
        et_months = view.findViewById(R.id.et_months);
        et_interest_amt = view.findViewById(R.id.et_interest_amt);
        et_interest_rate = view.findViewById(R.id.et_interest_rate);
        et_maturity_amt = view.findViewById(R.id.et_maturity_amt);
        et_total_deposit_amt = view.findViewById(R.id.et_total_deposit_amt);
        view_result = view.findViewById(R.id.view_result);
        view_result.setVisibility(View.GONE);
        setupButtons(view);
        // The test values 5000 and 13 pass every check in validate.
        if (Master.getTestMode()) {
            et_deposit_amount.setText("5000");
            et_months.setText("13");
        }
    }

    @Override
    public void onDestroyView() {
        // The statics are cleared only while view_result is still this instance's view, so a newer
        // instance that has already stored its own views keeps them.
        if (getView() != null && view_result == getView().findViewById(R.id.view_result)) {
            et_interest_amt = null;
            et_interest_rate = null;
            et_maturity_amt = null;
            et_total_deposit_amt = null;
            view_result = null;
            activity = null;
        }
        super.onDestroyView();
    }

    private void setupButtons(View view) {
        view.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validate();
            }
        });
        view.findViewById(R.id.reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearTexts();
            }
        });
    }

    private void validate() {
        String strDepositAmount = "";
        String strMonths = "";

        strDepositAmount = et_deposit_amount.getText().toString().trim();
        strMonths = et_months.getText().toString().trim();

        if (strDepositAmount.length() == 0) {
            Master.Alertdialogwithtext(activity, "Deposit amount can't be empty");
            return;
        } else if (parseAmount(strDepositAmount) == 0) {
            Master.Alertdialogwithtext(activity, "Enter valid deposit amount");
            return;
        } else if (strMonths.length() == 0) {
            Master.Alertdialogwithtext(activity, "Enter number of months");
            return;
        } else if (!strMonths.matches("\\d{1,9}")) {
            Master.Alertdialogwithtext(activity, "Number of months should be less than " + (120));
        } else if (Integer.parseInt(strMonths) < (12)) {
            Master.Alertdialogwithtext(activity, "Number of months should be " + (12) + " or more");
        } else if (Integer.parseInt(strMonths) > (120)) {
            Master.Alertdialogwithtext(activity, "Number of months should be less than " + (120));
        } else {
            // After the call, the inputs and the result texts are emptied, and the panel's
            // visibility is left as it was.
            APICall.testcalcRD(strDepositAmount, strMonths);
            et_deposit_amount.setText("");
            et_months.setText("");
            et_interest_amt.setText("");
            et_interest_rate.setText("");
            et_maturity_amt.setText("");
            et_total_deposit_amt.setText("");
        }
    }

    private static float parseAmount(String text) {
        try {
            return Float.parseFloat(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void clearTexts() {
        try {
            et_deposit_amount.setText("");
            et_months.setText("");
            et_interest_amt.setText("");
            et_interest_rate.setText("");
            et_maturity_amt.setText("");
            et_total_deposit_amt.setText("");
            // A reset also hides the panel, which a submit does not.
            view_result.setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }
}
