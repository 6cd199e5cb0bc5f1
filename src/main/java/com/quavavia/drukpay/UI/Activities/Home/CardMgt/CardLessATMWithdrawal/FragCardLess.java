/*
 * Shows one amount card inside the withdrawal pager; tapping its select view reports the card's
 * amount label to CardLessATMAct.setSelectedCard, which moves the pager to it. The activity and
 * select view sit in static fields shared by every card, so each teardown method clears them only
 * while they still belong to this instance.
 */
package com.quavavia.drukpay.UI.Activities.Home.CardMgt.CardLessATMWithdrawal;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.quavavia.drukpay.R;

public class FragCardLess extends Fragment {
    String amount;
    static Activity activity;
    static int selectedCardPosition;
    static View select;
    static CheckBox checkbox;

    /**
     * The framework uses this constructor when it recreates a fragment; amount is then left null
     * and the card shows no label.
     */
    public FragCardLess() {

    }

    /**
     * The amount label comes from the adapter's list entry at this page's position.
     */
    public FragCardLess(String s, Activity activity, int position, int selectedCardPosition) {
        this.amount = s;
        FragCardLess.activity = activity;
        FragCardLess.selectedCardPosition = position;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_card_less, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        select = view.findViewById(R.id.select);
        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CardLessATMAct.setSelectedCard(amount);
            }
        });

        TextView tv_amt = view.findViewById(R.id.amt);
        tv_amt.setText(amount);
    }

    @Override
    public void onDestroyView() {
        // The static holds the most recently created card's view, so it is cleared only if it is
        // still this card's one.
        if (getView() != null && select == getView().findViewById(R.id.select)) {
            select = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (activity != null && activity == getActivity()) {
            activity = null;
        }
        super.onDestroy();
    }
}
