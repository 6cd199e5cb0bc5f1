/*
 * Runs two scheduling flows through the shared Steps helpers: fill the standing-instruction or
 * schedule form, confirm with the TPIN, read the acknowledgement, then check the result. The first
 * test checks the result as a change in the dashboard balance, and the second as rows in the
 * scheduled-payments list. Steps.date may move a requested day forward past days the picker
 * refuses, so expected values are computed from the day it returns, not from today. Each test
 * launches its own Phone and signs in afresh.
 */
package com.quavavia.drukpay.transfers;

import static com.quavavia.drukpay.transfers.Steps.*;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.quavavia.drukpay.Phone;
import com.quavavia.drukpay.R;
import com.quavavia.drukpay.UI.Activities.DashboardActivity;
import com.quavavia.drukpay.UI.Activities.Home.FundTransfer.AcknowledgementAct;
import com.quavavia.drukpay.UI.Activities.Home.FundTransfer.FragFundTransADHOC;
import com.quavavia.drukpay.UI.Activities.Home.FundTransfer.FundTransConfirmationAct;
import com.quavavia.drukpay.UI.Activities.Home.FundTransfer.ScheduledPayments.ScheduledPaymentsListActivity;
import com.quavavia.drukpay.UI.Activities.Home.StandingIns.StandingInstructionsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/**
 * Standing instructions and scheduled payments (Fund Transfer, ADHOC tab), against the stand-in
 * bank, which pays each payment when it falls due. The date pickers offer no Sundays, so on a
 * Sunday the first payment falls on Monday and is still pending when the test looks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class SchedulesTest {

    /** A daily standing instruction to Pema: the bank keeps it and pays the first payment when due. */
    @Test
    public void standingInstructionPaysWhenDue() {
        Phone phone = Phone.launch();
        DashboardActivity home = karma(phone);
        // Read on the first dashboard, before any navigation; the later reading goes through
        // home(phone), because the acknowledgement's back lands on a new dashboard.
        BigDecimal before = balance(phone, home);

        tab(phone, home, FragFundTransADHOC.class, R.id.standing_instructions);
        StandingInstructionsActivity si = phone.waitFor(StandingInstructionsActivity.class);
        pick(phone, (Spinner) si.findViewById(R.id.spinner_from_account), KARMA);
        text(si, R.id.ac_no, PEMA);
        si.findViewById(R.id.get_beneficiary).performClick();
        // The payee lookup runs after get_beneficiary is tapped, so the test waits for the
        // returned name before it fills the rest of the form.
        phone.until("the payee's name", () -> text(si.getWindow().getDecorView(), R.id.custName).equals("Pema Choden"));
        text(si, R.id.amount, "15");
        pick(phone, (Spinner) si.findViewById(R.id.spinner_purpose), "House rent");
        pick(phone, (Spinner) si.findViewById(R.id.spinner_frequency), "Daily");
        // The returned day can be later than today when the picker refuses today, and the expected
        // debit below depends on which day it was.
        LocalDate first = date(phone, si, si.findViewById(R.id.tv_from_date), LocalDate.now());
        // The end date is counted from the chosen first day, not from today, and the picker may
        // still push it forward.
        date(phone, si, si.findViewById(R.id.tv_to_date), first.plusDays(3));
        si.findViewById(R.id.submit).performClick();

        FundTransConfirmationAct c = confirm(phone, TPIN);
        assertEquals("Daily", text(c.getWindow().getDecorView(), R.id.tv_frequency));
        AcknowledgementAct ack = acknowledged(phone);
        assertEquals("Standing Instruction", text(ack.getWindow().getDecorView(), R.id.transcationType));
        // The debit is 15.00 only when the first payment falls due today; otherwise nothing is due
        // yet. The zero is given scale 2 because BigDecimal.equals compares scale, so 0 would not
        // equal the 0.00 that a subtraction of two balances yields. Example: 1000.00 before and
        // 985.00 after gives 15.00.
        BigDecimal paid = first.equals(LocalDate.now()) ? new BigDecimal("15.00") : BigDecimal.ZERO.setScale(2);
        assertEquals(paid, before.subtract(balance(phone, home(phone))));
    }

    /** Schedule a monthly payment, then find its payments in Scheduled payments: paid once due, else pending. */
    @Test
    public void scheduledPaymentIsListed() {
        Phone phone = Phone.launch();
        DashboardActivity home = karma(phone);
        tab(phone, home, FragFundTransADHOC.class, R.id.schedule_payments);
        StandingInstructionsActivity sp = phone.waitFor(StandingInstructionsActivity.class);
        pick(phone, (Spinner) sp.findViewById(R.id.spinner), "Within bank");
        pick(phone, (Spinner) sp.findViewById(R.id.spinner_from_account), KARMA);
        text(sp, R.id.ac_no, PEMA);
        text(sp, R.id.ac_no_confirm, PEMA);
        text(sp, R.id.amount, "7.50");
        pick(phone, (Spinner) sp.findViewById(R.id.spinner_purpose), "Savings");
        // The spinner offers "Months", while the confirmation screen shows "Monthly", as checked
        // below.
        pick(phone, (Spinner) sp.findViewById(R.id.spinner_frequency), "Months");
        LocalDate first = date(phone, sp, sp.findViewById(R.id.tv_from_date), LocalDate.now());
        // With an end date 40 days after the first day, a monthly schedule holds the first day and
        // one month later (28–31 days), but not two months later (at least 59 days), so exactly
        // two payments are expected.
        date(phone, sp, sp.findViewById(R.id.tv_to_date), first.plusDays(40));
        sp.findViewById(R.id.submit).performClick();

        FundTransConfirmationAct c = confirm(phone, TPIN);
        assertEquals("Monthly", text(c.getWindow().getDecorView(), R.id.tv_frequency));
        // This reference number picks out this schedule's rows from any others in the list.
        String ref = text(acknowledged(phone).getWindow().getDecorView(), R.id.reference_number);

        tab(phone, home(phone), FragFundTransADHOC.class, R.id.schedule_payments);
        StandingInstructionsActivity again = phone.waitFor(StandingInstructionsActivity.class);
        // The history link only appears once the form screen has finished loading.
        phone.until("the history link", () -> again.findViewById(R.id.schedule_transfer_history).isShown());
        again.findViewById(R.id.schedule_transfer_history).performClick();
        ScheduledPaymentsListActivity list = phone.waitFor(ScheduledPaymentsListActivity.class);
        date(phone, list, list.findViewById(R.id.tv_from_date), first);
        // The search range runs to two months after the first day, which is wide enough to include
        // both payments.
        date(phone, list, list.findViewById(R.id.tv_to_date), first.plusMonths(2));
        list.findViewById(R.id.submit).performClick();

        RecyclerView rows = list.findViewById(R.id.recycler);
        // getChildCount counts the rows laid out as views, not the adapter's items, so the check
        // reads only rows actually on screen.
        phone.until("the payments", () -> rows.isShown() && rows.getChildCount() > 0);
        String shown = "";
        // Each matching row adds "date status;" in view order. For example, two rows give
        // "dd/MM/yyyy Successful;dd/MM/yyyy Pending;".
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (text(row, R.id.tv_ref_no).equals(ref))
                shown += text(row, R.id.tv_date) + " " + text(row, R.id.tv_status) + ";";
        }
        DateTimeFormatter f = DateTimeFormatter.ofPattern("dd/MM/yyyy");
        // Only a payment due today has already been paid; the one a month later is always still
        // pending.
        String firstStatus = first.equals(LocalDate.now()) ? "Successful" : "Pending";
        assertEquals(first.format(f) + " " + firstStatus + ";" + first.plusMonths(1).format(f) + " Pending;", shown);
    }
}
