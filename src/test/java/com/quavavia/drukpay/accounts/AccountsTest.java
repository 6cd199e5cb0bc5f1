/*
 * Drives the app through Robolectric as one signed-in customer to check the dashboard, the My
 * Accounts list, linking and removing an own account, the add-account refusals, and the screen
 * that each tile, bottom-bar button and drawer item opens. Each test gets a fresh phone and signs
 * in through login(), but the bank keeps its state between tests, so the primary account chosen in
 * test3 and the link made in test4 carry over, and the fixed name order matters. Rows are read
 * through the RecyclerView's view holders, the app's own alert is found by its button, and started
 * intents are taken from the shadows before the phone opens them.
 */
package com.quavavia.drukpay.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.quavavia.drukpay.Phone;
import com.quavavia.drukpay.R;
import com.quavavia.drukpay.Session;
import com.quavavia.drukpay.UI.Activities.DashboardActivity;
import com.quavavia.drukpay.UI.Activities.Home.Accounts.AccountsListAct;
import com.quavavia.drukpay.UI.Activities.Home.Accounts.AddNewAccountAct;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.OTPActivity;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The dashboard and the customer's own accounts, as Karma Wangchuk (customer 100001: accounts
 * ...0101 primary and ...0102 linked, ...0103 not linked). The fourth test links ...0103 and the
 * fifth removes it again, so the methods run in name order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")   // a tall screen lays out every account row
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AccountsTest {
    /**
     * The list shows full numbers, while the dashboard masks all but the last four, so FIRST
     * appears there as "********0101".
     */
    private static final String FIRST = "200110000101", SECOND = "200110000102", THIRD = "200110000103";
    private static final String MOBILE = "17123456";
    /**
     * A regex used with String.matches, so the whole text must fit, as in "Nu.12,500.00". The
     * masked "Nu. xxxxxxxxxxx.xx" never matches, which is how the waits below tell a fetched
     * balance from the mask.
     */
    private static final String BALANCE = "Nu\\.[0-9,]+\\.[0-9]{2}";

    /**
     * Set by login() in each test; every helper that waits uses it, so a test must call login()
     * before any other helper.
     */
    private Phone phone;

    @Test
    public void test1_dashboardShowsCustomerSliderAndPrimaryBalance() {
        DashboardActivity d = login();
        assertEquals("Karma Wangchuk", text(d, R.id.tv_name));
        assertEquals("********0101", text(d, R.id.ac_no));
        // GETIMAGES names image1..: one slider page and one dot per name, image1 shows slider1.
        ViewPager slider = d.findViewById(R.id.viewpagerSlider);
        int pages = slider.getAdapter().getCount();
        assertTrue(pages > 0);
        assertEquals(pages, ((ViewGroup) d.findViewById(R.id.SliderDots)).getChildCount());
        ImageView page = (ImageView) slider.getChildAt(0);
        // getCreatedFromResId gives the resource the drawable was loaded from, so this checks the
        // first page's image without comparing pixels.
        assertEquals(R.drawable.slider1, shadowOf(page.getDrawable()).getCreatedFromResId());
        // A static field, read off the class: it holds whatever the dashboard last stored there,
        // which login()'s run(1500) gives time to arrive.
        assertEquals("Account details are up to date.", DashboardActivity.UpdateAccountResponse);

        Switch show = d.findViewById(R.id.balance_switch_btn);
        show.performClick();
        // The balance arrives from the bank later, so the test waits until the text matches
        // BALANCE instead of asserting at once.
        phone.until("balance", () -> text(d, R.id.tv_balance).matches(BALANCE));
        assertEquals(FIRST, text(d, R.id.ac_no));
        // Switching off masks both the balance and the account number again, without another
        // request.
        show.performClick();
        assertEquals("Nu. xxxxxxxxxxx.xx", text(d, R.id.tv_balance));
        assertEquals("********0101", text(d, R.id.ac_no));
    }

    @Test
    public void test2_myAccountsListsPrimaryFirstAndShowsRowBalance() {
        AccountsListAct list = myAccounts(login());
        assertEquals("My Accounts", text(list, R.id.title));
        RecyclerView rv = list.findViewById(R.id.recycler);
        List<String> shown = accounts(rv);
        assertEquals(FIRST, shown.get(0));
        assertTrue(shown.contains(SECOND));
        // Only the primary row's radio button is checked; the one for SECOND, checked next, must
        // not be.
        assertTrue(((RadioButton) row(rv, 0).findViewById(R.id.radio_btn)).isChecked());
        int second = shown.indexOf(SECOND);
        assertFalse(((RadioButton) row(rv, second).findViewById(R.id.radio_btn)).isChecked());

        // View Balance fetches only its own row's balance, so row 0 keeps showing the label.
        row(rv, second).findViewById(R.id.tv_view_balance).performClick();
        phone.until("row balance", () -> text(row(rv, second), R.id.tv_view_balance).matches(BALANCE));
        assertEquals("View Balance", text(row(rv, 0), R.id.tv_view_balance));
    }

    @Test
    public void test3_chosenPrimaryIsUsedByDashboard() {
        DashboardActivity d = login();
        AccountsListAct list = myAccounts(d);
        RecyclerView rv = list.findViewById(R.id.recycler);
        int second = accounts(rv).indexOf(SECOND);
        row(rv, second).findViewById(R.id.tv_view_balance).performClick();
        phone.until("row balance", () -> text(row(rv, second), R.id.tv_view_balance).matches(BALANCE));
        String balance = text(row(rv, second), R.id.tv_view_balance);

        // A tap on a non-primary radio button opens a confirmation dialog naming that account; Yes
        // makes it primary.
        row(rv, second).findViewById(R.id.radio_btn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(SECOND, text(confirm, R.id.tv_ac_no));
        confirm.findViewById(R.id.yes).performClick();
        // Gives the request and the reordering of the list time to finish, after which the new
        // primary sits at position 0.
        phone.run(1000);
        assertEquals(SECOND, accounts(rv).get(0));
        assertTrue(((RadioButton) row(rv, 0).findViewById(R.id.radio_btn)).isChecked());

        // Back returns to the same dashboard instance d, which must now show the new primary
        // masked as "********0102".
        phone.back();
        phone.waitFor(DashboardActivity.class);
        assertEquals("********0102", text(d, R.id.ac_no));
        ((Switch) d.findViewById(R.id.balance_switch_btn)).performClick();
        phone.until("balance", () -> text(d, R.id.tv_balance).matches(BALANCE));
        assertEquals(SECOND, text(d, R.id.ac_no));
        // Dashboard and row read the same account, so the balances must be equal as text.
        assertEquals(balance, text(d, R.id.tv_balance));
        ((Switch) d.findViewById(R.id.balance_switch_btn)).performClick();

        // A freshly opened list still puts SECOND first, so the choice did not live only in the
        // old list.
        RecyclerView again = myAccounts(d).findViewById(R.id.recycler);
        assertEquals(SECOND, accounts(again).get(0));
    }

    @Test
    public void test4_linkAnotherOwnAccount() {
        AccountsListAct list = myAccounts(login());
        RecyclerView rv = list.findViewById(R.id.recycler);
        assertFalse(accounts(rv).contains(THIRD));

        // The SMS count is marked before the request, so Session.otp looks only at messages sent
        // after it.
        int sms = Session.smsCount();
        addAccount(list, THIRD);
        phone.waitFor(OTPActivity.class);
        // The OTP screen acts on the text by itself once it is set; the test just waits for the
        // confirmation screen.
        enterOtp(Session.otp(phone, MOBILE, sms));
        AddNewAccountAct confirm = phone.waitFor(AddNewAccountAct.class);
        assertEquals(THIRD, text(confirm, R.id.new_ac_no));
        assertEquals("Karma Wangchuk", text(confirm, R.id.cust_name));
        assertEquals(MOBILE, text(confirm, R.id.mobile_no));
        confirm.findViewById(R.id.submit).performClick();
        // The success notice is a platform AlertDialog titled "Successful", not the app's custom
        // alert that alert() reads.
        phone.until("success", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Successful".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(done).getMessage().toString().contains(THIRD));
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        phone.waitFor(AccountsListAct.class);
        // rv belongs to the list opened at the start, so this waits for that same list to refresh
        // with THIRD.
        phone.until("linked account listed", () -> accounts(rv).contains(THIRD));
    }

    @Test
    public void test5_removeLinkedAccount() {
        AccountsListAct list = myAccounts(login());
        RecyclerView rv = list.findViewById(R.id.recycler);
        // indexOf returns -1 when THIRD is absent; requiring more than 0 also rules out the
        // primary row.
        int third = accounts(rv).indexOf(THIRD);   // linked by test4_linkAnotherOwnAccount
        assertTrue(third > 0);
        // The primary row's delete icon is INVISIBLE, so the primary account cannot be removed
        // from the list.
        assertEquals(View.INVISIBLE, row(rv, 0).findViewById(R.id.iv_delete).getVisibility());

        row(rv, third).findViewById(R.id.iv_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(THIRD, text(confirm, R.id.tv_ac_no));
        confirm.findViewById(R.id.yes).performClick();
        phone.until("removed", () -> alert() != null);
        assertTrue(alert().contains(THIRD));
        okAlert();
        // Both conditions are checked, so an emptied or still-loading list cannot pass.
        phone.until("list without it", () -> !accounts(rv).contains(THIRD) && accounts(rv).contains(SECOND));
    }

    @Test
    public void test6_tilesDrawerAndBottomBarOpenTheirScreens() {
        DashboardActivity d = login();
        // Each pair is a view id name, resolved by view() at run time, and the simple class name
        // of the screen it must open.
        String[][] tiles = {
                {"my_trans", "MiniStmtActivity"}, {"my_payee", "MyPayeeActivity"},
                {"fund_transfer", "FundTransferActivity"}, {"bhutan_qr_code", "BhutanQRCode_ScanActivity"},
                {"mobile_recharge", "Recharge_MainActivity"}, {"accounts", "AccountsListAct"},
                {"own_link", "OwnLinkHomeAct"}, {"accountStatement", "AccountStatement_MainActivity"},
                {"additional_features", "BillPaymentHomeActivity"}, {"notification", "NotificationActivity"},
                // bottom bar
                {"scan_pay", "BhutanQRCode_ScanActivity"}, {"mobile_recharge_tab", "Recharge_MainActivity"},
                {"atm", "ATMLocatorAct"}, {"help", "HelpAct"}};
        for (String[] t : tiles) {
            view(d, t[0]).performClick();
            // t[0] is the assertion message, naming the failing tile; opened() consumes the
            // intent, so each check sees only its own tap.
            assertEquals(t[0], t[1], opened(d));
        }
        view(d, "dashboard").performClick();   // home, already here
        // The home tab starts nothing, so opened() finds no intent and returns null.
        assertNull(opened(d));
        d.findViewById(R.id.open_account).performClick();
        assertEquals("Coming soon..", alert());
        okAlert();

        DrawerLayout drawer = d.findViewById(R.id.drawer_layout);
        d.findViewById(R.id.btn_drawer).performClick();
        // the drawer slides in as frames are drawn (Robolectric draws none: computeScroll stands in)
        phone.until("drawer open", () -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(GravityCompat.START);
        });
        String[][] items = {{"calculator", "CalculatorActivity"}, {"change_password", "ChangePasswordActivity"},
                {"change_tpin", "ChangeMpinActivity"}, {"forgot_tpin", "RequestAdditionalInputAct"},
                {"my_qr", "MyQRCodeActivity"}, {"about_us", "AboutUsActivity"}};
        for (String[] t : items) {
            // Drawer items go through tap() so their pressed and released colours are checked
            // along with the screen they open.
            tap(view(d, t[0]));
            assertEquals(t[0], t[1], opened(d));
        }
        tap(d.findViewById(R.id.rate_us));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_rate_now).performClick();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The same start is also logged on the dashboard's shadow; it is drained so a later
        // opened() does not pick it up.
        shadowOf(d).getNextStartedActivityForResult();
        assertEquals("market://details?id=com.quavavia.drukpay", store.getDataString());
        tap(d.findViewById(R.id.logout_navigation));
        Dialog logout = ShadowDialog.getLatestDialog();
        // The logout dialog must be showing before No is tapped; No only dismisses it.
        assertTrue(logout.isShowing());
        logout.findViewById(R.id.btn_no).performClick();
        assertFalse(logout.isShowing());
    }

    /** The add-account checks: the app's own (nothing sent), the bank's refusal, a wrong OTP. */
    @Test
    public void linkChecksAndRefusals() {
        // Under NAME_ASCENDING this name sorts before every test1..test6 name, so it runs first in
        // the class.
        AccountsListAct list = myAccounts(login());
        // Each case pairs the typed number (an empty field in the first) with the exact alert text
        // expected.
        String[][] cases = {{"", "Enter Valid Account Number"}, {FIRST, "This account already exists"},
                {SECOND, "Account number already exists in payer account list"},
                {"200120000201", "The account does not belong to you."}};
        // One mark before all cases; the check after the loop proves that none of them made the
        // bank send an SMS.
        int sms = Session.smsCount();
        for (String[] c : cases) {
            Dialog add = addAccount(list, c[0]);
            phone.until(c[1], () -> alert() != null);
            assertEquals(c[1], alert());
            okAlert();
            // The alert leaves the list screen in front, and the add dialog stays open until No
            // closes it for the next case.
            assertTrue(phone.current() instanceof AccountsListAct);
            add.findViewById(R.id.no).performClick();
        }
        assertEquals(sms, Session.smsCount());   // no OTP went out

        addAccount(list, THIRD);   // unlinked again by test5_removeLinkedAccount
        OTPActivity otpScreen = phone.waitFor(OTPActivity.class);
        String sent = Session.otp(phone, MOBILE, sms);
        // Types a code that surely differs from the one sent: if the sent code is "000000" it
        // types "111111", otherwise "000000".
        enterOtp(sent.equals("000000") ? "111111" : "000000");
        phone.until("refused", () -> alert() != null);
        assertEquals("Invalid OTP. Please enter the OTP sent to your mobile number.", alert());
        okAlert();
        // After a wrong OTP the same OTP screen instance stays in front, so the customer can try
        // again.
        assertEquals(otpScreen, phone.current());
    }

    // ---- helpers ----

    private DashboardActivity login() {
        phone = Phone.launch();
        DashboardActivity d = Session.signIn(phone, FIRST, MOBILE, "1234");
        // Lets the first requests the dashboard makes on arrival finish before a test reads it.
        phone.run(1500);
        return d;
    }

    private AccountsListAct myAccounts(DashboardActivity d) {
        d.findViewById(R.id.accounts).performClick();
        AccountsListAct list = phone.waitFor(AccountsListAct.class);
        RecyclerView rv = list.findViewById(R.id.recycler);
        // Waits until every adapter item has a laid-out row; findViewHolderForAdapterPosition
        // returns null for rows not laid out, and row() and accounts() depend on this.
        phone.until("accounts", () -> rv.getAdapter() != null && rv.getChildCount() == rv.getAdapter().getItemCount());
        return list;
    }

    private Dialog addAccount(AccountsListAct list, String number) {
        list.findViewById(R.id.tv_add_new_account).performClick();
        // The latest dialog is the add-account dialog the tap just opened; it is returned so a
        // caller can close it with No.
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.et_ac_no)).setText(number);
        add.findViewById(R.id.yes).performClick();
        return add;
    }

    private void enterOtp(String otp) {
        ((EditText) phone.current().findViewById(R.id.otp)).setText(otp);
    }

    /** The text of the app's alert now showing (custome_dialog_alert), or null. */
    private static String alert() {
        View button = dialogButton();
        // The message is found from the button's root view, which is the custom alert's window.
        return button == null ? null : ((TextView) button.getRootView().findViewById(R.id.customDialogMessage)).getText().toString();
    }

    private static View dialogButton() {
        View found = null;
        // The last showing dialog that has customDialogButton wins, in the order the dialogs were
        // shown.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.customDialogButton) != null) found = d.findViewById(R.id.customDialogButton);
        }
        return found;
    }

    private void okAlert() {
        dialogButton().performClick();
        // Lets the dismissal and whatever it triggers run before the test looks again.
        phone.run(100);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static View view(Activity a, String id) {
        // getIdentifier turns an id name into its resource id, so the tables above can hold names
        // as strings.
        return a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
    }

    private static View row(RecyclerView rv, int position) {
        // Needs the row to be laid out, which myAccounts waits for.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> accounts(RecyclerView rv) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
            // Positions without a laid-out row are skipped, so indexes match row() only when all
            // rows are laid out.
            if (h != null) shown.add(text(h.itemView, R.id.tv_ac_no));
        }
        return shown;
    }

    /** A finger on a drawer item: coloured while pressed, back on release, and the click goes on. */
    private static void tap(View item) {
        long t = SystemClock.uptimeMillis();
        // MotionEvent.obtain takes down time, event time, action, x, y and meta state; the touch
        // lands at (1, 1).
        item.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // While pressed the item is painted btnTextColor, and on release editTextBAckground.
        assertEquals(ContextCompat.getColor(item.getContext(), R.color.btnTextColor),
                ((ColorDrawable) item.getBackground()).getColor());
        item.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(ContextCompat.getColor(item.getContext(), R.color.editTextBAckground),
                ((ColorDrawable) item.getBackground()).getColor());
        // On ACTION_UP a View posts its click to the main looper, so idling runs the click that
        // opens the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen the app just asked to open (taken before the phone opens it), or null. */
    private static String opened(Activity from) {
        // Pops the next start from the application's queue before the phone acts on it.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        shadowOf(from).getNextStartedActivityForResult();   // the same start, logged with its request code
        // Strips everything up to the last dot, so ".UI.Activities.Home.Accounts.AccountsListAct"
        // becomes "AccountsListAct".
        return next == null ? null : next.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }
}
