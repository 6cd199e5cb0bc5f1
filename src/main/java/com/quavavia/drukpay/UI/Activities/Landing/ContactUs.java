/*
 * Contact screen with four actions. One hands dialling to Master.callPhone, one opens the text of
 * tv_url as a link, one starts an email chooser with a fixed recipient, and one copies a fixed
 * phone number to the clipboard and confirms with a toast. The views are bound by ButterKnife
 * after setContentView, and the activity field serves as the context inside the click listeners.
 */
package com.quavavia.drukpay.UI.Activities.Landing;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavavia.drukpay.R;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.BaseActivity;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.Master;

public class ContactUs extends BaseActivity {

    @BindView(R.id.tv_url)
    TextView tv_url;
    @BindView(R.id.tv_copy)
    TextView tv_copy;
    @BindView(R.id.tv_email)
    TextView tv_email;


    Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        ButterKnife.bind(this);
        activity = this;
        findViewById(R.id.call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Master.callPhone(activity);
            }
        });

        tv_url.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is whatever text the view holds, trimmed; that text must parse to a URI
                // some app can open.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(tv_url.getText().toString().trim()));
                startActivity(i);

            }
        });

        tv_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent email = new Intent(Intent.ACTION_SEND);
                email.setType("text/plain");
                email.putExtra(Intent.EXTRA_EMAIL, new String[] { "frontdesk@bank.example" });
                // Empty chooser title; the user picks any app that handles plain-text sends.
                startActivity(Intent.createChooser(email, ""));
            }
        });

        tv_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The first argument is only the clip's label; the second is what gets pasted.
                ClipData clipData = ClipData.newPlainText("Example Bank number", "+000 0 000000");
                clipboardManager.setPrimaryClip(clipData);
                Toast.makeText(activity, "Number Copied to Clipboard", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
