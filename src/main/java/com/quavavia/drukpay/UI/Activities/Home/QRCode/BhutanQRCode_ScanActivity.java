/*
 * Both scan sources end in onScanned. The camera path gets there through the single-shot decode
 * callback, and the gallery path through onActivityResult, which turns the picked image's URI into
 * a file path and decodes it. onResume and onPause resume and pause the camera preview along with
 * the activity. onScanned either hands the text back to its caller or forwards it, and finishes in
 * both cases, so one successful scan ends this screen.
 */
package com.quavavia.drukpay.UI.Activities.Home.QRCode;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.quavavia.drukpay.Network.Utility;
import com.quavavia.drukpay.R;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.BaseActivity;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.Master;
import com.quavavia.drukpay.analyzer.ScanningResultListener;

/**
 * Scan & Pay: reads a QR code with the camera, or from an image picked in the gallery. Started
 * for a result with "comingFrom" = "PayeeFundTransfer", it returns the text in the "SCAN_RESULT"
 * extra; otherwise it opens BhutanQRCodeActivity with the text in "QR_data".
 */
public class BhutanQRCode_ScanActivity extends BaseActivity implements ScanningResultListener {

    DecoratedBarcodeView barcodeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bhutan_qr_scan);

        barcodeView = findViewById(R.id.barcode_scanner);
        // decodeSingle reports one decoded result, which fits onScanned finishing the activity
        // right after it.
        barcodeView.decodeSingle(new BarcodeCallback() {
            @Override
            public void barcodeResult(BarcodeResult result) {
                onScanned(result.getText());
            }
        });

        findViewById(R.id.gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setType("image/*");
                i.setAction(Intent.ACTION_GET_CONTENT);
                // The request code lets onActivityResult tell this pick apart from any other
                // result.
                startActivityForResult(Intent.createChooser(i, "Select Picture"), Master.SCAN_FROM_GALLERY);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        barcodeView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        barcodeView.pause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or any other request code, is ignored and the screen stays open.
        if (requestCode == Master.SCAN_FROM_GALLERY && resultCode == RESULT_OK) {
            String qrValue = Utility.readQRCodeFromGallery(Utility.getPathFromURI(this, data.getData()));
            // null means no QR code could be read from the image. The screen stays open after the
            // red toast, so the user can try again.
            if (qrValue != null) {
                onScanned(qrValue);
            } else {
                Master.toastRed("Invalid QR code");
            }
        }
    }

    @Override
    public void onScanned(String result) {
        // The constant is compared first, so a missing extra (null) takes the else branch instead
        // of throwing.
        if ("PayeeFundTransfer".equals(getIntent().getStringExtra("comingFrom"))) {
            setResult(RESULT_OK, new Intent().putExtra("SCAN_RESULT", result));
        } else {
            startActivity(new Intent(this, BhutanQRCodeActivity.class).putExtra("QR_data", result));
        }
        finish();
    }
}
