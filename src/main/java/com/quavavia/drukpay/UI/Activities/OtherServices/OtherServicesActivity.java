/*
 * A menu screen that opens one of four service request screens. ButterKnife fills the four option
 * views, each view gets this activity as its click listener, and onClick chooses which screen to
 * start from the clicked view's id.
 */
package com.quavavia.drukpay.UI.Activities.OtherServices;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavavia.drukpay.R;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.BaseActivity;

public class OtherServicesActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_req_atm_card)
    View tv_req_atm_card;

    @BindView(R.id.tv_req_chequ_book)
    View tv_req_chequ_book;

    @BindView(R.id.tv_req_stop_cheque)
    View tv_req_stop_cheque;

    @BindView(R.id.tv_req_cheque_deposit)
    View tv_req_cheque_deposit;

    /**
     * Holds this activity as the Intent context for the screens it starts.
     */
    Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_services);
        // Binding must come before the setOnClickListener calls below, which would otherwise run
        // on null fields.
        ButterKnife.bind(this);
        activity = OtherServicesActivity.this;

        tv_req_atm_card.setOnClickListener(this::onClick);
        tv_req_chequ_book.setOnClickListener(this::onClick);
        tv_req_stop_cheque.setOnClickListener(this::onClick);
        tv_req_cheque_deposit.setOnClickListener(this::onClick);
    }

    @Override
    public void onClick(View view) {

        // Ids outside the four cases fall through and do nothing.
        switch (view.getId()) {

            case R.id.tv_req_atm_card:
                startActivity(new Intent(activity, RequestATMCardAct.class));

                break;

            case R.id.tv_req_chequ_book:

                startActivity(new Intent(activity, RequestNewChequebookAct.class));

                break;

            case R.id.tv_req_stop_cheque:

                startActivity(new Intent(activity, RequestStopChequeAct.class));

                break;

            case R.id.tv_req_cheque_deposit:

                startActivity(new Intent(activity, ChequeDepositAct.class));

                break;


        }

    }
}
