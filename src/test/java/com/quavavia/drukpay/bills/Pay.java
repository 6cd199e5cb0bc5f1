package com.quavavia.drukpay.bills;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.quavavia.drukpay.Phone;
import com.quavavia.drukpay.R;
import com.quavavia.drukpay.Session;
import com.quavavia.drukpay.UI.Activities.DashboardActivity;
import com.quavavia.drukpay.UI.Activities.Home.FundTransfer.FundTransConfirmationAct;

import androidx.recyclerview.widget.RecyclerView;

import java.math.BigDecimal;

/** Steps the bill and recharge tests share: Karma's paying account, the dashboard balance, form input. */
final class Pay {

    /** Karma Wangchuk's CURRENT account: the paying account, and the primary one once signed in with it. */
    static final String ACCOUNT = "200110000102";
    static final String TPIN = "4321";

    private Pay() {
    }

    /** From the app's start: signs this phone in with Karma's paying account; returns the dashboard. */
    static DashboardActivity signIn(Phone phone) {
        return Session.signIn(phone, ACCOUNT, "17123456", "1234");
    }

    /** The primary account's balance the dashboard shows once its balance switch is turned on. */
    static BigDecimal balance(Phone phone, DashboardActivity home) {
        CompoundButton toggle = home.findViewById(R.id.balance_switch_btn);
        TextView shown = home.findViewById(R.id.tv_balance);
        if (toggle.isChecked()) tap(home, toggle);
        shown.setText("");
        tap(home, toggle);
        phone.until("the balance", () -> shown.getText().toString().startsWith("Nu."));
        return new BigDecimal(shown.getText().toString().substring(3).replace(",", ""));
    }

    /** A tap on the screen's view: the activity sees a user interaction (which keeps the session alive), then the click. */
    static void tap(Activity screen, View view) {
        screen.onUserInteraction();
        view.performClick();
    }

    static void tap(Activity screen, int id) {
        tap(screen, screen.findViewById(id));
    }

    /** Types into the field, which must show: a user can't type into a hidden one. */
    static void type(Activity screen, int id, String text) {
        EditText field = screen.findViewById(id);
        assertTrue(screen.getResources().getResourceEntryName(id) + " shows", field.isShown());
        screen.onUserInteraction();
        field.setText(text);
    }

    /** Picks the spinner's entry with that text once the accounts have arrived. */
    static void pick(Phone phone, Activity screen, String text) {
        Spinner spinner = screen.findViewById(R.id.spinner_from_account);
        phone.until("account " + text + " in the list", () -> position(spinner, text) >= 0);
        spinner.setSelection(position(spinner, text));
        phone.run(100);
    }

    private static int position(Spinner spinner, String text) {
        if (spinner.getAdapter() == null) return -1;
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (spinner.getAdapter().getItem(i).toString().equals(text)) return i;
        }
        return -1;
    }

    /** The alert that shows the text: taps its OK (twice where the app shows it twice). */
    static void alert(Phone phone, String text) {
        assertNotNull(Session.tapDialog(phone, text, R.id.customDialogButton));
        while (Session.dialogWith(text) != null) {
            Session.tapDialog(phone, text, R.id.customDialogButton);
        }
    }

    /** Row i of the screen's bill or plan list, once the list shows it. */
    static View row(Phone phone, Activity screen, int i) {
        RecyclerView list = screen.findViewById(R.id.recycler);
        phone.until("row " + i + " of the list", () -> {
            if (!list.isShown() || list.getAdapter() == null || list.getAdapter().getItemCount() <= i) return false;
            list.scrollToPosition(i);   // as the user scrolls down to it
            return list.findViewHolderForAdapterPosition(i) != null;
        });
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** On the confirmation screen: types the TPIN and confirms. */
    static void confirm(Phone phone, String tpin) {
        FundTransConfirmationAct confirm = phone.waitFor(FundTransConfirmationAct.class);
        type(confirm, R.id.mpin, tpin);
        tap(confirm, R.id.submit);
    }

    static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
