/*
 * Help screen with a header, a list of mail entries and a link to ContactUs. The header title and
 * logout icon are found directly, and the logout icon is hidden. The mail views are bound by
 * ButterKnife, and each one is then passed to openEmail. Binding has to happen before those calls,
 * because the fields are null until then.
 */
package com.quavavia.drukpay.UI.Activities.Landing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavavia.drukpay.R;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.BaseActivity;

public class HelpAct extends BaseActivity {
    TextView title;
    ImageView logout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        title = findViewById(R.id.title);
        title.setText("Help");
        logout = findViewById(R.id.logout_header);
        logout.setVisibility(View.GONE);
        ButterKnife.bind(this);

        // Passes all 24 bound mail views, so each field annotated below is covered exactly once.
        openEmail(tv_mail1);
        openEmail(tv_mail4);
        openEmail(tv_mail5);
        openEmail(tv_mail6);
        openEmail(tv_mail7);
        openEmail(tv_mail8);
        openEmail(tv_mail9);
        openEmail(tv_mail10);
        openEmail(tv_mail11);
        openEmail(tv_mail12);
        openEmail(tv_mail13);
        openEmail(tv_mail14);
        openEmail(tv_mail15);
        openEmail(tv_mail16);
        openEmail(tv_mail17);
        openEmail(tv_mail18);
        openEmail(tv_mail19);
        openEmail(tv_mail20);
        openEmail(tv_mail21);
        openEmail(tv_mail22);
        openEmail(tv_mail23);
        openEmail(tv_mail25);
        openEmail(tv_mail26);
        openEmail(tv_mail111);

        // Opens the contact screen on top of this one; the help screen stays on the back stack.
        findViewById(R.id.contact_us).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HelpAct.this, ContactUs.class));
            }
        });

    }

    /**
     * Bound fields sit after onCreate but are filled by ButterKnife.bind there; the ids are not in
     * numeric order, and every one must exist in the help layout.
     */
    @BindView(R.id.tv_mail1)
    TextView tv_mail1;
    @BindView(R.id.tv_mail10)
    TextView tv_mail10;
    @BindView(R.id.tv_mail9)
    TextView tv_mail9;
    @BindView(R.id.tv_mail8)
    TextView tv_mail8;
    @BindView(R.id.tv_mail7)
    TextView tv_mail7;
    @BindView(R.id.tv_mail6)
    TextView tv_mail6;
    @BindView(R.id.tv_mail5)
    TextView tv_mail5;
    @BindView(R.id.tv_mail4)
    TextView tv_mail4;
    @BindView(R.id.tv_mail21)
    TextView tv_mail21;
    @BindView(R.id.tv_mail20)
    TextView tv_mail20;
    @BindView(R.id.tv_mail19)
    TextView tv_mail19;
    @BindView(R.id.tv_mail18)
    TextView tv_mail18;
    @BindView(R.id.tv_mail17)
    TextView tv_mail17;
    @BindView(R.id.tv_mail16)
    TextView tv_mail16;
    @BindView(R.id.tv_mail15)
    TextView tv_mail15;
    @BindView(R.id.tv_mail14)
    TextView tv_mail14;
    @BindView(R.id.tv_mail13)
    TextView tv_mail13;
    @BindView(R.id.tv_mail12)
    TextView tv_mail12;
    @BindView(R.id.tv_mail11)
    TextView tv_mail11;
    @BindView(R.id.tv_mail25)
    TextView tv_mail25;
    @BindView(R.id.tv_mail23)
    TextView tv_mail23;
    @BindView(R.id.tv_mail22)
    TextView tv_mail22;
    @BindView(R.id.tv_mail26)
    TextView tv_mail26;
    @BindView(R.id.tv_mail111)
    TextView tv_mail111;
}
