/*
 * Shows an account statement passed in through the launching intent and exports it as a PDF,
 * spreadsheet or tab-separated text file in the public Downloads folder. onCreate reads the
 * format, date range, raw statement text and account number from the intent extras. getAccountList
 * then splits the raw text into fixed-width records, fills setterList and hands it to the list
 * view. Both buttons dispatch on downloadFormat to savepdfnew, exportToExcel or exportToText with
 * opposite share and download flags, and every export names its file from getCurrentDate. Shared
 * files leave through shareFile as a FileProvider content URI, while text and spreadsheet
 * downloads also post a tap-to-open notification (the spreadsheet one only on API 26 and later).
 */
package com.quavavia.drukpay.UI.Activities.Home.AccountStatement;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.itextpdf.text.BadElementException;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.Image;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.quavavia.drukpay.Network.APICall;
import com.quavavia.drukpay.R;
import com.quavavia.drukpay.UI.Activities.Home.AccountStatement.adapter.AccountStatementAdapter;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.BaseActivity;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class AccountStatement_download_Activity extends BaseActivity {
    Button btn_Submit, btn_share,btn_email;
    TextView title;
    /**
     * Static so the static setupRecyclerView can reach it; set in onCreate and cleared in
     * onDestroy.
     */
    static RecyclerView recyclerView;
    /**
     * The live instance, used by the static and export code for assets, storage paths and toasts;
     * onDestroy clears it only while it still points to the instance being destroyed.
     */
    static Activity mActivity;
    /**
     * Copied from the launching intent's extras in onCreate; stmtData is the raw '|'-separated
     * statement text that getAccountList parses, and the other values fill the export headers.
     */
    String downloadFormat, fromDate, toDate, stmtData, accountNumber;

    /**
     * The pieces of stmtData after splitting on '|', including any empty pieces, which
     * getAccountList skips.
     */
    String[] parsedArray;
    /**
     * Parsed transactions in statement order; getAccountList replaces the list, and both button
     * handlers and every export read it.
     */
    ArrayList<AccountStmtObject> setterList = new ArrayList<>();
    /**
     * Holds the asset stream that savepdfnew opens and closes before it writes a PDF.
     */
    InputStream ims;
    String filePath;
    /**
     * One channel id is shared by the text and spreadsheet download notifications; they also share
     * notification ids 1 (in progress) and 2 (complete), so a newer export replaces an earlier
     * export's notification.
     */
    private static final String CHANNEL_ID = "download_channel";
    private long downloadId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_statement_download);


        // Must be set before getAccountList runs, because setupRecyclerView reads mActivity and
        // recyclerView through the static fields.
        mActivity = this;

        title = findViewById(R.id.title);
        btn_Submit = findViewById(R.id.btn_Submit);
        // The share handler below is attached to the view whose id is btn_email.
        btn_share = findViewById(R.id.btn_email);
        recyclerView = findViewById(R.id.rec_statment);

        title.setText("Account Statement");
        downloadFormat = getIntent().getStringExtra("downloadFormat");
        fromDate = getIntent().getStringExtra("fromDate");
        toDate = getIntent().getStringExtra("toDate");
        stmtData = getIntent().getStringExtra("stmtData");
        accountNumber = getIntent().getStringExtra("accountNumber");

        // Parses stmtData and fills the list before any button can be pressed, so both handlers
        // see the finished setterList.
        getAccountList();

        // Share path: builds the file with share true and download false. Unlike the download
        // button it does not check for an empty list, so an empty statement still yields a file
        // that holds only headers (or nothing, for text).
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            // downloadFormat must be non-null here; matching ignores case, so "pdf" also selects
            // the PDF export.
            if (downloadFormat.equalsIgnoreCase("PDF")) {
               savepdfnew(setterList,true,false);

            } else if (downloadFormat.equalsIgnoreCase("XLS")) {
                exportToExcel(setterList,true,false);
            }  else if (downloadFormat.equalsIgnoreCase("TEXT")) {
                exportToText(setterList,true,false);
            } else {
                showToast("Didn't find any download format");
            }
            }
        });

        btn_Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is empty when stmtData is missing or no record is long enough to parse;
                // an alert is shown instead of exporting.
                if (setterList.size() > 0) {

                    if (downloadFormat.equalsIgnoreCase("PDF")) {
                       savepdfnew(setterList,false,true);

                    } else if (downloadFormat.equalsIgnoreCase("XLS")) {
                        exportToExcel(setterList,false,true);
                    }  else if (downloadFormat.equalsIgnoreCase("TEXT")) {
                        exportToText(setterList,false,true);
                    } else {
                        showToast("Didn't find any download format");
                    }

                } else {
                    showAlertdialogwithoutok("No Transactions available for Download");
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Another instance may already have replaced the static fields; clearing them only when
        // they still point here keeps a newer instance's list working and drops the references to
        // this destroyed one.
        if (mActivity == this) {
            mActivity = null;
            recyclerView = null;
        }
    }

    /**
     * Wraps the path in a content URI from the app's FileProvider and offers it through a share
     * chooser. getUriForFile throws if no provider with the package name plus ".provider"
     * authority covers the file, and that exception ends up in the calling export's catch.
     */
    private void shareFile(String filePath) {
        File file = new File(filePath);

        String authority = getApplicationContext().getPackageName() + ".provider";

        // Create the URI
        Uri fileUri = FileProvider.getUriForFile(getApplicationContext(), authority, file);

        if (fileUri != null) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            // Without the read grant the receiving app could not open the content URI.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setType("file/*");

            // Add the file explicitly to intent
            shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);

            // Start the activity
            startActivity(Intent.createChooser(shareIntent, "Share to"));
        }
    }


    /**
     * Writes one tab-separated line per transaction (date, description, indicator, amount,
     * balance) to a timestamped .txt file in Downloads. With download set, it posts an in-progress
     * notification before writing and afterwards replaces it with a completion notification that
     * opens the file as text/plain. With share set, it passes the file to shareFile. Any failure,
     * including an unwritable Downloads folder, appears as an error toast.
     */
    public void exportToText(ArrayList<AccountStmtObject> myObject,boolean share,boolean download) {
        try {
            String currentDate = getCurrentDate();
            String fileName = currentDate + ".txt";

            File downloadDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            String filePath = downloadDirectory + "/" + fileName;

            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
            if (download) {
                // Notification channels exist only from API 26; on older versions
                // NotificationCompat ignores the channel id.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel channel =
                            new NotificationChannel(CHANNEL_ID, "File Download", NotificationManager.IMPORTANCE_HIGH);
                    notificationManager.createNotificationChannel(channel);
                }

                Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                        .setContentTitle("Downloading File")
                        .setContentText("Download in progress")
                        .setSmallIcon(android.R.drawable.stat_sys_download)
                        .build();
                // Posted before writing so that it shows while the file is created; id 1 is
                // cancelled once writing ends.
                notificationManager.notify(1, notification);
            }

            // Create the file: one line per transaction
            FileWriter fileWriter = new FileWriter(filePath);
            BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
            // An empty list leaves the file empty; the indicator is written exactly as parsed.
            for (AccountStmtObject statement : myObject) {
                bufferedWriter.write(statement.getDate() + "\t" + statement.getDesc() + "\t" + statement.getIndicator() + "\t" + statement.getAmount() + "\t" + statement.getBalance() + "\n");
            }

            // Close the buffered writer
            bufferedWriter.close();

            // Close the file writer
            fileWriter.close();

            // The success toast appears when sharing as well as when downloading.
            showToast("Text file downloaded successfully");

            if (share) {
                shareFile(filePath);
            }

            if (download) {
                // Cancel the ongoing download
                notificationManager.cancel(1);

                // Create intent to open the file
                Intent downloadIntent = new Intent(Intent.ACTION_VIEW);
                // Uses the same provider authority as shareFile; the read grant lets the viewer
                // open the URI, and NEW_TASK is required because the activity starts from a
                // notification rather than from an activity.
                downloadIntent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(filePath)), "text/plain");
                downloadIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);

                // FLAG_IMMUTABLE is required for PendingIntents on API 31 and later;
                // FLAG_UPDATE_CURRENT refreshes the extras of a matching earlier PendingIntent.
                PendingIntent pendingIntent =
                        PendingIntent.getActivity(this, 0, downloadIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                Notification downloadCompleteNotification = new NotificationCompat.Builder(this, CHANNEL_ID)
                        .setContentTitle("Download Complete")
                        .setContentText("Click to open the downloaded file")
                        .setSmallIcon(android.R.drawable.ic_menu_view)
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true)
                        .build();

                notificationManager.notify(2, downloadCompleteNotification);
            }

        } catch (Exception e) {
            e.printStackTrace();
            showToast("Error: " + e.getMessage());
        }
    }

    /**
     * Builds an .xlsx workbook with Apache POI and writes it to a timestamped file in Downloads.
     * Unlike the text export, it posts the in-progress notification whatever the flags are and
     * cancels it once the workbook is written. Download takes precedence over share, so shareFile
     * runs only when download is false.
     */
    public void exportToExcel(ArrayList<AccountStmtObject> myObject,boolean share,boolean download) {
        try {
            String currentDate = getCurrentDate();
            String fileName = currentDate + ".xlsx";
            File downloadDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            String filePath = downloadDirectory + "/" + fileName;
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel =
                        new NotificationChannel(CHANNEL_ID, "File Download", NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(channel);
            }
            Notification.Builder notificationBuilder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? new Notification.Builder(this, CHANNEL_ID)
                    .setContentTitle("Downloading File")
                    .setContentText("Download in progress")
                    .setSmallIcon(android.R.drawable.stat_sys_download)
                    : new Notification.Builder(this)
                    .setContentTitle("Downloading File")
                    .setContentText("Download in progress")
                    .setSmallIcon(android.R.drawable.stat_sys_download);
            Notification notification = notificationBuilder.build();
            notificationManager.notify(1, notification);
            XSSFWorkbook workbook = new XSSFWorkbook();
            XSSFSheet sheet = workbook.createSheet("Account Statements");
            XSSFCellStyle headerStyle = sheet.getWorkbook().createCellStyle();
            XSSFFont headerFont = sheet.getWorkbook().createFont();
            headerFont.setBold(true);
            headerFont.setFontHeightInPoints((short) 16);
            headerStyle.setFont(headerFont);
            headerStyle.setAlignment(HorizontalAlignment.CENTER);
            headerStyle.setVerticalAlignment(VerticalAlignment.CENTER);
            XSSFCellStyle specificStyle = sheet.getWorkbook().createCellStyle();
            XSSFFont specificFont = sheet.getWorkbook().createFont();
            specificFont.setBold(true);
            specificStyle.setFont(specificFont);
            specificStyle.setBorderTop(BorderStyle.MEDIUM);
            specificStyle.setBorderRight(BorderStyle.MEDIUM);
            specificStyle.setBorderBottom(BorderStyle.MEDIUM);
            specificStyle.setBorderLeft(BorderStyle.MEDIUM);
            // Rows 0 to 3 hold the bank name, account number, from date and to date in column 0,
            // each in the large, bold, centred header style.
            for (int i = 0; i < 4; i++) {
                XSSFRow row = sheet.createRow(i);
                XSSFCell cell = row.createCell(0);
                cell.setCellStyle(headerStyle);
                if (i == 0) {
                    cell.setCellValue("Bank Name: Druk Pay");
                } else if (i == 1) {
                    String accountnmbr = "Account Number: " + accountNumber;
                    cell.setCellValue(accountnmbr);
                } else if (i == 2) {
                    String fromDateheader = "From Date: " + fromDate;
                    cell.setCellValue(fromDateheader);
                } else {
                    String toDateheader = "To Date: " + toDate;
                    cell.setCellValue(toDateheader);
                }
            }
            // Only the bank-name row is merged across columns 0 to 4.
            sheet.addMergedRegion(new CellRangeAddress(0, 0, 0, 4));
            // Row 4 carries the six bordered column titles, and transactions start at row 5.
            XSSFRow row = sheet.createRow(4);
            XSSFCell cell1 = row.createCell(0);
            XSSFCell cell2 = row.createCell(1);
            XSSFCell cell3 = row.createCell(2);
            XSSFCell cell4 = row.createCell(3);
            XSSFCell cell5 = row.createCell(4);
            XSSFCell cell6 = row.createCell(5);
            cell1.setCellValue("Sr. No");
            cell2.setCellValue("Transaction Date");
            cell3.setCellValue("Transaction Remark");
            cell4.setCellValue("Debited");
            cell5.setCellValue("Credited");
            cell6.setCellValue("Account Balance");
            cell1.setCellStyle(specificStyle);
            cell2.setCellStyle(specificStyle);
            cell3.setCellStyle(specificStyle);
            cell4.setCellStyle(specificStyle);
            cell5.setCellStyle(specificStyle);
            cell6.setCellStyle(specificStyle);
            // Transaction i goes to row i + 5 with serial number i + 1, so the third transaction
            // (i = 2) lands in row 7 as number 3.
            for (int i = 0; i < myObject.size(); i++) {
                AccountStmtObject statement = myObject.get(i);
                Row dataRow = sheet.createRow(i + 5);
                Cell cellA = dataRow.createCell(0);
                cellA.setCellValue(i + 1);
                Cell cellB = dataRow.createCell(1);
                String date = statement.getDate();
                cellB.setCellValue(date);
                Cell cellC = dataRow.createCell(2);
                cellC.setCellValue(statement.getDesc());
                // Indicator D puts the amount under Debited and C puts it under Credited; any
                // other value creates neither cell, while the balance is still written.
                if ((statement.getIndicator()).equalsIgnoreCase("D")) {
                    Cell cellD = dataRow.createCell(3);
                    // Amount and balance are strings, so they are stored as text cells, not as
                    // numbers.
                    cellD.setCellValue(statement.getAmount());
                    Cell cellE = dataRow.createCell(4);
                    cellE.setCellValue("");
                } else if ((statement.getIndicator()).equalsIgnoreCase("C")) {
                    Cell cellF = dataRow.createCell(3);
                    cellF.setCellValue("");
                    Cell cellG = dataRow.createCell(4);
                    cellG.setCellValue(statement.getAmount());
                }
                Cell cellH = dataRow.createCell(5);
                cellH.setCellValue(statement.getBalance());
            }
            // try-with-resources closes the stream even when writing fails.
            try (FileOutputStream outputStream = new FileOutputStream(filePath)) {
                workbook.write(outputStream);
                // The in-progress notification is cancelled here for both share and download.
                notificationManager.cancel(1);
                if (download) {

                    showToast("Account Statement Excel file downloaded successfully");
                    Intent downloadIntent = new Intent(Intent.ACTION_VIEW);
                    downloadIntent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(filePath)), "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
                    downloadIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, downloadIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    Notification downloadCompleteNotification;
                    // The completion notification is built only on API 26 and later; older devices
                    // get the toast without it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        downloadCompleteNotification = new Notification.Builder(this, CHANNEL_ID)
                                .setContentTitle("Download Complete")
                                .setContentText("Click to open the downloaded file")
                                .setPriority(Notification.PRIORITY_HIGH)
                                .setSmallIcon(android.R.drawable.ic_menu_view)
                                .setContentIntent(pendingIntent)
                                .setAutoCancel(true)
                                .build();
                        notificationManager.notify(2, downloadCompleteNotification);
                    }
                } else if (share) {
                    shareFile(filePath);
                }
            }
            workbook.close();
        } catch (Exception e) {
            e.printStackTrace();
            showToast("Error: " + e.getMessage());
        }
    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }



    /**
     * Hands a timestamped Downloads path to createPdf after opening the minilogo.png asset. IO and
     * document errors raised by createPdf show a toast, and any other exception is only logged.
     * The download flag is not passed on: createPdf shows its path toast whenever it is not
     * sharing.
     */
    private void savepdfnew(ArrayList<AccountStmtObject> myObject,boolean share, boolean download) {
        try {
            // Opening and then closing the stream at once means a missing asset aborts the export,
            // without a file or a toast, before anything is written.
            this.ims = mActivity.getAssets().open("minilogo.png");
            this.ims.close();
            String currentDate = getCurrentDate();
            String fileName = currentDate + ".pdf";
            File directorydown = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            String dirdwn = directorydown + "/" + fileName;

            if (dirdwn != null) {
                try {
                    createPdf(dirdwn, null, fileName, myObject, share);
                } catch (IOException | DocumentException e) {
                    e.printStackTrace();
                    showToast("Error: " + e.getMessage());
                }
            } else {
                Document document = new Document();
                String dirPath = mActivity.getExternalFilesDir(null) + "/";
                File que = new File(dirPath);
                if (!que.exists()) {
                    que.mkdirs();
                }
                File file = new File(dirPath, fileName);
                file.createNewFile();
                PdfWriter.getInstance(document, new FileOutputStream(file, false));
                document.open();
                try {
                    createPdf(null, document, fileName, myObject, share);
                } catch (IOException | DocumentException e) {
                    e.printStackTrace();
                }
                document.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds the file base name from the current time: two-digit day, abbreviated month name in
     * the default locale, four-digit year, then hours, minutes and seconds, with no separators.
     * Names are unique only to the second, so two exports of the same format within one second
     * share a name, and the later one overwrites the earlier file.
     */
    private String getCurrentDate() {
        Date currentDate = Calendar.getInstance().getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMMyyyyHHmmss");
        return dateFormat.format(currentDate);
    }

    /**
     * Writes the PDF in order: a header table with the logo and account details, a title, and the
     * transaction table. It then closes the document and either shares the file or shows a toast
     * with dirPath.
     */
    public void createPdf(String downloadPath, Document doc, String fileName, ArrayList<AccountStmtObject> pdfData, boolean share) throws IOException, DocumentException {
        Document document;
        String dirPath;

        // Without a given document, write a new one straight to downloadPath
        if (doc == null) {
            document = new Document();
            dirPath = downloadPath;
            PdfWriter.getInstance(document, new FileOutputStream(dirPath));
        } else {
            document = doc;
            dirPath = mActivity.getExternalFilesDir(null) + "/";
            File que = new File(dirPath);
            if (!que.exists()) {
                que.mkdirs();
            }
            File file = new File(dirPath, fileName);
            file.createNewFile();
            PdfWriter.getInstance(document, new FileOutputStream(file, false));


        }

        // PdfWriter.getInstance must be attached before open, and open must come before any add,
        // or iText rejects the content.
        document.open();

        try {
            // Header: logo next to the bank and account details
            PdfPTable pdfPTable1 = new PdfPTable(4);
            // Four equal columns: the logo takes the first and the details cell spans the
            // remaining three.
            pdfPTable1.setWidths(new int[]{1, 1, 1, 1});
            System.gc();

            // The asset is decoded to a Bitmap and re-encoded as PNG bytes so Image.getInstance
            // can take a byte array; PNG compression ignores the quality value of 100.
            InputStream logoStream = mActivity.getAssets().open("logo.png");
            Bitmap bitmap = BitmapFactory.decodeStream(logoStream);
            logoStream.close();
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);

            Image image = Image.getInstance(byteArrayOutputStream.toByteArray());
            PdfPCell pdfPCellimage1 = new PdfPCell(image);
            pdfPCellimage1.setBorder(Rectangle.NO_BORDER);
            pdfPTable1.addCell(pdfPCellimage1);

            PdfPCell pdfPCell1 = new PdfPCell(new Phrase("Bank Name :Druk Pay\n" +
                    "Account Number :" + accountNumber + "\n" +
                    "Date Range :" + fromDate + " to " + toDate));

            pdfPCell1.setBorder(Rectangle.NO_BORDER);
            pdfPCell1.setColspan(3);
            pdfPTable1.addCell(pdfPCell1);

            document.add(pdfPTable1);

        } catch (IOException | BadElementException e) {
            e.printStackTrace();
        }


        Font titleFont = FontFactory.getFont("Times-Bold", 14, Font.BOLD);
        // The leading spaces, not an alignment setting, push the title toward the centre.
        Paragraph title = new Paragraph("                                               ACCOUNT STATEMENT\n\n", titleFont);

        document.add(title);

        // Eight equal columns are shared by the header and data rows, and colspans give the
        // description and balance columns extra width.
        PdfPTable pdfPTable = new PdfPTable(8);
        pdfPTable.setWidths(new int[]{1, 1, 1, 1, 1, 1, 1, 1});

        Font headerFont = new Font(Font.FontFamily.TIMES_ROMAN, 9, Font.BOLD);
        headerFont.setColor(BaseColor.WHITE);

        PdfPCell headerCell = new PdfPCell(new Phrase("#", headerFont));
        // Header cells use white, bold, 9-point Times on a dark background with 6-point padding.
        headerCell.setBackgroundColor(new BaseColor(45, 65, 84));
        headerCell.setColspan(1);
        headerCell.setPadding(6f);
        pdfPTable.addCell(headerCell);

        headerCell = new PdfPCell(new Phrase("DATE", headerFont));
        headerCell.setBackgroundColor(new BaseColor(45, 65, 84));
        headerCell.setColspan(1);
        headerCell.setPadding(6f);
        pdfPTable.addCell(headerCell);

        headerCell = new PdfPCell(new Phrase("DESCRIPTION", headerFont));
        headerCell.setBackgroundColor(new BaseColor(45, 65, 84));
        headerCell.setColspan(2);
        headerCell.setPadding(6f);
        pdfPTable.addCell(headerCell);

        headerCell = new PdfPCell(new Phrase("DEBIT", headerFont));
        headerCell.setBackgroundColor(new BaseColor(45, 65, 84));
        headerCell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
        headerCell.setColspan(1);
        headerCell.setPadding(6f);
        pdfPTable.addCell(headerCell);

        headerCell = new PdfPCell(new Phrase("CREDIT", headerFont));
        headerCell.setBackgroundColor(new BaseColor(45, 65, 84));
        headerCell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
        headerCell.setColspan(1);
        headerCell.setPadding(6f);
        pdfPTable.addCell(headerCell);

        headerCell = new PdfPCell(new Phrase("BALANCE", headerFont));
        headerCell.setBackgroundColor(new BaseColor(45, 65, 84));
        headerCell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
        headerCell.setColspan(3);
        headerCell.setPadding(6f);
        pdfPTable.addCell(headerCell);


        // Each transaction adds one row: serial number i + 1, the date reformatted by formatDate,
        // the trimmed description, the amount under DEBIT or CREDIT, and the balance.
        for (int i = 0; i < pdfData.size(); i++) {
            PdfPCell dataCell = new PdfPCell(new Phrase(String.valueOf(i + 1)));
            dataCell.setPadding(6f);
            dataCell.setColspan(1);
            pdfPTable.addCell(dataCell);

            dataCell = new PdfPCell(new Phrase(formatDate(pdfData.get(i).getDate())));
            dataCell.setPadding(6f);
            dataCell.setColspan(1);
            pdfPTable.addCell(dataCell);

            dataCell = new PdfPCell(new Phrase(pdfData.get(i).getDesc().trim()));
            dataCell.setPadding(6f);
            dataCell.setColspan(2);
            pdfPTable.addCell(dataCell);

            // Here only a trimmed D counts as a debit; every other indicator, including C or an
            // empty one, puts the amount under CREDIT, whereas the spreadsheet needs an explicit
            // C.
            if (pdfData.get(i).getIndicator().trim().equalsIgnoreCase("D")) {
                dataCell = new PdfPCell(new Phrase(pdfData.get(i).getAmount()));
                dataCell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
                dataCell.setPadding(6f);
                dataCell.setColspan(1);
                pdfPTable.addCell(dataCell);

                dataCell = new PdfPCell(new Phrase(""));
                dataCell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
                dataCell.setPadding(6f);
                dataCell.setColspan(1);
                pdfPTable.addCell(dataCell);
            } else {
                dataCell = new PdfPCell(new Phrase(""));
                dataCell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
                dataCell.setPadding(6f);
                dataCell.setColspan(1);
                pdfPTable.addCell(dataCell);

                dataCell = new PdfPCell(new Phrase(pdfData.get(i).getAmount()));
                dataCell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
                dataCell.setPadding(6f);
                dataCell.setColspan(1);
                pdfPTable.addCell(dataCell);
            }

            dataCell = new PdfPCell(new Phrase(pdfData.get(i).getBalance()));
            dataCell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
            dataCell.setPadding(6f);
            dataCell.setColspan(3);
            pdfPTable.addCell(dataCell);
        }
        document.add(pdfPTable);
        // Closing flushes the PDF to disk, so it has to happen before shareFile hands the file to
        // another app.
        document.close();

        // When createPdf made its own document, dirPath is the full file path, so the toast names
        // the file itself.
        if (!share) {
            Toast.makeText(mActivity, "\"Downloaded successfully in\"" + dirPath, Toast.LENGTH_LONG).show();
        }
        if(share) {

            shareFile(dirPath);
        }
    }


    /**
     * Parses stmtData as '|'-separated fixed-width records and trims each field: characters 0-8
     * are the date, 24 the indicator, 35-49 the amount, 50-99 the description and 136-146 the
     * balance. Empty pieces are skipped outright. If stmtData is null the split throws, setterList
     * keeps its initial empty list, and the list view is still set up.
     */
    private void getAccountList() {
        try {
            parsedArray = stmtData.split("\\|");
            setterList = new ArrayList<>();
            for (String value : parsedArray) {
                try {
                    if (!value.isEmpty()) {
                        // A record needs at least 147 characters because the balance ends there; a
                        // 140-character record throws at the balance, the inner catch skips it,
                        // and nothing from it is added.
                        String Date = value.substring(0, 9);
                        String Desc = value.substring(50, 100);
                        String Ind = value.substring(24, 25);
                        String Amount = value.substring(35, 50);
                        String Balance = value.substring(136, 147);

                        setterList.add(new AccountStmtObject(Date.trim(), Desc.trim(), Ind.trim(), Amount.trim(), Balance.trim()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Runs even after a parse failure, so the list view always gets an adapter, possibly an
        // empty one.
        setupRecyclerView(setterList);
    }

    /**
     * Adds a vertical divider and a fresh adapter over the given list. It relies on the static
     * recyclerView and mActivity set in onCreate, and each extra call would stack another divider.
     */
    private static void setupRecyclerView(ArrayList<AccountStmtObject> setterList) {
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setAdapter(new AccountStatementAdapter(mActivity, setterList));

    }

    /**
     * Turns an eight-character yyyyMMdd string into dd/MM/yyyy by slicing, so "12345678" gives
     * "78/56/1234". Everything from index 6 on becomes the day, so a longer input keeps its extra
     * characters in the day part, and a string shorter than six characters throws.
     */
    private String formatDate(String date) {
        String year = date.substring(0, 4);
        String month = date.substring(4, 6);
        String day = date.substring(6);

        return day + "/" + month + "/" + year;
    }


}
