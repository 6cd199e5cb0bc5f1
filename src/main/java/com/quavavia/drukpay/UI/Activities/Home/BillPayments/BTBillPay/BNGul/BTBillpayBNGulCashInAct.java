package com.quavavia.drukpay.UI.Activities.Home.BillPayments.BTBillPay.BNGul;

import android.os.Bundle;
import android.widget.TextView;

import com.quavavia.drukpay.R;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.BaseActivity;

/**
 * The B-Ngul cash-in row of BT Bill Payments. The app has no API method for it, so the screen only
 * shows its title.
 */
public class BTBillpayBNGulCashInAct extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_b_t_billpay_b_ngul_cash_in);
        TextView title = findViewById(R.id.title);
        title.setText("B-Ngul Cash In");
    }
}
