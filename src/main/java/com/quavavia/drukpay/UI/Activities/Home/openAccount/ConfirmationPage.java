/*
 * Screen that only inflates activity_confirmation_page; it reads no extras and sets no listeners,
 * so everything shown comes from the layout and BaseActivity.
 */
package com.quavavia.drukpay.UI.Activities.Home.openAccount;

import android.os.Bundle;

import com.quavavia.drukpay.R;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.BaseActivity;

public class ConfirmationPage extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmation_page);

    }
}
