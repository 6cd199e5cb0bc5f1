/*
 * One Robolectric test walks the standing instruction form from an empty submit, filling one field
 * at a time, so each tap of Submit shows the next validation toast in the form's order. It then
 * enters a wrong TPIN to get the bank's refusal and backs out to the fund transfer screen. From
 * there it opens scheduled payments and their history list and checks that list's from and to date
 * toasts. The Steps helpers do the typing, spinner picks, date picking, confirming and waiting for
 * each toast.
 */
package com.quavavia.drukpay.transfers;

import static com.quavavia.drukpay.transfers.Steps.*;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.quavavia.drukpay.Phone;
import com.quavavia.drukpay.R;
import com.quavavia.drukpay.Session;
import com.quavavia.drukpay.UI.Activities.Home.FundTransfer.FragFundTransADHOC;
import com.quavavia.drukpay.UI.Activities.Home.FundTransfer.FundTransferActivity;
import com.quavavia.drukpay.UI.Activities.Home.FundTransfer.ScheduledPayments.ScheduledPaymentsListActivity;
import com.quavavia.drukpay.UI.Activities.Home.StandingIns.StandingInstructionsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.LocalDate;

/** The checks of the standing instruction form and the scheduled payments list, against the stand-in bank. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class ScheduleChecksTest {

    /**
     * The standing instruction form's own checks in order, the bank's refusal of a wrong TPIN,
     * then the scheduled payments list's date checks. One test: the app's red toasts are spaced
     * by a static clock reading that a second test of the class would start behind.
     */
    @Test
    public void formAndListChecks() {
        Phone phone = Phone.launch();
        // Signs in and opens the standing instructions form from the fund transfer screen's ADHOC
        // tab.
        tab(phone, karma(phone), FragFundTransADHOC.class, R.id.standing_instructions);
        StandingInstructionsActivity si = phone.waitFor(StandingInstructionsActivity.class);
        View submit = si.findViewById(R.id.submit);
        submit.performClick();
        toast(phone, "Enter Account Number");
        text(si, R.id.ac_no, PEMA);
        submit.performClick();
        toast(phone, "Enter Payee Name");
        // The payee's name is looked up on request and read through the window's decor view once
        // it matches.
        si.findViewById(R.id.get_beneficiary).performClick();
        phone.until("the payee's name", () -> text(si.getWindow().getDecorView(), R.id.custName).equals("Pema Choden"));
        submit.performClick();
        toast(phone, "Enter amount");
        text(si, R.id.amount, "0");
        submit.performClick();
        toast(phone, "Amount can't be zero");
        // "." is refused with the same message as 0, so it counts as a zero amount.
        text(si, R.id.amount, ".");
        submit.performClick();
        toast(phone, "Amount can't be zero");
        text(si, R.id.amount, "5");
        submit.performClick();
        toast(phone, "Select purpose");
        pick(phone, (Spinner) si.findViewById(R.id.spinner_purpose), "Others");
        submit.performClick();
        toast(phone, "Enter purpose description");
        text(si, R.id.et_others, "Gift");
        submit.performClick();
        toast(phone, "Select payment frequency");
        pick(phone, (Spinner) si.findViewById(R.id.spinner_frequency), "Monthly");
        submit.performClick();
        toast(phone, "Select From date");
        // date returns the day it picked, so the to-date checks can be built relative to it.
        LocalDate first = date(phone, si, si.findViewById(R.id.tv_from_date), LocalDate.now());
        submit.performClick();
        toast(phone, "Select To date");
        // A to date equal to the from date is refused; one day later is accepted.
        date(phone, si, si.findViewById(R.id.tv_to_date), first);
        submit.performClick();
        toast(phone, "From date cannot be same as to date");
        date(phone, si, si.findViewById(R.id.tv_to_date), first.plusDays(1));
        submit.performClick();
        toast(phone, "Select Account Number");
        pick(phone, (Spinner) si.findViewById(R.id.spinner_from_account), KARMA);
        submit.performClick();
        // 9999 is entered as the TPIN, and the bank refuses it in the dialog that follows.
        confirm(phone, "9999");
        Session.tapDialog(phone, "Incorrect TPIN. Please try again.", R.id.customDialogButton);
        // Two backs leave the refused confirmation and the form, returning to the fund transfer
        // screen.
        phone.back();
        phone.back();

        FundTransferActivity ft = phone.waitFor(FundTransferActivity.class);
        for (Fragment f : ft.getSupportFragmentManager().getFragments())
            if (f instanceof FragFundTransADHOC) f.getView().findViewById(R.id.schedule_payments).performClick();
        StandingInstructionsActivity sp = phone.waitFor(StandingInstructionsActivity.class);
        phone.until("the history link", () -> sp.findViewById(R.id.schedule_transfer_history).isShown());
        sp.findViewById(R.id.schedule_transfer_history).performClick();
        ScheduledPaymentsListActivity list = phone.waitFor(ScheduledPaymentsListActivity.class);
        View show = list.findViewById(R.id.submit);
        show.performClick();
        toast(phone, "Select From date");
        // A from date two days ahead with a to date of today puts from after to.
        date(phone, list, list.findViewById(R.id.tv_from_date), LocalDate.now().plusDays(2));
        show.performClick();
        toast(phone, "Select To date");
        date(phone, list, list.findViewById(R.id.tv_to_date), LocalDate.now());
        show.performClick();
        toast(phone, "From date cannot be greater than To date");
        // After the refusal, the date range panel stays visible for correcting the dates.
        assertEquals(View.VISIBLE, list.findViewById(R.id.view_date_range).getVisibility());
    }
}
