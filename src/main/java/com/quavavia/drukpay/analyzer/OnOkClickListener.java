/*
 * Declares one no-argument callback, onOkClicked, for implementers to act on.
 */
package com.quavavia.drukpay.analyzer;

public interface OnOkClickListener {

  void onOkClicked();
}
