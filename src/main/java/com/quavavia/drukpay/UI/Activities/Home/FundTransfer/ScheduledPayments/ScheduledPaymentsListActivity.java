/*
 * Lets the user pick a date range, requests the scheduled payments for it, and shows the parsed
 * entries in a list. The views and the current instance sit in static fields so that the static
 * handleResponse, which has no instance of its own, can fill the list. onCreate must therefore run
 * before any reply arrives, and onDestroy clears those fields only for the instance that set them.
 * enableBackAction switches between the date form and the results: setupRecyclerView sets it, and
 * onBackPressed uses it to return to the form before leaving the screen.
 */
package com.quavavia.drukpay.UI.Activities.Home.FundTransfer.ScheduledPayments;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.quavavia.drukpay.Network.APICall;
import com.quavavia.drukpay.R;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.BaseActivity;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.Master;

import java.util.ArrayList;

import org.json.JSONObject;

public class ScheduledPaymentsListActivity extends BaseActivity {

    static View back;
    static Activity activity;
    static RecyclerView recycler;
    static View submit;
    static EditText tv_from_date;
    static EditText tv_to_date;
    static View view_date_range;
    static boolean enableBackAction;

    // entries are "name,number,type,status" separated by '|'
    public static void handleResponse(JSONObject jsonObject, String response) {
        // Until onCreate has set activity, a reply is dropped.
        if(activity != null){

            String scheduledPaymentList = null;
            try {
                // If the key is missing, getString throws and the value stays null. The split
                // below then throws into the silent catch, so nothing is shown.
                scheduledPaymentList = jsonObject.getString("ScheduledPaymentList");
            }catch (Exception ignore){}

            try {
                String[] split = scheduledPaymentList.split("\\|");
                ArrayList<ObjectScheduledPayment> myList = new ArrayList<>();
                for(String s : split){
                    //get name
                    Log.e("handleResponsebb",s);
                    // Empty entries, such as the one between two adjacent '|', are skipped instead
                    // of failing.
                    if(s.length() > 0){
                        // Each field is cut up to the next comma, and that comma is then removed.
                        // For example, "A,123,Monthly,1" gives name "A", then "123,Monthly,1"
                        // gives number "123", then "Monthly,1" gives type "Monthly", leaving "1".
                        // An entry with fewer than three commas makes indexOf return -1, so
                        // substring throws and the whole list is abandoned without calling
                        // setupRecyclerView.
                        String name = s.substring(0,s.indexOf(","));
                        s = s.substring(name.length());
                        s = s.replaceFirst(",","");
                        Log.e("handleResponsebb","string - "+s);

                        String subStringNumber = s.substring(0,s.indexOf(","));
                        Log.e("handleResponsebb","number - "+subStringNumber);
                        s = s.substring(subStringNumber.length());
                        s = s.replaceFirst(",","");

                        String subString = s.substring(0,s.indexOf(","));
                        subString = subString.replace(",","");

                        Log.e("handleResponsebb","type - "+subString);
                        s = s.substring(subString.length());
                        // Every remaining comma is dropped, so any extra fields join the status
                        // text. Only a remainder of exactly "1" counts as Successful, and anything
                        // else is Pending.
                        s = s.replace(",","");
                        String status;
                        if(s.equalsIgnoreCase("1")){
                            status = "Successful";
                        }else {
                            status ="Pending";
                        }
                        Log.e("handleResponsebb","status - "+status);
                        myList.add(new ObjectScheduledPayment(name,subStringNumber,subString,status));
                    }
                }
                Log.e("handleResponsex",scheduledPaymentList);
                setupRecyclerView(myList);
            }catch (Exception ignore){}
        }
    }

    private static void setupRecyclerView(ArrayList<ObjectScheduledPayment> myList) {
        // The divider is added only while none exists, so repeated searches don't stack dividers
        // on the same list.
        if(recycler.getItemDecorationCount() == 0){
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recycler.getContext(),
                    DividerItemDecoration.VERTICAL);
            recycler.addItemDecoration(dividerItemDecoration);
        }
        // A new adapter replaces the old one on each reply, so the list shows only the latest
        // range.
        AdapterScheduledPayments adapter = new AdapterScheduledPayments(activity, myList);
        recycler.setAdapter(adapter);
        recycler.setVisibility(View.VISIBLE);

        //clear fields
        tv_from_date.setText("");
        tv_to_date.setText("");

        //update bool
        view_date_range.setVisibility(View.GONE);
        // With the dates cleared, the form hidden and this flag set, the next back press brings
        // back an empty form instead of closing the screen.
        enableBackAction = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scheduled_payments_list);
        // Set before any request so that handleResponse can reach this instance and its views.
        activity = this;

        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        view_date_range = findViewById(R.id.view_date_range);
        submit = findViewById(R.id.submit);
        recycler = findViewById(R.id.recycler);
        tv_from_date = findViewById(R.id.tv_from_date);
        tv_to_date = findViewById(R.id.tv_to_date);

        Master.setupDatePickerOn(tv_from_date,getSupportFragmentManager(),true);
        Master.setupDatePickerOn(tv_to_date,getSupportFragmentManager(),true);


        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validate();
            }
        });

    }

    /**
     * Sends the request only when both trimmed dates are filled and Master.compareDates returns
     * true. An empty field gives a red toast instead. The results come back later through
     * handleResponse.
     */
    private void validate() {
        String fromDate = tv_from_date.getText().toString().trim();
        String toDate = tv_to_date.getText().toString().trim();

        if(fromDate.length() == 0){
            Master.toastRed("Select From date");
        }else if(toDate.length() == 0){
            Master.toastRed("Select To date");
        }else if(Master.compareDates(fromDate,toDate)){

            APICall.testGetSchedulePaymentsList(activity,fromDate,toDate);
        }
    }

    @Override
    public void onBackPressed() {
        if(enableBackAction){
            //hide recyclerview and show date range submit form
            view_date_range.setVisibility(View.VISIBLE);
            recycler.setVisibility(View.GONE);
            enableBackAction = false;
        }else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A newer instance may already have replaced these statics, and clearing them only when
        // they still point here keeps that instance working.
        if(activity == this){
            activity = null;
            back = null;
            recycler = null;
            submit = null;
            tv_from_date = null;
            tv_to_date = null;
            view_date_range = null;
        }
    }
}
