/*
 * Gives every screen that extends it a shared set of static helpers and common wiring. The static
 * activity and baseActivity fields point at the current subclass instance, set in onCreate,
 * onPause and onResume, and the static helpers build their progress, alert and success dialogs on
 * that instance, so code holding no Context can call them. One CountDownTimer, shared by all
 * screens because it is static, restarts on user interaction and calls Master.logout after an idle
 * period. On each pause and resume, bindViews finds shared header and bottom-tab views by id,
 * wires their clicks from the "SignedIN" and "SignedINQR" preferences, and tints the tab icons by
 * the screen's class name.
 */
package com.quavavia.drukpay.UI.Activities.Landing.Utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.PersistableBundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.quavavia.drukpay.R;
import com.quavavia.drukpay.UI.Activities.DashboardActivity;
import com.quavavia.drukpay.UI.Activities.Home.BillPayments.Recharge_MainActivity;
import com.quavavia.drukpay.UI.Activities.Home.MyPayee.MyPayeeActivity;
import com.quavavia.drukpay.UI.Activities.Home.QRCode.BhutanQRCode_ScanActivity;
import com.quavavia.drukpay.UI.Activities.Landing.ATMLocatorAct;
import com.quavavia.drukpay.UI.Activities.Landing.HelpAct;
import com.quavavia.drukpay.UI.Activities.Landing.LoginActivity;
import com.quavavia.drukpay.analyzer.OnOkClickListener;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Both fields hold the same subclass instance whenever the lifecycle methods below set them.
     * They stay null until the first onCreate, onPause or onResume, and the static helpers read
     * them.
     */
    static Activity activity, baseActivity;
    /**
     * Only showProgressDialog reads this flag; hideProgressDialog dismisses whatever its value.
     */
    static boolean enableProgressDialog = true;
    /**
     * Static, so a single timer serves the whole process; a new screen reuses the timer an earlier
     * one created.
     */
    static CountDownTimer countDownTimer;
    /**
     * Set true by each counted interaction and by setSessionTimeout, and cleared only in the
     * timer's onFinish; a tick that finds it false logs out.
     */
    static boolean hasInteracted;
    /**
     * progressDialog is rebuilt for the current screen on every onCreate and onResume;
     * progressDialogSeparate is built on each call for whatever activity is passed in.
     */
    static Dialog progressDialog, progressDialogSeparate;
    private static AlertDialog alertDialog;
    protected static AlertDialog alertDialog1;
    /**
     * In milliseconds: 150000 is 150 s, two and a half minutes. setSessionTimeout can replace it
     * unless test mode is on.
     */
    private static long SESSION_TIMEOUT = 150000;
    View scanAndPay, home, mobile_recharge;
    /**
     * Each holds the drawable last read from or set on its tab view; bindViews reads them again
     * from the ImageViews on every run before tinting.
     */
    Drawable originalRechargeIcon, originalscanpayIcon, originalHomeIcon;
    int originalHomeIconTintColor;
    Handler handler=new Handler();
    Handler handler2=new Handler();

    /**
     * Shows the shared progressDialog for whichever screen was bound last. It does nothing when no
     * activity has been recorded or when enableProgressDialog is false. Any exception while
     * building or showing is printed and dropped, so callers never see it.
     */
    public static void showProgressDialog() {
        try {
            if (activity == null) {

                return;
            }
            // Normally onCreate or onResume has already built the dialog. This lazy branch uses
            // baseActivity, which is always assigned together with activity, so it is non-null
            // once the check above passes.
            if (progressDialog == null) {
                progressDialog = new Dialog(baseActivity, 5);
                progressDialog.setContentView(R.layout.dialog_progress);
                progressDialog.getWindow().setBackgroundDrawableResource(R.color.transTotal);
                progressDialog.setCancelable(false);
            }
            if (enableProgressDialog) {
                // A call while the dialog is up dismisses and re-shows the same instance rather
                // than showing it twice.
                hideProgressDialog();
                progressDialog.show();
            }
        } catch (Exception e) {
e.printStackTrace();
        }
    }

    /**
     * Builds a new dialog on every call and overwrites progressDialogSeparate, so
     * hideProgressDialogSeparate dismisses only the one from the latest call. Unlike
     * showProgressDialog, it ignores enableProgressDialog and catches nothing.
     */
    public static void showProgressDialogSeparate(Activity activity) {
        progressDialogSeparate = new Dialog(activity, 5);
        progressDialogSeparate.setContentView(R.layout.dialog_progress);
        progressDialogSeparate.getWindow().setBackgroundDrawableResource(R.color.transTotal);
        progressDialogSeparate.setCancelable(false);
        progressDialogSeparate.show();
    }
    public static void hideProgressDialogSeparate() {
        try {
            // Returns without dismissing when no activity has been recorded, even if a separate
            // dialog exists.
            if (activity == null) {
                return;
            }

            try {
                if (progressDialogSeparate != null) {
                    progressDialogSeparate.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Does nothing when the dialog was never built or is not showing. It ignores
     * enableProgressDialog.
     */
    public static void hideProgressDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Does nothing until some screen has recorded itself in activity.
     */
    public static void dismissKeyBoard() {
        if (activity != null) {
            hideKeyboard(activity);
        }
    }

    /**
     * Uses the decor view's window token, so it closes the keyboard even when no view has focus.
     * The activity argument must be non-null.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        inputManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }
    /**
     * With a live activity this shows a non-cancelable "Operation failed" alert whose button
     * finishes a screen. With none, it falls back to a red toast through Master.
     */
    public static void showErrorDialog(String message) {
        if (activity == null) {
            Master.toastRed(message);
            return;
        }
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);

       dialog.setTitle("Operation failed");
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Reads the static field at tap time, so it finishes whichever activity is current
                // then, not necessarily the one that opened the dialog.
                activity.finish();
            }
        });
        dialog.show();
    }

    public static void showAlertdialogwithoutok(final String message) {
        if (activity == null) {
            Master.toastRed(message);
            return;
        }
        // Only one of these alerts exists at a time. While alertDialog is non-null, later calls do
        // nothing and their message is dropped. The button below resets the field, as does a call
        // made after the alert has closed some other way or its activity has finished.
        if (alertDialog != null && (!alertDialog.isShowing() || alertDialog.getOwnerActivity() != null
                && alertDialog.getOwnerActivity().isFinishing())) {
            alertDialog = null;
        }
        if (alertDialog == null) {
            // A fresh view is inflated for each alert; only the message varies, and the title is
            // always "Alert".
            final AlertDialog.Builder dialog = new AlertDialog.Builder(activity, R.style.MyCustomTheme);
            LayoutInflater inflater = LayoutInflater.from(activity);
            View view = inflater.inflate(R.layout.custome_dialog_alert, null);
            dialog.setView(view);

            TextView titlename = (TextView) view.findViewById(R.id.customDialogTitle);
            TextView msg = (TextView) view.findViewById(R.id.customDialogMessage);
            titlename.setText("Alert");
            msg.setText(message);

            Button okButton = view.findViewById(R.id.customDialogButton);
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (alertDialog != null && alertDialog.isShowing()) {
                        alertDialog.dismiss();
                        alertDialog = null;
                    }

                }
            });
            // Not cancelable, so back presses and outside taps leave it up. Only its button, or
            // the stale check at the top of this method, clears alertDialog.
            dialog.setCancelable(false);

            alertDialog = dialog.create();
            // Recording the owner lets the check at the top of this method see that the alert's
            // screen is finishing.
            alertDialog.setOwnerActivity(activity);

            Window window = alertDialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                layoutParams.copyFrom(window.getAttributes());
                float width = 350;
                float density = activity.getResources().getDisplayMetrics().density;
                // Converts a 350 dp width to pixels, adding 0.5 to round before the int cast. At
                // density 2.0 this is 700.5, giving 700 px; at density 2.625 it is 919.25, giving
                // 919 px. The height wraps the content.
                layoutParams.width = (int) (width * density + 0.5f);
                layoutParams.height = (int) WindowManager.LayoutParams.WRAP_CONTENT;
                layoutParams.gravity = Gravity.CENTER;
                window.setAttributes(layoutParams);
            }

            if (!alertDialog.isShowing()) {
                alertDialog.show();
            }
        }

    }

    /**
     * A new dialog is built on every call and stored in alertDialog1, replacing the previous
     * reference. The button dismisses the dialog it belongs to, then runs the
     * listener if one was given.
     */
    public static void showAlertdialogok(final String message, final OnOkClickListener onOkClickListener) {
        if (activity == null) {
            Master.toastRed(message);
            return;
        }

        AlertDialog.Builder dialog = new AlertDialog.Builder(activity, R.style.MyCustomTheme);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.custome_dialog_alert, null);
        dialog.setView(view);

        TextView titlename = (TextView) view.findViewById(R.id.customDialogTitle);
        TextView msg = (TextView) view.findViewById(R.id.customDialogMessage);
        titlename.setText("Alert");
        msg.setText(message);

        Button customDialogButton= (Button) view.findViewById(R.id.customDialogButton);
        customDialogButton.setClickable(true);
        // A one-element array, so the anonymous listener, created before the dialog exists, can
        // still reach this call's own dialog. It is filled right after create(), and a later call
        // replacing alertDialog1 does not change it.
        final AlertDialog[] ownDialog = new AlertDialog[1];


        customDialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dialog is dismissed before the listener runs, so anything the listener opens
                // is not left under this alert.
                ownDialog[0].dismiss();

                if (onOkClickListener != null) {
                    onOkClickListener.onOkClicked();
                }
            }
        });
        dialog.setCancelable(false);

        // Protected, so subclasses can reach the latest of these alerts; earlier ones are
        // reachable only through their own buttons.
        alertDialog1 = dialog.create();
        ownDialog[0] = alertDialog1;

        Window window = alertDialog1.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(window.getAttributes());
            float width = 350;
            float density = activity.getResources().getDisplayMetrics().density;
            layoutParams.width = (int) (width * density + 0.5f);
            layoutParams.height = (int) WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER;
            window.setAttributes(layoutParams);
        }

        if (!alertDialog1.isShowing()) {
            alertDialog1.show();
        }
    }

    public static Activity getActivity() {
        return activity;
    }

    /**
     * Shows a non-cancelable "Operation successful" dialog with the ResponseDesc text; its button
     * only dismisses it.
     */
    public static void showSuccessDialog(JSONObject ResponseObj) throws JSONException {
        // Read before the activity check and outside the try, so a missing "ResponseDesc" throws
        // JSONException to the caller even when no dialog would be shown.
        String message = ResponseObj.getString("ResponseDesc");

        if (activity == null) {
            // Returns silently here, unlike the alert helpers, which fall back to a toast.
            return;
        }
        try {

            final Dialog rateDialog = new Dialog(activity, R.style.MyCustomTheme);
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.dialog_for_success_fail, null, false);
            rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            rateDialog.setContentView(view);
            Window window = rateDialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                layoutParams.copyFrom(window.getAttributes());
                float width = 350;
                float density = activity.getResources().getDisplayMetrics().density;
                layoutParams.width = (int) (width * density + 0.5f);
                layoutParams.height = (int) WindowManager.LayoutParams.WRAP_CONTENT;
                layoutParams.gravity = Gravity.CENTER;
                window.setAttributes(layoutParams);
            }
            // These calls replace the width set above with WRAP_CONTENT, so the dialog sizes
            // itself to its content.
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);

            View okay = view.findViewById(R.id.btn_okay);
            TextView title =  view.findViewById(R.id.title_alert);
            TextView msg =  view.findViewById(R.id.alert_message);

            title.setText("Operation successful");
            msg.setText(message);

            okay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (rateDialog != null && rateDialog.isShowing()) {
                        rateDialog.dismiss();
                    }
                }
            });
            rateDialog.setCancelable(false);
            if (!rateDialog.isShowing()) {
                rateDialog.show();
            }

        }catch (Exception e){
            // Any failure while building or showing the dialog ends in a plain green "Successful"
            // toast, and the exception does not reach the caller.
            Master.toastGreen("Successful");

        }
    }
    /**
     * Builds the same dialog as showSuccessDialog, under the same JSONException and no-activity
     * rules. Its button also opens MyPayeeActivity after dismissing.
     */
    public static void showSuccessDialog1(JSONObject ResponseObj) throws JSONException {
        String message = ResponseObj.getString("ResponseDesc");

        if (activity == null) {
            return;
        }
        try {

            final Dialog rateDialog = new Dialog(activity, R.style.MyCustomTheme);
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.dialog_for_success_fail, null, false);
            rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            rateDialog.setContentView(view);
            Window window = rateDialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                layoutParams.copyFrom(window.getAttributes());
                float width = 350;
                float density = activity.getResources().getDisplayMetrics().density;
                layoutParams.width = (int) (width * density + 0.5f);
                layoutParams.height = (int) WindowManager.LayoutParams.WRAP_CONTENT;
                layoutParams.gravity = Gravity.CENTER;
                window.setAttributes(layoutParams);
            }
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);

            View okay = view.findViewById(R.id.btn_okay);
            TextView title =  view.findViewById(R.id.title_alert);
            TextView msg =  view.findViewById(R.id.alert_message);

            title.setText("Operation successful");
            msg.setText(message);

            okay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Navigation happens only if the dialog is still showing when the button is
                    // tapped.
                    if (rateDialog != null && rateDialog.isShowing()) {
                        rateDialog.dismiss();
                        Intent i = new Intent(Master.mContext, MyPayeeActivity.class);
                        // CLEAR_TOP with SINGLE_TOP reuses a MyPayeeActivity already in the task
                        // and removes the activities above it instead of stacking a new copy.
                        // NEW_TASK: the Application context is not an Activity.
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        Master.mContext.startActivity(i);
                    }
                }
            });
            rateDialog.setCancelable(false);
            if (!rateDialog.isShowing()) {
                rateDialog.show();
            }

        }catch (Exception e){
            Master.toastGreen("Successful");

        }
    }
    /**
     * timeout is in milliseconds. When Master.getTestMode() returns true the value is ignored and
     * the current SESSION_TIMEOUT is kept. Either way, the shared timer restarts from the full
     * period and the session counts as active.
     */
    public static void setSessionTimeout(int timeout) {
        if (!Master.getTestMode())
            SESSION_TIMEOUT = timeout;
        if (countDownTimer == null) {
            countDownTimer = getSessionTimer(SESSION_TIMEOUT);
        }
            // Cancelling stops the previous shared timer so only the new one ticks; replacing the
            // field alone would leave the old timer running.
            countDownTimer.cancel();
            hasInteracted = true;
            countDownTimer = getSessionTimer(SESSION_TIMEOUT);
            countDownTimer.start();
    }

    private static CountDownTimer getSessionTimer(long timeOut) {
        // Each call also stores the new timer in countDownTimer. It ticks every 1000 ms, and every
        // tick that finds hasInteracted false calls Master.logout. That tick then sets hasInteracted,
        // so logout runs once per idle period rather than every second.
        return countDownTimer = new CountDownTimer(timeOut, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!hasInteracted) {
                    try {
                        if (Master.isLoggedIn()) {
                            // The toast appears only when logged in, but Master.logout runs on the
                            // idle tick either way. An exception from the toast is printed and
                            // does not stop the logout.
                            Toast.makeText(activity, "Session timeout", Toast.LENGTH_LONG).show();

                        }
                    }catch (Exception e){
e.printStackTrace();
                    }
                    Master.logout();
                    hasInteracted = true;
                }
            }

            // Worked example with the default 150000 ms. The last touch at t = 0 restarts the
            // timer, and ticks up to t = 150 s see hasInteracted true. Here the flag is cleared
            // and the timer restarts, so its next tick logs out. A touch before that tick restarts
            // the timer and sets the flag again. When not logged in, the timer is left stopped.
            @Override
            public void onFinish() {
                if (Master.isLoggedIn()) {
                    hasInteracted = false;
                    this.start();
                }
            }
        };
    }

    public static void stopCounter() {
    }

    /**
     * A global switch for all screens until it is set again.
     */
    public static void enableProgressDialog(boolean enable) {
        enableProgressDialog = enable;
    }

    /**
     * Asks for confirmation before logging out; bindViews wires it to the logout_header view. It
     * uses this instance as the dialog's context, although it checks the static activity.
     */
    private void showLogoutDialog() {
        if (BaseActivity.activity == null)
            return;
        final Dialog rateDialog = new Dialog(this, R.style.MyCustomTheme);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_for_logout, null, false);
        rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rateDialog.setContentView(view);
        Window window = rateDialog.getWindow();
        float width = 350;
        float height = WindowManager.LayoutParams.WRAP_CONTENT;
        float density = getResources().getDisplayMetrics().density;
        // The same 350 dp to pixel rounding as the alerts, for example 700 px at density 2.0; the
        // height wraps the content.
        window.setLayout((int) (width * density + 0.5f), (int) height);
        window.setGravity(Gravity.CENTER);

        view.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logs out first, then closes the dialog; "No" only closes it.
                Master.logout();

                rateDialog.dismiss();
            }
        });

        view.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rateDialog.dismiss();

            }
        });
        rateDialog.show();
    }

    /**
     * The link is the view's trimmed text, read once here, so later text changes do not change the
     * target. A tap opens it with ACTION_VIEW through the static activity that is current at tap
     * time.
     */
    protected static void openWeb(final TextView t) {
        final String text = t.getText().toString().trim();
        t.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(text));
                activity.startActivity(browserIntent);

            }
        });
    }

    /**
     * Follows the same pattern as openWeb. The trimmed text is read once and becomes the only
     * recipient in EXTRA_EMAIL, which takes a String array, and the chooser gets an empty title.
     * The try covers only setting up the listener, not the tap.
     */
    protected static void openEmail(TextView t) {
        try{
        final String text = t.getText().toString().trim();
        t.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("text/plain");
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{text});
                activity.startActivity(Intent.createChooser(emailIntent, ""));

            }
        });}catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The framework calls onUserInteraction for each key, touch and trackball event sent to the
     * activity. The timer is created on first use, but it restarts from the full period only while
     * logged in, so before login no countdown is started from here.
     */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        if (countDownTimer == null) {
            countDownTimer = getSessionTimer(SESSION_TIMEOUT);
        }
        if (Master.isLoggedIn()) {
            countDownTimer.cancel();
            countDownTimer.start();
            hasInteracted = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        // From here on both statics point at this instance, so the static dialog helpers build on
        // this screen.
        activity = this;
        baseActivity = this;
        progressDialog = new Dialog(baseActivity, 5);
        progressDialog.setContentView(R.layout.dialog_progress);
        progressDialog.getWindow().setBackgroundDrawableResource(R.color.transTotal);
        progressDialog.setTitle("Please wait ...");
        progressDialog.setCancelable(false);

        try {


            View mainFrame = findViewById(R.id.parent); // This is the resource of your parent layout
            // onResume runs bindViews, which sets another click listener on the same parent view
            // and so replaces this "Outside" toast.
            mainFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(baseActivity, "Outside", Toast.LENGTH_SHORT).show();
                }
            });
            // Only the parent and its direct children get the keyboard-hiding touch listener;
            // deeper descendants do not. Any exception, such as no view with this id, is printed
            // and ignored.
            setupUI(findViewById(R.id.parent));
            if ((mainFrame) instanceof ViewGroup) {

                for (int i = 0; i < ((ViewGroup) mainFrame).getChildCount(); i++) {

                    setupUI(((ViewGroup) mainFrame).getChildAt(i));
                }
            }


        }catch (Exception e){
            e.printStackTrace();

        }
    }

    /**
     * color is a color resource id, not a color value, and it is resolved through the current
     * static activity. Failures, including a null activity, are printed and ignored.
     */
    public static void changeStatusBarColor(int color) {
        try {
            // setStatusBarColor exists only from API 21 (LOLLIPOP), so older devices keep their
            // existing status bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();

                // The window must draw the system bar backgrounds itself for setStatusBarColor to
                // take effect.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

// finally change the color
                window.setStatusBarColor(activity.getResources().getColor(color));
            }
        }catch (Exception e){
e.printStackTrace();
        }
    }
    /**
     * Uses the focused view's token, so unlike hideKeyboard it does nothing when no view has
     * focus.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            inputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
    /**
     * EditTexts are skipped so that touching a field does not close its own keyboard. The listener
     * returns false, so the touch still reaches the view's own handling and click listeners.
     */
    private void setupUI(View view) {
        // Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard(activity);
                    return false;
                }
            });
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // The pausing screen stays in the statics until the next screen's onCreate or onResume
        // replaces it.
        baseActivity = this;
        activity = this;
        // Rebinding on pause as well applies the listeners and tab icons to this screen again.
        bindViews();
    }
    @Override
    protected void onResume() {
        super.onResume();
        baseActivity = this;
        activity = this;

        // Dismissed before the reference is overwritten, because the old dialog is tied to the
        // screen that built it.
        if (progressDialog != null)
            progressDialog.dismiss();
        progressDialog = new Dialog(baseActivity, 5);
        progressDialog.setContentView(R.layout.dialog_progress);
        progressDialog.getWindow().setBackgroundDrawableResource(R.color.transTotal);
        progressDialog.setTitle("Please wait ...");
        progressDialog.setCancelable(false);
        bindViews();
        // Runs on every resume, so a subclass that wants a different status bar color must set it
        // after calling super.onResume().
        changeStatusBarColor(R.color.accent);

    }
    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }
    /**
     * Called from onPause and onResume, when activity and baseActivity equal this, so lookups
     * through activity and through this reach the same views. Most optional views are wired inside
     * their own try, so a missing view skips only that part. The method ends by hiding the
     * keyboard.
     */
    private void bindViews() {
        // The simple class name, compared case-insensitively below to choose how the bottom tabs
        // look.
        String activityName=baseActivity.getClass().getSimpleName();

        try {
            View back_layout = activity.findViewById(R.id.relative2);
            String SignedINQR = Master.readPref("SignedINQR");
            // A missing preference leaves relative2's visibility as the layout set it; "false"
            // shows it, and any other value hides it.
            if (SignedINQR != null) {
                if ("false".equalsIgnoreCase(SignedINQR)) {
                    if (back_layout!=null)
                        back_layout.setVisibility(View.VISIBLE);
                } else {
                    back_layout.setVisibility(View.GONE);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            View back = activity.findViewById(R.id.back);
            if (back != null)
                back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        try {
                            String SignedIN = Master.readPref("SignedIN");
                            String SignedINQR = Master.readPref("SignedINQR");
                            // The preferences are strings compared to "true" or "false", ignoring
                            // case. A missing value matches neither literal, because
                            // equalsIgnoreCase(null) returns false. So a missing SignedIN counts
                            // as not signed in, and a missing SignedINQR leads to the login screen
                            // here.
                            if ("true".equalsIgnoreCase(SignedIN)) {

                                if ("false".equalsIgnoreCase(SignedINQR)) {


                                    final String classname = activity.getClass().getName();

                                    // Matched by fully qualified class name strings, so moving or
                                    // renaming these three screens stops the jump to
                                    // DashboardActivity, and they fall back to a normal back
                                    // press.
                                    if (classname.equals("com.quavavia.drukpay.UI.Activities.Home.FundTransfer.AcknowledgementAct") || classname.equals("com.quavavia.drukpay.UI.Activities.Home.FundTransfer.ScheduledPayments.RechargeAcknowledgement") || classname.equals("com.quavavia.drukpay.UI.Activities.Home.FundTransfer.RechargeBillerAcknowledgement")) {
                                        activity.startActivity(new Intent(activity, DashboardActivity.class));
                                    }else {
                                        activity.onBackPressed();
                                    }
                                }else {
                                    // Reached when signed in but SignedINQR is not "false",
                                    // including when it is missing.
                                    BaseActivity.this.startActivity(new Intent(BaseActivity.this, LoginActivity.class));

                                }
                            } else {
                                activity.onBackPressed();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Makes the same decision as the back view above, without the acknowledgement-screen case.
        // If the handler throws, this screen is finished instead.
        try {
            View back = activity.findViewById(R.id.btn_back);
            if (back != null)
                back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        try {
                            String SignedIN = Master.readPref("SignedIN");
                            String SignedINQR = Master.readPref("SignedINQR");
                            if ("true".equalsIgnoreCase(SignedIN)) {

                                if ("false".equalsIgnoreCase(SignedINQR)) {

                                    activity.onBackPressed();

                                }else {
                                    BaseActivity.this.startActivity(new Intent(BaseActivity.this, LoginActivity.class));

                                }
                            } else {
                                activity.onBackPressed();
                            }
                        } catch (Exception e) {
                            finish();
                        }
                    }
                });
        } catch (Exception e) {
            e.printStackTrace();
        }
        try{
            // When the layout has no scan_pay view, setOnClickListener throws on null and the
            // empty catch swallows it. The field then stays null, which the icon code below
            // checks.
            scanAndPay = activity.findViewById(R.id.scan_pay);

            scanAndPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An exact class comparison, so a subclass of the scan screen still opens a
                    // new scan screen.
                    if (activity.getClass() != BhutanQRCode_ScanActivity.class) {

                        activity.startActivity(new Intent(activity, BhutanQRCode_ScanActivity.class));
                    }
                }
            });

        }catch (Exception e){
        }
        try{
         mobile_recharge = activity.findViewById(R.id.mobile_recharge_tab);

            mobile_recharge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // On its own screen the tab does nothing. Elsewhere it opens the recharge
                    // screen when SignedINQR is "false", and the login screen otherwise, including
                    // when the preference is missing.
                    if (activity.getClass()!= Recharge_MainActivity.class) {
                        String SignedINQR = Master.readPref("SignedINQR");
                        if ("false".equalsIgnoreCase(SignedINQR)) {

                            startActivity(new Intent(BaseActivity.this, Recharge_MainActivity.class));

                        } else {
                            startActivity(new Intent(BaseActivity.this, LoginActivity.class));
                        }
                    }
                }
            });

        }catch (Exception e){

        }

        try{
            home = activity.findViewById(R.id.dashboard);

            if (home != null)
                 home.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Does nothing on DashboardActivity. Elsewhere it opens the dashboard or the
                    // login screen by the same SignedINQR rule, then finishes the current screen.
                    if (activity.getClass() != DashboardActivity.class) {

                        String SignedINQR = Master.readPref("SignedINQR");
                        if ("false".equalsIgnoreCase(SignedINQR)) {

                            startActivity(new Intent(BaseActivity.this, DashboardActivity.class));


                        } else {
                            startActivity(new Intent(BaseActivity.this, LoginActivity.class));
                        }
                        activity.finish();
                    }
                }
            });

        }catch (Exception e){
        }

        // Captures whatever each tab currently shows before restyling. These casts, and the ones
        // below, sit outside any try, so a view with one of these ids that is not an ImageView
        // throws from onPause or onResume.
        if (scanAndPay != null) {
            originalscanpayIcon = ((ImageView) scanAndPay).getDrawable();
        }
        if (mobile_recharge != null) {
            originalRechargeIcon = ((ImageView) mobile_recharge).getDrawable();
        }
        if (home != null) {
            originalHomeIcon = ((ImageView) home).getDrawable();
        }
        originalHomeIconTintColor = ContextCompat.getColor(this, R.color.colorAccent);
        // Chooses the tab look by screen. The scan screen, BhutanQRCodeActivity, the dashboard and
        // the recharge screen each get their own case, and every other screen gets the default.
        // Names are matched as strings, so renaming one of those classes moves it into the default
        // case.
        if (activityName.equalsIgnoreCase("BhutanQRCode_ScanActivity")){

            if (mobile_recharge!=null) {
                Drawable rechargeIcon = ContextCompat.getDrawable(this, R.drawable.pay1);

                if (rechargeIcon!=null) {
                    // On the scan screen the recharge tab shows pay1 and is disabled once that
                    // drawable loads. The scan and home icons are tinted semiTransparent, and home
                    // is also disabled.
                    originalRechargeIcon = DrawableCompat.wrap(rechargeIcon);
                    ((ImageView) mobile_recharge).setImageDrawable(originalRechargeIcon);
                    mobile_recharge.setEnabled(false);
                }

            }

            //-----------------
            if (scanAndPay!=null) {
                originalscanpayIcon = DrawableCompat.wrap(originalscanpayIcon);
                DrawableCompat.setTint(originalscanpayIcon, ContextCompat.getColor(this, R.color.semiTransparent));
                ((ImageView) scanAndPay).setImageDrawable(originalscanpayIcon);

            }

            //----------------
            if (home!=null) {
                originalHomeIcon = DrawableCompat.wrap(originalHomeIcon);
                DrawableCompat.setTint(originalHomeIcon, ContextCompat.getColor(this, R.color.semiTransparent));
                ((ImageView) home).setImageDrawable(originalHomeIcon);
                home.setEnabled(false);

            }

        }else  if (activityName.equalsIgnoreCase("BhutanQRCodeActivity")){

            //-----------------
            if (scanAndPay!=null) {
                Drawable scanPayIcon = ContextCompat.getDrawable(this, R.drawable.qr_bottom_bar);

                if (scanPayIcon != null) {
                    // On this screen the scan tab shows qr_bottom_bar and is disabled, the
                    // recharge icon is tinted semiTransparent, and home is tinted colorAccent.
                    originalscanpayIcon = DrawableCompat.wrap(scanPayIcon);

                    ((ImageView) scanAndPay).setImageDrawable(originalscanpayIcon);
                    scanAndPay.setEnabled(false);
                }

            }
            if (mobile_recharge!=null) {
                originalRechargeIcon = DrawableCompat.wrap(originalRechargeIcon);
                DrawableCompat.setTint(originalRechargeIcon, ContextCompat.getColor(this, R.color.semiTransparent));
                ((ImageView) mobile_recharge).setImageDrawable(originalRechargeIcon);

            }

            //----------------
            if (home!=null) {
                originalHomeIcon = DrawableCompat.wrap(originalHomeIcon);
                DrawableCompat.setTint(originalHomeIcon, ContextCompat.getColor(this, R.color.colorAccent));
                ((ImageView) home).setImageDrawable(originalHomeIcon);

            }
        }else  if (activityName.equalsIgnoreCase("DashboardActivity")){

            if (mobile_recharge!=null) {
                // On the dashboard the recharge tab shows pay, the scan icon gets colorAccent, and
                // home is tinted semiTransparent. The home click handler already ignores taps on
                // this screen.
                Drawable rechargeIcon = ContextCompat.getDrawable(this, R.drawable.pay);

                if (rechargeIcon!=null) {
                    originalRechargeIcon = DrawableCompat.wrap(rechargeIcon);
                    ((ImageView) mobile_recharge).setImageDrawable(originalRechargeIcon);
                }

            }

            //-----------------
            if (scanAndPay!=null) {
               ((ImageView) scanAndPay).setImageDrawable(activity.getResources().getDrawable(R.drawable.qr_bottom_bar));
                DrawableCompat.setTint(originalscanpayIcon, ContextCompat.getColor(this, R.color.colorAccent));
                ((ImageView) scanAndPay).setImageDrawable(originalscanpayIcon);
                originalscanpayIcon.clearColorFilter();
            }

            //----------------
            if (home!=null) {
                originalHomeIcon = DrawableCompat.wrap(originalHomeIcon);
                DrawableCompat.setTint(originalHomeIcon, ContextCompat.getColor(this, R.color.semiTransparent));
                ((ImageView) home).setImageDrawable(originalHomeIcon);

            }
        }
        else  if (activityName.equalsIgnoreCase("Recharge_MainActivity")){

            if (mobile_recharge!=null) {
                // On the recharge screen the recharge tab shows pay1 and the scan tab shows
                // qr_bottom_bar. Home ends up showing its captured icon tinted colorAccent.
                Drawable rechargeIcon = ContextCompat.getDrawable(this, R.drawable.pay1);

                if (rechargeIcon!=null) {
                    originalRechargeIcon = DrawableCompat.wrap(rechargeIcon);
                    ((ImageView) mobile_recharge).setImageDrawable(originalRechargeIcon);
                }

            }

            //-----------------
            if (scanAndPay!=null) {
                ((ImageView) scanAndPay).setImageDrawable(activity.getResources().getDrawable(R.drawable.qr_bottom_bar));
                originalscanpayIcon.clearColorFilter();
            }

            //----------------
            if (home!=null) {
                ((ImageView) home).setImageDrawable(activity.getResources().getDrawable(R.drawable.home));
                DrawableCompat.setTint(originalHomeIcon, ContextCompat.getColor(this, R.color.colorAccent));
                ((ImageView) home).setImageDrawable(originalHomeIcon);
                originalHomeIcon.clearColorFilter();

            }
        }
        else {
            // The default for every other screen: recharge shows pay and scan shows qr_bottom_bar,
            // while home ends up showing its captured icon tinted colorAccent.
            if (mobile_recharge!=null) {
                ((ImageView) mobile_recharge).setImageDrawable(activity.getResources().getDrawable(R.drawable.pay));
                originalRechargeIcon.clearColorFilter();
            }


            //-----------------
            if (scanAndPay!=null) {
                ((ImageView) scanAndPay).setImageDrawable(activity.getResources().getDrawable(R.drawable.qr_bottom_bar));
                originalscanpayIcon.clearColorFilter();
            }

            //----------------
            if (home!=null) {
                ((ImageView) home).setImageDrawable(activity.getResources().getDrawable(R.drawable.home));
                DrawableCompat.setTint(originalHomeIcon, ContextCompat.getColor(this, R.color.colorAccent));
                ((ImageView) home).setImageDrawable(originalHomeIcon);
                originalHomeIcon.clearColorFilter();


            }
        }
        try {
            // A missing logout_header makes findViewById return null; the resulting exception is
            // printed and the other bindings stay in place.
            activity.findViewById(R.id.logout_header)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showLogoutDialog();


                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

        //-------------------------------------------------------
        try {

            // The four root ids parent, drawer_layout, parent1 and parent3 all get this handler: a
            // tap on the background hides the keyboard when isSoftKeyBoardOpen reports it up. Each
            // has its own try, since a layout may have only some of them.
            findViewById(R.id.parent).setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    if(isSoftKeyBoardOpen()) {
                        hideKeyboard(activity);
                    }
                }
            });





        }catch (Exception e){
            e.printStackTrace();

        }

        //---------------------------------------------------------


        //-------------------------------------------------------
        try {

            findViewById(R.id.drawer_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(isSoftKeyBoardOpen()) {
                        hideKeyboard(activity);
                    }
                }
            });





        }catch (Exception e){
            e.printStackTrace();

        }

        //-------------------------------------------------------
        try {
            findViewById(R.id.parent1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(isSoftKeyBoardOpen()) {
                        hideKeyboard(activity);
                    }
                }
            });





        }catch (Exception e){
            e.printStackTrace();

        }
        //-------------------------------------------------------
        try {
            findViewById(R.id.parent3).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(isSoftKeyBoardOpen()) {
                        hideKeyboard(activity);
                    }
                }
            });





        }catch (Exception e){
            e.printStackTrace();

        }
        //-------------------------------------------------------
        try {
            findViewById(R.id.MyQRScan).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the tabs above, scanning needs SignedINQR to be "true". Signed in
                    // with "true" opens the scan screen, signed in with any other value shows a
                    // toast, and not signed in shows the single-instance alert.
                    String SignedINQR = Master.readPref("SignedINQR");
                    String SignedIN = Master.readPref("SignedIN");
                    if ("true".equalsIgnoreCase(SignedIN)) {

                        if ("true".equalsIgnoreCase(SignedINQR)) {
                            Master.startAct(activity, BhutanQRCode_ScanActivity.class);
                        } else {

                                Master.showToast(activity, "You have to login first3");
                        }

                    }else{
                        showAlertdialogwithoutok("To use Scan&Pay complete your login/registration process first");

                    }
                }
            });





        }catch (Exception e){
            e.printStackTrace();

        }
        try {
            // The ATM and help entries open their screens with no sign-in check.
            findViewById(R.id.atm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseActivity.this.startActivity(new Intent(activity, ATMLocatorAct.class));
                }
            });
        }catch(Exception e){
            e.printStackTrace();
        }
        try {
            findViewById(R.id.help).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseActivity.this.startActivity(new Intent(activity, HelpAct.class));
                }
            });
        }catch(Exception e){
            e.printStackTrace();
        }

        //---------------------------------------------------------
        hideKeyboard(activity);
    }


    /**
     * Returns isAcceptingText, which reports whether the input method is serving a text editor;
     * here that is taken as the test for an open keyboard.
     */
    private boolean isSoftKeyBoardOpen() {
        try{
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // Verify if the soft keyboard is open
        return imm.isAcceptingText();
    }catch (Exception e){
    }
        // Treated as open when the input state can't be read
        return true;
    }

}
