/*
 * Collects a new four-digit PIN twice and moves on once both entries agree. The "config" intent
 * extra picks the texts and what success does. configTitle is the word used in error messages; it
 * starts equal to config, and the reset setup changes it to "TPIN". A successful "MPIN" run chains
 * into a "TPIN" run of this same screen, and the "TPIN" run ends at a dialog that returns to
 * login.
 */
package com.quavavia.drukpay.UI.Activities.Landing;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavavia.drukpay.R;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.BaseActivity;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.Master;
import com.poovam.pinedittextfield.CirclePinField;

public class ConfigPinActivity extends BaseActivity {
    @BindView(R.id.submit)
    Button submit;
    @BindView(R.id.enter_password)
    CirclePinField enter_password;
    @BindView(R.id.confirm_password)
    CirclePinField confirm_password;
    @BindView(R.id.title)
    TextView title;
    /**
     * config drives the branching; configTitle only feeds the messages.
     */
    String config = "", configTitle = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config_pin);
        // Must follow setContentView, since binding looks the fields up in the inflated layout.
        ButterKnife.bind(this);
        config = getIntent().getStringExtra("config");
        configTitle = config;

        // "MPIN" and "TPIN" in any case get their own texts. Every other value gets the reset texts.
        if (config.equalsIgnoreCase("MPIN")) {
            setupForMPIN();
        } else {
            if (config.equalsIgnoreCase("TPIN")) {
                setupForTPIN();
            } else {
                setupForRESETMPIN();
            }
        }

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validatePasswords(enter_password.getText().toString().trim(), confirm_password.getText().toString().trim());
            }
        });
    }

    private void setupForRESETMPIN() {
        title.setText("Reset your TPIN");
        enter_password.setHint("New TPIN");
        confirm_password.setHint("Confirm New TPIN");
        // Error messages for the reset flow then read "TPIN" even though config holds another
        // value.
        configTitle = "TPIN";
    }

    private void setupForTPIN() {
        title.setText("Create your TPIN");
        enter_password.setHint("New TPIN");
        confirm_password.setHint("Confirm New TPIN");
    }

    /**
     * Uses the same texts as the TPIN setup but leaves configTitle as config, so messages name the
     * config value, for example "MPIN length must be 4 digits".
     */
    private void setupForMPIN() {
        title.setText("Create your TPIN");
        enter_password.setHint("New TPIN");
        confirm_password.setHint("Confirm New TPIN");
    }

    /**
     * Both values are trimmed by the caller. Checks run in order and stop at the first failure:
     * entry empty, entry not exactly 4 characters, confirmation empty, confirmation not 4, then
     * inequality. Example: "12" and "1234" fails the second check.
     */
    private void validatePasswords(String enterPass, String confirmPassword) {
        if (enterPass.length() == 0) {
            Master.toastRed("New " + configTitle + " cannot be empty");
            return;
        } else if (enterPass.length() != 4) {
            Master.toastRed(configTitle + " length must be 4 digits");
            return;
        }
        if (confirmPassword.length() == 0) {
            Master.toastRed("Confirm " + configTitle + " cannot be empty");
            return;
        } else if (confirmPassword.length() != 4) {
            Master.toastRed("Confirm " + configTitle + " length must be 4 digits");
            return;
        }
        if (!confirmPassword.equals(enterPass)) {
            Master.toastRed("Pins don't match");
            return;
        } else {
            // With config "MPIN", success reopens this screen with "TPIN" and closes the current
            // one. "TPIN" shows the success dialog. Other values just finish.
            if (config.equalsIgnoreCase("MPIN")) {
                startActivity(new Intent(ConfigPinActivity.this, ConfigPinActivity.class).putExtra("config", "TPIN"));
                finish();
            } else if (config.equalsIgnoreCase("TPIN")) {
                showSuccessDialog();
            } else {
                finish();
            }

        }
    }


    /**
     * The dialog cannot be cancelled, so its button is the only way out. The button opens login
     * with NEW_TASK and CLEAR_TOP, dismisses the dialog, then finishes this screen.
     */
    private void showSuccessDialog() {
        Dialog dialog = new Dialog(ConfigPinActivity.this);
        dialog.setContentView(R.layout.dialog_pin_success);
        dialog.setCancelable(false);
        Button submit = dialog.findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ConfigPinActivity.this, LoginActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }
}
