/*
 * Binds the number field and submit view of RequestAdditionalInputAct, looking them up in the
 * window's decor view unless a root view is given, and nulls both on unbind. A missing ID or a
 * view of the wrong type fails at bind time, and a second unbind throws because the target is
 * already null.
 */
package com.quavavia.drukpay.UI.Activities.Landing;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavavia.drukpay.R;

public class RequestAdditionalInputAct_ViewBinding implements Unbinder {
  private RequestAdditionalInputAct target;

  public RequestAdditionalInputAct_ViewBinding(RequestAdditionalInputAct target) {
    this(target, target.getWindow().getDecorView());
  }

  public RequestAdditionalInputAct_ViewBinding(RequestAdditionalInputAct target, View source) {
    this.target = target;

    target.citizen_card_no = Utils.findRequiredViewAsType(source, R.id.citizen_card_no, "field 'citizen_card_no'", EditText.class);
    target.submit = Utils.findRequiredView(source, R.id.submit, "field 'submit'");
  }

  @Override
  public void unbind() {
    RequestAdditionalInputAct target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.citizen_card_no = null;
    target.submit = null;
  }
}
