package com.quavavia.drukpay;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quavavia.drukpay.UI.Activities.DashboardActivity;
import com.quavavia.drukpay.UI.Activities.Landing.LandingActivity;
import com.quavavia.drukpay.UI.Activities.Landing.LoginActivity;
import com.quavavia.drukpay.UI.Activities.Landing.SetPasswordActivity;
import com.quavavia.drukpay.UI.Activities.Landing.SignInActivity;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.OTPActivity_SignIn_SignUp;

import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

/**
 * Signs this phone in through the app's own screens, against the stand-in bank:
 * <pre>
 *   Phone phone = Phone.launch();
 *   DashboardActivity home = Session.signIn(phone, "200110000101", "17123456", "1234");
 * </pre>
 * signIn registers the phone for any customer the bank has registered for mobile banking (landing
 * "Sign in" → account and mobile → OTP from the bank's SMS log → new 4-digit password → login) and
 * returns the dashboard; the password it sets becomes the customer's login password. login types
 * the password on the login screen of a phone already signed in. The other helpers read the SMS
 * log and tap a dialog's button.
 */
public final class Session {

    private Session() {
    }

    /** From Phone.launch(): landing → sign in → OTP → set password → login; returns the dashboard. */
    public static DashboardActivity signIn(Phone phone, String account, String mobile, String password) {
        LandingActivity landing = phone.waitFor(LandingActivity.class);
        View signIn = landing.findViewById(R.id.btn_sign_in);
        phone.until("sign in button", signIn::hasOnClickListeners);
        signIn.performClick();
        SignInActivity screen = phone.waitFor(SignInActivity.class);
        ((EditText) screen.findViewById(R.id.ac_no)).setText(account);
        ((EditText) screen.findViewById(R.id.mobile_no)).setText(mobile);
        int sms = smsCount();
        screen.findViewById(R.id.proceed).performClick();
        OTPActivity_SignIn_SignUp otpScreen = phone.waitFor(OTPActivity_SignIn_SignUp.class);
        String otp = otp(phone, mobile, sms);
        ((EditText) otpScreen.findViewById(R.id.otp)).setText(otp);
        tapDialog(phone, "OTP Verified Successfully", R.id.customDialogButton);
        setPassword(phone, password);
        return login(phone, password);
    }

    /** On the set-password screen: types the password twice, submits, and confirms the bank's answer. */
    public static void setPassword(Phone phone, String password) {
        SetPasswordActivity set = phone.waitFor(SetPasswordActivity.class);
        ((EditText) set.findViewById(R.id.enter_password)).setText(password);
        ((EditText) set.findViewById(R.id.confirm_password)).setText(password);
        set.findViewById(R.id.submit).performClick();
        tapDialog(phone, "Process Completed Successfully", R.id.customDialogButton);
    }

    /** On the login screen: types the 4-digit password (the screen submits it) and returns the dashboard. */
    public static DashboardActivity login(Phone phone, String password) {
        phone.waitFor(LoginActivity.class);
        // The screen first asks the bank whether the app is current and, on the answer, opens itself
        // again (clearing what is above it): a user types the password after that, not before.
        phone.run(1000);
        LoginActivity login = phone.waitFor(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        return phone.waitFor(DashboardActivity.class);
    }

    /** The number of messages in the bank's SMS log so far (a mark for otp and sms). */
    public static int smsCount() {
        return smsLines().size();
    }

    /** The first message to the mobile after the mark (smsCount()), waiting for it. */
    public static String sms(Phone phone, String mobile, int mark) {
        String[] found = new String[1];
        phone.until("an SMS to " + mobile, () -> {
            List<String> lines = smsLines();
            for (int i = mark; i < lines.size(); i++) {
                if (lines.get(i).startsWith(mobile + " ")) {
                    found[0] = lines.get(i).substring(mobile.length() + 1);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The 6-digit OTP the bank sent to the mobile after the mark. */
    public static String otp(Phone phone, String mobile, int mark) {
        return sms(phone, mobile, mark).replaceAll("^(\\d{6}) is your OTP.*$", "$1");
    }

    /** Waits for a showing dialog that shows the text, taps its view buttonId and returns the dialog. */
    public static Dialog tapDialog(Phone phone, String text, int buttonId) {
        Dialog[] found = new Dialog[1];
        phone.until("a dialog saying \"" + text + "\"", () -> {
            found[0] = dialogWith(text);
            return found[0] != null;
        });
        found[0].findViewById(buttonId).performClick();
        phone.run(100);
        return found[0];
    }

    /** The latest showing dialog that shows the text, or null. */
    public static Dialog dialogWith(String text) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog d = dialogs.get(i);
            if (d.isShowing() && d.getWindow() != null && shows(d.getWindow().getDecorView(), text)) {
                return d;
            }
        }
        return null;
    }

    private static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (shows(g.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static List<String> smsLines() {
        try {
            return Files.readAllLines(Path.of(System.getProperty("standin.log")), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new AssertionError("The stand-in's SMS log cannot be read", e);
        }
    }
}
