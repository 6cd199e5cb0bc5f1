/*
 * Two-tab chooser for opening an account. Tapping a tab restyles both tabs and records the choice
 * in selected. Tapping a tab's image opens a form: OpenRD_Account for the first tab and
 * OpenFD_Account for the second. An image tap acts only while its own tab is selected, so the tab
 * must be chosen first; the first tab starts selected. The image handlers repeat the tab
 * restyling, so a visual change needs the same edit in all four handlers.
 */
package com.quavavia.drukpay.UI.Activities.Home.openAccount;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavavia.drukpay.R;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.BaseActivity;

public class MainActivity_OpenAccount extends BaseActivity {

    LinearLayout bt_bill_payment, tashi_bill_payment;
    TextView title;
    LinearLayout lin_tashi, lin_bt;
    ImageView bt_payment, tashi_payment;
    View bt_lineView, tashi_lineView;

    /**
     * Always compared with equalsIgnoreCase, so the "Bt" written by the first tab's handler still
     * matches "BT".
     */
    String selected = "BT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_open_account);
        title = findViewById(R.id.title);
        title.setText("Opening Account");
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
            public void onClick(View view) {
                bt_lineView.setVisibility(View.VISIBLE);
                tashi_lineView.setVisibility(View.INVISIBLE);
                tashi_bill_payment.setBackground(getResources().getDrawable(R.drawable.unselect_tab_background));
                bt_bill_payment.setBackground(getResources().getDrawable(R.drawable.select_tab_background));
                lin_bt.setBackgroundColor(getResources().getColor((R.color.white)));
                // Enabling and disabling the containers only changes their state; the image
                // handlers look at selected, not at the enabled flags.
                lin_bt.setEnabled(true);
                lin_tashi.setBackgroundColor(getResources().getColor((R.color.unselectedtab)));
                lin_tashi.setEnabled(false);
                selected ="Bt";

            }
        });
        tashi_bill_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bt_lineView.setVisibility(View.INVISIBLE);
                tashi_lineView.setVisibility(View.VISIBLE);
                tashi_bill_payment.setBackground(getResources().getDrawable(R.drawable.select_tab_background));
                bt_bill_payment.setBackground(getResources().getDrawable(R.drawable.unselect_tab_background));
                lin_tashi.setBackgroundColor(getResources().getColor((R.color.white)));
                lin_tashi.setEnabled(true);
                lin_bt.setBackgroundColor(getResources().getColor((R.color.unselectedtab)));
                lin_bt.setEnabled(false);
                selected ="Tashi";
            }
        });

        bt_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the image of an unselected tab does nothing; for example, with selected
                // set to "Tashi", a tap on the first image is ignored.
                if(selected.equalsIgnoreCase("BT")){
                    bt_lineView.setVisibility(View.VISIBLE);
                    tashi_lineView.setVisibility(View.INVISIBLE);
                     tashi_bill_payment.setBackground(getResources().getDrawable(R.drawable.unselect_tab_background));
                     bt_bill_payment.setBackground(getResources().getDrawable(R.drawable.select_tab_background));
                     lin_bt.setBackgroundColor(getResources().getColor((R.color.white)));
                     lin_tashi.setBackgroundColor(getResources().getColor((R.color.unselectedtab)));
                    openRDPaymentScreen("Bhutan Telecom");
                }
            }
        });
        tashi_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(selected.equalsIgnoreCase("Tashi")){
                    bt_lineView.setVisibility(View.INVISIBLE);
                    tashi_lineView.setVisibility(View.VISIBLE);
                     tashi_bill_payment.setBackground(getResources().getDrawable(R.drawable.select_tab_background));
                      bt_bill_payment.setBackground(getResources().getDrawable(R.drawable.unselect_tab_background));
                      lin_tashi.setBackgroundColor(getResources().getColor((R.color.white)));
                    lin_bt.setBackgroundColor(getResources().getColor((R.color.unselectedtab)));
                    openSDPaymentScreen("TashiCell");
                }
            }
        });

    }


    /**
     * Starts OpenRD_Account from the application context with no extras.
     */
    private void openRDPaymentScreen(String telecomName) {
        Intent intent = new Intent(getApplicationContext(), OpenRD_Account.class);
        startActivity(intent);
    }

    /**
     * Starts OpenFD_Account with no extras; that screen requests the accounts it needs on its own.
     */
    private void openSDPaymentScreen(String tashicell) {

        Intent intent = new Intent(getApplicationContext(), OpenFD_Account.class);
        startActivity(intent);
    }


}
