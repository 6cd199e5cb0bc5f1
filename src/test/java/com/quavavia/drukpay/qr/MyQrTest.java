/*
 * Tests the customer's own QR codes and pays into one with Scan & Pay. The test reads the My QR
 * pager into account numbers and bitmaps and decodes the primary account's code with ZXing. It
 * hands that text to the scanner screen as if the camera had read it, and pays 200 from the second
 * account. The balance QrPaymentTest.balance reports must then be 200.00 higher. pages, decode and
 * scanWithCamera are package-visible and BhimQrTest uses them too.
 */
package com.quavavia.drukpay.qr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.quavavia.drukpay.Phone;
import com.quavavia.drukpay.R;
import com.quavavia.drukpay.Session;
import com.quavavia.drukpay.UI.Activities.DashboardActivity;
import com.quavavia.drukpay.UI.Activities.Home.FundTransfer.AcknowledgementAct;
import com.quavavia.drukpay.UI.Activities.Home.QRCode.BhutanQRCodeActivity;
import com.quavavia.drukpay.UI.Activities.Home.QRCode.BhutanQRCode_ScanActivity;
import com.quavavia.drukpay.UI.Activities.Home.QRCode.MyQRCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/** My QR: the customer's own QR code for each account, which Scan & Pay pays into. */
@RunWith(RobolectricTestRunner.class)
public class MyQrTest {

    // Karma Wangchuk: two linked accounts, 200110000101 (primary) and 200110000102.
    static final String PRIMARY = "200110000101", SECOND = "200110000102", MOBILE = "17123456", TPIN = "4321";

    @Test
    public void ownQrCodePerAccountIsPaidIntoByScanAndPay() throws Exception {
        Phone phone = Phone.launch();
        DashboardActivity home = Session.signIn(phone, PRIMARY, MOBILE, "1234");
        // Balance read before any payment, compared with the one read after the payment at the
        // end.
        BigDecimal before = QrPaymentTest.balance(phone, home);

        home.findViewById(R.id.my_qr).performClick();
        MyQRCodeActivity myQr = phone.waitFor(MyQRCodeActivity.class);
        List<String> accounts = new ArrayList<>();
        List<Bitmap> codes = new ArrayList<>();
        pages(phone, myQr, accounts, codes);
        // Accounts come in page order, primary first.
        assertEquals(List.of(PRIMARY, SECOND), accounts);
        String primaryQr = decode(codes.get(0));
        assertTrue(primaryQr, primaryQr.contains("5914Karma Wangchuk"));

        // The code of the primary account, scanned with the camera, pays into that account.
        phone.back();
        phone.waitFor(DashboardActivity.class).findViewById(R.id.bhutan_qr_code).performClick();
        // The decoded text of the primary account's code is what the scanner receives.
        scanWithCamera(phone, phone.waitFor(BhutanQRCode_ScanActivity.class), primaryQr);
        BhutanQRCodeActivity pay = phone.waitFor(BhutanQRCodeActivity.class);
        TextView name = pay.findViewById(R.id.merchant_name);
        // The merchant name fills in only after the scanned code has been checked, so its text
        // marks that step as done.
        phone.until("the QR code verified", () -> name.getText().length() > 0);
        assertEquals("Karma Wangchuk", name.getText().toString());
        ((Spinner) pay.findViewById(R.id.spinner_from_account)).setSelection(2);   // from 200110000102
        ((EditText) pay.findViewById(R.id.et_amount)).setText("200");
        ((EditText) pay.findViewById(R.id.mpin)).setText(TPIN);
        pay.findViewById(R.id.submit).performClick();
        phone.waitFor(AcknowledgementAct.class);
        phone.back();
        // BigDecimal.equals also compares scale: if the balance before is 1000.00, the sum is
        // 1200.00, which equals the balance after only if it also has two decimal places.
        assertEquals(before.add(new BigDecimal("200.00")), QrPaymentTest.balance(phone, phone.waitFor(DashboardActivity.class)));
    }

    /** Waits for the pager of My QR and reads each page: the account under it and its QR bitmap. */
    static void pages(Phone phone, MyQRCodeActivity screen, List<String> accounts, List<Bitmap> codes) {
        // The pager of the My QR screen, holding one page per account.
        ViewPager pager = screen.findViewById(R.id.viewPager);
        // Waits until the adapter has pages and every page's view is attached as a child of the
        // pager.
        phone.until("the QR pages", () -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0
                && pager.getChildCount() == pager.getAdapter().getCount());
        List<View> views = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) views.add(pager.getChildAt(i));
        // The pager's children are not kept in page order, so sorting by left edge puts them in
        // the order they are laid out, first page first.
        views.sort((a, b) -> Integer.compare(a.getLeft(), b.getLeft()));
        for (View page : views) {
            accounts.add(((TextView) page.findViewById(R.id.tv_account_no)).getText().toString());
            // The cast needs the page's image to be a BitmapDrawable, which holds once the code
            // has been drawn.
            codes.add(((BitmapDrawable) ((ImageView) page.findViewById(R.id.iv_qr)).getDrawable()).getBitmap());
        }
    }

    static String decode(Bitmap b) throws Exception {
        // One int per pixel; for example, a 400 x 400 bitmap gives 160,000 entries.
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        // Luminance from the pixels, binarized by HybridBinarizer, then read by MultiFormatReader;
        // a bitmap with no readable code makes decode throw NotFoundException.
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
    }

    /** The camera (no device here): the scanner view's decoder reports the code it read. */
    static void scanWithCamera(Phone phone, BhutanQRCode_ScanActivity scanner, String text) {
        // The scanner's inner BarcodeView, whose handler receives decode results.
        BarcodeView view = ((DecoratedBarcodeView) scanner.findViewById(R.id.barcode_scanner)).getBarcodeView();
        // A QR_CODE result carrying only the text, with no raw bytes, result points or source
        // image.
        BarcodeResult read = new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null);
        // Sends a decode-succeeded message to the view's private resultHandler, read by
        // reflection, so the view passes the result on to the screen's callback.
        Message.obtain((android.os.Handler) ReflectionHelpers.getField(view, "resultHandler"),
                com.google.zxing.client.android.R.id.zxing_decode_succeeded, read).sendToTarget();
        // Runs the looper so the handler and the screen act on the result.
        phone.run(100);
    }
}
