/*
 * Drives prepaid mobile recharge end to end on a launched phone for two operators that share one
 * form screen. Each path signs in, reads the dashboard balance, walks to the recharge form, fills
 * account, number and amount, and confirms with the TPIN. rechargeAndCheck then compares the
 * acknowledgement with the SMS sent during that recharge and presses back, so the next step waits
 * on the dashboard again. One test pays 150 and 99 and expects the balance to fall by 249.00. The
 * other walks the form's checks and the bank's refusals and expects the balance unchanged.
 */
package com.quavavia.drukpay.bills;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.quavavia.drukpay.Phone;
import com.quavavia.drukpay.R;
import com.quavavia.drukpay.Session;
import com.quavavia.drukpay.UI.Activities.DashboardActivity;
import com.quavavia.drukpay.UI.Activities.Home.BillPayments.BTRechargeAct;
import com.quavavia.drukpay.UI.Activities.Home.BillPayments.Recharge_MainActivity;
import com.quavavia.drukpay.UI.Activities.Home.FundTransfer.FundTransConfirmationAct;
import com.quavavia.drukpay.UI.Activities.Home.FundTransfer.ScheduledPayments.RechargeAcknowledgement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

/** Prepaid mobile recharge, Bhutan Telecom (BTRECHARGE) and TashiCell (TCELLPREPAIDRECHARGE). */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    /** On the recharge form: account, number, amount, then the confirmation's TPIN. */
    private static void recharge(Phone phone, BTRechargeAct form, String number, String amount, String tpin) {
        // Picking the account first keeps the form from stopping at its "Select Account Number"
        // alert, which the refusal test shows comes before any other check.
        Pay.pick(phone, form, Pay.ACCOUNT);
        Pay.type(form, R.id.et_mobile_number, number);
        Pay.type(form, R.id.et_amt, amount);
        Pay.tap(form, R.id.submit);
        Pay.confirm(phone, tpin);
    }

    /** Recharges the number and checks the acknowledgement's token (the one the operator sent by SMS) and amount. */
    private static void rechargeAndCheck(Phone phone, BTRechargeAct form, String number, String amount) {
        // The message count before this recharge goes to Session.sms together with the number, to
        // find the message that this recharge produces.
        int sms = Session.smsCount();
        recharge(phone, form, number, amount, Pay.TPIN);
        RechargeAcknowledgement ack = phone.waitFor(RechargeAcknowledgement.class);
        // The pattern must match the whole message, ending with "Token", eight digits and a
        // period, so only the digits are left. Any other message stays whole and fails the
        // assertion below.
        String token = Session.sms(phone, number, sms).replaceAll(".*Token (\\d{8})\\.$", "$1");
        // The field with the recharge-amount id is expected to hold the token, not the amount.
        assertEquals(token, Pay.text(ack, R.id.tv_recharge_amt));
        // The acknowledgement prints two decimals, so "150" must show as "150.00".
        assertEquals(amount + ".00", Pay.text(ack, R.id.tv_txn_amount));
        ack.onBackPressed();
    }

    @Test
    public void rechargesGiveTokenAndDebit() {
        Phone phone = Phone.launch();
        DashboardActivity home = Pay.signIn(phone);
        BigDecimal before = Pay.balance(phone, home);
        Pay.tap(home, R.id.mobile_recharge);
        // On the operator screen this button opens the first operator's recharge form.
        Pay.tap(phone.waitFor(Recharge_MainActivity.class), R.id.bt_bill_payment);
        rechargeAndCheck(phone, phone.waitFor(BTRechargeAct.class), "17654321", "150");
        // TashiCell from the bottom bar: its tab, then its icon.
        home = phone.waitFor(DashboardActivity.class);
        Pay.tap(home, R.id.mobile_recharge_tab);
        Recharge_MainActivity operators = phone.waitFor(Recharge_MainActivity.class);
        Pay.tap(operators, R.id.tashi_layout);
        Pay.tap(operators, R.id.tashi_cell_payment);
        BTRechargeAct form = phone.waitFor(BTRechargeAct.class);
        // The same form class serves the second operator; only its header tells which one was
        // opened.
        assertEquals("TashiCell Recharge", Pay.text(form, R.id.txtHeader));
        rechargeAndCheck(phone, form, "77112233", "99");
        home = phone.waitFor(DashboardActivity.class);
        // 150 + 99 = 249.00. BigDecimal.equals also compares scale, so the dashboard must show the
        // same number of decimals before and after.
        assertEquals(before.subtract(new BigDecimal("249.00")), Pay.balance(phone, home));
    }

    @Test
    public void rechargeChecksAndRefusals() {
        Phone phone = Phone.launch();
        DashboardActivity home = Pay.signIn(phone);
        BigDecimal before = Pay.balance(phone, home);
        Pay.tap(home, R.id.mobile_recharge);
        Pay.tap(phone.waitFor(Recharge_MainActivity.class), R.id.bt_bill_payment);
        BTRechargeAct form = phone.waitFor(BTRechargeAct.class);
        // Submitting an empty form checks the account first.
        Pay.tap(form, R.id.submit);
        Pay.alert(phone, "Select Account Number");
        Pay.pick(phone, form, Pay.ACCOUNT);
        Pay.type(form, R.id.et_mobile_number, "51765432");   // a BT number starts with 1: the 5 is dropped
        // Eight digits typed and seven kept: the leading 5 never reaches the field.
        assertEquals("1765432", Pay.text(form, R.id.et_mobile_number));
        Pay.type(form, R.id.et_amt, "100");
        Pay.tap(form, R.id.submit);
        // The seven-digit number left after the dropped digit is refused.
        Pay.alert(phone, "Enter a valid Bhutan Telecom mobile number");
        Pay.type(form, R.id.et_mobile_number, "17654321");
        Pay.type(form, R.id.et_amt, "5");
        Pay.tap(form, R.id.submit);
        // 5 is below the minimum of 10.
        Pay.alert(phone, "Enter recharge amount more than Nu: 10");
        Pay.type(form, R.id.et_amt, "3500");
        Pay.tap(form, R.id.submit);
        // 3500 is above the maximum of 3000.
        Pay.alert(phone, "Enter recharge amount less than Nu: 3000");
        // The bank refuses a wrong TPIN, then a number that is not a BT prepaid one.
        recharge(phone, form, "17654321", "20", "1111");
        Pay.alert(phone, "Incorrect TPIN. Please try again.");
        // The wrong TPIN leaves the confirmation screen on top. Back returns to the form, which
        // the next line waits for.
        phone.back();
        recharge(phone, phone.waitFor(BTRechargeAct.class), "17999999", "20", Pay.TPIN);
        Pay.alert(phone, "17999999 is not a Bhutan Telecom prepaid mobile number.");
        // Three backs walk from the confirmation screen through the form and the operator screen
        // to the dashboard.
        phone.back();
        phone.back();
        phone.back();
        // None of the refused attempts may debit the account.
        assertEquals(before, Pay.balance(phone, phone.waitFor(DashboardActivity.class)));
    }
}
