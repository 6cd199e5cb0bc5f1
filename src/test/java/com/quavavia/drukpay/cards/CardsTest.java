package com.quavavia.drukpay.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Card control from the dashboard's "Card Control" tile: Pema Choden's cards at the stand-in bank. */
@RunWith(RobolectricTestRunner.class)
public class CardsTest {

    private Phone phone;
    private ViewPager pager;

    /** Signs Pema in, taps the tile and waits for the pager the card details reply builds. */
    private void openCards() {
        phone = Phone.launch();
        DashboardActivity home = Session.signIn(phone, "200120000201", "17654321", "2468");
        home.findViewById(R.id.card_control).performClick();
        CardControlHomeAct screen = phone.waitFor(CardControlHomeAct.class);
        pager = screen.findViewById(R.id.viewpager);
        phone.until("the cards", () -> pager.getAdapter() != null);
    }

    private View page(int i) {
        return ((CardPagerAdapter2) pager.getAdapter()).getView(i);
    }

    private Switch control(int card, int id) {
        return page(card).findViewById(id);
    }

    /** Flips a switch of a card's page and waits for the pager the bank's card details rebuild. */
    private void flip(int card, int id) {
        PagerAdapter before = pager.getAdapter();
        page(card).findViewById(R.id.folding_cell).performClick();
        control(card, id).performClick();
        phone.until("the cards again", () -> pager.getAdapter() != before);
    }

    @Test
    public void myCardsShowOnePagePerCard() {
        openCards();
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("6521 **** **** 0101", ((TextView) page(0).findViewById(R.id.tv_card_number)).getText().toString());
        assertEquals("4111 **** **** 0102", ((TextView) page(1).findViewById(R.id.tv_card_number)).getText().toString());
        assertEquals("Pema Choden", ((TextView) page(0).findViewById(R.id.tv_name)).getText().toString());
        // The RuPay card shows its logo, the Visa card the chip (the vendor is the record's last field).
        assertEquals(View.VISIBLE, page(0).findViewById(R.id.iv_rupay).getVisibility());
        assertEquals(View.GONE, page(1).findViewById(R.id.iv_rupay).getVisibility());
    }

    @Test
    public void blockAndUnblockACard() {
        openCards();
        assertTrue(control(1, R.id.switch_active).isChecked());
        int sms = Session.smsCount();
        flip(1, R.id.switch_active);
        // The bank's next card details show the card blocked: the switch off, the controls hidden.
        assertTrue(!control(1, R.id.switch_active).isChecked());
        assertEquals(View.INVISIBLE, page(1).findViewById(R.id.layout_1).getVisibility());
        assertTrue(Session.sms(phone, "17654321", sms).startsWith("Your card 4111XXXXXXXX0102 has been blocked"));
        flip(1, R.id.switch_active);
        assertTrue(control(1, R.id.switch_active).isChecked());
        assertEquals(View.VISIBLE, page(1).findViewById(R.id.layout_1).getVisibility());
    }

    @Test
    public void switchTheAtmAndPosChannels() {
        openCards();
        // Checked means "Block ... transactions" is on, i.e. the channel is off at the bank.
        boolean atmBlocked = control(0, R.id.switch_atm_channel).isChecked();
        boolean posBlocked = control(0, R.id.switch_pos_channel).isChecked();
        flip(0, R.id.switch_atm_channel);
        assertNotEquals(atmBlocked, control(0, R.id.switch_atm_channel).isChecked());
        assertEquals(posBlocked, control(0, R.id.switch_pos_channel).isChecked());
        flip(0, R.id.switch_pos_channel);
        assertNotEquals(atmBlocked, control(0, R.id.switch_atm_channel).isChecked());
        assertNotEquals(posBlocked, control(0, R.id.switch_pos_channel).isChecked());
    }
}
