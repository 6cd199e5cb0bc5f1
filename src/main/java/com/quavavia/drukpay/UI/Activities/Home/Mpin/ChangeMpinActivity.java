/*
 * Screen for changing the user's TPIN. It checks three PIN fields locally, sends the old and
 * confirmed new PIN through APICall, and shows the server's reply. The fields and the current
 * instance are kept static so the static handleResponse can clear the form and show the alert when
 * the result arrives.
 */
package com.quavavia.drukpay.UI.Activities.Home.Mpin;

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

public class ChangeMpinActivity extends BaseActivity {

	@BindView(R.id.submit)
	View submit;
	@BindView(R.id.reset)
	View reset;
	static EditText et_new_mpin;
	static EditText et_confirm_mpin;
	static EditText et_old_mpin;

	TextView title;

	/**
	 * Set in onCreate and cleared in onDestroy; while it is null, handleResponse ignores every
	 * reply.
	 */
	static Activity activity;

	/**
	 * Acts only on the change-PIN method: it clears the fields, shows the ResponseDesc text and
	 * opens the dashboard when OK is pressed. A reply without ResponseDesc throws from getString
	 * before any alert is shown.
	 */
	public static void handleResponse(JSONObject json, String method) throws Exception {

		if(activity!=null){
			if(method.equalsIgnoreCase(NetworkActual.METHOD_CHANGE_MPIN)){
				clearTexts();
				String message = json.getString("ResponseDesc");
				try {
					showAlertdialogok(message, new OnOkClickListener() {
						@Override
						public void onOkClicked() {
							Master.Dashboard();
						}
					});

				}catch (Exception e){
					e.printStackTrace();
				}

			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_mpin);
		ButterKnife.bind(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("Change TPIN");
		activity = this;
		et_old_mpin = (EditText) findViewById(R.id.et_old_mpin);
		et_new_mpin = (EditText) findViewById(R.id.et_new_mpin);
		et_confirm_mpin = (EditText) findViewById(R.id.et_confirm_mpin);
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


		if(Master.getTestMode()){
			et_old_mpin.setText("5215");
			et_new_mpin.setText("7896");
			et_confirm_mpin.setText("7896");
		}


	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the instance that last ran onCreate clears the shared fields, so destroying an
		// older instance does not blank a newer one's views.
		if (activity == this) {
			activity = null;
			et_old_mpin = null;
			et_new_mpin = null;
			et_confirm_mpin = null;
		}
	}

	/**
	 * Checks run in order, and the first failure shows its message and stops. For example, old
	 * 1234, new 5678 and confirm 5679 pass the length and sameness checks and fail on the
	 * mismatch. Only a minimum length of 4 is checked.
	 */
	private void validate() {

		String old_mpin = et_old_mpin.getText().toString().trim();
		String new_mpin = et_new_mpin.getText().toString().trim();
		String conf_mpin = et_confirm_mpin.getText().toString().trim();

		if(old_mpin.length()<4){
			showAlertdialogwithoutok("Old TPIN must be 4 digits in length");
			return;
		}
		if(new_mpin.length()<4){
			showAlertdialogwithoutok("New TPIN must be 4 digits in length");
			return;
		}
		if(conf_mpin.length()<4){
			showAlertdialogwithoutok("Confirm TPIN must be 4 digits in length");
			return;
		}

		if(old_mpin.equalsIgnoreCase(new_mpin)){
			showAlertdialogwithoutok("New TPIN can't be same as Old TPIN");
			return;
		}

		if(!conf_mpin.equalsIgnoreCase(new_mpin)){
			showAlertdialogwithoutok("New and Confirm TPIN does not match");
			return;
		}

		// The confirm value is sent as the new PIN; by this point it equals it.
		APICall.testChangeMpin(old_mpin, conf_mpin, getActivity());
		et_confirm_mpin.setText("");
		et_new_mpin.setText("");
		et_old_mpin.setText("");
	}

	/**
	 * Static so handleResponse can call it; a null field throws, and the exception is caught and
	 * printed.
	 */
	private static void clearTexts() {
		try {
			et_old_mpin.setText("");
			et_new_mpin.setText("");
			et_confirm_mpin.setText("");
		}catch (Exception e){
			e.printStackTrace();
		}
	}
}
