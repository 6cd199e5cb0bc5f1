/*
 * Collects an account, a date range, a sort order, a transaction type and a download format, then
 * asks the server for a statement and opens AccountStatement_download_Activity with the result. On
 * creation it requests the registered accounts. The static handleResponse receives both that reply
 * and the statement reply, and it reaches the screen through static activity and spinner
 * references because it has no instance. The date pickers run in order: choosing a from date
 * clears the to date and opens the second picker, whose earliest day is the from date. Submission
 * proceeds only after validate passes.
 */
package com.quavavia.drukpay.UI.Activities.Home.AccountStatement;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.quavavia.drukpay.Network.APICall;
import com.quavavia.drukpay.Network.NetworkActual;
import com.quavavia.drukpay.R;
import com.quavavia.drukpay.UI.Activities.Home.Accounts.AccountObject;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.BaseActivity;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.Master;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountStatement_MainActivity extends BaseActivity {
    /**
     * Static so that handleResponse can reach the live screen; it is set in onCreate and cleared
     * in onDestroy.
     */
    static Activity activity;
    TextView title,fromDate, toDate;
    ImageView menu, datePicker_from ,datePicker_to;
    static Spinner accountlist;
    Spinner sortingType, transcationType, format;
    private Calendar firstDateCalendar;
    private Calendar secondDateCalendar;
    /**
     * Becomes true once a from date is picked. It gates only the to-date icon, not the to-date
     * text view.
     */
    private boolean isFromDateSelected = false;
    Button submit;
    /**
     * Dates in yyyyMMdd form, 8 digits each, used to build the request string. fromDateString and
     * toDateString hold the displayed text that is passed to the next screen.
     */
    String fromDate_str,toDate_str;
    String selectedAccountNumber = "";
    /**
     * Replaced with a new list on every accounts reply, so repeated replies do not stack entries.
     */
    static ArrayList<AccountObject> arrayList = new ArrayList<>();
    /**
     * Static because the statement reply is handled in static code, which forwards these values as
     * intent extras.
     */
    static String fromDateString, toDateString, downloadFormat;
    String strDateRange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_statement_main);
        title = findViewById(R.id.title);
        title.setText("Account Statement");
        activity = this;
        submit = findViewById(R.id.btn_Submit);
        accountlist = findViewById(R.id.accountnumberSppiner);
        transcationType = findViewById(R.id.transcationtype);
        sortingType = findViewById(R.id.sorting_order);
        format = findViewById(R.id.formatSpinner);
        datePicker_from = findViewById(R.id.datepicker1);
        datePicker_to = findViewById(R.id.datepicker2);
        fromDate = findViewById(R.id.fromdate);
        toDate = findViewById(R.id.todate);

        // Initialize date calendars
        firstDateCalendar = Calendar.getInstance();
        // Both calendars start at the current date and time. Later picks change only the year,
        // month and day, so the time of day set here stays.
        secondDateCalendar = Calendar.getInstance();

        // Set up click listeners
        fromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFirstDatePickerDialog();
            }
        });

        toDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSecondDatePickerDialog();
            }
        });

        format.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores whatever is selected, the placeholder included. validate rejects "Select
                // Format", so only a real choice is submitted.
                downloadFormat = format.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validate()) {
                    // The first character of each spinner item stands for the choice. validate has
                    // already ruled out the placeholder items.
                    String sortingTypeLetter = String.valueOf(sortingType.getSelectedItem().toString().charAt(0));
                    String transcationTypeLetter = String.valueOf(transcationType.getSelectedItem().toString().charAt(0));
                    String dateRange = fromDate_str + toDate_str;
                    // Left-justifies the range in a field 66 characters wider than itself, so 66
                    // spaces follow it. Two yyyyMMdd dates make 16 characters, which gives a width
                    // of 82. After "20" and the two letters are appended, the string is 86
                    // characters long.
                    String paddedDateRange = String.format("%-" + (dateRange.length() + 66) + "s", dateRange);
                    strDateRange = paddedDateRange + "20" + sortingTypeLetter + transcationTypeLetter;

                    // The reply arrives later in handleResponse under the account-statement method
                    // name.
                    APICall.accountStatementData(activity, accountlist.getSelectedItem().toString().trim(), strDateRange);
                }
            }
        });

        // Fills the account spinner asynchronously: the reply reaches handleResponse, which
        // rebuilds the spinner.
        APICall.testGetAllRegisteredAccounts(activity);

        accountlist.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        datePicker_from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFirstDatePickerDialog();
            }
        });

        datePicker_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon opens the second picker only after a from date exists, because that
                // picker's minimum is taken from firstDateCalendar.
                if (isFromDateSelected) {
                    showSecondDatePickerDialog();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Compares identity so that a newer instance's static references are not wiped when an
        // older instance is destroyed.
        if (activity == this) {
            activity = null;
            accountlist = null;
        }
    }

    private void showFirstDatePickerDialog() {
        Calendar calendar = Calendar.getInstance();
        // Adding zero days leaves the calendar at the current moment. The from picker therefore
        // has no lower bound and ends today.
        calendar.add(Calendar.DATE, 0); // Latest selectable date is today

        showDatePickerDialog(firstDateCalendar, null, calendar, firstDateListener);
    }

    private void showSecondDatePickerDialog() {
        // Earliest selectable date is the selected first date
        Calendar minDate = (Calendar) firstDateCalendar.clone();
        minDate.add(Calendar.DATE, 0);

        // Latest selectable date is today
        Calendar maxDate = Calendar.getInstance();
        maxDate.add(Calendar.DATE, 0);

        showDatePickerDialog(secondDateCalendar, minDate, maxDate, secondDateListener);
    }

    private void showDatePickerDialog(Calendar initialDate, Calendar minDate, Calendar maxDate, DatePickerDialog.OnDateSetListener dateListener) {
        // DatePickerDialog takes a zero-based month, the same as Calendar.MONTH, so no adjustment
        // is needed.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, dateListener,
                initialDate.get(Calendar.YEAR),
                initialDate.get(Calendar.MONTH),
                initialDate.get(Calendar.DAY_OF_MONTH));

        // A null bound leaves that side of the picker open.
        if (minDate != null) {
            datePickerDialog.getDatePicker().setMinDate(minDate.getTimeInMillis());
        }

        if (maxDate != null) {
            datePickerDialog.getDatePicker().setMaxDate(maxDate.getTimeInMillis());
        }

        datePickerDialog.show();
    }

    private DatePickerDialog.OnDateSetListener firstDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // Setting year, month and day keeps the calendar's time fields, so it still carries
            // the time of day from onCreate.
            firstDateCalendar.set(year, monthOfYear, dayOfMonth);
            updateEditText(fromDate, firstDateCalendar);
            // Clears any earlier to date, which may now fall before the new from date. validate
            // then refuses submission until a to date is picked again.
            toDate.setText("");
            fromDateString =  fromDate.getText().toString();

            Calendar calendar = Calendar.getInstance();
            calendar.set(year, monthOfYear, dayOfMonth);
            Date date = calendar.getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            // Formats as yyyy-MM-dd and strips the dashes, giving the 8-digit yyyyMMdd form used
            // in the request.
            fromDate_str = sdf.format(date).replace("-","");

            toDate.setEnabled(true);
            isFromDateSelected = true;

            // Opens the to-date picker at once, so the whole range is picked in one flow.
            showSecondDatePickerDialog();
        }
    };

    private DatePickerDialog.OnDateSetListener secondDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            secondDateCalendar.set(year, monthOfYear, dayOfMonth);

            // Reject a second date that lies in the future
            if (secondDateCalendar.after(Calendar.getInstance())) {
                showAlertdialogwithoutok("Select a date in the past.");
            } else {
                updateEditText(toDate, secondDateCalendar);
                // Read back from the view, so the forwarded to date is exactly the displayed text.
                toDateString =  toDate.getText().toString();

                Calendar calendar = Calendar.getInstance();
                calendar.set(year, monthOfYear, dayOfMonth);
                Date date = calendar.getTime();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                toDate_str = sdf.format(date).replace("-","");
            }
        }
    };

    private void updateEditText(TextView dateTextView, Calendar calendar) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyy-MM-dd");
        dateTextView.setText(sdf.format(calendar.getTime()));
    }

    public static void handleResponse(JSONObject jobj, String methodName) {
        // Replies that arrive after the screen has been destroyed are dropped.
        if (activity != null) {
            hideProgressDialog();
            if (methodName.equalsIgnoreCase(NetworkActual.METHOD_GET_ALL_REGISTERED_ACCOUNTS)) {
                try {
                    arrayList = new ArrayList<>();
                    // A missing key in any entry throws and goes to the catch, which discards the
                    // accounts already parsed.
                    JSONArray acc = jobj.getJSONArray("CustomerDetails");
                    for (int i = 0; i < acc.length(); i++) {
                        AccountObject object = new AccountObject();
                        object.setAccountNo(acc.getJSONObject(i).getString("ACCOUNTNUMBER"));
                        object.setMobileNumber(acc.getJSONObject(i).getString("MOBILENUMBER"));
                        object.setAccountType(acc.getJSONObject(i).getString("ACCOUNTTYPE"));
                        object.setCurrencyCode(acc.getJSONObject(i).getString("CCY"));
                        object.setAccountStatus(acc.getJSONObject(i).getString("STATUS"));
                        object.setCustomerId(acc.getJSONObject(i).getString("CUSTOMERID"));
                        String accountType = acc.getJSONObject(i).getString("ACCOUNTTYPE");

                        /*ACCOUNTTYPE - SAVING , CURRENT , OVERDRAFT*/
                        if (accountType.equalsIgnoreCase("SAVING")
                                || accountType.equalsIgnoreCase("CURRENT")
                                || accountType.equalsIgnoreCase("OVERDRAFT")) {
                            arrayList.add(object);
                        }
                    }
                    setupSpinnerFromAccount(arrayList);
                } catch (Exception e) {
                    // Rebuilds the spinner with only the placeholder, so validate cannot pass
                    // until an account list loads.
                    setupWithOriginalAccount();
                }
            } else if(methodName.equalsIgnoreCase(NetworkActual.METHOD_ACCOUNT_STATEMENT)){
                try {
                    // A missing key goes to the catch. The statement data is read only when the
                    // code is "00". The catch leaves the account spinner as it is.
                    String responseCode = jobj.getString("ResponseCode");
                    String responseDesc = jobj.getString("ResponseDesc");

                    // Any other code shows the server's description as a toast and stays on this
                    // screen.
                    if(responseCode.equalsIgnoreCase("00")){
                        String stmtData = jobj.getString("MinistatementData");
                        Intent i1 = new Intent(activity, AccountStatement_download_Activity.class);
                        i1.putExtra("stmtData", stmtData);
                        i1.putExtra("fromDate", fromDateString);
                        i1.putExtra("toDate", toDateString);
                        i1.putExtra("stmtData", stmtData);
                        i1.putExtra("downloadFormat",downloadFormat);
                        // The account number comes from the spinner's selection when the reply is
                        // handled, not when submit was pressed.
                        i1.putExtra("accountNumber", accountlist.getSelectedItem().toString().trim());
                        activity.startActivity(i1);
                    }else{
                        Master.showToast(activity, responseDesc);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    private static void setupSpinnerFromAccount(ArrayList<AccountObject> arraylist) {
        ArrayList<String> spinneraccountlist = new ArrayList<>();
        // The placeholder sits at position 0, so account numbers start at position 1. validate
        // compares against it ignoring case.
        spinneraccountlist.add("Select account number");
        for (AccountObject object : arraylist) {
            spinneraccountlist.add(object.getAccountNo());
        }
        Master.setupSpinnerWithData(activity, accountlist, spinneraccountlist);
    }

    private static void setupWithOriginalAccount() {
        arrayList = new ArrayList<>();
        setupSpinnerFromAccount(arrayList);
    }

    private boolean validate() {
        // The checks run in on-screen order and stop at the first failure, so only one alert shows
        // per attempt.
        if (accountlist.getSelectedItem().toString().equalsIgnoreCase("Select Account Number")) {
            showAlertdialogwithoutok("Select Account Number");
            return false;
        } else if (fromDate.getText().toString().equalsIgnoreCase("DD/MM/YYYY") || fromDate.getText().toString().equalsIgnoreCase("")) {
            showAlertdialogwithoutok("Select From Date");
            return false;
        } else if (toDate.getText().toString().equalsIgnoreCase("DD/MM/YYYY") || toDate.getText().toString().equalsIgnoreCase("")) {
            showAlertdialogwithoutok("Select To Date");
            return false;
        } else if (sortingType.getSelectedItem().toString().equalsIgnoreCase("Select order")) {
            showAlertdialogwithoutok("Select sorting order");
            return false;
        } else if (transcationType.getSelectedItem().toString().equalsIgnoreCase("Select Type")) {
            showAlertdialogwithoutok("Select Transaction Type");
            return false;
        }else if (format.getSelectedItem().toString().equalsIgnoreCase("Select Format")) {
            showAlertdialogwithoutok("Select Downloading File Format");
            return false;
        }

        return true;
    }
}
