/*
 * Fills LoginActivity's three ButterKnife-bound view fields from a view hierarchy, and nulls them
 * again on unbind.
 */
package com.quavavia.drukpay.UI.Activities.Landing;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavavia.drukpay.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the lookup root, so it must run after setContentView, or
    // findRequiredView finds nothing.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.btn_forgot_password = Utils.findRequiredView(source, R.id.btn_forgot_password, "field 'btn_forgot_password'");
    target.btn_login_finger_print = Utils.findRequiredView(source, R.id.btn_login_finger_print, "field 'btn_login_finger_print'");
    target.homeBtn = Utils.findRequiredView(source, R.id.MyQRScan, "field 'homeBtn'");
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_forgot_password = null;
    target.btn_login_finger_print = null;
    target.homeBtn = null;
  }
}
