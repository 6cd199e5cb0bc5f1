/*
 * Looks up the nine views of the first sign-up screen by id under a root view and assigns them to
 * the matching SignUpActivity fields. The one-argument constructor uses the activity window's
 * decor view as the root. Each lookup carries a description naming the field for ButterKnife's
 * required-view check. unbind sets every field back to null.
 */
package com.quavavia.drukpay.UI.Activities.Landing;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavavia.drukpay.R;

public class SignUpActivity_ViewBinding implements Unbinder {
  private SignUpActivity target;

  public SignUpActivity_ViewBinding(SignUpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SignUpActivity_ViewBinding(SignUpActivity target, View source) {
    this.target = target;

    // continuex, cancel and the text fields are cast to their widget types, while layout_icons and
    // view_div are bound as plain views.
    target.continuex = Utils.findRequiredViewAsType(source, R.id.continuex, "field 'continuex'", Button.class);
    target.ac_no = Utils.findRequiredViewAsType(source, R.id.ac_no, "field 'ac_no'", EditText.class);
    target.citizen_card_no = Utils.findRequiredViewAsType(source, R.id.citizen_card_no, "field 'citizen_card_no'", EditText.class);
    target.dob = Utils.findRequiredViewAsType(source, R.id.dob, "field 'dob'", EditText.class);
    target.layout_icons = Utils.findRequiredView(source, R.id.layout_icons, "field 'layout_icons'");
    target.view_div = Utils.findRequiredView(source, R.id.view_div, "field 'view_div'");
    target.icon_2 = Utils.findRequiredViewAsType(source, R.id.icon_2, "field 'icon_2'", ImageView.class);
    target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", Button.class);
    target.termNCondCheckbox = Utils.findRequiredViewAsType(source, R.id.termNCondCheckbox, "field 'termNCondCheckbox'", CheckBox.class);
  }

  @Override
  public void unbind() {
    SignUpActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.continuex = null;
    target.ac_no = null;
    target.citizen_card_no = null;
    target.dob = null;
    target.layout_icons = null;
    target.view_div = null;
    target.icon_2 = null;
    target.cancel = null;
    target.termNCondCheckbox = null;
  }
}
