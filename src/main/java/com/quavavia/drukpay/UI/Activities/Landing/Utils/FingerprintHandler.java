/*
 * Runs a fingerprint check and routes its outcome: startAuth starts authentication on the given
 * manager with a fresh cancellation signal, the callbacks show errors as red toasts when enabled,
 * and a success records a preference, passes the stored token to LoginActivity and dismisses the
 * fingerprint dialog. getInstance shares one handler, so the token and toast flag from the latest
 * startAuth apply to its callbacks.
 */
package com.quavavia.drukpay.UI.Activities.Landing.Utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;

import com.quavavia.drukpay.UI.Activities.Landing.LoginActivity;

@TargetApi(Build.VERSION_CODES.M)
@RequiresApi(api = Build.VERSION_CODES.M)
public class FingerprintHandler extends FingerprintManager.AuthenticationCallback {

    private Context context;
    private CancellationSignal cancellationSignal;
    private boolean showSuccessToast;
    String tokenID;
    static FingerprintHandler fingerprintHandler = null;

    public FingerprintHandler(Context mContext) {
        context = mContext;
    }

    /**
     * Creates the shared instance on first use; later calls return it unchanged and ignore their
     * context, so it keeps the first context given.
     */
    public static FingerprintHandler getInstance(Context context) {
        if (fingerprintHandler == null) {
            fingerprintHandler = new FingerprintHandler(context);
        }
        return fingerprintHandler;
    }

    public void stopFingerAuth() {
        // Does nothing before the first startAuth or when the signal was already cancelled.
        if (cancellationSignal != null && !cancellationSignal.isCanceled()) {
            cancellationSignal.cancel();
        }
    }

    public void startAuth(FingerprintManager manager,
                          FingerprintManager.CryptoObject cryptoObject, boolean showSuccessToast, String token) {

        this.showSuccessToast = showSuccessToast;
        tokenID = token;
        cancellationSignal = new CancellationSignal();

        // Without the USE_FINGERPRINT permission the method returns after replacing the signal, so
        // no callback fires.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) !=
                PackageManager.PERMISSION_GRANTED) {
            return;
        }
        manager.authenticate(cryptoObject, cancellationSignal, 0, this, null);
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        // The flag named for success also gates every error, failure and help toast.
        if (showSuccessToast)
            Master.toastRed(errString.toString());
    }


    @Override
    public void onAuthenticationFailed() {
        if (showSuccessToast)
            Master.toastRed("Authentication failed");
    }


    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        if (showSuccessToast)
            Master.toastRed(helpString.toString());
    }


    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        // Runs on every success whatever the toast flag is.
        Master.writePref("finger_print_enabled", "true");
        LoginActivity.loggedInUsingFingerprint(tokenID);
        Master.dismissFingerPrintDialog();
        if (showSuccessToast)
            Master.toastGreen("Auth success!");
    }

}
