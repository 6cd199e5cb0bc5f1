/*
 * Hosts the calculator pages in a ViewPager under a TabLayout with three labelled tabs and keeps
 * the two in step. Picking a tab moves the pager to the same index, and swiping the pager selects
 * the matching tab, so the tab order must match the page order of ViewPagerAdapter. The back
 * button closes the activity.
 */
package com.quavavia.drukpay.UI.Activities.Home.Calculator;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.quavavia.drukpay.R;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.BaseActivity;

public class CalculatorActivity extends BaseActivity {
    TabLayout tabLayout;
    ViewPager viewPager;
    TextView title;
    View btn_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_calculator);
        setupViewPager();
    }

    private void setupViewPager() {
        title = findViewById(R.id.title);
        title.setText("Calculator");
        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.addTab(tabLayout.newTab().setText("RECURRING"));
        tabLayout.addTab(tabLayout.newTab().setText("FIXED DEPOSIT"));
        tabLayout.addTab(tabLayout.newTab().setText("LOAN"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        viewPager = (ViewPager) findViewById(R.id.viewPager);

        final ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(adapter);

        // Selecting a tab calls setCurrentItem, which fires onPageSelected, which selects that
        // same tab again. Because it is already selected, this reaches onTabReselected, which does
        // nothing, so the two listeners do not call each other in a loop.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.getTabAt(position).select();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // getChildAt returns null past the last child, and instanceof is false for null, so only
        // indexes that hold a LinearLayout get dividers.
        for (int i = 0; i < 3; i++) {
            View vg = tabLayout.getChildAt(i);

            if (vg instanceof LinearLayout) {
                LinearLayout vgTab = (LinearLayout) vg;
                vgTab.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);

                // A 2 by 2 pixel shape in the accent colour is drawn between tabs, inset 20 pixels
                // at each end by the divider padding.
                GradientDrawable shape = new GradientDrawable();
                shape.setColor(getResources().getColor(R.color.colorAccent));
                shape.setSize(2, 2);
                vgTab.setDividerPadding(20);
                vgTab.setDividerDrawable(shape);
            }
        }
    }
}
