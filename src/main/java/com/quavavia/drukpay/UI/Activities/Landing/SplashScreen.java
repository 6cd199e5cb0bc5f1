/*
 * Shows a splash screen while an encryption key is fetched, then opens the login or landing
 * screen. onCreate keeps the instance in a static field and starts the network layer a second
 * later; replies reach the static handleResponse, which passes non-empty ones to proceedFurther.
 * That needs two passes: the first only sets hasKeys and requests the keys again, the second reads
 * EncryptionKey and, after a delay, opens the next screen and finishes. onResume schedules one
 * more pass with the last stored reply, and onDestroy clears the static references.
 */
package com.quavavia.drukpay.UI.Activities.Landing;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavavia.drukpay.Network.APICall;
import com.quavavia.drukpay.Network.NetworkActual;
import com.quavavia.drukpay.R;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.BaseActivity;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.Constants;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.Master;

import org.json.JSONObject;

public class SplashScreen extends BaseActivity {
    /**
     * Static, so it keeps its value for later splash instances in the same process; once true,
     * passes skip the repeat request.
     */
    static boolean hasKeys = false;
    public static boolean executeOnResume = false;
    public static String comingFrom;
    @BindView(R.id.bg)
    ImageView bg;
    @BindView(R.id.fg)
    ImageView fg;
    @BindView(R.id.logo)
    ImageView logo;
    /**
     * Static so the static response handler can reach the live screen; set in onCreate and cleared
     * in onDestroy.
     */
    static Activity activity;
    static String key = "";
    /**
     * Last reply seen on a second pass, reused by the pass that onResume schedules.
     */
    static JSONObject jsnobjectx = null;
    static View progressbar;

    public static void handleResponse(JSONObject jsnobject, String operation) {

        // Replies that arrive with no live splash instance, or for any other operation, are
        // dropped.
        if (activity != null) {
            if (operation.equalsIgnoreCase(NetworkActual.METHOD_GET_KEYS)) {
                try {
                    // An empty object counts as a failed call: the spinner is hidden, an error is
                    // shown and no navigation is scheduled.
                    if (jsnobject.length() == 0) {
                        progressbar.setVisibility(View.GONE);
                        showErrorDialog("Unable to communicate with server, please try again later");
                    } else {
                        proceedFurther(jsnobject);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static void proceedFurther(JSONObject jsnobject) {
        // The first pass, even with the null reply onResume may pass, only sets the flag and asks
        // for keys again; navigation waits for a later pass with a reply.
        if (!hasKeys) {
            hasKeys = true;
            APICall.testGetKeys();
        } else {
            jsnobjectx = jsnobject;
            if (activity != null && jsnobject != null) {
                //Don't go ahead until you get the encryption key
                try {
                    // getString throws if EncryptionKey is absent; the catch then leaves the
                    // screen where it is.
                    key = jsnobject.getString("EncryptionKey");
                    APICall.setEncryptionKey(key);
                    // Waits SPLASH_SCREEN_TIMEOUT / 2, which is 1250 ms at the default 2500,
                    // before leaving.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The screen may have been destroyed during the delay, in which case
                            // the static field is null and nothing is opened.
                            if (activity == null) {
                                return;
                            }
                            // A stored SignedIN of "true", matched ignoring case, opens
                            // LoginActivity; any other value opens LandingActivity.
                            if (Master.readPref("SignedIN").equalsIgnoreCase("true")) {
                                activity.startActivity(new Intent(activity,
                                        LoginActivity.class));
                            } else {
                                activity.startActivity(new Intent(activity, LandingActivity.class));
                            }
                            activity.finish();
                        }
                    }, Constants.SPLASH_SCREEN_TIMEOUT / 2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        ButterKnife.bind(this);
        activity = this;
        progressbar = findViewById(R.id.progressbar);
        // Network setup starts one second after creation and only if a splash instance still
        // exists.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity != null) {
                    NetworkActual.init(activity.getApplicationContext());
                }
            }
        }, 1000);
    }

    private void loadGif() {
    }

    private void crossfade() {

        // Set the content view to 0% opacity but visible, so that it is visible
        // (but fully transparent) during the animation.
        fg.setAlpha(0f);
        fg.setVisibility(View.VISIBLE);

        // Animate the content view to 100% opacity, and clear any animation
        // listener set on the view.
        fg.animate()
                .alpha(1f)
                .setDuration(Constants.SPLASH_SCREEN_TIMEOUT - 1000)
                .setListener(null);

        // Animate the loading view to 0% opacity.
        bg.animate()
                .alpha(0f)
                .setDuration(Constants.SPLASH_SCREEN_TIMEOUT - 1000)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        enableProgressDialog(false);
        progressbar.setVisibility(View.GONE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 1250 ms after each resume; a null reply changes nothing once hasKeys is
                // true, since the second branch needs a non-null reply.
                proceedFurther(jsnobjectx);
            }
        }, Constants.SPLASH_SCREEN_TIMEOUT / 2);
        Master.getTestMode();
    }

    @Override
    protected void onStop() {
        super.onStop();
        executeOnResume = false;
    }

    /**
     * The dialog cannot be closed by touching outside it; OK sends the user to the home screen and
     * finishes this activity.
     */
    public void showAlertDialogAndExitApp(String message) {
        final AlertDialog alertDialog;
        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("Alert");
        alertDialog.setMessage(message);
        alertDialog.setCanceledOnTouchOutside(false);

        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    }
                });

        alertDialog.show();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        enableProgressDialog(true);
        // Clears the statics only if they still point at this instance, so a newer splash that
        // replaced them keeps its references.
        if (activity == this) {
            activity = null;
            progressbar = null;
        }
    }
}
