/*
 * Drives fund transfers from the dashboard: own-account, ad hoc and payee transfers, within the
 * bank and to other banks. Each flow goes form, then TPIN confirmation, then acknowledgement.
 * Successful flows check acknowledgement fields and the signed change in the primary balance, read
 * before and after through Steps.balance. The other tests tap submit on incomplete or refused
 * input, dismiss each expected alert in turn, and check that no screen change or balance change
 * follows. payPayeeWithinBank and choosePayee hold the payee-tab path that two tests share, with
 * payee rows found through PayeesTest.row.
 */
package com.quavavia.drukpay.transfers;

import static com.quavavia.drukpay.transfers.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Spinner;

import com.quavavia.drukpay.Phone;
import com.quavavia.drukpay.R;
import com.quavavia.drukpay.UI.Activities.DashboardActivity;
import com.quavavia.drukpay.UI.Activities.Home.FundTransfer.AcknowledgementAct;
import com.quavavia.drukpay.UI.Activities.Home.FundTransfer.FragFundTransADHOC;
import com.quavavia.drukpay.UI.Activities.Home.FundTransfer.FragFundTransPayee;
import com.quavavia.drukpay.UI.Activities.Home.FundTransfer.OtherPayeeFundTransActivity;
import com.quavavia.drukpay.UI.Activities.Home.FundTransfer.PayeeOtherBankFundTransferactivity;
import com.quavavia.drukpay.UI.Activities.Home.FundTransfer.PayeeWithinBankFundTransferActivity;
import com.quavavia.drukpay.UI.Activities.Home.FundTransfer.WithinFundTransADHOCActivity;
import com.quavavia.drukpay.UI.Activities.Home.MyPayee.MyPayeeActivity;
import com.quavavia.drukpay.UI.Activities.Home.Ownlink.OwnLinkHomeAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.math.BigDecimal;

/** Fund transfers from the dashboard, against the stand-in bank: money moves between balances (a tall screen shows every payee). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class TransfersTest {

    /** Own link: from the second account to the primary one; the primary's balance grows by the amount. */
    @Test
    public void ownLinkMovesMoneyBetweenOwnAccounts() {
        Phone phone = Phone.launch();
        DashboardActivity home = karma(phone);
        // Read before leaving the dashboard, so the difference after the transfer is the transfer
        // alone.
        BigDecimal before = balance(phone, home);

        home.findViewById(R.id.own_link).performClick();
        OwnLinkHomeAct own = phone.waitFor(OwnLinkHomeAct.class);
        // Money goes from KARMA_2 into KARMA; balance reads the primary account, so the difference
        // is positive.
        pick(phone, (Spinner) own.findViewById(R.id.spinner_from_account1), KARMA_2);
        pick(phone, (Spinner) own.findViewById(R.id.spinner_from_account2), KARMA);
        text(own, R.id.et_amount, "250.50");
        text(own, R.id.et_remark, "savings");
        own.findViewById(R.id.submit).performClick();
        confirm(phone, TPIN);

        AcknowledgementAct ack = acknowledged(phone);
        assertEquals("Nu. 250.50", text(ack.getWindow().getDecorView(), R.id.txn_amount));
        assertEquals(KARMA_2, text(ack.getWindow().getDecorView(), R.id.from_txt));
        // Example: 1000.00 before and 1250.50 after gives 250.50; both sides have scale 2, which
        // BigDecimal.equals requires.
        assertEquals(new BigDecimal("250.50"), balance(phone, home(phone)).subtract(before));
    }

    /** Ad hoc to an account of this bank: the name comes from the bank, Karma pays Pema, and the app sends its notification. */
    @Test
    public void adhocWithinBankPaysNamedAccountAndNotifies() {
        Phone phone = Phone.launch();
        DashboardActivity home = karma(phone);
        BigDecimal before = balance(phone, home);

        tab(phone, home, FragFundTransADHOC.class, R.id.within_fund_transfer);
        WithinFundTransADHOCActivity adhoc = phone.waitFor(WithinFundTransADHOCActivity.class);
        pick(phone, (Spinner) adhoc.findViewById(R.id.spinner_from_account), KARMA);
        text(adhoc, R.id.ac_no, PEMA);
        // No lookup button is tapped here; typing the number alone is what leads to the name
        // appearing.
        phone.until("the payee's name", () -> text(adhoc.getWindow().getDecorView(), R.id.custName).equals("Pema Choden"));
        text(adhoc, R.id.amount, "120");
        adhoc.findViewById(R.id.confirm).performClick();
        confirm(phone, TPIN);

        AcknowledgementAct ack = acknowledged(phone);
        assertEquals(PEMA + " Pema Choden", text(ack.getWindow().getDecorView(), R.id.to_txt));
        // The notification is seen only through the app's log under the tag APICallPUSH. It can
        // come after the acknowledgement, so the test waits for a message naming both PEMA and the
        // amount.
        phone.until("the transfer's notification", () -> ShadowLog.getLogsForTag("APICallPUSH").stream()
                .anyMatch(l -> l.msg.contains("BenificiaryAccountNumber=" + PEMA) && l.msg.contains("Amount=120")));
        // Negative, because the primary account is the payer this time.
        assertEquals(new BigDecimal("-120.00"), balance(phone, home(phone)).subtract(before));
    }

    /** Ad hoc to another bank: bank list, the other bank's name enquiry, then the outward transfer debits Karma. */
    @Test
    public void adhocOtherBankVerifiesNameAndDebits() {
        Phone phone = Phone.launch();
        DashboardActivity home = karma(phone);
        BigDecimal before = balance(phone, home);

        tab(phone, home, FragFundTransADHOC.class, R.id.other_fund_transfer);
        OtherPayeeFundTransActivity other = phone.waitFor(OtherPayeeFundTransActivity.class);
        pick(phone, (Spinner) other.findViewById(R.id.spinner_from_account), KARMA);
        // The receiving bank is picked before the account number is typed, so the name shown below
        // comes from that bank's enquiry.
        pick(phone, (Spinner) other.findViewById(R.id.spinner_benef_bank), "Bhutan National Bank Ltd.");
        text(other, R.id.ac_no, "1010000012345");
        phone.until("the payee's name", () -> text(other.getWindow().getDecorView(), R.id.custName).equals("Tashi Dema"));
        text(other, R.id.amount, "75.25");
        other.findViewById(R.id.confirm).performClick();
        confirm(phone, TPIN);

        AcknowledgementAct ack = acknowledged(phone);
        assertEquals("Bhutan National Bank Ltd.", text(ack.getWindow().getDecorView(), R.id.bankName));
        assertEquals(new BigDecimal("-75.25"), balance(phone, home(phone)).subtract(before));
    }

    /** Payee tab, same bank: a mobile-number payee picked in My Payee is paid by its mobile number. */
    @Test
    public void payeeWithinBankByMobileNumber() {
        Phone phone = Phone.launch();
        DashboardActivity home = karma(phone);
        BigDecimal before = balance(phone, home);

        // rb_payee is one of the two ways into My Payee; the other test uses manage_benef.
        AcknowledgementAct ack = payPayeeWithinBank(phone, home, R.id.rb_payee);
        // The recipient line begins with the mobile number, so only its end is compared with the
        // payee's name.
        assertTrue(text(ack.getWindow().getDecorView(), R.id.to_txt).endsWith("Sonam Dorji"));
        assertEquals(new BigDecimal("-40.00"), balance(phone, home(phone)).subtract(before));
    }

    /** Payee tab: a payee chosen through "Manage payees" is paid from the account picked before it. */
    @Test
    public void payeeFromManagePayeesKeepsTheChosenAccount() {
        Phone phone = Phone.launch();
        // This test asserts nothing itself. It passes when the helper reaches the acknowledgement,
        // which needs the account picked before the chooser to still be selected on return.
        payPayeeWithinBank(phone, karma(phone), R.id.manage_benef);
    }

    /**
     * Payee tab, same bank: picks Karma's account, then the mobile payee 77112233 through the given
     * button, and pays it 40; returns the acknowledgement.
     */
    private static AcknowledgementAct payPayeeWithinBank(Phone phone, DashboardActivity home, int chooser) {
        tab(phone, home, FragFundTransPayee.class, R.id.within_fund_transfer);
        PayeeWithinBankFundTransferActivity payee = phone.waitFor(PayeeWithinBankFundTransferActivity.class);
        pick(phone, (Spinner) payee.findViewById(R.id.spinner_from_account), KARMA);
        // The chooser opens My Payee. After a row is tapped, the same payee screen comes back, and
        // `payee` is still valid because waitFor is only used to know that it is current again.
        payee.findViewById(chooser).performClick();
        choosePayee(phone, "77112233");
        phone.waitFor(PayeeWithinBankFundTransferActivity.class);
        // Waits for the app to fill the chosen payee's name before the amount is typed.
        phone.until("the payee", () -> text(payee.getWindow().getDecorView(), R.id.et_nick2).equals("Sonam Dorji"));
        text(payee, R.id.amount, "40");
        payee.findViewById(R.id.submit).performClick();
        confirm(phone, TPIN);
        return acknowledged(phone);
    }

    /** Payee tab, other bank: the payee's bank is chosen for it and the transfer goes outward. */
    @Test
    public void payeeOtherBankGoesOutward() {
        Phone phone = Phone.launch();
        DashboardActivity home = karma(phone);
        BigDecimal before = balance(phone, home);

        tab(phone, home, FragFundTransPayee.class, R.id.other_fund_transfer);
        PayeeOtherBankFundTransferactivity payee = phone.waitFor(PayeeOtherBankFundTransferactivity.class);
        pick(phone, (Spinner) payee.findViewById(R.id.spinner_from_account), KARMA);
        payee.findViewById(R.id.rb_payee).performClick();
        choosePayee(phone, "1010000012345");
        phone.waitFor(PayeeOtherBankFundTransferactivity.class);
        phone.until("the payee", () -> text(payee.getWindow().getDecorView(), R.id.ac_no).equals("1010000012345"));
        // The bank spinner was set by the app from the payee's record; the test never touched it.
        assertEquals("Bhutan National Bank Ltd.", ((Spinner) payee.findViewById(R.id.spinner_benef_bank)).getSelectedItem());
        text(payee, R.id.amount, "60");
        payee.findViewById(R.id.submit).performClick();
        confirm(phone, TPIN);

        AcknowledgementAct ack = acknowledged(phone);
        assertEquals("Outward Fund Transfer", text(ack.getWindow().getDecorView(), R.id.transcationType));
        assertEquals(new BigDecimal("-60.00"), balance(phone, home(phone)).subtract(before));
    }

    /** Own link's own checks, in order; none of them leaves the screen. */
    @Test
    public void ownLinkChecksItsForm() {
        Phone phone = Phone.launch();
        karma(phone).findViewById(R.id.own_link).performClick();
        OwnLinkHomeAct own = phone.waitFor(OwnLinkHomeAct.class);
        Spinner from = own.findViewById(R.id.spinner_from_account1), to = own.findViewById(R.id.spinner_from_account2);
        View submit = own.findViewById(R.id.submit);
        // Each submit raises one alert, and alert taps its button to dismiss it before the next
        // check. The order is: from account, to account, empty amount, zero amount, same account
        // on both sides.
        submit.performClick();
        alert(phone, "Select Account Number");
        pick(phone, from, KARMA);
        submit.performClick();
        alert(phone, "Select To account number");
        pick(phone, to, KARMA);
        submit.performClick();
        alert(phone, "Amount cannot be empty");
        // "0.00" is not empty, so it reaches the zero-amount check rather than the empty one.
        text(own, R.id.et_amount, "0.00");
        submit.performClick();
        alert(phone, "Amount can't be zero");
        text(own, R.id.et_amount, "10");
        submit.performClick();
        alert(phone, "From account number cannot be same as To account number");
        // No check ever opened the confirmation screen.
        assertEquals(own, phone.current());
    }

    /** The confirmation screen's TPIN rules, then the bank's refusals (wrong TPIN, amount over the balance): nothing moves. */
    @Test
    public void tpinRulesAndBankRefusals() {
        Phone phone = Phone.launch();
        DashboardActivity home = karma(phone);
        BigDecimal before = balance(phone, home);
        home.findViewById(R.id.own_link).performClick();
        OwnLinkHomeAct own = phone.waitFor(OwnLinkHomeAct.class);
        pick(phone, (Spinner) own.findViewById(R.id.spinner_from_account1), KARMA);
        pick(phone, (Spinner) own.findViewById(R.id.spinner_from_account2), KARMA_2);
        // The amount is far above the balance, so once the TPIN is right the bank refuses it
        // instead of paying.
        text(own, R.id.et_amount, "9999999");
        own.findViewById(R.id.submit).performClick();

        // A 2-digit TPIN is stopped by the confirmation screen's length rule.
        confirm(phone, "12");
        alert(phone, "TPIN  must be 4 digits in length");
        confirm(phone, "0000");
        alert(phone, "Invalid TPIN");
        // This TPIN has valid form, so the refusal comes back from the bank and not from the
        // screen.
        confirm(phone, "9999");
        alert(phone, "Incorrect TPIN. Please try again.");
        // Lets 2.1 s of phone time pass before the next attempt.
        phone.run(2100);
        confirm(phone, TPIN);
        alert(phone, "Insufficient balance in account " + KARMA + ".");
        // Two backs leave the confirmation screen and then the own-link screen, returning to the
        // dashboard.
        phone.back();
        phone.back();
        // The balance must match the first reading, showing that none of the four attempts moved
        // money.
        assertEquals(before, balance(phone, phone.waitFor(DashboardActivity.class)));
    }

    /** Ad hoc: the account number's length, and an account the bank does not know gives no name, so no transfer. */
    @Test
    public void adhocRefusesUnknownAccount() {
        Phone phone = Phone.launch();
        tab(phone, karma(phone), FragFundTransADHOC.class, R.id.within_fund_transfer);
        WithinFundTransADHOCActivity adhoc = phone.waitFor(WithinFundTransADHOCActivity.class);
        View confirm = adhoc.findViewById(R.id.confirm);
        confirm.performClick();
        alert(phone, "Select Account Number");
        pick(phone, (Spinner) adhoc.findViewById(R.id.spinner_from_account), KARMA);
        // A 10-digit number fails the 12-digit rule on confirm.
        text(adhoc, R.id.ac_no, "2001100001");
        confirm.performClick();
        alert(phone, "Enter 12 digit account number");
        // A 12-digit number unknown to the bank raises its alert from typing alone, without
        // confirm, because entering the number starts the name lookup.
        text(adhoc, R.id.ac_no, "200199999999");
        alert(phone, "Invalid account number.");
        text(adhoc, R.id.amount, "10");
        confirm.performClick();
        // With no name returned, confirm refuses even with an amount filled in.
        alert(phone, "Enter Valid Account number");
        assertEquals(adhoc, phone.current());
    }

    /** In My Payee (chooser): taps the row of the payee with this account or mobile number. */
    private static void choosePayee(Phone phone, String acNo) {
        MyPayeeActivity payees = phone.waitFor(MyPayeeActivity.class);
        // A one-element array lets the waiting lambda hand the found row back out; PayeesTest.row
        // returns null until the row is present.
        View[] row = new View[1];
        phone.until("payee " + acNo + " in the list", () -> (row[0] = PayeesTest.row(payees, acNo)) != null);
        row[0].performClick();
    }
}
