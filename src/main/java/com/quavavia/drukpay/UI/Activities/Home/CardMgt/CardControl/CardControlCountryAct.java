/*
 * Shows the masked number of the card group passed in the intent and lists 100 generated country
 * rows below it. onCreate expects the "groupInfo" extra to be a serializable GroupInfo with at
 * least one child, because getChildInfoList().get(0) throws on an empty list. Tapping the
 * add-new-country label only shows a toast.
 */
package com.quavavia.drukpay.UI.Activities.Home.CardMgt.CardControl;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.quavavia.drukpay.R;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.BaseActivity;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.Master;

import java.util.ArrayList;

public class CardControlCountryAct extends BaseActivity {

    RecyclerView recyclerView;
    Activity mActivity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_control_country);
        mActivity = this;
        GroupInfo cardInfo =  (GroupInfo) getIntent().getSerializableExtra("groupInfo");
        ChildInfo info =  (ChildInfo) cardInfo.getChildInfoList().get(0);
        TextView tv_card_number = findViewById(R.id.tv_card_number);

        TextView tv_add_new_country = findViewById(R.id.tv_add_new_country);

        tv_add_new_country.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Toast.makeText(CardControlCountryAct.this, "New Country here", Toast.LENGTH_SHORT).show();
            }
        });

        tv_card_number.setText(Master.getMaskedCardNUmber(cardInfo.getCardNumber()));
        recyclerView = findViewById(R.id.recyclerView);
        setupRecycler();
    }

    private void setupRecycler() {
        ArrayList<CardCountryObject> list = new ArrayList<>();

        // Builds the entries "Country 0" through "Country 99", each with both flags true.
        // AdapterCardCountries shows only the name of each one.
        for (int i = 0; i < 100; i++) {

            list.add(new CardCountryObject("Country "+i, true,true));
        }

        AdapterCardCountries statementAdapter = new AdapterCardCountries(mActivity, list);
        recyclerView.setAdapter(statementAdapter);
    }

}
