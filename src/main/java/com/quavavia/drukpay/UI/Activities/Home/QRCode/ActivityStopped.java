/*
 * Declares one no-argument callback, activityIsStopped, for implementers.
 */
package com.quavavia.drukpay.UI.Activities.Home.QRCode;

interface ActivityStopped {
  void activityIsStopped();
}
