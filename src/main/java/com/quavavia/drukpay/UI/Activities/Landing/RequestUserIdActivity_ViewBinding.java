/*
 * Binds the four views of RequestUserIdActivity, looking them up in the window's decor view unless
 * a root view is passed, and nulls them on unbind. The account_no field is bound to the mobile_no
 * ID. A missing view or one of the wrong type fails during binding.
 */
package com.quavavia.drukpay.UI.Activities.Landing;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavavia.drukpay.R;

public class RequestUserIdActivity_ViewBinding implements Unbinder {
  private RequestUserIdActivity target;

  public RequestUserIdActivity_ViewBinding(RequestUserIdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RequestUserIdActivity_ViewBinding(RequestUserIdActivity target, View source) {
    this.target = target;

    target.dob = Utils.findRequiredViewAsType(source, R.id.dob, "field 'dob'", EditText.class);
    target.account_no = Utils.findRequiredViewAsType(source, R.id.mobile_no, "field 'account_no'", EditText.class);
    target.citizen_card_no = Utils.findRequiredViewAsType(source, R.id.citizen_card_no, "field 'citizen_card_no'", EditText.class);
    target.proceed = Utils.findRequiredView(source, R.id.proceed, "field 'proceed'");

  }

  @Override
  public void unbind() {
    // Reading target into a local lets the fields still be nulled after this.target is cleared,
    // and a null here means unbind already ran, so a second call throws.
    RequestUserIdActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.dob = null;
    target.account_no = null;
    target.citizen_card_no = null;
    target.proceed=null;
  }
}
