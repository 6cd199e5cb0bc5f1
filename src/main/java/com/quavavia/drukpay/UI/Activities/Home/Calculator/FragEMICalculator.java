/*
 * Collects a loan amount, an interest rate and a number of months, validates them and passes valid
 * values to APICall.testEmiCalculator. The reply reaches the static handleResponse, which splits
 * its breakdown text into one JSON string per row and hands the list to a new AdapterEMI on the
 * shared RecyclerView. The views handleResponse needs and the activity are static fields set in
 * onViewCreated and cleared in onDestroyView, while the loan, interest and months inputs belong to
 * the instance.
 */
package com.quavavia.drukpay.UI.Activities.Home.Calculator;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quavavia.drukpay.Network.APICall;
import com.quavavia.drukpay.R;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.Master;

import java.util.ArrayList;

import org.json.JSONObject;

public class FragEMICalculator extends Fragment {

    EditText et_loan_amount;
    EditText et_interest;
    EditText et_months;
    static EditText et_emi;
    static Activity activity;

    static View view_result;
    static RecyclerView recycler;
    static View submit, reset;
    static View emi;

    public static void handleResponse(JSONObject response, String URL) {
        if (activity != null) {
            try {
                // The value is not kept; if the key is missing this throws, and the catch leaves
                // the views as they were.
                response.getString("MonthlyPayment");
                String dates = response.getString("DtBrekegofloan");
                // Every square bracket in the text is removed, not only the outer pair. Splitting
                // on "}," then gives one piece per object, each missing its closing brace except
                // the last: "[{"Month":"1"},{"Month":"2"}]" becomes {"Month":"1" and
                // {"Month":"2"}.
                dates = dates.replace("[", "");
                dates = dates.replace("]", "");
                String[] dataList = dates.split("\\}\\,");
                ArrayList<String> datesList = new ArrayList<String>();
                for (String item : dataList) {
                    // The closing brace the split removed is put back. An empty array leaves one
                    // empty piece, which fails to parse in AdapterEMI.
                    item = item.endsWith("}") ? item : item + "}";
                    datesList.add(item);
                }
                // A new adapter replaces any earlier one, so a second reply replaces the table
                // instead of adding to it.
                setupRecyclerView(datesList);
                view_result.setVisibility(View.VISIBLE);
            } catch (Exception e) {
            }

        }
    }

    private static void setupRecyclerView(ArrayList<String> dates) {
        AdapterEMI adapter = new AdapterEMI(activity, dates);
        recycler.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_emicalculator, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hidden until a reply is handled.
        view_result = view.findViewById(R.id.view_result);
        view_result.setVisibility(View.GONE);
        recycler = view.findViewById(R.id.recycler);
        et_loan_amount = view.findViewById(R.id.et_loan_amount);
        et_interest = view.findViewById(R.id.et_interest);
        et_months = view.findViewById(R.id.et_months);
        et_emi = view.findViewById(R.id.et_emi);
        emi = view.findViewById(R.id.emi);

        // Kept in a static field so that the static handleResponse and the dialogs can reach the
        // activity.
        activity = getActivity();

        setupButtons(view);
        // The test values pass every check; et_emi is also filled, but validate never checks its
        // contents.
        if (Master.getTestMode()) {
            et_loan_amount.setText("20000");
            et_interest.setText("5");
            et_months.setText("12");
            et_emi.setText("10000");
        }
    }

    @Override
    public void onDestroyView() {
        View root = getView();
        // The statics are cleared only while view_result is still this instance's view, so an
        // instance whose view was created later keeps its references.
        if (root != null && root.findViewById(R.id.view_result) == view_result) {
            activity = null;
            view_result = null;
            recycler = null;
            et_emi = null;
            submit = null;
            reset = null;
            emi = null;
        }
        super.onDestroyView();
    }

    private void setupButtons(View view) {
        submit = view.findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validate();
            }
        });
        reset = view.findViewById(R.id.reset);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearTexts();
            }
        });
    }

    private void validate() {
        String strLoanAmount = "", strInterest = "", strMonths = "", strEMI = "";

        strLoanAmount = et_loan_amount.getText().toString().trim();
        strInterest = et_interest.getText().toString().trim();
        strMonths = et_months.getText().toString().trim();
        strEMI = et_emi.getText().toString().trim();

        // The interest must parse as a float, must not exceed 100 and must not be zero: "100"
        // passes, "100.5" fails.
        if (strInterest.length() == 0) {
            Master.Alertdialogwithtext(activity, "Interest rate can't be empty");
            return;
        } else if (!isDecimal(strInterest)) {
            Master.Alertdialogwithtext(activity, "Enter a valid interest rate");
            return;
        } else if (Float.parseFloat(strInterest) > 100) {
            Master.Alertdialogwithtext(activity, "Interest rate can't be greater than 100%");
            return;
        } else if (strInterest.length() == 0) {
            Master.Alertdialogwithtext(activity, "Interest rate can't be empty");
            return;
        } else {
            // The zero test tries an integer parse first. Text such as "0.0" makes
            // Integer.parseInt throw, so the fallback compares the float value 0.0 and shows the
            // same dialog.
            try {
                if (Integer.parseInt(strInterest) == 0) {
                    Master.Alertdialogwithtext(activity, "Interest rate can't be 0");
                    return;
                }
            } catch (Exception ex) {
                try {
                    if (Float.parseFloat(strInterest) == 0) {
                        Master.Alertdialogwithtext(activity, "Interest rate can't be 0");
                        return;
                    }
                } catch (Exception ex2) {
                    Master.Alertdialogwithtext(activity, "Interest rate can't be 0");
                    return;
                }
            }
        }
        // The loan amount and months must be non-empty, non-zero integers. Non-integer text is
        // rejected with a dialog.
        if (strLoanAmount.length() == 0) {
            Master.Alertdialogwithtext(activity, "Loan amount can't be empty");
            return;
        } else if (!isLong(strLoanAmount)) {
            Master.Alertdialogwithtext(activity, "Enter a valid loan amount");
            return;
        } else if (Long.parseLong(strLoanAmount) == 0) {
            Master.Alertdialogwithtext(activity, "Loan amount can't be 0");
            return;
        } else if (strMonths.length() == 0) {
            Master.Alertdialogwithtext(activity, "Enter number of months");
            return;
        } else if (!isInteger(strMonths)) {
            Master.Alertdialogwithtext(activity, "Enter a valid number of months");
            return;
        } else if (Integer.parseInt(strMonths) == 0) {
            Master.Alertdialogwithtext(activity, "Number of months can't be 0");
            return;
        }
        else {
            // After the call, all four inputs are emptied; the result panel stays as it is until
            // handleResponse runs.
            APICall.testEmiCalculator(strLoanAmount, strInterest, strMonths);
            et_interest.setText("");
            et_loan_amount.setText("");
            et_months.setText("");
            et_emi.setText("");
        }
    }

    /**
     * True for anything Float.parseFloat accepts, such as "5", "5.25" or "-1".
     */
    private static boolean isDecimal(String s) {
        try {
            Float.parseFloat(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Also used by FixedDepositFragment. Returns false for decimals such as "12.5" and for values
     * outside the long range.
     */
    static boolean isLong(String s) {
        try {
            Long.parseLong(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Same test for int, so "2147483648" is rejected.
     */
    static boolean isInteger(String s) {
        try {
            Integer.parseInt(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private void clearTexts() {
        try {
            et_months.setText("");
            et_emi.setText("");
            et_loan_amount.setText("");
            et_interest.setText("");
            // A reset also hides the result panel, including the table inside it.
            view_result.setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }
}
