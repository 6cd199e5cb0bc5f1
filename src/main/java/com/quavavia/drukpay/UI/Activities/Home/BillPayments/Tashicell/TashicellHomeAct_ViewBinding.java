/*
 * ButterKnife binding for TashicellHomeAct: the constructor fills rl_postpaid and rl_leased_line
 * from a view tree, and unbind nulls them again.
 */
package com.quavavia.drukpay.UI.Activities.Home.BillPayments.Tashicell;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavavia.drukpay.R;

public class TashicellHomeAct_ViewBinding implements Unbinder {
  private TashicellHomeAct target;

  public TashicellHomeAct_ViewBinding(TashicellHomeAct target) {
    // The one-argument form uses the activity window's decor view as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  public TashicellHomeAct_ViewBinding(TashicellHomeAct target, View source) {
    this.target = target;

    // findRequiredView throws if the id is absent from the layout; the quoted field name appears
    // in that error.
    target.rl_postpaid = Utils.findRequiredView(source, R.id.rl_postpaid, "field 'rl_postpaid'");
    target.rl_leased_line = Utils.findRequiredView(source, R.id.rl_leased_line, "field 'rl_leased_line'");
  }

  @Override
  public void unbind() {
    TashicellHomeAct target = this.target;
    // A second unbind throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_postpaid = null;
    target.rl_leased_line = null;
  }
}
