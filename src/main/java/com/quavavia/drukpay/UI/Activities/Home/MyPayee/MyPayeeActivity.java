/*
 * Host screen for payees with two tabs, one to add a new payee and one listing saved payees, paged
 * through a ViewPager. It copies startedFor and transactionType from its intent into static fields
 * that FragPayeeList reads through getStartedFor and getTransType. With "choosePayee" it opens on
 * the list, and chosen stores the tapped payee, sets RESULT_OK and finishes, so the caller can
 * fetch the payee with getChosenBenef. It also passes activity results to FragPayeeAddNew when
 * forContact is set.
 */
package com.quavavia.drukpay.UI.Activities.Home.MyPayee;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.quavavia.drukpay.R;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.BaseActivity;

public class MyPayeeActivity extends BaseActivity {
    public static final String TYPE_INTRA = "intra";
    public static final String TYPE_OUTWARD = "outward";
    TextView title;
    String comingFrom = "";
    static Activity activity;
    static ViewPager viewPager;
    static String startedFor = "";
    static String transactionType = "";
    static ObjectBeneficiary chosenObject;
    static boolean forContact;

    public static String getStartedFor() {
        return startedFor;
    }

    public static String getTransType() {
        return transactionType;
    }

    /**
     * A null payee is ignored. This needs activity to have been set by onCreate.
     */
    public static void chosen(ObjectBeneficiary object) {
        if (object != null) {
            chosenObject = object;
            activity.setResult(RESULT_OK);
            activity.finish();
        }
    }
    
    /**
     * Marks that the next successful activity result carries contact data for FragPayeeAddNew;
     * onActivityResult clears the flag after use.
     */
    public static void forContact(boolean type) {
        forContact = type;
    }

    public static ObjectBeneficiary getChosenBenef() {
        return chosenObject;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_payee_new);
        // Cleared first so values from an earlier launch do not carry over; checkForIntent refills
        // them from this intent.
        startedFor = "";
        transactionType = "";
        title = (TextView) findViewById(R.id.title);
        title.setText("My Payee");
        activity = this;
        comingFrom = getIntent().getStringExtra("comingFrom");
        hideProgressDialogSeparate();
        setupTabs();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    private void setupTabs() {
        // Must run before switchToPayeeList and before the fragments read the static values. A
        // missing extra leaves its field null.
        checkForIntent();
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        tabLayout.addTab(tabLayout.newTab().setText("Add New"));
        tabLayout.addTab(tabLayout.newTab().setText("List of Payee"));

        MyAdapter mTabAdapter = new MyAdapter(this, getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(mTabAdapter);
        // The two listeners keep tabs and pages in step: swiping selects the tab, and tapping a
        // tab moves the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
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
        switchToPayeeList();
    }

    public static void switchToPayeeList(){
        try{
            String started = startedFor;
            // A null startedFor throws here and is caught, which leaves the pager on its first
            // page.
            if(started.equalsIgnoreCase("choosePayee")){
                viewPager.setCurrentItem(1);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        startedFor = "";
        transactionType = "";
        chosenObject = null;

    }

    private void checkForIntent() {
        try {
            startedFor = getIntent().getStringExtra("startedFor");
            transactionType = getIntent().getStringExtra("transactionType");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public class MyAdapter extends FragmentPagerAdapter {

        private Context myContext;
        int totalTabs;

        public MyAdapter(Context context, FragmentManager fm, int totalTabs) {
            super(fm);
            myContext = context;
            this.totalTabs = totalTabs;
        }

        // this is for fragment tabs
        @Override
        public Fragment getItem(int position) {
            // Position 0 is the add form and 1 is the list. getCount returns the two tabs added in
            // setupTabs, so the pager never asks for the null default.
            switch (position) {
                case 0:
                    FragPayeeAddNew fragAddNew = new FragPayeeAddNew();
                    return fragAddNew;
                case 1:
                    FragPayeeList fragPayeeList = new FragPayeeList();
                    return fragPayeeList;
                default:
                    return null;
            }
        }

        // this counts total number of tabs
        @Override
        public int getCount() {
            return totalTabs;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // Only a RESULT_OK result with forContact set is forwarded. The flag is cleared right
        // after, so a later result is not treated as contact data.
        if(resultCode == RESULT_OK){
            if(forContact) {
                FragPayeeAddNew.setContactData(result);
                forContact(false);
            }

        }
    }


}
