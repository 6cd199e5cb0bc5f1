/*
 * Runs the first sign-up screen and takes network results through the static handleResponse, which
 * reaches the live screen only through static fields that onCreate sets and onDestroy clears. When
 * Master.newSignUp is set, onResume hides the ID and birth-date inputs, and pressing continue
 * opens SignUpIntermediate with the typed account number. Otherwise continue checks the inputs and
 * passes them to SignUpPresenter. A sign-up response saves the user details and asks for an OTP. A
 * verify-OTP response shows a dialog whose button opens SetPasswordActivity, and a successful
 * result from that screen restarts the app at LoginActivity with the task cleared.
 */
package com.quavavia.drukpay.UI.Activities.Landing;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavavia.drukpay.Architecture.Presenter.SignUpPresenter;
import com.quavavia.drukpay.Architecture.View.ISignUpView;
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

public class SignUpActivity extends BaseActivity implements ISignUpView, View.OnClickListener {
    /**
     * Shared by hideDialog, handleResponse and onActivityResult; created in onCreate and set to
     * null in onDestroy.
     */
    static ProgressDialog progressDialog;
    static ISignUpView iSignUpView;
    static boolean selected;
    TextView termsandcondition;
    /**
     * Of these, only additionalInfo is assigned in this class; it holds the raw CardDetails text
     * of the last additional-info response.
     */
    static String accountNumber, mobileNumber, op, additionalInfo, stationaryRRN;
    String config = "";

    @BindView(R.id.ac_no)
    EditText ac_no;


    @BindView(R.id.citizen_card_no)
    EditText citizen_card_no;


    @BindView(R.id.dob)
    EditText dob;


    @BindView(R.id.layout_icons)
    View layout_icons;

    @BindView(R.id.view_div)
    View view_div;


    @BindView(R.id.icon_2)
    ImageView icon_2;

    @BindView(R.id.cancel)
    Button cancel;

    @BindView(R.id.continuex)
    Button continuex;

    /**
     * Holds the most recent success dialog; onDestroy sets it to null.
     */
    private static AlertDialog alertDialog1;

    /**
     * Static so that handleResponse can set its adapter; it is found with findViewById rather than
     * through ButterKnife.
     */
    static Spinner spinner_select_sub_type;

    @BindView(R.id.termNCondCheckbox)
    CheckBox termNCondCheckbox;

    /**
     * The live instance; handleResponse ignores every response while this is null.
     */
    static Activity activity;

    /**
     * Rebuilt on each additional-info response and emptied again while the spinner list is filled.
     */
    static HashMap<Integer, String> hashmapData = new HashMap<>();

    /**
     * The OTP from the last sign-up response; onActivityResult compares it with Master.getOTP().
     */
    static String OTP;
    static int selectedPos = -1;

    /**
     * Does nothing when no dialog exists, for example after onDestroy has set progressDialog to
     * null.
     */
    public static void hideDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Picks a branch by comparing method case-insensitively; unknown methods are ignored. A
     * missing JSON key makes getString throw, and the exception reaches the caller.
     */
    public static void handleResponse(JSONObject jsonObject, String method) throws Exception {
        if (activity != null) {
            if (method.equalsIgnoreCase(NetworkActual.METHOD_SIGN_UP)) {
                OTP = jsonObject.getString("OTP");
                String ResponseCode = jsonObject.getString("ResponseCode");
                String ResponseDesc = jsonObject.getString("ResponseDesc");
                String accountNumber = jsonObject.getString("AccountNumber");
                String mobileNumber = jsonObject.getString("MobileNumber");
                // If saving the details fails, a generic error alert is shown. If it succeeds and
                // ResponseCode is "00", an OTP is requested. Any other code toasts ResponseDesc.
                if (Utility.saveUserDetails(jsonObject)) {

                    if (ResponseCode.equalsIgnoreCase("00")) {
                        // Both numbers must be non-empty before an OTP is requested; otherwise
                        // this success produces no further step.
                        if (accountNumber != null && mobileNumber != null && !accountNumber.isEmpty() && !mobileNumber.isEmpty()) {
                            Master.requestOTPNew(activity, "SignUp", accountNumber, mobileNumber);
                        }
                    } else {
                        Toast.makeText(activity, ResponseDesc, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    showAlertdialogwithoutok(Master.fetchString(R.string.msg_error));
                }
            } else if (method.equalsIgnoreCase(NetworkActual.METHOD_GET_ADDITIONAL_INFO)) {
                // CardDetails is a comma-separated list of "id|label" pairs
                additionalInfo = jsonObject.getString("CardDetails");
                // Example: "1|A,2|B" gives the map {1=A, 2=B}. A repeated id keeps its last label.
                // A piece without "|" throws ArrayIndexOutOfBoundsException, and a non-numeric id
                // throws NumberFormatException.
                String[] additionalInfoArray = additionalInfo.split("\\,");

                hashmapData = new HashMap<Integer, String>();
                for (String s : additionalInfoArray) {
                    String[] _s = s.split("\\|");
                    hashmapData.put(Integer.valueOf(_s[0]), _s[1]);
                }


                // Labels are added in HashMap iteration order, not in the order they appear in the
                // response.
                Iterator it = hashmapData.entrySet().iterator();
                List<String> na = new ArrayList<>();

                String aliasFirstName;

                // The placeholder takes spinner position 0, so the first label sits at position 1.
                na.add("-- Select Additional Info Type --");

                while (it.hasNext()) {
                    aliasFirstName = (String) ((Map.Entry) it.next()).getValue();
                    na.add(aliasFirstName);
                    // Removing each entry as it is read leaves hashmapData empty when the loop
                    // ends.
                    it.remove();
                }


                ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<>(activity,
                        android.R.layout.simple_spinner_item, na);

                stringArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_select_sub_type.setAdapter(stringArrayAdapter);


            } else if (method.equalsIgnoreCase(NetworkActual.METHOD_VERIFY_OTP)) {
                // iSignUpView is this activity, so this shows the success dialog.
                iSignUpView.onSignUpSuccess("OTP Verified Successfully");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sign_up_new);
        // Tapping the terms text opens the TermsAndCondition screen.
        termsandcondition = (TextView) findViewById(R.id.termsandcondition);
        termsandcondition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), TermsAndCondition.class);
                startActivity(intent);
            }
        });
        // The bound fields, termNCondCheckbox and continuex among them, stay null until this call,
        // so it must come before the listeners below.
        ButterKnife.bind(this);

        termNCondCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean b) {
                // continuex is enabled only while the box is ticked. Ticked gives it an accent
                // background with dark text; unticked gives it a semi-transparent background with
                // translucent text. Both states use the _10sdp corner radius.
                continuex.setEnabled(b);
                if (b) {
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                    gradientDrawable.setColor(getResources().getColor(b ? R.color.colorAccent : R.color.semiTransparent));
                    gradientDrawable.setCornerRadius(getResources().getDimension(R.dimen._10sdp));
                    continuex.setBackground(gradientDrawable);
                    continuex.setTextColor(getResources().getColor(b ? R.color.colorPrimaryDark_new : R.color.semiTransparent));
                } else {
                    //Unselected scenario
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                    gradientDrawable.setColor(getResources().getColor(R.color.semiTransparent));
                    gradientDrawable.setCornerRadius(getResources().getDimension(R.dimen._10sdp));
                    continuex.setBackground(gradientDrawable);
                    continuex.setTextColor(getResources().getColor(R.color.colorPrimaryDarkTrans));
                }

            }
        });

        spinner_select_sub_type = (Spinner) findViewById(R.id.spinner_select_sub_type);

        // These statics must be set before any response arrives, because handleResponse and the
        // delayed runnable reach the screen only through them.
        activity = this;
        iSignUpView = this;
        // The progress dialog is only created here; dismissals elsewhere work on this instance.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Please wait ...");
        signUpPresenter = new SignUpPresenter(this);
        continuex.setOnClickListener(this);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel runs the back action and then finishes this screen.
                onBackPressed();
                finish();
            }
        });

        // Attaches Master's date picker to the dob field, and to icon_2 with dob passed as the
        // field to fill.
        Master.setupDatePickerOn(dob, getSupportFragmentManager(), false);
        Master.setupDatePickerOn(icon_2, dob, getSupportFragmentManager(), false);
        APICall.clearRRN();
    }

    SignUpPresenter signUpPresenter;

    private void fetchAdditionalInfo() {
        APICall.testGetAdditionalInfo();
    }

    private void hideAdditionalInfo() {
        selected = false;
        if (!Master.getTestMode()) {
            citizen_card_no.setText("");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // In the newSignUp flow these inputs are hidden here and collected on SignUpIntermediate
        // instead.
        if (Master.newSignUp) {
            view_div.setVisibility(View.GONE);
            layout_icons.setVisibility(View.GONE);
            spinner_select_sub_type.setVisibility(View.GONE);
            citizen_card_no.setVisibility(View.GONE);
            dob.setVisibility(View.GONE);
        }
    }

    private void clearTexts() {
        try {
            ac_no.setText("");
            citizen_card_no.setText("");
            dob.setText("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSignUpSuccess(String msg) {
        // Builds a custom dialog that cannot be cancelled, so only its button leaves it.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.custome_dialog_alert, null);
        builder.setView(dialogView);
        TextView customDialogTitle = dialogView.findViewById(R.id.customDialogTitle);
        TextView customDialogMessage = dialogView.findViewById(R.id.customDialogMessage);
        customDialogTitle.setText("Alert");
        customDialogMessage.setText(msg);
        Button customDialogButton = dialogView.findViewById(R.id.customDialogButton);
        // A one-element array lets the listener, which is created before the dialog exists, reach
        // the dialog assigned further down.
        final AlertDialog[] ownDialog = new AlertDialog[1];

        customDialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ownDialog[0].dismiss();
                // Resets SetPasswordActivity's shared state through close() before it is started
                // for the REQUEST_SET_PASSWORD result.
                SetPasswordActivity.close();
                startActivityForResult(new Intent(SignUpActivity.this, SetPasswordActivity.class), Master.REQUEST_SET_PASSWORD);

            }
        });
        builder.setCancelable(false);
        alertDialog1 = builder.create();
        ownDialog[0] = alertDialog1;

        Window window = alertDialog1.getWindow();

        if (window != null) {
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(window.getAttributes());
            // Converts 350 dp to pixels, rounding to nearest: at density 2.0 this gives 700.5,
            // truncated to 700 px.
            layoutParams.width = (int) (350 * (activity.getResources().getDisplayMetrics().density) + 0.5f);
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER;
            window.setAttributes(layoutParams);
        }
        alertDialog1.show();
    }

    @Override
    public void onSignUpFailed(String msg) {
        Master.toastRed(msg);
    }

    @Override
    public void onClick(View view) {
        // Only continuex uses this listener; cancel and the terms text have their own.
        if (view.getId() == R.id.continuex) {

            if (Master.newSignUp) {
                showAlertdialogwithoutok("Hit account holder name API here");

                // After 2000 ms, SignUpIntermediate opens with the account number, unless the
                // screen was destroyed in the meantime and activity is null.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (activity == null) {
                            return;
                        }
                        startActivity(new Intent(activity, SignUpIntermediate.class).putExtra("ac_no", ac_no.getText().toString()));
                    }
                }, 2000);

            } else {
                Date date = new Date();
                // Today is formatted with the same dd/MM/yyyy pattern used for the dob text, so an
                // exact string match finds a birth date equal to today.
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                String currentDate = sdf.format(date);

                try {
                    // The checks run in order, and only the first failure is shown. Presenter
                    // sign-up happens only when every check passes.
                    if (ac_no.getText().toString().trim().isEmpty()) {
                        showAlertdialogwithoutok("Enter Valid Account Number");
                    } else if (citizen_card_no.getText().toString().length() == 0) {
                        showAlertdialogwithoutok("Citizen id cannot be empty");
                    } else if (currentDate.equalsIgnoreCase(dob.getText().toString())) {
                        showAlertdialogwithoutok("Date of birth can't be same as today");
                    } else if (!termNCondCheckbox.isChecked()) {
                        showAlertdialogwithoutok("Please accept Terms and Conditions");
                    } else {
                        signUpPresenter.doSignUp(ac_no.getText().toString(), citizen_card_no.getText().toString(), dob.getText().toString(), 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Master.REQUEST_CODE_OTP) {
            // The comparison runs only when the entered OTP is longer than one character. A
            // mismatch shows an alert, and a match does nothing further here.
            if (Master.getOTP().length() > 1) {
                if (!OTP.equalsIgnoreCase(Master.getOTP())) {
                    showAlertdialogwithoutok("Wrong OTP entered");
                }
            }
        } else if (requestCode == Master.REQUEST_SET_PASSWORD) {
            // On success, LoginActivity starts in a fresh, cleared task and this screen finishes.
            // The progress dialog is dismissed whether or not the password was set.
            if (SetPasswordActivity.isSuccessful()) {
                activity.startActivity(new Intent(activity, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                activity.finish();
            }
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Statics are cleared only when this instance is the current one, so a stale instance
        // cannot null a newer screen's dialog or spinner. activity itself is cleared in every
        // case.
        if (activity == this) {
            hideDialog();
            progressDialog = null;
            iSignUpView = null;
            spinner_select_sub_type = null;
            alertDialog1 = null;
        }
        activity = null;

    }
}
