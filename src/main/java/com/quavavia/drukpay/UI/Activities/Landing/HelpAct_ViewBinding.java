/*
 * Looks up a fixed set of TextViews in a HelpAct's view tree by resource id and stores each one in
 * the matching field of that activity, then lets the caller release those references again through
 * unbind. Construction must happen after the activity's layout is in place, because every lookup
 * is required and fails outright when its view is absent. unbind may run only once per binding;
 * after it, the binding holds no target and the activity's view fields are null.
 */
package com.quavavia.drukpay.UI.Activities.Landing;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavavia.drukpay.R;

public class HelpAct_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; unbind sets it to null, which is how a second unbind
   * call is detected.
   */
  private HelpAct target;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set or
   * every lookup below fails.
   */
  public HelpAct_ViewBinding(HelpAct target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup searches source by id and casts the result to TextView; a missing id or a view of
   * another type raises an exception whose message carries the quoted field description, so a
   * layout that drops any of these ids breaks construction instead of leaving a null field.
   */
  public HelpAct_ViewBinding(HelpAct target, View source) {
    this.target = target;

    target.tv_mail1 = Utils.findRequiredViewAsType(source, R.id.tv_mail1, "field 'tv_mail1'", TextView.class);
    target.tv_mail4 = Utils.findRequiredViewAsType(source, R.id.tv_mail4, "field 'tv_mail4'", TextView.class);
    target.tv_mail5 = Utils.findRequiredViewAsType(source, R.id.tv_mail5, "field 'tv_mail5'", TextView.class);
    target.tv_mail6 = Utils.findRequiredViewAsType(source, R.id.tv_mail6, "field 'tv_mail6'", TextView.class);
    target.tv_mail7 = Utils.findRequiredViewAsType(source, R.id.tv_mail7, "field 'tv_mail7'", TextView.class);
    target.tv_mail8 = Utils.findRequiredViewAsType(source, R.id.tv_mail8, "field 'tv_mail8'", TextView.class);
    target.tv_mail9 = Utils.findRequiredViewAsType(source, R.id.tv_mail9, "field 'tv_mail9'", TextView.class);
    target.tv_mail10 = Utils.findRequiredViewAsType(source, R.id.tv_mail10, "field 'tv_mail10'", TextView.class);
    target.tv_mail26 = Utils.findRequiredViewAsType(source, R.id.tv_mail26, "field 'tv_mail26'", TextView.class);
    target.tv_mail25 = Utils.findRequiredViewAsType(source, R.id.tv_mail25, "field 'tv_mail25'", TextView.class);
    target.tv_mail23 = Utils.findRequiredViewAsType(source, R.id.tv_mail23, "field 'tv_mail23'", TextView.class);
    target.tv_mail22 = Utils.findRequiredViewAsType(source, R.id.tv_mail22, "field 'tv_mail22'", TextView.class);
    target.tv_mail21 = Utils.findRequiredViewAsType(source, R.id.tv_mail21, "field 'tv_mail21'", TextView.class);
    target.tv_mail20 = Utils.findRequiredViewAsType(source, R.id.tv_mail20, "field 'tv_mail20'", TextView.class);
    target.tv_mail19 = Utils.findRequiredViewAsType(source, R.id.tv_mail19, "field 'tv_mail19'", TextView.class);
    target.tv_mail18 = Utils.findRequiredViewAsType(source, R.id.tv_mail18, "field 'tv_mail18'", TextView.class);
    target.tv_mail17 = Utils.findRequiredViewAsType(source, R.id.tv_mail17, "field 'tv_mail17'", TextView.class);
    target.tv_mail16 = Utils.findRequiredViewAsType(source, R.id.tv_mail16, "field 'tv_mail16'", TextView.class);
    target.tv_mail15 = Utils.findRequiredViewAsType(source, R.id.tv_mail15, "field 'tv_mail15'", TextView.class);
    target.tv_mail14 = Utils.findRequiredViewAsType(source, R.id.tv_mail14, "field 'tv_mail14'", TextView.class);
    target.tv_mail13 = Utils.findRequiredViewAsType(source, R.id.tv_mail13, "field 'tv_mail13'", TextView.class);
    target.tv_mail12 = Utils.findRequiredViewAsType(source, R.id.tv_mail12, "field 'tv_mail12'", TextView.class);
    target.tv_mail11 = Utils.findRequiredViewAsType(source, R.id.tv_mail11, "field 'tv_mail11'", TextView.class);
    target.tv_mail111 = Utils.findRequiredViewAsType(source, R.id.tv_mail111, "field 'tv_mail111'", TextView.class);
  }

  @Override
  public void unbind() {
    // Target is read and cleared before any field is nulled, so a repeated call reaches the check
    // and throws rather than clearing the fields a second time.
    HelpAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference lets the activity outlive its layout without holding on to its
    // views; the fields stay null until a new binding is created.
    target.tv_mail1 = null;
    target.tv_mail4 = null;
    target.tv_mail5 = null;
    target.tv_mail6 = null;
    target.tv_mail7 = null;
    target.tv_mail8 = null;
    target.tv_mail9 = null;
    target.tv_mail10 = null;
    target.tv_mail26 = null;
    target.tv_mail25 = null;
    target.tv_mail23 = null;
    target.tv_mail22 = null;
    target.tv_mail21 = null;
    target.tv_mail20 = null;
    target.tv_mail19 = null;
    target.tv_mail18 = null;
    target.tv_mail17 = null;
    target.tv_mail16 = null;
    target.tv_mail15 = null;
    target.tv_mail14 = null;
    target.tv_mail13 = null;
    target.tv_mail12 = null;
    target.tv_mail11 = null;
    target.tv_mail111 = null;
  }
}
