/*
 * Routes each server reply to the screens that wait for it. handleResponse parses the raw reply
 * text into a JSONObject, then calls static handleResponse methods on activity, fragment and
 * adapter classes, choosing them by comparing the request method name, ignoring case, with
 * NetworkActual constants. Some methods are dispatched before the response code is read and return
 * at once. The rest are split by response code: "00" leads to the per-method dispatch, and other
 * codes mostly end in an alert whose OK button closes the confirmation and MPIN screens. The
 * static transMethods list is rebuilt on every call, and the first matching branch wins, so branch
 * order decides where a reply goes.
 */
package com.quavavia.drukpay.Network;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.quavavia.drukpay.R;
import com.quavavia.drukpay.UI.Activities.DashboardActivity;
import com.quavavia.drukpay.UI.Activities.Home.AboutUsActivity;
import com.quavavia.drukpay.UI.Activities.Home.AccountStatement.AccountStatement_MainActivity;
import com.quavavia.drukpay.UI.Activities.Home.Accounts.AccountsListAct;
import com.quavavia.drukpay.UI.Activities.Home.Accounts.AddNewAccountAct;
import com.quavavia.drukpay.UI.Activities.Home.Accounts.SelectAccountAdapter;
import com.quavavia.drukpay.UI.Activities.Home.BillPayments.BTBillPay.Broadband.BTBillPayBroadband;
import com.quavavia.drukpay.UI.Activities.Home.BillPayments.BTBillPay.Landline.BTBillpayLandlineAct;
import com.quavavia.drukpay.UI.Activities.Home.BillPayments.BTBillPay.LeasedLine.BTBillpayLeasedLineAct;
import com.quavavia.drukpay.UI.Activities.Home.BillPayments.BTBillPay.Postpaid.BTBillPayPostpaidAct;
import com.quavavia.drukpay.UI.Activities.Home.BillPayments.BTRechargeAct;
import com.quavavia.drukpay.UI.Activities.Home.BillPayments.Tashicell.TashiCellLeasedLine;
import com.quavavia.drukpay.UI.Activities.Home.BillPayments.Tashicell.TashiCellPostpaidAct;
import com.quavavia.drukpay.UI.Activities.Home.Calculator.FixedDepositFragment;
import com.quavavia.drukpay.UI.Activities.Home.Calculator.FragEMICalculator;
import com.quavavia.drukpay.UI.Activities.Home.Calculator.FragRecurringDeposit;
import com.quavavia.drukpay.UI.Activities.Home.CardMgt.CardControl.CardControlHomeAct;
import com.quavavia.drukpay.UI.Activities.Home.CardMgt.CardLessATMWithdrawal.CardLessATMAct;
import com.quavavia.drukpay.UI.Activities.Home.FundTransfer.FundTransConfirmationAct;
import com.quavavia.drukpay.UI.Activities.Home.FundTransfer.FundTransferActivity;
import com.quavavia.drukpay.UI.Activities.Home.FundTransfer.OtherPayeeFundTransActivity;
import com.quavavia.drukpay.UI.Activities.Home.FundTransfer.PayeeOtherBankFundTransferactivity;
import com.quavavia.drukpay.UI.Activities.Home.FundTransfer.PayeeWithinBankFundTransferActivity;
import com.quavavia.drukpay.UI.Activities.Home.FundTransfer.ScheduledPayments.ScheduledPaymentsListActivity;
import com.quavavia.drukpay.UI.Activities.Home.FundTransfer.WithinFundTransADHOCActivity;
import com.quavavia.drukpay.UI.Activities.Home.MiniStatement.MiniStmtActivity;
import com.quavavia.drukpay.UI.Activities.Home.Mpin.ChangeMpinActivity;
import com.quavavia.drukpay.UI.Activities.Home.MyPayee.FragPayeeAddNew;
import com.quavavia.drukpay.UI.Activities.Home.MyPayee.FragPayeeList;
import com.quavavia.drukpay.UI.Activities.Home.Notification.NotificationActivity;
import com.quavavia.drukpay.UI.Activities.Home.Ownlink.OwnLinkHomeAct;
import com.quavavia.drukpay.UI.Activities.Home.Password.ChangePasswordActivity;
import com.quavavia.drukpay.UI.Activities.Home.QRCode.BhimQRCodeActivity;
import com.quavavia.drukpay.UI.Activities.Home.QRCode.BhutanQRCodeActivity;
import com.quavavia.drukpay.UI.Activities.Home.QRCode.MyQRCodeActivity;
import com.quavavia.drukpay.UI.Activities.Home.StandingIns.FragStanding2;
import com.quavavia.drukpay.UI.Activities.Home.StandingIns.FragStandingInstru;
import com.quavavia.drukpay.UI.Activities.Home.StandingIns.StandingInstructionsActivity;
import com.quavavia.drukpay.UI.Activities.Home.openAccount.OpenFD_Account;
import com.quavavia.drukpay.UI.Activities.Home.openAccount.OpenRD_Account;
import com.quavavia.drukpay.UI.Activities.Landing.ATMLocatorAct;
import com.quavavia.drukpay.UI.Activities.Landing.LandingActivity;
import com.quavavia.drukpay.UI.Activities.Landing.LoginActivity;
import com.quavavia.drukpay.UI.Activities.Landing.RequestAdditionalInputAct;
import com.quavavia.drukpay.UI.Activities.Landing.SetPasswordActivity;
import com.quavavia.drukpay.UI.Activities.Landing.SignInActivity;
import com.quavavia.drukpay.UI.Activities.Landing.RequestUserIdActivity;
import com.quavavia.drukpay.UI.Activities.Landing.SignUpActivity;
import com.quavavia.drukpay.UI.Activities.Landing.SignUpIntermediate;
import com.quavavia.drukpay.UI.Activities.Landing.SplashScreen;
import com.quavavia.drukpay.UI.Activities.Landing.TermsAndCondition;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.BaseActivity;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.MPINActivity;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.Master;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.OTPActivity;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.OTPActivity_SignIn_SignUp;
import com.quavavia.drukpay.UI.Activities.OtherServices.ChequeDepositAct;
import com.quavavia.drukpay.UI.Activities.OtherServices.RequestATMCardAct;
import com.quavavia.drukpay.UI.Activities.OtherServices.RequestBlockChequeBookAct;
import com.quavavia.drukpay.UI.Activities.OtherServices.RequestNewChequebookAct;
import com.quavavia.drukpay.UI.Activities.OtherServices.RequestStopChequeAct;
import com.quavavia.drukpay.analyzer.OnOkClickListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends BaseActivity so the static dispatch code can call the alert, progress-dialog and
 * keyboard helpers without a qualifier. Because those calls are made from static methods, the
 * helpers must themselves be static members. The class keeps no instance state.
 */
public class ResponseReceiver extends BaseActivity {

	/**
	 * Method names whose replies go to MPINActivity.handleResponse. The list is static, so every
	 * call shares it, and populateMethodList replaces it with a fresh list each time it runs.
	 */
	static ArrayList<String> transMethods = new ArrayList<String>();

	/**
	 * Builds a new list instead of appending to the old one, so the call at the start of every
	 * handleResponse does not pile up duplicate entries. Seven method names are added.
	 */
	private static void populateMethodList() {
		transMethods = new ArrayList<String>();
		// METHOD_BT_RECHARGE is also matched by the fund-transfer branch in handleResponse. That
		// branch is tested first, so a BT recharge reply goes to FundTransConfirmationAct and
		// never reaches the transMethods check.
		transMethods.add(NetworkActual.METHOD_BT_RECHARGE);
		transMethods.add(NetworkActual.METHOD_DEBIT_CARD_REQUEST);
		transMethods.add(NetworkActual.METHOD_FUND_TRANSFER_SCHEDULE);
		transMethods
				.add(NetworkActual.METHOD_FUND_TRANSFER_STANDING_INSTRUCTIONS);
		transMethods.add(NetworkActual.METHOD_CARDLESS_ATM);

		transMethods.add(NetworkActual.METHOD_CHEQUE_BOOK_REQUEST);
		transMethods.add(NetworkActual.METHOD_CHEQUE_DEPOSIT);
	}

	/**
	 * response and method must be non-null, because equalsIgnoreCase is called on both and a null
	 * would throw NullPointerException. activity may be null: every instanceof test then fails, so
	 * QR replies fall through to BhutanQRCodeActivity. Exceptions from handlers in the branches
	 * before the success-code dispatch are not caught here and propagate to the caller.
	 */
	public static void handleResponse(Activity activity, String response,
			String method, Context context, HashMap<String, String> requestMap)
			throws Exception {

		// Refills transMethods before any dispatch, so the contains check further down always sees
		// all seven entries.
		populateMethodList();

		// "N/A", in any case, stands for no reply. When an activity is given the user is told so,
		// and the N/A branch below still runs, so a second alert can follow.
		if (response.equalsIgnoreCase("N/A")
				&& activity != null) {
			showAlertdialogwithoutok("No Response From Server");
		}

		// Starts as an empty object, so every handler receives a non-null JSONObject even when the
		// reply text is not JSON.
		JSONObject jsonobject = new JSONObject();

		try {
			// The assignment happens before the ReferenceNumber lookup, so the parsed object is
			// kept even when that key is missing and getString throws.
			jsonobject = new JSONObject(response);

			// getString throws JSONException when ReferenceNumber is absent. The catch only prints
			// the trace, so the returned value has no effect on the flow.
			jsonobject.getString("ReferenceNumber");

		} catch (Exception exception) {
			// Parse failures are swallowed. For example, "N/A" is not JSON, so jsonobject stays
			// the empty object created above.
			exception.printStackTrace();
		}

		// process the response
		if (response.equalsIgnoreCase("N/A")) {
			// With no reply, a key fetch still calls the splash and login screens, passing them
			// the empty object. Any other method gets the operation-failed broadcast and a retry
			// message. The return below keeps the N/A text away from the response-code parsing
			// further down.
			try {
				if (method.equalsIgnoreCase(NetworkActual.METHOD_GET_KEYS)) {
					/** Splash screen class method **/
					SplashScreen.handleResponse(jsonobject,
							NetworkActual.METHOD_GET_KEYS);
					// Both screens are called for the same key reply, in this order. Each receives
					// the same object.
					LoginActivity.handleResponse(jsonobject,
							NetworkActual.METHOD_GET_KEYS);
				} else {
					NetworkActual.sendOperationFailedBroadcast();
					showAlertdialogwithoutok("Something went wrong, please try again");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return;
		}
		// Registered accounts go to every screen that shows accounts, before the response code is
		// read. Each screen therefore receives the object whatever code it carries. The calls run
		// in the order written, and an exception from any one of them skips the remaining calls
		// and leaves handleResponse.
		if (method
				.equalsIgnoreCase(NetworkActual.METHOD_GET_ALL_REGISTERED_ACCOUNTS)) {
			AccountStatement_MainActivity.handleResponse(jsonobject,
					NetworkActual.METHOD_GET_ALL_REGISTERED_ACCOUNTS);
			AccountsListAct.handleResponse(jsonobject,
					NetworkActual.METHOD_GET_ALL_REGISTERED_ACCOUNTS);
			OpenRD_Account.handleResponse(jsonobject,
					NetworkActual.METHOD_GET_ALL_REGISTERED_ACCOUNTS);
			OpenFD_Account.handleResponse(jsonobject,
					NetworkActual.METHOD_GET_ALL_REGISTERED_ACCOUNTS);

			FundTransferActivity
					.handleResponse(jsonobject,
							NetworkActual.METHOD_GET_ALL_REGISTERED_ACCOUNTS);

			BTBillPayBroadband.handleResponse(jsonobject,
					NetworkActual.METHOD_GET_ALL_REGISTERED_ACCOUNTS);

			MyQRCodeActivity
					.handleResponse(jsonobject,
							NetworkActual.METHOD_GET_ALL_REGISTERED_ACCOUNTS);
			BhimQRCodeActivity
					.handleResponse(jsonobject,
							NetworkActual.METHOD_GET_ALL_REGISTERED_ACCOUNTS);

			DashboardActivity
					.handleResponse(jsonobject,
							NetworkActual.METHOD_GET_ALL_REGISTERED_ACCOUNTS);
			StandingInstructionsActivity
					.handleResponse(jsonobject,
							NetworkActual.METHOD_GET_ALL_REGISTERED_ACCOUNTS);
			BTBillPayPostpaidAct.handleResponse(jsonobject,
					NetworkActual.METHOD_GET_ALL_REGISTERED_ACCOUNTS);
			BTBillpayLeasedLineAct.handleResponse(jsonobject,
					NetworkActual.METHOD_GET_ALL_REGISTERED_ACCOUNTS);
			BTBillpayLandlineAct.handleResponse(jsonobject,
					NetworkActual.METHOD_GET_ALL_REGISTERED_ACCOUNTS);

			TashiCellPostpaidAct.handleResponse(jsonobject,
					NetworkActual.METHOD_GET_ALL_REGISTERED_ACCOUNTS);
			TashiCellLeasedLine.handleResponse(jsonobject,
					NetworkActual.METHOD_GET_ALL_REGISTERED_ACCOUNTS);
			BTRechargeAct.handleResponse(jsonobject,
					NetworkActual.METHOD_GET_ALL_REGISTERED_ACCOUNTS);
			BhutanQRCodeActivity.handleResponse(jsonobject,
					NetworkActual.METHOD_GET_ALL_REGISTERED_ACCOUNTS);
			FragPayeeAddNew.handleResponse(jsonobject,
					NetworkActual.METHOD_GET_ALL_REGISTERED_ACCOUNTS);

			OwnLinkHomeAct.handleResponse(jsonobject,
					NetworkActual.METHOD_GET_ALL_REGISTERED_ACCOUNTS);

			CardLessATMAct.handleResponse(jsonobject,
					NetworkActual.METHOD_GET_ALL_REGISTERED_ACCOUNTS);

			RequestATMCardAct.handleResponse(jsonobject,
					NetworkActual.METHOD_GET_ALL_REGISTERED_ACCOUNTS);

			RequestNewChequebookAct.handleResponse(jsonobject,
					NetworkActual.METHOD_GET_ALL_REGISTERED_ACCOUNTS);

			RequestStopChequeAct.handleResponse(jsonobject,
					NetworkActual.METHOD_GET_ALL_REGISTERED_ACCOUNTS);

			ChequeDepositAct.handleResponse(jsonobject,
					NetworkActual.METHOD_GET_ALL_REGISTERED_ACCOUNTS);

			SignInActivity.handleResponse(jsonobject,
					NetworkActual.METHOD_GET_ALL_REGISTERED_ACCOUNTS);
			WithinFundTransADHOCActivity.handleResponse(jsonobject,
					NetworkActual.METHOD_GET_ALL_REGISTERED_ACCOUNTS);
			PayeeWithinBankFundTransferActivity.handleResponse(jsonobject,
					NetworkActual.METHOD_GET_ALL_REGISTERED_ACCOUNTS);
			OtherPayeeFundTransActivity.handleResponse(jsonobject,
					NetworkActual.METHOD_GET_ALL_REGISTERED_ACCOUNTS);
			// Returning here means the code-based handling below never sees this method.
			return;

		} else if (method.equalsIgnoreCase(NetworkActual.METHOD_ABOUT_US)) {
			AboutUsActivity.handleResponse(jsonobject,
					NetworkActual.METHOD_ABOUT_US);
		} else if (method.equalsIgnoreCase(NetworkActual.METHOD_PUSHNOTIFICATION)) {
			NotificationActivity.handleResponse(jsonobject,
					NetworkActual.METHOD_PUSHNOTIFICATION);
			Log.d("METHOD_PUSHNOTIFICATION",
					"METHOD_PUSHNOTIFICATION1" + NetworkActual.METHOD_PUSHNOTIFICATION +  ": "+ jsonobject.toString());
		} else if (method
				.equalsIgnoreCase(NetworkActual.METHOD_TERMS_AND_CONDITIONS)) {
			TermsAndCondition.handleResponse(jsonobject,
					NetworkActual.METHOD_TERMS_AND_CONDITIONS);
		} else if (method
				.equalsIgnoreCase(NetworkActual.METHOD_FUND_TRANSFER_INTRA)
				|| method
						.equalsIgnoreCase(NetworkActual.METHOD_FUND_TRANSFER_OUTWARD)
				|| method.equalsIgnoreCase(NetworkActual.METHOD_BT_RECHARGE)
				|| method
						.equalsIgnoreCase(NetworkActual.METHOD_TCELL_PREPAID_RECHARGE)) {
			// Intra-bank, outward, BT recharge and T-Cell prepaid replies all go to the
			// confirmation screen along with the actual method name, which lets that screen tell
			// them apart. The return skips the code-based alert below.
			FundTransConfirmationAct.handleResponse(jsonobject, method);
			Log.d("FundTransfer", "FundTransfer" + NetworkActual.METHOD_FUND_TRANSFER_INTRA +  ": "+ method);
			return;
		} else if (method
				.equalsIgnoreCase(NetworkActual.METHOD_ACCOUNT_STATEMENT)) {
			// Statement replies also return before the code check, so no alert is raised here for
			// them whatever the code.
			AccountStatement_MainActivity.handleResponse(jsonobject, method);
			return;
		}

		else if (method
				.equalsIgnoreCase(NetworkActual.METHOD_FUND_TRANSFER_NQRC_INTRA)) {
			// The reply goes to the screen that sent the payment: the confirmation screen of the
			// payee transfer screens, or Scan & Pay.
			if (activity instanceof FundTransConfirmationAct) {
				FundTransConfirmationAct.handleResponse(jsonobject, method);
			} else {
				// Any other sender, including a null activity, is treated as Scan & Pay.
				BhutanQRCodeActivity.handleResponse(jsonobject, method);
			}
			return;

		} else if (transMethods.contains(method)) {
			// Transactions confirmed through MPIN get their reply on the MPIN screen. This also
			// happens before the response code is read.
			MPINActivity.handleResponse(jsonobject, method);
			return;
		}

		// From here on, only methods not handled above remain. The code and the description are
		// both taken from the raw text by NetworkActual.
		String responseCode = NetworkActual.getResponseCode(activity, response);
		// responseDesc is read inside the OK listeners below, so it must not be reassigned, or
		// those anonymous classes would no longer compile.
		String responseDesc = NetworkActual.getResponseDesc(response);

		if (response.equalsIgnoreCase("N/A")
				|| response.equalsIgnoreCase("")) {
			// An "N/A" reply has already returned, so this branch is taken for an empty reply. It
			// closes the MPIN screen with the description.
			MPINActivity.close(responseDesc);
		} else {
			// Code "11" on a beneficiary fetch goes to the payee list instead of producing an
			// alert. The return keeps the error dialog further down from showing.
			if (responseCode
					.equalsIgnoreCase("11")
					&& method.equalsIgnoreCase(NetworkActual.METHOD_GET_BENEFICIARY)) {
				FragPayeeList.handleResponse(jsonobject,
						NetworkActual.METHOD_GET_BENEFICIARY);
				return;
			}

			// Codes "187" or "188" on self QR generation also go to MyQRCodeActivity. There is no
			// return, and neither code is "00", so flow continues and the alert with the
			// description is shown as well.
			if ((responseCode
					.equalsIgnoreCase("187") 
					|| responseCode
					.equalsIgnoreCase("188") )
					&& method.equalsIgnoreCase(NetworkActual.METHOD_SELF_NQRC_GENERATION)) {
				MyQRCodeActivity.handleResponse(jsonobject,
						NetworkActual.METHOD_SELF_NQRC_GENERATION);
						
			}if (responseCode
					.equalsIgnoreCase("14")
					&& method.equalsIgnoreCase(NetworkActual.METHOD_QR_CHECK_OTHER_BANK_CUSTOMER_DETAILS)
					&& activity instanceof BhutanQRCodeActivity) {
				BhutanQRCodeActivity.handleResponse(jsonobject,
						NetworkActual.METHOD_SELF_NQRC_GENERATION);
				// These are static views on BhutanQRCodeActivity and must be non-null here, or
				// setText throws. The instanceof test above limits this step to replies from that
				// screen.
				BhutanQRCodeActivity.merchant_bank_name.setText(""); 
				BhutanQRCodeActivity.merchant_name.setText(""); 
				BhutanQRCodeActivity.merchant_id.setText(""); 
				BhutanQRCodeActivity.mobile_no.setText(""); 
			}
			// Login replies go to LoginActivity for every code, so no alert is raised here for a
			// failed login.
			if (method.equalsIgnoreCase(NetworkActual.METHOD_LOG_IN)) {
				LoginActivity.handleResponse(jsonobject,
						NetworkActual.METHOD_LOG_IN);
			} else {
				// Only the success code reaches the per-method dispatch. Each branch lists the
				// screens that take that reply, in call order.
				if (responseCode.equalsIgnoreCase("00")) {
					// Exceptions from these handlers are caught below and turned into the generic
					// error alert. In the branches earlier in this method they propagate instead.
					try {
						if (method
								.equalsIgnoreCase(NetworkActual.METHOD_GETIMAGES)) {
							DashboardActivity.handleResponse(jsonobject,
									NetworkActual.METHOD_GETIMAGES);
						} else if (method
								.equalsIgnoreCase(NetworkActual.METHOD_GET_BT_LEASELINE_PAYMENT)) {
							BTBillpayLeasedLineAct.handleResponse(jsonobject,
									NetworkActual.METHOD_GET_BT_LEASELINE_PAYMENT);
						} else if (method
								.equalsIgnoreCase(NetworkActual.METHOD_BT_LANDLINE_PAYMENT)) {
							BTBillpayLandlineAct.handleResponse(jsonobject,
									NetworkActual.METHOD_BT_LANDLINE_PAYMENT);
						} else if (method
								.equalsIgnoreCase(NetworkActual.METHOD_TASHICELL_POSTPAID_PAYMENT)) {
							TashiCellPostpaidAct.handleResponse(jsonobject,
									NetworkActual.METHOD_TASHICELL_POSTPAID_PAYMENT);
						} else if (method
								.equalsIgnoreCase(NetworkActual.METHOD_TASHICELL_LEASEDLINE_PAYMENT)) {
							TashiCellLeasedLine.handleResponse(jsonobject,
									NetworkActual.METHOD_TASHICELL_LEASEDLINE_PAYMENT);
						} else if (method
								.equalsIgnoreCase(NetworkActual.METHOD_BT_POSTPAID_PAYMENT)) {
							BTBillPayPostpaidAct.handleResponse(jsonobject,
									NetworkActual.METHOD_BT_POSTPAID_PAYMENT);
						} else if (method
								.equalsIgnoreCase(NetworkActual.METHOD_BT_BROADBAND_POSTPAID)) {
							BTBillPayBroadband.handleResponse(jsonobject,
									NetworkActual.METHOD_BT_BROADBAND_POSTPAID);
						} else if (method
								.equalsIgnoreCase(NetworkActual.METHOD_GET_CARD_DETAILS)) {
							CardControlHomeAct.handleResponse(jsonobject,
									NetworkActual.METHOD_GET_CARD_DETAILS);
						} else if (method
								.equalsIgnoreCase(NetworkActual.METHOD_UNBLOCK_CARD)
								|| method.equalsIgnoreCase(NetworkActual.METHOD_BLOCK_CARD)
								|| method.equalsIgnoreCase(NetworkActual.METHOD_SET_ATM_STATUS)) {
							CardControlHomeAct.handleResponse(jsonobject,
									method);
						} else if (method
								.equalsIgnoreCase(NetworkActual.METHOD_CHANGE_MPIN)) {
							ChangeMpinActivity.handleResponse(jsonobject,
									NetworkActual.METHOD_CHANGE_MPIN);
						} else if (method
								.equalsIgnoreCase(NetworkActual.METHOD_GET_ATM_AND_BRANCH_LOCATIONS)) {
							// Location data goes to the locator screen and also to the ATM card
							// and chequebook request screens.
							ATMLocatorAct.handleResponse(jsonobject,
									NetworkActual.METHOD_GET_ATM_AND_BRANCH_LOCATIONS);

							RequestATMCardAct.handleResponse(jsonobject,
									NetworkActual.METHOD_GET_ATM_AND_BRANCH_LOCATIONS);

							RequestNewChequebookAct
									.handleResponse(
											jsonobject,
											NetworkActual.METHOD_GET_ATM_AND_BRANCH_LOCATIONS);
						} else if (method
								.equalsIgnoreCase(NetworkActual.METHOD_STOP_CHEQUE_PAYMENT_REQUEST)) {
							RequestStopChequeAct
									.handleResponse(
											jsonobject,
											NetworkActual.METHOD_STOP_CHEQUE_PAYMENT_REQUEST);

						} else if (method
								.equalsIgnoreCase(NetworkActual.METHOD_CHEQUE_BOOK_BLOCK_LIST_REQUEST)) {
							RequestBlockChequeBookAct
									.handleResponse(
											jsonobject,
											NetworkActual.METHOD_CHEQUE_BOOK_BLOCK_LIST_REQUEST);

						} else if (method
								.equalsIgnoreCase(NetworkActual.METHOD_CHEQUE_BOOK_BLOCK_REQUEST)) {
							RequestBlockChequeBookAct
									.handleResponse(
											jsonobject,
											NetworkActual.METHOD_CHEQUE_BOOK_BLOCK_REQUEST);

						} else if (method
								.equalsIgnoreCase(NetworkActual.METHOD_SIGN_UP)) {
							SignUpActivity.handleResponse(jsonobject,
									NetworkActual.METHOD_SIGN_UP);

						} else if (method
								.equalsIgnoreCase(NetworkActual.METHOD_GET_BENEFICIARY_DETAILS)) {
							FragPayeeAddNew.handleResponse(jsonobject,
									NetworkActual.METHOD_GET_BENEFICIARY_DETAILS);
						} else if (method
								.equalsIgnoreCase(NetworkActual.METHOD_CHANGE_PASSWORD)) {
							// Master.reAskForFingerPrint runs before the screen handler when the
							// password changes. The forgot-password branch below does the same.
							Master.reAskForFingerPrint();
							ChangePasswordActivity
									.handleResponse(jsonobject,
											NetworkActual.METHOD_CHANGE_PASSWORD);
						} else if (method
								.equalsIgnoreCase(NetworkActual.METHOD_SIGN_IN)) {
							SignInActivity.handleResponse(jsonobject,
									NetworkActual.METHOD_SIGN_IN);
						} else if (method
								.equalsIgnoreCase(NetworkActual.METHOD_REQUEST_USER_ID)) {
							RequestUserIdActivity.handleResponse(jsonobject,
									NetworkActual.METHOD_REQUEST_USER_ID);
						}
						else if (method
								.equalsIgnoreCase(NetworkActual.METHOD_GET_ALL_REGISTERED_ACCOUNTS)) {
							SignInActivity
									.handleResponse(jsonobject,
											NetworkActual.METHOD_GET_ALL_REGISTERED_ACCOUNTS);

						}

						else if (method
								.equalsIgnoreCase(NetworkActual.METHOD_CREATE_PASSWORD)) {
							SetPasswordActivity.handleResponse(jsonobject,
									NetworkActual.METHOD_CREATE_PASSWORD);

						} else if (method
								.equalsIgnoreCase(NetworkActual.METHOD_BALANCE_ENQUIRY)) {
							DashboardActivity.handleResponse(jsonobject,
									NetworkActual.METHOD_BALANCE_ENQUIRY);
							// A balance reply goes to the dashboard, to the account picker
							// adapter, which takes no method name, and to the cardless ATM screen.
							SelectAccountAdapter.handleResponse(jsonobject);
							CardLessATMAct.handleResponse(jsonobject,
									NetworkActual.METHOD_BALANCE_ENQUIRY);

						} else if (method
								.equalsIgnoreCase(NetworkActual.METHOD_UPDATE_ACCOUNT)) {
							DashboardActivity.handleResponse(jsonobject,
									NetworkActual.METHOD_UPDATE_ACCOUNT);

						} else if (method
								.equalsIgnoreCase(NetworkActual.METHOD_MINI_STMT)) {
							MiniStmtActivity.handleResponse(jsonobject);
						} else if (method
								.equalsIgnoreCase(NetworkActual.METHOD_GET_KEYS)) {
							/** Splash screen class method **/
							SplashScreen.handleResponse(jsonobject,
									NetworkActual.METHOD_GET_KEYS);
							LoginActivity.handleResponse(jsonobject,
									NetworkActual.METHOD_GET_KEYS);
						} else if (method
								.equalsIgnoreCase(NetworkActual.METHOD_CHECK_FOR_UPDATE)) {
							// The update check parses the raw text again into jsonobject. A
							// JSONException here shows its own message in an error dialog instead
							// of reaching the generic catch.
							try {
								String encryptedJsonString = response;
								jsonobject = new JSONObject(encryptedJsonString);
								LoginActivity.handleResponse(jsonobject,
										NetworkActual.METHOD_CHECK_FOR_UPDATE);
								LandingActivity
										.handleResponse(jsonobject,
												NetworkActual.METHOD_CHECK_FOR_UPDATE);
							} catch (JSONException e) {
								showErrorDialog(e.toString());
							}


						}

						else if (method
								.equalsIgnoreCase(NetworkActual.METHOD_VERIFY_OTP)) {
							// OTP verification goes to every screen that can start one, each
							// called in turn with the same object.
							SignUpActivity.handleResponse(jsonobject,
									NetworkActual.METHOD_VERIFY_OTP);
							SignInActivity.handleResponse(jsonobject,
									NetworkActual.METHOD_VERIFY_OTP);

							LoginActivity.handleResponse(jsonobject,
									NetworkActual.METHOD_VERIFY_OTP);
							OTPActivity.handleResponse(jsonobject,
									NetworkActual.METHOD_VERIFY_OTP);

							OTPActivity_SignIn_SignUp.handleResponse(
									jsonobject, NetworkActual.METHOD_VERIFY_OTP);
						}

						else if (method
								.equalsIgnoreCase(NetworkActual.METHOD_FORGOT_PASSWORD)) {
							Master.reAskForFingerPrint();
							RequestAdditionalInputAct
									.handleResponse(jsonobject,
											NetworkActual.METHOD_FORGOT_PASSWORD);
						} else if (method
								.equalsIgnoreCase(NetworkActual.METHOD_VERIFY_RESET_TPIN)) {
							RequestAdditionalInputAct
									.handleResponse(jsonobject,
											NetworkActual.METHOD_VERIFY_RESET_TPIN);
						} else if (method
								.equalsIgnoreCase(NetworkActual.METHOD_RESET_TPIN)) {
							// A TPIN reset reply goes to both OTP screens, in this order.
							OTPActivity.handleResponse(jsonobject,
									NetworkActual.METHOD_RESET_TPIN);
							OTPActivity_SignIn_SignUp.handleResponse(
									jsonobject, NetworkActual.METHOD_RESET_TPIN);
						} else if (method
								.equalsIgnoreCase(NetworkActual.METHOD_ADD_BENEFICIARY)) {
							FragPayeeAddNew.handleResponse(jsonobject,
									NetworkActual.METHOD_ADD_BENEFICIARY);
						} else if (method
								.equalsIgnoreCase(NetworkActual.METHOD_GET_BENEFICIARY)) {
							FragPayeeList.handleResponse(jsonobject,
									NetworkActual.METHOD_GET_BENEFICIARY);
							FundTransferActivity.handleResponse(jsonobject,
									NetworkActual.METHOD_GET_BENEFICIARY);
						} else if (method
								.equalsIgnoreCase(NetworkActual.METHOD_FUND_GET_BANK_DETAILS)) {
							// Bank details are shared by the fund-transfer, payee and
							// standing-instruction screens. All five are called, whichever one
							// made the request.
							FundTransferActivity
									.handleResponse(
											jsonobject,
											NetworkActual.METHOD_FUND_GET_BANK_DETAILS);
							FragPayeeAddNew.handleResponse(jsonobject,
									NetworkActual.METHOD_FUND_GET_BANK_DETAILS);
							OtherPayeeFundTransActivity
									.handleResponse(
											jsonobject,
											NetworkActual.METHOD_FUND_GET_BANK_DETAILS);
							PayeeOtherBankFundTransferactivity
									.handleResponse(
											jsonobject,
											NetworkActual.METHOD_FUND_GET_BANK_DETAILS);
							StandingInstructionsActivity
									.handleResponse(
											jsonobject,
											NetworkActual.METHOD_FUND_GET_BANK_DETAILS);
						} else if (method
								.equalsIgnoreCase(NetworkActual.METHOD_GET_SCHEDULED_PAYMENTS)) {
							ScheduledPaymentsListActivity
									.handleResponse(jsonobject,
											NetworkActual.METHOD_GET_SCHEDULED_PAYMENTS);
						}

						else if (method
								.equalsIgnoreCase(NetworkActual.METHOD_SELF_NQRC_GENERATION)) {

							MyQRCodeActivity.handleResponse(jsonobject,
									NetworkActual.METHOD_SELF_NQRC_GENERATION);

						}

						else if (method
								.equalsIgnoreCase(NetworkActual.METHOD_BHIM_QR_Generation)) {

							BhimQRCodeActivity.handleResponse(jsonobject,
									NetworkActual.METHOD_BHIM_QR_Generation);

						}

						else if (method
								.equalsIgnoreCase(NetworkActual.METHOD_LOAN_CALCULATOR)) {

							FragEMICalculator.handleResponse(jsonobject,
									NetworkActual.METHOD_LOAN_CALCULATOR);

						}

						else if (method
								.equalsIgnoreCase(NetworkActual.METHOD_CALCULATOR_FD)) {

							FixedDepositFragment.handleResponse(jsonobject,
									NetworkActual.METHOD_CALCULATOR_FD);

						}

						else if (method
								.equalsIgnoreCase(NetworkActual.METHOD_CALCULATOR_RD)) {

							FragRecurringDeposit.handleResponse(jsonobject,
									NetworkActual.METHOD_CALCULATOR_RD);

						}

						else if (method
								.equalsIgnoreCase(NetworkActual.METHOD_DELETE_BENEFICIARY)) {
							FragPayeeList.handleResponse(jsonobject,
									NetworkActual.METHOD_DELETE_BENEFICIARY);
						}

						else if (method
								.equalsIgnoreCase(NetworkActual.METHOD_GET_BT_POSTPAID_OUTSTANDING_AMT)) {
							BTBillPayPostpaidAct
									.handleResponse(jsonobject,
											NetworkActual.METHOD_GET_BT_POSTPAID_OUTSTANDING_AMT);
						} else if (method
								.equalsIgnoreCase(NetworkActual.METHOD_GET_BT_POSTPAID_OUTSTANDING_AMT)) {
							BTBillPayBroadband
									.handleResponse(jsonobject,
											NetworkActual.METHOD_GET_BT_POSTPAID_OUTSTANDING_AMT);
						} else if (method
								.equalsIgnoreCase(NetworkActual.METHOD_GET_BTBROADBANDPREPAIDPLAN)) {
							// Broadband plans, prepaid payment and outstanding amounts all reach
							// BTBillPayBroadband, which tells them apart only by the method name
							// passed in.
							BTBillPayBroadband
									.handleResponse(jsonobject,
											NetworkActual.METHOD_GET_BTBROADBANDPREPAIDPLAN);
						} else if (method
								.equalsIgnoreCase(NetworkActual.METHOD_BT_BROADBAND_PREPAID_PLANS)) {
							BTBillPayBroadband
									.handleResponse(jsonobject,
											NetworkActual.METHOD_BT_BROADBAND_PREPAID_PLANS);
						} else if (method
								.equalsIgnoreCase(NetworkActual.METHOD_BT_BROADBAND_POSTPAID_OUTSTANDING_AMT)) {
							BTBillPayBroadband
									.handleResponse(jsonobject,
											NetworkActual.METHOD_BT_BROADBAND_POSTPAID_OUTSTANDING_AMT);
						} else if (method
								.equalsIgnoreCase(NetworkActual.METHOD_GET_BT_LANDLINE_OUTSTANDING_AMOUNT)) {
							BTBillpayLandlineAct
									.handleResponse(jsonobject,
											NetworkActual.METHOD_GET_BT_LANDLINE_OUTSTANDING_AMOUNT);
						} else if (method
								.equalsIgnoreCase(NetworkActual.METHOD_GET_BT_LEASELINE_OUTSTANDING_AMT)) {
							BTBillpayLeasedLineAct
									.handleResponse(jsonobject,
											NetworkActual.METHOD_GET_BT_LEASELINE_OUTSTANDING_AMT);
						} else if (method
								.equalsIgnoreCase(NetworkActual.METHOD_BT_BROADBAND_PREPAID)) {
							BTBillPayBroadband
									.handleResponse(jsonobject,
											NetworkActual.METHOD_BT_BROADBAND_PREPAID);
						} else if (method
								.equalsIgnoreCase(NetworkActual.METHOD_TASHICELL_POSTPAID_OUTSTANDING_AMT)) {
							TashiCellPostpaidAct
									.handleResponse(jsonobject,
											NetworkActual.METHOD_TASHICELL_POSTPAID_OUTSTANDING_AMT);
						} else if (method
								.equalsIgnoreCase(NetworkActual.METHOD_TASHICELL_LEASEDLINE_OUTSTANDING_AMT)) {
							TashiCellLeasedLine
									.handleResponse(jsonobject,
											NetworkActual.METHOD_TASHICELL_LEASEDLINE_OUTSTANDING_AMT);
						}

						else if (method
								.equalsIgnoreCase(NetworkActual.METHOD_GET_ADDITIONAL_INFO)) {
							// Additional-info replies go to the sign-up, intermediate sign-up and
							// additional-input screens, in that order.
							SignUpActivity.handleResponse(jsonobject,
									NetworkActual.METHOD_GET_ADDITIONAL_INFO);

							SignUpIntermediate
									.handleResponse(jsonobject,
											NetworkActual.METHOD_GET_ADDITIONAL_INFO);
							RequestAdditionalInputAct
									.handleResponse(jsonobject,
											NetworkActual.METHOD_GET_ADDITIONAL_INFO);
						}

						else if (method
								.equalsIgnoreCase(NetworkActual.METHOD_ADD_NEW_ACCOUNT)) {
							// Adding an account updates both the account list and the add-account
							// screen.
							AccountsListAct.handleResponse(jsonobject,
									NetworkActual.METHOD_ADD_NEW_ACCOUNT);
							AddNewAccountAct.handleResponse(jsonobject,
									NetworkActual.METHOD_ADD_NEW_ACCOUNT);
						}

						else if (method
								.equalsIgnoreCase(NetworkActual.METHOD_DELETE_ACCOUNT)) {
							AccountsListAct.handleResponse(jsonobject,
									NetworkActual.METHOD_DELETE_ACCOUNT);
						} else if (method
								.equalsIgnoreCase(NetworkActual.METHOD_GET_ACC_DETAILS)) {
							AccountsListAct.handleResponse(jsonobject,
									NetworkActual.METHOD_GET_ACC_DETAILS);
							AddNewAccountAct.handleResponse(jsonobject,
									NetworkActual.METHOD_GET_ACC_DETAILS);
						} else if (method
								.equalsIgnoreCase(NetworkActual.METHOD_CHECK_CUSTOMER_DETAILS)) {
							// The same-bank customer check feeds every screen that can enter a
							// same-bank account: five handlers, in this order.
							WithinFundTransADHOCActivity
									.handleResponse(jsonobject,
											NetworkActual.METHOD_CHECK_CUSTOMER_DETAILS);
							PayeeWithinBankFundTransferActivity
									.handleResponse(jsonobject,
											NetworkActual.METHOD_CHECK_CUSTOMER_DETAILS);
							OtherPayeeFundTransActivity
									.handleResponse(jsonobject,
											NetworkActual.METHOD_CHECK_CUSTOMER_DETAILS);
							FragStanding2
									.handleResponse(jsonobject,
											NetworkActual.METHOD_CHECK_CUSTOMER_DETAILS);
							FragPayeeAddNew.handleResponse(jsonobject,
									NetworkActual.METHOD_CHECK_CUSTOMER_DETAILS);
						}

						else if (method
								.equalsIgnoreCase(NetworkActual.METHOD_VISHAL_CHECK_OTHER_BANK_CUSTOMER_DETAILS)) {
							OtherPayeeFundTransActivity
									.handleResponse(
											jsonobject,
											NetworkActual.METHOD_VISHAL_CHECK_OTHER_BANK_CUSTOMER_DETAILS);
							FragPayeeAddNew
									.handleResponse(
											jsonobject,
											NetworkActual.METHOD_VISHAL_CHECK_OTHER_BANK_CUSTOMER_DETAILS);
						} 
						
						
						else if (method
								.equalsIgnoreCase(NetworkActual.METHOD_QR_CHECK_OTHER_BANK_CUSTOMER_DETAILS)) {
							// To the screen that scanned the code: a payee transfer screen or Scan & Pay.
							if (activity instanceof PayeeWithinBankFundTransferActivity) {
								PayeeWithinBankFundTransferActivity.handleResponse(jsonobject, method);
							} else if (activity instanceof PayeeOtherBankFundTransferactivity) {
								PayeeOtherBankFundTransferactivity.handleResponse(jsonobject, method);
							} else {
							// Any other sender, including a null activity, falls to Scan & Pay
							// under the QR check method name.
							BhutanQRCodeActivity
									.handleResponse(
											jsonobject,
											NetworkActual.METHOD_QR_CHECK_OTHER_BANK_CUSTOMER_DETAILS);
							}
						}

						else if (method
								.equalsIgnoreCase(NetworkActual.METHOD_GET_PURPOSE)) {
							FragStanding2.handleResponse(jsonobject,
									NetworkActual.METHOD_GET_PURPOSE);
							// The purpose list goes to both standing-instruction fragments.
							FragStandingInstru.handleResponse(jsonobject,
									NetworkActual.METHOD_GET_PURPOSE);
						}

						else if (method
								.equalsIgnoreCase(NetworkActual.METHOD_UPDTE_ACCOUNT_DETAILS)) {
							DashboardActivity
									.handleResponse(jsonobject,
											NetworkActual.METHOD_UPDTE_ACCOUNT_DETAILS);
						}


					} catch (Exception e) {
						// The message comes from Master.fetchString with the msg_error resource.
						// Because this catch wraps the whole dispatch, an exception partway
						// through a multi-screen branch skips the remaining calls in that branch.
						e.printStackTrace();
						showAlertdialogwithoutok(Master.fetchString(R.string.msg_error));
					}
				} else {
					// For failure codes, the other-bank and same-bank customer checks still reach
					// one screen each. The alert below is shown for them as well.
					if (method
							.equalsIgnoreCase(NetworkActual.METHOD_VISHAL_CHECK_OTHER_BANK_CUSTOMER_DETAILS)){
						FragPayeeAddNew
								.handleResponse(
										jsonobject,
										NetworkActual.METHOD_VISHAL_CHECK_OTHER_BANK_CUSTOMER_DETAILS);
					}
					if (method
							.equalsIgnoreCase(NetworkActual.METHOD_CHECK_CUSTOMER_DETAILS)){
						WithinFundTransADHOCActivity
								.handleResponse(jsonobject,
										NetworkActual.METHOD_CHECK_CUSTOMER_DETAILS);
					}

					// Push-notification failures are only logged, OTP verification failures show
					// nothing here, and every other method gets an alert.
					if (method
							.equalsIgnoreCase(NetworkActual.METHOD_PUSHNOTIFICATION)) {
						Log.d("METHOD_PUSHNOTIFICATION",
								"METHOD_PUSHNOTIFICATION2" + NetworkActual.METHOD_PUSHNOTIFICATION +  ": "+ jsonobject.toString());
					} else if (!method.equalsIgnoreCase(NetworkActual.METHOD_VERIFY_OTP)) {
						// A description equal to the literal text "null" is replaced with a fixed
						// message.
						if (responseDesc.equals("null")) {

							showAlertdialogok(
									"Invalid response from server",
									new OnOkClickListener() {

										@Override
										public void onOkClicked() {
											// On OK, the confirmation and MPIN screens are closed
											// and the progress dialogs and keyboard are dismissed.
											// Here responseDesc is "null", so MPINActivity.close
											// receives that text.
											FundTransConfirmationAct.close();
											if (!responseDesc.isEmpty())
												MPINActivity.close(responseDesc);
											hideProgressDialog();
											dismissKeyBoard();
											hideProgressDialogSeparate();
										}
									});
						} else {
							showAlertdialogok(responseDesc,
									new OnOkClickListener() {

										@Override
										public void onOkClicked() {
											// MPINActivity.close is skipped only when the
											// description is empty. Otherwise the server text is
											// passed on.
											FundTransConfirmationAct.close();
											if (!responseDesc.isEmpty())
												MPINActivity.close(responseDesc);
											hideProgressDialog();
											dismissKeyBoard();
											hideProgressDialogSeparate();
										}
									});
						}
					}
				}
			}
		}
	}

	/**
	 * Reads the TXNAMT field of the reply as a string. For example, {"TXNAMT":"250.00"} gives
	 * "250.00", while {} makes getString throw, and the catch returns "" instead.
	 */
	private static String getAmountFromFundTransResponse(JSONObject paramResponseData,
			String paramResponse) {

		String transAmount;
		try {
			 transAmount = paramResponseData
					.getString("TXNAMT");
		} catch (Exception e) {
			e.printStackTrace();
			transAmount = "";
		}
		return transAmount;

	}

}
