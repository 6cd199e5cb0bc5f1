/*
 * Exercises two dashboard tiles: card control, which shows one pager page per card with switches,
 * and cardless withdrawal. signIn stores the launched phone in a field. openCards stores the
 * pager. page, control and flip read that pager, so openCards must run first. flip waits for the
 * adapter to be replaced, because the screen rebuilds the pager from the bank's reply after each
 * switch. openCardless waits until the balance and two account entries have arrived. The cardless
 * tests compare the balance read there before and after a withdrawal or its refusals.
 */
package com.quavavia.drukpay.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quavavia.drukpay.Phone;
import com.quavavia.drukpay.R;
import com.quavavia.drukpay.Session;
import com.quavavia.drukpay.UI.Activities.DashboardActivity;
import com.quavavia.drukpay.UI.Activities.Home.CardMgt.CardControl.CardControlHomeAct;
import com.quavavia.drukpay.UI.Activities.Home.CardMgt.CardControl.CardPagerAdapter2;
import com.quavavia.drukpay.UI.Activities.Home.CardMgt.CardLessATMWithdrawal.CardLessATMAct;
import com.quavavia.drukpay.UI.Activities.Home.FundTransfer.AcknowledgementAct;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.MPINActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

/**
 * Card control and cardless withdrawal from the dashboard's tiles: Pema Choden's cards and account
 * at the stand-in bank.
 */
@RunWith(RobolectricTestRunner.class)
public class CardsTest {

    /**
     * Set by signIn, which every test calls first.
     */
    private Phone phone;
    /**
     * Set by openCards. It is replaced on the screen after each flip, so page lookups always go
     * through its current adapter.
     */
    private ViewPager pager;

    private DashboardActivity signIn() {
        phone = Phone.launch();
        return Pema.signIn(phone);
    }

    /** Taps the tile and waits for the pager the card details reply builds. */
    private void openCards() {
        signIn().findViewById(R.id.card_control).performClick();
        CardControlHomeAct screen = phone.waitFor(CardControlHomeAct.class);
        pager = screen.findViewById(R.id.viewpager);
        // The adapter stays null until the card details reply has built the pager.
        phone.until("the cards", () -> pager.getAdapter() != null);
    }

    private View page(int i) {
        // The cast is needed because PagerAdapter itself has no getView.
        return ((CardPagerAdapter2) pager.getAdapter()).getView(i);
    }

    private Switch control(int card, int id) {
        // The switch is looked up afresh on each call, so after a flip it comes from the rebuilt
        // page.
        return page(card).findViewById(id);
    }

    /** Flips a switch of a card's page and waits for the pager the bank's card details rebuild. */
    private void flip(int card, int id) {
        // Keeping the old adapter lets the wait below detect the rebuild by identity.
        PagerAdapter before = pager.getAdapter();
        page(card).findViewById(R.id.folding_cell).performClick();
        control(card, id).performClick();
        // If the adapter were not replaced, this wait would not be satisfied.
        phone.until("the cards again", () -> pager.getAdapter() != before);
    }

    @Test
    public void myCardsShowOnePagePerCard() {
        openCards();
        // The signed-in customer has two cards, so the pager has two pages.
        assertEquals(2, pager.getAdapter().getCount());
        // Only the first and last four digits of each card number show.
        assertEquals("6521 **** **** 0101", ((TextView) page(0).findViewById(R.id.tv_card_number)).getText().toString());
        assertEquals("4111 **** **** 0102", ((TextView) page(1).findViewById(R.id.tv_card_number)).getText().toString());
        assertEquals("Pema Choden", ((TextView) page(0).findViewById(R.id.tv_name)).getText().toString());
        // The RuPay card shows its logo, the Visa card the chip (the vendor is the record's last field).
        assertEquals(View.VISIBLE, page(0).findViewById(R.id.iv_rupay).getVisibility());
        // The second card's logo view is gone, not merely invisible.
        assertEquals(View.GONE, page(1).findViewById(R.id.iv_rupay).getVisibility());
    }

    @Test
    public void blockAndUnblockACard() {
        openCards();
        // The second card starts active.
        assertTrue(control(1, R.id.switch_active).isChecked());
        // Counting messages before the flip lets Session.sms find the one the block sends.
        int sms = Session.smsCount();
        flip(1, R.id.switch_active);
        // The bank's next card details show the card blocked: the switch off, the controls hidden.
        assertTrue(!control(1, R.id.switch_active).isChecked());
        // A blocked card's controls are invisible rather than gone.
        assertEquals(View.INVISIBLE, page(1).findViewById(R.id.layout_1).getVisibility());
        // The SMS masks the card number differently from the page: eight X's and no spaces.
        assertTrue(Session.sms(phone, "17654321", sms).startsWith("Your card 4111XXXXXXXX0102 has been blocked"));
        // A second flip unblocks the card and shows its controls again.
        flip(1, R.id.switch_active);
        assertTrue(control(1, R.id.switch_active).isChecked());
        assertEquals(View.VISIBLE, page(1).findViewById(R.id.layout_1).getVisibility());
    }

    @Test
    public void switchTheAtmAndPosChannels() {
        openCards();
        // Checked means "Block ... transactions" is on, i.e. the channel is off at the bank.
        boolean atmBlocked = control(0, R.id.switch_atm_channel).isChecked();
        // The POS state is kept too, to check that flipping ATM leaves it alone.
        boolean posBlocked = control(0, R.id.switch_pos_channel).isChecked();
        flip(0, R.id.switch_atm_channel);
        assertNotEquals(atmBlocked, control(0, R.id.switch_atm_channel).isChecked());
        // Flipping the ATM switch changes only the ATM switch after the rebuild.
        assertEquals(posBlocked, control(0, R.id.switch_pos_channel).isChecked());
        flip(0, R.id.switch_pos_channel);
        assertNotEquals(atmBlocked, control(0, R.id.switch_atm_channel).isChecked());
        // After both flips, both switches differ from where they started.
        assertNotEquals(posBlocked, control(0, R.id.switch_pos_channel).isChecked());
    }

    private CardLessATMAct openCardless(DashboardActivity home) {
        home.findViewById(R.id.cardless_atm).performClick();
        CardLessATMAct screen = phone.waitFor(CardLessATMAct.class);
        // Entry 0 of the account spinner is not an account: submitting without picking index 1 is
        // refused with "Select Payer Account". So a count of 2 means the one account has arrived.
        phone.until("balance and accounts", () -> ((TextView) screen.findViewById(R.id.tv_balance)).length() > 0
                && ((Spinner) screen.findViewById(R.id.spinner_from_account)).getCount() == 2);
        return screen;
    }

    private static BigDecimal balance(CardLessATMAct screen) {
        // Only the first three characters are dropped and no commas are removed, so the balance
        // must show without grouping.
        return new BigDecimal(((TextView) screen.findViewById(R.id.tv_balance)).getText().toString().substring(3));
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private MPINActivity submitCardless(CardLessATMAct screen) {
        screen.findViewById(R.id.btn_submit).performClick();
        // A submit that passes the screen's checks opens the MPIN screen.
        return phone.waitFor(MPINActivity.class);
    }

    @Test
    public void cardlessWithdrawalReservesTheAmountAndSendsTheCode() {
        CardLessATMAct screen = openCardless(signIn());
        BigDecimal before = balance(screen);
        ((Spinner) screen.findViewById(R.id.spinner_amt)).setSelection(1);
        ((Spinner) screen.findViewById(R.id.spinner_from_account)).setSelection(1);
        // Running the phone for 200 ms lets the selections update the amount field before it is
        // read.
        phone.run(200);
        // Index 1 of the amount spinner is 500.
        assertEquals("Nu. 500", text(screen, R.id.amount));
        MPINActivity pin = submitCardless(screen);
        ((EditText) pin.findViewById(R.id.mpin)).setText("1357");
        // The count is taken before the PIN is submitted, because the code SMS follows that
        // submit.
        int sms = Session.smsCount();
        pin.findViewById(R.id.submit).performClick();
        AcknowledgementAct ack = phone.waitFor(AcknowledgementAct.class);
        assertEquals("Nu. 500.00", text(ack, R.id.txn_amount));
        // The account shown is the one picked at spinner index 1.
        assertEquals("200120000201", text(ack, R.id.from_txt));
        assertEquals("17654321 (withdrawal mobile)", text(ack, R.id.to_txt));
        // The code is six digits, followed by the amount with two decimals.
        assertTrue(Session.sms(phone, "17654321", sms).matches("\\d{6} is your cardless withdrawal code for Nu. 500.00 .*"));
        // Back on the dashboard, the screen opened again shows the amount reserved.
        phone.back();
        // Reopening the screen reads the balance afresh.
        screen = openCardless(phone.waitFor(DashboardActivity.class));
        // The reserved 500 already lowers the balance the screen shows.
        assertEquals(before.subtract(new BigDecimal("500")), balance(screen));
    }

    @Test
    public void cardlessChecksAndRefusals() {
        CardLessATMAct screen = openCardless(signIn());
        BigDecimal before = balance(screen);
        // After this radio button, the amount id refers to an editable field that the test types
        // into.
        screen.findViewById(R.id.rb_enter).performClick();
        EditText amount = screen.findViewById(R.id.amount);
        amount.setText("");
        // An empty amount is refused first.
        screen.findViewById(R.id.btn_submit).performClick();
        Session.tapDialog(phone, "Enter Withdrawal Amount", R.id.customDialogButton);
        // One more than the balance is refused before any account is picked, so the amount checks
        // run before the account check.
        amount.setText(before.add(BigDecimal.ONE).toPlainString());
        screen.findViewById(R.id.btn_submit).performClick();
        Session.tapDialog(phone, "Insufficient Balance", R.id.customDialogButton);
        amount.setText("200");
        // 200 passes the amount checks, and the missing payer account is refused next.
        screen.findViewById(R.id.btn_submit).performClick();
        Session.tapDialog(phone, "Select Payer Account", R.id.customDialogButton);
        ((Spinner) screen.findViewById(R.id.spinner_from_account)).setSelection(1);
        // The bank refuses a wrong TPIN and reserves nothing.
        MPINActivity pin = submitCardless(screen);
        ((EditText) pin.findViewById(R.id.mpin)).setText("9999");
        // The wrong TPIN is sent to the bank.
        pin.findViewById(R.id.submit).performClick();
        Session.tapDialog(phone, "Incorrect TPIN", R.id.customDialogButton);
        // The first back leaves the MPIN screen and the second leaves the cardless screen for the
        // dashboard.
        phone.back();
        phone.waitFor(CardLessATMAct.class);
        phone.back();
        screen = openCardless(phone.waitFor(DashboardActivity.class));
        // A refused TPIN reserves nothing, so the balance is unchanged.
        assertEquals(before, balance(screen));
    }
}
