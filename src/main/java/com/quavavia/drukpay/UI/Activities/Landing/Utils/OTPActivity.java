/*
 * Screen that collects a six-character OTP and sends it for verification as soon as six characters
 * are typed, then acts on replies according to the "startedBy" extra. validateOTP picks the verify
 * call. The static handleResponse then either opens the new-password screen, drives the TPIN
 * reset, or hands the OTP back to the caller with Master.setOTP and a result code. The static
 * activity, startedBy and ActiveOTP fields carry state from onCreate and validateOTP to those
 * static methods, so onCreate must run before any reply is handled.
 */
package com.quavavia.drukpay.UI.Activities.Landing.Utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chaos.view.PinView;
import com.quavavia.drukpay.Network.APICall;
import com.quavavia.drukpay.Network.NetworkActual;
import com.quavavia.drukpay.R;
import com.quavavia.drukpay.UI.Activities.Home.Accounts.AccountsListAct;
import com.quavavia.drukpay.UI.Activities.Landing.RequestAdditionalInputAct;
import com.quavavia.drukpay.UI.Activities.Landing.SetPasswordActivity;

import org.json.JSONObject;

public class OTPActivity extends BaseActivity {
    @BindView(R.id.otp)
    PinView otp;
    static Activity activity;
    /**
     * ActiveOTP keeps the last submitted OTP after the field is cleared, so handleResponse can
     * still pass it on.
     */
    static String startedBy, ActiveOTP = "";
    TextView title;

    public static void handleResponse(JSONObject jsonObject, String methodName) throws Exception {
        try {
            if (activity != null) {
                // For "forgotPassword", only a verify reply acts; any other methodName is ignored.
                if (startedBy.equalsIgnoreCase("forgotPassword")) {
                    if (methodName.equalsIgnoreCase(NetworkActual.METHOD_VERIFY_OTP)) {//start this if OTP verification succeeds
                        activity.startActivity(new Intent(activity, SetPasswordActivity.class).putExtra("startedBY", "forgotPassword"));//start activity for setting new password
                        activity.finish();//close OTP activity
                    }
                }
                // This is an else-if, so only startedBy values other than "forgotPassword" and
                // "resetTpin" reach the else below.
                else if (startedBy.equalsIgnoreCase("resetTpin")) {
                    if (methodName.equalsIgnoreCase(NetworkActual.METHOD_VERIFY_OTP)) {
                        // The forgot-TPIN request goes out 100 ms later through a Handler. It uses
                        // the additional info and selected position held by
                        // RequestAdditionalInputAct.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                APICall.testForgotTPIN(RequestAdditionalInputAct.getAdditionalInfo(), RequestAdditionalInputAct.getselectedPos(), activity);
                            }
                        }, 100);
                    } else if (methodName.equalsIgnoreCase(NetworkActual.METHOD_RESET_TPIN)) {
                        // The RRN is cleared before the success dialog appears; back navigation
                        // and the dialog's button clear it as well.
                        APICall.clearRRN();
                        showSuccessDialog(jsonObject);
                    }
                } else {
                    // For any other startedBy, methodName is not examined. Every reply stores
                    // ActiveOTP, sets Master.REQUEST_CODE_OTP as the result code and closes the
                    // screen.
                    Master.setOTP(ActiveOTP);
                    activity.setResult(Master.REQUEST_CODE_OTP);
                    activity.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back navigation clears the RRN after the default handling.
        APICall.clearRRN();
    }

    /**
     * Shows a success dialog that cannot be cancelled, whose only exit is btn_yes: it clears the
     * RRN and finishes the screen. A reply without ResponseDesc throws at the first line, and a
     * green "Successful" toast is shown instead of the dialog.
     */
    public static void showSuccessDialog(JSONObject jsonObject) {
        try {
            String responseDesc = jsonObject.getString("ResponseDesc");
            if (activity != null) {
                Dialog dialog = new Dialog(activity, R.style.MyCustomTheme);
                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View v = inflater.inflate(R.layout.dialog_successful, null, false);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(v);
                Window window = dialog.getWindow();
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.CENTER);
                v.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        APICall.clearRRN();
                        activity.finish();
                    }
                });

                dialog.setCancelable(false);
                dialog.show();
            }
        } catch (Exception e) {
            Master.toastGreen("Successful");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Logged-in users see the white layout with the title shown and the ll_btm section hidden;
        // otherwise the reverse applies.
        if (Master.isLoggedIn()) {
            setContentView(R.layout.activity_o_t_p_white);
            title = (TextView) findViewById(R.id.title);
            findViewById(R.id.ll_btm).setVisibility(View.GONE);
            if (title != null)
                title.setVisibility(View.VISIBLE);
        } else {
            setContentView(R.layout.activity_o_t_p);
            title = (TextView) findViewById(R.id.title);
            findViewById(R.id.ll_btm).setVisibility(View.VISIBLE);
            if (title != null)
                title.setVisibility(View.GONE);

        }
        activity = this;
        ButterKnife.bind(this);


        // Reset on each creation, so a value left by an earlier instance is not handed to
        // Master.setOTP.
        ActiveOTP = "";
        startedBy = getIntent().getStringExtra("startedBy");
        title = (TextView) findViewById(R.id.title);
        if (title != null)
            title.setText("Verify OTP");
        otp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Verification starts automatically at exactly six characters, with no button
                // involved.
                if (charSequence.length() == 6) {
                    validateOTP(otp.getText().toString().trim());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


    }


    private void validateOTP(String s) {
        if (s.length() < 6) {
            Master.toastRed("OTP must be 6 digits in length");
        } else {
            ActiveOTP = s;
            // For "addAccount", the OTP is verified together with the new account's mobile number
            // and account number from AccountsListAct. Every other startedBy uses the plain verify
            // call.
            if (startedBy.equalsIgnoreCase("addAccount")) {
                APICall.testVerifyOTP2(s, AccountsListAct.getNewAcMobileNumber(), AccountsListAct.getNewAcNumber());
                // Clearing the field re-enters onTextChanged with length 0, so the same OTP is not
                // sent twice; ActiveOTP still holds it.
                otp.setText("");
            } else {
                APICall.testVerifyOTP(s);
                otp.setText("");
            }
        }
    }
}
