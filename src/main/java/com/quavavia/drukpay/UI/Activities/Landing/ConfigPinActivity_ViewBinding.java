/*
 * Binds the four views used by ConfigPinActivity into its fields, searching a root view by id, and
 * clears those fields again on unbind. findRequiredViewAsType fails if a view is absent or has
 * another type. An instance binds one target and can be unbound only once.
 */
package com.quavavia.drukpay.UI.Activities.Landing;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavavia.drukpay.R;
import com.poovam.pinedittextfield.CirclePinField;

public class ConfigPinActivity_ViewBinding implements Unbinder {
  private ConfigPinActivity target;

  public ConfigPinActivity_ViewBinding(ConfigPinActivity target) {
    // With no root given, the window's decor view is searched, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ConfigPinActivity_ViewBinding(ConfigPinActivity target, View source) {
    this.target = target;

    target.submit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submit'", Button.class);
    target.enter_password = Utils.findRequiredViewAsType(source, R.id.enter_password, "field 'enter_password'", CirclePinField.class);
    target.confirm_password = Utils.findRequiredViewAsType(source, R.id.confirm_password, "field 'confirm_password'", CirclePinField.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    ConfigPinActivity target = this.target;
    // A second unbind throws instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.submit = null;
    target.enter_password = null;
    target.confirm_password = null;
    target.title = null;
  }
}
