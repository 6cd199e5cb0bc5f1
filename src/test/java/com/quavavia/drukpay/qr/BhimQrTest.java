/*
 * Opens the BHIM QR screen from My QR and decodes the drawn code with MyQrTest.decode. The result
 * must equal a payment URI built from the primary account. The test then checks that save writes a
 * JPEG in DCIM holding the same code, and that share sends that very file through the app's
 * FileProvider. It signs in as MyQrTest's customer and reuses its constants and helpers.
 */
package com.quavavia.drukpay.qr;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.quavavia.drukpay.Phone;
import com.quavavia.drukpay.R;
import com.quavavia.drukpay.Session;
import com.quavavia.drukpay.UI.Activities.DashboardActivity;
import com.quavavia.drukpay.UI.Activities.Home.QRCode.BhimQRCodeActivity;
import com.quavavia.drukpay.UI.Activities.Home.QRCode.MyQRCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;

/** BHIM QR, opened from My QR: the bank's UPI code of the primary account, drawn, saved and shared. */
@RunWith(RobolectricTestRunner.class)
public class BhimQrTest {

    static final String PRIMARY = MyQrTest.PRIMARY;

    @Test
    public void bhimQrCodeIsOpenedFromMyQrSavedAndShared() throws Exception {
        // As on a phone: the public directories (DCIM, where share looks) lie in external storage.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        Phone phone = Phone.launch();
        DashboardActivity home = Session.signIn(phone, PRIMARY, MyQrTest.MOBILE, "1234");
        home.findViewById(R.id.my_qr).performClick();
        MyQRCodeActivity myQr = phone.waitFor(MyQRCodeActivity.class);
        // pages waits until My QR has loaded its pages before the BHIM button is tapped; the lists
        // it fills are not used here.
        MyQrTest.pages(phone, myQr, new ArrayList<>(), new ArrayList<>());

        myQr.findViewById(R.id.bhim_qr).performClick();
        BhimQRCodeActivity bhim = phone.waitFor(BhimQRCodeActivity.class);
        ImageView code = bhim.findViewById(R.id.iv_my_qr);
        // The code is drawn after the screen opens; until then the drawable is not a bitmap.
        phone.until("the BHIM QR code", () -> code.getDrawable() instanceof BitmapDrawable);
        String bhimQr = "upi://pay?pa=" + PRIMARY + "@dpnb&pn=Karma%20Wangchuk&cu=INR";
        assertEquals(bhimQr, MyQrTest.decode(((BitmapDrawable) code.getDrawable()).getBitmap()));

        // The path the save button is expected to write to, under DCIM in the public storage set
        // up above.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                "BNB mPay/" + PRIMARY + ".jpg");
        bhim.findViewById(R.id.save).performClick();
        // Decoding the file read back from disk shows that save wrote the same code that is on
        // screen.
        assertEquals(bhimQr, MyQrTest.decode(BitmapFactory.decodeFile(saved.getPath())));

        bhim.findViewById(R.id.share).performClick();
        phone.run(100);
        // The newest intent is the share chooser, and the ACTION_SEND intent sits in its
        // EXTRA_INTENT.
        Intent chooser = phone.otherIntents().get(phone.otherIntents().size() - 1);
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The stream must be the content URI of the saved file under the app's provider authority.
        assertEquals(FileProvider.getUriForFile(bhim, "com.quavavia.drukpay.provider", saved),
                share.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
