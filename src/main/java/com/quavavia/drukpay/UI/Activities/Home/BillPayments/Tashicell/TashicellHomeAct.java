/*
 * Menu screen for TashiCell services that opens either the postpaid screen or the leased line
 * screen. onCreate sets the layout and title, then ButterKnife.bind fills the two @BindView rows.
 * setupClicks registers this activity as the click listener on both rows, and onClick dispatches
 * on the tapped view's id.
 */
package com.quavavia.drukpay.UI.Activities.Home.BillPayments.Tashicell;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavavia.drukpay.R;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.BaseActivity;

public class TashicellHomeAct extends BaseActivity implements View.OnClickListener {
    /**
     * Static reference to the latest instance, used as the Context for the intents in onClick.
     */
    static Activity activity;
    TextView title;
    @BindView(R.id.rl_postpaid)
    View rl_postpaid;
    @BindView(R.id.rl_leased_line)
    View rl_leased_line;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tashicell_home_new);
        activity = this;
        title = findViewById(R.id.title);
        title.setText("TashiCell Services");

        // Must run before setupClicks, because the bound row fields are null until now and setting
        // listeners on them would throw.
        ButterKnife.bind(this);
        setupClicks();
    }

    private void setupClicks() {
        rl_postpaid.setOnClickListener(this);
        rl_leased_line.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the resource id; any id other than the two rows is ignored.
        switch (v.getId()) {
            case R.id.rl_postpaid:
                startActivity(new Intent(activity, TashiCellPostpaidAct.class));
                break;
            case R.id.rl_leased_line:
                startActivity(new Intent(activity, TashiCellLeasedLine.class));
                break;
        }
    }
}
