/*
 * Shows two recharge tabs over a ViewPager and keeps the two in step both ways: swiping the pager
 * moves the tab indicator, and tapping a tab moves the pager. Pages come from MyAdapter, which
 * builds one fragment per tab position.
 */
package com.quavavia.drukpay.UI.Activities.Home.BillPayments;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.quavavia.drukpay.R;
import com.quavavia.drukpay.UI.Activities.Home.FundTransfer.FragFundTransADHOC;
import com.quavavia.drukpay.UI.Activities.Home.FundTransfer.FragFundTransPayee;

public class Recharge_MainActivity_New extends AppCompatActivity{

    TextView title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_main_new);

        title =  (TextView)findViewById(R.id.title);
        title.setText("Mobile Recharge");


        setupTabs();

    }

    private void setupTabs() {

        final TabLayout tabLayout = (TabLayout)findViewById(R.id.tabLayout);
        final ViewPager viewPager = (ViewPager)findViewById(R.id.viewPager);

        tabLayout.addTab(tabLayout.newTab().setText("BT Recharge"));
        tabLayout.addTab(tabLayout.newTab().setText("TashiCell Recharge"));

        // The page count is taken from the tabs added just above, so they must be added first.
        // getItem has cases only for positions 0 and 1, so the count must stay at two.
        final MyAdapter adapter = new MyAdapter(this,getSupportFragmentManager(),tabLayout.getTabCount());
        viewPager.setAdapter(adapter);

        // Pager to tabs: a swipe selects the matching tab.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tabs to pager: the tab's position is used as the page index.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    /**
     * Static nested class, so the only activity reference it holds is the context passed in.
     */
    public static class MyAdapter extends FragmentPagerAdapter {

        private Context myContext;
        int totalTabs;
        public MyAdapter(Context context, FragmentManager fm, int totalTabs) {
            super(fm);
            myContext = context;
            this.totalTabs = totalTabs;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    // Under the "BT Recharge" tab the pager shows FragFundTransADHOC, and under
                    // "TashiCell Recharge" it shows FragFundTransPayee.
                    return new FragFundTransADHOC();
                case 1:
                    return new FragFundTransPayee();

                default:
                    return null;
            }
        }
        @Override
        public int getCount() {
            return totalTabs;
        }

    }

}
