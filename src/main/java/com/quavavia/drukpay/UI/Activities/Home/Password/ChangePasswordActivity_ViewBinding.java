/*
 * Looks up the submit and reset views of ChangePasswordActivity by id and clears them again on
 * unbind, using ButterKnife's binder pattern.
 */
package com.quavavia.drukpay.UI.Activities.Home.Password;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavavia.drukpay.R;

public class ChangePasswordActivity_ViewBinding implements Unbinder {
  private ChangePasswordActivity target;

  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target) {
    // The one-argument form binds against the window's decor view, so setContentView must already
    // have run.
    this(target, target.getWindow().getDecorView());
  }

  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target, View source) {
    this.target = target;

    target.submit = Utils.findRequiredView(source, R.id.submit, "field 'submit'");
    target.reset = Utils.findRequiredView(source, R.id.reset, "field 'reset'");
  }

  @Override
  public void unbind() {
    ChangePasswordActivity target = this.target;
    // unbind works once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.submit = null;
    target.reset = null;
  }
}
