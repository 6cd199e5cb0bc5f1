/*
 * Robolectric tests drive the three tabs of the drawer's calculator screen. They type into a tab's
 * fields, tap Calculate, then recompute each expected figure with BigDecimal and compare it with
 * the two-decimal text the page shows. The phone field is shared within a test: the first call to
 * tab launches the app, signs in and opens the calculator, and later calls only switch tabs on
 * that same screen. Results appear asynchronously, so each test polls with phone.until before
 * reading rows or amounts.
 */
package com.quavavia.drukpay.statements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.quavavia.drukpay.Phone;
import com.quavavia.drukpay.R;
import com.quavavia.drukpay.Session;
import com.quavavia.drukpay.UI.Activities.DashboardActivity;
import com.quavavia.drukpay.UI.Activities.Home.Calculator.CalculatorActivity;
import com.quavavia.drukpay.UI.Activities.Home.Calculator.FixedDepositFragment;
import com.quavavia.drukpay.UI.Activities.Home.Calculator.FragEMICalculator;
import com.quavavia.drukpay.UI.Activities.Home.Calculator.FragRecurringDeposit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

/** The drawer's calculators: the bank computes the loan schedule and the deposits' interest. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {

    /**
     * Null until tab first runs; JUnit builds a new instance for each test method, so each test
     * signs in exactly once.
     */
    private Phone phone;

    @Test
    public void loanCalculatorListsTheMonthlySchedule() {
        // Tab index 2 is the loan page; index 1 is the fixed deposit and index 0 the recurring
        // deposit.
        View page = tab(2, FragEMICalculator.class);
        type(page, R.id.et_loan_amount, "20000");
        type(page, R.id.et_interest, "5");
        type(page, R.id.et_months, "12");
        page.findViewById(R.id.submit).performClick();
        RecyclerView list = page.findViewById(R.id.recycler);
        // The wait needs exactly 12 laid-out rows, one per month entered, besides the visible
        // result area.
        phone.until("the schedule", () -> page.findViewById(R.id.view_result).getVisibility() == View.VISIBLE
                && list.getChildCount() == 12);
        // Monthly rate r is the yearly percent over 1200, here 5 / 1200 ≈ 0.0041667, kept at
        // DECIMAL64 precision so only the final amounts are rounded.
        BigDecimal r = new BigDecimal("5").divide(new BigDecimal("1200"), MathContext.DECIMAL64);
        // f = (1 + r)^12 ≈ 1.05116, the growth factor of the standard instalment formula.
        BigDecimal f = BigDecimal.ONE.add(r).pow(12, MathContext.DECIMAL64);
        // EMI = P × r × f / (f − 1), rounded half-up to cents: 20000 × 0.0041667 × 1.05116 /
        // 0.05116 ≈ 1712.15.
        BigDecimal emi = new BigDecimal("20000").multiply(r).multiply(f).divide(f.subtract(BigDecimal.ONE), 2, RoundingMode.HALF_UP);
        BigDecimal balance = new BigDecimal("20000.00");
        for (int i = 0; i < 12; i++) {
            View row = list.getChildAt(i);
            assertEquals(String.valueOf(i + 1), text(row, R.id.tv_month));
            BigDecimal payment = amount(row, R.id.tv_pament), interest = amount(row, R.id.tv_interest);
            BigDecimal principal = amount(row, R.id.tv_principal);
            // The last payment is left out of the EMI comparison because it may absorb the
            // rounding cents that bring the balance to zero.
            if (i < 11) {
                assertEquals(emi, payment);
            }
            // Each month's interest is the running balance times r, rounded to cents; the first
            // row gives 20000 × 5 / 1200 = 83.33.
            assertEquals(balance.multiply(r).setScale(2, RoundingMode.HALF_UP), interest);
            assertEquals(payment, interest.add(principal));
            // The expected balance is carried forward from the principals the rows show, so a
            // wrong principal also shows up as a wrong balance in the same row.
            balance = balance.subtract(principal);
            assertEquals(balance, amount(row, R.id.tv_balance));
        }
        // After all twelve rows, the shown principals must add up to the full 20000.00.
        assertEquals(new BigDecimal("0.00"), balance);
    }

    @Test
    public void fixedDepositCalculatorShowsInterestAndMaturity() {
        View page = tab(1, FixedDepositFragment.class);
        type(page, R.id.et_principal_amount, "100000");
        type(page, R.id.et_days, "400");
        page.findViewById(R.id.submit).performClick();
        // The rate comes from the page rather than from the test, so the expected interest follows
        // whatever rate the bank shows.
        BigDecimal rate = result(page);
        assertEquals(new BigDecimal("100000.00"), amount(page, R.id.et_total_deposit_amt));
        // Simple interest over a 365-day year with the rate in percent is P × rate × days / 36500;
        // at a shown 7.00 this is 100000 × 7 × 400 / 36500 = 7671.23.
        BigDecimal interest = new BigDecimal("100000").multiply(rate).multiply(new BigDecimal(400))
                .divide(new BigDecimal(36500), 2, RoundingMode.HALF_UP);
        assertEquals(interest, amount(page, R.id.et_interest_amt));
        assertEquals(interest.add(new BigDecimal("100000.00")), amount(page, R.id.et_maturity_amt));
    }

    @Test
    public void recurringDepositCalculatorShowsInterestAndMaturity() {
        View page = tab(0, FragRecurringDeposit.class);
        type(page, R.id.et_deposit_amount, "5000");
        type(page, R.id.et_months, "24");
        page.findViewById(R.id.submit).performClick();
        BigDecimal rate = result(page);
        // The total deposited is 5000 a month for 24 months, which is 120000.00.
        assertEquals(new BigDecimal("120000.00"), amount(page, R.id.et_total_deposit_amt));
        // each month's deposit earns simple interest for the months it stays: 24 + 23 + ... + 1
        BigDecimal interest = new BigDecimal("5000").multiply(rate).multiply(new BigDecimal(300))
                .divide(new BigDecimal(1200), 2, RoundingMode.HALF_UP);
        // The sum 24 + … + 1 is 24 × 25 / 2 = 300 deposit-months, and 1200 turns a yearly percent
        // into a monthly fraction; at a shown 7.00 the interest is 5000 × 7 × 300 / 1200 =
        // 8750.00.
        assertEquals(interest, amount(page, R.id.et_interest_amt));
        assertEquals(interest.add(new BigDecimal("120000.00")), amount(page, R.id.et_maturity_amt));
    }

    @Test
    public void calculatorsRangeChecksShowTheirMessages() {
        // Each check leaves its bad text in the field. A valid value is typed before the next
        // field's checks, because a field's checks are reached only once the fields before it
        // pass.
        View rd = tab(0, FragRecurringDeposit.class);
        check(rd, R.id.et_deposit_amount, "", "Deposit amount can't be empty");
        check(rd, R.id.et_deposit_amount, "0", "Enter valid deposit amount");
        check(rd, R.id.et_deposit_amount, ".", "Enter valid deposit amount");
        type(rd, R.id.et_deposit_amount, "500");
        check(rd, R.id.et_months, "", "Enter number of months");
        // 11 and 121 are the nearest values just outside the accepted range of months.
        check(rd, R.id.et_months, "11", "Number of months should be 12 or more");
        check(rd, R.id.et_months, "121", "Number of months should be less than 120");

        View fd = tab(1, FixedDepositFragment.class);
        check(fd, R.id.et_principal_amount, "", "Principal amount can't be empty");
        check(fd, R.id.et_principal_amount, "0", "Principal amount can't be zero");
        type(fd, R.id.et_principal_amount, "5000");
        check(fd, R.id.et_days, "", "Enter number of days");
        check(fd, R.id.et_days, "0", "Number of days cannot be zero");
        // 89 and 4016 sit one day outside the bounds of 90 and 4015 that the messages name.
        check(fd, R.id.et_days, "89", "Number of days should be at least 90");
        check(fd, R.id.et_days, "4016", "Number of days cannot be more than 4015");
        // A principal beyond int's range is still a whole amount.
        type(fd, R.id.et_principal_amount, "3000000000");
        // The days message can only appear once the principal checks pass; 3000000000 is above
        // Integer.MAX_VALUE (2147483647).
        check(fd, R.id.et_days, "4016", "Number of days cannot be more than 4015");

        View loan = tab(2, FragEMICalculator.class);
        check(loan, R.id.et_interest, "", "Interest rate can't be empty");
        // Rate checks: above 100 and exactly 0 are refused by value, and "." is refused as not
        // being a number at all.
        check(loan, R.id.et_interest, "101", "Interest rate can't be greater than 100%");
        check(loan, R.id.et_interest, "0", "Interest rate can't be 0");
        check(loan, R.id.et_interest, ".", "Enter a valid interest rate");
        type(loan, R.id.et_interest, "9.5");
        check(loan, R.id.et_loan_amount, "", "Loan amount can't be empty");
        check(loan, R.id.et_loan_amount, "0", "Loan amount can't be 0");
        type(loan, R.id.et_loan_amount, "10000");
        check(loan, R.id.et_months, "", "Enter number of months");
        check(loan, R.id.et_months, "0", "Number of months can't be 0");
    }

    /** Signs in (once), opens the drawer's calculator and its tab; returns the tab's page. */
    private View tab(int position, Class<? extends Fragment> page) {
        // Only the first call launches and signs in; later calls find the calculator still open.
        if (phone == null) {
            phone = Phone.launch();
            DashboardActivity home = Session.signIn(phone, "200110000101", "17123456", "1234");
            home.findViewById(R.id.calculator).performClick();
        }
        CalculatorActivity screen = phone.waitFor(CalculatorActivity.class);
        ((TabLayout) screen.findViewById(R.id.tabLayout)).getTabAt(position).select();
        // Gives the tab change time to attach its page before the fragments are scanned.
        phone.run(200);
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            // A fragment can be held by the manager without a view yet, so those fragments are
            // skipped.
            if (page.isInstance(f) && f.getView() != null) {
                return f.getView();
            }
        }
        // Fails the test here rather than handing a null page to the caller.
        throw new AssertionError(page.getSimpleName() + " not shown");
    }

    /** Types the value, taps Calculate: the check's message shows, nothing is sent and no result shows. */
    private void check(View page, int field, String value, String message) {
        type(page, field, value);
        page.findViewById(R.id.submit).performClick();
        // Waits for the dialog that carries this exact message and taps its button, so a different
        // message fails the test.
        Session.tapDialog(phone, message, R.id.customDialogButton);
        // The form must leave the rejected text in place rather than clearing it.
        assertEquals(value, ((EditText) page.findViewById(field)).getText().toString());
        // A refused input must not reveal the result area.
        assertEquals(View.GONE, page.findViewById(R.id.view_result).getVisibility());
    }

    /** Waits for the deposit result and returns the rate it shows ("7.00 %"). */
    private BigDecimal result(View page) {
        TextView rate = page.findViewById(R.id.et_interest_rate);
        phone.until("the result", () -> page.findViewById(R.id.view_result).getVisibility() == View.VISIBLE
                && rate.getText().length() > 0);
        // The rate must look like "7.00 %": digits, a dot, two decimals, a space and a percent
        // sign.
        assertTrue(rate.getText().toString(), rate.getText().toString().matches("\\d+\\.\\d\\d %"));
        // Dropping " %" leaves a plain decimal such as 7.00 for the interest formulas.
        return new BigDecimal(rate.getText().toString().replace(" %", ""));
    }

    private static void type(View page, int id, String value) {
        ((EditText) page.findViewById(id)).setText(value);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static BigDecimal amount(View v, int id) {
        String t = text(v, id);
        // Rejects texts such as "1,000.00" or "1000", and puts the offending text in the failure
        // message.
        assertTrue(t, t.matches("\\d+\\.\\d\\d"));
        return new BigDecimal(t);
    }
}
