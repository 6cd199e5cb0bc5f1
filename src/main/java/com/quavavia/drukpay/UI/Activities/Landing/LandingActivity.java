/*
 * Shows the entry screen with sign-in and sign-up buttons, takes the result of an update check
 * through a static callback, and then either routes the user onward or blocks them with a
 * mandatory update prompt. The running instance is kept in a static field so the static callback
 * can reach it; onDestroy clears that field, and handleResponse returns early when it is null.
 * Button listeners are attached half a second after creation. The back key is replaced by an exit
 * confirmation dialog that logs the user out and ends the process.
 */
package com.quavavia.drukpay.UI.Activities.Landing;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavavia.drukpay.Network.APICall;
import com.quavavia.drukpay.Network.NetworkActual;
import com.quavavia.drukpay.R;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.BaseActivity;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.Master;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LandingActivity extends BaseActivity {
    /**
     * Current instance for the static methods; written in onCreate and cleared in onDestroy only
     * if it still points at the instance being destroyed, so an older instance's teardown cannot
     * wipe out a newer one.
     */
    static Activity activity;
    /**
     * Starts true and is set to false as soon as an update-check response is handled.
     */
    static boolean reload = true;
    private static AlertDialog updateDialog;
    private static JSONObject lastCheckUpdateResponse;
    private static boolean dialogShown;
    @BindView(R.id.btn_sign_in)
    View btn_sign_in;
    @BindView(R.id.btn_sign_up)
    View btn_sign_up;

    /**
     * Entry point for network responses; only the update-check method name, compared ignoring
     * case, is acted on, and any response is dropped when no instance is alive, because the dialog
     * and intents below need an activity context.
     */
    public static void handleResponse(JSONObject response, String methodName) {
        if (activity == null) {
            return;
        }
        if (methodName.equalsIgnoreCase(NetworkActual.METHOD_CHECK_FOR_UPDATE)) {

            if (methodName.equalsIgnoreCase(NetworkActual.METHOD_CHECK_FOR_UPDATE)) {
                reload = false;
                checkUpdateCode(response);

            }

        }
    }

    private static void updateLatestVersionCode(JSONObject resp) {
        try {
            JSONArray array = resp.getJSONArray("CheckUpdate");
            if (array.length() == 0 || array == null) {
                return;
            }
            JSONObject checkUpdateResult = array.getJSONObject(0);
            float latestVersionCode = Float.parseFloat(checkUpdateResult.getString("ANDROIDVERSION"));
            saveLatestVersionCode(latestVersionCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void saveLatestVersionCode(float latestVersionCode) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("MyPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putFloat("latestVersionCode", latestVersionCode);
        editor.apply();
    }

    /**
     * A VersionUpdate value of "1" in any case means an update is mandatory; a missing key
     * defaults to the empty string and counts as no update.
     */
    private static void checkUpdateCode(JSONObject obj) {

        boolean updateAvail = false;
        try {

            updateAvail = (obj.optString("VersionUpdate", "").equalsIgnoreCase("1"));
            if (!updateAvail) {
                // With no update, a user whose SignedIN pref equals "true" goes to LoginActivity
                // and anyone else to LandingActivity; CLEAR_TOP removes the activities stacked
                // above the target when it is already in the task.
                if (Master.readPref("SignedIN").equalsIgnoreCase("true")) {
                    activity.startActivity(new Intent(activity, LoginActivity.class)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                    Intent.FLAG_ACTIVITY_NEW_TASK));
                } else {
                    activity.startActivity(new Intent(activity, LandingActivity.class)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                    Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                // The splash progress bar is hidden only on this path; when the update dialog is
                // shown instead, the bar is left as it is.
                if (SplashScreen.progressbar != null)
                    SplashScreen.progressbar.setVisibility(View.GONE);
                return;
            }


            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("Update Required");
            builder.setMessage("You must update to continue.");
            // Not cancelable and offering only a positive button, so neither back nor an outside
            // tap dismisses it; the only way on is the store.
            builder.setCancelable(false);
            builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The store app's scheme is tried first; the catch below falls back to the web
                    // listing for the same package name.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // If the Google Play Store app is not installed, open the Play Store website
                        Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
                        activity.startActivity(webIntent);
                    }
                    // Finishes this activity and those below it in the task with the same
                    // affinity, so coming back from the store does not return to this screen.
                    activity.finishAffinity();
                }
            });

            AlertDialog alertDialog = builder.create();
            alertDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind so that the required views exist.
        setContentView(R.layout.activity_landing_new);

        APICall.testCheckForUpdate("3.3");
        ButterKnife.bind(this);
        enableProgressDialog(true);
        activity = this;

        // After 500 ms, initialises NetworkActual with the application context and attaches the
        // button listeners; the null check skips this if the activity was destroyed during the
        // delay, and taps made before then do nothing.
        Handler fetchHandler = new Handler();
        fetchHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != activity) {
                    NetworkActual.init(activity.getApplicationContext());
                    btn_sign_in.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                // Exceptions from starting the next screen are logged, and the
                                // user stays on this screen.
                                startActivity(new Intent(LandingActivity.this, SignInActivity.class));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    btn_sign_up.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                startActivity(new Intent(LandingActivity.this, SignUpActivity.class));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        }, 500);
        // Runs after activity has been assigned, so it receives this instance.
        Master.requestMiscPermissions(activity);
    }

    /**
     * Does not call super, so back never finishes this screen directly; it always goes through the
     * exit dialog.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    private void showExitDialog() {
        if (null == activity) {
            return;
        }

        final Dialog rateDialog = new Dialog(this, R.style.MyCustomTheme);
        final View rateView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_for_exit,
                null, false);
        rateDialog.requestWindowFeature((int) Window.FEATURE_NO_TITLE);
        rateDialog.setContentView(rateView);
        Window rateWindow = rateDialog.getWindow();
        final float scale = getResources().getDisplayMetrics().density;
        // Converts 350 dp to pixels with rounding: at a density of 2.0, 350 * 2.0 + 0.5 = 700.5,
        // which the cast turns into 700 px; the height follows the content.
        int dpWidthInPx = (int) (350 * scale + 0.5f);
        rateWindow.setLayout(dpWidthInPx, ViewGroup.LayoutParams.WRAP_CONTENT);
        rateWindow.setGravity(Gravity.CENTER);
        rateView.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Yes records the exit flag, marks the user logged out and brings the home screen
                // to the front, then finishes this activity and ends the whole process with
                // System.exit(0).
                Master.writePref("exit", "true");
                Master.setLoggedIn(false);
                Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                homeIntent.addCategory(Intent.CATEGORY_HOME);
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(homeIntent);

                finish();
                System.exit(0);
            }
        });
        // A touch listener is used rather than a click listener, so the first touch event, usually
        // the press, dismisses the dialog; returning false leaves the event unconsumed.
        rateView.findViewById(R.id.btn_no).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                rateDialog.dismiss();

                return false;
            }
        });

        if (!rateDialog.isShowing())
            rateDialog.show();


    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy so that handleResponse and the delayed runnable see null
        // and stop.
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }

    private boolean shouldPerformUpdateCheck() {
        return !isAppUpdated() && !dialogShown;
    }


    private boolean isAppUpdated() {
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            int currentVersionCode = packageInfo.versionCode;
            return currentVersionCode >= getLastKnownLatestVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    private float getLastKnownLatestVersionCode() {
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        return sharedPreferences.getFloat("latestVersionCode", 0.0f);
    }
}
