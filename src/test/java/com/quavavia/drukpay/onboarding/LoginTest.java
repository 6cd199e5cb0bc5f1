/*
 * Logs a customer in by password and by fingerprint, and logs out from the drawer and after idle
 * time, checking the dialogs and toasts along each path. Each test launches its own phone and
 * reaches the login screen or the dashboard through Session. The logout helper is shared by two
 * tests: it opens the drawer, confirms and waits for the login screen. The fingerprint test sets
 * up the shadowed sensor, the permission and a secure keyguard on the application before the
 * launch.
 */
package com.quavavia.drukpay.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.KeyguardManager;
import android.hardware.fingerprint.FingerprintManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quavavia.drukpay.Phone;
import com.quavavia.drukpay.R;
import com.quavavia.drukpay.Session;
import com.quavavia.drukpay.UI.Activities.DashboardActivity;
import com.quavavia.drukpay.UI.Activities.Landing.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

/** Logging in with the password or a fingerprint, and logging out (Tshering Yangki, 100301). */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private static final String ACCOUNT = "200300030101";
    private static final String MOBILE = "17300301";

    @Test
    public void passwordLoginOpensDashboardAndWrongPasswordIsRefused() {
        Phone phone = Phone.launch();
        LoginActivity login = Session.register(phone, ACCOUNT, MOBILE, "3030");
        EditText pin = login.findViewById(R.id.et_password);
        // Typing four digits is enough to submit without a click: the wrong password's dialog
        // follows and the field is cleared for the next try.
        pin.setText("3033");
        Session.tapDialog(phone, "Invalid password. Please try again.", R.id.customDialogButton);
        assertEquals("", pin.getText().toString());
        DashboardActivity home = Session.login(phone, "3030");
        // A second of the clock runs so that the dashboard can fill in the customer's name.
        phone.run(1000);
        assertEquals("Tshering Yangki", ((TextView) home.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void logoutFromDrawerAndAfterIdleTime() {
        Phone phone = Phone.launch();
        DashboardActivity home = Session.signIn(phone, ACCOUNT, MOBILE, "3030");
        logout(phone, home);
        // The dashboard is gone: Back on the login screen offers to exit the app.
        phone.back();
        // btn_no declines the exit, so the login screen stays current.
        Session.tapDialog(phone, "Do you want to exit the app?", R.id.btn_no);
        assertTrue(phone.current() instanceof LoginActivity);

        Session.login(phone, "3030");
        // After 152 s with no input, the session ends back on the login screen with a Session
        // timeout toast.
        phone.run(152_000);
        phone.waitFor(LoginActivity.class);
        assertTrue(ShadowToast.showedToast("Session timeout"));
    }

    @Test
    public void fingerprintLoginOnceEnabledInDrawer() {
        Application app = RuntimeEnvironment.getApplication();
        // The permission, detected hardware, one enrolled fingerprint and a secure keyguard are
        // all set before Phone.launch, so the app sees a usable sensor from its start.
        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        ShadowFingerprintManager sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);

        Phone phone = Phone.launch();
        DashboardActivity home = Session.signIn(phone, ACCOUNT, MOBILE, "3030");
        home.findViewById(R.id.btn_drawer).performClick();
        // The drawer switch asks for confirmation before enabling the option.
        home.findViewById(R.id.drawer_switch).performClick();
        Session.tapDialog(phone, "Do you want to enable fingerprint login?", R.id.btn_yes);
        assertNotNull(Session.dialogWith("Touch the fingerprint sensor"));
        // Once the touch prompt is shown, the shadow reports a successful authentication.
        sensor.authenticationSucceeds();
        // Half a second lets the success be handled before logging out.
        phone.run(500);
        logout(phone, home);

        LoginActivity login = phone.waitFor(LoginActivity.class);
        View finger = login.findViewById(R.id.btn_login_finger_print);
        // The enabled setting outlasts logout, so the login screen shows the fingerprint button.
        assertEquals(View.VISIBLE, finger.getVisibility());
        finger.performClick();
        sensor.authenticationSucceeds();
        phone.waitFor(DashboardActivity.class);
    }

    private static void logout(Phone phone, DashboardActivity home) {
        home.findViewById(R.id.btn_drawer).performClick();
        home.findViewById(R.id.logout_navigation).performClick();
        Session.tapDialog(phone, "Do you want to logout?", R.id.btn_yes);
        // Callers continue from the login screen, since this helper returns only once that screen
        // is current.
        phone.waitFor(LoginActivity.class);
    }
}
