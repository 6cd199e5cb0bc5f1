/*
 * Covers two landing-screen behaviours: the forced update when the back office publishes a
 * version, and the exit question on Back. The update test publishes a version through publish
 * before launching, so the start-up check sees it. It publishes the earlier value again in
 * finally, so later launches of the app are not stopped by the update dialog. The exit test
 * answers No with a raw touch and then signs in, showing the app is still usable.
 */
package com.quavavia.drukpay.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.quavavia.drukpay.Phone;
import com.quavavia.drukpay.R;
import com.quavavia.drukpay.Session;
import com.quavavia.drukpay.UI.Activities.Landing.LandingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import javax.net.ssl.HttpsURLConnection;

/** The version check at start, and leaving the app with Back on the landing screen. */
@RunWith(RobolectricTestRunner.class)
public class UpdateAndExitTest {

    @Test
    public void newerVersionPublishedByBankRequiresUpdate() throws Exception {
        publish("3.4");
        try {
            Phone phone = Phone.launch();
            LandingActivity landing = phone.waitFor(LandingActivity.class);
            // button1 is the positive button of a platform AlertDialog, unlike the custom dialog
            // buttons used elsewhere.
            Session.tapDialog(phone, "You must update to continue.", android.R.id.button1);
            // The newest intent the app started must open the store page for its own package, and
            // the landing screen must be finishing.
            assertEquals("market://details?id=com.quavavia.drukpay",
                    phone.otherIntents().get(phone.otherIntents().size() - 1).getDataString());
            assertTrue(landing.isFinishing());
        } finally {
            publish("3.3");
        }
    }

    @Test
    public void backOnLandingAsksToExitAndNoKeepsTheApp() {
        Phone phone = Phone.launch();
        Session.landing(phone);
        phone.back();
        phone.until("the exit question", () -> Session.dialogWith("Do you want to exit the app?") != null);
        Dialog exit = Session.dialogWith("Do you want to exit the app?");
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN at (5, 5) inside the button is sent, with no ACTION_UP, so the dialog
        // has to act on the touch-down itself.
        exit.findViewById(R.id.btn_no).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Lets the dismissal run on the main looper before the dialog's state is checked.
        phone.run(100);
        assertFalse(exit.isShowing());
        assertTrue(phone.current() instanceof LandingActivity);
        // Having stayed, the user signs in: the login screen stays open and leads to the dashboard.
        Session.signIn(phone, "200300030101", "17300301", "3030");
    }

    /** The bank's back office publishes the app's current version (CheckForUpdate compares with it). */
    private static void publish(String version) throws Exception {
        // Posts the JSON body {"Version": version}; the request fails the test unless the reply
        // contains a ResponseCode of "00".
        HttpsURLConnection c = (HttpsURLConnection) new URL(
                "https://netbanking.bank.example:7576/api/MobileBanking/BackOfficePublishVersion/").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"Version\":\"" + version + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        // An HTTP error status makes getInputStream throw an IOException, which fails the test
        // before the code check.
        String reply = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The reply itself is the assertion message, so a failure shows what the back office
        // answered.
        assertTrue(reply, reply.contains("\"ResponseCode\":\"00\""));
    }
}
