/*
 * Fills OtherServicesActivity's four option-view fields from a view tree and clears them again on
 * unbind. The one-argument constructor uses the activity's window decor view as the source.
 */
package com.quavavia.drukpay.UI.Activities.OtherServices;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavavia.drukpay.R;

public class OtherServicesActivity_ViewBinding implements Unbinder {
  private OtherServicesActivity target;

  public OtherServicesActivity_ViewBinding(OtherServicesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OtherServicesActivity_ViewBinding(OtherServicesActivity target, View source) {
    this.target = target;

    // findRequiredView throws, naming the field in its message, if an id is absent. A layout that
    // lacks one of these views therefore fails at bind time.
    target.tv_req_atm_card = Utils.findRequiredView(source, R.id.tv_req_atm_card, "field 'tv_req_atm_card'");
    target.tv_req_chequ_book = Utils.findRequiredView(source, R.id.tv_req_chequ_book, "field 'tv_req_chequ_book'");
    target.tv_req_stop_cheque = Utils.findRequiredView(source, R.id.tv_req_stop_cheque, "field 'tv_req_stop_cheque'");
    target.tv_req_cheque_deposit = Utils.findRequiredView(source, R.id.tv_req_cheque_deposit, "field 'tv_req_cheque_deposit'");
  }

  @Override
  public void unbind() {
    OtherServicesActivity target = this.target;
    // A second unbind call throws instead of succeeding quietly. Nulling target right after this
    // check is what makes the check work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_req_atm_card = null;
    target.tv_req_chequ_book = null;
    target.tv_req_stop_cheque = null;
    target.tv_req_cheque_deposit = null;
  }
}
