/*
 * Drives the same-bank payee screen through three refused QR payments on one signed-in phone, then
 * checks that the balance has not changed. A code from another bank's merchant is stopped by the
 * screen itself, an unregistered merchant is stopped by the bank, and a wrong TPIN is refused on
 * the confirmation screen. Each message is dismissed with its dialog button before the next step.
 * It reuses QrPaymentTest's customer and QR builders and PayeeQrTest's navigation helpers.
 */
package com.quavavia.drukpay.qr;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.quavavia.drukpay.Phone;
import com.quavavia.drukpay.R;
import com.quavavia.drukpay.Session;
import com.quavavia.drukpay.UI.Activities.DashboardActivity;
import com.quavavia.drukpay.UI.Activities.Home.FundTransfer.FundTransConfirmationAct;
import com.quavavia.drukpay.UI.Activities.Home.FundTransfer.PayeeWithinBankFundTransferActivity;
import com.quavavia.drukpay.UI.Activities.Home.QRCode.BhutanQRCode_ScanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

/** The same-bank payee screen's QR checks and the bank's refusals reach the screen in use. */
@RunWith(RobolectricTestRunner.class)
public class PayeeQrRulesTest {

    @Test
    public void otherBankCodeUnknownMerchantAndWrongTpinAreShownAndPayNothing() throws Exception {
        Phone phone = Phone.launch();
        DashboardActivity home = Session.signIn(phone, QrPaymentTest.ACCOUNT, QrPaymentTest.MOBILE, "2468");
        // Read before any attempt, so the final comparison shows that none of the three refusals
        // moved money.
        BigDecimal before = QrPaymentTest.balance(phone, home);
        Activity within = PayeeQrTest.payeeScreen(phone, home, R.id.within_fund_transfer, PayeeWithinBankFundTransferActivity.class);

        // Another bank's merchant: the screen's own check.
        pick(phone, within, QrPaymentTest.merchantQr("100100010000782", "Norling Bakery", "Paro", "17445566"));
        Session.tapDialog(phone, "This account is not from Druk PNB bank", R.id.customDialogButton);

        // A merchant ID the bank does not know: the bank's message on this screen.
        pick(phone, within, QrPaymentTest.merchantQr("100100020009999", "Nowhere Shop", "Thimphu", "17000000"));
        Session.tapDialog(phone, "Invalid QR code. The merchant is not registered.", R.id.customDialogButton);

        // A wrong TPIN: the confirmation screen that sent the payment shows the refusal and stays.
        PayeeQrTest.scan(phone, within, QrPaymentTest.merchantQr(QrPaymentTest.MERCHANT, "Sonam General Store", "Thimphu",
                QrPaymentTest.MERCHANT_MOBILE), "Sonam General Store");
        ((EditText) within.findViewById(R.id.amount)).setText("30");
        within.findViewById(R.id.submit).performClick();
        FundTransConfirmationAct confirm = phone.waitFor(FundTransConfirmationAct.class);
        ((EditText) confirm.findViewById(R.id.mpin)).setText("9999");
        confirm.findViewById(R.id.submit).performClick();
        Session.tapDialog(phone, "Incorrect TPIN. Please try again.", R.id.customDialogButton);
        assertEquals(confirm, phone.current());

        // These two backs, plus the one inside PayeeQrTest.home, must leave the confirmation and
        // payee screens and land on the dashboard, whose balance is then read again.
        phone.back();
        phone.back();
        assertEquals(before, QrPaymentTest.balance(phone, PayeeQrTest.home(phone)));
    }

    /**
     * Works like PayeeQrTest.scan but does not wait for the validation dialog or the merchant's
     * name, because the codes passed here are refused; the caller checks the refusal message
     * instead.
     */
    static void pick(Phone phone, Activity payee, String qr) throws Exception {
        payee.findViewById(R.id.rb_qr).performClick();
        QrPaymentTest.pickFromGallery(phone, phone.waitFor(BhutanQRCode_ScanActivity.class), QrPaymentTest.qrImage(qr));
        phone.waitFor(payee.getClass());
    }
}
