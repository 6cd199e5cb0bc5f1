/*
 * Collects a six-digit one-time code in a PinView, submits it once all six digits are in, and acts
 * on replies passed to the static handleResponse. onCreate stores this instance, the flow name and
 * the account and mobile numbers. The text watcher calls validateOTP, which records ActiveOTP and
 * sends the code through APICall. handleResponse reads the shared static fields and then opens the
 * password screen, runs the TPIN reset steps, or hands the code back to the caller and finishes.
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
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chaos.view.PinView;
import com.quavavia.drukpay.Network.APICall;
import com.quavavia.drukpay.Network.NetworkActual;
import com.quavavia.drukpay.R;
import com.quavavia.drukpay.UI.Activities.Landing.RequestAdditionalInputAct;
import com.quavavia.drukpay.UI.Activities.Landing.SetPasswordActivity;

import org.json.JSONObject;

public class OTPActivity_SignIn_SignUp extends BaseActivity {

    @BindView(R.id.otp)
            PinView otp;

    /**
     * Holds the last code that validateOTP submitted. onCreate resets it to empty, and
     * handleResponse's final branch passes it to Master.
     */
    static String ActiveOTP = "";
    /**
     * Taken from the intent's "startedBy" extra. handleResponse compares it, ignoring case, with
     * "forgotPassword" and "resetTpin".
     */
    static String startedBy;

    /**
     * Holds the most recently created instance. The static methods act on it and do nothing while
     * it is null.
     */
    static Activity activity;

    String user_accountNumber;
    String user_mobileNumber;

    /**
     * Any exception inside, such as one from a null startedBy or method, is printed and dropped,
     * so nothing reaches the caller.
     */
    public static void handleResponse(JSONObject data, String method) throws Exception{
        try {

            if(activity!=null) {

                // The "resetTpin" test below is an else-if, so a "forgotPassword" verify reply
                // does not reach the final else branch.
                if (startedBy.equalsIgnoreCase("forgotPassword") && method.equalsIgnoreCase(NetworkActual.METHOD_VERIFY_OTP)) {
                    activity.startActivity(new Intent(activity, SetPasswordActivity.class).putExtra("startedBY", "forgotPassword"));
                    activity.finish();
                } else if (startedBy.equalsIgnoreCase("resetTpin")) {

                    // For resetTpin, reply methods other than verify and reset-TPIN get no action.
                    if (method.equalsIgnoreCase(
                            NetworkActual.METHOD_VERIFY_OTP)) {
                        // new Handler() binds to the calling thread's Looper, so this must run on
                        // a looper thread. The TPIN request then runs there about 100 ms later.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //Do something after 100ms

                                APICall.testForgotTPIN(RequestAdditionalInputAct
                                                .getAdditionalInfo(),
                                        RequestAdditionalInputAct.getselectedPos(),
                                        OTPActivity_SignIn_SignUp.activity);
                            }
                        }, 100);
                    } else if (method.equalsIgnoreCase(
                            NetworkActual.METHOD_RESET_TPIN)){
                        APICall.clearRRN()  ;
                    showSuccessDialog(data);
                    }


                } else
                {
                    // Any other flow, including a forgotPassword reply that is not verify, stores
                    // the code in Master and finishes with Master.REQUEST_CODE_OTP as the result.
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
        APICall.clearRRN();
    }

    /**
     * The unused getString call works as a check: a null object or a missing "ResponseDesc" key
     * throws, and the catch shows a green toast instead of the dialog.
     */
    public static void showSuccessDialog(JSONObject object) {
        try {
            object.getString("ResponseDesc");
            if (activity != null) {

                final Dialog dialog = new Dialog(activity, R.style.MyCustomTheme);

                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View viewInflated = inflater.inflate(R.layout.dialog_successful, null, false);

                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(viewInflated);
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setGravity(Gravity.CENTER);
                viewInflated.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        APICall.clearRRN() ;
                        activity.finish();
                    }
                });
                // Back and outside taps are ignored, so the yes button is the only way out. It
                // clears the RRN and finishes the activity.
                dialog.setCancelable(false);

                dialog.show();
            }

        } catch (Exception ex) {
            Master.toastGreen("Successful");
        }
    }

    TextView title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // title is looked up right after each layout is set, so these visibility calls take effect.
        if(Master.isLoggedIn()) {
            setContentView(R.layout.activity_o_t_p_white);
            title = (TextView) findViewById(R.id.title);
            findViewById(R.id.ll_btm).setVisibility(View.GONE);
            if(title!=null) {
                title.setVisibility(View.VISIBLE);
            }
        } else {
            setContentView(R.layout.activity_o_t_p);
            title = (TextView) findViewById(R.id.title);
            findViewById(R.id.ll_btm).setVisibility(View.VISIBLE);
            if(title!=null) {
                title.setVisibility(View.GONE);
            }
        }

        // Set before any reply can arrive, so the static methods act on this instance.
        activity = this;

        // This must follow setContentView, because binding looks up otp in the inflated layout.
        ButterKnife.bind(OTPActivity_SignIn_SignUp.this);
        // Reset so that handleResponse cannot return a code left over from an earlier instance.
        ActiveOTP = "";

        startedBy = getIntent().getStringExtra("startedBy");
        user_accountNumber = getIntent().getStringExtra("accountNumber");
        user_mobileNumber = getIntent().getStringExtra("mobileNumber");

        title = (TextView) findViewById(R.id.title);
        if(title!=null) {
            title.setText("Verify OTP");
        }

        otp.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                int len = s.length();
                // Only an exact length of 6 submits. Clearing the field afterwards fires this
                // again with length 0, which does nothing.
                if(len==6) {
                    validateOTP(otp.getText().toString().trim());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Saves ActiveOTP before the request so that handleResponse can return it, and clears the
     * field for another try. With no connectivity it hides the keyboard and shows a toast.
     * Exceptions are rethrown unchecked.
     */
    private void validateOTP(String opt) {
        try {

            if (opt.length() < 6) {
                Master.toastRed("OTP must be 6 digits in length");
            } else {

                if(NetworkActual.isMobileOrWifiConnectivityAvailable(getApplicationContext())){
                    ActiveOTP = opt;
                    APICall.testVerifyOTP_SignIn_SignUp(opt,user_accountNumber, user_mobileNumber);
                    otp.setText("");



                }

                else{
                    closeKeyboard();

                    Toast.makeText(OTPActivity_SignIn_SignUp.this, "Check Internet Connectivity", Toast.LENGTH_LONG).show();




                }
            }


        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * The window token comes from the focused view, so nothing is hidden when no view has focus.
     */
    private void closeKeyboard() {

        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }
}
