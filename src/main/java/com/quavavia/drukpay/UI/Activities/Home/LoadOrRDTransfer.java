/*
 * Shows a fixed layout, adding no listeners, requests or state beyond what BaseActivity provides.
 */
package com.quavavia.drukpay.UI.Activities.Home;

import android.os.Bundle;

import com.quavavia.drukpay.R;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.BaseActivity;

public class LoadOrRDTransfer extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_or_r_d_transfer);
    }
}
