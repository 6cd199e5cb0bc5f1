/*
 * Runs the second sign-up step for the account number passed in the "ac_no" extra. On creation it
 * shows a progress dialog and asks for the additional-info types that fill the ID-type spinner.
 * The user picks a type, enters an ID and a birth date, and card_login checks them before calling
 * APICall.signUp. The static handleResponse, which relies on static fields that onCreate sets and
 * onDestroy clears, saves the details and requests an OTP. A matching OTP is sent for
 * verification, its response opens SetPasswordActivity, and success there restarts the app at
 * LoginActivity.
 */
package com.quavavia.drukpay.UI.Activities.Landing;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavavia.drukpay.Network.APICall;
import com.quavavia.drukpay.Network.NetworkActual;
import com.quavavia.drukpay.Network.Utility;
import com.quavavia.drukpay.R;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.BaseActivity;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.Master;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class SignUpIntermediate extends BaseActivity {

    /**
     * Shown from onCreate until the additional-info response arrives, and again when the sign-up
     * response triggers the OTP request.
     */
    static ProgressDialog progressDialog;
    static boolean selected;
    static Activity activity;
    static Spinner spinner_select_sub_type;
    static HashMap<Integer, String> hashmapData = new HashMap<>();
    /**
     * The spinner position: 0 is the placeholder, and 1 to 4 select the ID kinds named in the
     * hints and messages below.
     */
    static int selectedPos = -1;

    @BindView(R.id.citizen_card_no)
    EditText citizen_card_no;

    @BindView(R.id.dob)
    EditText dob;

    /**
     * ac_no comes from the launching intent. OTP is replaced by each sign-up response and checked
     * in onActivityResult.
     */
    static String ac_no = "", OTP = "";

    @BindView(R.id.card_login)
    View card_login;

    static String additionalInfo;

    public static void handleResponse(JSONObject jsonObject, String method) throws Exception {
        if (activity != null) {
            if (method.equalsIgnoreCase(NetworkActual.METHOD_SIGN_UP)) {
                OTP = jsonObject.getString("OTP");
                // The progress dialog is shown only if the user details were saved; otherwise no
                // OTP is requested.
                if (Utility.saveUserDetails(jsonObject)) {
                    progressDialog.show();
                    Master.requestOTP(activity, "SignUp");
                }
            } else if (method.equalsIgnoreCase(NetworkActual.METHOD_GET_ADDITIONAL_INFO)) {
                // CardDetails is a comma-separated list of "id|label" pairs
                additionalInfo = jsonObject.getString("CardDetails");
                // Example: "1|A,2|B" fills the spinner with the placeholder, then A and B. A piece
                // without "|" or with a non-numeric id throws, and the exception reaches the
                // caller.
                String[] additionalInfoArray = additionalInfo.split("\\,");
                hashmapData = new HashMap<Integer, String>();
                for (String s : additionalInfoArray) {
                    String[] _s = s.split("\\|");
                    hashmapData.put(Integer.valueOf(_s[0]), _s[1]);
                }

                Iterator it = hashmapData.entrySet().iterator();
                List<String> na = new ArrayList<String>();

                String aliasFirstName;

                na.add("-- Select -- ");

                while (it.hasNext()) {
                    aliasFirstName = (String) ((Map.Entry) it.next()).getValue();
                    na.add(aliasFirstName);
                    // Removing each entry as it is read leaves hashmapData empty once the spinner
                    // list is built.
                    it.remove();
                }
                ArrayAdapter<String> dt = new ArrayAdapter<String>(activity,
                        android.R.layout.simple_spinner_item, na);
                dt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_select_sub_type.setAdapter(dt);
                // Closes the dialog that onCreate showed before the request.
                progressDialog.dismiss();
            } else if (method.equalsIgnoreCase(NetworkActual.METHOD_VERIFY_OTP)) {
                // Resets SetPasswordActivity's shared state before starting it for the
                // REQUEST_SET_PASSWORD result.
                SetPasswordActivity.close();
                activity.startActivityForResult(new Intent(activity, SetPasswordActivity.class), Master.REQUEST_SET_PASSWORD);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Master.REQUEST_CODE_OTP) {
            // Only an entered OTP longer than one character is checked. A match sends it for
            // verification, and that response lands in the METHOD_VERIFY_OTP branch above.
            if (Master.getOTP().length() > 1) {
                if (OTP.equalsIgnoreCase(Master.getOTP())) {
                    APICall.testVerifyOTP(OTP);
                } else {
                    Master.toastRed("Wrong OTP entered");
                }
            }
        } else if (requestCode == Master.REQUEST_SET_PASSWORD) {
            // On success, the app restarts at LoginActivity in a cleared task. The dialog is
            // dismissed in both cases.
            if (SetPasswordActivity.isSuccessful()) {
                activity.startActivity(new Intent(activity, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                activity.finish();
            }
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // In test mode, fixed ID and birth-date values are filled in on every resume.
        if (Master.getTestMode()) {
            citizen_card_no.setText("8452069312");
            dob.setText("10/04/2020");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up_intermediate);
        ButterKnife.bind(this);
        activity = this;

        // Null if the intent carries no "ac_no" extra.
        ac_no = getIntent().getStringExtra("ac_no");

        progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle("Please wait");
        // The dialog is shown before the request and dismissed by the additional-info branch of
        // handleResponse.
        progressDialog.show();
        fetchAdditionalInfo();
        // This must be assigned before the additional-info response reaches handleResponse, which
        // sets its adapter.
        spinner_select_sub_type = findViewById(R.id.spinner_select_sub_type);
        spinner_select_sub_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                // Position 0 clears the choice. Positions 1 to 4 set the hint, and a higher
                // position shows the field with its previous hint.
                selectedPos = position;
                if (position == 0) {
                    hideAdditionalInfo();
                } else {
                    selected = true;
                    if (position == 1) {
                        citizen_card_no.setHint("Enter Citizenship ID");
                    }
                    if (position == 2) {
                        citizen_card_no.setHint("Enter Passport Number");
                    }
                    if (position == 3) {
                        citizen_card_no.setHint("Enter Work Permit Number");
                    }
                    if (position == 4) {
                        citizen_card_no.setHint("Enter License Number");
                    }
                    citizen_card_no.setVisibility(View.VISIBLE);

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                hideAdditionalInfo();
            }
        });

        card_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                String cID = citizen_card_no.getText().toString();
                String currentDate = sdf.format(new Date());

                // The checks run in order, and only the first failure is toasted. With nothing
                // chosen in the spinner, no other check runs.
                if (!selected) {
                    Master.toastRed("Please Select additional information input");
                } else if (citizen_card_no.getText().toString().length() == 0) {
                    if (selectedPos == 1) {
                        Master.toastRed("Citizenship ID cannot be empty");
                    } else if (selectedPos == 2) {
                        Master.toastRed("Passport Number cannot be empty");
                    } else if (selectedPos == 3) {
                        Master.toastRed("Work Permit Number cannot be empty");
                    } else if (selectedPos == 4) {
                        Master.toastRed("License Number cannot be empty");
                    }
                } else if (dob.getText().toString().length() == 0) {
                    Master.toastRed("Date of birth cannot be empty");
                } else if (currentDate.equalsIgnoreCase(dob.getText().toString())) {
                    Master.toastRed("Date of birth cannot be same as Today");
                } else if (!TextUtils.isEmpty(cID)) {
                    // Length counts characters, not digits. Example: a 7-character passport number
                    // toasts "Passport Number must be at least 8 digits in length", while 8 or
                    // more characters proceed to sign-up.
                    if (cID.length() < 8) {
                        String d = "";
                        if (selectedPos == 1) {
                            d = "Citizenship ID";
                        } else if (selectedPos == 2) {
                            d = "Passport Number";
                        } else if (selectedPos == 3) {
                            d = "Work Permit Number";
                        } else if (selectedPos == 4) {
                            d = "Licence Number";
                        }

                        Master.toastRed(d.concat(" must be at least 8 digits in length"));
                    } else {
                        // Sends the trimmed ID and birth date, with selectedPos as the ID-type
                        // index.
                        APICall.signUp(ac_no, citizen_card_no.getText().toString().trim(), dob.getText().toString().trim(), selectedPos);
                    }
                } else {
                    Master.toastRed(Master.fetchString(R.string.msg_ac_no_invalid));
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the current instance clears the statics, activity included, so an older instance
        // finishing late leaves a newer screen's references intact.
        if (activity == this) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            progressDialog = null;
            spinner_select_sub_type = null;
            activity = null;
        }
    }

    /**
     * With selected false, card_login refuses to proceed. The ID text is cleared except in test
     * mode.
     */
    private void hideAdditionalInfo() {
        selected = false;
        if (!Master.getTestMode()) {
            citizen_card_no.setText("");
        }
    }

    /**
     * The reply is handled by the METHOD_GET_ADDITIONAL_INFO branch of handleResponse.
     */
    private void fetchAdditionalInfo() {
        APICall.testGetAdditionalInfo();
    }
}
