/*
 * Connects BTRechargeAct's amount field and submit view to their layout ids, looked up from the
 * window's decor view unless another root is given. unbind clears both fields, and a second unbind
 * throws IllegalStateException.
 */
package com.quavavia.drukpay.UI.Activities.Home.BillPayments;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavavia.drukpay.R;

public class BTRechargeAct_ViewBinding implements Unbinder {
  private BTRechargeAct target;

  public BTRechargeAct_ViewBinding(BTRechargeAct target) {
    this(target, target.getWindow().getDecorView());
  }

  public BTRechargeAct_ViewBinding(BTRechargeAct target, View source) {
    this.target = target;

    target.et_amt = Utils.findRequiredViewAsType(source, R.id.et_amt, "field 'et_amt'", EditText.class);
    target.submit = Utils.findRequiredView(source, R.id.submit, "field 'submit'");
  }

  @Override
  public void unbind() {
    BTRechargeAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_amt = null;
    target.submit = null;
  }
}
