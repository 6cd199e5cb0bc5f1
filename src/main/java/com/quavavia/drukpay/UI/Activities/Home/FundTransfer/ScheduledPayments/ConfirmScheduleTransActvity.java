/*
 * Shows the schedule-transaction confirmation layout; onCreate only sets the content view on top
 * of BaseActivity.
 */
package com.quavavia.drukpay.UI.Activities.Home.FundTransfer.ScheduledPayments;

import android.os.Bundle;

import com.quavavia.drukpay.R;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.BaseActivity;

public class ConfirmScheduleTransActvity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_schedule_trans_actvity);
    }
}
