/*
 * Declares one callback that receives a scan result as a String.
 */
package com.quavavia.drukpay.analyzer;

public interface ScanningResultListener {

  void onScanned(String result);
}
