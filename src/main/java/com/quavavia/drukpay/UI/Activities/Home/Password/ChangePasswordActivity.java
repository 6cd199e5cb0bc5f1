/*
 * Lets a signed-in user change their password. onCreate wires the submit and reset buttons, and
 * validate checks the three fields before handing the old and new values to
 * APICall.changePassword. The network layer later calls the static handleResponse with the reply.
 * The fields and the current activity are kept in static members so these static callbacks can
 * reach the screen, and onDestroy clears them.
 */
package com.quavavia.drukpay.UI.Activities.Home.Password;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavavia.drukpay.Network.APICall;
import com.quavavia.drukpay.Network.NetworkActual;
import com.quavavia.drukpay.R;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.BaseActivity;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.Master;
import com.quavavia.drukpay.analyzer.OnOkClickListener;

import org.json.JSONObject;

public class ChangePasswordActivity extends BaseActivity {

    @BindView(R.id.submit)
    View submit;
    @BindView(R.id.reset)
    View reset;

    /**
     * Static so the static clearTexts can reach them; they point at the views of the most recently
     * created instance.
     */
    static EditText et_old_password, et_new_password, et_confirm_password;

    /**
     * Non-null only while an instance is alive; handleResponse returns early when it is null, so a
     * reply arriving after the screen closed is dropped.
     */
    static Activity activity;
    TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        ButterKnife.bind(this);

        title = findViewById(R.id.title);
        title.setText("Change Password");

        et_old_password = findViewById(R.id.et_old_password);
        et_new_password = findViewById(R.id.et_new_password);
        et_confirm_password = findViewById(R.id.et_confirm_password);

        activity = ChangePasswordActivity.this;

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validate();
            }
        });
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearTexts();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A newer instance can be created before an old one is destroyed; this check stops the old
        // instance from clearing the statics the new one set.
        if (activity == this) {
            activity = null;
            et_old_password = null;
            et_new_password = null;
            et_confirm_password = null;
        }
    }

    /**
     * Checks run in order and stop at the first failure, showing one dialog. Each field must be
     * non-empty and at least 4 characters after trimming, and then the new value must differ from
     * the old one and match the confirmation. For example, old "abc" fails the length check at 3,
     * while "  12345 " counts as 5.
     */
    private void validate() {
        String oldPassword = et_old_password.getText().toString().trim();
        String newPassword = et_new_password.getText().toString().trim();
        String confirmPassword = et_confirm_password.getText().toString().trim();

        if(oldPassword.length() == 0){
            showAlertdialogwithoutok("Old Password cannot be empty");
            return;
        }if(oldPassword.length() < 4){
            showAlertdialogwithoutok("Old Password must be 4 digits in length");
            return;
        }

        if(newPassword.length() == 0){
            showAlertdialogwithoutok("New Password cannot be empty");
            return;
        }
        else if(newPassword.length() < 4){
            showAlertdialogwithoutok("New Password must be 4 digits in length");
            return;
        }

        if(confirmPassword.length() == 0){
            showAlertdialogwithoutok("Confirm Password must cannot be empty");
            return;
        }
        else if(confirmPassword.length() < 4){
            showAlertdialogwithoutok("Confirm Password must be 4 digits in length");
            return;
        }

        // Case-insensitive, so old "Abcd" and new "abcd" are rejected, while the confirmation
        // match below is exact.
        if(oldPassword.equalsIgnoreCase(newPassword)){
            showAlertdialogwithoutok("New Password can't be same as Old Password");
            return;
        }

        if(!confirmPassword.equals(newPassword)){
            showAlertdialogwithoutok("New and Confirm Password does not match");
            return;
        }

        // At this point confirmPassword equals newPassword exactly, and the confirm value
        // is the one sent.
        APICall.changePassword(oldPassword, confirmPassword, getActivity());
    }

    private static void clearTexts() {
        // Any exception, such as the fields being null after onDestroy, is swallowed, so the reset
        // tap then does nothing.
        try {
            et_old_password.setText("");
            et_new_password.setText("");
            et_confirm_password.setText("");
        } catch (Exception e) {}
    }

    /**
     * Called with the method name of the finished call, and other methods are ignored. getString
     * throws if ResponseDesc is missing, and that exception passes to the caller. Logout runs only
     * once the user taps OK.
     */
    public static void handleResponse(JSONObject response, String method) throws Exception {
        if(activity==null) return;
        if(method.equalsIgnoreCase(NetworkActual.METHOD_CHANGE_PASSWORD)){
            showAlertdialogok(response.getString("ResponseDesc"), new OnOkClickListener() {
                @Override
                public void onOkClicked() {
                    Master.logout();
                }
            });
        }
    }
}
