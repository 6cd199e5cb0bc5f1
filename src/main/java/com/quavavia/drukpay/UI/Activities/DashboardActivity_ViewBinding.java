/*
 * Connects DashboardActivity's view fields to views in its layout and disconnects them again,
 * under Butter Knife's Unbinder contract. The constructor looks up each id under a root view and
 * writes the result straight into the activity's fields, so those fields must be accessible from
 * this package. unbind later writes null into the same fields. A binding must be built after the
 * activity's content view is set, and unbind can succeed only once.
 */
package com.quavavia.drukpay.UI.Activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavavia.drukpay.R;

public class DashboardActivity_ViewBinding implements Unbinder {
    private DashboardActivity target;

    public DashboardActivity_ViewBinding(DashboardActivity target) {
        // Uses the window's decor view as the search root, so every id is looked up across the
        // whole activity window.
        this(target, target.getWindow().getDecorView());
    }

    public DashboardActivity_ViewBinding(DashboardActivity target, View source) {
        this.target = target;

        // Each lookup is required: findRequiredView throws when the id is absent, and the quoted
        // text names the field in that error. Several fields are bound to ids with other names,
        // such as nav_calculator to calculator and nav_logout to logout_navigation, so renaming an
        // id means changing the matching line here.
        target.my_trans = Utils.findRequiredView(source, R.id.my_trans, "field 'my_trans'");
        target.nav_calculator = Utils.findRequiredView(source, R.id.calculator, "field 'nav_calculator'");
        target.nav_change_password = Utils.findRequiredView(source, R.id.change_password, "field 'nav_change_password'");
        target.nav_change_tpin = Utils.findRequiredView(source, R.id.change_tpin, "field 'nav_change_tpin'");
        target.nav_forgot_tpin = Utils.findRequiredView(source, R.id.forgot_tpin, "field 'nav_forgot_tpin'");
        target.nav_my_qr = Utils.findRequiredView(source, R.id.my_qr, "field 'nav_my_qr'");
        target.nav_about_us = Utils.findRequiredView(source, R.id.about_us, "field 'nav_about_us'");
        target.nav_rate_us = Utils.findRequiredView(source, R.id.rate_us, "field 'nav_rate_us'");
        target.nav_logout = Utils.findRequiredView(source, R.id.logout_navigation, "field 'nav_logout'");
        target.my_payee = Utils.findRequiredView(source, R.id.my_payee, "field 'my_payee'");
        target.fund_transfer = Utils.findRequiredView(source, R.id.fund_transfer, "field 'fund_transfer'");
        target.btn_drawer = Utils.findRequiredView(source, R.id.btn_drawer, "field 'btn_drawer'");
        target.bhutan_qr_code = Utils.findRequiredView(source, R.id.bhutan_qr_code, "field 'bhutan_qr_code'");
        target.accounts = Utils.findRequiredView(source, R.id.accounts, "field 'accounts'");
        target.accountStatement = Utils.findRequiredView(source, R.id.accountStatement, "field 'accountStatement'");
        // Only tv_name and ac_no are checked and cast to TextView; every other field receives a
        // plain View.
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.ac_no = Utils.findRequiredViewAsType(source, R.id.ac_no, "field 'ac_no'", TextView.class);
        target.mobile_recharge = Utils.findRequiredView(source, R.id.mobile_recharge, "field 'mobile_recharge'");
        target.open_account = Utils.findRequiredView(source, R.id.open_account, "field 'open_account'");
        target.additional_features = Utils.findRequiredView(source, R.id.additional_features, "field 'additional_features'");
        target.own_link = Utils.findRequiredView(source, R.id.own_link, "field 'own_link'");
    }

    @Override
    public void unbind() {
        DashboardActivity target = this.target;
        // A null target means unbind already ran, so a second call throws instead of passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the reference first stops the binding from holding on to the activity after
        // unbinding.
        this.target = null;

        target.my_trans = null;
        target.nav_calculator = null;
        target.nav_change_password = null;
        target.nav_change_tpin = null;
        target.nav_forgot_tpin = null;
        target.nav_my_qr = null;
        target.nav_about_us = null;
        target.nav_rate_us = null;
        target.nav_logout = null;
        target.my_payee = null;
        target.fund_transfer = null;
        target.btn_drawer = null;
        target.bhutan_qr_code = null;
        target.accounts = null;
        target.accountStatement = null;
        target.tv_name = null;
        target.ac_no = null;
        target.mobile_recharge = null;
        target.open_account = null;
        target.additional_features = null;
        target.own_link = null;
    }
}
