/*
 * Fills in the account statement form for one seeded account, submits it, and reads the rows the
 * download screen lists. Each downloaded file is then checked against those rows. One test
 * requests a PDF newest first with all rows, an .xlsx oldest first with credits only, and a text
 * file oldest first with debits only. It checks ordering, running balances, filtering, the share
 * chooser and the completion notification. The other test submits the form one field at a time to
 * see each missing-field message, then tries an empty period and a future to-date.
 */
package com.quavavia.drukpay.statements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.itextpdf.text.pdf.parser.SimpleTextExtractionStrategy;
import com.quavavia.drukpay.Phone;
import com.quavavia.drukpay.R;
import com.quavavia.drukpay.Session;
import com.quavavia.drukpay.UI.Activities.DashboardActivity;
import com.quavavia.drukpay.UI.Activities.Home.AccountStatement.AccountStatement_MainActivity;
import com.quavavia.drukpay.UI.Activities.Home.AccountStatement.AccountStatement_download_Activity;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Account statement: chosen account, dates, order, type and format → rows → PDF, .xlsx, text, share. */
@RunWith(RobolectricTestRunner.class)
public class AccountStatementTest {

    /** The statement tests' own customer (bank-data.txt), whose accounts no other test moves. */
    static final String PRIMARY = "200600060101", ACCOUNT = "200600060102", MOBILE = "17600601";
    /**
     * The date format of the listed rows' date cell, used to parse it for the order check.
     */
    static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    /**
     * Set by open and used by every later helper, so open must run first in each test.
     */
    private Phone phone;

    @Test
    public void statementIsListedOrderedFilteredAndDownloadedInEachFormat() throws Exception {
        AccountStatement_MainActivity form = open();
        // A 60-day window ending today, wide enough to include all six seed transactions counted
        // below.
        LocalDate from = LocalDate.now().minusDays(60), to = LocalDate.now();

        // PDF, newest first, all transactions: the balance column runs with the amounts.
        AccountStatement_download_Activity shown = request(form, from, to, "Descending", "All", "PDF");
        List<String[]> all = rows(shown);
        assertEquals(6, all.size());   // the account's seed transactions, all in the last 60 days
        for (int i = 1; i < all.size(); i++) {
            // Newest first means no row's date is after the row before it; equal dates are
            // allowed.
            assertFalse(LocalDate.parse(all.get(i)[0], SHOWN).isAfter(LocalDate.parse(all.get(i - 1)[0], SHOWN)));
        }
        List<BigDecimal> balances = pdfBalances(download(shown, ".pdf"), all);
        for (int i = 1; i < all.size(); i++) {   // newer balance = older balance + credit or - debit
            // The newer row's own amount and indicator move the older row's balance. For example,
            // an older balance of 1000.00 followed by a newer debit of 200.00 must show 800.00 on
            // the newer row.
            BigDecimal amount = new BigDecimal(all.get(i - 1)[3]);
            assertEquals(balances.get(i - 1), all.get(i - 1)[2].equals("D")
                    ? balances.get(i).subtract(amount) : balances.get(i).add(amount));
        }
        shown.findViewById(R.id.btn_email).performClick();
        phone.run(200);
        Intent chooser = phone.otherIntents().get(phone.otherIntents().size() - 1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share to", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser wraps the actual send intent, whose stream must be a content URI under the
        // app's provider authority.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.quavavia.drukpay.provider", stream.getAuthority());
        phone.back();

        // XLS, oldest first, credits only.
        shown = request(form, from, to, "Ascending", "Credit", "XLS");
        List<String[]> credits = rows(shown);
        assertFalse(credits.isEmpty());
        List<String[]> expected = new ArrayList<>();
        // Walking the descending list and inserting each credit at the front reverses it. For
        // example, credits seen as c3, c2, c1 become c1, c2, c3, which is the ascending order the
        // screen should show.
        for (String[] r : all) {
            if (r[2].equals("C")) {
                expected.add(0, r);
            }
        }
        assertEquals(expected.size(), credits.size());
        try (XSSFWorkbook book = new XSSFWorkbook(download(shown, ".xlsx"))) {
            XSSFSheet sheet = book.getSheet("Account Statements");
            // Row 1 holds the account header, and rows from 5 onward hold one transaction each,
            // with the description in cell 2 and the amount in cell 4.
            assertEquals("Account Number: " + ACCOUNT, sheet.getRow(1).getCell(0).getStringCellValue());
            for (int i = 0; i < credits.size(); i++) {
                assertArrayEquals(expected.get(i), credits.get(i));
                Row row = sheet.getRow(5 + i);
                assertEquals(credits.get(i)[3], row.getCell(4).getStringCellValue());
                assertEquals(credits.get(i)[1], row.getCell(2).getStringCellValue());
            }
            // There is no row after the last credit, so the sheet holds no extra transactions.
            assertEquals(null, sheet.getRow(5 + credits.size()));
        }
        // The file is found only by its name, so the latest toast is also checked for an error
        // reported while writing.
        assertFalse(ShadowToast.getTextOfLatestToast().startsWith("Error"));
        assertEquals("content", notifiedFile(shown).getScheme());
        phone.back();

        // TEXT, oldest first, debits only.
        shown = request(form, from, to, "Ascending", "Debit", "TEXT");
        List<String[]> debits = rows(shown);
        assertFalse(debits.isEmpty());
        List<String> lines = Files.readAllLines(download(shown, ".txt").toPath());
        // One line per listed debit, in the same order, each holding that row's description and
        // amount.
        assertEquals(debits.size(), lines.size());
        for (int i = 0; i < debits.size(); i++) {
            assertEquals("D", debits.get(i)[2]);
            assertTrue(lines.get(i), lines.get(i).contains(debits.get(i)[1]) && lines.get(i).contains(debits.get(i)[3]));
        }
        assertFalse(ShadowToast.getTextOfLatestToast().startsWith("Error"));
        assertEquals("content", notifiedFile(shown).getScheme());
    }

    /** The file the "Download Complete" notification opens. */
    private static Uri notifiedFile(android.app.Activity screen) {
        NotificationManager manager = (NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 2 is the completion notice; its content intent's data is the file it
        // opens.
        Notification done = shadowOf(manager).getNotification(2);
        assertEquals("Download Complete", shadowOf(done).getContentTitle().toString());
        return shadowOf(done.contentIntent).getSavedIntent().getData();
    }

    @Test
    public void formChecksShowTheirMessagesAndAnEmptyPeriodHasNothingToDownload() throws Exception {
        AccountStatement_MainActivity form = open();
        View submit = form.findViewById(R.id.btn_Submit);
        // Each submit reports only the first missing field, so the fields are filled one at a
        // time, in this order, to see every message.
        submit.performClick();
        Session.tapDialog(phone, "Select Account Number", R.id.customDialogButton);
        pick(form, R.id.accountnumberSppiner, ACCOUNT);
        submit.performClick();
        Session.tapDialog(phone, "Select From Date", R.id.customDialogButton);
        form.findViewById(R.id.fromdate).performClick();
        pickDate(LocalDate.now().minusDays(60));
        ShadowDialog.getLatestDialog().dismiss();   // the to-date picker, left without a date
        submit.performClick();
        Session.tapDialog(phone, "Select To Date", R.id.customDialogButton);
        form.findViewById(R.id.todate).performClick();
        // The window from 60 to 50 days back must hold none of the account's seed transactions for
        // the empty-list checks below.
        pickDate(LocalDate.now().minusDays(50));
        submit.performClick();
        Session.tapDialog(phone, "Select sorting order", R.id.customDialogButton);
        pick(form, R.id.sorting_order, "Ascending");
        submit.performClick();
        Session.tapDialog(phone, "Select Transaction Type", R.id.customDialogButton);
        pick(form, R.id.transcationtype, "All");
        submit.performClick();
        Session.tapDialog(phone, "Select Downloading File Format", R.id.customDialogButton);
        pick(form, R.id.formatSpinner, "PDF");

        // Nothing in that period: the list is empty and there is nothing to download.
        submit.performClick();
        AccountStatement_download_Activity shown = phone.waitFor(AccountStatement_download_Activity.class);
        // Uses the adapter's count rather than the visible children, so the check does not depend
        // on layout.
        assertEquals(0, ((RecyclerView) shown.findViewById(R.id.rec_statment)).getAdapter().getItemCount());
        shown.findViewById(R.id.btn_Submit).performClick();
        Session.tapDialog(phone, "No Transactions available for Download", R.id.customDialogButton);
        phone.back();

        // A to-date in the future is refused.
        form.findViewById(R.id.todate).performClick();
        pickDate(LocalDate.now().plusDays(1));
        // Here the to-date picker is opened directly, and confirming tomorrow brings up the
        // refusal instead of setting a date.
        Session.tapDialog(phone, "Select a date in the past.", R.id.customDialogButton);
    }

    private AccountStatement_MainActivity open() throws Exception {
        // One shared storage, as on a phone (Robolectric keeps Downloads apart from the storage root).
        java.nio.file.Path storage = Files.createTempDirectory("sdcard");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageDirectory(storage);
        ShadowEnvironment.setExternalStoragePublicDirectory(storage);
        phone = Phone.launch();
        DashboardActivity home = Session.signIn(phone, PRIMARY, MOBILE, "6060");
        home.findViewById(R.id.accountStatement).performClick();
        AccountStatement_MainActivity form = phone.waitFor(AccountStatement_MainActivity.class);
        Spinner accounts = form.findViewById(R.id.accountnumberSppiner);
        // Waits for more than one entry, because pick looks the account up by its text among the
        // loaded items.
        phone.until("the accounts", () -> accounts.getCount() > 1);
        return form;
    }

    /**
     * Fills every field in the order the form's checks use and returns the download screen. It
     * opens only the from-date picker and relies on the to-date picker following it.
     */
    private AccountStatement_download_Activity request(AccountStatement_MainActivity form, LocalDate from, LocalDate to,
                                                      String order, String type, String format) {
        pick(form, R.id.accountnumberSppiner, ACCOUNT);
        form.findViewById(R.id.fromdate).performClick();
        pickDate(from);
        pickDate(to);   // the to-date picker opens by itself
        pick(form, R.id.sorting_order, order);
        pick(form, R.id.transcationtype, type);
        pick(form, R.id.formatSpinner, format);
        form.findViewById(R.id.btn_Submit).performClick();
        return phone.waitFor(AccountStatement_download_Activity.class);
    }

    /**
     * Selects the first item whose text equals item exactly; an item that is not offered fails the
     * test rather than leaving the previous selection.
     */
    static void pick(android.app.Activity screen, int spinnerId, String item) {
        Spinner spinner = screen.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(item)) {
                spinner.setSelection(i);
                return;
            }
        }
        throw new AssertionError(item + " not offered");
    }

    void pickDate(LocalDate day) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertNotNull(picker);
        // DatePickerDialog counts months from 0, while LocalDate months run from 1 to 12, so March
        // (3) is set as 2.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the date listener, and any picker it opens, run before the next step.
        phone.run(100);
    }

    /** The rows the download screen lists: date, description, indicator, amount. */
    static List<String[]> rows(AccountStatement_download_Activity screen) {
        RecyclerView list = screen.findViewById(R.id.rec_statment);
        List<String[]> rows = new ArrayList<>();
        // Each position is bound through row(), because RecyclerView lays out only the rows that
        // fit on screen.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            rows.add(new String[]{text(row, R.id.tv_date_sta), text(row, R.id.tv_desc_sta),
                    text(row, R.id.tv_indicator_sta), text(row, R.id.tv_amount_sta)});
        }
        return rows;
    }

    private File download(AccountStatement_download_Activity screen, String suffix) {
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // The directory's files before the click, so an older file with the same suffix is never
        // mistaken for this download.
        List<File> before = Arrays.asList(listed(downloads));
        screen.findViewById(R.id.btn_Submit).performClick();
        phone.run(200);
        for (File f : listed(downloads)) {
            if (f.getName().endsWith(suffix) && !before.contains(f)) {
                return f;
            }
        }
        throw new AssertionError("no " + suffix + " file in " + downloads);
    }

    /**
     * listFiles returns null when the directory does not exist yet, as before the first download;
     * returning an empty array keeps the comparison working.
     */
    private static File[] listed(File dir) {
        File[] files = dir.listFiles();
        return files == null ? new File[0] : files;
    }

    /** Checks the PDF's header and its table rows (#, date, description, amount) and returns their balances. */
    private static List<BigDecimal> pdfBalances(File pdf, List<String[]> shown) throws Exception {
        PdfReader reader = new PdfReader(pdf.getPath());
        StringBuilder text = new StringBuilder();
        for (int p = 1; p <= reader.getNumberOfPages(); p++) {
            text.append(PdfTextExtractor.getTextFromPage(reader, p, new SimpleTextExtractionStrategy()));
        }
        reader.close();
        String flat = text.toString().replaceAll("\\s", "");   // cells in drawing order, wrapped or not
        assertTrue(flat, flat.contains("AccountNumber:" + ACCOUNT));
        List<BigDecimal> balances = new ArrayList<>();
        // Matches numbers with two decimals; the one starting exactly where a row's cells end is
        // that row's balance.
        Matcher number = Pattern.compile("\\d+\\.\\d\\d").matcher(flat);
        int pos = 0;
        for (int i = 0; i < shown.size(); i++) {
            String[] r = shown.get(i);
            // The row number counted from 1, the date, the description without spaces and the
            // amount, run together as the whitespace-free text holds them. For example, the first
            // row with amount 500.00 becomes "1", its date, its description, then "500.00".
            String cells = (i + 1) + r[0] + r[1].replaceAll("\\s", "") + r[3];
            int at = flat.indexOf(cells, pos);
            assertTrue(cells + " in " + flat, at >= 0);
            assertTrue(number.find(at + cells.length()) && number.start() == at + cells.length());
            balances.add(new BigDecimal(number.group()));
            // The next search starts after this balance, so the rows must appear in the PDF in the
            // listed order.
            pos = number.end();
        }
        return balances;
    }

    private static void assertArrayEquals(String[] expected, String[] actual) {
        // Comparing the printed forms shows both whole rows when they differ.
        assertEquals(Arrays.toString(expected), Arrays.toString(actual));
    }

    /** Row i of the list as its adapter binds it, whether or not it fits on the screen. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static View row(RecyclerView list, int i) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
