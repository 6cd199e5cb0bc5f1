package com.quavavia.drukpay.onboarding;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.quavavia.drukpay.Phone;
import com.quavavia.drukpay.R;
import com.quavavia.drukpay.Session;
import com.quavavia.drukpay.UI.Activities.DashboardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Registering this phone for an existing customer ("Sign in" on the landing screen). */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Test
    public void signInWithOtpSetsPasswordAndLogsIn() {
        Phone phone = Phone.launch();
        DashboardActivity home = Session.signIn(phone, "200110000101", "17123456", "2580");
        phone.run(1000);
        assertEquals("Karma Wangchuk", ((TextView) home.findViewById(R.id.tv_name)).getText().toString());
    }
}
