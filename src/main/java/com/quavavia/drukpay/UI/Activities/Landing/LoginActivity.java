/*
 * Runs the PIN login screen: typing the fourth PIN digit sends a login through LoginPresenter, and
 * server replies come back through the static handleResponse, which dispatches on the request tag
 * to login handling, the app-update check or the encryption-key fetch. The static fields activity,
 * iLoginVIew, et_password and progressDialog hold the live screen so that static callbacks can
 * reach it. onCreate and onResume set activity, close and onDestroy clear it, and every static
 * entry point does nothing, or falls back to a toast, while it is null. The screen also handles
 * runtime permissions, fingerprint login, QR/ATM/help shortcuts and the exit dialog.
 */
package com.quavavia.drukpay.UI.Activities.Landing;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricManager;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chaos.view.PinView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.messaging.FirebaseMessaging;
import com.quavavia.drukpay.Architecture.Presenter.LoginPresenter;
import com.quavavia.drukpay.Architecture.View.ILoginVIew;
import com.quavavia.drukpay.Network.APICall;
import com.quavavia.drukpay.Network.NetworkActual;
import com.quavavia.drukpay.R;
import com.quavavia.drukpay.UI.Activities.DashboardActivity;
import com.quavavia.drukpay.UI.Activities.Home.QRCode.BhutanQRCode_ScanActivity;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.BaseActivity;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.Master;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements ILoginVIew {

    /**
     * Maps a permission request code to the string resource shown as its rationale. It is filled
     * in requestAppPermissions and read in onRequestPermissionsResult, where a missing key returns
     * 0.
     */
    SparseIntArray mErrorString;
    static PinView et_password;
    /**
     * Static so that static methods such as handleResponse and showProgressDialog can reach the
     * current screen. Null means no login screen is active, and those methods check for that.
     */
    static Activity activity, loginActivity;
    static ILoginVIew iLoginVIew;
    LoginPresenter loginPresenter;
    @BindView(R.id.btn_forgot_password)
    View btn_forgot_password;
    @BindView(R.id.btn_login_finger_print)
    View btn_login_finger_print;
    @BindView(R.id.MyQRScan)
    View homeBtn;
    View atm, help, tv_fingerprint;
    RelativeLayout relative2;
    /**
     * listenForOtp gates OTP verification in onActivityResult, and firstTime is checked in
     * onDestroy.
     */
    static boolean firstTime = true, reload = true, listenForOtp, showDialog = true, enableProgressDialog = true;
    private static boolean dialogShown;
    private static AlertDialog updateDialog, alertDialog1;
    static Dialog progressDialog;
    String tokenID;
    /**
     * AutoLogout goes through Integer.parseInt in onLoginSuccess, so it must stay a decimal
     * integer string. OTP is compared against Master.getOTP() in onActivityResult.
     */
    static String AutoLogout = "150000", OTP;
    /**
     * token_id is filled asynchronously by generateFirebaseToken. Until that task succeeds it
     * stays "", and a login made before then sends the empty token.
     */
    String SignedIN = "", token_id = "";
    String comingFrom = "";
    /**
     * Stays 0 until every requested runtime permission is confirmed granted, then becomes 1. The
     * QR button checks it to choose between asking for permissions and opening the scanner.
     */
    int permissoncheck = 0;

    /**
     * With no active screen the message falls back to a red toast. Otherwise a non-cancelable
     * custom dialog is shown, and its single button dismisses it.
     */
    public static void showAlertdialogok(String message) {


        if (activity != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MyCustomTheme);
            View view = LayoutInflater.from(activity).inflate(R.layout.custome_dialog_alert, null);
            builder.setView(view);


            TextView txt_title, txt_msg;

            txt_title = (TextView) view.findViewById(R.id.customDialogTitle);
            txt_msg = (TextView) view.findViewById(R.id.customDialogMessage);
            txt_title.setText("Alert");
            txt_msg.setText(message);

            Button btn = (Button) view.findViewById(R.id.customDialogButton);
            btn.setClickable(true);
            // A one-element array lets the listener, which is created before the dialog exists,
            // reach the dialog once it is assigned below.
            final AlertDialog[] ownDialog = new AlertDialog[1];
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    ownDialog[0].dismiss();

                }
            });


            builder.setCancelable(false);

            alertDialog1 = builder.create();
            ownDialog[0] = alertDialog1;
            Window window = alertDialog1.getWindow();
            if (window != null) {
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                layoutParams.copyFrom(window.getAttributes());

                // Converts 350 dp to pixels with rounding. For example, density 3.0 gives 350 ×
                // 3.0 + 0.5 = 1050.5, which becomes 1050 px.
                layoutParams.width = (int) (350 * activity.getResources().getDisplayMetrics().density + 0.5f);
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

                layoutParams.gravity = Gravity.CENTER;

                window.setAttributes(layoutParams);
            }
            if (!alertDialog1.isShowing())
                alertDialog1.show();
        } else {
            Master.toastRed(message);
        }

    }

    /**
     * Hides any progress dialog before dispatching, and the tag comparison ignores case. While
     * activity is null the response is dropped entirely.
     */
    public static void handleResponse(JSONObject result, String tag) {
        hideprogress();
        if (activity != null) {
            if (tag.equalsIgnoreCase(NetworkActual.METHOD_LOG_IN)) {
                // Login Response
                try {
                    String responseCode = result.getString("ResponseCode");
                    String responseDesc = result.getString("ResponseDesc");
                    // On "00", onLoginSuccess opens the dashboard and RoundValue is then stored.
                    // Any other code empties the PIN so it can be retyped, and shows the server's
                    // ResponseDesc. A missing key throws JSONException, which is only printed, so
                    // the progress dialog is hidden but nothing else happens.
                    if (responseCode.equalsIgnoreCase("00")) {
                        iLoginVIew.onLoginSuccess(Master.fetchString(R.string.msg_login_success));
                        Master.writePref("RoundValue", result.getString("RoundValue"));


                        if (Master.getTestMode()) {
                            Master.readPref("RoundValue").length();
                        }

                    } else {
                        et_password.setText("");
                        showAlertdialogok(responseDesc);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (tag.equalsIgnoreCase(NetworkActual.METHOD_CHECK_FOR_UPDATE)) {
                // Version update response
                reload = false;
                checkUpdateCode(result);
            } else if (tag.equalsIgnoreCase(NetworkActual.METHOD_GET_KEYS)) {
                // Get keys response
                try {
                    // An empty JSON object is treated as a failed key fetch, so the splash
                    // progress bar is hidden and an error dialog is shown. Otherwise the key is
                    // stored in APICall, which makes the empty-key check in onCreate pass next
                    // time.
                    if (result.length() == 0) {
                        if (SplashScreen.progressbar != null)
                            SplashScreen.progressbar.setVisibility(View.GONE);
                        BaseActivity.showErrorDialog("Unable to communicate with server, please try again later");
                    } else {
                        APICall.setEncryptionKey(result.getString("EncryptionKey"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * optString with a default of "" sends a missing VersionUpdate field to the no-update branch.
     * Only the exact value "1" (ignoring case) forces the non-cancelable update dialog.
     */
    private static void checkUpdateCode(JSONObject loginJSON) {
        try {
            if ("1".equalsIgnoreCase(loginJSON.optString("VersionUpdate", ""))) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("Update Required");
                builder.setMessage("You must update to continue.");
                builder.setCancelable(false);
                builder.setPositiveButton(
                        "Update",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                final String appPackageName = activity.getPackageName();
                                try {
                                    // Tries the store app's market: URI first. If no app handles
                                    // it, ActivityNotFoundException falls back to the web URL.
                                    // finishAffinity then closes this task either way, so the old
                                    // version cannot continue.
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    activity.startActivity(intent);
                                } catch (ActivityNotFoundException anfe) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
                                    activity.startActivity(intent);
                                }
                                activity.finishAffinity();
                            }
                        });
                AlertDialog d = builder.create();
                d.show();
            } else {
                // With no update required and the SignedIN pref set to "true", the login screen is
                // opened again with CLEAR_TOP|NEW_TASK.
                if (Master.readPref("SignedIN").equalsIgnoreCase("true")) {
                    activity.startActivity(new Intent(activity, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                if (SplashScreen.progressbar != null)
                    SplashScreen.progressbar.setVisibility(View.GONE);

            }
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Sends the login request and shows the progress dialog. The reply arrives in handleResponse,
     * which hides that dialog.
     */
    public static void loggedInUsingFingerprint(String password) {
        if (activity != null) {
            APICall.logInBiometric(password, activity);
            LoginActivity.showProgressDialog();
        }
    }

    /**
     * After this, handleResponse, showProgressDialog and the other static entry points become
     * no-ops until onCreate or onResume sets activity again.
     */
    public static void close() {
        activity = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind and the findViewById calls, because they
        // look up views in it.
        setContentView(R.layout.activity_login_new);
        mErrorString = new SparseIntArray();
        generateFirebaseToken();
        ButterKnife.bind(this);
        // The reply reaches handleResponse under METHOD_CHECK_FOR_UPDATE and is passed to
        // checkUpdateCode.
        APICall.testCheckForUpdate("3.3");
        BaseActivity.enableProgressDialog(true);


        // The listener and activity are set before any request that can call back into
        // handleResponse.
        iLoginVIew = this;


        activity = this;
        loginPresenter = new LoginPresenter(this);
        tv_fingerprint = findViewById(R.id.tv_fingerprint);
        et_password = (PinView) findViewById(R.id.et_password);
        relative2 = (RelativeLayout) findViewById(R.id.relative2);
        loginPresenter = new LoginPresenter(this);
        // Read before the pref is overwritten with "true" further down, so the fingerprint button
        // handler sees the value stored before this launch.
        SignedIN = Master.readPref("SignedIN");

        comingFrom = getIntent().getStringExtra("comingFrom");


        et_password.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Log in automatically once the 4-digit PIN is complete
                if (s.length() == 4) {
                    loginPresenter.doLogin(et_password.getText().toString(), token_id, LoginActivity.this);

                }
            }
        });

        findViewById(R.id.MyQRScan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (Master.readPref("SignedIN").equalsIgnoreCase("true")) {
                    // The class-name check chooses between starting the scanner with a
                    // comingFrom=login extra and starting it through Master.startAct.
                    if (v.getContext().getClass().getSimpleName().equalsIgnoreCase("LoginActivity")) {
                        activity.startActivity(new Intent(activity, BhutanQRCode_ScanActivity.class).putExtra("comingFrom", "login"));
                    } else {
                        Master.startAct(activity, BhutanQRCode_ScanActivity.class);
                    }
                } else {
                    Master.showToast(activity, "You have to login first");
                }


            }
        });
        findViewById(R.id.atm).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // If SignedIN is "false", the ATM locator opens directly. Otherwise it opens
                // through Master.startAct and SignedINQR is set to "true". The help button below
                // uses the same rule.
                if ("false".equalsIgnoreCase(Master.readPref("SignedIN"))) {

                    if (v.getContext().getClass().getSimpleName().equalsIgnoreCase("LoginActivity")) {
                        startActivity(new Intent(activity, ATMLocatorAct.class));
                    }


                } else {
                    Master.startAct(activity, ATMLocatorAct.class);
                    Master.writePref("SignedINQR", "true");


                }
            }
        });
        findViewById(R.id.help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if ("false".equalsIgnoreCase(Master.readPref("SignedIN"))) {

                    if (v.getContext().getClass().getSimpleName().equalsIgnoreCase("LoginActivity")) {

                        startActivity(new Intent(activity, HelpAct.class));
                    }


                } else {
                    Master.startAct(activity, HelpAct.class);
                    Master.writePref("SignedINQR", "true");


                }
            }
        });

        // homeBtn is bound to the same R.id.MyQRScan view, and a View keeps only one click
        // listener, so this listener replaces the one set above.
        homeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while permissoncheck is 0 only starts the permission flow. The scanner
                // opens on a later tap, once permissoncheck has become 1.
                if (permissoncheck == 0) {
                    runtimepermission();
                } else {
                    if ("true".equalsIgnoreCase(Master.readPref("SignedIN"))) {
                        if (getClass().getSimpleName().equalsIgnoreCase("LoginActivity")) {
                            activity.startActivity(new Intent(activity, BhutanQRCode_ScanActivity.class).putExtra("comingFrom", "login"));
                        } else {
                            Master.startAct(activity, BhutanQRCode_ScanActivity.class);
                            Master.writePref("SignedINQR", "true");


                        }


                    } else {
                        Master.showToast(activity, "You have to login first2");
                    }


                }
            }
        });
        btn_forgot_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The PIN is cleared before leaving, so no partial PIN remains when the user
                // returns.
                clearText();

                startActivity(new Intent(activity, RequestAdditionalInputAct.class).putExtra("startedBy", "password"));

            }
        });

        // From here on, the click handlers that read the pref see "true", whatever was stored
        // before.
        Master.writePref("SignedIN", "true");

        APICall.clearRRN();
        // The failure receiver is registered, as non-exported, only on API 33 and up. On lower
        // versions broadcast_operation_failed does not clear the PIN.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(new OperationFailedBroadcastReceiver(), new IntentFilter("broadcast_operation_failed"), Context.RECEIVER_NOT_EXPORTED);
        }
        init();

        Master.requestMiscPermissions(activity);


        // With no encryption key yet, a progress dialog is shown and the keys are fetched.
        // handleResponse stores the key or shows an error, and hides the dialog in both cases.
        if ("".equals(APICall.getEncryptionKey())) {
            LoginActivity.showProgressDialog();
            APICall.testGetKeys();
        }


    }

    //this is the code for runtime permission
    //start
    public void runtimepermission() {
        // API 23–32 asks for storage plus camera and location, while API 33+ swaps storage for
        // POST_NOTIFICATIONS. Below API 23 the array stays empty, hasPermissions returns true, and
        // permissoncheck becomes 1 at once.
        String[] permissions = {};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, "android.permission.POST_NOTIFICATIONS"};
        }
        if (hasPermissions(this, permissions)) {
            permissoncheck = 1;

        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                requestAppPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                        R.string.runtime_permissions_txt, 1);

            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                requestAppPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, "android.permission.POST_NOTIFICATIONS"},
                        R.string.runtime_permissions_txt, 1);

            }
        }

    }

    /**
     * Records the rationale string for the request code, then sums the checkSelfPermission
     * results. PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum stays 0 only when
     * all are granted. For example, three granted and one denied gives -1.
     */
    private void requestAppPermissions(final String[] requestedPermissions,
                                       final int stringId, final int requestCode) {
        mErrorString.put(requestCode, stringId);

        int permissionCheck = PackageManager.PERMISSION_GRANTED;
        boolean shouldShowRequestPermissionRationale = false;
        for (String permission : requestedPermissions) {
            permissionCheck = permissionCheck + ContextCompat.checkSelfPermission(this, permission);
            shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale || ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
        }

        if ((permissionCheck != PackageManager.PERMISSION_GRANTED)) {
            // When any permission calls for a rationale, an indefinite Snackbar defers the request
            // until GRANT is tapped. Otherwise the system request is made directly.
            if (shouldShowRequestPermissionRationale) {
                Snackbar.make(findViewById(android.R.id.content), stringId,
                        Snackbar.LENGTH_INDEFINITE).setAction("GRANT",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                ActivityCompat.requestPermissions(LoginActivity.this, requestedPermissions,
                                        requestCode);
                            }
                        }).show();
            } else {
                ActivityCompat.requestPermissions(this, requestedPermissions, requestCode);
            }
        } else {
            permissoncheck = 1;

        }
    }

    /**
     * Uses the same sum-to-zero test over grantResults. An empty array, as when the request is
     * interrupted, fails the length check. When not granted and permissoncheck is still 0, a
     * Snackbar offers the app settings screen, using the recorded rationale. If no rationale was
     * recorded, the resource id is 0, the message becomes "Unknown error", and no Snackbar is
     * shown.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        int permissionCheck = PackageManager.PERMISSION_GRANTED;

        for (int permission : grantResults) {
            permissionCheck = permissionCheck + permission;
        }
        if ((grantResults.length > 0) && permissionCheck == PackageManager.PERMISSION_GRANTED) {
            permissoncheck = 1;
        } else if (permissoncheck == 0) {
            int strResId = mErrorString.get(requestCode);
            final String message = (strResId != 0) ? getString(strResId) : "Unknown error";

            if (!message.equals("Unknown error")) {
                Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_INDEFINITE)
                        .setAction("ENABLE",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent i = new Intent();
                                        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        i.addCategory(Intent.CATEGORY_DEFAULT);
                                        i.setData(Uri.parse("package:" + getPackageName()));
                                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                        i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                        startActivity(i);
                                    }
                                })
                        .show();
            }


        }
    }

    /**
     * Returns true below API 23 or when context or permissions is null. Otherwise it returns false
     * at the first permission not granted.
     */
    public boolean hasPermissions(Context context, String[] permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }
    //end

    public void init() {


        if (Master.readPref("finger_print_enabled").equals("true")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                FingerprintManager fingerprintManager = (FingerprintManager) activity.getSystemService(Context.FINGERPRINT_SERVICE);

                if (fingerprintManager.hasEnrolledFingerprints()) {
                    btn_login_finger_print.setVisibility(View.VISIBLE);
                    tv_fingerprint.setVisibility(View.VISIBLE);
                    Master.showFingerPrintDialog(activity, false, false, false, token_id);
                } else {
                    btn_login_finger_print.setVisibility(View.GONE);
                    tv_fingerprint.setVisibility(View.GONE);
                }
            } else {
                btn_login_finger_print.setVisibility(View.GONE);
                tv_fingerprint.setVisibility(View.GONE);
            }

        } else {
            btn_login_finger_print.setVisibility(View.GONE);
            tv_fingerprint.setVisibility(View.GONE);
        }

        btn_login_finger_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the SignedIN value read in onCreate, then reads finger_print_enabled
                // again at click time, since it may have changed since init ran.
                if ((SignedIN).equalsIgnoreCase("true")) {
                    if (Master.readPref("finger_print_enabled").equals("true")) {
                        Master.showFingerPrintDialog(activity, false, false, true, token_id);
                        Master.toast("Please place finger on scanner");
                    } else {
                        Master.toastRed("Fingerprint Auth not configured");
                    }
                } else {
                    Master.toastRed("User not signed in");
                }

            }
        });

    }



    /**
     * Below API 30 this returns false without touching prefs. Otherwise a successful
     * canAuthenticate records that hardware is present, and any other result also turns off
     * finger_print_enabled.
     */
    private boolean isBiometricCompatibleDevice() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return false;
        } else {
            if (getBiometricManager().canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS) {
                Master.writePref("isHardwareDetected", "true");
                return true;
            } else {
                Master.writePref("finger_print_enabled", "false");
                Master.writePref("isHardwareDetected", "false");
                return false;
            }

        }
    }

    private BiometricManager getBiometricManager() {
        return BiometricManager.from(LoginActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared on every resume, so coming back to this screen counts as logged out until
        // onLoginSuccess sets it again.
        Master.setLoggedIn(false);





        generateFirebaseToken();
        // The exit flag written by the exit dialog is consumed once: it is reset to "false" and
        // this screen finishes. Otherwise activity is pointed back at this instance so static
        // callbacks reach the visible screen.
        if (Master.readPref("exit").equals("true")) {
            Master.writePref("exit", "false");
            finish();
            activity = null;
        } else {
            activity = this;
        }
    }


    @Override
    protected void onPause() {
        super.onPause();

    }

    private class OperationFailedBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The PIN is cleared only while a login screen is registered in activity.
            if (activity != null) {
                clearText();
            }
        }
    }
    @Override
    public void onLoginSuccess(String message) {
        // AutoLogout parses to 150000 and becomes the session timeout. The dashboard starts with
        // CLEAR_TOP|NEW_TASK, and finish removes the login screen from the back stack.
        BaseActivity.setSessionTimeout(Integer.parseInt(AutoLogout));
        Master.setLoggedIn(true);
        startActivity(new Intent(LoginActivity.this, DashboardActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
        finish();
    }

    @Override
    public void onLoginFailed(String message) {
        Master.toastRed(message);
    }

    @Override
    public void onBackPressed() {

        // Back goes to the exit confirmation instead of finishing the screen.
        showExitDialog();
    }

    /**
     * Each call creates a new dialog and overwrites progressDialog, so hideprogress can dismiss
     * only the most recent one. Any exception is only printed.
     */
    public static void showProgressDialog() {
        try {
            if (activity != null) {
                progressDialog = new Dialog(activity, 5);
                progressDialog.setContentView(R.layout.dialog_progress);
                progressDialog.getWindow().setBackgroundDrawableResource(R.color.transTotal);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void hideprogress() {
        if (activity != null) {
            // The null and isShowing checks make repeat calls harmless, for example when a
            // response arrives with no dialog open.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Yes writes exit=true, clears the logged-in flag, finishes every activity in the task and
     * ends the process with System.exit(0). No just dismisses the dialog.
     */
    private void showExitDialog() {
        if (activity != null) {
            final Dialog rateDialog = new Dialog(this, R.style.MyCustomTheme);
            View view;

            view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.dialog_for_exit, null, false);
            rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            rateDialog.setContentView(view);
            Window window = rateDialog.getWindow();
            window.setLayout((int) (350 * this.getResources().getDisplayMetrics().density + 0.5f), WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);

            View btn_yes = view.findViewById(R.id.btn_yes);
            btn_yes.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Master.writePref("exit", "true");
                    Master.setLoggedIn(false);
                    finishAffinity();
                    System.exit(0);

                }
            });

            View btn_no = view.findViewById(R.id.btn_no);
            btn_no.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    rateDialog.dismiss();
                }
            });
            if (!rateDialog.isShowing())
                rateDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == Master.REQUEST_CODE_OTP) {
            // Verification is sent only while listenForOtp is set, Master.getOTP() has more than
            // one character, and it equals the stored OTP, ignoring case.
            if (listenForOtp)
                if (Master.getOTP().length() > 1)
                    if (OTP.equalsIgnoreCase(Master.getOTP())) {
                        APICall.testVerifyOTP(OTP);
                    }
        } else if (requestCode == Master.REQUEST_SET_PASSWORD) {
            APICall.clearRRN();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static reference is cleared only if it still points to this instance, so a newer
        // login screen keeps its own.
        if (activity == this) {
            activity = null;
        }
        // Runs only when firstTime is already false. It then also nulls activity and stops
        // fingerprint authentication.
        if (!firstTime) {
            firstTime = false;
            activity = null;
            Master.stopFingerprintAuth(null);
        }
    }

    private void clearText() {
        et_password.setText("");
    }

    /**
     * The token request is asynchronous. token_id changes only when the task succeeds, so a
     * failure keeps the earlier value. With no mobile or Wi-Fi connectivity, no request is made
     * and a toast is shown instead.
     */
    private void generateFirebaseToken() {
        if (NetworkActual.isMobileOrWifiConnectivityAvailable(getApplicationContext())) {
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(new OnCompleteListener<String>() {
                        @Override
                        public void onComplete(Task<String> task) {
                            if (!task.isSuccessful()) {
                                return;
                            }

                            // Get new FCM registration token
                            String token;
                            token = task.getResult();
                            token_id = token;

                        }
                    });
        } else {
            Toast.makeText(this, "Check Internet Connectivity", Toast.LENGTH_SHORT).show();
        }
    }
}
