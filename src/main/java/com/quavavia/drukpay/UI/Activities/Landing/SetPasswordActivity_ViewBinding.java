/*
 * Binds the submit and cancel views and the two password fields of SetPasswordActivity, looking
 * them up in the window's decor view unless a root view is given, and nulls all four on unbind. A
 * missing view, or a password ID bound to something other than an EditText, fails during binding,
 * and a second unbind throws IllegalStateException.
 */
package com.quavavia.drukpay.UI.Activities.Landing;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavavia.drukpay.R;

public class SetPasswordActivity_ViewBinding implements Unbinder {
  private SetPasswordActivity target;

  public SetPasswordActivity_ViewBinding(SetPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SetPasswordActivity_ViewBinding(SetPasswordActivity target, View source) {
    this.target = target;

    target.submit = Utils.findRequiredView(source, R.id.submit, "field 'submit'");
    target.cancel = Utils.findRequiredView(source, R.id.cancel, "field 'cancel'");
    target.enter_password = Utils.findRequiredViewAsType(source, R.id.enter_password, "field 'enter_password'", EditText.class);
    target.confirm_password = Utils.findRequiredViewAsType(source, R.id.confirm_password, "field 'confirm_password'", EditText.class);
  }

  @Override
  public void unbind() {
    SetPasswordActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.submit = null;
    target.cancel = null;
    target.enter_password = null;
    target.confirm_password = null;
  }
}
