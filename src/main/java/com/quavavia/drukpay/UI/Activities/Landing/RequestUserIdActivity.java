package com.quavavia.drukpay.UI.Activities.Landing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavavia.drukpay.Architecture.Presenter.RequestUserIdPresenter;
import com.quavavia.drukpay.Architecture.View.IRequestUserIdView;
import com.quavavia.drukpay.R;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.BaseActivity;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.Master;

import org.json.JSONObject;

/**
 * Collects a mobile/account number, date of birth and citizen card number, then asks the presenter
 * to request the user ID.
 */
public class RequestUserIdActivity extends BaseActivity implements IRequestUserIdView, View.OnClickListener {
    @BindView(R.id.dob) EditText dob;
    /**
     * The field named account_no is bound to the R.id.mobile_no view.
     */
    @BindView(R.id.mobile_no) EditText account_no;
    @BindView(R.id.citizen_card_no) EditText citizen_card_no;
    @BindView(R.id.proceed) View proceed;
    RequestUserIdPresenter requestUserIdPresenter;
    /** Set in onCreate and cleared in onDestroy, so a reply after the screen is gone is dropped. */
    static IRequestUserIdView iRequestUserIdView;

    /** The bank's "00" reply to REQUESTUSERID: the user ID went out by SMS. */
    public static void handleResponse(JSONObject jsonResp, String method) {
        if (iRequestUserIdView != null) {
            iRequestUserIdView.onRequestSuccess(Master.fetchString(R.string.request_user_id_success));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_user_id);
        ButterKnife.bind(this);
        requestUserIdPresenter = new RequestUserIdPresenter(this);
        proceed.setOnClickListener(this);
        iRequestUserIdView = this;

        //Setup DOB picker
        Master.setupDatePickerOn(dob, getSupportFragmentManager(), false);

        if (Master.getTestMode()) {
            account_no.setText("8452069312");
            citizen_card_no.setText("8452069312");
            dob.setText("2001/11/10");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.proceed) {
            // All three trimmed fields must be non-empty. The presenter receives them in the order
            // account number, date of birth, card number.
            if (account_no.getText().toString().trim().length() != 0 && dob.getText().toString().trim().length() != 0
                    && citizen_card_no.getText().toString().trim().length() != 0) {
                requestUserIdPresenter.requestUserId(account_no.getText().toString().trim(),
                        dob.getText().toString().trim(),citizen_card_no.getText().toString().trim());
            } else {
                Master.toastRed("All fields are mandatory");
            }
        }
    }

    @Override
    public void onRequestSuccess(String message) {
        //Show success. Process finished here
        Master.toastGreen(message);
    }

    @Override
    public void onRequestFailed(String message) {
        Master.toastRed(message);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the OTP screen, resultCode is ignored and the MPIN is requested only if the stored
        // OTP is longer than one character or test mode is on. After the MPIN screen, success is
        // shown only when the result is RESULT_OK.
        if (requestCode == Master.REQUEST_CODE_OTP) {
            if (Master.getOTP().length() > 1 || Master.getTestMode())
                Master.requestMPIN(this, "Method verify mpin for request user id");
        } else if (requestCode == Master.REQUEST_CODE_MPIN && resultCode == RESULT_OK) {
            onRequestSuccess(Master.fetchString(R.string.request_user_id_success));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        iRequestUserIdView = null;
    }
}
