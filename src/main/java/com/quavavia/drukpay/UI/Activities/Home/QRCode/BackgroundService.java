/*
 * An AsyncTask over String params, progress and result; concrete subclasses must also implement
 * activityIsStopped.
 */
package com.quavavia.drukpay.UI.Activities.Home.QRCode;

import android.os.AsyncTask;

public abstract class BackgroundService
	extends AsyncTask<String, String, String>
	implements ActivityStopped {
}
