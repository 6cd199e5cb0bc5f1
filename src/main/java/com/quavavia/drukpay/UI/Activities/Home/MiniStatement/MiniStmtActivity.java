/*
 * Requests a mini statement, cuts the fixed-width records into a list, shows them, and can write
 * the same records to a PDF in the Downloads folder. onCreate binds the views and then clicks
 * submit itself, so a request goes out as soon as the screen opens. The reply comes back through
 * the static handleResponse, which reaches the screen through static fields set in onCreate.
 * setterList is the shared data: handleResponse refills it and createPdf reads it, so a PDF made
 * before any reply holds only the header row. The PDF is built on a background AsyncTask, which
 * reports through the saved flag.
 */
package com.quavavia.drukpay.UI.Activities.Home.MiniStatement;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.itextpdf.text.BadElementException;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Image;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.quavavia.drukpay.Network.APICall;
import com.quavavia.drukpay.Network.NetworkActual;
import com.quavavia.drukpay.R;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.BaseActivity;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.Master;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class MiniStmtActivity extends BaseActivity {

    static Activity mActivity;
    static String[] parsedArray;
    static RecyclerView recyclerView;
    static String responseString;
    static String availableBalance;
    /**
     * Replaced by a new list on every reply, and by an empty one on failure. createPdf writes
     * whatever list it holds at that moment.
     */
    static ArrayList<MiniStmtObject> setterList = new ArrayList<>();
    static View ll_input;
    static View ll_details;
    static LinearLayout layout_miniStmt;
    @BindView(R.id.tv_from_date)
    EditText tv_from_date;
    @BindView(R.id.tv_to_date)
    EditText tv_to_date;
    @BindView(R.id.radio_group)
    RadioGroup radio_group;
    @BindView(R.id.pdf)
    View pdf;
    @BindView(R.id.excel)
    View excel;
    @BindView(R.id.submit)
    View submit;
    int REQUEST_CODE_STORAGE = 1111;
    InputStream logoStream;
    static Image image;
    InputStream miniLogoStream;
    TextView title;
    static View back;
    /**
     * Set false at the start of doInBackground and true only after createPdf closes the document.
     * onPostExecute reads it to choose the toast.
     */
    Boolean saved = false;
    static String newName;

    // this method will be called when data is ready after hitting end point.
    public static void handleResponse(JSONObject jsonObject) {
        if (mActivity != null) {
            try {
                // A missing "MinistatementData" key throws straight to the catch, which also hides
                // the progress dialog and shows a red toast.
                responseString = jsonObject.getString("MinistatementData");
                hideProgressDialogSeparate();
                parsedArray = responseString.split("\\|");
                setterList = new ArrayList<>();
                String date, indicator, finalString, amount, desciption;

                // Records are fixed width: 9 characters of date, then 40 of description, then the
                // indicator at offset 1 of what remains, and the rest is the amount. A record
                // shorter than 51 characters throws out of the loop. setupRecyclerView is then
                // skipped, and setterList is emptied.
                for (String s : parsedArray) {
                    date = s.substring(0, 9);
                    finalString = s.substring(9);
                    desciption = finalString.substring(0, 40);
                    finalString = finalString.substring(40);
                    // The character at offset 0 of the remainder is skipped. The amount is
                    // everything after the indicator.
                    indicator = finalString.substring(1, 2);
                    amount = finalString.substring(2);
                    // Each field is trimmed, so padding in the fixed-width columns reaches neither
                    // the list nor the PDF.
                    MiniStmtObject statement = new MiniStmtObject(date.trim(), desciption.trim(), indicator.trim(), amount.trim());
                    setterList.add(statement);
                }
                setupRecyclerView(setterList);

            } catch (Exception e) {
                e.printStackTrace();
                hideProgressDialogSeparate();
                setterList = new ArrayList<>();
                Master.toastRed("Something went wrong, please try again");
            }

        }
    }

    private static void setupRecyclerView(ArrayList<MiniStmtObject> setterList) {
        layout_miniStmt.setVisibility(View.VISIBLE);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);
        AdapterMiniStmt adapter = new AdapterMiniStmt(mActivity, setterList);
        recyclerView.setAdapter(adapter);
        // Once data is bound, the input form is swapped for the details panel.
        ll_input.setVisibility(View.GONE);
        ll_details.setVisibility(View.VISIBLE);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mini_stmt);
        // ButterKnife.bind fills the @BindView fields through MiniStmtActivity_ViewBinding. The
        // date pickers and listeners below rely on those fields, so this call has to come first.
        ButterKnife.bind(this);
        // Set before the request so that handleResponse can reach the screen.
        mActivity = this;
        recyclerView = findViewById(R.id.recyclerView);
        title = findViewById(R.id.title);
        layout_miniStmt = findViewById(R.id.layout_ministmt);
        title.setText("My Transactions");

        ll_input = findViewById(R.id.ll_input);
        ll_details = findViewById(R.id.ll_details);

        Master.setupDatePickerOn(tv_from_date, getSupportFragmentManager(), false);
        Master.setupDatePickerOn(tv_to_date, getSupportFragmentManager(), false);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkActual.isMobileOrWifiConnectivityAvailable(getApplicationContext())) {
                    // The progress dialog opened here is closed by handleResponse on both success
                    // and failure. With no network, no dialog is opened, and a toast and an alert
                    // are shown instead.
                    showProgressDialogSeparate(MiniStmtActivity.this);
                    APICall.testMiniStmt(mActivity);
                } else {
                    Toast.makeText(MiniStmtActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
                    showAlertdialogwithoutok("No internet connection");
                }
            }
        });

        back = findViewById(R.id.back);
        excel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(MiniStmtActivity.this, "Save as Excel", Toast.LENGTH_SHORT).show();
            }
        });
        pdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Downloads directory path is resolved here on the main thread and passed to
                // the task, which writes the file into it.
                new savePDFAsync(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString()).execute();
            }
        });

        Master.getTestMode();
        // performClick runs the submit listener at once, so the statement is requested when the
        // screen opens, before any date is picked.
        submit.performClick();
    }

    /**
     * Returns true only when both date fields are non-empty and Master.compareDates accepts them.
     * An empty field shows a red toast and gives false.
     */
    private boolean validate() {
        String fromDate = tv_from_date.getText().toString();
        String toDate = tv_to_date.getText().toString();

        if (fromDate.length() == 0) {
            Master.toastRed("From date cannot be empty");
        } else if (toDate.length() == 0) {
            Master.toastRed("To date cannot be empty");
        } else {
            return Master.compareDates(fromDate, toDate);
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        if (requestCode == 9999) {
            resultData.getData().getPath();
        }
    }

    /**
     * Cuts text into pieces of size characters, with the last piece shorter if needed. For
     * example, "abcdefg" with size 3 gives "abc", "def" and "g". Empty text gives an empty array,
     * and size must be positive.
     */
    private String[] splitToNChar(String text, int size) {
        List<String> parts = new ArrayList<>();

        int length = text.length();
        for (int i = 0; i < length; i += size) {
            parts.add(text.substring(i, Math.min(length, i + size)));
        }
        return parts.toArray(new String[0]);
    }

    /**
     * Builds the PDF off the main thread. onPreExecute shows the progress dialog, doInBackground
     * opens the logo assets and calls createPdf, and onPostExecute hides the dialog and reports
     * the result from saved.
     */
    public class savePDFAsync extends AsyncTask<Void, Void, String> {
        String path;

        public savePDFAsync(String path) {
            this.path = path;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            BaseActivity.showProgressDialog();
        }

        /**
         * Day, month name in the default locale, year, hours, minutes and seconds run together. As
         * a result, each save gets a new file name unless two saves fall in the same second.
         */
        private String getCurrentDate() {
            Date c = Calendar.getInstance().getTime();

            SimpleDateFormat df = new SimpleDateFormat("ddMMMyyyyHHmmss");
            String formattedDate = df.format(c);
            return formattedDate;
        }

        @Override
        protected String doInBackground(Void... params) {

            try {
                // Reset here so that an earlier success is never reported for this attempt.
                saved = false;
                // The streams are fields because createPdf reads logoStream through addImage. The
                // finally block closes both whether or not the PDF was written.
                logoStream = mActivity.getAssets().open("logo.png");
                miniLogoStream = mActivity.getAssets().open("minilogo.png");
                getCurrentDate();
                String fileName = path + "/Druk_Mini_Statement" + getCurrentDate() + ".pdf";
                // Any failure in here is swallowed and leaves saved false, which onPostExecute
                // reports as a red toast.
                createPdf(fileName);
            } catch (Exception e) {

            } finally {
                closeStream(logoStream);
                closeStream(miniLogoStream);
            }
            return null;
        }

        private void closeStream(InputStream stream) {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            BaseActivity.hideProgressDialog();

            // The result toast is posted 2000 ms after the dialog is hidden, not at once.
            new Handler().postDelayed(
                    new Runnable() {
                        public void run() {
                            if (saved) {
                                Master.toastGreen (("PDF saved at " + path));
                            } else {
                                Master.toastRed (("Something went wrong, please choose internal storage and try again"));
                            }
                        }
                    },
                    2000);
        }
    }

    /**
     * Decodes the stream to a Bitmap, re-encodes it as PNG at full quality, and passes those bytes
     * to Image.getInstance. The result is also kept in the static image field. If the stream can't
     * be decoded, decodeStream returns null and compress throws, and createPdf catches that and
     * carries on without the logo.
     */
    public Element addImage(InputStream inputStream) throws Exception, BadElementException {
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        image = Image.getInstance(stream.toByteArray());
        return image;
    }

    //Method to save the file in PDF format
    public void createPdf(String FileName) throws Exception, DocumentException {
        Document mDoc = new Document();

        PdfWriter.getInstance(mDoc, new FileOutputStream(FileName));

        mDoc.open();

        try {
            mDoc.add(addImage(logoStream));
        } catch (Exception e) {
            e.printStackTrace();
        }

        mDoc.add(new Paragraph("                         Account No : " + APICall.getAccountNumber() + "\n"));
        mDoc.add(new Paragraph("                         Account holder name : " + APICall.getCustomerName() + "\n"));
        mDoc.add(new Paragraph("                         Mobile No : " + APICall.getMobileNumber() + "\n"));
        // Any '-' in the picked dates is shown as '/' in the period line.
        mDoc.add(new Paragraph("                         Account statement for the period from " + tv_from_date.getText().toString().trim().replace("-", "/") + " to " + tv_to_date.getText().toString().trim().replace("-", "/") + "\n\n"));

        // The header and each record take 1 + 2 + 1 + 1 = 5 column units, because Narration spans
        // two. Each therefore fills exactly one table row.
        PdfPTable table = new PdfPTable(5);
        int[] columnWidths = new int[]{1, 1, 1, 1, 1};
        table.setWidths(columnWidths);


        PdfPCell date = new PdfPCell(new Phrase("Date"));
        date.setColspan(1);
        date.setPadding(6);
        table.addCell(date);

        PdfPCell desc = new PdfPCell(new Phrase("Narration"));
        desc.setColspan(2);
        desc.setPadding(6);
        table.addCell(desc);

        PdfPCell amt = new PdfPCell(new Phrase("Amt"));
        amt.setHorizontalAlignment(Element.ALIGN_RIGHT);
        amt.setColspan(1);
        amt.setPadding(6);
        table.addCell(amt);

        // This column holds the raw debit/credit indicator, not the DR/CR text shown in the list.
        PdfPCell descc = new PdfPCell(new Phrase("Desc"));
        descc.setColspan(1);
        descc.setPadding(6);
        table.addCell(descc);

        for (MiniStmtObject setter : setterList) {


            // Uses the same yyyyMMdd to dd/MM/yyyy conversion as the on-screen list.
            String setter_date = formatDate(setter.getDate());
            String setter_desc = setter.getDesc();
            String setter_amount = setter.getAmount();
            String setter_indic = setter.getIndicator();

            PdfPCell date_data = new PdfPCell(new Phrase(setter_date.trim()));
            date_data.setPadding(6);
            date_data.setColspan(1);
            table.addCell(date_data);

            PdfPCell desc_data = new PdfPCell(new Phrase(setter_desc.trim()));
            desc_data.setPadding(6);
            desc_data.setColspan(2);
            table.addCell(desc_data);

            PdfPCell amt_data = new PdfPCell(new Phrase(setter_amount.trim()));
            amt_data.setHorizontalAlignment(Element.ALIGN_RIGHT);
            amt_data.setPadding(6);
            amt_data.setColspan(1);

            table.addCell(amt_data);

            PdfPCell descc_data = new PdfPCell(new Phrase(setter_indic.trim()));
            descc_data.setPadding(6);
            descc_data.setColspan(1);
            table.addCell(descc_data);

        }

        mDoc.add(table);

        mDoc.add(new Paragraph("\n                         This is a computerized statement & does not require a signature."));


        // Closing the document
        mDoc.close();
        saved = true;

    }

    /**
     * Same conversion as AdapterMiniStmt: yyyyMMdd becomes dd/MM/yyyy, and null or input shorter
     * than six characters is returned as it is.
     */
    private String formatDate(String data) {
        if (data == null || data.length() < 6) return data;
        String year = data.substring(0, 4);
        String month = data.substring(4, 6);
        String date = data.substring(6);
        String formattedDate = date + "/" + month + "/" + year;
        return formattedDate;
    }
}
