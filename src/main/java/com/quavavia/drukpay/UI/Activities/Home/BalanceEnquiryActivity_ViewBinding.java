/*
 * Binds BalanceEnquiryActivity's back and home fields to their views and clears them in unbind,
 * which throws if called a second time. Each lookup throws when its id is missing from the layout.
 */
package com.quavavia.drukpay.UI.Activities.Home;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavavia.drukpay.R;

public class BalanceEnquiryActivity_ViewBinding implements Unbinder {
    private BalanceEnquiryActivity target;

    public BalanceEnquiryActivity_ViewBinding(BalanceEnquiryActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BalanceEnquiryActivity_ViewBinding(BalanceEnquiryActivity target, View source) {
        this.target = target;

        target.back = Utils.findRequiredView(source, R.id.back, "field 'back'");
        // The home field is bound to the dashboard id.
        target.home = Utils.findRequiredView(source, R.id.dashboard, "field 'home'");
    }

    @Override
    public void unbind() {
        BalanceEnquiryActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.back = null;
        target.home = null;
    }
}
