/*
 * Pays the seeded merchant through Scan & Pay twice: once signed in from the dashboard, and once
 * from the login screen without signing in. It also holds the helpers the other QR tests share.
 * merchantQr builds a QR text from TLV fields with a checksum, and qrImage draws it into a PNG.
 * pickFromGallery hands the image to the scanner by answering its gallery intent with a content
 * URI that the Gallery provider serves. balance reads the dashboard's displayed balance so each
 * test can compare it before and after paying.
 */
package com.quavavia.drukpay.qr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.quavavia.drukpay.Phone;
import com.quavavia.drukpay.ReadOnlyProvider;
import com.quavavia.drukpay.R;
import com.quavavia.drukpay.Session;
import com.quavavia.drukpay.UI.Activities.DashboardActivity;
import com.quavavia.drukpay.UI.Activities.Home.FundTransfer.AcknowledgementAct;
import com.quavavia.drukpay.UI.Activities.Home.QRCode.BhutanQRCodeActivity;
import com.quavavia.drukpay.UI.Activities.Home.QRCode.BhutanQRCode_ScanActivity;
import com.quavavia.drukpay.UI.Activities.Landing.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.math.BigDecimal;

import javax.imageio.ImageIO;

/** Scan & Pay: a merchant's QR code read by the app, verified and paid from the customer's account. */
@RunWith(RobolectricTestRunner.class)
public class QrPaymentTest {

    // Customer Pema Choden pays; the seeded merchant (stubs/bank-data.txt [merchants]) banks with us.
    static final String ACCOUNT = "200120000201", MOBILE = "17654321", TPIN = "1357";
    /**
     * The merchant's mobile receives the credit SMS, and the payment screen shows it after
     * verification.
     */
    static final String MERCHANT = "100100020000451", MERCHANT_MOBILE = "77112233";

    @Test
    public void galleryQrCodeIsPaidAndTheMerchantCredited() throws Exception {
        Phone phone = Phone.launch();
        DashboardActivity home = Session.signIn(phone, ACCOUNT, MOBILE, "2468");
        BigDecimal before = balance(phone, home);

        home.findViewById(R.id.bhutan_qr_code).performClick();
        BhutanQRCode_ScanActivity scanner = phone.waitFor(BhutanQRCode_ScanActivity.class);
        pickFromGallery(phone, scanner, qrImage(merchantQr(MERCHANT, "Sonam General Store", "Thimphu", MERCHANT_MOBILE)));

        BhutanQRCodeActivity pay = phone.waitFor(BhutanQRCodeActivity.class);
        TextView name = pay.findViewById(R.id.merchant_name);
        // Any non-empty name ends the wait; the exact name is asserted next, so a wrong name fails
        // with both values shown.
        phone.until("the merchant verified", () -> name.getText().length() > 0);
        assertEquals("Sonam General Store", name.getText().toString());
        assertEquals(MERCHANT_MOBILE, ((TextView) pay.findViewById(R.id.mobile_no)).getText().toString());
        ((Spinner) pay.findViewById(R.id.spinner_from_account)).setSelection(1);
        ((EditText) pay.findViewById(R.id.et_amount)).setText("150");
        ((EditText) pay.findViewById(R.id.et_remark)).setText("Groceries");
        ((EditText) pay.findViewById(R.id.mpin)).setText(TPIN);
        // Taken just before submit, so Session.sms starts from the messages logged after this
        // point.
        int sms = Session.smsCount();
        pay.findViewById(R.id.submit).performClick();

        AcknowledgementAct ack = phone.waitFor(AcknowledgementAct.class);
        assertEquals("Nu. 150.00", ((TextView) ack.findViewById(R.id.txn_amount)).getText().toString());
        assertTrue(Session.sms(phone, MERCHANT_MOBILE, sms).startsWith("Nu. 150.00 received in a/c XXXXXXXX0302"));
        phone.back();
        // Both the displayed "Nu. 150.00" and the balance drop reflect the entered "150" as a
        // two-decimal amount.
        assertEquals(before.subtract(new BigDecimal("150.00")), balance(phone, phone.waitFor(DashboardActivity.class)));
    }

    @Test
    public void loginScreenScanPaysBeforeLogin() throws Exception {
        Phone phone = Phone.launch();
        LoginActivity login = Session.register(phone, ACCOUNT, MOBILE, "2468");
        shadowOf(login.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, "android.permission.POST_NOTIFICATIONS");
        login.findViewById(R.id.MyQRScan).performClick();   // the first tap checks the permissions
        login.findViewById(R.id.MyQRScan).performClick();
        BhutanQRCode_ScanActivity scanner = phone.waitFor(BhutanQRCode_ScanActivity.class);
        pickFromGallery(phone, scanner, qrImage(merchantQr(MERCHANT, "Sonam General Store", "Thimphu", MERCHANT_MOBILE)));

        BhutanQRCodeActivity pay = phone.waitFor(BhutanQRCodeActivity.class);
        Spinner from = pay.findViewById(R.id.spinner_from_account);
        // The accounts load on the payment screen even without a sign-in; position 1 is chosen
        // only once there are at least two entries.
        phone.until("the customer's accounts", () -> from.getCount() > 1);
        phone.until("the merchant verified", () -> ((TextView) pay.findViewById(R.id.merchant_name)).getText().length() > 0);
        from.setSelection(1);
        ((EditText) pay.findViewById(R.id.et_amount)).setText("40");
        ((EditText) pay.findViewById(R.id.mpin)).setText(TPIN);
        int sms = Session.smsCount();
        pay.findViewById(R.id.submit).performClick();

        phone.waitFor(AcknowledgementAct.class);
        assertTrue(Session.sms(phone, MERCHANT_MOBILE, sms).startsWith("Nu. 40.00 received in a/c XXXXXXXX0302"));
        phone.back();
        phone.waitFor(LoginActivity.class);   // not signed in: back to the login screen
    }

    /** The primary account's balance as the dashboard shows it when its switch is turned on. */
    static BigDecimal balance(Phone phone, DashboardActivity home) {
        Switch show = home.findViewById(R.id.balance_switch_btn);
        TextView shown = home.findViewById(R.id.tv_balance);
        // Turning the switch off first makes the next setChecked(true) a real change. A
        // CompoundButton notifies its listener only when its state changes, so this shows the
        // balance even if the switch was already on.
        show.setChecked(false);
        show.setChecked(true);
        phone.until("the balance", () -> shown.getText().toString().matches("Nu\\.[\\d,]+\\.\\d\\d"));
        // Drops the three-character "Nu." prefix and the thousands commas, e.g. "Nu.12,345.67"
        // gives 12345.67.
        return new BigDecimal(shown.getText().toString().substring(3).replace(",", ""));
    }

    /** The gallery (an app outside this one): the picked image comes back as a content URI. */
    static void pickFromGallery(Phone phone, Activity screen, File image) {
        // The static field must be set before the scanner queries the provider, because
        // Robolectric creates the Gallery instance that reads it.
        Gallery.image = image;
        Robolectric.setupContentProvider(Gallery.class, "media");
        screen.findViewById(R.id.gallery).performClick();
        phone.run(100);
        // The last intent sent outside the app is taken as the gallery request. The result is
        // delivered to the screen as if the gallery had returned an image URI under the media
        // authority.
        Intent pick = phone.otherIntents().get(phone.otherIntents().size() - 1);
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
    }

    /** A static Bhutan QR code as a merchant's printed one reads (EMV tags). */
    static String merchantQr(String id, String name, String city, String mobile) {
        return merchantQr(id, name, city, mobile, null);
    }

    /** With an amount: a dynamic QR code, as a merchant's till shows it for one sale. */
    static String merchantQr(String id, String name, String city, String mobile, String amount) {
        // The fields are TLV strings in a fixed order. The leading fields differ when an amount is
        // present, and the amount is then added as tag 54 before the country field. The text ends
        // with tag 63 and its length "04", so the checksum covers them as well.
        String s = (amount == null ? "000201010211" : "000201010212") + tlv("26", id) + "52045411" + "5303064"
                + (amount == null ? "" : tlv("54", amount)) + "5802BT" + tlv("59", name) + tlv("60", city)
                + tlv("62", tlv("02", mobile)) + "6304";
        // CRC-16 with polynomial 0x1021 and start value 0xFFFF, fed one character at a time, most
        // significant bit first. The & 0xFFFF keeps the value to 16 bits, and the result is
        // appended as four upper-case hex digits.
        int crc = 0xFFFF;
        for (char c : s.toCharArray()) {
            crc ^= c << 8;
            for (int k = 0; k < 8; k++) crc = ((crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1) & 0xFFFF;
        }
        return s + String.format("%04X", crc);
    }

    /**
     * Writes the tag, then the value's length as two decimal digits, then the value. For example,
     * tlv("59", "Sonam General Store") gives "5919Sonam General Store", and tlv("62", tlv("02",
     * "77112233")) gives "6212020877112233".
     */
    static String tlv(String tag, String value) {
        return tag + String.format("%02d", value.length()) + value;
    }

    /** A picture of the QR code of the text (null: a blank picture). */
    static File qrImage(String text) throws Exception {
        BitMatrix m = text == null ? null : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
        BufferedImage img = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
        // Each pixel of the 400 by 400 matrix is black where the module is set and white
        // elsewhere; with a null text every pixel is white.
        for (int y = 0; y < 400; y++) for (int x = 0; x < 400; x++) img.setRGB(x, y, m != null && m.get(x, y) ? 0 : 0xFFFFFF);
        File f = File.createTempFile("merchant-qr", ".png");
        ImageIO.write(img, "png", f);
        return f;
    }

    /** The media store of the phone's gallery: one image, its file path in the _data column. */
    public static class Gallery extends ReadOnlyProvider {
        /**
         * Shared with pickFromGallery, which sets it before the next query.
         */
        static File image;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(new String[]{"_data"});
            c.addRow(new Object[]{image.getPath()});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }
    }
}
