/*
 * onCreate reads the mode, account, mobile number and bill list from the Intent. One branch per
 * mode then fills the spinner with "All bills" plus each bill number, builds sb and shows the
 * BILLAMOUNT total. The spinner's choice drives both the amount shown and what submit sends:
 * chosenBills() and chosenBillNos() map spinner position p to bill p - 1, or to every bill at
 * position 0. Submit hands those, the account and the USID extra to Master.requestMPIN2_new under
 * the mode's method constant, and the static activity field links the open instance to close().
 */
package com.quavavia.drukpay.UI.Activities.Home.BillPayments.BTBillPay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.quavavia.drukpay.Network.NetworkActual;
import com.quavavia.drukpay.R;
import com.quavavia.drukpay.UI.Activities.Home.BillPayments.BILLDETAILS;
import com.quavavia.drukpay.UI.Activities.Home.BillPayments.BTBillPay.Broadband.BroadBandPrepaidBillModel;
import com.quavavia.drukpay.UI.Activities.Home.BillPayments.BTBillPay.Landline.BTBillpayLandlineAct;
import com.quavavia.drukpay.UI.Activities.Home.BillPayments.BTBillPay.LeasedLine.BTBillpayLeasedLineAct;
import com.quavavia.drukpay.UI.Activities.Home.BillPayments.BTBillPay.Postpaid.BTBillPayPostpaidAct;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.BaseActivity;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.Master;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Confirmation screen for a BT postpaid, broadband, landline or leased-line bill. It lists the
 * bills passed in, shows their total and hands them, or the one chosen, to MPIN entry on submit.
 * The "methodName" extra picks which of the four flows runs.
 */
public class BTBillPayPaymentConfirmationAct extends BaseActivity {
    TextView from_account, payment_amt, bill_date, bill_no, due_date, bill_amt, outstanding_amt;
    /**
     * Overwritten in onCreate by the "methodName" extra, which is required: if it is absent,
     * getStringExtra gives null and the first comparison throws. A value matching none of the four
     * constants leaves the spinner empty and submit without a handler.
     */
    String methodName = "";
    /**
     * Static so close() can reach the screen. It holds the most recently created instance until
     * that instance is destroyed.
     */
    static Activity activity;
    String mobileNo = "", fromAccountNo = "", data = "";
    android.widget.Spinner sp_no_of_bills;
    String no_Of_bill = "";
    /**
     * Spinner entries: index 0 is "All bills" and index i + 1 is the bill number of
     * billdetailsArrayList[i]. chosenBills() and chosenBillNos() rely on that offset of one.
     */
    ArrayList<String> no_of_bills_list = new ArrayList<>();
    /**
     * totalAmount accumulates across the loop; amount only holds the bill parsed last.
     */
    double amount, totalAmount = 0.00;

    List<String> totalBillList = new ArrayList<>();
    /**
     * Set from the "dataList" extra in onCreate; the spinner listener and the submit handlers read
     * it, so they depend on onCreate having filled it.
     */
    ArrayList<BILLDETAILS> billdetailsArrayList;
    ArrayList<BroadBandPrepaidBillModel> broadBandPrepaidBillModelArrayList;

    /**
     * Collects "BILLNO-OUTSTANDING," entries. The MPIN request gets all of them, or the chosen
     * bill's alone.
     */
    StringBuffer sb = new StringBuffer();

    /**
     * Finishes the newest confirmation screen and blanks the postpaid, landline and leased-line
     * forms. If activity is null, as after onDestroy, the exception also skips the three resets,
     * since they share the try.
     */
    public static void close() {
        try {
            activity.finish();
            BTBillPayPostpaidAct.setupForBlank();
            BTBillpayLandlineAct.setupForBlank();
            BTBillpayLeasedLineAct.setupForBlank();
        } catch (Exception e) {
        }

    }

    private void setupViews() {
        from_account = (TextView) findViewById(R.id.from_account);
        payment_amt = (TextView) findViewById(R.id.payment_amt);
        bill_date = (TextView) findViewById(R.id.bill_date);
        bill_no = (TextView) findViewById(R.id.bill_no);
        due_date = (TextView) findViewById(R.id.due_date);
        bill_amt = (TextView) findViewById(R.id.bill_amt);
        outstanding_amt = (TextView) findViewById(R.id.outstanding_amt);
        sp_no_of_bills = (Spinner) findViewById(R.id.sp_no_bills);
        // The amount shown follows the bills chosen, which are the bills paid.
        sp_no_of_bills.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Recomputed from BILLAMOUNT on each selection rather than taken from totalAmount.
                // For bills of 100 and 250.5, "All bills" shows 350.50 and choosing the second
                // shows 250.50.
                double chosenAmount = 0;
                for (BILLDETAILS bill : chosenBills()) chosenAmount += Double.parseDouble(bill.getBILLAMOUNT());
                // Locale.US keeps "." as the decimal mark whatever the device locale.
                payment_amt.setText(String.format(Locale.US, "%.2f", chosenAmount));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_b_t_bill_pay_payment_confirmation);
        View submit = findViewById(R.id.submit);
        View cancel = findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Set before setupViews and the branches, which pass activity as the context to the Master
        // helpers.
        activity = this;
        setupViews();

        methodName = getIntent().getStringExtra("methodName");
        data = getIntent().getStringExtra("data");
        mobileNo = getIntent().getStringExtra("mobileNo");
        String fromAccNo = getIntent().getStringExtra("fromAccountNo");
        fromAccountNo = fromAccNo;
        from_account.setText(fromAccNo);


        // The four branches differ only in the method constant sent with the MPIN request. The
        // postpaid branch also reattaches a cancel handler that acts like the one set above.
        if (methodName.equalsIgnoreCase(NetworkActual.METHOD_GET_BT_POSTPAID_OUTSTANDING_AMT)) {
            try {
                billdetailsArrayList = (ArrayList<BILLDETAILS>) getIntent().getSerializableExtra("dataList");


                // Clearing first and adding the "All bills" head keeps the offset of one between
                // spinner entries and bills.
                no_of_bills_list.clear();
                no_of_bills_list.add("All bills");
                for (int i = 0; i < billdetailsArrayList.size(); i++) {
                    BILLDETAILS billDTO = billdetailsArrayList.get(i);
                    // A non-numeric or null BILLAMOUNT throws here. The catch below reports it
                    // and closes the screen.
                    amount = Double.parseDouble(billDTO.getBILLAMOUNT());
                    totalAmount += amount;
                    no_of_bills_list.add(billDTO.getBILLNO());
                    // sb follows the spinner order, e.g. "1001-250.00,1002-100.00," for two bills,
                    // and keeps its trailing comma.
                    sb.append(billDTO.getBILLNO() + "-" + billDTO.getBILLOUTSTANDING() + ",");

                }


                Master.setupSpinnerWithData(activity, sp_no_of_bills, no_of_bills_list);

                // The total sums BILLAMOUNT, the amount MPINActivity sends, while sb carries
                // BILLOUTSTANDING. It is shown rounded to two decimals, e.g. 350.50 or 100.00, until
                // the spinner names one bill.
                payment_amt.setText(String.format(Locale.US, "%.2f", totalAmount));

                submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The selection and the USID extra are read when submit is tapped, not
                        // when the screen opens.
                        Master.requestMPIN2_new(activity, NetworkActual.METHOD_GET_BT_POSTPAID_OUTSTANDING_AMT, fromAccountNo, chosenBills(), getIntent().getStringExtra("USID"), chosenBillNos());
                    }
                });

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            } catch (Exception e) {
                // Any failure in the branch ends here, such as a missing dataList (null on size())
                // or an amount that does not parse.
                showBillError(e);
            }
        } else if (methodName.equalsIgnoreCase(NetworkActual.METHOD_BT_BROADBAND_POSTPAID_OUTSTANDING_AMT)) {

            try {
                billdetailsArrayList = (ArrayList<BILLDETAILS>) getIntent().getSerializableExtra("dataList");


                no_of_bills_list.clear();
                no_of_bills_list.add("All bills");
                for (int i = 0; i < billdetailsArrayList.size(); i++) {
                    BILLDETAILS billDTO = billdetailsArrayList.get(i);
                    amount = Double.parseDouble(billDTO.getBILLAMOUNT());
                    totalAmount += amount;
                    no_of_bills_list.add(billDTO.getBILLNO());
                    sb.append(billDTO.getBILLNO() + "-" + billDTO.getBILLOUTSTANDING() + ",");

                }


                Master.setupSpinnerWithData(activity, sp_no_of_bills, no_of_bills_list);

                payment_amt.setText(String.format(Locale.US, "%.2f", totalAmount));

                submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Master.requestMPIN2_new(activity, NetworkActual.METHOD_BT_BROADBAND_POSTPAID_OUTSTANDING_AMT, fromAccountNo, chosenBills(), getIntent().getStringExtra("USID"), chosenBillNos());
                    }
                });


            } catch (Exception e) {
                showBillError(e);
            }
        }else if (methodName.equalsIgnoreCase(NetworkActual.METHOD_GET_BT_LANDLINE_OUTSTANDING_AMOUNT)) {
            billdetailsArrayList = (ArrayList<BILLDETAILS>) getIntent().getSerializableExtra("dataList");

            no_of_bills_list.clear();
            try {
                no_of_bills_list.add("All bills");
                for (int i = 0; i < billdetailsArrayList.size(); i++) {
                    BILLDETAILS billDTO = billdetailsArrayList.get(i);
                    amount = Double.parseDouble(billDTO.getBILLAMOUNT());
                    totalAmount += amount;
                    no_of_bills_list.add(billDTO.getBILLNO());
                    sb.append(billDTO.getBILLNO() + "-" + billDTO.getBILLOUTSTANDING() + ",");

                }


                Master.setupSpinnerWithData(activity, sp_no_of_bills, no_of_bills_list);

                payment_amt.setText(String.format(Locale.US, "%.2f", totalAmount));

                submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Master.requestMPIN2_new(activity, NetworkActual.METHOD_GET_BT_LANDLINE_OUTSTANDING_AMOUNT, fromAccountNo, chosenBills(), getIntent().getStringExtra("USID"), chosenBillNos());
                    }
                });

            } catch (Exception e) {
                showBillError(e);
            }

        } else if (methodName.equalsIgnoreCase(NetworkActual.METHOD_GET_BT_LEASELINE_OUTSTANDING_AMT)) {
            try {
                billdetailsArrayList = (ArrayList<BILLDETAILS>) getIntent().getSerializableExtra("dataList");


                no_of_bills_list.clear();
                no_of_bills_list.add("All bills");
                for (int i = 0; i < billdetailsArrayList.size(); i++) {
                    BILLDETAILS billDTO = billdetailsArrayList.get(i);
                    amount = Double.parseDouble(billDTO.getBILLAMOUNT());
                    totalAmount += amount;
                    no_of_bills_list.add(billDTO.getBILLNO());
                    sb.append(billDTO.getBILLNO() + "-" + billDTO.getBILLOUTSTANDING() + ",");

                }


                Master.setupSpinnerWithData(activity, sp_no_of_bills, no_of_bills_list);

                payment_amt.setText(String.format(Locale.US, "%.2f", totalAmount));

                submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Master.requestMPIN2_new(activity, NetworkActual.METHOD_GET_BT_LEASELINE_OUTSTANDING_AMT, fromAccountNo, chosenBills(), getIntent().getStringExtra("USID"), chosenBillNos());
                    }
                });
            } catch (Exception e) {
                showBillError(e);
            }
        }
    }

    /** The bills the spinner names: all of them at "All bills", else the one chosen. */
    private ArrayList<BILLDETAILS> chosenBills() {
        // getSelectedItemPosition() is -1 when nothing is selected, which is handled like position
        // 0. With three bills, position 3 gives subList(2, 3), the third bill alone in a new list;
        // position 0 or below returns the list itself, not a copy.
        int position = sp_no_of_bills.getSelectedItemPosition();
        return position > 0 ? new ArrayList<>(billdetailsArrayList.subList(position - 1, position)) : billdetailsArrayList;
    }

    /** The "number-outstanding," entries for the same bills: sb, or the chosen bill's. */
    private String chosenBillNos() {
        // Position 2 picks bill index 1 and yields e.g. "1002-100.00,", the same form as a single
        // sb entry.
        int position = sp_no_of_bills.getSelectedItemPosition();
        if (position <= 0) return sb.toString();
        BILLDETAILS bill = billdetailsArrayList.get(position - 1);
        return bill.getBILLNO() + "-" + bill.getBILLOUTSTANDING() + ",";
    }

    /**
     * Logs the exception, tells the user and closes the screen, so no half-filled confirmation
     * stays open.
     */
    private void showBillError(Exception e) {
        e.printStackTrace();
        Toast.makeText(this, "Unable to read the bill details.", Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cleared only while it still points here, so an older instance destroyed after a newer
        // one opened leaves the newer one's reference in place.
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }

    public static void handleResponse(JSONObject response, String methodName) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == Master.REQUEST_CODE_MPIN) {


            }
        }
    }
}
