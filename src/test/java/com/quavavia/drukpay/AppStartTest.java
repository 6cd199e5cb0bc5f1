package com.quavavia.drukpay;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.quavavia.drukpay.UI.Activities.Landing.LandingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: the launcher's splash screen gets its key from the bank and moves on. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void splashGetsKeyAndOpensLandingScreen() {
        Phone phone = Phone.launch();
        Activity reached = phone.waitFor(LandingActivity.class);
        // The bank says the version is current: the landing screen stays on top, not re-created.
        phone.run(3000);
        assertEquals(reached, phone.current());
        System.out.println("Reached screen: " + reached.getClass().getSimpleName());
    }
}
