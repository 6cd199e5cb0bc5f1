/*
 * Resets a forgotten password and a forgotten TPIN through an ID check and an OTP, requests a
 * forgotten user ID, and checks the refusals on these screens. Both reset flows use askOtp: it
 * waits in idTypes for the five ID types, picks one by position, types the number, submits, and
 * returns the SMS count taken just before. otp then reads the OTP sent at that count and types it
 * in. Later messages in the same flow are read at counts after that mark.
 */
package com.quavavia.drukpay.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.Spinner;

import com.quavavia.drukpay.Phone;
import com.quavavia.drukpay.R;
import com.quavavia.drukpay.Session;
import com.quavavia.drukpay.UI.Activities.DashboardActivity;
import com.quavavia.drukpay.UI.Activities.Home.Mpin.ChangeMpinActivity;
import com.quavavia.drukpay.UI.Activities.Landing.LoginActivity;
import com.quavavia.drukpay.UI.Activities.Landing.RequestAdditionalInputAct;
import com.quavavia.drukpay.UI.Activities.Landing.RequestUserIdActivity;
import com.quavavia.drukpay.UI.Activities.Landing.SignInActivity;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.OTPActivity_SignIn_SignUp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Forgotten password, TPIN and user ID (Tshering Yangki, 100301: CID 11302008899, passport P0301234). */
@RunWith(RobolectricTestRunner.class)
public class ResetTest {

    private static final String ACCOUNT = "200300030101";
    private static final String MOBILE = "17300301";

    @Test
    public void forgotPasswordByPassportSetsNewPassword() {
        Phone phone = Phone.launch();
        LoginActivity login = Session.register(phone, ACCOUNT, MOBILE, "3030");
        login.findViewById(R.id.btn_forgot_password).performClick();
        // Position 2 is used with the passport number here; position 1 is used with the citizen ID
        // in the TPIN test.
        int mark = askOtp(phone, 2, "P0301234");
        otp(phone, mark);
        // setPassword sets 6060, after which the login screen follows.
        Session.setPassword(phone, "6060");
        EditText pin = phone.waitFor(LoginActivity.class).findViewById(R.id.et_password);
        // The old password 3030 is refused now, and only 6060 logs in.
        pin.setText("3030");
        Session.tapDialog(phone, "Invalid password. Please try again.", R.id.customDialogButton);
        Session.login(phone, "6060");
    }

    @Test
    public void forgotTpinSendsNewTpinAndOldOneIsRefused() {
        Phone phone = Phone.launch();
        DashboardActivity home = Session.signIn(phone, ACCOUNT, MOBILE, "3030");
        home.findViewById(R.id.btn_drawer).performClick();
        home.findViewById(R.id.forgot_tpin).performClick();
        int mark = askOtp(phone, 1, "11302008899");
        otp(phone, mark);
        Session.tapDialog(phone, "Your TPIN has been reset successfully", R.id.btn_yes);
        // The OTP was the message at mark, so the new TPIN arrives as the next message, at mark +
        // 1.
        String sms = Session.sms(phone, MOBILE, mark + 1);
        assertTrue(sms, sms.matches("Your new mobile banking TPIN is \\d{4}\\..*"));
        // "Your new mobile banking TPIN is " has 32 characters, so indexes 32 to 35 hold the four
        // digits the regex matched.
        String tpin = sms.substring(32, 36);

        home = phone.waitFor(DashboardActivity.class);
        home.findViewById(R.id.btn_drawer).performClick();
        home.findViewById(R.id.change_tpin).performClick();
        ChangeMpinActivity change = phone.waitFor(ChangeMpinActivity.class);
        String old = tpin.equals("3131") ? "1313" : "3131";   // the seed's TPIN, or one the bank cannot have set
        // The old TPIN must be refused after the reset.
        changeTpin(change, old, "2468");
        Session.tapDialog(phone, "Incorrect TPIN. Please try again.", R.id.customDialogButton);
        // Only the TPIN from the SMS is accepted as the old one.
        changeTpin(change, tpin, "2468");
        Session.tapDialog(phone, "TPIN changed successfully.", R.id.customDialogButton);
    }

    @Test
    public void requestUserIdFromSignInScreen() {
        Phone phone = Phone.launch();
        Session.landing(phone).findViewById(R.id.btn_sign_in).performClick();
        phone.waitFor(SignInActivity.class).findViewById(R.id.request_user_id).performClick();
        RequestUserIdActivity screen = phone.waitFor(RequestUserIdActivity.class);
        ((EditText) screen.findViewById(R.id.mobile_no)).setText(ACCOUNT);
        ((EditText) screen.findViewById(R.id.citizen_card_no)).setText("11302008899");
        // This birth date matches the record; the refusal test uses day 21 instead.
        Session.pickDate(phone, screen.findViewById(R.id.dob), 1987, 8, 12);
        // Counted before proceed, so the message at this mark is the user ID SMS.
        int mark = Session.smsCount();
        screen.findViewById(R.id.proceed).performClick();
        assertEquals("Your mobile banking user ID is yangki31.", Session.sms(phone, MOBILE, mark));
        // The success toast is looked up by its string resource and may appear after the SMS.
        phone.until("the success message", () -> ShadowToast.showedToast(screen.getString(R.string.request_user_id_success)));
    }

    @Test
    public void resetScreensRefuseWhatTheAppAndTheBankCheck() {
        Phone phone = Phone.launch();
        Session.landing(phone).findViewById(R.id.btn_sign_in).performClick();
        phone.waitFor(SignInActivity.class).findViewById(R.id.request_user_id).performClick();
        RequestUserIdActivity request = phone.waitFor(RequestUserIdActivity.class);
        // With the form empty, the app's own toast answers before anything reaches the bank.
        request.findViewById(R.id.proceed).performClick();
        assertEquals("All fields are mandatory", ShadowToast.getTextOfLatestToast());
        ((EditText) request.findViewById(R.id.mobile_no)).setText(ACCOUNT);
        ((EditText) request.findViewById(R.id.citizen_card_no)).setText("11302008899");
        Session.pickDate(phone, request.findViewById(R.id.dob), 1987, 8, 21);
        // Because the birth day differs from the record, the bank answers with a mismatch dialog.
        request.findViewById(R.id.proceed).performClick();
        alert(phone, "The details entered do not match our records.");
        // Two Backs close the request screen and the sign-in screen before registering.
        phone.back();
        phone.back();

        LoginActivity login = Session.register(phone, ACCOUNT, MOBILE, "3030");
        login.findViewById(R.id.btn_forgot_password).performClick();
        RequestAdditionalInputAct screen = idTypes(phone);
        // Submitting with no ID type chosen.
        screen.findViewById(R.id.submit).performClick();
        alert(phone, "Please select details used during sign up process");
        ((Spinner) screen.findViewById(R.id.spinner_select_sub_type)).setSelection(1);
        // 2.1 s of the clock pass between submits on this screen, and again below.
        phone.run(2100);
        screen.findViewById(R.id.submit).performClick();
        alert(phone, "Please Enter CID/Passport/License No./Work Permit");
        ((EditText) screen.findViewById(R.id.citizen_card_no)).setText("P0301234");   // a passport number as citizen ID
        phone.run(2100);
        screen.findViewById(R.id.submit).performClick();
        alert(phone, "The details entered do not match our records.");
    }

    /** On the forgot password/TPIN screen: picks the ID type, types the number, submits; returns the SMS mark. */
    private static int askOtp(Phone phone, int idType, String number) {
        RequestAdditionalInputAct screen = idTypes(phone);
        ((Spinner) screen.findViewById(R.id.spinner_select_sub_type)).setSelection(idType);
        // 100 ms run after the selection and before the number is typed.
        phone.run(100);
        ((EditText) screen.findViewById(R.id.citizen_card_no)).setText(number);
        // Counted before submit; the OTP is the message at this mark, and the caller hands the
        // mark to otp.
        int mark = Session.smsCount();
        screen.findViewById(R.id.submit).performClick();
        return mark;
    }

    private static RequestAdditionalInputAct idTypes(Phone phone) {
        RequestAdditionalInputAct screen = phone.waitFor(RequestAdditionalInputAct.class);
        Spinner types = screen.findViewById(R.id.spinner_select_sub_type);
        // Waits for five entries, position 0 included, before any selection is made.
        phone.until("the ID types", () -> types.getCount() == 5);
        phone.run(100);
        return screen;
    }

    private static void otp(Phone phone, int mark) {
        EditText otp = phone.waitFor(OTPActivity_SignIn_SignUp.class).findViewById(R.id.otp);
        // Typing the OTP is enough: the tests go on without a submit click.
        otp.setText(Session.otp(phone, MOBILE, mark));
    }

    /**
     * Types the old TPIN, then the new one twice, and submits; the caller taps the answer dialog.
     */
    private static void changeTpin(ChangeMpinActivity change, String old, String neu) {
        ((EditText) change.findViewById(R.id.et_old_mpin)).setText(old);
        ((EditText) change.findViewById(R.id.et_new_mpin)).setText(neu);
        ((EditText) change.findViewById(R.id.et_confirm_mpin)).setText(neu);
        change.findViewById(R.id.submit).performClick();
    }

    private static void alert(Phone phone, String message) {
        Session.tapDialog(phone, message, R.id.customDialogButton);
    }
}
