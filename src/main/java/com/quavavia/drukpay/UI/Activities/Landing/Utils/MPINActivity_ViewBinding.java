/*
 * Connects MPINActivity's submit and mpin fields to views found under a root view, which is the
 * window's decor view by default; a missing view makes the required lookup fail. unbind clears
 * both fields and the target, and a second unbind throws IllegalStateException.
 */
package com.quavavia.drukpay.UI.Activities.Landing.Utils;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavavia.drukpay.R;

public class MPINActivity_ViewBinding implements Unbinder {
  private MPINActivity target;

  public MPINActivity_ViewBinding(MPINActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MPINActivity_ViewBinding(MPINActivity target, View source) {
    this.target = target;

    target.submit = Utils.findRequiredView(source, R.id.submit, "field 'submit'");
    target.mpin = Utils.findRequiredViewAsType(source, R.id.mpin, "field 'mpin'", EditText.class);
  }

  @Override
  public void unbind() {
    MPINActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.submit = null;
    target.mpin = null;
  }
}
