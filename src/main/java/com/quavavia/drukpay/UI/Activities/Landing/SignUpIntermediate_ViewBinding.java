/*
 * Binds three views of a SignUpIntermediate screen to its fields and clears them again: the
 * constructor looks each id up under a root view and assigns it, and unbind nulls the same fields.
 */
package com.quavavia.drukpay.UI.Activities.Landing;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavavia.drukpay.R;

public class SignUpIntermediate_ViewBinding implements Unbinder {
  private SignUpIntermediate target;

  @UiThread
  public SignUpIntermediate_ViewBinding(SignUpIntermediate target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set
    // before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignUpIntermediate_ViewBinding(SignUpIntermediate target, View source) {
    this.target = target;

    target.citizen_card_no = Utils.findRequiredViewAsType(source, R.id.citizen_card_no, "field 'citizen_card_no'", EditText.class);
    // Assigned as a plain View with no type check, unlike the two EditText fields around it.
    target.card_login = Utils.findRequiredView(source, R.id.card_login, "field 'card_login'");
    target.dob = Utils.findRequiredViewAsType(source, R.id.dob, "field 'dob'", EditText.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    SignUpIntermediate target = this.target;
    // A second unbind throws here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.citizen_card_no = null;
    target.card_login = null;
    target.dob = null;
  }
}
