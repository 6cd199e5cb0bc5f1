package com.quavavia.drukpay.transfers;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.chaos.view.PinView;
import com.quavavia.drukpay.Phone;
import com.quavavia.drukpay.R;
import com.quavavia.drukpay.Session;
import com.quavavia.drukpay.UI.Activities.DashboardActivity;
import com.quavavia.drukpay.UI.Activities.Home.FundTransfer.AcknowledgementAct;
import com.quavavia.drukpay.UI.Activities.Home.FundTransfer.FundTransConfirmationAct;
import com.quavavia.drukpay.UI.Activities.Home.FundTransfer.FundTransferActivity;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.LocalDate;

/** Steps the transfer and payee tests share: the signed-in dashboard, its balance, spinners, TPIN, alerts. */
final class Steps {
    static final String KARMA = "200110000101", KARMA_2 = "200110000102", PEMA = "200120000201";
    static final String TPIN = "4321";

    private Steps() {
    }

    /** Karma Wangchuk signed in on this phone; his first account is the primary one. */
    static DashboardActivity karma(Phone phone) {
        return signIn(phone, KARMA, "17123456");
    }

    /** Session.signIn with this area's password. */
    static DashboardActivity signIn(Phone phone, String account, String mobile) {
        return Session.signIn(phone, account, mobile, "1470");
    }

    /** The primary account's balance as the dashboard's balance switch shows it. */
    static BigDecimal balance(Phone phone, DashboardActivity home) {
        Switch show = home.findViewById(R.id.balance_switch_btn);
        TextView shown = home.findViewById(R.id.tv_balance);
        show.setChecked(false);
        show.setChecked(true);
        phone.until("the balance", () -> shown.getText().toString().matches("Nu\\.[\\d,]*\\.\\d\\d"));
        BigDecimal b = new BigDecimal(shown.getText().toString().substring(3).replace(",", ""));
        show.setChecked(false);
        return b;
    }

    /** Back to the dashboard (the acknowledgement's back clears the task to it). */
    static DashboardActivity home(Phone phone) {
        phone.current().findViewById(R.id.back).performClick();
        return phone.waitFor(DashboardActivity.class);
    }

    static void text(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits until the spinner offers the item, then selects it. */
    static void pick(Phone phone, Spinner spinner, String item) {
        phone.until("\"" + item + "\" in a spinner", () -> position(spinner, item) >= 0);
        spinner.setSelection(position(spinner, item));
        phone.run(200);
    }

    private static int position(Spinner spinner, String item) {
        if (spinner.getAdapter() == null) return -1;
        for (int i = 0; i < spinner.getAdapter().getCount(); i++)
            if (String.valueOf(spinner.getAdapter().getItem(i)).equals(item)) return i;
        return -1;
    }

    /** On the confirmation screen: types the TPIN and confirms. */
    static FundTransConfirmationAct confirm(Phone phone, String tpin) {
        FundTransConfirmationAct c = phone.waitFor(FundTransConfirmationAct.class);
        ((PinView) c.findViewById(R.id.mpin)).setText(tpin);
        c.findViewById(R.id.submit).performClick();
        return c;
    }

    static AcknowledgementAct acknowledged(Phone phone) {
        return phone.waitFor(AcknowledgementAct.class);
    }

    /** Fund Transfer from the dashboard, then the tab's fragment's entry. */
    static void tab(Phone phone, DashboardActivity home, Class<? extends Fragment> tab, int entry) {
        home.findViewById(R.id.fund_transfer).performClick();
        FundTransferActivity ft = phone.waitFor(FundTransferActivity.class);
        phone.until("the transfer tabs", () -> ft.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> tab.isInstance(f) && f.getView() != null));
        for (Fragment f : ft.getSupportFragmentManager().getFragments())
            if (tab.isInstance(f)) f.getView().findViewById(entry).performClick();
    }

    /** Waits for the app's red toast with this text, then lets its 1 s throttle pass. */
    static void toast(Phone phone, String text) {
        phone.until("the toast \"" + text + "\"", () -> text.equals(ShadowToast.getTextOfLatestToast()));
        phone.run(1100);
    }

    /**
     * Taps the date field, then in the app's date picker the first day on or after the given one
     * that the picker lets the user tap, and OK; returns that day.
     */
    static LocalDate date(Phone phone, FragmentActivity screen, View field, LocalDate from) {
        field.performClick();
        DatePickerDialog[] picker = new DatePickerDialog[1];
        phone.until("the date picker", () -> (picker[0] = (DatePickerDialog) screen.getSupportFragmentManager()
                .findFragmentByTag("Datepickerdialog")) != null && picker[0].getView() != null);
        LocalDate day = from;
        while (picker[0].isOutOfRange(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth())) day = day.plusDays(1);
        picker[0].onDayOfMonthSelected(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker[0].getView().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        phone.run(200);
        return day;
    }

    /** Waits for the app's alert with this text and taps its button. */
    static void alert(Phone phone, String text) {
        Session.tapDialog(phone, text, R.id.customDialogButton);
    }
}
