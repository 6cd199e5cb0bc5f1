/*
 * Signs in as AccountStatementTest's customer, opens My transactions and checks every row the list
 * shows: dates newest first, a description, a DR or CR indicator and a two-decimal amount. It then
 * taps the PDF button, waits for the confirming toast and reads page one of the saved file with
 * iText. The rows collected from the screen become the text expected in the PDF, so the screen and
 * the file are checked against each other.
 */
package com.quavavia.drukpay.statements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.quavavia.drukpay.Phone;
import com.quavavia.drukpay.R;
import com.quavavia.drukpay.Session;
import com.quavavia.drukpay.UI.Activities.DashboardActivity;
import com.quavavia.drukpay.UI.Activities.Home.MiniStatement.MiniStmtActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/** My transactions: the primary account's latest transactions from the bank, saved as a PDF. */
@RunWith(RobolectricTestRunner.class)
public class MiniStatementTest {

    @Test
    public void myTransactionsListsLatestRowsAndSavesThemAsPdf() throws Exception {
        Phone phone = Phone.launch();
        DashboardActivity home = Session.signIn(phone, AccountStatementTest.PRIMARY, AccountStatementTest.MOBILE, "6060");
        home.findViewById(R.id.my_trans).performClick();
        MiniStmtActivity screen = phone.waitFor(MiniStmtActivity.class);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // The rows load after the screen opens, so the test polls until the adapter exists and at
        // least one row is laid out.
        phone.until("the statement rows", () -> list.getAdapter() != null && list.getChildCount() > 0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_details).getVisibility());
        assertFalse("progress dialog hidden", progressShowing());

        List<String[]> rows = new ArrayList<>();
        DateTimeFormatter shown = DateTimeFormatter.ofPattern("dd/MM/yyyy");
        // LocalDate.MAX makes the first row pass the newest-first check whatever its date.
        LocalDate previous = LocalDate.MAX;
        // Loops over the adapter's item count rather than over the laid-out children.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = AccountStatementTest.row(list, i);
            String[] r = {text(row, R.id.tv_date), text(row, R.id.tv_desc), text(row, R.id.tv_indicator), text(row, R.id.tv_amount)};
            LocalDate day = LocalDate.parse(r[0], shown);
            // Equal dates pass, so several transactions on one day are allowed.
            assertFalse("newest first", day.isAfter(previous));
            previous = day;
            assertFalse(r[1].isEmpty());
            assertTrue(r[2], r[2].equals("DR") || r[2].equals("CR"));
            assertTrue(r[3], r[3].matches("\\d+\\.\\d\\d"));
            rows.add(r);
        }
        // The seed transactions of the customer's primary account, newest first.
        assertEquals("[Electricity bill, ATM withdrawal, Salary, Opening balance]",
                rows.stream().map(r -> r[1]).collect(java.util.stream.Collectors.toList()).toString());

        // The toast names this public Downloads directory, and the file is looked for there.
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        screen.findViewById(R.id.pdf).performClick();
        phone.until("the PDF saved", () -> ShadowToast.showedToast("PDF saved at " + downloads));
        // Exactly one file with this prefix and suffix is expected, so a second matching file
        // would fail the count.
        File[] pdfs = downloads.listFiles((d, n) -> n.startsWith("Druk_Mini_Statement") && n.endsWith(".pdf"));
        assertEquals(1, pdfs.length);
        PdfReader reader = new PdfReader(pdfs[0].getPath());
        String pdf = PdfTextExtractor.getTextFromPage(reader, 1);
        reader.close();
        assertTrue(pdf, pdf.contains("Account No : " + AccountStatementTest.PRIMARY));
        for (String[] r : rows) {
            // In the PDF, the date and description are joined by a space, and the amount is
            // followed by the first letter of its indicator, D or C.
            assertTrue(pdf, pdf.contains(r[0] + " " + r[1]) && pdf.contains(r[3] + " " + r[2].charAt(0)));
        }
        assertFalse("progress dialog hidden after saving", progressShowing());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static boolean progressShowing() {
        // The progress dialog is found by its "Please wait" text.
        return Session.dialogWith("Please wait") != null;
    }
}
