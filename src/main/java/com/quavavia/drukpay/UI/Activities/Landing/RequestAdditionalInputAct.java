/*
 * Collects the detail a user gave at sign-up before a forgot-password or forgot-TPIN reset, then
 * starts the OTP step once the server accepts it. onCreate builds the screen, picks the mode from
 * the "startedBy" extra and asks the server for the list of detail types. The static
 * handleResponse receives each reply with its method name: it fills the spinner from that list,
 * and for the reset replies it stores the reference number and opens the OTP request. Because
 * handleResponse is static, the views it touches are static fields that onCreate sets and
 * onDestroy clears, and it does nothing while no screen is alive.
 */
package com.quavavia.drukpay.UI.Activities.Landing;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavavia.drukpay.Network.APICall;
import com.quavavia.drukpay.Network.NetworkActual;
import com.quavavia.drukpay.R;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.BaseActivity;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.Master;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RequestAdditionalInputAct extends BaseActivity
{
    @BindView(R.id.citizen_card_no) EditText citizen_card_no;
    @BindView(R.id.submit) View submit;
    Button cancel;
    static ImageView home, logout;
    /**
     * The live instance, or null; handleResponse checks it before touching any static view.
     */
    static Activity activity;
    static Spinner spinner_select_sub_type;
    static RelativeLayout parent1;
    static boolean selected;
    View div;
    String errorText;

  static TextView tv_header, title,titlebox;
    /**
     * Holds the raw "CardDetails" reply after the menu loads, then the trimmed entered number once
     * validate runs, so getAdditionalInfo returns whichever was written last.
     */
    static String additionalInfo, op;

    static HashMap<Integer, String> hashmapData=new HashMap<>();
    /**
     * Last chosen spinner position: -1 until the listener first fires, 0 for the "-- Select --"
     * placeholder, and 1 onward for the server's entries.
     */
    static int selectedPos=-1;
    public static void handleResponse(JSONObject jsonResp, String method) throws Exception {
        if (activity != null) {
            if (method.equalsIgnoreCase(NetworkActual.METHOD_GET_ADDITIONAL_INFO)) {
                additionalInfo = jsonResp.getString("CardDetails");
                // Parses comma-separated "number|label" pairs. A pair without a pipe or with a
                // non-numeric key throws out of this method, and a repeated key keeps only its
                // last label.
                String[] SplitString = additionalInfo.split("\\,");
                hashmapData=new HashMap<>();
                for (String substr : SplitString) {
                    String[] getValue=substr.split("\\|");

                    hashmapData.put(Integer.valueOf(getValue[0]),getValue[1]);
                }
                // Labels follow HashMap iteration order after the placeholder, so "1|A,2|B" gives
                // "-- Select --", "A", "B"; each entry is removed as it is read, leaving
                // hashmapData empty.
                Iterator<Map.Entry<Integer, String>> itr = hashmapData.entrySet().iterator();
                List<String> listtenant=new ArrayList<String>();
                listtenant.add("-- Select --");
                while(itr.hasNext()) {
                    Map.Entry<Integer,String> entry = itr.next();
                    listtenant.add(entry.getValue());

                    itr.remove();
                }
                ArrayAdapter<String> adapterTenantDesc = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, listtenant);
                adapterTenantDesc.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_select_sub_type.setAdapter(adapterTenantDesc);


            }
            else if (method.equalsIgnoreCase(NetworkActual.METHOD_FORGOT_PASSWORD)) {

                //Request an OTP for forgot password
                try {
                    // A missing key throws here, so no reference number is stored and no OTP is
                    // requested; the alert is shown and the screen stays open.
                    String rrn = jsonResp.getString("ReferenceNumber");
                    String accountNumber = jsonResp.getString("AccountNumber");
                    String mobileNumber = jsonResp.getString("MobileNumber");
                    APICall.setRRN(rrn);

                    // Tags the OTP request "forgotPassword" with the numbers from the reply, then
                    // closes this screen; the TPIN branch below does the same with "resetTpin".
                    Master.requestOTPNew(activity, "forgotPassword", accountNumber, mobileNumber);
                    activity.finish();
                } catch (Exception e) {
                    showAlertdialogwithoutok("Unable to request OTP. Please try again.");
                }
            }
            else if (method.equalsIgnoreCase(NetworkActual.METHOD_VERIFY_RESET_TPIN)) {

                //Request an OTP for reset tpin
                try {
                    String rrn = jsonResp.getString("ReferenceNumber");
                    String accountNumber = jsonResp.getString("AccountNumber");
                    String mobileNumber = jsonResp.getString("MobileNumber");
                    APICall.setRRN(rrn);

                    Master.requestOTPNew(activity, "resetTpin", accountNumber, mobileNumber);
                    activity.finish();
                } catch (Exception e) {
                    showAlertdialogwithoutok("Unable to request OTP. Please try again.");
                }
            }
        }
    }

    public static String getAdditionalInfo() {
        return additionalInfo;
    }

    public static int getselectedPos() {
        return selectedPos;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A logged-in user gets the white layout; both layouts must contain every ID that is bound
        // or looked up below.
        if (Master.isLoggedIn())
            setContentView(R.layout.activity_request_additional_input_white);
        else
            setContentView(R.layout.activity_request_additional_input);

        ButterKnife.bind(this);
        activity = this;
        div = findViewById(R.id.div);
        cancel = findViewById(R.id.cancel);
        home = findViewById(R.id.dashboard);
        logout = findViewById(R.id.logout_header);
        title = findViewById(R.id.title);
        titlebox = findViewById(R.id.titlebox);
        parent1 = findViewById(R.id.parent1);
        spinner_select_sub_type=findViewById(R.id.spinner_select_sub_type);
        spinner_select_sub_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedPos = position;
                // Choosing the placeholder hides the number field again, which makes validate
                // reject the submit.
                if (position == 0) {
                    hideAdditionalInfo();
                } else {
                    citizen_card_no.setVisibility(View.VISIBLE);
                    div.setVisibility(View.VISIBLE);
                    selected = true;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String startedBy = getIntent().getStringExtra("startedBy");
        // "password" selects forgot-password mode with home and logout hidden. Any other value
        // selects TPIN mode, and the same value decides which reset call submit makes.
        if (startedBy.equalsIgnoreCase("password")) {
            title.setText("Forgot Password");
            titlebox.setText("FORGOT PASSWORD");
            home.setVisibility(View.GONE);
            logout.setVisibility(View.GONE);
        } else {
            title.setText("Forgot TPIN");
            titlebox.setText("FORGOT TPIN");
            home.setVisibility(View.VISIBLE);
            logout.setVisibility(View.VISIBLE);
        }


        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //Avoid double clicking
                submit.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        submit.setEnabled(true);
                    }
                }, 2000);


                // A failed check leaves the button disabled until the first two-second timer
                // re-enables it; a pass posts a second timer.
                if (validate()) {

                    //Avoid double clicking
                    submit.setEnabled(false);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            submit.setEnabled(true);
                        }
                    }, 2000);

                    if (startedBy.equalsIgnoreCase("password")) {
                        // Sends the number that validate just stored in additionalInfo, together
                        // with the spinner position, where the first real entry is 1.
                        APICall.testForgotPassword(activity, additionalInfo, selectedPos);
                    } else {
                        // The TPIN path clears any stored reference number first; the reply's new
                        // one is stored in handleResponse.
                        APICall.clearRRN();
                        APICall.testVerifyResetMpin(additionalInfo, selectedPos, activity);
                    }
                }
            }
        });
        APICall.testGetAdditionalInfo(); //Get the menu for additional info
        // In test mode the field is prefilled, and hideAdditionalInfo keeps this text when the
        // placeholder is picked.
        if (Master.getTestMode()){
            citizen_card_no.setText("10205007550");
        }
    }

    private boolean validate() {

        String citizen_card_noS = citizen_card_no.getText().toString().trim();
        // Stored before any check, so even a rejected submit replaces the card details string.
        additionalInfo = citizen_card_noS;

        // A hidden field means the placeholder is chosen, so that case is reported before the
        // empty check.
        if (citizen_card_no.getVisibility() != View.VISIBLE) {
            showAlertdialogwithoutok("Please select details used during sign up process");
            return false;
        }

        if (citizen_card_noS.length() == 0) {

            showAlertdialogwithoutok("Please Enter CID/Passport/License No./Work Permit");
            return false;
        }
        return true;
    }


    private void hideAdditionalInfo() {

        citizen_card_no.setVisibility(View.GONE);
        div.setVisibility(View.GONE);
        selected = false;

        //Outside test mode, clear the entered number
        if (!Master.getTestMode()) {
            citizen_card_no.setText("");
        }
    }

    @Override
    protected void onDestroy() {
        // Only the instance that set the statics clears them, so an older screen destroyed after a
        // newer one was created leaves the newer one's views in place.
        if (activity == this) {
            activity = null;
            home = null;
            logout = null;
            spinner_select_sub_type = null;
            parent1 = null;
            tv_header = null;
            title = null;
            titlebox = null;
        }
        super.onDestroy();
    }

}
