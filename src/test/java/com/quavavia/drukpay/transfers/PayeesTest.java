/*
 * Tests of the My Payee screen opened from the dashboard, driving its Add New and List of Payee
 * tabs. Each test launches the app, signs in through the Steps helpers and finds a tab's page
 * through the fragment manager. When adding, it types an account or mobile number and waits for
 * the looked-up name to fill the name field before submitting. Results are confirmed through
 * Session.tapDialog or alert. Rows are found by their account number text with row, which returns
 * null while the list is hidden, so callers poll it with phone.until.
 */
package com.quavavia.drukpay.transfers;

import static com.quavavia.drukpay.transfers.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import com.quavavia.drukpay.Phone;
import com.quavavia.drukpay.R;
import com.quavavia.drukpay.Session;
import com.quavavia.drukpay.UI.Activities.DashboardActivity;
import com.quavavia.drukpay.UI.Activities.Home.FundTransfer.FundTransConfirmationAct;
import com.quavavia.drukpay.UI.Activities.Home.MyPayee.FragPayeeAddNew;
import com.quavavia.drukpay.UI.Activities.Home.MyPayee.FragPayeeList;
import com.quavavia.drukpay.UI.Activities.Home.MyPayee.MyPayeeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** My Payee from the dashboard, against the stand-in bank: payees added, listed and deleted (a tall screen shows every row). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class PayeesTest {

    /** Same bank by account, other bank by its name enquiry, and by mobile number: each is in the next list. */
    @Test
    public void addPayeesOfEachKind() {
        Phone phone = Phone.launch();
        DashboardActivity home = karma(phone);
        home.findViewById(R.id.my_payee).performClick();
        MyPayeeActivity payees = phone.waitFor(MyPayeeActivity.class);
        // fragment polls until the Add New page has a view, so fields can be typed into right
        // away.
        View add = fragment(phone, payees, FragPayeeAddNew.class);

        text(add, R.id.ac_no_within, "200130000302");
        // The name is filled by a lookup after the number is typed; submitting before it arrives
        // would test the wrong state.
        phone.until("the payee's name", () -> Steps.text(add, R.id.nick_name_within).equals("Sonam Dorji"));
        add.findViewById(R.id.submit).performClick();
        added(phone, "Sonam Dorji");

        // The other-bank choice uses its own number and name fields, ac_no_other and
        // nick_name_other, and needs a bank picked first.
        add.findViewById(R.id.rb_other_bank).performClick();
        pick(phone, (Spinner) add.findViewById(R.id.spinner_benef_bank), "DK Bank.");
        text(add, R.id.ac_no_other, "106000004321");
        phone.until("the payee's name", () -> Steps.text(add, R.id.nick_name_other).equals("Sangay Choden"));
        add.findViewById(R.id.submit).performClick();
        added(phone, "Sangay Choden");

        add.findViewById(R.id.rb_mobile).performClick();
        text(add, R.id.mobile_number, "77445566");
        phone.until("the payee's name", () -> Steps.text(add, R.id.nick_name_mobile).equals("Deki Yangzom"));
        add.findViewById(R.id.submit).performClick();
        // A mobile payee passes through the transfer confirmation screen's submit before the
        // success dialog; the two account kinds do not.
        phone.waitFor(FundTransConfirmationAct.class).findViewById(R.id.submit).performClick();
        added(phone, "Deki Yangzom");

        // The list tab is selected on the My Payee screen reached after the last OK.
        listTab(phone.waitFor(MyPayeeActivity.class));
        for (String acNo : new String[]{"200130000302", "106000004321", "77445566"})
            phone.until("payee " + acNo + " listed", () -> row(payees, acNo) != null);
        // A mobile payee's row shows "Mobile No." in its name column, and the other-bank payee's
        // row shows its bank.
        assertEquals("Mobile No.", Steps.text(row(payees, "77445566"), R.id.tv_name));
        assertEquals("DK Bank.", Steps.text(row(payees, "106000004321"), R.id.tv_bank_name));
    }

    /** A customer without payees: the bank answers "11" and the list shows its empty view. */
    @Test
    public void noPayeesShowsEmptyView() {
        Phone phone = Phone.launch();
        DashboardActivity home = signIn(phone, PEMA, "17654321");
        home.findViewById(R.id.my_payee).performClick();
        MyPayeeActivity payees = phone.waitFor(MyPayeeActivity.class);
        listTab(payees);
        View list = fragment(phone, payees, FragPayeeList.class);
        // With no payees, the empty view must show and the recycler be gone.
        phone.until("the empty view", () -> list.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.findViewById(R.id.recycler).getVisibility());
    }

    /** Delete on a row, confirmed: the bank removes the payee and the next list no longer has it. */
    @Test
    public void deletePayee() {
        Phone phone = Phone.launch();
        DashboardActivity home = karma(phone);
        home.findViewById(R.id.my_payee).performClick();
        MyPayeeActivity payees = phone.waitFor(MyPayeeActivity.class);
        listTab(payees);
        // 102345678 is one of this customer's existing payees.
        phone.until("payee 102345678 listed", () -> row(payees, "102345678") != null);
        row(payees, "102345678").findViewById(R.id.delete).performClick();
        Session.tapDialog(phone, "Delete this payee?", R.id.yes);
        Session.tapDialog(phone, "Payee Ugyen Wangmo has been deleted successfully.", R.id.btn_okay);
        // The wait also needs another payee, 1010000012345, to be listed, so a hidden or reloading
        // list (for which row returns null) is not mistaken for the deletion.
        phone.until("the list without the payee", () -> row(payees, "102345678") == null && row(payees, "1010000012345") != null);
        assertNull(row(payees, "102345678"));
    }

    /** Add New's own checks and the bank's refusals: unknown account, a payee already saved. */
    @Test
    public void addPayeeRefusals() {
        Phone phone = Phone.launch();
        karma(phone).findViewById(R.id.my_payee).performClick();
        MyPayeeActivity payees = phone.waitFor(MyPayeeActivity.class);
        View add = fragment(phone, payees, FragPayeeAddNew.class);
        View submit = add.findViewById(R.id.submit);
        // Submitting with nothing typed gives the first check's message.
        submit.performClick();
        alert(phone, "Enter Account Number");
        // An unknown number is refused by the lookup as soon as it is typed, before any submit;
        // submitting afterwards gives the form's own message.
        text(add, R.id.ac_no_within, "200199999999");
        alert(phone, "Invalid account number.");
        submit.performClick();
        alert(phone, "Enter Valid Account number");
        // KARMA_2 is refused because it belongs to the signed-in customer, even though its name
        // lookup succeeds.
        text(add, R.id.ac_no_within, KARMA_2);
        phone.until("the payee's name", () -> Steps.text(add, R.id.nick_name_within).equals("Karma Wangchuk"));
        submit.performClick();
        alert(phone, "Account number already exists in payer account list");
        // PEMA passes the lookup but is refused by the bank as a payee already saved.
        text(add, R.id.ac_no_within, PEMA);
        phone.until("the payee's name", () -> Steps.text(add, R.id.nick_name_within).equals("Pema Choden"));
        submit.performClick();
        alert(phone, "Payee " + PEMA + " already exists.");

        add.findViewById(R.id.rb_other_bank).performClick();
        // On the other-bank choice, a bank must be selected before anything else is checked.
        submit.performClick();
        alert(phone, "Select bank");
        // After all the refusals, the user is still on My Payee.
        assertEquals(payees, phone.current());
    }

    /** After an add: the bank's success dialog, then OK (which opens My Payee again). */
    private static void added(Phone phone, String name) {
        // The message must match exactly, including the payee's name.
        Session.tapDialog(phone, "Payee " + name + " has been added successfully.", R.id.btn_okay);
    }

    private static void text(View root, int id, String value) {
        ((android.widget.EditText) root.findViewById(id)).setText(value);
    }

    /** Taps the "List of Payee" tab. */
    private static void listTab(MyPayeeActivity payees) {
        ((TabLayout) payees.findViewById(R.id.tabLayout)).getTabAt(1).select();
    }

    /** The view of the My Payee tab holding this fragment. */
    private static View fragment(Phone phone, MyPayeeActivity payees, Class<? extends Fragment> tab) {
        // Polls because the tab's fragment and its view may be attached after the activity
        // appears.
        phone.until("the payee tabs", () -> payees.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> tab.isInstance(f) && f.getView() != null));
        for (Fragment f : payees.getSupportFragmentManager().getFragments())
            if (tab.isInstance(f)) return f.getView();
        return null;
    }

    /** The payee list's row showing this account (or mobile) number, or null. */
    static View row(Activity payees, String acNo) {
        RecyclerView list = payees.findViewById(R.id.recycler);
        // A missing or hidden list counts as no row, so the empty view reads as "not listed".
        if (list == null || list.getVisibility() != View.VISIBLE) return null;
        // Only laid-out children are searched, so a payee scrolled off screen would read as
        // absent.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (Steps.text(row, R.id.tv_account_no).equals(acNo)) return row;
        }
        return null;
    }
}
