/*
 * Tests changing the TPIN and that a fund transfer then accepts only the new one. The first test
 * changes the TPIN, confirms a transfer with the old one and sees it refused, and enters the new
 * one on the same confirmation screen. It then changes the TPIN back, so tests using these
 * constants still confirm with the first value. NotificationsTest calls transfer with that value.
 * The second test walks the screen's own checks, its reset, and then the bank's refusal of a wrong
 * old TPIN.
 */
package com.quavavia.drukpay.profile;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.chaos.view.PinView;
import com.quavavia.drukpay.Phone;
import com.quavavia.drukpay.R;
import com.quavavia.drukpay.Session;
import com.quavavia.drukpay.UI.Activities.DashboardActivity;
import com.quavavia.drukpay.UI.Activities.Home.FundTransfer.AcknowledgementAct;
import com.quavavia.drukpay.UI.Activities.Home.FundTransfer.FragFundTransADHOC;
import com.quavavia.drukpay.UI.Activities.Home.FundTransfer.FundTransConfirmationAct;
import com.quavavia.drukpay.UI.Activities.Home.FundTransfer.FundTransferActivity;
import com.quavavia.drukpay.UI.Activities.Home.FundTransfer.WithinFundTransADHOCActivity;
import com.quavavia.drukpay.UI.Activities.Home.Mpin.ChangeMpinActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Changing the TPIN from the dashboard's drawer (Pema Choden, TPIN 1357). */
@RunWith(RobolectricTestRunner.class)
public class ChangeTpinTest {

    /**
     * Package-visible, with transfer, so NotificationsTest signs in as the same customer and
     * transfers to the same payee.
     */
    static final String ACCOUNT = "200120000201";
    static final String MOBILE = "17654321";
    /**
     * Destination account of every transfer made by transfer; NotificationsTest expects it in the
     * notification text.
     */
    static final String PAYEE = "200130000301";

    @Test
    public void newTpinConfirmsATransferAndTheOldOneIsRefused() {
        Phone phone = Phone.launch();
        DashboardActivity home = Session.signIn(phone, ACCOUNT, MOBILE, "2468");
        // Changes the TPIN from its starting value to "2580".
        submit(phone, open(phone, home), "1357", "2580", "2580", "TPIN changed successfully.");
        // A successful change returns to the dashboard, so a fresh reference is taken from there.
        home = phone.waitFor(DashboardActivity.class);

        transfer(phone, home, "1357");
        Session.tapDialog(phone, "Incorrect TPIN", R.id.customDialogButton);
        // The refusal leaves the confirmation screen open, so confirm finds it again and the new
        // TPIN completes the same transfer.
        confirm(phone, "2580");
        phone.waitFor(AcknowledgementAct.class);
        // Back on the acknowledgement returns to the dashboard that the restoring step below waits
        // for.
        phone.current().findViewById(R.id.back).performClick();

        // Back to the TPIN this test began with.
        submit(phone, open(phone, phone.waitFor(DashboardActivity.class)), "2580", "1357", "1357", "TPIN changed successfully.");
        phone.waitFor(DashboardActivity.class);
    }

    @Test
    public void theScreensChecksAndTheBanksRefusalShowTheirMessages() {
        Phone phone = Phone.launch();
        ChangeMpinActivity screen = open(phone, Session.signIn(phone, ACCOUNT, MOBILE, "2468"));
        submit(phone, screen, "135", "2580", "2580", "Old TPIN must be 4 digits in length");
        submit(phone, screen, "1357", "258", "2580", "New TPIN must be 4 digits in length");
        // An empty confirm field fails the length rule, not a separate empty check.
        submit(phone, screen, "1357", "2580", "", "Confirm TPIN must be 4 digits in length");
        submit(phone, screen, "1357", "1357", "1357", "New TPIN can't be same as Old TPIN");
        submit(phone, screen, "1357", "2580", "2581", "New and Confirm TPIN does not match");
        // The fields are cleared before the last submit, showing that reset empties them all.
        screen.findViewById(R.id.reset).performClick();
        assertEquals("", text(screen, R.id.et_old_mpin) + text(screen, R.id.et_new_mpin) + text(screen, R.id.et_confirm_mpin));
        // The bank checks the old TPIN; the screen clears the fields once it has sent them.
        submit(phone, screen, "7531", "2580", "2580", "Incorrect TPIN. Please try again.");
        assertEquals(screen, phone.current());
        assertEquals("", text(screen, R.id.et_old_mpin) + text(screen, R.id.et_new_mpin) + text(screen, R.id.et_confirm_mpin));
    }

    /**
     * Opens the change-TPIN screen from the dashboard's drawer entry and waits for it to become
     * current.
     */
    private static ChangeMpinActivity open(Phone phone, DashboardActivity home) {
        home.findViewById(R.id.change_tpin).performClick();
        return phone.waitFor(ChangeMpinActivity.class);
    }

    /** Types the three PINs, submits and taps OK on the alert showing the message. */
    private static void submit(Phone phone, ChangeMpinActivity screen, String old, String neu, String confirm, String message) {
        ((EditText) screen.findViewById(R.id.et_old_mpin)).setText(old);
        ((EditText) screen.findViewById(R.id.et_new_mpin)).setText(neu);
        ((EditText) screen.findViewById(R.id.et_confirm_mpin)).setText(confirm);
        screen.findViewById(R.id.submit).performClick();
        Session.tapDialog(phone, message, R.id.customDialogButton);
    }

    private static String text(ChangeMpinActivity screen, int id) {
        return ((EditText) screen.findViewById(id)).getText().toString();
    }

    /** Nu. 10 from Pema to Sonam Dorji, ad hoc within the bank, confirmed with the TPIN. */
    static void transfer(Phone phone, DashboardActivity home, String tpin) {
        home.findViewById(R.id.fund_transfer).performClick();
        FundTransferActivity ft = phone.waitFor(FundTransferActivity.class);
        // The tabs attach their fragments after the screen starts, so the loop waits until the ad
        // hoc fragment's view exists before reaching into it.
        phone.until("the transfer tabs", () -> ft.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof FragFundTransADHOC && f.getView() != null));
        // Clicks the within-bank option inside the ad hoc tab; findViewById on the activity alone
        // would not reach the fragment's view.
        for (Fragment f : ft.getSupportFragmentManager().getFragments())
            if (f instanceof FragFundTransADHOC) f.getView().findViewById(R.id.within_fund_transfer).performClick();
        WithinFundTransADHOCActivity adhoc = phone.waitFor(WithinFundTransADHOCActivity.class);
        Spinner from = adhoc.findViewById(R.id.spinner_from_account);
        // setSelection(1) needs at least two entries, so the wait holds until the adapter has been
        // filled.
        phone.until("the from account", () -> from.getAdapter() != null && from.getAdapter().getCount() > 1);
        from.setSelection(1);
        ((EditText) adhoc.findViewById(R.id.ac_no)).setText(PAYEE);
        EditText name = adhoc.findViewById(R.id.custName);
        // The payee's name arrives from the bank after the account number is typed; waiting for it
        // makes sure the lookup finished before the amount is entered.
        phone.until("the payee's name", () -> name.getText().toString().equals("Sonam Dorji"));
        ((EditText) adhoc.findViewById(R.id.amount)).setText("10");
        adhoc.findViewById(R.id.confirm).performClick();
        confirm(phone, tpin);
    }

    /**
     * Types the TPIN on the confirmation screen and submits; the caller waits for the
     * acknowledgement or taps the refusal alert.
     */
    private static void confirm(Phone phone, String tpin) {
        FundTransConfirmationAct c = phone.waitFor(FundTransConfirmationAct.class);
        ((PinView) c.findViewById(R.id.mpin)).setText(tpin);
        c.findViewById(R.id.submit).performClick();
    }
}
