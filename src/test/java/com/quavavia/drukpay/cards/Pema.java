package com.quavavia.drukpay.cards;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.quavavia.drukpay.Phone;
import com.quavavia.drukpay.R;
import com.quavavia.drukpay.Session;
import com.quavavia.drukpay.UI.Activities.DashboardActivity;
import com.quavavia.drukpay.UI.Activities.Landing.LandingActivity;
import com.quavavia.drukpay.UI.Activities.Landing.LoginActivity;
import com.quavavia.drukpay.UI.Activities.Landing.SignInActivity;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.OTPActivity_SignIn_SignUp;

import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/**
 * Session.signIn for Pema Choden (200120000201, 17654321), waiting where the app restarts a screen:
 * the landing and the login screen each start themselves again (CLEAR_TOP) when the bank answers
 * their update check, which drops a sign-in screen opened before, or the dashboard when the answer
 * comes after the login. Both are singleTop, so it waits until the screen has come to the front a
 * second time.
 */
final class Pema {

    static final String ACCOUNT = "200120000201";
    static final String MOBILE = "17654321";
    private static final Map<Class<?>, Integer> resumed = new HashMap<>();

    private Pema() {
    }

    /** Phone.launch(), counting how often each screen comes to the front. */
    static Phone launch() {
        resumed.clear();
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) { }
            @Override public void onActivityStarted(Activity a) { }
            @Override public void onActivityResumed(Activity a) { resumed.merge(a.getClass(), 1, Integer::sum); }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivityStopped(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            @Override public void onActivityDestroyed(Activity a) { }
        });
        return Phone.launch();
    }

    private static void restarted(Phone phone, Class<? extends Activity> screen) {
        phone.until(screen.getSimpleName() + " started again", () -> resumed.getOrDefault(screen, 0) >= 2);
        phone.run(200);
    }

    static DashboardActivity signIn(Phone phone) {
        restarted(phone, LandingActivity.class);
        View signIn = phone.waitFor(LandingActivity.class).findViewById(R.id.btn_sign_in);
        phone.until("sign in button", signIn::hasOnClickListeners);
        signIn.performClick();
        SignInActivity screen = phone.waitFor(SignInActivity.class);
        ((EditText) screen.findViewById(R.id.ac_no)).setText(ACCOUNT);
        ((EditText) screen.findViewById(R.id.mobile_no)).setText(MOBILE);
        int sms = Session.smsCount();
        screen.findViewById(R.id.proceed).performClick();
        OTPActivity_SignIn_SignUp otp = phone.waitFor(OTPActivity_SignIn_SignUp.class);
        ((EditText) otp.findViewById(R.id.otp)).setText(Session.otp(phone, MOBILE, sms));
        Session.tapDialog(phone, "OTP Verified Successfully", R.id.customDialogButton);
        Session.setPassword(phone, "2468");
        restarted(phone, LoginActivity.class);
        return Session.login(phone, "2468");
    }
}
