/*
 * Pays postpaid and leased-line bills, reached through additional features, with an amount the
 * user chooses. open navigates from the dashboard to the chosen row's form. lookUp submits the
 * number and returns the confirmation screen showing what is owed. pay fills amount and TPIN on
 * that screen and submits. payPart chains these on a fresh sign-in, pays 100, checks the
 * acknowledgement and the 100.00 debit, and returns the amount owed before paying. The postpaid
 * test uses that to expect the next lookup to show 100 less. Contacts serves one contact to the
 * contact picker. checksAndRefusals walks each check and refusal on both forms in turn.
 */
package com.quavavia.drukpay.bills;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.quavavia.drukpay.Phone;
import com.quavavia.drukpay.ReadOnlyProvider;
import com.quavavia.drukpay.R;
import com.quavavia.drukpay.UI.Activities.DashboardActivity;
import com.quavavia.drukpay.UI.Activities.Home.BillPayments.BillPaymentHomeActivity;
import com.quavavia.drukpay.UI.Activities.Home.BillPayments.Tashicell.TashiCellConfirmationAct;
import com.quavavia.drukpay.UI.Activities.Home.BillPayments.Tashicell.TashiCellLeasedLine;
import com.quavavia.drukpay.UI.Activities.Home.BillPayments.Tashicell.TashiCellPostpaidAct;
import com.quavavia.drukpay.UI.Activities.Home.BillPayments.Tashicell.TashicellHomeAct;
import com.quavavia.drukpay.UI.Activities.Home.FundTransfer.RechargeBillerAcknowledgement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

/** TashiCell bills: postpaid mobile and leased line, each paid with an amount of the user's choice. */
@RunWith(RobolectricTestRunner.class)
public class TashiCellBillsTest {

    /** Dashboard → additional features → TashiCell tab and icon → the row rowId. */
    static <T extends Activity> T open(Phone phone, DashboardActivity home, int rowId, Class<T> screen) {
        // The same tab and icon ids as on the recharge operator screen, here on the bill payment
        // screen.
        Pay.tap(home, R.id.additional_features);
        BillPaymentHomeActivity bills = phone.waitFor(BillPaymentHomeActivity.class);
        Pay.tap(bills, R.id.tashi_layout);
        Pay.tap(bills, R.id.tashi_cell_payment);
        TashicellHomeAct tashi = phone.waitFor(TashicellHomeAct.class);
        Pay.tap(tashi, rowId);
        // The caller passes the form class its row opens. The call waits for that screen and
        // returns it typed.
        return phone.waitFor(screen);
    }

    /** On the confirmation screen: amount (blank = the outstanding amount) and TPIN, then submit. */
    static void pay(Phone phone, TashiCellConfirmationAct confirm, String amount, String tpin) {
        Pay.type(confirm, R.id.custom_input, amount);
        Pay.type(confirm, R.id.mpin, tpin);
        Pay.tap(confirm, R.id.submit);
    }

    /** Looks the number up on the form; returns the confirmation screen with the amount owed. */
    static TashiCellConfirmationAct lookUp(Phone phone, Activity form, String number) {
        // Pay.type asserts the number field is shown before typing into it.
        Pay.type(form, R.id.mobile_number, number);
        Pay.tap(form, R.id.submit);
        return phone.waitFor(TashiCellConfirmationAct.class);
    }

    /** Pays part of what the line owes; checks the acknowledgement and the debit; returns what it owed. */
    private static BigDecimal payPart(Phone phone, int rowId, Class<? extends Activity> screen, String number, String type) {
        // payPart signs in itself, so a test only needs a launched phone.
        DashboardActivity home = Pay.signIn(phone);
        BigDecimal before = Pay.balance(phone, home);
        Activity form = open(phone, home, rowId, screen);
        Pay.pick(phone, form, Pay.ACCOUNT);
        TashiCellConfirmationAct confirm = lookUp(phone, form, number);
        // The outstanding amount must be a plain number with no currency prefix or grouping
        // commas, or new BigDecimal throws.
        BigDecimal owed = new BigDecimal(Pay.text(confirm, R.id.outstanding_amt_ll));
        pay(phone, confirm, "100", Pay.TPIN);
        RechargeBillerAcknowledgement ack = phone.waitFor(RechargeBillerAcknowledgement.class);
        assertEquals(type, Pay.text(ack, R.id.transcationType));
        // The 100 typed into pay shows with two decimals.
        assertEquals("100.00", Pay.text(ack, R.id.txn_amount));
        ack.onBackPressed();
        // Going back from the acknowledgement lands on the dashboard, and the balance there must
        // be exactly 100.00 lower.
        assertEquals(before.subtract(new BigDecimal("100.00")), Pay.balance(phone, phone.waitFor(DashboardActivity.class)));
        // This is the amount read before paying, so a caller can compare it with a later lookup.
        return owed;
    }

    @Test
    public void postpaidPartPaymentLowersWhatIsOwed() {
        Phone phone = Phone.launch();
        // payPart leaves the dashboard on top, which the next line waits for.
        BigDecimal owed = payPart(phone, R.id.rl_postpaid, TashiCellPostpaidAct.class, "77500301", "TashiCell Postpaid");
        Activity form = open(phone, phone.waitFor(DashboardActivity.class), R.id.rl_postpaid, TashiCellPostpaidAct.class);
        Pay.pick(phone, form, Pay.ACCOUNT);
        TashiCellConfirmationAct confirm = lookUp(phone, form, "77500301");
        // If the line first owed 250.50, the new lookup must show 150.50. The subtraction keeps
        // the screen's two decimals, so the BigDecimal comparison is exact.
        assertEquals(owed.subtract(new BigDecimal("100")), new BigDecimal(Pay.text(confirm, R.id.outstanding_amt_ll)));
    }

    @Test
    public void leasedLineIsPaid() {
        // A leased-line number has nine digits.
        payPart(Phone.launch(), R.id.rl_leased_line, TashiCellLeasedLine.class, "190000451", "TashiCell LeasedLine");
    }

    /** The phone's contacts: one contact whose number is written with the country code, spaces and dashes. */
    public static class Contacts extends ReadOnlyProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query, whatever its URI, projection or selection, gets the same single row
            // with a number and a display-name column.
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.Contacts.DISPLAY_NAME});
            // The number carries a country code, spaces and dashes. The test expects only its last
            // nine digits to reach the form.
            c.addRow(new Object[]{"+975 190-000-451", "Druk Trading leased line"});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI reports the phone-number item type.
            return ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE;
        }
    }

    @Test
    public void checksAndRefusals() {
        Phone phone = Phone.launch();
        DashboardActivity home = Pay.signIn(phone);
        TashiCellPostpaidAct postpaid = open(phone, home, R.id.rl_postpaid, TashiCellPostpaidAct.class);
        Pay.type(postpaid, R.id.mobile_number, "77500301");
        Pay.tap(postpaid, R.id.submit);
        // A number typed before any account is picked still fails first on the missing account.
        Pay.alert(phone, "Select Account Number");
        Pay.pick(phone, postpaid, Pay.ACCOUNT);
        Pay.type(postpaid, R.id.mobile_number, "17500301");
        Pay.tap(postpaid, R.id.submit);
        // A number starting with 1 is refused by the form for this operator.
        Pay.alert(phone, "Enter a valid Tashicell mobile number");
        Pay.type(postpaid, R.id.mobile_number, "77999999");
        Pay.tap(postpaid, R.id.submit);
        // A well-formed number that the bank has no postpaid line for is refused after submit.
        Pay.alert(phone, "77999999 is not a TashiCell postpaid mobile number.");
        // The screen lets any amount through for a postpaid number; the bank takes no more than is owed.
        pay(phone, lookUp(phone, postpaid, "77500301"), "99999", Pay.TPIN);
        Pay.alert(phone, "The amount is more than the outstanding amount of Nu.");
        // The first back leaves the confirmation screen and the second leaves the postpaid form,
        // reaching the list of bill types.
        phone.back();
        phone.back();
        Pay.tap(phone.waitFor(TashicellHomeAct.class), R.id.rl_leased_line);
        TashiCellLeasedLine leased = phone.waitFor(TashiCellLeasedLine.class);
        // The paying account here is Karma's savings account, which holds less than the line owes.
        Pay.pick(phone, leased, "200110000101");
        // Eight digits, one short of the nine-digit number the contact gives, are refused.
        Pay.type(leased, R.id.mobile_number, "19000045");
        Pay.tap(leased, R.id.submit);
        Pay.alert(phone, "Enter a valid TashiCell Leased Line number");
        // The number picked from the contacts keeps its 9 digits.
        Robolectric.buildContentProvider(Contacts.class).create("com.android.contacts");
        // This radio button launches the contact picker, which the next lines find as the latest
        // ACTION_PICK intent.
        Pay.tap(leased, R.id.rb_mobile);
        phone.run(100);
        // The latest of the phone's recorded intents is the picker launched by the tap.
        Intent pick = phone.otherIntents().get(phone.otherIntents().size() - 1);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // receiveResult hands the activity a result as if the picker had returned, pointing at a
        // data row that Contacts answers.
        shadowOf(leased).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.contacts/data/1")));
        assertEquals("190000451", Pay.text(leased, R.id.mobile_number));
        Pay.tap(leased, R.id.submit);
        TashiCellConfirmationAct confirm = phone.waitFor(TashiCellConfirmationAct.class);
        pay(phone, confirm, "", Pay.TPIN);
        // An empty amount is stopped on the screen with a toast, before any request.
        assertEquals("Please enter the amount", ShadowToast.getTextOfLatestToast());
        phone.run(1100);
        // The leased-line screen checks the outstanding amount itself and refuses with a toast.
        // For postpaid, the bank refuses instead.
        pay(phone, confirm, "99999999", Pay.TPIN);
        assertEquals("Amount cannot be greater than Outstanding Amount", ShadowToast.getTextOfLatestToast());
        pay(phone, confirm, "300000", Pay.TPIN);
        // 300000 gets past the screen's check, so it is within what the line owes, but the picked
        // account cannot cover it.
        Pay.alert(phone, "Insufficient balance in account 200110000101.");
        // A valid amount with a wrong TPIN is refused by the bank.
        pay(phone, confirm, "100", "1111");
        Pay.alert(phone, "Incorrect TPIN. Please try again.");
    }
}
