/*
 * Runs the card-control home screen. onCreate stores its views in static fields and then requests
 * card details, and the static handleResponse callback parses the reply into GroupInfo groups that
 * feed a ViewPager through CardPagerAdapter2. Because activity, pager, view_trans, expanded,
 * selectedPosition and foldingCellNew are static, the static callbacks and the pager adapters all
 * work on the last created instance, and handleResponse does nothing until onCreate has set
 * activity. When a card unfolds, a translucent overlay (view_trans) fades in. Back presses,
 * overlay taps and page changes hide it through hideTransView, and switchElevation sets the
 * stacking order of the pager, the overlay, the date panel and the bottom view.
 */
package com.quavavia.drukpay.UI.Activities.Home.CardMgt.CardControl;

import android.animation.Animator;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.quavavia.drukpay.Network.APICall;
import com.quavavia.drukpay.Network.NetworkActual;
import com.quavavia.drukpay.Network.Utility;
import com.quavavia.drukpay.R;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.BaseActivity;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.Master;
import com.ramotion.foldingcell.FoldingCell;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

public class CardControlHomeAct extends BaseActivity implements DatePickerDialog.OnDateSetListener, View.OnClickListener {

    private static ViewPager pager;
    private static CardPagerAdapter2 pagerAdapter;
    private static ViewPager.OnPageChangeListener pageChangeListener;
    private View layoutMain, layoutButtons;
    View card_top_up, card_mini_stmt, menu_new_card, menu_change_pin, menu_logout, menu_payment, menu_faq, menu_help;
    static View view_trans, view_bottom, tv_history,tv_country, hint;
    static View view_mini_stmt_dates;
    TextView tv_username;
    private ImageView iv_nav;

    /**
     * Last created instance of this screen. Every static method here resolves views and resources
     * through it.
     */
    static Activity activity;
    GestureDetector gestureDetector;
    private static boolean isMiniStatementOpen = false;

    TextView tv_start_date, tv_end_date;
    View view_start_date, view_end_date;
    String preSelectedStarDate = "", preSelectedEndDate = "";
    private static View layoutContent;

    /**
     * True while the overlay shown by toggleTransBg is up. hideTransView sets it back to false
     * whenever it hides a visible overlay.
     */
    static Boolean expanded = false;
    static Boolean isDemoRunning = false;

    static DotsIndicator  dotsIndicator;

    static FoldingCell foldingCellNew;

    static FragmentManager supportFragMan;

    /**
     * Page last selected in the pager. onPageSelected updates it, and onBackPressed uses it to
     * close that page's countries view.
     */
    static int selectedPosition = 0;

    public static FragmentManager getFragmentMan(){
        return supportFragMan;
    }

    private static boolean isNavMenuOpen = false;

    /**
     * Card groups from the last successful card-details reply. Each "00" reply replaces this list
     * rather than adding to it.
     */
    static List<GroupInfo> gsList  = new ArrayList<>();

    /**
     * Each back press closes at most one layer, checked in this order: the countries view, an
     * unfolded CardPagerAdapter cell, then an open CardPagerAdapter2 card. The activity finishes
     * only when none of these is open and the nav menu flag is false.
     */
    @Override
    public void onBackPressed() {

        if (CardPagerAdapter.isCountriesOpen) {
            CardPagerAdapter.closeCountries(CardControlHomeAct.selectedPosition);
        } else if (CardPagerAdapter.currentFoldingCell != null && CardPagerAdapter.currentFoldingCell.isUnfolded()) {
            CardPagerAdapter.currentFoldingCell.toggle(false);
            hideTransView();
        }else if (CardPagerAdapter2.currentFoldingCell != null && CardPagerAdapter2.isShowingChild()) {
            CardPagerAdapter2.collapseAllCards(null);
            hideTransView();
        } else if (!isNavMenuOpen) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_control_home);
        activity = this;
        supportFragMan = getSupportFragmentManager();
        view_trans = findViewById(R.id.view_trans);
        hint = findViewById(R.id.hint);
        tv_history = findViewById(R.id.tv_history);
        tv_country = findViewById(R.id.tv_country);
        tv_username = findViewById(R.id.tv_username);
        pager = findViewById(R.id.viewpager);

        tv_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(activity, CardControlHistoryAct.class));
            }
        });
        changeStatusBarColor(R.color.accent);

        setupNavButtonLayout();
        setupMiniStmt();
        setupTopupBottomSheet();
        setupShimmerText();
        // This request is sent last so that pager, dotsIndicator (set in setupMiniStmt) and
        // view_trans already exist when handleResponse builds the pager from the reply.
        APICall.testGetCardDetails(activity);
    }

    /**
     * Entry point for network replies, dispatched on the API method name. A card-details reply
     * rebuilds the pager. A block, unblock or ATM-status reply triggers a fresh card-details
     * request, so the pager reflects the card's new state.
     */
    public static void handleResponse(JSONObject response, String apiMethod) throws Exception{

        if (activity != null) {

            if (apiMethod.equalsIgnoreCase(NetworkActual.METHOD_GET_CARD_DETAILS)) {

                String responseCode = response.getString("ResponseCode");
                if (responseCode.equalsIgnoreCase("00")) {
                    gsList = new ArrayList<>();
                    String encrypted = response.getString("CardDetails");

                    // CardDetails holds one segment per card separated by '^'. Each segment is
                    // split into its fields on '-'.
                    String[] cards = encrypted.split("\\^");

                    String encryptionKey = Utility.getEncryptionKey();
                    for (int i = 0; i < cards.length; i++) {

                        // An empty segment is skipped: "A^^B" splits into ["A","","B"], and only A
                        // and B are parsed.
                        if (cards[i].length() > 0) {

                            String[] encryptedParams = cards[i].split("-");
                            GroupInfo parent = null;
                            try {
                                // Field 0 is decrypted with the shared key to give the group type.
                                // The GroupInfo then takes field 3 followed by field 1.
                                String type = new String(Utility.decrypt(encryptedParams[0], encryptionKey.getBytes()));

                                ChildInfo mChildInfo = generateChild(encryptedParams);
                                List<ChildInfo> childInfoList = new ArrayList<ChildInfo>();
                                childInfoList.add(mChildInfo);
                                 parent = new GroupInfo(type, encryptedParams[3], encryptedParams[1]);
                                parent.setChildInfoList(childInfoList);

                            } catch (Exception e) {
                                // A failure in decryption or in generateChild shows a generic
                                // error toast and does not end the loop, so the later cards are
                                // still parsed.
                                e.printStackTrace();
                                Master.showErrorToast();
                            }
                            gsList.add(parent);
                        }
                    }

                    // A new adapter is built on every successful reply and replaces any earlier
                    // one.
                    setupViewpager(gsList);

                } else {
                    // For any response code other than "00", the server's ResponseDesc text is
                    // shown as a toast and the pager is left as it was.
                    String errorMsgApi = response.getString("ResponseDesc");
                    Toast.makeText(activity, errorMsgApi, Toast.LENGTH_SHORT).show();
                }

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 5*1000);

                Handler handler2 = new Handler();
                handler2.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 8*1000);

            }
            else if (apiMethod.equalsIgnoreCase(NetworkActual.METHOD_UNBLOCK_CARD)
                    || apiMethod.equalsIgnoreCase(NetworkActual.METHOD_BLOCK_CARD)
                    || apiMethod.equalsIgnoreCase(NetworkActual.METHOD_SET_ATM_STATUS)) {
                // After an unblock, block or channel call the card details are fetched again,
                // which rebuilds the pager.
                APICall.testGetCardDetails(activity);
            }
        }
    }

    /**
     * Reads one card's fields by fixed position. Fields 4 and 5 are used whole. Fields 6 to 11
     * each keep only the text between the first and second '*', so "X*500" gives "500". A card
     * with fewer than twelve fields, or with nothing after the '*' in fields 6 to 11, throws, and
     * handleResponse catches it. The values reach ChildInfo in a different order from their field
     * indices: 7, 10, 4, 5, 6, 9, 8, 11, then 12.
     */
    private static ChildInfo generateChild(String[] encryptedParams) {
        String balance = encryptedParams[4];
        String cycl = encryptedParams[5];
        String fx = encryptedParams[6].split("\\*")[1];
        String atmLimit = encryptedParams[9].split("\\*")[1];

        String posLimit = encryptedParams[7].split("\\*")[1];
        String onlineLimit = encryptedParams[10].split("\\*")[1];
        String masked = encryptedParams[8].split("\\*")[1];
        String expiry = encryptedParams[11].split("\\*")[1];
        String pVv = "";

        // Field 12 is optional. When it is missing, the index error is caught here and pVv stays
        // empty, so the card is still built.
        try {
            pVv = encryptedParams[12];
        } catch (Exception e) {
            e.printStackTrace();
        }

        ChildInfo mChildInfo = new ChildInfo(posLimit,
                onlineLimit,
                balance,
                cycl,
                fx,
                atmLimit,
                masked,
                expiry,
                pVv);

        return mChildInfo;
    }

    /**
     * Both date rows share one picker. Each click sets DATE_PICKER_TAG before opening it, so
     * onDateSet knows which text view and stored string to update. This method also resolves
     * view_bottom, view_mini_stmt_dates and dotsIndicator, which switchElevation and
     * setupViewpager rely on.
     */
    private void setupMiniStmt() {
        tv_end_date = findViewById(R.id.tv_end_date);
        tv_start_date = findViewById(R.id.tv_start_date);

        view_start_date = findViewById(R.id.view_start_date);
        view_start_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DATE_PICKER_TAG = "start";
                showDatePickerDialog(preSelectedStarDate);
            }
        });
        view_end_date = findViewById(R.id.view_end_date);
        view_end_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DATE_PICKER_TAG = "end";
                showDatePickerDialog(preSelectedEndDate);
            }
        });

        view_bottom = findViewById(R.id.view_bottom);
        view_mini_stmt_dates = findViewById(R.id.view_mini_stmt_dates);

        dotsIndicator = findViewById(R.id.dots_indicator);

        gestureDetector = new GestureDetector(this, new SingleTapConfirm());
    }

    /**
     * Holds "start" or "end", set just before the picker opens and read in onDateSet.
     */
    String DATE_PICKER_TAG;

    /**
     * currentDate is either "" or the "d/m/yyyy" text that onDateSet writes. An empty value opens
     * on today. The month is stored one-based and converted back to zero-based here, so the
     * dialog reopens the same month.
     */
    private void showDatePickerDialog(String currentDate) {

        DatePickerDialog datepickerDialog;
        if (currentDate.equalsIgnoreCase("")) {
            Calendar c = Calendar.getInstance();
            int mYear = c.get(Calendar.YEAR);
            int mMonth = c.get(Calendar.MONTH);
            int mDay = c.get(Calendar.DAY_OF_MONTH);

            datepickerDialog = new DatePickerDialog(activity,
                    this, mYear, mMonth, mDay);
        }else {
            int mDay = Integer.parseInt(currentDate.substring(0, currentDate.indexOf("/")));
            // The month is read from between the first and last '/', so one-digit and two-digit
            // days and months both parse.
            int mMonth = Integer.parseInt(currentDate.substring(currentDate.indexOf("/")+1, currentDate.lastIndexOf("/"))) - 1;
            int mYear = Integer.parseInt(currentDate.substring(currentDate.lastIndexOf("/")+1));

            datepickerDialog = new DatePickerDialog(activity,
                    this, mYear, mMonth, mDay);
        }

        // Sets the picker's latest selectable date to now, so neither date can be picked in the
        // future.
        datepickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datepickerDialog.show();

    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        String day = String.valueOf(dayOfMonth);
        String month = String.valueOf(monthOfYear + 1);
        String mYear = String.valueOf(year);

        // The stored text for the chosen side is replaced on every pick, and the next time the
        // picker opens for that side it starts from this value.
        if (DATE_PICKER_TAG.equalsIgnoreCase("start")) {

            preSelectedStarDate = day + "/" + month + "/" + mYear;
            tv_start_date.setText(preSelectedStarDate);
        } else if (DATE_PICKER_TAG.equalsIgnoreCase("end")) {

            preSelectedEndDate = day + "/" + month + "/" + mYear;
            tv_end_date.setText(preSelectedEndDate);
        }
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private void setupTopupBottomSheet() {


    }

    /**
     * Attaches a new adapter and re-links the dots indicator to the pager. The previous page
     * listener is removed before the new one is added, so repeated replies don't leave several
     * listeners that each collapse cards on every swipe. setClipToPadding(false) lets neighbouring
     * pages draw in the pager's padding, and an offscreen limit of 5 keeps up to five pages on
     * each side attached.
     */
    private static void setupViewpager(List<GroupInfo> gsList) {
        pagerAdapter = new CardPagerAdapter2(activity, gsList);

        pager.setClipToPadding(false);
        pager.setOffscreenPageLimit(5);
        pager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        pager.setPageTransformer(true, new ZoomOutTransformation());

        dotsIndicator.setViewPager(pager);

        if (pageChangeListener != null) {
            pager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {

                // On a page change the overlay is hidden. Once any cell has passed through
                // toggleTransBg, both adapters also collapse their cards.
                CardControlHomeAct.selectedPosition = i;
                hideTransView();
                if (foldingCellNew != null) {
                    CardPagerAdapter.collapseAllCards(foldingCellNew);
                    CardPagerAdapter2.collapseAllCards(null);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        };
        pager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * Alternates on the static expanded flag. One call fades the overlay in over 500 ms and sets a
     * tap on it to hide the overlay and collapse cards around cell. The next call hides it again.
     * The cell is kept in foldingCellNew so onPageSelected can collapse it later.
     */
    public static void toggleTransBg(FoldingCell cell) {
        foldingCellNew = cell;
        if (!expanded) {
            changeStatusBarColor(R.color.accent);
            expanded = true;
            view_trans.setVisibility(View.VISIBLE);
            view_trans.animate().alpha(1.0f).setDuration(500).start();
            view_trans.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideTransView();
                    CardPagerAdapter.collapseAllCards(cell);
                }
            });
        } else {
            hideTransView();
            expanded = false;
        }
    }

    /**
     * Always drops the raised elevation and hides the keyboard. The fade-out and the reset of
     * expanded run only while the overlay is visible. The view is set to GONE after 500 ms, the
     * length of the fade, so the fade finishes before it leaves the layout.
     */
    private static void hideTransView() {
        switchElevation(false);
        hideKeyboard(activity);
        hideStmtMenu();
        if (view_trans.getVisibility() == View.VISIBLE) {
            changeStatusBarColor(R.color.accent);
            view_trans.animate().alpha(0.0f).setDuration(500).start();

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view_trans.setVisibility(View.GONE);
                }
            }, 500);

            expanded = false;
        }
    }

    private static void showTransView() {
        changeStatusBarColor(R.color.accent);
        view_trans.setVisibility(View.VISIBLE);
        view_trans.animate().alpha(1.0f).setDuration(500).start();
        view_trans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideTransView();
            }
        });
    }

    private void setupShimmerText() {

    }

    /**
     * position is the page's offset from the centre in page widths. Within [-1,1], scale and alpha
     * shrink linearly with distance but never go below 0.65 and 0.3. At position 0.5, scale is
     * max(0.65, 0.5) = 0.65 and alpha is 0.5. A page beyond one width on either side is fully
     * transparent.
     */
    public static class ZoomOutTransformation implements ViewPager.PageTransformer {

        private static final float MIN_SCALE = 0.65f;
        private static final float MIN_ALPHA = 0.3f;

        @Override
        public void transformPage(View view, float position) {

            if (position < -1) {
                // This page is way off-screen to the left.
                view.setAlpha(0);

            } else if (position <= 1) { // [-1,1]
                view.setScaleX(Math.max(MIN_SCALE, 1 - Math.abs(position)));
                view.setScaleY(Math.max(MIN_SCALE, 1 - Math.abs(position)));
                view.setAlpha(Math.max(MIN_ALPHA, 1 - Math.abs(position)));

            } else {
                // This page is way off-screen to the right.
                view.setAlpha(0);
            }
        }
    }

    /**
     * Uses the screen's horizontal physical dpi rather than its density bucket. With xdpi 320, 10
     * dp gives round(10 × 320 / 160) = 20 px.
     */
    public static int dpToPx(int dp) {
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        return px;
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    public void addView(View newPage) {
        // Adds the page through the adapter and animates to the index the adapter returns.
        int pageIndex = pagerAdapter.addView(newPage);
        pager.setCurrentItem(pageIndex, true);
    }

    public void removeView(View defunctPage) {
        // When the returned index equals the new page count (for example 2 after the count drops
        // to 2), it is reduced to 1 so the pager moves to the last page that still exists.
        int pageIndex = pagerAdapter.removeView(pager, defunctPage);
        if (pageIndex == pagerAdapter.getCount())
            pageIndex--;
        pager.setCurrentItem(pageIndex);
    }

    public View getCurrentPage() {
        return pagerAdapter.getView(pager.getCurrentItem());
    }

    public void setCurrentPage(View pageToShow) {
        // Scrolls, with animation, to the position the adapter reports for this view.
        pager.setCurrentItem(pagerAdapter.getItemPosition(pageToShow), true);
    }

    /**
     * Reports every single tap-up as handled.
     */
    private class SingleTapConfirm extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            return true;
        }

    }

    /**
     * Runs whichever click listener toggleTransBg or showTransView last set on view_trans.
     */
    public static void click() {
        view_trans.performClick();
    }

    /**
     * With force set, the pager (24) sits above the overlay (19), the date panel (20) comes in
     * front of the overlay, and view_bottom drops to 0. Without force, the overlay drops to 0 and
     * the pager to 19, and view_bottom goes back to 20 only after 500 ms, so it rises once the
     * overlay's fade has ended.
     */
    public static void switchElevation(boolean force) {

        if (force) {
            pager.setTranslationZ(24); //View on top of all
            view_trans.setTranslationZ(19);
            view_bottom.setTranslationZ(0);
            view_mini_stmt_dates.setTranslationZ(20); //Pulls dates in front of view_trans
        } else {

            pager.setTranslationZ(19);
            view_trans.setTranslationZ(0);
            view_mini_stmt_dates.setTranslationZ(21); //Pulls dates in front of view_trans

            pager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view_bottom.setTranslationZ(20);
                }
            }, 500);
            view_bottom.setClickable(false);
            view_bottom.setFocusable(false);
        }
    }

    private void viewMiniStmtMenu() {
        if (!isMiniStatementOpen) {
            switchElevation(true);
            // get the center for the clipping circle
            int cx = card_mini_stmt.getWidth() / 2;
            int cy = card_mini_stmt.getHeight() / 2;

            // get the final radius for the clipping circle
            int finalRadius = (int) Math.hypot(layoutMain.getWidth(), layoutMain.getHeight());

            // create the animator for this view (the start radius is zero)
            Animator anim = ViewAnimationUtils.createCircularReveal(view_mini_stmt_dates, cx, cy, 0, finalRadius);

            view_mini_stmt_dates.setVisibility(View.VISIBLE);

            anim.start();

            isMiniStatementOpen = true;
        } else {
            hideStmtMenu();
        }
    }

    public static void toggleFold() {
    }

    private static void hideStmtMenu() {

    }

    public static void logout() {
    }

    private void viewMenu() {

    }

    private void setupNavButtonLayout() {

    }

    private void showChangePinDialog() {
    }
}
