/*
 * Assigns AddNewAccountAct's annotated view fields by looking up each id under a root view; unbind
 * sets them all back to null. The one-argument constructor uses the activity window's decor view
 * as that root. The string argument names the field in the error raised when a required view is
 * missing.
 */
package com.quavavia.drukpay.UI.Activities.Home.Accounts;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavavia.drukpay.R;

public class AddNewAccountAct_ViewBinding implements Unbinder {
  private AddNewAccountAct target;

  public AddNewAccountAct_ViewBinding(AddNewAccountAct target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddNewAccountAct_ViewBinding(AddNewAccountAct target, View source) {
    this.target = target;

    target.cust_name = Utils.findRequiredViewAsType(source, R.id.cust_name, "field 'cust_name'", TextView.class);
    target.cust_id = Utils.findRequiredViewAsType(source, R.id.cust_id, "field 'cust_id'", TextView.class);
    target.new_ac_no = Utils.findRequiredViewAsType(source, R.id.new_ac_no, "field 'new_ac_no'", TextView.class);
    target.mobile_no = Utils.findRequiredViewAsType(source, R.id.mobile_no, "field 'mobile_no'", TextView.class);
    target.tv_ac_type = Utils.findRequiredViewAsType(source, R.id.tv_ac_type, "field 'tv_ac_type'", TextView.class);
    target.tv_currency_code = Utils.findRequiredViewAsType(source, R.id.tv_currency_code, "field 'tv_currency_code'", TextView.class);
    target.tv_account_status = Utils.findRequiredViewAsType(source, R.id.tv_account_status, "field 'tv_account_status'", TextView.class);
    // These three are looked up as plain View, so no type check is made on them.
    target.submit = Utils.findRequiredView(source, R.id.submit, "field 'submit'");
    target.ll_btm = Utils.findRequiredView(source, R.id.ll_btm, "field 'll_btm'");
    target.cancel = Utils.findRequiredView(source, R.id.cancel, "field 'cancel'");
  }

  @Override
  public void unbind() {
    AddNewAccountAct target = this.target;
    // A second unbind throws, since the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cust_name = null;
    target.cust_id = null;
    target.new_ac_no = null;
    target.mobile_no = null;
    target.tv_ac_type = null;
    target.tv_currency_code = null;
    target.tv_account_status = null;
    target.submit = null;
    target.ll_btm = null;
    target.cancel = null;
  }
}
