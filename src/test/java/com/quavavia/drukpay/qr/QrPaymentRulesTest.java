/*
 * Runs Scan & Pay through several failing payments: a picture with no QR code, an unregistered
 * merchant, no account chosen, a short TPIN, a wrong TPIN, and an amount above the balance. Each
 * case starts from the dashboard through scan and ends with a back press. At the end the balance
 * must equal the one read first. No SMS to the merchant may appear among the log lines written
 * during the test.
 */
package com.quavavia.drukpay.qr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.quavavia.drukpay.Phone;
import com.quavavia.drukpay.R;
import com.quavavia.drukpay.Session;
import com.quavavia.drukpay.UI.Activities.DashboardActivity;
import com.quavavia.drukpay.UI.Activities.Home.QRCode.BhutanQRCodeActivity;
import com.quavavia.drukpay.UI.Activities.Home.QRCode.BhutanQRCode_ScanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;

/** Scan & Pay's checks and the bank's refusals: nothing is paid. */
@RunWith(RobolectricTestRunner.class)
public class QrPaymentRulesTest {

    /**
     * Shared with QrPaymentTest so that the seeded merchant the bank recognizes is the same one
     * here.
     */
    static final String MERCHANT = QrPaymentTest.MERCHANT, MERCHANT_MOBILE = QrPaymentTest.MERCHANT_MOBILE;

    @Test
    public void unknownMerchantLocalChecksWrongTpinAndLowBalancePayNothing() throws Exception {
        Phone phone = Phone.launch();
        DashboardActivity home = Session.signIn(phone, QrPaymentTest.ACCOUNT, QrPaymentTest.MOBILE, "2468");
        BigDecimal before = QrPaymentTest.balance(phone, home);
        int sms = Session.smsCount();

        // A picture that holds no QR code: the scanner says so and stays.
        home.findViewById(R.id.bhutan_qr_code).performClick();
        BhutanQRCode_ScanActivity scanner = phone.waitFor(BhutanQRCode_ScanActivity.class);
        QrPaymentTest.pickFromGallery(phone, scanner, QrPaymentTest.qrImage(null));
        // Gives the app time to decode the image and post its toast before the toast text is read.
        phone.run(200);
        assertEquals("Invalid QR code", ShadowToast.getTextOfLatestToast());
        assertEquals(scanner, phone.current());
        phone.back();

        // A merchant ID the bank does not know: code 14, its message, the merchant fields cleared.
        BhutanQRCodeActivity pay = scan(phone, phone.waitFor(DashboardActivity.class), QrPaymentTest.merchantQr("100100020009999", "Nowhere Shop", "Thimphu", "17000000"));
        Session.tapDialog(phone, "Invalid QR code. The merchant is not registered.", R.id.customDialogButton);
        assertEquals("", ((TextView) pay.findViewById(R.id.merchant_name)).getText().toString());
        phone.back();

        // A code with an amount: the amount is shown and locked.
        pay = scan(phone, phone.waitFor(DashboardActivity.class),
                QrPaymentTest.merchantQr(MERCHANT, "Sonam General Store", "Thimphu", MERCHANT_MOBILE, "75.50"));
        verified(phone, pay);
        EditText amount = pay.findViewById(R.id.et_amount);
        assertEquals("75.50", amount.getText().toString());
        // An amount carried in the code fills the field and disables it, so the payer cannot
        // change it.
        assertFalse(amount.isEnabled());
        EditText tpin = pay.findViewById(R.id.mpin);
        pay.findViewById(R.id.submit).performClick();
        // Submitting with the spinner at its default position gives this message, which shows that
        // position 0 is not a payable account.
        Session.tapDialog(phone, "Select Account Number", R.id.customDialogButton);
        ((Spinner) pay.findViewById(R.id.spinner_from_account)).setSelection(1);
        tpin.setText("13");
        pay.findViewById(R.id.submit).performClick();
        Session.tapDialog(phone, "TPIN  must be 4 digits in length", R.id.customDialogButton);
        tpin.setText("9999");
        pay.findViewById(R.id.submit).performClick();
        Session.tapDialog(phone, "Incorrect TPIN. Please try again.", R.id.customDialogButton);
        // After the bank refuses the TPIN, the field is cleared and submit is enabled again, so
        // the payer can retry on the same screen.
        assertEquals("", tpin.getText().toString());
        assertTrue(pay.findViewById(R.id.submit).isEnabled());
        phone.back();

        // More than the balance: refused by the bank.
        pay = scan(phone, phone.waitFor(DashboardActivity.class),
                QrPaymentTest.merchantQr(MERCHANT, "Sonam General Store", "Thimphu", MERCHANT_MOBILE));
        verified(phone, pay);
        ((Spinner) pay.findViewById(R.id.spinner_from_account)).setSelection(1);
        ((EditText) pay.findViewById(R.id.et_amount)).setText("99999999");
        ((EditText) pay.findViewById(R.id.mpin)).setText(QrPaymentTest.TPIN);
        pay.findViewById(R.id.submit).performClick();
        Session.tapDialog(phone, "Insufficient balance in account " + QrPaymentTest.ACCOUNT, R.id.customDialogButton);
        phone.back();

        assertEquals(before, QrPaymentTest.balance(phone, phone.waitFor(DashboardActivity.class)));
        // The log path comes from the standin.log system property. The lines from index sms up to
        // the current count are the ones logged during this test, and none of them may begin with
        // the merchant's mobile followed by a space.
        assertTrue(Files.readAllLines(Path.of(System.getProperty("standin.log"))).subList(sms, Session.smsCount())
                .stream().noneMatch(line -> line.startsWith(MERCHANT_MOBILE + " ")));
    }

    /**
     * Opens Scan & Pay from the given dashboard and picks the QR image. It returns the payment
     * screen without waiting for verification, so each caller decides whether to expect a refusal
     * or to call verified.
     */
    static BhutanQRCodeActivity scan(Phone phone, DashboardActivity home, String qr) throws Exception {
        home.findViewById(R.id.bhutan_qr_code).performClick();
        QrPaymentTest.pickFromGallery(phone, phone.waitFor(BhutanQRCode_ScanActivity.class), QrPaymentTest.qrImage(qr));
        return phone.waitFor(BhutanQRCodeActivity.class);
    }

    /**
     * Waits for the seeded merchant's name specifically, so an unregistered or cleared merchant
     * never satisfies the wait.
     */
    static void verified(Phone phone, BhutanQRCodeActivity pay) {
        TextView name = pay.findViewById(R.id.merchant_name);
        phone.until("the merchant verified", () -> name.getText().toString().equals("Sonam General Store"));
    }
}
