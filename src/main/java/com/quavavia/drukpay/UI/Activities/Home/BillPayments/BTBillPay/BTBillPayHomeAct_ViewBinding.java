/*
 * ButterKnife binding that fills BTBillPayHomeAct's four row fields from a view tree and clears
 * them again in unbind.
 */
package com.quavavia.drukpay.UI.Activities.Home.BillPayments.BTBillPay;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavavia.drukpay.R;

public class BTBillPayHomeAct_ViewBinding implements Unbinder {
  private BTBillPayHomeAct target;

  @UiThread
  public BTBillPayHomeAct_ViewBinding(BTBillPayHomeAct target) {
    // Binds against the decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BTBillPayHomeAct_ViewBinding(BTBillPayHomeAct target, View source) {
    this.target = target;

    // findRequiredView fails with an error naming the field when the id is absent from the layout.
    target.rl_postpaid = Utils.findRequiredView(source, R.id.rl_postpaid, "field 'rl_postpaid'");
    target.rl_broadband = Utils.findRequiredView(source, R.id.rl_broadband, "field 'rl_broadband'");
    target.rl_landline = Utils.findRequiredView(source, R.id.rl_landline, "field 'rl_landline'");
    target.rl_leased_line = Utils.findRequiredView(source, R.id.rl_leased_line, "field 'rl_leased_line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BTBillPayHomeAct target = this.target;
    // A second unbind() throws, because target is nulled below on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_postpaid = null;
    target.rl_broadband = null;
    target.rl_landline = null;
    target.rl_leased_line = null;
  }
}
