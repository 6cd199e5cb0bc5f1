/*
 * Drives the requests reached from the dashboard's Other services tile (debit card, new cheque
 * book, stopping cheques and depositing a cheque) through their screens under Robolectric, then
 * checks the acknowledgement labels and the SMS that follows. Each test begins with open, which
 * launches a new phone, signs the customer in and stores the phone in the field that the
 * non-static helpers read, so open must come first. A form is filled only after filled has seen
 * each spinner reach its expected count; the test then picks, types and submits. Requests that
 * need a TPIN go through tpin, and cheque stops go through openStopCheque and stopSingle. Each SMS
 * is read from a count taken with Session.smsCount just before the step that sends it.
 */
package com.quavavia.drukpay.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.quavavia.drukpay.Phone;
import com.quavavia.drukpay.R;
import com.quavavia.drukpay.Session;
import com.quavavia.drukpay.UI.Activities.DashboardActivity;
import com.quavavia.drukpay.UI.Activities.Home.FundTransfer.AcknowledgementAct;
import com.quavavia.drukpay.UI.Activities.Home.FundTransfer.FundTransConfirmationAct;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.MPINActivity;
import com.quavavia.drukpay.UI.Activities.OtherServices.ChequeDepositAct;
import com.quavavia.drukpay.UI.Activities.OtherServices.OtherServicesActivity;
import com.quavavia.drukpay.UI.Activities.OtherServices.RequestATMCardAct;
import com.quavavia.drukpay.UI.Activities.OtherServices.RequestBlockChequeBookAct;
import com.quavavia.drukpay.UI.Activities.OtherServices.RequestNewChequebookAct;
import com.quavavia.drukpay.UI.Activities.OtherServices.RequestStopChequeAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/** Other services from the dashboard's "Other Services" tile, for Pema Choden at the stand-in bank. */
@RunWith(RobolectricTestRunner.class)
public class OtherServicesTest {

    private static final String ACCOUNT = Pema.ACCOUNT;
    /**
     * Set by open for each test and null until then, so filled, tpin, openStopCheque, stopSingle
     * and deposit fail if they run before open.
     */
    private Phone phone;

    /** Signs Pema in and opens one row of Other services. */
    private <T extends Activity> T open(int row, Class<T> screen) {
        // Each call replaces the phone, so a test calls open once and keeps using the screen it
        // returns.
        phone = Phone.launch();
        DashboardActivity home = Pema.signIn(phone);
        home.findViewById(R.id.other_services).performClick();
        phone.waitFor(OtherServicesActivity.class).findViewById(row).performClick();
        return phone.waitFor(screen);
    }

    /**
     * Takes pairs of spinner id and expected item count, e.g. (R.id.spinner_branches, 5,
     * R.id.spinner_from_account, 2), so that picks are made only after every listed spinner holds
     * exactly that many entries; an odd number of arguments makes i + 1 run past the end of the
     * array.
     */
    private void filled(Activity screen, int... spinnersWithCounts) {
        phone.until("the lists", () -> {
            for (int i = 0; i < spinnersWithCounts.length; i += 2) {
                // One spinner off its count makes the whole condition false.
                if (((Spinner) screen.findViewById(spinnersWithCounts[i])).getCount() != spinnersWithCounts[i + 1]) return false;
            }
            return true;
        });
    }

    /**
     * Selects by position. Position 0 is the entry that ServiceChecksTest shows is refused on
     * submit, so the tests pick from 1.
     */
    private static void pick(Activity screen, int spinner, int position) {
        ((Spinner) screen.findViewById(spinner)).setSelection(position);
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Works for any TextView, EditText included, so it reads both acknowledgement labels and form
     * fields such as et_start_number.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Types the TPIN on the TPIN screen and waits for the acknowledgement. */
    private AcknowledgementAct tpin(String pin) {
        // The request screen's submit must already have been clicked, because that click is what
        // leads to this TPIN screen.
        MPINActivity screen = phone.waitFor(MPINActivity.class);
        type(screen, R.id.mpin, pin);
        screen.findViewById(R.id.submit).performClick();
        return phone.waitFor(AcknowledgementAct.class);
    }

    private RequestBlockChequeBookAct openStopCheque() {
        RequestStopChequeAct choose = open(R.id.tv_req_stop_cheque, RequestStopChequeAct.class);
        // The stop screen needs an account first: the list holds two entries, and position 1 is
        // the only one besides the refused entry at 0.
        filled(choose, R.id.spinner_from_account, 2);
        pick(choose, R.id.spinner_from_account, 1);
        // Submitting with an account chosen moves on to the screen where cheque numbers are
        // entered.
        choose.findViewById(R.id.submit).performClick();
        return phone.waitFor(RequestBlockChequeBookAct.class);
    }

    /** Stops one cheque and returns the screen the bank's answer is shown on. */
    private Activity stopSingle(RequestBlockChequeBookAct screen, String cheque, String answer) {
        // Fills only the single-cheque fields and leaves the range fields alone, so it is used
        // while the screen is in single-cheque mode.
        type(screen, R.id.et_cheque_number, cheque);
        type(screen, R.id.et_single_cheque_reason, "Lost");
        screen.findViewById(R.id.submit).performClick();
        // The dialog view's context can be a ContextWrapper, so the loop unwraps base contexts
        // until it reaches the Activity hosting the dialog; the tests compare that Activity with
        // the stop screen.
        Context c = Session.tapDialog(phone, answer, R.id.customDialogButton).getContext();
        while (!(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        return (Activity) c;
    }

    /** Fills the cheque deposit form, supplying both photos as the camera would, and submits it. */
    private FundTransConfirmationAct deposit(String cheque, String date) throws Exception {
        ChequeDepositAct screen = open(R.id.tv_req_cheque_deposit, ChequeDepositAct.class);
        filled(screen, R.id.spinner_from_account, 2);
        pick(screen, R.id.spinner_from_account, 1);
        type(screen, R.id.cheque_amount, "1500");
        type(screen, R.id.ac_no_cheque, "200110000102");
        type(screen, R.id.cheque_no, cheque);
        type(screen, R.id.cheque_date, date);
        // The front and back photos are taken in turn, each by clicking its image view and
        // answering the camera intent that the click sends.
        for (int photo : new int[] {R.id.iv_cheque_front, R.id.iv_cheque_back}) {
            screen.findViewById(photo).performClick();
            // Lets the click's work run, so the camera intent is recorded before it is read.
            phone.run(100);
            // The most recent intent started, which is the one this click sent.
            Intent camera = phone.otherIntents().get(phone.otherIntents().size() - 1);
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
            // The camera writes the photo to the file behind the content URI it is given: a file
            // in the app's own folder, out of shared storage.
            Uri uri = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            File file = new File(screen.getFilesDir(), uri.getLastPathSegment());
            // The URI must equal what FileProvider gives for that file name under getFilesDir with
            // the app's provider authority, which confirms where the camera is told to write.
            assertEquals(FileProvider.getUriForFile(screen, "com.quavavia.drukpay.provider", file), uri);
            // Writes a few bytes so that a non-empty file exists at that path, as it would after a
            // real capture.
            Files.write(file.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G'});
            // Returns RESULT_OK with no data Intent for the camera request, as a camera does after
            // writing to EXTRA_OUTPUT.
            shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        }
        screen.findViewById(R.id.submit).performClick();
        return phone.waitFor(FundTransConfirmationAct.class);
    }

    @Test
    public void debitCardRequest() {
        RequestATMCardAct screen = open(R.id.tv_req_atm_card, RequestATMCardAct.class);
        // There are three card types, five branches and two account entries, each count including
        // position 0.
        filled(screen, R.id.spinner_card_type, 3, R.id.spinner_branches, 5, R.id.spinner_from_account, 2);
        pick(screen, R.id.spinner_card_type, 1);
        // Branch position 2 is the one the acknowledgement and SMS call Paro Branch; in the cheque
        // book test, position 1 is Thimphu Main Branch.
        pick(screen, R.id.spinner_branches, 2);
        pick(screen, R.id.spinner_from_account, 1);
        screen.findViewById(R.id.submit).performClick();
        // Counted after submit but before the TPIN, so the message read is the first one sent once
        // the request is confirmed.
        int sms = Session.smsCount();
        AcknowledgementAct ack = tpin("1357");
        assertEquals("Paro Branch (collect at)", text(ack, R.id.to_txt));
        assertEquals("Debit Card Request", text(ack, R.id.transcationType));
        assertTrue(Session.sms(phone, "17654321", sms).matches(
                "Your request for a new debit card on account 200120000201 is registered .* at Paro Branch\\."));
    }

    @Test
    public void newChequeBookRequest() {
        RequestNewChequebookAct screen = open(R.id.tv_req_chequ_book, RequestNewChequebookAct.class);
        filled(screen, R.id.spinner_branches, 5, R.id.spinner_from_account, 2);
        pick(screen, R.id.spinner_branches, 1);
        pick(screen, R.id.spinner_from_account, 1);
        screen.findViewById(R.id.submit).performClick();
        int sms = Session.smsCount();
        AcknowledgementAct ack = tpin("1357");
        // from_txt shows the account picked at position 1, which is ACCOUNT.
        assertEquals(ACCOUNT, text(ack, R.id.from_txt));
        assertEquals("Thimphu Main Branch (collect at)", text(ack, R.id.to_txt));
        assertTrue(Session.sms(phone, "17654321", sms).matches(
                "Your request for a new cheque book on account 200120000201 is registered .* at Thimphu Main Branch\\."));
    }

    @Test
    public void stopAChequeAndARangeAndBrowseTheBooks() {
        RequestBlockChequeBookAct screen = openStopCheque();
        stopSingle(screen, "300105", "Payment of cheque 300105 on account 200120000201 has been stopped.");
        // The radio button switches the same screen from single-cheque mode to range mode.
        screen.findViewById(R.id.rb_cheque_book).performClick();
        // The range 300110 to 300112 covers three cheques, and the answer quotes both ends.
        type(screen, R.id.et_start_number, "300110");
        type(screen, R.id.et_end_number, "300112");
        type(screen, R.id.et_reason, "Stolen");
        screen.findViewById(R.id.submit).performClick();
        Session.tapDialog(phone, "Payment of cheques 300110 to 300112 on account 200120000201 has been stopped.",
                R.id.customDialogButton);
        screen.findViewById(R.id.tv_browse_cheque).performClick();
        RecyclerView books = screen.findViewById(R.id.recycler);
        // The adapter is set only once the books have arrived, so the count of two is read after
        // it exists.
        phone.until("the cheque books", () -> books.getAdapter() != null);
        assertEquals(2, books.getAdapter().getItemCount());
        // The book confirmed starts the range on the form.
        phone.until("the second book", () -> books.findViewHolderForAdapterPosition(1) != null);
        // Position 1 is the second of the two books; its holder exists only after the RecyclerView
        // has laid it out, which the wait above covers. Confirming it puts 300126 in the start
        // field.
        books.findViewHolderForAdapterPosition(1).itemView.performClick();
        screen.findViewById(R.id.confirm).performClick();
        assertEquals("300126", text(screen, R.id.et_start_number));
        // After confirm, the form is back in view with submit shown, ready to send the range.
        assertTrue(screen.findViewById(R.id.submit).isShown());
    }

    @Test
    public void stopChequeRefusals() {
        RequestBlockChequeBookAct screen = openStopCheque();
        // The bank's refusals show on the stop screen (the account screen before it is gone).
        assertEquals(screen, stopSingle(screen, "999999", "The cheque 999999 is not from a cheque book of account 200120000201."));
        // 300140 is stopped once here, so the identical request on the next line is refused as a
        // duplicate, and that refusal also shows on the stop screen.
        stopSingle(screen, "300140", "Payment of cheque 300140 on account 200120000201 has been stopped.");
        assertEquals(screen, stopSingle(screen, "300140", "Cheque 300140 is already stopped."));
    }

    /**
     * One method: FileProvider keeps the first test's storage root, so a second test of this JVM
     * could not take the photos. The bank refuses a wrong TPIN and a post-dated cheque first.
     */
    @Test
    public void chequeDepositRefusedThenRegistered() throws Exception {
        // The pattern matches how both cheque dates are typed into cheque_date.
        DateTimeFormatter day = DateTimeFormatter.ofPattern("dd/MM/yyyy");
        // Dated ten days after today, so the bank refuses it as post-dated once the TPIN is
        // accepted.
        FundTransConfirmationAct confirm = deposit("000145", LocalDate.now().plusDays(10).format(day));
        // A wrong TPIN comes first; because the post-dated refusal appears only after the right
        // TPIN, the TPIN is checked before the date.
        type(confirm, R.id.mpin, "9999");
        confirm.findViewById(R.id.submit).performClick();
        Session.tapDialog(phone, "Incorrect TPIN", R.id.customDialogButton);
        // Lets 2.1 s of the clock pass before submitting again from the same confirmation screen.
        phone.run(2100);
        type(confirm, R.id.mpin, "1357");
        confirm.findViewById(R.id.submit).performClick();
        Session.tapDialog(phone, "The cheque is post-dated.", R.id.customDialogButton);
        // Back returns to the deposit form with its fields and photos still in place, so only the
        // date is retyped, this time as today.
        phone.back();
        ChequeDepositAct form = phone.waitFor(ChequeDepositAct.class);
        type(form, R.id.cheque_date, LocalDate.now().format(day));
        form.findViewById(R.id.submit).performClick();
        // The second submit opens a new confirmation screen, so confirm is reassigned and the TPIN
        // typed again.
        confirm = phone.waitFor(FundTransConfirmationAct.class);
        type(confirm, R.id.mpin, "1357");
        // Taken just before the last submit, so the SMS read is the receipt for this deposit.
        int sms = Session.smsCount();
        confirm.findViewById(R.id.submit).performClick();
        AcknowledgementAct ack = phone.waitFor(AcknowledgementAct.class);
        // The typed 1500 comes back formatted with two decimals.
        assertEquals("Nu. 1500.00", text(ack, R.id.txn_amount));
        assertEquals("200110000102", text(ack, R.id.from_txt));
        // The from side is the drawer account typed into ac_no_cheque; the to side is the
        // customer's account with the cheque number.
        assertEquals("200120000201 (cheque 000145)", text(ack, R.id.to_txt));
        assertTrue(Session.sms(phone, "17654321", sms).startsWith(
                "Cheque 000145 for Nu. 1500.00 received for clearing into account 200120000201."));
    }
}
