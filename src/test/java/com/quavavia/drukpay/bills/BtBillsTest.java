/*
 * Pays phone and internet bills through the app's screens, end to end: each test signs in through
 * Pay, goes dashboard → additional features → BT home → a bill screen, picks the debit account,
 * looks a number up, ticks a bill or chooses a plan, confirms with the TPIN, then checks the
 * acknowledgement and the drop in the dashboard balance. open and tickOldest are static and
 * package-private, so other tests in this package can reuse them. checksAndRefusals walks the
 * app's checks and the bank's refusals across all four bill screens on one phone.
 */
package com.quavavia.drukpay.bills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.view.View;

import com.quavavia.drukpay.Phone;
import com.quavavia.drukpay.R;
import com.quavavia.drukpay.UI.Activities.DashboardActivity;
import com.quavavia.drukpay.UI.Activities.Home.BillPayments.BTBillPay.BTBillPayHomeAct;
import com.quavavia.drukpay.UI.Activities.Home.BillPayments.BTBillPay.Broadband.BTBillPayBroadband;
import com.quavavia.drukpay.UI.Activities.Home.BillPayments.BTBillPay.Landline.BTBillpayLandlineAct;
import com.quavavia.drukpay.UI.Activities.Home.BillPayments.BTBillPay.LeasedLine.BTBillpayLeasedLineAct;
import com.quavavia.drukpay.UI.Activities.Home.BillPayments.BTBillPay.Postpaid.BTBillPayPostpaidAct;
import com.quavavia.drukpay.UI.Activities.Home.BillPayments.BillPaymentHomeActivity;
import com.quavavia.drukpay.UI.Activities.Home.FundTransfer.RechargeBillerAcknowledgement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

/** Bhutan Telecom bills: postpaid mobile, broadband (prepaid plans, postpaid bills), landline, leased line. */
@RunWith(RobolectricTestRunner.class)
public class BtBillsTest {

    /** Dashboard → additional features → BT → the row rowId; returns the screen it opens, its account picked. */
    static <T extends Activity> T open(Phone phone, DashboardActivity home, int rowId, Class<T> screen) {
        Pay.tap(home, R.id.additional_features);
        BillPaymentHomeActivity bills = phone.waitFor(BillPaymentHomeActivity.class);
        Pay.tap(bills, R.id.bt_bill_payment);
        BTBillPayHomeAct bt = phone.waitFor(BTBillPayHomeAct.class);
        Pay.tap(bt, rowId);
        T form = phone.waitFor(screen);
        // The debit account is picked before returning, so every caller gets a form that is ready
        // for a number.
        Pay.pick(phone, form, Pay.ACCOUNT);
        return form;
    }

    /** On a bill screen: looks the number up and ticks the oldest bill; returns its row. */
    static View tickOldest(Phone phone, Activity form, int numberField, String number) {
        Pay.type(form, numberField, number);
        // Broadband postpaid has its own number field and submit button; the other screens share
        // R.id.submit.
        Pay.tap(form, numberField == R.id.et_broadband_postpaid ? R.id.submit_postpaid : R.id.submit);
        // Row 0 of the looked-up list is the oldest bill; checksAndRefusals shows that a newer one
        // cannot be ticked first.
        View oldest = Pay.row(phone, form, 0);
        Pay.tap(form, oldest.findViewById(R.id.bill_list_layout));
        return oldest;
    }

    /** Pays the oldest bill of the number; checks the acknowledgement and the debit; returns the bill number. */
    private static String payOldest(Phone phone, int rowId, Class<? extends Activity> screen, int numberField,
            String number, String payee, String type) {
        DashboardActivity home = Pay.signIn(phone);
        // Read before paying, so the debit can be checked exactly afterwards.
        BigDecimal before = Pay.balance(phone, home);
        Activity form = open(phone, home, rowId, screen);
        // The broadband screen needs its postpaid mode chosen before et_broadband_postpaid is
        // used.
        if (numberField == R.id.et_broadband_postpaid) Pay.tap(form, R.id.rb_postpaid);
        View oldest = tickOldest(phone, form, numberField, number);
        // The amount shown on the bill row is used for both checks, as in "1499.00" → a debit of
        // 1499.00.
        String amount = Pay.text(oldest, R.id.outstanding_amt);
        String bill = Pay.text(oldest, R.id.bill_no);
        Pay.tap(form, R.id.confirm);
        Pay.confirm(phone, Pay.TPIN);
        RechargeBillerAcknowledgement ack = phone.waitFor(RechargeBillerAcknowledgement.class);
        // The to-line is the payee followed by the number, as in "BT Postpaid 17500101".
        assertEquals(payee + " " + number, Pay.text(ack, R.id.to_txt));
        assertEquals(type, Pay.text(ack, R.id.transcationType));
        assertEquals(amount, Pay.text(ack, R.id.txn_amount));
        ack.onBackPressed();
        // BigDecimal.equals also compares scale, so "100.00" and "100.0" differ; the balance must
        // keep the scale of the amount text.
        assertEquals(before.subtract(new BigDecimal(amount)), Pay.balance(phone, phone.waitFor(DashboardActivity.class)));
        return bill;
    }

    @Test
    public void postpaidBillIsPaidAndNoLongerOutstanding() {
        Phone phone = Phone.launch();
        String paid = payOldest(phone, R.id.rl_postpaid, BTBillPayPostpaidAct.class, R.id.mobile_number,
                "17500101", "BT Postpaid", "BT Postpaid");
        // A second visit on the same phone: the oldest outstanding bill must now have a different
        // bill number.
        Activity form = open(phone, phone.waitFor(DashboardActivity.class), R.id.rl_postpaid, BTBillPayPostpaidAct.class);
        assertNotEquals(paid, Pay.text(tickOldest(phone, form, R.id.mobile_number, "17500101"), R.id.bill_no));
    }

    @Test
    public void broadbandPostpaidBillIsPaidAsBroadband() {
        // The payee stays "BT Broadband" while the transaction type names the postpaid kind.
        payOldest(Phone.launch(), R.id.rl_broadband, BTBillPayBroadband.class, R.id.et_broadband_postpaid,
                "BBP20451", "BT Broadband", "BT Broadband Postpaid");
    }

    @Test
    public void landlineBillIsPaid() {
        payOldest(Phone.launch(), R.id.rl_landline, BTBillpayLandlineAct.class, R.id.mobile_number,
                "02321456", "BT Landline", "BT Landline");
    }

    @Test
    public void leasedLineBillIsPaid() {
        payOldest(Phone.launch(), R.id.rl_leased_line, BTBillpayLeasedLineAct.class, R.id.mobile_number,
                "ISP10021", "BT Leased Line", "BT LeasedLine");
    }

    @Test
    public void broadbandPlanIsBought() {
        Phone phone = Phone.launch();
        DashboardActivity home = Pay.signIn(phone);
        BigDecimal before = Pay.balance(phone, home);
        BTBillPayBroadband form = open(phone, home, R.id.rl_broadband, BTBillPayBroadband.class);
        Pay.type(form, R.id.et_broadband, "BB100121");
        Pay.tap(form, R.id.tv_browse_plan);
        // Row 1 is the second plan in the list; its name is checked before it is chosen.
        View plan = Pay.row(phone, form, 1);
        assertEquals("Home 20 Mbps 30 days", Pay.text(plan, R.id.plan_name));
        Pay.tap(form, plan.findViewById(R.id.parent));
        // Lets the selection settle before Confirm copies the plan's price into the amount field.
        phone.run(100);
        Pay.tap(form, R.id.confirm);
        assertEquals("1499.00", Pay.text(form, R.id.et_amt));
        Pay.tap(form, R.id.submit);
        Pay.confirm(phone, Pay.TPIN);
        RechargeBillerAcknowledgement ack = phone.waitFor(RechargeBillerAcknowledgement.class);
        assertEquals("BT Broadband BB100121", Pay.text(ack, R.id.to_txt));
        assertEquals("BT Broadband Prepaid", Pay.text(ack, R.id.transcationType));
        ack.onBackPressed();
        // The debit equals the plan price shown in the amount field.
        assertEquals(before.subtract(new BigDecimal("1499.00")), Pay.balance(phone, phone.waitFor(DashboardActivity.class)));
    }

    @Test
    public void checksAndRefusals() {
        Phone phone = Phone.launch();
        DashboardActivity home = Pay.signIn(phone);
        BTBillPayPostpaidAct postpaid = open(phone, home, R.id.rl_postpaid, BTBillPayPostpaidAct.class);
        // The app rejects this number's format itself; the next number fits that format but the
        // bank refuses it as not postpaid.
        Pay.type(postpaid, R.id.mobile_number, "27500101");
        Pay.tap(postpaid, R.id.submit);
        Pay.alert(phone, "Enter a valid Bhutan Telecom mobile number");
        Pay.type(postpaid, R.id.mobile_number, "17999999");
        Pay.tap(postpaid, R.id.submit);
        Pay.alert(phone, "17999999 is not a Bhutan Telecom postpaid mobile number.");
        Pay.type(postpaid, R.id.mobile_number, "17500101");
        Pay.tap(postpaid, R.id.submit);
        View newer = Pay.row(phone, postpaid, 1);
        // Confirm with no bill ticked raises an alert, while ticking a newer bill first raises
        // only a toast.
        Pay.tap(postpaid, R.id.confirm);
        Pay.alert(phone, "Select a bill from above list");
        Pay.tap(postpaid, newer.findViewById(R.id.bill_list_layout));
        assertEquals("Select The Older Bills", ShadowToast.getTextOfLatestToast());
        Pay.tap(postpaid, Pay.row(phone, postpaid, 0).findViewById(R.id.bill_list_layout));
        Pay.tap(postpaid, R.id.confirm);
        // A wrong TPIN is refused by an alert, and no acknowledgement follows.
        Pay.confirm(phone, "1111");
        Pay.alert(phone, "Incorrect TPIN. Please try again.");
        // Two backs return to the BT home screen, which waitFor then confirms.
        phone.back();
        phone.back();
        BTBillPayHomeAct bt = phone.waitFor(BTBillPayHomeAct.class);
        Pay.tap(bt, R.id.rl_leased_line);
        BTBillpayLeasedLineAct leased = phone.waitFor(BTBillpayLeasedLineAct.class);
        // Screens opened here without open() need their account picked by hand.
        Pay.pick(phone, leased, Pay.ACCOUNT);
        // A leased-line number without the ISP prefix is refused first; one with the prefix but a
        // letter in its digits is refused next.
        Pay.type(leased, R.id.mobile_number, "ABC10021");
        Pay.tap(leased, R.id.submit);
        Pay.alert(phone, "Leased Line number must start with ISP");
        Pay.type(leased, R.id.mobile_number, "ISP10A21");
        Pay.tap(leased, R.id.submit);
        Pay.alert(phone, "Enter a valid Bhutan Telecom Leased Line number");
        phone.back();
        Pay.tap(phone.waitFor(BTBillPayHomeAct.class), R.id.rl_landline);
        BTBillpayLandlineAct landline = phone.waitFor(BTBillpayLandlineAct.class);
        Pay.pick(phone, landline, Pay.ACCOUNT);
        // A landline number with this leading digit fails the landline check.
        Pay.type(landline, R.id.mobile_number, "12321456");
        Pay.tap(landline, R.id.submit);
        Pay.alert(phone, "Enter a valid Bhutan Telecom Landline number");
        phone.back();
        Pay.tap(phone.waitFor(BTBillPayHomeAct.class), R.id.rl_broadband);
        BTBillPayBroadband broadband = phone.waitFor(BTBillPayBroadband.class);
        Pay.pick(phone, broadband, Pay.ACCOUNT);
        Pay.type(broadband, R.id.et_broadband, "BB100121");
        Pay.tap(broadband, R.id.tv_browse_plan);
        View plan = Pay.row(phone, broadband, 0);
        // Confirm before choosing a plan is refused by an alert.
        Pay.tap(broadband, R.id.confirm);
        Pay.alert(phone, "Select a plan from above list");
        Pay.tap(broadband, plan.findViewById(R.id.parent));
        phone.run(100);
        Pay.tap(broadband, R.id.confirm);
        // The plan's price, typed over: the bank sells the plan only at its price.
        Pay.type(broadband, R.id.et_amt, "500");
        Pay.tap(broadband, R.id.submit);
        Pay.confirm(phone, Pay.TPIN);
        // The refusal names plan row 0 and its price, so the amount check happens at the bank
        // after the TPIN.
        Pay.alert(phone, "The amount does not match the price of Home 10 Mbps 30 days (Nu. 999.00).");
        // The same form switches to postpaid mode for the two postpaid refusals: a bad format,
        // then a number the bank does not know as postpaid.
        Pay.tap(broadband, R.id.rb_postpaid);
        Pay.type(broadband, R.id.et_broadband_postpaid, "1234");
        Pay.tap(broadband, R.id.submit_postpaid);
        Pay.alert(phone, "Enter a valid Bhutan Telecom Broadband number");
        Pay.type(broadband, R.id.et_broadband_postpaid, "BBP99999");
        Pay.tap(broadband, R.id.submit_postpaid);
        Pay.alert(phone, "BBP99999 is not a Bhutan Telecom postpaid broadband number.");
    }
}
