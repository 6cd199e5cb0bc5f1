/*
 * Shows the details of an account about to be added and submits it. onCreate parses the JSON
 * passed as the "data" extra and keeps its first CustomerDetails entry in the static jsonObject.
 * setupData fills static fields with defaults, replaces them from that entry when parsing worked,
 * shows them, and wires submit and cancel. Submit, or a returning OTP result, sends the add
 * request, and the static handleResponse shows the server's description with an Okay button that
 * closes the screen. Missing details lead to a non-cancelable alert whose button closes the
 * screen.
 */
package com.quavavia.drukpay.UI.Activities.Home.Accounts;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavavia.drukpay.Network.APICall;
import com.quavavia.drukpay.Network.NetworkActual;
import com.quavavia.drukpay.R;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.BaseActivity;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.Master;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddNewAccountAct extends BaseActivity {
    static Activity activity;
    TextView title;

    @BindView(R.id.cust_name)
    TextView cust_name;
    @BindView(R.id.cust_id)
    TextView cust_id;
    @BindView(R.id.new_ac_no)
    TextView new_ac_no;
    @BindView(R.id.mobile_no)
    TextView mobile_no;
    @BindView(R.id.tv_ac_type)
    TextView tv_ac_type;
    @BindView(R.id.tv_currency_code)
    TextView tv_currency_code;
    @BindView(R.id.tv_account_status)
    TextView tv_account_status;
    @BindView(R.id.ll_btm)
    View ll_btm;
    @BindView(R.id.submit)
    View submit;
    @BindView(R.id.cancel)
    View cancel;
    String data;
    JSONArray jsonArray;
    /**
     * Static so the OTP result path and getNewAcNumber read the values that setupData last set.
     */
    static String customerName, customerId, currencyCode, newAccountNumber, branchCode, newMobileNumber, accountType, accountStatus;
    private static AlertDialog alertDialog1;


    /**
     * Returns at once when no instance is live; onDestroy clears activity once this screen goes.
     */
    public static void handleResponse(JSONObject jsonObject, String methodName) {
        if (activity == null) return;
        if (methodName.equalsIgnoreCase(NetworkActual.METHOD_ADD_NEW_ACCOUNT)) {
            try {
                // The reference number is cleared before the reply is read, so it is gone even if
                // ResponseDesc is missing and getString throws.
                APICall.clearRRN();
                String ResponseDesc = jsonObject.getString("ResponseDesc");
                if (activity == null) return;
                if (ResponseDesc != null) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(activity);
                    alert.setTitle("Successful");
                    alert.setMessage(ResponseDesc);
                    alert.setCancelable(false);
                    // The alert can't be cancelled, so Okay is the only way out, and it closes
                    // this screen.
                    alert.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            activity.finish();
                        }
                    });
                    alert.show();
                }else{
                    Toast.makeText(activity, "Unable to Process", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Tells setupData whether jsonObject holds a parsed CustomerDetails entry. onCreate sets it
     * false first, so a failed parse leaves it false.
     */
    static boolean hasData=true;

    /**
     * Holds the whole parsed extra at first, then only the first CustomerDetails entry.
     */
    static JSONObject jsonObject;

    /**
     * Returns "N/A" when the entry has no MOBILE_NUMBER key.
     */
    public static String getNewAcMobileNumber() {
        String mobile = "N/A";
        try {
            mobile = jsonObject.getString("MOBILE_NUMBER");
        } catch (JSONException e) {
            return mobile;
        }
        return mobile;
    }

    public static String getNewAcNumber() {
        String mobile = newAccountNumber;
        return mobile;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            hasData=false;
            data = getIntent().getStringExtra("data");
            jsonObject = new JSONObject(data);
            jsonArray = jsonObject.getJSONArray("CustomerDetails");

            JSONArray CustomerDetails = jsonObject.getJSONArray("CustomerDetails");
            JSONObject object = (JSONObject) CustomerDetails.get(0);
            jsonObject = object;
            hasData=true;
        } catch (Exception e) {
            // After this alert the screen still sets its layout and runs setupData, so fallback
            // values sit behind the alert until its button is pressed.
            AlertDialog.Builder alert = new AlertDialog.Builder(this,R.style.MyCustomTheme);
            final View view = LayoutInflater.from(this).inflate(R.layout.custome_dialog_alert, null);
            alert.setView(view);
            TextView customDialogTitle = view.findViewById(R.id.customDialogTitle);
            TextView customDialogMessage = view.findViewById(R.id.customDialogMessage);
            customDialogTitle.setText("Alert");
            customDialogMessage.setText("Customer details not found");

            final Button button = (Button) view.findViewById(R.id.customDialogButton);
            // A one-element array because the click listener is built before create() returns the
            // dialog, and an anonymous class can capture only effectively final locals. The slot
            // is filled right after create().
            final AlertDialog[] ownDialog = new AlertDialog[1];
            button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ownDialog[0].dismiss();
                    finish();
                }
            });

            alert.setCancelable(false);
            alertDialog1 = alert.create();
            ownDialog[0] = alertDialog1;
            Window window = alertDialog1.getWindow();
            if (window != null) {
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                layoutParams.copyFrom(window.getAttributes());
                float dpValue = 350;
                float density = getResources().getDisplayMetrics().density;
                // Converts 350 dp to pixels, rounding to the nearest: density 2.0 gives 700.5, cut
                // to 700; density 2.75 gives 962.5 + 0.5 = 963.
                int pixelValue = (int) (dpValue * density + 0.5f);
                layoutParams.width = pixelValue;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                layoutParams.gravity = Gravity.CENTER; // You can set the gravity to position the dialog
                window.setAttributes(layoutParams);
            }
            alertDialog1.show();

        }

        setContentView(R.layout.activity_add_new_account_new);

        title = (TextView) findViewById(R.id.title);
        title.setText("Confirmation");
        activity = this;
        // Must follow setContentView so the annotated views exist; setupData uses them next.
        ButterKnife.bind(this);
        setupData();
    }

    private void setupData() {
        try {
            customerName = APICall.getCustomerName();
            customerId = APICall.getCustomerId();
            // Defaults used when no entry was parsed. When hasData is true, the JSON values below
            // replace every one of them. A missing key makes getString throw, and the catch closes
            // the screen.
            currencyCode = ".Nu";
            newAccountNumber = getIntent().getStringExtra("newAcNo");
            branchCode = getIntent().getStringExtra("BRANCHCODE");
            newMobileNumber = APICall.getMobileNumber();
            newMobileNumber = APICall.getMobileNumber();
            accountType = "Savings";
            accountStatus = "ACTIVE";
            if (hasData) {
                customerName = jsonObject.getString("FIRST_NAME");
                customerId = jsonObject.getString("CUST_NO");
                currencyCode = jsonObject.getString("CCY");
                newAccountNumber = jsonObject.getString("CUST_AC_NO");
                newMobileNumber = jsonObject.getString("MOBILE_NUMBER");
                accountType = jsonObject.getString("ACCOUNT_TYPE");
                accountStatus = jsonObject.getString("ACCOUNT_STATUS");
                branchCode = jsonObject.getString("BRANCHCODE");

            }

            // For null customer id
            if (customerId == null || customerId.equals("null")) {
                // The text "null" is checked as well because getString on a JSON null value
                // returns that text.
                AlertDialog.Builder alert = new AlertDialog.Builder(activity, R.style.MyCustomTheme);
                final View view = LayoutInflater.from(activity).inflate(R.layout.custome_dialog_alert, null);
                alert.setView(view);
                TextView customDialogTitle = view.findViewById(R.id.customDialogTitle);
                TextView customDialogMessage = view.findViewById(R.id.customDialogMessage);
                customDialogTitle.setText("Alert");
                customDialogMessage.setText("Customer details not found");

                final Button button = (Button) view.findViewById(R.id.customDialogButton);
                final AlertDialog[] ownDialog = new AlertDialog[1];
                button.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        ownDialog[0].dismiss();
                        finish();
                    }
                });

                alert.setCancelable(false);
                alertDialog1 = alert.create();
                ownDialog[0] = alertDialog1;
                Window window = alertDialog1.getWindow();
                if (window != null) {
                    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                    layoutParams.copyFrom(window.getAttributes());
                    float dpValue = 350;
                    float density = activity.getResources().getDisplayMetrics().density;
                    int pixelValue = (int) (dpValue * density + 0.5f);
                    layoutParams.width = pixelValue;
                    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    layoutParams.gravity = Gravity.CENTER; // You can set the gravity to position the dialog
                    window.setAttributes(layoutParams);
                }
                alertDialog1.show();
            }

            cust_name.setText(customerName);
            cust_id.setText(customerId);
            new_ac_no.setText(newAccountNumber);
            mobile_no.setText(newMobileNumber);
            tv_ac_type.setText(accountType);
            tv_account_status.setText(accountStatus);
            tv_currency_code.setText(currencyCode);

            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Status is read back from the shown text and trimmed; the other values come
                    // from the static fields. INVISIBLE hides ll_btm but keeps its space in the
                    // layout.
                    APICall.testAddNewAccount(activity, branchCode, newAccountNumber, newMobileNumber, accountType, currencyCode, tv_account_status.getText().toString().trim());
                    ll_btm.setVisibility(View.INVISIBLE);
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Customer details not found", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared reference only if it still points here, so a newer instance that has
        // already set activity keeps it.
        if (activity == this) activity = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code and request code both equal to REQUEST_CODE_OTP resend the add request
        // with the stored fields. Any other result code closes this screen.
        APICall.clearRRN();
        if (resultCode == Master.REQUEST_CODE_OTP) {
            if (requestCode == Master.REQUEST_CODE_OTP) {
                APICall.testAddNewAccount(activity, branchCode, newAccountNumber, newMobileNumber, accountType, currencyCode, tv_account_status.getText().toString().trim());
            }
        } else {
            activity.finish();
        }
    }

}
