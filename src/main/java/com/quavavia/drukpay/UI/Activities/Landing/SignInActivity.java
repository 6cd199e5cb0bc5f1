/*
 * Runs the first sign-in step. The user enters an account number and a mobile number, the
 * presenter sends them, and the static handleResponse receives replies by method name. A
 * successful sign-in reply saves the user details and opens the OTP request. A verified OTP shows
 * an alert whose button opens SetPasswordActivity for a result, and when that screen reports
 * success the login screen starts as a new task and this one finishes. Replies are ignored once
 * onDestroy has cleared activity.
 */
package com.quavavia.drukpay.UI.Activities.Landing;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavavia.drukpay.Architecture.Presenter.SignInPresenter;
import com.quavavia.drukpay.Architecture.View.ISignInView;
import com.quavavia.drukpay.Network.APICall;
import com.quavavia.drukpay.Network.NetworkActual;
import com.quavavia.drukpay.Network.Utility;
import com.quavavia.drukpay.R;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.BaseActivity;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.Master;

import org.json.JSONObject;

public class SignInActivity extends BaseActivity implements ISignInView, View.OnClickListener {
    @BindView(R.id.ac_no) EditText ac_no;
    @BindView(R.id.mobile_no) EditText mobile_no;
    @BindView(R.id.proceed) View proceed;
    static Activity activity;
    static ISignInView iSignInView;
    SignInPresenter signInPresenter;
    private static AlertDialog alertDialog1;
    /**
     * Last response code and description from a sign-in or registered-accounts reply.
     */
    static String ResponseCode,ResponseDesc;
    static ProgressDialog progressDialog;

    public static void handleResponse(JSONObject jsonResp, String method) {
        if (activity != null) {

            // Branches match the reply's method name ignoring case; a name that matches none does
            // nothing.
            if (method.equalsIgnoreCase(NetworkActual.METHOD_SIGN_IN)) {
                 try {


                    // getString throws on a missing key, which skips this whole branch and shows
                    // the general error message.
                    ResponseCode = jsonResp.getString("ResponseCode");
                    ResponseDesc = jsonResp.getString("ResponseDesc");
                    String aNumber=jsonResp.getString("AccountNumber");
                    String mNumber=jsonResp.getString("MobileNumber");
                    // User details are saved before ResponseCode is checked. If saving returns
                    // false, the general error message is shown instead of the OTP.
                    boolean saveUserDetails=Utility.saveUserDetails(jsonResp);
                    if (saveUserDetails){

                        if (ResponseCode.equalsIgnoreCase("00")) {
                            // With a "00" code but an empty account or mobile number, nothing is
                            // requested and no message is shown.
                            if (aNumber != null && mNumber != null && !aNumber.isEmpty() && !mNumber.isEmpty()){
                                //if not null request otp
                                Master.requestOTPNew(activity, "signIn", aNumber, mNumber);
                            }
                        } else {
                            //Show the response description
                            Toast.makeText(activity, ResponseDesc, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        showAlertdialogwithoutok(Master.fetchString(R.string.msg_error));
                    }

                } catch (Exception e) {
                     e.printStackTrace();
                     showAlertdialogwithoutok(Master.fetchString(R.string.msg_error));
                }

            } else if (method.equalsIgnoreCase(NetworkActual.METHOD_VERIFY_OTP))
                iSignInView.onSignInSuccess("OTP Verified Successfully");

            else if (method.equalsIgnoreCase(NetworkActual.METHOD_GET_ALL_REGISTERED_ACCOUNTS)) {
                try {
                    ResponseCode = jsonResp.getString("ResponseCode");
                    ResponseDesc = jsonResp.getString("ResponseDesc");

                    if (ResponseCode.equalsIgnoreCase("00")) {
			// The registered-accounts reply uses the OTP request without account or mobile
			// numbers; errors in this branch are only logged, with no alert.
			Master.requestOTP(activity, "signIn");

                    } else {
                        //Show the response description
                        Toast.makeText(activity, ResponseDesc, Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e. printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in_new);
        ButterKnife.bind(this);
        activity = this;
        iSignInView = this;
        try {
            // All setup runs in one try, so an exception skips the remaining steps silently, such
            // as attaching the click listeners or creating the progress dialog.
            Master.copypasteblock(ac_no);
            signInPresenter = new SignInPresenter(this);
            proceed.setOnClickListener(this);
            findViewById(R.id.request_user_id).setOnClickListener(this);
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle("Please wait ...");

            APICall.clearRRN(); //Clear the rrn
        } catch (Exception e) {
        }
    }

    @Override
    public void onSignInSuccess(String message) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity, R.style.MyCustomTheme);
            LayoutInflater inflater = LayoutInflater.from(activity);
            View custom_dialog_view = inflater.inflate(R.layout.custome_dialog_alert, null);
            alertDialog.setView(custom_dialog_view);
            TextView customDialogTitle = (TextView) custom_dialog_view.findViewById(R.id.customDialogTitle);
            TextView customDialogMessage = (TextView) custom_dialog_view.findViewById(R.id.customDialogMessage);

            customDialogTitle.setText("Alert");
            customDialogMessage.setText(message);

            Button customDialogButton = (Button) custom_dialog_view.findViewById(R.id.customDialogButton);
            // The one-element array lets the click handler, which is created before the dialog
            // exists, reach the dialog assigned later.
            final AlertDialog[] ownDialog = new AlertDialog[1];
            customDialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ownDialog[0].dismiss();
                    // Any open SetPasswordActivity is finished first, so only one instance and one
                    // static activity reference are in use.
                    SetPasswordActivity.close();
                    startActivityForResult(new Intent(SignInActivity.this, SetPasswordActivity.class), Master.REQUEST_SET_PASSWORD);

                }
            });
            // Not cancelable, so back does not close it and only the button does, which always
            // leads to SetPasswordActivity.
            alertDialog.setCancelable(false);
            // Must be assigned before the button can be tapped, because the click handler
            // dismisses it through ownDialog.
            alertDialog1 = alertDialog.create();
            ownDialog[0] = alertDialog1;
            final Window dialogWindow = alertDialog1.getWindow();
            if (dialogWindow != null) {
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                layoutParams.copyFrom(dialogWindow.getAttributes());

                // Converts 350 dp to whole pixels, rounding to nearest: density 2.0 gives 700.5,
                // stored as 700, and density 2.625 gives 919.25, stored as 919.
                int widthInPixels = (int) (350 * activity.getResources().getDisplayMetrics().density + 0.5f);
                layoutParams.width = widthInPixels;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                layoutParams.gravity = Gravity.CENTER;
                dialogWindow.setAttributes(layoutParams);
            }
            alertDialog1.show();
    }


    @Override
    public void onSignInFailed(String message) {
        showAlertdialogwithoutok(message);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.proceed) {
            signInPresenter.doSignIn(ac_no.getText().toString().trim(), mobile_no.getText().toString().trim());
        } else if (v.getId() == R.id.request_user_id) {
            startActivity(new Intent(this, RequestUserIdActivity.class));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Master.REQUEST_SET_PASSWORD) {
            // The reference number is cleared whenever the password screen returns, whether or not
            // it succeeded.
            APICall.clearRRN();
            if (SetPasswordActivity.isSuccessful()) {
                // These flags start LoginActivity in a new task and clear the existing one, so
                // back does not return to the sign-in screens.
                activity.startActivity(new Intent(activity, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                activity.finish();
            }
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only activity is cleared; because handleResponse checks it first, later replies are
        // ignored.
        activity = null;
    }

}
