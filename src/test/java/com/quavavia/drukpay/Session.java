package com.quavavia.drukpay;

import android.app.Dialog;
import android.content.Intent;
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
 * signIn (from the start of a phone not yet signed in, as each test's phone is) registers the phone
 * for any customer the bank has registered for mobile banking (landing
 * "Sign in" → account and mobile → OTP from the bank's SMS log → new 4-digit password → login) and
 * returns the dashboard; the password it sets becomes the customer's login password. register stops
 * at the login screen; login types the password there. The other helpers read the SMS
 * log, tap a dialog's button and pick a date in the app's date picker.
 */
public final class Session {

    private Session() {
    }

    /** From Phone.launch(): landing → sign in → OTP → set password → login; returns the dashboard. */
    public static DashboardActivity signIn(Phone phone, String account, String mobile, String password) {
        register(phone, account, mobile, password);
        return login(phone, password);
    }

    /** signIn's steps up to the login screen, which it returns. */
    public static LoginActivity register(Phone phone, String account, String mobile, String password) {
        landing(phone).findViewById(R.id.btn_sign_in).performClick();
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
        return versionChecked(phone, LoginActivity.class);
    }

    /**
     * The landing screen once it is ready for a tap: the bank has answered its version check (the
     * screen then starts itself again, clearing any screen above it) and its buttons listen.
     */
    public static LandingActivity landing(Phone phone) {
        LandingActivity landing = versionChecked(phone, LandingActivity.class);
        phone.until("the landing screen's buttons", landing.findViewById(R.id.btn_sign_up)::hasOnClickListeners);
        return landing;
    }

    /**
     * Waits for the screen (landing or login) until the bank has answered the version check it
     * sends when created: on a current version the screen starts itself again (NEW_TASK|CLEAR_TOP),
     * so that intent is the latest one for it.
     */
    private static <T extends android.app.Activity> T versionChecked(Phone phone, Class<T> screen) {
        phone.waitFor(screen);
        phone.until(screen.getSimpleName() + "'s version check", () -> {
            List<Intent> started = phone.started();
            for (int i = started.size() - 1; i >= 0; i--) {
                Intent it = started.get(i);
                if (it.getComponent() != null && it.getComponent().getClassName().equals(screen.getName())) {
                    return it.getFlags() == (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
            }
            return false;
        });
        return phone.waitFor(screen);
    }

    /** On the set-password screen: types the password twice, submits, and confirms the bank's answer. */
    public static void setPassword(Phone phone, String password) {
        SetPasswordActivity set = phone.waitFor(SetPasswordActivity.class);
        ((EditText) set.findViewById(R.id.enter_password)).setText(password);
        ((EditText) set.findViewById(R.id.confirm_password)).setText(password);
        set.findViewById(R.id.submit).performClick();
        tapDialog(phone, "Process Completed Successfully", R.id.customDialogButton);
    }

    /**
     * On the login screen, once its version check is answered: types the 4-digit password (the
     * screen submits it) and returns the dashboard.
     */
    public static DashboardActivity login(Phone phone, String password) {
        LoginActivity login = versionChecked(phone, LoginActivity.class);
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

    /**
     * Picks a date in the app's date picker (the material date picker dialog that a click on the
     * field opens): the day is tapped in its calendar, then OK. Month is 1..12.
     */
    public static void pickDate(Phone phone, View field, int year, int month, int day) {
        field.performClick();
        androidx.fragment.app.FragmentManager fm =
                ((androidx.fragment.app.FragmentActivity) phone.current()).getSupportFragmentManager();
        phone.until("the date picker", () -> fm.findFragmentByTag("Datepickerdialog") != null
                && ((androidx.fragment.app.DialogFragment) fm.findFragmentByTag("Datepickerdialog")).getDialog() != null);
        com.wdullaer.materialdatetimepicker.date.DatePickerDialog picker =
                (com.wdullaer.materialdatetimepicker.date.DatePickerDialog) fm.findFragmentByTag("Datepickerdialog");
        picker.onDayOfMonthSelected(year, month - 1, day);
        picker.getDialog().findViewById(R.id.mdtp_ok).performClick();
        phone.run(100);
    }

    /**
     * Waits for a showing dialog that shows the text and taps its view buttonId; as the user must,
     * also taps the same button of any other dialog still showing that text (a refusal of a request
     * sent without a screen is alerted twice). Returns the first dialog.
     */
    public static Dialog tapDialog(Phone phone, String text, int buttonId) {
        Dialog[] found = new Dialog[1];
        phone.until("a dialog saying \"" + text + "\"", () -> {
            found[0] = dialogWith(text);
            return found[0] != null;
        });
        Dialog d = found[0];
        while (d != null) {
            d.findViewById(buttonId).performClick();
            phone.run(100);
            Dialog next = dialogWith(text);
            d = next == d ? null : next;
        }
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
