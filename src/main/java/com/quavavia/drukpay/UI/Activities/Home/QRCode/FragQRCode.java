package com.quavavia.drukpay.UI.Activities.Home.QRCode;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quavavia.drukpay.R;

/**
 * One page of the QR pager: the QR bitmap and, under it, the account it belongs to.
 */
public class FragQRCode extends Fragment {

    QRObject qrObject;
    Activity activity;
    int position;

    public FragQRCode() {
    }

    public FragQRCode(QRObject qrObject, Activity activity, int position) {
        this.qrObject = qrObject;
        this.activity = activity;
        this.position = position;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_qr_code, container, false);
        // A page rebuilt by the system through the no-argument constructor has no QRObject and
        // stays empty.
        if (qrObject != null) {
            ImageView iv_qr = view.findViewById(R.id.iv_qr);
            TextView tv_account_no = view.findViewById(R.id.tv_account_no);
            iv_qr.setImageBitmap(qrObject.getBitmap());
            tv_account_no.setText(qrObject.getAccountNo());
        }
        return view;
    }
}
