/*
 * Pays two merchant QR codes from the Fund Transfer payee screens, one same-bank and one
 * other-bank, then checks that the dashboard balance fell by their sum. payeeScreen opens a payee
 * screen with the from account chosen. scan feeds that screen a QR image through the scanner and
 * waits for the verified merchant. pay fills in the amount and TPIN and returns the
 * acknowledgement, and home goes back to the dashboard. PayeeQrRulesTest reuses these helpers.
 */
package com.quavavia.drukpay.qr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quavavia.drukpay.Phone;
import com.quavavia.drukpay.R;
import com.quavavia.drukpay.Session;
import com.quavavia.drukpay.UI.Activities.DashboardActivity;
import com.quavavia.drukpay.UI.Activities.Home.FundTransfer.AcknowledgementAct;
import com.quavavia.drukpay.UI.Activities.Home.FundTransfer.FragFundTransPayee;
import com.quavavia.drukpay.UI.Activities.Home.FundTransfer.FundTransConfirmationAct;
import com.quavavia.drukpay.UI.Activities.Home.FundTransfer.FundTransferActivity;
import com.quavavia.drukpay.UI.Activities.Home.FundTransfer.PayeeOtherBankFundTransferactivity;
import com.quavavia.drukpay.UI.Activities.Home.FundTransfer.PayeeWithinBankFundTransferActivity;
import com.quavavia.drukpay.UI.Activities.Home.QRCode.BhutanQRCode_ScanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

/** A merchant's QR code paid from the payee transfer screens (same bank, other bank). */
@RunWith(RobolectricTestRunner.class)
public class PayeeQrTest {

    @Test
    public void merchantQrCodesArePaidFromBothPayeeScreens() throws Exception {
        Phone phone = Phone.launch();
        DashboardActivity home = Session.signIn(phone, QrPaymentTest.ACCOUNT, QrPaymentTest.MOBILE, "2468");
        BigDecimal before = QrPaymentTest.balance(phone, home);
        // The SMS count before paying, passed to Session.sms as the starting point for finding the
        // merchant's message.
        int sms = Session.smsCount();

        // Same bank: a till's code with an amount (tag 54) before the merchant's name.
        Activity within = payeeScreen(phone, home, R.id.within_fund_transfer, PayeeWithinBankFundTransferActivity.class);
        scan(phone, within, QrPaymentTest.merchantQr(QrPaymentTest.MERCHANT, "Sonam General Store", "Thimphu",
                QrPaymentTest.MERCHANT_MOBILE, "80.00"), "Sonam General Store");
        pay(phone, within, "80.00");
        assertTrue(Session.sms(phone, QrPaymentTest.MERCHANT_MOBILE, sms).startsWith("Nu. 80.00 received"));

        // Another bank's merchant: paid through the switch.
        Activity other = payeeScreen(phone, home(phone), R.id.other_fund_transfer, PayeeOtherBankFundTransferactivity.class);
        scan(phone, other, QrPaymentTest.merchantQr("100100010000782", "Norling Bakery", "Paro", "17445566"), "Norling Bakery");
        // The test never sets the beneficiary bank, so this shows that the scanned code chose it.
        assertEquals("Bhutan National Bank Ltd.", ((Spinner) other.findViewById(R.id.spinner_benef_bank)).getSelectedItem());
        AcknowledgementAct ack = pay(phone, other, "45.50");
        assertEquals("Bhutan National Bank Ltd.", ((TextView) ack.findViewById(R.id.bankName)).getText().toString());

        // 80.00 from the same-bank payment plus 45.50 from the other-bank one make the 125.50
        // taken from the primary account.
        assertEquals(before.subtract(new BigDecimal("125.50")), QrPaymentTest.balance(phone, home(phone)));
    }

    /** Dashboard → Fund Transfer → Payee tab → the entry; the from account chosen. */
    static Activity payeeScreen(Phone phone, DashboardActivity home, int entry, Class<? extends Activity> screen) {
        home.findViewById(R.id.fund_transfer).performClick();
        FundTransferActivity ft = phone.waitFor(FundTransferActivity.class);
        // The entry button lives in the payee fragment's view, so the click loop waits until that
        // fragment is attached and has a view.
        phone.until("the payee tab", () -> ft.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof FragFundTransPayee && f.getView() != null));
        for (Fragment f : ft.getSupportFragmentManager().getFragments())
            if (f instanceof FragFundTransPayee) f.getView().findViewById(entry).performClick();
        Activity payee = phone.waitFor(screen);
        Spinner from = payee.findViewById(R.id.spinner_from_account);
        phone.until("the accounts", () -> from.getAdapter() != null && from.getAdapter().getCount() > 1);
        // Position 1 is taken as the first real account; the wait above requires at least two
        // entries so that it exists.
        from.setSelection(1);
        return payee;
    }

    /** The QR option: the scanner, a code picked from the gallery, the bank's check of it. */
    static void scan(Phone phone, Activity payee, String qr, String merchant) throws Exception {
        payee.findViewById(R.id.rb_qr).performClick();
        QrPaymentTest.pickFromGallery(phone, phone.waitFor(BhutanQRCode_ScanActivity.class), QrPaymentTest.qrImage(qr));
        phone.waitFor(payee.getClass());
        // A code the bank accepts brings up this dialog, and it must be dismissed before the
        // merchant's name is read.
        Session.tapDialog(phone, "Account number Valid", R.id.customDialogButton);
        TextView name = payee.findViewById(R.id.et_nick2);
        phone.until("the merchant's name", () -> name.getText().toString().equals(merchant));
    }

    /**
     * The amount must be written with two decimals, because the acknowledgement is checked for
     * exactly "Nu. " followed by it, e.g. "45.50" gives "Nu. 45.50".
     */
    static AcknowledgementAct pay(Phone phone, Activity payee, String amount) {
        ((EditText) payee.findViewById(R.id.amount)).setText(amount);
        payee.findViewById(R.id.submit).performClick();
        FundTransConfirmationAct confirm = phone.waitFor(FundTransConfirmationAct.class);
        ((EditText) confirm.findViewById(R.id.mpin)).setText(QrPaymentTest.TPIN);
        confirm.findViewById(R.id.submit).performClick();
        AcknowledgementAct ack = phone.waitFor(AcknowledgementAct.class);
        assertEquals("Nu. " + amount, ((TextView) ack.findViewById(R.id.txn_amount)).getText().toString());
        return ack;
    }

    /**
     * One back press from a payee screen is expected to land on the dashboard; the fresh dashboard
     * instance is returned so callers can navigate from it.
     */
    static DashboardActivity home(Phone phone) {
        phone.back();
        return phone.waitFor(DashboardActivity.class);
    }
}
