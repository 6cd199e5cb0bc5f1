/*
 * Shows the BT bill-payment menu. ButterKnife binds four row views from the layout, setupClicks
 * makes this activity their click listener, and onClick starts the payment screen that matches the
 * tapped row's id. The static activity field, set in onCreate, is the context for every Intent
 * started here.
 */
package com.quavavia.drukpay.UI.Activities.Home.BillPayments.BTBillPay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavavia.drukpay.R;
import com.quavavia.drukpay.UI.Activities.Home.BillPayments.BTBillPay.BNGul.BTBillpayBNGulCashInAct;
import com.quavavia.drukpay.UI.Activities.Home.BillPayments.BTBillPay.Broadband.BTBillPayBroadband;
import com.quavavia.drukpay.UI.Activities.Home.BillPayments.BTBillPay.Landline.BTBillpayLandlineAct;
import com.quavavia.drukpay.UI.Activities.Home.BillPayments.BTBillPay.LeasedLine.BTBillpayLeasedLineAct;
import com.quavavia.drukpay.UI.Activities.Home.BillPayments.BTBillPay.Postpaid.BTBillPayPostpaidAct;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.BaseActivity;

public class BTBillPayHomeAct extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.rl_postpaid)
    View rl_postpaid;
    @BindView(R.id.rl_broadband)
    View rl_broadband;
    @BindView(R.id.rl_landline)
    View rl_landline;
    @BindView(R.id.rl_leased_line)
    View rl_leased_line;
    /**
     * Static, so it keeps the latest instance after that instance finishes; nothing in this class
     * clears it.
     */
    static Activity activity;
    TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_b_t_bill_pay_home_new);
        this.activity = this;
        // Must follow setContentView, because the binding looks the rows up in the window's decor
        // view.
        ButterKnife.bind(this);
        title = (TextView) findViewById(R.id.title);
        title.setText("BT Bill Payments");
        // Runs after bind; before that the row fields are still null.
        setupClicks();
    }


    private void setupClicks() {
        rl_postpaid.setOnClickListener(this);
        rl_broadband.setOnClickListener(this);
        rl_landline.setOnClickListener(this);
        rl_leased_line.setOnClickListener(this);
    }

    public void onClick(View v) {
        // An id not listed here falls through with no action.
        switch (v.getId()){
            case R.id.rl_postpaid :
                startActivity(new Intent(activity, BTBillPayPostpaidAct.class));
                break;
            case R.id.rl_broadband :
                startActivity(new Intent(activity, BTBillPayBroadband.class));
                break;
            case R.id.rl_landline :
                startActivity(new Intent(activity, BTBillpayLandlineAct.class));
                break;
            case R.id.rl_leased_line :
                startActivity(new Intent(activity,BTBillpayLeasedLineAct.class));
                break;
            case R.id.rl_b_ngul :
                startActivity(new Intent(activity, BTBillpayBNGulCashInAct.class));
                break;
        }
    }
}
