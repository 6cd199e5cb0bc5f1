/*
 * Drives sign-up end to end under Robolectric, with Phone running the app and Session reaching the
 * bank's back end, its SMS and its dialogs. The first test fills the form, reads the OTP from the
 * SMS that follows a recorded message count, sets a password, checks the welcome SMS and logs in.
 * The second test clicks Continue again and again, adding one input each time, so each click
 * brings out the next check's message. The last click gets the bank's refusal of a date of birth
 * that does not match. openSignUp and alert are the steps both tests share.
 */
package com.quavavia.drukpay.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quavavia.drukpay.Phone;
import com.quavavia.drukpay.R;
import com.quavavia.drukpay.Session;
import com.quavavia.drukpay.UI.Activities.DashboardActivity;
import com.quavavia.drukpay.UI.Activities.Landing.SignUpActivity;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.OTPActivity_SignIn_SignUp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Signing up a customer not yet registered for mobile banking (Sonam Dorji, 100003). */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    /**
     * Account typed into the form; the bank looks the customer up by it.
     */
    private static final String ACCOUNT = "200130000301";
    private static final String MOBILE = "77112233";

    @Test
    public void signUpRegistersCustomerAndLogsIn() {
        Phone phone = Phone.launch();
        SignUpActivity screen = openSignUp(phone);
        ((EditText) screen.findViewById(R.id.ac_no)).setText(ACCOUNT);
        ((EditText) screen.findViewById(R.id.citizen_card_no)).setText("10805004455");
        Session.pickDate(phone, screen.findViewById(R.id.dob), 1978, 11, 21);
        screen.findViewById(R.id.termNCondCheckbox).performClick();
        // Taken before Continue sends the OTP, and passed to Session.otp as the point after which
        // the OTP SMS to MOBILE is read.
        int mark = Session.smsCount();
        screen.findViewById(R.id.continuex).performClick();
        EditText otp = phone.waitFor(OTPActivity_SignIn_SignUp.class).findViewById(R.id.otp);
        otp.setText(Session.otp(phone, MOBILE, mark));
        Session.tapDialog(phone, "OTP Verified Successfully", R.id.customDialogButton);
        // A second mark, taken before the password is set, so the SMS read below is the one sent
        // after the profile was made.
        int welcome = Session.smsCount();
        Session.setPassword(phone, "4455");
        // The bank made the profile and sent its user ID and TPIN.
        assertTrue(Session.sms(phone, MOBILE, welcome).matches("Welcome to mobile banking. Your user ID is sonam03 and your TPIN is \\d{4}\\..*"));
        DashboardActivity home = Session.login(phone, "4455");
        // Gives the dashboard a second of looper time to load the customer's name before it is
        // read.
        phone.run(1000);
        assertEquals("Sonam Dorji", ((TextView) home.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void signUpRefusesWhatTheAppAndTheBankCheck() {
        Phone phone = Phone.launch();
        SignUpActivity screen = openSignUp(phone);
        EditText citizenId = screen.findViewById(R.id.citizen_card_no);
        View next = screen.findViewById(R.id.continuex);
        next.setEnabled(true);   // the terms box enables it; the screen checks the box again
        // With every field empty, the first check to fail is the account number's.
        next.performClick();
        alert(phone, "Enter Valid Account Number");
        ((EditText) screen.findViewById(R.id.ac_no)).setText(ACCOUNT);
        next.performClick();
        alert(phone, "Citizen id cannot be empty");
        citizenId.setText("108");
        next.performClick();
        // A three-digit ID gets past the empty check, but the terms box is checked before the ID's
        // length, so that message comes first.
        alert(phone, "Please accept Terms and Conditions");
        screen.findViewById(R.id.termNCondCheckbox).performClick();
        next.performClick();
        // The length message is a toast, not a dialog, so it is read through ShadowToast rather
        // than tapped.
        assertEquals("Citizenship ID Must be At least 4 digits in length", ShadowToast.getTextOfLatestToast());
        // The date of birth typed is sent, and the bank compares it with its records.
        citizenId.setText("10805004455");
        Session.pickDate(phone, screen.findViewById(R.id.dob), 1984, 1, 1);
        next.performClick();
        // All fields now pass the screen's checks, so this alert is the bank's answer to the
        // request.
        alert(phone, "The details entered do not match our records.");
    }

    /**
     * Taps sign-up on the landing screen that Session.landing returns and waits for the form to
     * become current.
     */
    private static SignUpActivity openSignUp(Phone phone) {
        Session.landing(phone).findViewById(R.id.btn_sign_up).performClick();
        return phone.waitFor(SignUpActivity.class);
    }

    private static void alert(Phone phone, String message) {
        Session.tapDialog(phone, message, R.id.customDialogButton);
    }
}
