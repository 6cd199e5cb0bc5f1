/*
 * Binds ChangeMpinActivity's submit and reset views by id and releases them on unbind.
 */
package com.quavavia.drukpay.UI.Activities.Home.Mpin;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavavia.drukpay.R;

public class ChangeMpinActivity_ViewBinding implements Unbinder {
  private ChangeMpinActivity target;

  public ChangeMpinActivity_ViewBinding(ChangeMpinActivity target) {
    // Uses the window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  public ChangeMpinActivity_ViewBinding(ChangeMpinActivity target, View source) {
    this.target = target;

    target.submit = Utils.findRequiredView(source, R.id.submit, "field 'submit'");
    target.reset = Utils.findRequiredView(source, R.id.reset, "field 'reset'");
  }

  @Override
  public void unbind() {
    ChangeMpinActivity target = this.target;
    // A second unbind throws, because the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.submit = null;
    target.reset = null;
  }
}
