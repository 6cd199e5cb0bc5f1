/*
 * Builds the pages of a ViewPager of payment cards, one inflated layout_card view per GroupInfo,
 * and binds each page's card number, vendor colour, block switch and POS and ATM channel switches
 * when the pager instantiates it. The constructor fills views and gsList in step, so a page
 * position selects both its view and its data. Tapping a card's folding cell swaps it for its
 * child_x detail panel and records that cell, so the static helpers collapseAllCards and
 * isShowingChild act on the card opened last. Switch changes update the model, call APICall and
 * rebind the same page. Because views, mActivity and several widgets are static, building a new
 * adapter replaces the state the static methods see.
 */
package com.quavavia.drukpay.UI.Activities.Home.CardMgt.CardControl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quavavia.drukpay.Network.APICall;
import com.quavavia.drukpay.R;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.Master;
import com.ramotion.foldingcell.FoldingCell;

import java.util.ArrayList;
import java.util.List;

public class CardPagerAdapter2 extends PagerAdapter
{
    /**
     * Static so the static helpers below can reach the pages; each constructor call replaces it,
     * so they see the pages of the adapter built last.
     */
    private static ArrayList<View> views = new ArrayList<>();
    static Activity mActivity;

    static View back_countries;
    static View child_two;
    static View child_three;
    /**
     * Detail panel of the card last opened by foldCurrentCard; null until a card is opened, and
     * showChildView dereferences it.
     */
    static View child_x;

    static TextView tv_two;
    static TextView tv_three;

    /**
     * Per-page widgets reassigned on every bind, so after several pages are bound they point at
     * the page bound last.
     */
    View card_save, child_one,change_pin,card_color;
    ImageView iv_chip,iv_rupay;
    View card_select_countries,frame;
    View overlay_switch_card,overlay_switch_pos,overlay_switch_atm;
    TextView tv_name,tv_one;
     Switch switch_active,switch_pos_channel,switch_atm_channel;
    RecyclerView recycler_country;
    FoldingCell foldingCell;

    /**
     * Read by the save button: true makes it report enabled countries and close the list instead
     * of opening the card; hideCountries resets it to false.
     */
    public static boolean isCountriesOpen = false;

    /**
     * Cell last opened by foldCurrentCard; collapseAllCards brings it back.
     */
    static FoldingCell currentFoldingCell;

    /**
     * Card data at the same indexes as views; setupCardData and showCountries read it by page
     * position.
     */
    List<GroupInfo> gsList = new ArrayList<>();

    /**
     * Works on currentFoldingCell and child_x, so foldCurrentCard must have run first; before that
     * both are null and showChildView throws.
     */
    public static void collapseAllCards(FoldingCell fc)
    {
        showChildView(false,currentFoldingCell);
    }

    public static void closeCountries(int position)
    {
        hideCountries(position);
    }

    /**
     * Before any card is opened child_x is null; the resulting exception is caught and false is
     * returned.
     */
    public static boolean isShowingChild()
    {
        try
        {
            return child_x.getVisibility() == View.VISIBLE;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Inflates one layout_card per list entry with no parent so instantiateItem can attach it
     * later; the list is copied, so later changes to the caller's list do not reach gsList.
     */
    public CardPagerAdapter2(Activity activity, List<GroupInfo> list)
    {
        mActivity = activity;
        views = new ArrayList<>();
        gsList = new ArrayList<>(list);

        LayoutInflater inflater = mActivity.getLayoutInflater();

        for (int i = 0; i < list.size(); i++)
        {
            FrameLayout frameLayout = (FrameLayout) inflater.inflate(R.layout.layout_card, null);
            addView(frameLayout, i);
        }
    }

    @Override
    public int getItemPosition(Object object)
    {
        // POSITION_NONE tells the pager the view is gone so it destroys that page on a data-set
        // change; otherwise the view's current index is reported.
        int index = views.indexOf(object);
        if (index == -1)
            return POSITION_NONE;
        else
            return index;
    }

    /**
     * Throws IndexOutOfBoundsException when there are no cards; the same holds for
     * getFirstItemSaveButton.
     */
    public static FoldingCell getFirstItem()
    {
        return views.get(0).findViewById(R.id.folding_cell);
    }

    public static View getFirstItemSaveButton()
    {
        return views.get(0).findViewById(R.id.card_save);
    }

    /**
     * Pages are inflated once in the constructor and reused, so each call rebinds the click
     * listener and card data onto the cached view.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View v = views.get(position);

        foldingCell = v.findViewById(R.id.folding_cell);

        foldingCell.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                foldCurrentCard(position,foldingCell);
            }
        });

        setupCardData(position,foldingCell,v);

        // A reused view may still sit in a container from an earlier instantiation, and a view can
        // have only one parent, so it is detached before being added.
        if (v.getParent() != null)
            ((ViewGroup) v.getParent()).removeView(v);
        container.addView(v);

        return v;
    }

    /**
     * Binds one page from gsList at the position and its first ChildInfo; the switch listeners
     * call it again to redraw after a change. A null entry leaves the page unbound.
     */
    private void setupCardData(final int position, final FoldingCell foldingCell, final View v)
    {
        final GroupInfo groupInfo = gsList.get(position);

        if (groupInfo != null)
        {
            // This get(0) is outside the try below, so an empty child list throws here.
            final ChildInfo childInfo = (ChildInfo) groupInfo.getChildInfoList().get(0);
            TextView tv_card_no = v.findViewById(R.id.tv_card_number);
            tv_card_no.setText(Master.getMaskedCardNUmber(groupInfo.getCardNumber()));

            TextView tv = v.findViewById(R.id.child_card_no);
            tv.setText(Master.getMaskedCardNUmber(groupInfo.getCardNumber()));

            card_save = v.findViewById(R.id.card_save);

            tv_name = v.findViewById(R.id.tv_name);
            tv_name.setText(APICall.getCustomerName());

            change_pin = v.findViewById(R.id.change_pin);
            card_select_countries = v.findViewById(R.id.card_select_countries);
            back_countries = v.findViewById(R.id.back_countries);

            card_color = v.findViewById(R.id.card_color);
            iv_chip = v.findViewById(R.id.iv_chip);
            iv_rupay = v.findViewById(R.id.iv_rupay);

            try
            {
                // Defaults: Rupay colour, chip shown, Rupay logo hidden; any vendor other than the
                // three named keeps these.
                int color = mActivity.getResources().getColor(R.color.cardRupay);

                iv_rupay.setVisibility(View.GONE);
                iv_chip.setVisibility(View.VISIBLE);

                Drawable drawable = null;

                // A null vendor throws here; the catch keeps the defaults set above but skips the
                // background colour, so card_color keeps its previous colour.
                if (childInfo.getCardVendor().equalsIgnoreCase("rupay"))
                {
                    color = mActivity.getResources().getColor(R.color.cardRupay);
                    iv_chip.setVisibility(View.GONE);
                    iv_rupay.setVisibility(View.VISIBLE);

                }
                else if (childInfo.getCardVendor().equalsIgnoreCase("mastercard"))
                {
                    // Mastercard and Visa keep the chip slot visible and put their logo image into
                    // it.
                    color = mActivity.getResources().getColor(R.color.cardMaster);
                    drawable = mActivity.getResources().getDrawable(R.drawable.mastercard);
                }
                else if (childInfo.getCardVendor().equalsIgnoreCase("visa"))
                {
                    color = mActivity.getResources().getColor(R.color.cardVisa);
                    drawable = mActivity.getResources().getDrawable(R.drawable.visa);
                }

                card_color.setBackgroundColor(color);

                if(drawable != null)
                    iv_chip.setImageDrawable(drawable);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            final View layout_1 = views.get(position).findViewById(R.id.layout_1);

            recycler_country = v.findViewById(R.id.recycler_country);
            setupRecyclerViewCountries(recycler_country,position);
            switch_active = v.findViewById(R.id.switch_active);
            overlay_switch_card = v.findViewById(R.id.overlay_switch_card);

            overlay_switch_pos = v.findViewById(R.id.overlay_switch_pos);
            overlay_switch_atm = v.findViewById(R.id.overlay_switch_atm);
            switch_pos_channel = v.findViewById(R.id.switch_pos_channel);
            switch_atm_channel = v.findViewById(R.id.switch_atm_channel);

            frame = v.findViewById(R.id.frame);

            card_select_countries.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // The no-argument Handler uses the calling thread's looper, here the UI
                    // thread, and opens the country screen 500 ms after the tap.
                    new Handler().postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            showCountries(position);
                        }
                    },500);
                }
            });

            back_countries.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    hideCountries(position);
                }
            });

            card_save.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // With the country list open it toasts CardCountryAdapter's count and closes
                    // the list; otherwise it opens the card like a tap on the cell.
                    if(isCountriesOpen)
                    {
                        Toast.makeText(mActivity,CardCountryAdapter.getEnabledCountries()+" Countries Enabled", Toast.LENGTH_SHORT).show();
                        closeCountries(position);
                    }
                    else
                        foldCurrentCard(position,foldingCell);
                }
            });

            change_pin.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    showCardChangePinDialog(position);
                }
            });

            // Any value other than "true" (case ignored) counts as active: "TRUE" means blocked,
            // "false" or "no" means active. A null value throws here.
            boolean isActive = !groupInfo.getIsCardBlocked().equalsIgnoreCase("true");

            switch_active.setChecked(isActive);

            // A blocked card shows green switch text and hides layout_1 while keeping its space
            // (INVISIBLE); an active one shows red text and layout_1.
            if (!isActive)
            {
                switch_active.setTextColor(mActivity.getResources().getColor(R.color.green));
                layout_1.setVisibility(View.INVISIBLE);
            }
            else
            {
                switch_active.setTextColor(mActivity.getResources().getColor(R.color.red));
                layout_1.setVisibility(View.VISIBLE);
            }

            // Attached after setChecked, so the initial binding does not fire it. The switch is
            // checked when the card is active, so the inverse is stored as the blocked flag, the
            // bank is asked to unblock or block the card, then the whole card is rebound.
            switch_active.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b)
                {
                    groupInfo.setIsCardBlocked(String.valueOf(!b));
                    if (b)
                        APICall.testUnBlockCard(mActivity, groupInfo.getCardNumber());
                    else
                        APICall.testBlockCard(mActivity, groupInfo.getCardNumber());
                    setupCardData(position,foldingCell,v);
                }
            });

            frame.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    CardControlHomeAct.click();
                }
            });

            // The POS switch is checked when the flag is not "true": "true" gives unchecked,
            // "false" gives checked. Its listener stores the inverse, so checking it writes
            // "false".
            boolean isChecked = !childInfo.getIsPOSEnabled().equalsIgnoreCase("true");
            switch_pos_channel.setChecked(isChecked);

            // Attached after setChecked, like the block switch, so binding does not fire it. A
            // change sends both channel flags to the bank and rebinds.
            switch_pos_channel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b)
                {
                    childInfo.setIsPOSEnabled(String.valueOf(!b));
                    // Argument order is ATM flag, then POS flag; here the stored ATM flag is
                    // paired with the new POS value !b.
                    APICall.testSetATMStatus(mActivity, groupInfo.getCardNumber(), childInfo.getIsATMEnabled().equalsIgnoreCase("true"), !b);
                    setupCardData(position,foldingCell,v);
                }
            });

            // Same inversion for ATM: checked means the stored flag is not "true".
            isChecked = !childInfo.getIsATMEnabled().equalsIgnoreCase("true");
            switch_atm_channel.setChecked(isChecked);

            // Mirror of the POS listener: the new ATM value !b goes first, the stored POS flag
            // second.
            switch_atm_channel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b)
                {
                    childInfo.setIsATMEnabled(String.valueOf(!b));
                    APICall.testSetATMStatus(mActivity, groupInfo.getCardNumber(), !b, childInfo.getIsPOSEnabled().equalsIgnoreCase("true"));
                    setupCardData(position,foldingCell,v);
                }
            });

            // Fills the page's recyclerView with the list built by setupRecycler.
            RecyclerView rv = views.get(position).findViewById(R.id.recyclerView);
            setupRecycler(rv);
        }
    }

    /**
     * Builds 100 entries, "Country 0" to "Country 99", each with both flags true.
     */
    private void setupRecycler(RecyclerView rv)
    {
        ArrayList<CardCountryObject> list = new ArrayList<>();

        for (int i = 0; i < 100; i++)
        {
            CardCountryObject cardCountryObject = new CardCountryObject("Country " + i, true, true);
            list.add(cardCountryObject);
        }

        AdapterCardCountries adapterCardCountries = new AdapterCardCountries(mActivity, list);
        rv.setAdapter(adapterCardCountries);
    }

    private void setupRecyclerViewCountries(RecyclerView recyclerView, int position)
    {
        ArrayList<Integer> list = new ArrayList();
        list.add(1);
        list.add(2);
        list.add(3);
        list.add(4);

        CardCountryAdapter cardCountryAdapter = new CardCountryAdapter(mActivity,list,recyclerView);
    }

    /**
     * Starts CardControlCountryAct with this card's GroupInfo as the "groupInfo" extra.
     */
    private void showCountries(int position)
    {
        GroupInfo groupInfo = gsList.get(position);
        mActivity.startActivity(new Intent(mActivity, CardControlCountryAct.class).putExtra("groupInfo", groupInfo));
    }

    /**
     * Static so closeCountries can call it; resets the shared isCountriesOpen flag, sets the save
     * button text back to "Save" and shows layout_1 in place of layout_2.
     */
    private static void hideCountries(int position)
    {
        View layout_1 = views.get(position).findViewById(R.id.layout_1);
        View layout_2 = views.get(position).findViewById(R.id.layout_2);

        isCountriesOpen = false;
        TextView button = views.get(position).findViewById(R.id.card_save);
        button.setText("Save");

        layout_1.setVisibility(View.VISIBLE);
        layout_2.setVisibility(View.GONE);
    }

    private void setupRecyclerViewCardMgt(RecyclerView recyclerView, int position)
    {
        ArrayList<Integer> list = new ArrayList();
        list.add(1);
        list.add(2);
        list.add(3);
        list.add(4);

        CardMgtAdapter cardCountryAdapter = new CardMgtAdapter(mActivity,list,recyclerView);
    }

    /**
     * Looks up every widget by position instead of using the passed cell, binds the three section
     * toggles, then swaps the card for its detail panel. child_x is set first because
     * showChildView reads it.
     */
    private void foldCurrentCard(int position, FoldingCell folding_cell)
    {
        final FoldingCell fc = views.get(position).findViewById(R.id.folding_cell);
        child_x = views.get(position).findViewById(R.id.child_x);

        try
        {
            tv_one = views.get(position).findViewById(R.id.tv_one);
            child_one = views.get(position).findViewById(R.id.child_one);
            // Each header toggles its section and flips its arrow: a visible section becomes GONE
            // with the expand-more icon, and any other state becomes VISIBLE with expand-less.
            tv_one.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if(child_one.getVisibility() == View.VISIBLE)
                    {
                        child_one.setVisibility(View.GONE);
                        tv_one.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_expand_more_24px, 0);
                    }
                    else
                    {
                        child_one.setVisibility(View.VISIBLE);
                        tv_one.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_expand_less_24px, 0);
                    }
            }});

            tv_two = views.get(position).findViewById(R.id.tv_two);
            child_two = views.get(position).findViewById(R.id.child_two);
            tv_two.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if(child_two.getVisibility() == View.VISIBLE)
                    {
                        child_two.setVisibility(View.GONE);
                        tv_two.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_expand_more_24px, 0);
                    }
                    else
                    {
                        child_two.setVisibility(View.VISIBLE);
                        tv_two.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_expand_less_24px, 0);
                    }
                }});

            tv_three = views.get(position).findViewById(R.id.tv_three);
            child_three = views.get(position).findViewById(R.id.child_three);
            tv_three.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if(child_three.getVisibility() == View.VISIBLE)
                    {
                        child_three.setVisibility(View.GONE);
                        tv_three.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_expand_more_24px, 0);
                    }
                    else
                    {
                        child_three.setVisibility(View.VISIBLE);
                        tv_three.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_expand_less_24px, 0);
                    }
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Order matters: showChildView needs child_x from above, and setcurrentCell records fc so
        // collapseAllCards can later undo this.
        showChildView(true,fc);
        setcurrentCell(fc);
        CardControlHomeAct.switchElevation(true);
        CardControlHomeAct.toggleTransBg(fc);
        CardControlHomeAct.hideKeyboard(mActivity);
    }

    public static void hideKeyboard(Activity activity)
    {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * tf true hides fc and shows child_x, and false does the reverse. Visibility switches at once
     * while the 250 ms fades run alongside. child_x's listener is rebound on every call, so a tap
     * on it returns to the fc passed here.
     */
    private static void showChildView(final boolean tf, final FoldingCell fc)
    {
        if(tf)
        {
            fc.animate().alpha(0).setDuration(250).withEndAction(new Runnable()
            {
                @Override
                public void run()
                {

                }
            });
            fc.setVisibility(View.GONE);

            child_x.setVisibility(View.VISIBLE);
            child_x.animate().alpha(1).setDuration(250);
        }
        else
        {
            child_x.animate().alpha(0).setDuration(250).withEndAction(new Runnable()
            {
                @Override
                public void run()
                {

                }
            });
            child_x.setVisibility(View.GONE);

            fc.setVisibility(View.VISIBLE);
            fc.animate().alpha(1).setDuration(250);
        }

        child_x.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                showChildView(false,fc);
            }
        });
    }

    private void setcurrentCell(FoldingCell fc)
    {
        currentFoldingCell = fc;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    /**
     * Only detaches the view; it stays in views so instantiateItem can reuse it.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    /**
     * Counts views, not gsList.
     */
    @Override
    public int getCount() {
        return views.size();
    }

    public int addView(View v)
    {
        return addView(v, views.size());
    }

    /**
     * Inserts into views only and shifts later pages up by one; gsList is left as it is, though
     * setupCardData reads it at the same index.
     */
    public int addView(View v, int position)
    {
        views.add(position, v);
        return position;
    }

    /**
     * A view not in the list gives index -1, and views.remove then throws
     * IndexOutOfBoundsException.
     */
    public int removeView(ViewPager pager, View v)
    {
        return removeView(pager, views.indexOf(v));
    }

    public int removeView(ViewPager pager, int position)
    {
        // Detach and reattach the adapter so the pager rebuilds its pages after the removal.
        pager.setAdapter(null);
        // Removes from views and gsList together so a position still selects matching view and
        // data.
        views.remove(position);
        gsList.remove(position);
        pager.setAdapter(this);
        return position;
    }

    public View getView(int position)
    {
        return views.get(position);
    }

    private void showCardChangePinDialog(int position)
    {
    }
}
