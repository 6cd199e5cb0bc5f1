/*
 * Registers this phone for an existing customer by account number, mobile number, OTP and a new
 * password, checking each refusal on the way. The refusals test first shows that a raw touch on
 * the sign-in button opens a single screen. It then walks the sign-in form, the OTP screen and the
 * password screen, fixing one field at a time so that each check is reached in order.
 */
package com.quavavia.drukpay.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quavavia.drukpay.Phone;
import com.quavavia.drukpay.R;
import com.quavavia.drukpay.Session;
import com.quavavia.drukpay.UI.Activities.DashboardActivity;
import com.quavavia.drukpay.UI.Activities.Landing.LandingActivity;
import com.quavavia.drukpay.UI.Activities.Landing.SetPasswordActivity;
import com.quavavia.drukpay.UI.Activities.Landing.SignInActivity;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.OTPActivity_SignIn_SignUp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Registering this phone for an existing customer ("Sign in" on the landing screen). */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Test
    public void signInWithOtpSetsPasswordAndLogsIn() {
        Phone phone = Phone.launch();
        // signIn runs the whole registration with password 2580 and returns the dashboard.
        DashboardActivity home = Session.signIn(phone, "200110000101", "17123456", "2580");
        // A second of the clock lets the dashboard fill in the customer's name.
        phone.run(1000);
        assertEquals("Karma Wangchuk", ((TextView) home.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void signInRefusesWhatTheAppAndTheBankCheck() {
        Phone phone = Phone.launch();
        View button = Session.landing(phone).findViewById(R.id.btn_sign_in);
        // A tap (touch down, touch up) opens one sign-in screen: Back returns to the landing screen.
        touch(button, MotionEvent.ACTION_DOWN);
        touch(button, MotionEvent.ACTION_UP);
        phone.waitFor(SignInActivity.class);
        phone.back();
        // 200 ms let Back finish, so that the landing screen is current again.
        phone.run(200);
        assertTrue(phone.current() instanceof LandingActivity);
        button.performClick();
        SignInActivity screen = phone.waitFor(SignInActivity.class);
        EditText account = screen.findViewById(R.id.ac_no);
        EditText mobile = screen.findViewById(R.id.mobile_no);
        View proceed = screen.findViewById(R.id.proceed);

        // An empty account number is answered by a dialog carrying the app's own message resource.
        proceed.performClick();
        alert(phone, screen.getString(R.string.msg_ac_no_empty));
        account.setText("200110000101");
        // Seven digits, one short of the required eight.
        mobile.setText("1712345");
        proceed.performClick();
        alert(phone, "Mobile number must be 8 digits in length");
        mobile.setText("27123456");
        proceed.performClick();
        // Eight digits starting with 2 are refused by a toast, not a dialog, so the latest toast
        // is read instead of tapping a button.
        assertEquals("Mobile number must start with 1 or 7", ShadowToast.getTextOfLatestToast());
        // Pema's number is not the one registered with Karma's account.
        mobile.setText("17654321");
        proceed.performClick();
        alert(phone, "The mobile number is not registered with this account.");

        mobile.setText("17123456");
        // Counted before proceed, so the OTP is the message at this mark.
        int mark = Session.smsCount();
        proceed.performClick();
        EditText otp = phone.waitFor(OTPActivity_SignIn_SignUp.class).findViewById(R.id.otp);
        String sent = Session.otp(phone, "17123456", mark);
        // Adds one and wraps within six digits, so the typed code always differs from the one
        // sent, e.g. 000999 becomes 001000 and 999999 becomes 000000.
        otp.setText(String.format("%06d", (Integer.parseInt(sent) + 1) % 1000000));
        alert(phone, "Invalid OTP. Please enter the OTP sent to your mobile number.");
        // The right OTP is verified as soon as it is typed.
        otp.setText(sent);
        alert(phone, "OTP Verified Successfully");

        SetPasswordActivity set = phone.waitFor(SetPasswordActivity.class);
        EditText password = set.findViewById(R.id.enter_password);
        EditText confirm = set.findViewById(R.id.confirm_password);
        // Two digits fail the 4-digit length check before the confirmation is compared.
        password.setText("12");
        set.findViewById(R.id.submit).performClick();
        alert(phone, "Password length must be 4 digits");
        password.setText("1357");
        // 1375 swaps two digits of 1357, so both lengths pass and only the comparison fails.
        confirm.setText("1375");
        set.findViewById(R.id.submit).performClick();
        alert(phone, "New password and Confirm password do not match");
    }

    private static void alert(Phone phone, String message) {
        Session.tapDialog(phone, message, R.id.customDialogButton);
    }

    private static void touch(View v, int action) {
        // Down time and event time are both the current uptime; (5, 5) lies inside the view, and
        // meta state is 0.
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, 5, 5, 0);
        v.dispatchTouchEvent(e);
        // Returns the event to the pool once it has been dispatched straight to the view.
        e.recycle();
    }
}
