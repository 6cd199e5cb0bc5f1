/*
 * Bill-payment home screen with two operator tabs. The selected tab is kept in the string
 * selected. Clicking a tab swaps the underline, backgrounds and enabled state between the two
 * sides. Clicking a payment icon opens that operator's bill-pay screen, but only when its own tab
 * is the selected one. selected starts as "BT", so the Bhutan Telecom icon works before any tab is
 * clicked.
 */
package com.quavavia.drukpay.UI.Activities.Home.BillPayments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavavia.drukpay.R;
import com.quavavia.drukpay.UI.Activities.Home.BillPayments.BTBillPay.BTBillPayHomeAct;
import com.quavavia.drukpay.UI.Activities.Home.BillPayments.Tashicell.TashicellHomeAct;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.BaseActivity;

public class BillPaymentHomeActivity extends BaseActivity {

    LinearLayout bt_bill_payment, tashi_bill_payment;
    LinearLayout lin_tashi, lin_bt;
    View bt_lineView, tashi_lineView;
    ImageView bt_payment, tashi_payment;

    TextView title;
    /**
     * Compared case-insensitively, so "BT" and the "Bt" set by the tab click both match the Bhutan
     * Telecom check.
     */
    String selected = "BT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_payment_home_new);

        title = findViewById(R.id.title);
        title.setText("Bill Payments");
        bt_bill_payment = findViewById(R.id.bt_layout);
        tashi_bill_payment = findViewById(R.id.tashi_layout);
        lin_tashi = findViewById(R.id.lin_tashi);
        lin_bt = findViewById(R.id.lin_bt);
        bt_payment = findViewById(R.id.bt_bill_payment);
        tashi_payment = findViewById(R.id.tashi_cell_payment);
        bt_lineView = findViewById(R.id.bt_lineView);
        tashi_lineView = findViewById(R.id.tashi_lineView);
        bt_bill_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Selecting this tab shows its underline and selected backgrounds, and disables
                // the other side's container.
                bt_lineView.setVisibility(View.VISIBLE);
                tashi_lineView.setVisibility(View.INVISIBLE);

                tashi_bill_payment.setBackground(getResources().getDrawable(R.drawable.unselect_mobile_tab_background));
                bt_bill_payment.setBackground(getResources().getDrawable(R.drawable.select_tab_background));
                lin_bt.setBackground(getResources().getDrawable(R.drawable.custom_left_corner_radius));
                lin_bt.setEnabled(true);
                lin_tashi.setBackground(getResources().getDrawable(R.drawable.unselected__right_mobile_tab));
                lin_tashi.setEnabled(false);

                // "Bt" still passes the equalsIgnoreCase("BT") check in the icon listener.
                selected = "Bt";
            }
        });

        tashi_bill_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the Bhutan Telecom tab: the TashiCell side gets the selected look and
                // the Bhutan Telecom side is disabled.
                bt_lineView.setVisibility(View.INVISIBLE);
                tashi_lineView.setVisibility(View.VISIBLE);

                tashi_bill_payment.setBackground(getResources().getDrawable(R.drawable.select_tab_background));
                bt_bill_payment.setBackground(getResources().getDrawable(R.drawable.unselect_mobile_tab_background));
                lin_tashi.setBackground(getResources().getDrawable(R.drawable.custom_right_corner_radius));
                lin_tashi.setEnabled(true);
                lin_bt.setBackground(getResources().getDrawable(R.drawable.unselected_left_mobile_tab));
                lin_bt.setEnabled(false);
                selected = "Tashi";
            }
        });

        bt_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon does nothing unless its tab is selected. When it is, the tab's selected
                // look is applied again before the screen opens.
                if(selected.equalsIgnoreCase("BT")){
                    bt_lineView.setVisibility(View.VISIBLE);
                    tashi_lineView.setVisibility(View.INVISIBLE);
                    bt_bill_payment.setBackground(getResources().getDrawable(R.drawable.select_tab_background));
                    openBTPaymentScreen("Bhutan Telecom");
                }
            }
        });

        tashi_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selected.equalsIgnoreCase("Tashi")){
                    bt_lineView.setVisibility(View.INVISIBLE);
                    tashi_lineView.setVisibility(View.VISIBLE);
                    tashi_bill_payment.setBackground(getResources().getDrawable(R.drawable.select_tab_background));
                    openTashiPaymentScreen("TashiCell");
                }
            }
        });

    }

    /**
     * Opens the Bhutan Telecom bill-pay home screen. The operator string is not put into the
     * intent.
     */
    private void openBTPaymentScreen(String btPayment) {
        Intent intent = null;
        intent = new Intent(getApplicationContext(), BTBillPayHomeAct.class);
        startActivity(intent);
    }

    /**
     * Opens the TashiCell bill-pay home screen. The operator string is not put into the intent.
     */
    private void openTashiPaymentScreen(String tashiCell) {
        Intent intent = null;
        intent = new Intent(getApplicationContext(), TashicellHomeAct.class);
        startActivity(intent);
    }

}
