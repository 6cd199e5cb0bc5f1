package com.quavavia.drukpay.UI.Activities.Home.QRCode;

import android.graphics.Bitmap;

/**
 * One QR page: the account it is for, the QR text the bank sent and the bitmap drawn from it.
 */
public class QRObject {
    private String accountNo;
    private String qrValue;
    private Bitmap bitmap;

    public QRObject(String accountNo, String qrValue, Bitmap bitmap) {
        this.accountNo = accountNo;
        this.qrValue = qrValue;
        this.bitmap = bitmap;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public String getQrValue() {
        return qrValue;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
