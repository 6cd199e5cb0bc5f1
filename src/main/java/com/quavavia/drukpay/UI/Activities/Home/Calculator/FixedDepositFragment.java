/*
 * Lets the user enter a principal and a number of days for a fixed deposit, checks them, and
 * passes valid values to APICall.testcalcFD. The reply comes back through the static
 * handleResponse, which writes four values into the result fields and shows the result panel.
 * Views and the activity sit in static fields so that handleResponse, which has no instance, can
 * reach the fragment now on screen; onViewCreated fills them and onDestroyView clears them.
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

public class FixedDepositFragment extends Fragment {

    /**
     * Shared by every instance, so only the instance whose view was created last is reachable
     * through these.
     */
    static EditText et_principal_amount;
    static EditText et_days;
    static TextView et_interest_amt;
    static TextView et_interest_rate;
    static TextView et_maturity_amt;
    static TextView et_total_deposit_amt;
    static View view_result;

    static Activity activity;

    /**
     * All four values are read before any view is touched, so a missing key throws before anything
     * changes and the display stays as it was. A null activity means no view currently exists,
     * and the response is dropped. URL is not used.
     */
    public static void handleResponse(JSONObject response, String URL) {
        if (activity != null) {
            try {
                String interestAmount = response.getString("InterestAmount");
                String interestRate = response.getString("InterestRate");
                String maturityAmount = response.getString("MaturityAmount");
                String totalDepositAmount = response.getString("TotalDepositAmount");

                et_interest_amt.setText(interestAmount);
                // The rate gets a " %" suffix, so an InterestRate of "4.5" is shown as "4.5 %".
                et_interest_rate.setText(interestRate + " %");
                et_maturity_amt.setText(maturityAmount);
                et_total_deposit_amt.setText(totalDepositAmount);
                view_result.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_fd_calc, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stored so that dialogs and handleResponse have an activity to work with.
        activity = getActivity();
        et_principal_amount = view.findViewById(R.id.et_principal_amount);
        et_days = view.findViewById(R.id.et_days);
        et_interest_amt = view.findViewById(R.id.et_interest_amt);
        et_interest_rate = view.findViewById(R.id.et_interest_rate);
        et_maturity_amt = view.findViewById(R.id.et_maturity_amt);
        et_total_deposit_amt = view.findViewById(R.id.et_total_deposit_amt);
        view_result = view.findViewById(R.id.view_result);
        // Results stay hidden until a reply is handled.
        view_result.setVisibility(View.GONE);
        setupButtons(view);
        // When Master.getTestMode() returns true, the inputs start at 6000 and 200, which pass
        // every check in validate.
        if (Master.getTestMode()) {
            et_principal_amount.setText("6000");
            et_days.setText("200");
        }
    }

    @Override
    public void onDestroyView() {
        View root = getView();
        // The statics are cleared only while they still point at this instance's views. If a newer
        // instance has already run onViewCreated and replaced them, the comparison fails and the
        // newer views are kept.
        if (root != null && view_result != null && root.findViewById(R.id.view_result) == view_result) {
            activity = null;
            et_principal_amount = null;
            et_days = null;
            et_interest_amt = null;
            et_interest_rate = null;
            et_maturity_amt = null;
            et_total_deposit_amt = null;
            view_result = null;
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

    /**
     * The checks stop at the first failure, so one dialog appears per tap. Text that is not a whole
     * number, like "12.5", or a number of days above 2147483647, is reported with a dialog.
     */
    private void validate() {
        String strPrinAmount = et_principal_amount.getText().toString().trim();
        String strDays = et_days.getText().toString().trim();

        if (strPrinAmount.length() == 0) {
            Master.Alertdialogwithtext(activity, "Principal amount can't be empty");
            return;
        } else if (!FragEMICalculator.isLong(strPrinAmount)) {
            Master.Alertdialogwithtext(activity, "Enter a valid principal amount");
            return;
        } else if (Long.parseLong(strPrinAmount) == 0) {
            Master.Alertdialogwithtext(activity, "Principal amount can't be zero");
            return;
        } else if (strDays.length() == 0) {
            Master.Alertdialogwithtext(activity, "Enter number of days");
            return;
        } else if (!FragEMICalculator.isInteger(strDays)) {
            Master.Alertdialogwithtext(activity, "Enter a valid number of days");
            return;
        } else if (Integer.parseInt(strDays) == 0) {
            Master.Alertdialogwithtext(activity, "Number of days cannot be zero");
            return;
        } else if (Integer.parseInt(strDays) < 90) {
            Master.Alertdialogwithtext(activity, "Number of days should be at least " + "90");
            return;
        } else if (Integer.parseInt(strDays) > 4015) {
            Master.Alertdialogwithtext(activity, "Number of days cannot be more than " + "4015");
            return;
        } else {
            // After the call, the inputs and the result texts are emptied, but the panel's
            // visibility is left as it was; handleResponse fills the result texts.
            APICall.testcalcFD(strPrinAmount, strDays);
            et_days.setText("");
            et_interest_amt.setText("");
            et_interest_rate.setText("");
            et_maturity_amt.setText("");
            et_total_deposit_amt.setText("");
            et_principal_amount.setText("");
        }
    }

    private void clearTexts() {
        try {
            et_principal_amount.setText("");
            et_days.setText("");
            et_interest_amt.setText("");
            et_interest_rate.setText("");
            et_maturity_amt.setText("");
            et_total_deposit_amt.setText("");
            // Unlike a submit, a reset also hides the result panel.
            view_result.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
