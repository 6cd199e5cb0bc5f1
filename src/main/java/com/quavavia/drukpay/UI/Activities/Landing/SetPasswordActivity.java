/*
 * Takes a new four-character password twice, checks the pair and sends it to the server, then
 * shows a success alert whose OK button closes the screen. handleResponse is static and acts only
 * while an instance is alive. It saves the returned user ID and mobile number, clears the stored
 * reference number and, on OK, sets the success flag that SignInActivity reads after this screen
 * closes. close lets another screen finish any open instance before it starts a fresh one.
 */
package com.quavavia.drukpay.UI.Activities.Landing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavavia.drukpay.Network.APICall;
import com.quavavia.drukpay.Network.Utility;
import com.quavavia.drukpay.R;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.BaseActivity;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.Master;
import com.quavavia.drukpay.analyzer.OnOkClickListener;

import org.json.JSONObject;

public class SetPasswordActivity extends BaseActivity {
    @BindView(R.id.submit)
    View submit;
    @BindView(R.id.cancel)
    View cancel;
    @BindView(R.id.enter_password)
    EditText enter_password;
    @BindView(R.id.confirm_password)
    EditText confirm_password;
    /**
     * Static, so SignInActivity can read it after this screen closes. It is reset to false each
     * time this screen is created.
     */
    static boolean success;
    /**
     * Set in onCreate; handleResponse and close act on this reference.
     */
    static Activity activity;
    static String startedBY="";
    public static void handleResponse(JSONObject jsonResp, String method) {
        if (activity != null) {
            //Show success alert
            Log.e("handleResponsey",jsonResp.toString());
            // A missing key throws before anything is saved or the reference number is cleared;
            // the error is ignored and the success alert still shows.
            try {
                String userid = jsonResp.getString("UserID");
                String mobilenumber = jsonResp.getString("MobileNumber");

                if (userid != null ) {
                    Utility.saveUserID(userid);
                    Utility.saveMobileNumber(mobilenumber);
                }
                APICall.clearRRN();
            } catch (Exception e) {

            }

            showAlertdialogok("Process Completed Successfully", new OnOkClickListener() {
                @Override
                public void onOkClicked() {
                    success = true;
                    // Passes REQUEST_SET_PASSWORD as the result code; SignInActivity checks only
                    // the request code and the success flag.
                    activity.setResult(Master.REQUEST_SET_PASSWORD);
                    activity.finish();
                }
            });
        }
    }

    public static boolean isSuccessful() {
        return success;
    }

    public static void close() {
        try {
            if (activity != null)
                activity.finish();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password_new);
        ButterKnife.bind(this);
        activity = this;
        // Reset on each creation so a success from an earlier run is not reported again.
        success = false;
        try {
            startedBY= getIntent().getStringExtra("startedBY");
        } catch (Exception e) {
        }

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validatePasswords(enter_password.getText().toString().trim(), confirm_password.getText().toString().trim());
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A stored "SignedIN" preference of "true" sends the user to LoginActivity in
                    // password mode; otherwise the user returns to LandingActivity. Either way
                    // this screen closes.
                    if ("true".equalsIgnoreCase(Master.readPref("SignedIN")) && Master.readPref("SignedIN") != "") {
                        startActivity(new Intent(activity, LoginActivity.class).putExtra("startedBy","password"));
                        finish();
                    } else {
                        startActivity(new Intent(activity, LandingActivity.class));
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        Master.setAsteriskInput(enter_password);
        Master.setAsteriskInput(confirm_password);
    }

    /**
     * Checks run in order and stop at the first failure: empty, length not 4, the same two for the
     * confirmation, then a mismatch. For example, "1234" and "1243" pass both length checks and
     * fail on the match. Only length is checked, not content.
     */
    private void validatePasswords(String pwd, String cnf_pwd) {

        if (pwd.length() == 0) {
            showAlertdialogwithoutok("New password cannot be empty");
        }else if (pwd.length() != 4) {
            showAlertdialogwithoutok("Password length must be 4 digits");
        }else if (cnf_pwd.length() == 0) {
            showAlertdialogwithoutok("Confirm password cannot be empty");
        }else if (cnf_pwd.length() != 4) {
            showAlertdialogwithoutok("Confirm password length must be 4 digits");
        }
        else if (!cnf_pwd.equals(pwd)) {
            showAlertdialogwithoutok("New password and Confirm password do not match");
        }

        else {
            // An exception from encryption is rethrown unchecked, so createPassword is not
            // reached.
            try {
                APICall.getEncryptedString(pwd);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            APICall.createPassword(pwd);
        }
    }
}
