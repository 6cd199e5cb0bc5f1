/*
 * Exercises the change-password screen reached from the dashboard's drawer. The first test changes
 * the password, sees the old one refused on the login screen that follows, logs in with the new
 * one, and changes it back. The account then ends on the password every other test signs in with.
 * The second test submits five inputs the screen rejects and one the bank rejects, then checks
 * that reset empties all three fields. submit types, submits and taps the expected alert; change
 * only types and submits, leaving the outcome to its caller.
 */
package com.quavavia.drukpay.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.EditText;

import com.quavavia.drukpay.Phone;
import com.quavavia.drukpay.R;
import com.quavavia.drukpay.Session;
import com.quavavia.drukpay.UI.Activities.DashboardActivity;
import com.quavavia.drukpay.UI.Activities.Home.Password.ChangePasswordActivity;
import com.quavavia.drukpay.UI.Activities.Landing.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Changing the login password from the dashboard's drawer (Pema Choden). */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {

    private static final String ACCOUNT = "200120000201";
    private static final String MOBILE = "17654321";

    @Test
    public void newPasswordLogsInAfterTheChangeAndTheOldOneIsRefused() {
        Phone phone = Phone.launch();
        DashboardActivity home = Session.signIn(phone, ACCOUNT, MOBILE, "2468");

        change(phone, home, "2468", "8642");
        Session.tapDialog(phone, "Password changed successfully", R.id.customDialogButton);
        // After a successful change the app goes back to the login screen, so the new password has
        // to be used to log in.
        LoginActivity login = phone.waitFor(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_password)).setText("2468");
        Session.tapDialog(phone, "Invalid password", R.id.customDialogButton);
        // A refused password leaves the login screen current.
        assertEquals(login, phone.current());
        home = Session.login(phone, "8642");

        // Back to the password this test began with.
        change(phone, home, "8642", "2468");
        Session.tapDialog(phone, "Password changed successfully", R.id.customDialogButton);
        assertNotNull(Session.login(phone, "2468"));
    }

    @Test
    public void theScreensChecksAndTheBanksRefusalsShowTheirMessages() {
        Phone phone = Phone.launch();
        DashboardActivity home = Session.signIn(phone, ACCOUNT, MOBILE, "2468");
        home.findViewById(R.id.change_password).performClick();
        ChangePasswordActivity screen = phone.waitFor(ChangePasswordActivity.class);

        submit(phone, screen, "", "8642", "8642", "Old Password cannot be empty");
        // "86" has two digits, so the length check fails before the confirm field is looked at.
        submit(phone, screen, "2468", "86", "86", "New Password must be 4 digits in length");
        submit(phone, screen, "2468", "8642", "", "Confirm Password must cannot be empty");
        // Old and new are equal; all three fields are filled, so only the same-as-old rule can
        // fail.
        submit(phone, screen, "2468", "2468", "2468", "New Password can't be same as Old Password");
        submit(phone, screen, "2468", "8642", "8643", "New and Confirm Password does not match");
        // Past the screen's checks, the bank checks the old password.
        submit(phone, screen, "1111", "8642", "8642", "Old password is incorrect.");
        // The bank's refusal keeps the change screen open.
        assertEquals(screen, phone.current());

        screen.findViewById(R.id.reset).performClick();
        // The concatenation is empty only if all three fields are empty.
        assertEquals("", text(screen, R.id.et_old_password) + text(screen, R.id.et_new_password)
                + text(screen, R.id.et_confirm_password));
    }

    /**
     * Sets all three fields on every call, so earlier calls leave nothing behind and the order of
     * the calls above does not matter.
     */
    private static void submit(Phone phone, ChangePasswordActivity screen, String old, String neu, String confirm,
            String message) {
        ((EditText) screen.findViewById(R.id.et_old_password)).setText(old);
        ((EditText) screen.findViewById(R.id.et_new_password)).setText(neu);
        ((EditText) screen.findViewById(R.id.et_confirm_password)).setText(confirm);
        screen.findViewById(R.id.submit).performClick();
        Session.tapDialog(phone, message, R.id.customDialogButton);
    }

    private static String text(ChangePasswordActivity screen, int id) {
        return ((EditText) screen.findViewById(id)).getText().toString();
    }

    /**
     * Puts the new password in both the new and the confirm field, so the match check passes; the
     * caller waits for the result alert.
     */
    private static void change(Phone phone, DashboardActivity home, String old, String neu) {
        home.findViewById(R.id.change_password).performClick();
        ChangePasswordActivity screen = phone.waitFor(ChangePasswordActivity.class);
        ((EditText) screen.findViewById(R.id.et_old_password)).setText(old);
        ((EditText) screen.findViewById(R.id.et_new_password)).setText(neu);
        ((EditText) screen.findViewById(R.id.et_confirm_password)).setText(neu);
        screen.findViewById(R.id.submit).performClick();
    }
}
