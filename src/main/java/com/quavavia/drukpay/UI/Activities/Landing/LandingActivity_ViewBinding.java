/*
 * Finds the sign-in and sign-up views in a LandingActivity's view tree and assigns them to its
 * fields, failing with an exception if either id is absent. unbind nulls both fields and may be
 * called only once; a second call throws IllegalStateException.
 */
package com.quavavia.drukpay.UI.Activities.Landing;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavavia.drukpay.R;

public class LandingActivity_ViewBinding implements Unbinder {
  private LandingActivity target;

  public LandingActivity_ViewBinding(LandingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LandingActivity_ViewBinding(LandingActivity target, View source) {
    this.target = target;

    target.btn_sign_in = Utils.findRequiredView(source, R.id.btn_sign_in, "field 'btn_sign_in'");
    target.btn_sign_up = Utils.findRequiredView(source, R.id.btn_sign_up, "field 'btn_sign_up'");
  }

  @Override
  public void unbind() {
    LandingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_sign_in = null;
    target.btn_sign_up = null;
  }
}
