/*
 * Binds the sign-in screen's account-number field, mobile-number field and proceed view onto a
 * SignInActivity, and sets those fields back to null on unbind. The one-argument constructor
 * searches under the activity window's decor view. The two-argument constructor searches whatever
 * root view it is given.
 */
package com.quavavia.drukpay.UI.Activities.Landing;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavavia.drukpay.R;

public class SignInActivity_ViewBinding implements Unbinder {
  private SignInActivity target;

  public SignInActivity_ViewBinding(SignInActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SignInActivity_ViewBinding(SignInActivity target, View source) {
    this.target = target;

    target.ac_no = Utils.findRequiredViewAsType(source, R.id.ac_no, "field 'ac_no'", EditText.class);
    target.mobile_no = Utils.findRequiredViewAsType(source, R.id.mobile_no, "field 'mobile_no'", EditText.class);
    target.proceed = Utils.findRequiredView(source, R.id.proceed, "field 'proceed'");
  }

  @Override
  public void unbind() {
    SignInActivity target = this.target;
    // Calling unbind a second time throws here, because the first call nulls target before it
    // clears the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ac_no = null;
    target.mobile_no = null;
    target.proceed = null;
  }
}
