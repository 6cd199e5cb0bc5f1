/*
 * Inflates the fund-transfer main layout on creation and adds nothing beyond the BaseActivity
 * behaviour it inherits.
 */
package com.quavavia.drukpay.UI.Activities.Home.FundTransfer;

import android.os.Bundle;

import com.quavavia.drukpay.R;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.BaseActivity;

public class FundTransfer_MainActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund_transfer_main);
    }
}
