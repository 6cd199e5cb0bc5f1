/*
 * Maps pager positions to calculator fragments. getCount fixes the pager at three pages, and
 * getItem builds a new fragment for each position the pager asks for.
 */
package com.quavavia.drukpay.UI.Activities.Home.Calculator;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * The calculator pages in the order of CalculatorActivity's tabs: RECURRING, FIXED DEPOSIT, LOAN.
 */
class ViewPagerAdapter extends FragmentPagerAdapter {
    private Context myContext;

    public ViewPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        myContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions other than 0 and 1 fall to the default, so 2 and anything higher give
        // FragEMICalculator. getCount keeps the pager from asking past 2.
        switch (position) {
            case 0:
                return new FragRecurringDeposit();
            case 1:
                return new FixedDepositFragment();
            default:
                return new FragEMICalculator();
        }
    }

    @Override
    public int getCount() {
        return 3;
    }
}
