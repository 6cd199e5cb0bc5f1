/*
 * PagerAdapter that shows one folding card page for each GroupInfo, inflating all pages in the
 * constructor and keeping them in a static list shared with the static helpers. instantiateItem
 * takes a prebuilt page, wires its folding cell tap and fills it through setupCardData, which
 * reads the card's first ChildInfo for vendor styling and channel switches and hooks up the
 * countries, save and PIN buttons. Each switch change writes the new state into GroupInfo or
 * ChildInfo as a string and reruns setupCardData, so the page redraws from the stored data.
 * Folding and elevation changes go through static calls on CardControlHomeAct, and the last folded
 * cell is kept in a static field.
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

public class CardPagerAdapter extends PagerAdapter {

    /**
     * Static, so every adapter and the static helpers share one page list; each constructor call
     * replaces it, so only the newest adapter's pages can be reached.
     */
    private static ArrayList<View> views = new ArrayList<>();
    /**
     * Static so the static helpers can use it; the newest constructor call overwrites it.
     */
    static Activity mActivity;
    static FoldingCell currentFoldingCell;
    /**
     * Copy of the caller's list, indexed in step with views; removeView drops the entry at the
     * same index from both.
     */
    List<GroupInfo> gsList = new ArrayList<>();
    /**
     * Public so other code can mark the countries panel open; the save button reads it and
     * hideCountries clears it.
     */
    public static boolean isCountriesOpen = false;

    public CardPagerAdapter(Activity context, List<GroupInfo> list) {

        this.mActivity = context;
        // Starts a fresh page list, dropping the pages of any earlier adapter.
        this.views = new ArrayList<>();
        this.gsList = new ArrayList<>(list);

        LayoutInflater inflater = mActivity.getLayoutInflater();
        for (int i = 0; i < list.size(); i++) {
            // Page i is built for GroupInfo i, so the pages and gsList start with the same length
            // and order.
            FrameLayout view = (FrameLayout) inflater.inflate(R.layout.layout_card, null);
            addView(view, i);
        }

    }


    /**
     * Acts only on an unfolded cell: it toggles the cell closed and then lowers the home screen's
     * elevation, while a folded cell is left as it is.
     */
    public static void collapseAllCards(FoldingCell mcurrentFoldingCell) {
        if (mcurrentFoldingCell.isUnfolded()) {
            mcurrentFoldingCell.toggle(false);
            CardControlHomeAct.switchElevation(false);
        }
    }

    public static void closeCountries(int currentPosition) {
        hideCountries(currentPosition);
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages missing from the static list report POSITION_NONE, which makes the ViewPager drop
        // them on the next notifyDataSetChanged; all others keep their list index.
        int index = views.indexOf(object);
        if (index == -1)
            return POSITION_NONE;
        else
            return index;
    }

    public static FoldingCell getFirstItem() {
        // Needs at least one page, since get(0) on an empty list throws.
        View view = views.get(0);
        FoldingCell item = view.findViewById(R.id.folding_cell);

        return item;
    }

    public static View getFirstItemSaveButton() {
        View view = views.get(0);
        View item = view.findViewById(R.id.card_save);

        return item;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        View layout = views.get(position);

        // Stored in the instance field, which setupCardData also receives; foldCurrentCard finds
        // the cell it toggles again from the page at position.
        foldingCell = layout.findViewById(R.id.folding_cell);
        foldingCell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                foldCurrentCard(position, foldingCell);
            }
        });
        setupCardData(position, foldingCell, layout);
        // A reused page may still sit in an earlier container, and adding a view that already has
        // a parent throws IllegalStateException, so it is detached first.
        if (layout.getParent() != null) {
            ((ViewGroup) layout.getParent()).removeView(layout);
        }
        container.addView(layout);

        return layout;
    }

    private void setupCardData(int position, final FoldingCell foldingCell, final View layout) {

        // Pages and GroupInfo entries share indexes; a null entry leaves its page unfilled.
        final GroupInfo groupInfo = gsList.get(position);

        if (groupInfo != null) {

            // Only the first child entry is used, and an empty child list makes get(0) throw.
            ChildInfo childInfo = (ChildInfo) groupInfo.getChildInfoList().get(0);

            ((TextView) layout.findViewById(R.id.tv_card_number)).setText(Master.getMaskedCardNUmber(groupInfo.getCardNumber()));
            ((TextView) layout.findViewById(R.id.child_card_no)).setText(Master.getMaskedCardNUmber(groupInfo.getCardNumber()));
            // These view fields belong to the adapter and are overwritten on each call, so they
            // refer to the page set up most recently.
            card_save = layout.findViewById(R.id.card_save);

            tv_name = layout.findViewById(R.id.tv_name);
            tv_name.setText(APICall.getCustomerName());
            change_pin = layout.findViewById(R.id.change_pin);
            card_select_countries = layout.findViewById(R.id.card_select_countries);
            back_countries = layout.findViewById(R.id.back_countries);
            card_color = layout.findViewById(R.id.card_color);
            iv_chip = layout.findViewById(R.id.iv_chip);
            iv_rupay = layout.findViewById(R.id.iv_rupay);

            try {
                Drawable drawable = null;
                // Defaults to the RuPay color with the chip showing; a vendor other than the three
                // named below keeps this color and the chip's existing image.
                int color = mActivity.getResources().getColor(R.color.cardRupay);
                iv_rupay.setVisibility(View.GONE);
                iv_chip.setVisibility(View.VISIBLE);

                // Vendor names are matched ignoring case, so "RuPay" or "VISA" also match; RuPay
                // swaps the chip for the RuPay logo.
                if (childInfo.getCardVendor().equalsIgnoreCase("rupay")) {
                    color = mActivity.getResources().getColor(R.color.cardRupay);
                    iv_chip.setVisibility(View.GONE);
                    iv_rupay.setVisibility(View.VISIBLE);
                } else if (childInfo.getCardVendor().equalsIgnoreCase("mastercard")) {
                    color = mActivity.getResources().getColor(R.color.cardMaster);
                    drawable = mActivity.getResources().getDrawable(R.drawable.mastercard);
                } else if (childInfo.getCardVendor().equalsIgnoreCase("visa")) {
                    color = mActivity.getResources().getColor(R.color.cardVisa);
                    drawable = mActivity.getResources().getDrawable(R.drawable.visa);
                }


                card_color.setBackgroundColor(color);
                // RuPay and unknown vendors leave drawable null, so the chip image is not
                // replaced.
                if (drawable != null) {
                    iv_chip.setImageDrawable(drawable);
                }

            } catch (Exception e) {

                // A failure while styling, such as a null vendor, is only logged, so the rest of
                // the page still gets filled.
                e.printStackTrace();
            }


            // Looked up through the static list rather than layout; the two are the same view only
            // while views holds this adapter's pages.
            final View layout_one = views.get(position).findViewById(R.id.layout_1);

            recycler_country = layout.findViewById(R.id.recycler_country);
            // Fills the countries list with four fixed rows.
            setupRecyclerViewCountries(recycler_country, position);


            switch_active = layout.findViewById(R.id.switch_active);

            overlay_switch_card = layout.findViewById(R.id.overlay_switch_card);
            overlay_switch_pos = layout.findViewById(R.id.overlay_switch_pos);
            overlay_switch_atm = layout.findViewById(R.id.overlay_switch_atm);
            switch_pos_channel = layout.findViewById(R.id.switch_pos_channel);
            switch_atm_channel = layout.findViewById(R.id.switch_atm_channel);
            frame = layout.findViewById(R.id.frame);


            tv_one = layout.findViewById(R.id.tv_one);
            child_one = layout.findViewById(R.id.child_one);
            tv_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap on tv_one flips child_one between shown and removed from layout.
                    if (child_one.getVisibility() == View.VISIBLE) {
                        child_one.setVisibility(View.GONE);
                    } else {
                        child_one.setVisibility(View.VISIBLE);
                    }
                }
            });


            card_select_countries.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The Handler runs on the looper of the thread handling the tap, and the
                    // countries screen opens 500 ms after the tap.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showCountries(position);
                        }
                    }, 500);
                }
            });

            back_countries.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideCountries(position);
                }
            });

            card_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // With the countries panel open, Save shows how many countries
                    // CardCountryAdapter counts as enabled, for example "3 Countries Enabled", and
                    // closes the panel; otherwise it folds the card.
                    if (isCountriesOpen) {

                        int enabled = CardCountryAdapter.getEnabledCountries();
                        Toast.makeText(mActivity, enabled + " Countries Enabled", Toast.LENGTH_SHORT).show();

                        closeCountries(position);
                    } else {
                        foldCurrentCard(position, foldingCell);
                    }

                }
            });

            change_pin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCardChangePinDialog(position);
                }
            });


            // Any stored value other than "true", in any letter case, counts as not blocked, so b
            // is true for an active card.
            boolean b = !groupInfo.getIsCardBlocked().equalsIgnoreCase("true");


            switch_active.setChecked(b);
            if (!b) {
                switch_active.setTextColor(mActivity.getResources().getColor(R.color.green));
                // INVISIBLE hides layout_1 but keeps its space, so the card keeps its size while
                // blocked.
                layout_one.setVisibility(View.INVISIBLE);
            } else {
                switch_active.setTextColor(mActivity.getResources().getColor(R.color.red));
                layout_one.setVisibility(View.VISIBLE);
            }

            // Attached after setChecked, so the initial state does not fire it. A change stores
            // the inverse, for example checked gives "false", then redraws the page; the redraw
            // sets the switch to the value it already has, which fires no change event, so it does
            // not loop.
            switch_active.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    groupInfo.setIsCardBlocked(String.valueOf(!isChecked));
                    setupCardData(position, foldingCell, layout);
                }
            });

            frame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CardControlHomeAct.click();
                }
            });


            // Unlike the active switch, this listener is attached before setChecked, so if
            // setChecked below changes the switch it fires and writes back an equivalent flag
            // before redrawing.
            switch_pos_channel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    childInfo.setIsPOSEnabled(String.valueOf(!isChecked));
                    setupCardData(position, foldingCell, layout);
                }
            });

            // Checked means the stored POS flag is anything but "true": "true" gives unchecked,
            // while "false" gives checked.
            boolean isPOSENabled = !childInfo.getIsPOSEnabled().equalsIgnoreCase("true");


            switch_pos_channel.setChecked(isPOSENabled);

            switch_atm_channel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    childInfo.setIsATMEnabled(String.valueOf(!isChecked));
                    setupCardData(position, foldingCell, layout);
                }
            });

            // Same inverted mapping as POS: the ATM switch is checked unless the stored flag is
            // "true".
            boolean isAtmEnabled = !childInfo.getIsATMEnabled().equalsIgnoreCase("true");


            switch_atm_channel.setChecked(isAtmEnabled);

        }
    }

    private void setupRecyclerViewCountries(RecyclerView recycler_country, int currentPosition) {

        // Four fixed entries, so the countries list always shows four rows.
        ArrayList<Integer> data = new ArrayList<>();
        data.add(1);
        data.add(2);
        data.add(3);
        data.add(4);

        new CardCountryAdapter(mActivity, data, recycler_country);
    }

    private void showCountries(int currentPosition) {
        final GroupInfo groupInfo = gsList.get(currentPosition);
        // Sends the whole GroupInfo as an extra, which needs GroupInfo to be Serializable or
        // Parcelable.
        mActivity.startActivity(new Intent(mActivity, CardControlCountryAct.class)
                .putExtra("groupInfo", groupInfo));
    }

    /**
     * Static so closeCountries can call it; on the page at currentPosition it shows layout_1,
     * removes layout_2 from layout, labels the button Save and clears the open flag.
     */
    private static void hideCountries(int currentPosition) {


        final View layout_one = views.get(currentPosition).findViewById(R.id.layout_1);
        final View layout_two = views.get(currentPosition).findViewById(R.id.layout_2);

        isCountriesOpen = false;
        TextView card_save = views.get(currentPosition).findViewById(R.id.card_save);

        card_save.setText("Save");
        layout_one.setVisibility(View.VISIBLE);
        layout_two.setVisibility(View.GONE);
    }


    /**
     * Same four fixed rows as the countries list, shown through CardMgtAdapter, which attaches
     * itself to recyclerView.
     */
    private void setupRecyclerViewCardMgt(RecyclerView recyclerView, int currentPosition) {
        ArrayList<Integer> data = new ArrayList<>();


        data.add(1);
        data.add(2);
        data.add(3);
        data.add(4);

        new CardMgtAdapter(mActivity, data, recyclerView);
    }


    /**
     * Holds the cell from the most recent instantiateItem, and the tap listener reads it at click
     * time.
     */
    FoldingCell foldingCell;

    private void foldCurrentCard(int currentPosition, FoldingCell cell) {

        // The cell toggled is the one fetched from the page at currentPosition.
        FoldingCell mcurrentFoldingCell = (FoldingCell) views.get(currentPosition).findViewById(R.id.folding_cell);
        mcurrentFoldingCell.toggle(false);

        // Kept in a static field so static code can refer to the last card toggled.
        setcurrentCell(mcurrentFoldingCell);

        // Raises the home screen's elevation, hands it the cell for the background overlay, then
        // hides the keyboard.
        CardControlHomeAct.switchElevation(true);
        CardControlHomeAct.toggleTransBg(mcurrentFoldingCell);
        CardControlHomeAct.hideKeyboard(mActivity);
    }

    private void setcurrentCell(FoldingCell mcurrentFoldingCell) {
        currentFoldingCell = mcurrentFoldingCell;
    }


    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * View references that setupCardData fills for the page it last set up; back_countries is
     * static and so shared by all adapters.
     */
    View child_one;
    static View back_countries;
    View tv_one;
    TextView tv_name;
    View change_pin, card_save, card_select_countries;
    RecyclerView recycler_country;

    View overlay_switch_card;


    Switch switch_active;


    View overlay_switch_atm, overlay_switch_pos;
    Switch switch_pos_channel, switch_atm_channel;
    View frame;

    ImageView iv_chip, iv_rupay;
    View card_color;

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns each page as its own key, so an identity check is enough.
        return view == object;
    }

    @Override
    public int getCount() {
        // The count comes from the static views list, not gsList; the two keep the same length
        // only while pages and data are added and removed together.
        return views.size();
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the page from the container; it stays in views, so it can be added back
        // later.
        container.removeView(views.get(position));
    }


    public int addView(View v) {
        // Appends the page after the last one.
        return addView(v, views.size());
    }

    public int addView(View v, int position) {
        // Inserting shifts later pages up by one and leaves gsList untouched, so the two stay
        // aligned only if the caller adds matching data at the same index.
        views.add(position, v);
        return position;
    }

    public int removeView(ViewPager pager, View v) {
        // indexOf returns -1 for a view that is not in the list, and remove(-1) then throws.
        return removeView(pager, views.indexOf(v));
    }

    public int removeView(ViewPager pager, int position) {
        // Detaching the adapter makes the pager drop all current pages, and reattaching rebuilds
        // them from the shortened lists; for example, removing index 1 of 3 moves the old index 2
        // to index 1.
        pager.setAdapter(null);
        views.remove(position);
        gsList.remove(position);
        pager.setAdapter(this);

        return position;
    }

    public View getView(int position) {
        return views.get(position);
    }


    private void showCardChangePinDialog(int selectedPosition) {
    }
}
