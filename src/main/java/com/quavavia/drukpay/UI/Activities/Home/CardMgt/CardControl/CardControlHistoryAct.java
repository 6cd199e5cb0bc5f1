/*
 * Shows the card control history screen by setting its layout, without loading or binding any
 * data.
 */
package com.quavavia.drukpay.UI.Activities.Home.CardMgt.CardControl;

import android.os.Bundle;

import com.quavavia.drukpay.R;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.BaseActivity;

public class CardControlHistoryAct extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_control_history);
    }
}
