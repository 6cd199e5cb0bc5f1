/*
 * Opens the terms screen from the sign-up screen and checks that the text loaded from the bank
 * starts with the heading and holds the sentence about keeping the password and TPIN secret. It
 * reaches sign-up without Session's helpers, waiting on the landing button itself.
 */
package com.quavavia.drukpay.profile;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.quavavia.drukpay.Phone;
import com.quavavia.drukpay.R;
import com.quavavia.drukpay.UI.Activities.Landing.LandingActivity;
import com.quavavia.drukpay.UI.Activities.Landing.SignUpActivity;
import com.quavavia.drukpay.UI.Activities.Landing.TermsAndCondition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The terms and conditions, opened from the sign-up screen, as the bank holds them. */
@RunWith(RobolectricTestRunner.class)
public class TermsTest {

    @Test
    public void signUpLinkShowsTheBanksTerms() {
        Phone phone = Phone.launch();
        LandingActivity landing = phone.waitFor(LandingActivity.class);
        // The button gets its listener after the landing screen starts; a click before that would
        // do nothing.
        phone.until("sign up button", landing.findViewById(R.id.btn_sign_up)::hasOnClickListeners);
        landing.findViewById(R.id.btn_sign_up).performClick();
        phone.waitFor(SignUpActivity.class).findViewById(R.id.termsandcondition).performClick();
        TextView text = phone.waitFor(TermsAndCondition.class).findViewById(R.id.terms_condition_text);
        // The terms come from the bank, so the view is empty until they arrive.
        phone.until("the terms", () -> text.getText().length() > 0);
        // The bank's HTML, shown as text.
        String shown = text.getText().toString();
        assertTrue(shown, shown.startsWith("Terms and Conditions"));
        assertTrue(shown, shown.contains("Keep your password and TPIN secret. The bank never asks for them."));
    }
}
