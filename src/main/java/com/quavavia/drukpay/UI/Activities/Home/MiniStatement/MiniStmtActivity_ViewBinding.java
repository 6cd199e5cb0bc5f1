/*
 * Binds MiniStmtActivity's @BindView fields. The one-argument constructor searches the window's
 * decor view. The two-argument one looks up each id in source, and ButterKnife throws if a view is
 * missing or, for the typed lookups, of the wrong type. unbind clears the same six fields and the
 * stored target, and a second call throws IllegalStateException, so it can succeed only once per
 * binding.
 */
package com.quavavia.drukpay.UI.Activities.Home.MiniStatement;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavavia.drukpay.R;

public class MiniStmtActivity_ViewBinding implements Unbinder {
  private MiniStmtActivity target;

  public MiniStmtActivity_ViewBinding(MiniStmtActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MiniStmtActivity_ViewBinding(MiniStmtActivity target, View source) {
    this.target = target;

    target.tv_from_date = Utils.findRequiredViewAsType(source, R.id.tv_from_date, "field 'tv_from_date'", EditText.class);
    target.tv_to_date = Utils.findRequiredViewAsType(source, R.id.tv_to_date, "field 'tv_to_date'", EditText.class);
    target.radio_group = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radio_group'", RadioGroup.class);
    target.pdf = Utils.findRequiredView(source, R.id.pdf, "field 'pdf'");
    target.excel = Utils.findRequiredView(source, R.id.excel, "field 'excel'");
    target.submit = Utils.findRequiredView(source, R.id.submit, "field 'submit'");
  }

  @Override
  public void unbind() {
    MiniStmtActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_from_date = null;
    target.tv_to_date = null;
    target.radio_group = null;
    target.pdf = null;
    target.excel = null;
    target.submit = null;
  }
}
