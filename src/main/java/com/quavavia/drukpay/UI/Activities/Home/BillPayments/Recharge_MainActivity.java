/*
 * Offers a choice between BT and TashiCell mobile recharge. Tapping a tab layout restyles both
 * tabs, enables one inner layout and disables the other, and records the provider in selected.
 * Tapping a provider image opens BTRechargeAct only if that provider is the one selected. selected
 * is the only state the four click handlers share.
 */
package com.quavavia.drukpay.UI.Activities.Home.BillPayments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavavia.drukpay.R;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.BaseActivity;

public class Recharge_MainActivity extends BaseActivity {

    TextView title;
    View bt_lineView, tashi_lineView;
    LinearLayout bt_bill_payment, tashi_bill_payment, lin_tashi, lin_bt;
    /**
     * Starts at "BT" so the BT image works before any tab tap. Checks use equalsIgnoreCase, so the
     * "Bt" written by the BT tab handler also matches "BT".
     */
    String selected = "BT";

    ImageView bt_payment, tashi_payment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_main);

        title = (TextView) findViewById(R.id.title);
        title.setText("Mobile Recharge");

        bt_bill_payment = (LinearLayout) findViewById(R.id.bt_layout);
        tashi_bill_payment = (LinearLayout) findViewById(R.id.tashi_layout);

        lin_tashi = (LinearLayout) findViewById(R.id.lin_tashi);
        lin_bt = (LinearLayout) findViewById(R.id.lin_bt);
        bt_payment = (ImageView) findViewById(R.id.bt_bill_payment);
        tashi_payment = (ImageView) findViewById(R.id.tashi_cell_payment);

        bt_lineView = (View) findViewById(R.id.bt_lineView);
        tashi_lineView = (View) findViewById(R.id.tashi_lineView);

        bt_bill_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The underline, tab backgrounds and inner layouts are switched together, so only
                // the BT tab looks active.
                bt_lineView.setVisibility(View.VISIBLE);
                tashi_lineView.setVisibility(View.INVISIBLE);

                tashi_bill_payment
                        .setBackground(getResources().getDrawable(R.drawable.unselect_mobile_tab_background));
                bt_bill_payment.setBackground(getResources().getDrawable(R.drawable.select_tab_background));

                lin_bt.setBackground(getResources().getDrawable(R.drawable.custom_left_corner_radius));
                lin_bt.setEnabled(true);

                lin_tashi.setBackground(getResources().getDrawable(R.drawable.unselected__right_mobile_tab));
                lin_tashi.setEnabled(false);

                selected = "Bt";
            }
        });

        tashi_bill_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bt_lineView.setVisibility(View.INVISIBLE);
                tashi_lineView.setVisibility(View.VISIBLE);

                tashi_bill_payment.setBackground(getResources().getDrawable(R.drawable.select_tab_background));
                bt_bill_payment
                        .setBackground(getResources().getDrawable(R.drawable.unselect_mobile_tab_background));
                lin_tashi.setBackground(getResources().getDrawable(R.drawable.custom_right_corner_radius));
                lin_tashi.setEnabled(true);

                lin_bt.setBackground(getResources().getDrawable(R.drawable.unselected_left_mobile_tab));
                lin_bt.setEnabled(false);

                // After this only the TashiCell image responds; the BT image's check fails until
                // the BT tab is tapped again.
                selected = "Tashi";
            }
        });

        bt_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While TashiCell is selected, a tap on the BT image does nothing.
                if (selected.equalsIgnoreCase("BT")) {

                    bt_lineView.setVisibility(View.VISIBLE);
                    tashi_lineView.setVisibility(View.INVISIBLE);

                    // Reapplies only the underline and tab backgrounds before leaving; the inner
                    // layouts keep their current state.
                    tashi_bill_payment
                            .setBackground(getResources().getDrawable(R.drawable.unselect_mobile_tab_background));
                    bt_bill_payment.setBackground(getResources().getDrawable(R.drawable.select_tab_background));

                    openPaymentScreen("Bhutan Telecom");

                }

            }
        });

        tashi_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the BT image: it acts only when the TashiCell tab was the last one
                // chosen.
                if (selected.equalsIgnoreCase("Tashi")) {

                    bt_lineView.setVisibility(View.INVISIBLE);
                    tashi_lineView.setVisibility(View.VISIBLE);

                    tashi_bill_payment.setBackground(getResources().getDrawable(R.drawable.select_tab_background));
                    bt_bill_payment
                            .setBackground(getResources().getDrawable(R.drawable.unselect_mobile_tab_background));

                    openPaymentScreen("TashiCell");

                }
            }
        });

    }

    /**
     * Both providers open the same BTRechargeAct; only the RechargeType extra, "Bhutan Telecom" or
     * "TashiCell", differs between them.
     */
    private void openPaymentScreen(String rechargeType) {
        Intent intent = new Intent(getApplicationContext(), BTRechargeAct.class);
        intent.putExtra("RechargeType", rechargeType);
        startActivity(intent);
    }

}
