/*
 * Runs a fund-transfer form whose state is kept in static fields. Static methods called from other
 * screens and network callbacks (setBankDetails, setFromAccountList, foundBenef, setQRData,
 * handleResponse) can therefore update the views of the current instance. onCreate binds every
 * view and must run before those methods, because they dereference the static views and the
 * activity reference. The payee comes from one of three sources, chosen by paymentMethod: a stored
 * beneficiary, a scanned merchant QR code, or a picked contact whose mobile number is turned into
 * an account by a network lookup. validate checks the form and either starts that lookup or calls
 * performTransaction2, which bundles the details for the payment confirmation screen.
 */
package com.quavavia.drukpay.UI.Activities.Home.FundTransfer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.journeyapps.barcodescanner.CaptureActivity;
import com.quavavia.drukpay.Network.APICall;
import com.quavavia.drukpay.Network.NetworkActual;
import com.quavavia.drukpay.Network.Utility;
import com.quavavia.drukpay.R;
import com.quavavia.drukpay.UI.Activities.Home.Accounts.AccountObject;
import com.quavavia.drukpay.UI.Activities.Home.MyPayee.MyPayeeActivity;
import com.quavavia.drukpay.UI.Activities.Home.MyPayee.ObjectBeneficiary;
import com.quavavia.drukpay.UI.Activities.Home.QRCode.BhutanQRCode_ScanActivity;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.BaseActivity;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.Master;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class PayeeWithinBankFundTransferActivity extends BaseActivity{
	/**
	 * Every view and form value below is static, so it is shared across instances and keeps its
	 * value after the activity is destroyed until another onCreate or setter overwrites it.
	 */
	static View iv_pick_contact;
	private boolean isReplacingText = false;
	/**
	 * Request codes for the camera scan and the gallery pick. handleForQR compares them with
	 * scanningFor to decide how to read the returned Intent.
	 */
	private int SCAN_AND_PICK = 2, SCAN_FROM_GALLERY = 3;
	/**
	 * Values for transactionType. foundBenef, setQRData and validate compare against them
	 * case-insensitively.
	 */
	public static final String TYPE_INTRA = "intra", TYPE_OUTWARD = "outward";
	static View form;
	static String transactionType = "";
	static TextView tv_av_no;
	static String transAmount;
	static EditText et_nick, et_nick2, ac_no, ac_no2;
	static EditText amount;
	static EditText ac_no_confirm;
	static EditText tv_remark;
	static String remark;
	static String nickName;
	static String benefAcNo;
	static View view_nickname, view_nickname2, view_date_range, manage_benef;
	static View view_select_bank;
	static Spinner spinner, spinner_benef_bank, spinner_from_account;

	static String payerAccountNo;
	static String fromAccountNo, fromDate, toDate;
	static RelativeLayout acc_no_hide;
	static ArrayList<BankDetailObject> bankDetailsList = new ArrayList<>();
	/**
	 * Maximum length for the account number fields. onCreate resets it to 12, and the bank spinner
	 * listener replaces it with the selected bank's digit length.
	 */
	static int accountNoDigitLen = 20;
	static ArrayList<AccountObject> myAccountsList = new ArrayList<>();
	TextView title;
	/**
	 * Points at the most recently created instance. It is nulled by clearActivity(), and
	 * handleResponse ignores results while it is null.
	 */
	static Activity activity;
	static String QrString;
	static String QRValue;
	static String MerchantName;
	static String MerchantID;
	static String MerchantCity;
	static String CustomerName;
	/**
	 * One of "benef", "qr" or "mobile". It decides which checks validate runs and which method
	 * name performTransaction2 sends.
	 */
	static String paymentMethod = "benef";
	/**
	 * Position chosen in spinner_from_account, including the placeholder at position 0. A value of
	 * -1 means no selection event has arrived yet.
	 */
	static int selectedFromAccount = -1;
	/**
	 * Copy of selectedFromAccount taken before opening the beneficiary chooser, so
	 * onActivityResult can put the same account back in the spinner afterwards.
	 */
	static int finalselectedFromAccount = -1;
	/**
	 * Starts as "0". It is overwritten by the bank spinner, by characters 6 and 7 of a scanned
	 * merchant ID, or by validate, and is then sent with lookups and transfers.
	 */
	static String bankCode = "0", bankName;
	static String AcquireCode;
	static View submit, rb_qr, rb_mobile, rb_payee;
	static boolean showDialog = true;


	/**
	 * Drops the shared activity reference so that handleResponse stops acting on late results.
	 */
	public static void clearActivity() {
		activity = null;
	}

	@Override
	protected void onDestroy() {
		// Only clears the reference if it still points at this instance, so a newer instance
		// created in the meantime stays registered.
		if (activity == this) clearActivity();
		super.onDestroy();
	}


	/**
	 * The try block absorbs the NullPointerException thrown when no instance has bound these
	 * static views yet, and in that case no field is cleared.
	 */
	public static void clearTexts() {
		try {
			ac_no.setText("");
			ac_no_confirm.setText("");
			amount.setText("");
			tv_remark.setText("");
			et_nick.setText("");
			et_nick2.setText("");
			ac_no2.setText("");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * The stored list and the spinner entries are built from the same input in the same order, so
	 * a spinner position can index bankDetailsList directly.
	 */
	public static void setBankDetails(ArrayList<BankDetailObject> _bankDetailsList) {
		bankDetailsList.clear();
		bankDetailsList.addAll(_bankDetailsList);

		ArrayList<String> arrayList = new ArrayList<>();
		for (BankDetailObject bankDetails : _bankDetailsList)
			arrayList.add(bankDetails.getBANKNAME());
		Master.setupSpinnerWithData(activity, spinner_benef_bank, arrayList);

		spinner_benef_bank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is treated as "no bank chosen": the digit length falls back to 12 and
				// bankCode keeps its previous value.
				if (position > 0) {
					accountNoDigitLen = bankDetailsList.get(position).getAccountNoDigitLen();
					bankCode = bankDetailsList.get(position).getBANKCODE();
				} else
					accountNoDigitLen = 12;

				// Both the account field and its confirmation field get the same limit, so the two
				// entries can match. For example, a bank with a digit length of 10 caps both
				// fields at 10 characters.
				Master.setMaxLength(ac_no, accountNoDigitLen, true);
				Master.setMaxLength(ac_no_confirm, accountNoDigitLen, true);
				// In QR mode a bank change invalidates the merchant shown, so the masked ID and
				// the merchant name are cleared.
				if (paymentMethod.equalsIgnoreCase("qr")) {
					ac_no2.setText("");
					et_nick2.setText("");
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}


	/**
	 * If found beneficiary then pass data to page
	 * AfterValidation
	 *
	 * @param _benef obj
	 */
	public static void foundBenef(final ObjectBeneficiary _benef) {
		// A null result, or a transactionType other than intra or outward, leaves the form
		// unchanged. Intra accepts only beneficiaries whose bank code is "1030", and outward
		// accepts only those whose code is not "1030".
		if (_benef != null) {
			if (transactionType.equalsIgnoreCase(TYPE_INTRA)) {
				if (!_benef.getBankCode().equalsIgnoreCase("1030"))
					showAlertdialogwithoutok("Choose beneficiary of same bank");
				else {
					setupData(_benef);
				}
			} else if (transactionType.equalsIgnoreCase(TYPE_OUTWARD)) {
				if (_benef.getBankCode().equalsIgnoreCase("1030"))
					showAlertdialogwithoutok("Choose beneficiary of different bank");
				else {
					setupData(_benef);
				}
			}
		}
	}

	static boolean nameResponse = false;

	/**
	 * Selects the beneficiary's bank in the spinner, then fills the name and account fields and
	 * labels the number as a mobile number or an account number according to the account type.
	 */
	private static void setupData(final ObjectBeneficiary objectBeneficiary) {
		int j = 0;
		try {
			// The loop does not stop at the first match, so the last matching entry wins. If
			// nothing matches, j stays 0, which is the placeholder position.
			for (int i = 0; i < bankDetailsList.size(); i++) {
				BankDetailObject beans = bankDetailsList.get(i);
				String ss = objectBeneficiary.getBankCode();
				if (ss.equalsIgnoreCase(beans.getBANKCODE()))
					j = i;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		spinner_benef_bank.setSelection(j);
		// The fields are filled 100 ms later. The bank spinner's listener clears ac_no2 and
		// et_nick2 in QR mode, and filling them before that listener runs could leave them blank.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {

				et_nick.setText(objectBeneficiary.getName());
				et_nick2.setText(objectBeneficiary.getName());
				tv_merchant_name.setText("Payee Name");
				view_nickname2.setVisibility(View.VISIBLE);
				view_nickname.setVisibility(View.GONE);
				ac_no.setText(objectBeneficiary.getAcNo());
				ac_no2.setText(objectBeneficiary.getAcNo());
				// isMobile is later sent as the IsMobileFT flag by performTransaction2, so the
				// account type of the beneficiary decides that flag.
				if (objectBeneficiary.getAccountType().equalsIgnoreCase("MOB")) {
					isMobile = true;
					tv_av_no.setText("Mobile Number");
					tv_av_no.setHint("Enter Mobile Number");
				} else {
					isMobile = false;
					tv_av_no.setText("Account Number");
					tv_av_no.setHint("Enter Account Number");
				}
			}


		}, 100);


	}

	static TextView tv_merchant_name;

	/**
	 * GET QR STRING AND SET DATA
	 *
	 * @param s
	 */
	public static void setQRData(String s) {
		// Parses the scanned text as fields of a two-digit tag, a two-digit length and a value of
		// that length, in a fixed order. The parse stores the merchant ID, name, city and an
		// optional mobile number, then checks the merchant with the server and updates the form.
		try {

			QrString = s;
			QRValue = QrString;
			int index = 0;
			String a[] = new String[2000];

			// The fixed skip of 12 characters assumes that exact layout. Any other layout shifts
			// every later field.
			QRValue = QRValue.substring(12);//remove first-Compulsory Data Object

			// For example, after the skip the text "2612ABCDEFGH1234..." yields tag "26" and
			// length "12", and the next 12 characters become MerchantID.
			String tag = QRValue.substring(0, 2);//Payment system Merchant Account Information  ID-26
			a[index + 0] = a[index + 0] + tag;
			QRValue = QRValue.substring(tag.length());
			String lenStr = QRValue.substring(0, 2);
			a[index + 1] = a[index + 1] + lenStr;
			QRValue = QRValue.substring(lenStr.length());
			int len = Integer.parseInt(lenStr);
			MerchantID = QRValue.substring(0, len);//Globally Unique Identifier  ID- 00
			QRValue = QRValue.substring(len);

			// Each field skipped here occupies 4 plus its declared length in characters. For
			// example, "52044111" is tag 52 with length 04, so 8 characters are removed. Text that
			// never reaches a field starting with "59" ends in a StringIndexOutOfBoundsException,
			// which the catch block handles.
			while (!QRValue.startsWith("59")) {//remove the fields before the merchant name: 52 to 58, an amount among them
				QRValue = QRValue.substring(4 + Integer.parseInt(QRValue.substring(2, 4)));
			}
			tag = QRValue.substring(0, 2);// Merchant Name ID- 59
			a[index + 2] = a[index + 2] + tag;
			QRValue = QRValue.substring(tag.length());
			lenStr = QRValue.substring(0, 2);
			a[index + 3] = a[index + 3] + lenStr;
			QRValue = QRValue.substring(lenStr.length());
			len = Integer.parseInt(lenStr);
			MerchantName = QRValue.substring(0, len);
			QRValue = QRValue.substring(len);

			// The city is taken from whatever field directly follows the merchant name; its tag is
			// read but not checked.
			tag = QRValue.substring(0, 2);//City(Location) ID -60
			a[index + 4] = a[index + 4] + tag;
			QRValue = QRValue.substring(tag.length());
			lenStr = QRValue.substring(0, 2);
			a[index + 5] = a[index + 5] + lenStr;
			QRValue = QRValue.substring(lenStr.length());
			len = Integer.parseInt(lenStr);
			MerchantCity = QRValue.substring(0, len);
			QRValue = QRValue.substring(len);


			tag = QRValue.substring(0, 2);//Additnl Data
			// Additional data is only parsed when its tag is "62". Otherwise merchantMobileNo
			// stays null for this scan.
			merchantMobileNo = null;
			if (tag.equalsIgnoreCase("62")) {
				a[index + 6] = a[index + 6] + tag;
				QRValue = QRValue.substring(tag.length());
				lenStr = QRValue.substring(0, 2);//Additnl Data Length
				a[index + 7] = a[index + 7] + lenStr;
				QRValue = QRValue.substring(lenStr.length());
				len = Integer.parseInt(lenStr);
				QRValue.substring(0, len); // fails if the additional data is shorter than its declared length
				String subTag = QRValue.substring(0, 2);
				// When the first sub-field has tag "02", it is taken as the mobile number, and it
				// is only accepted with a declared length of "08". Any other length shows "Invalid
				// data" and parsing continues.
				if (subTag.equalsIgnoreCase("02")) {
					a[index + 8] = a[index + 8] + subTag;
					QRValue = QRValue.substring(subTag.length());
					String subLen = QRValue.substring(0, 2);
					a[index + 9] = a[index + 9] + subLen;
					QRValue = QRValue.substring(subLen.length());
					if ((subTag.equalsIgnoreCase("02")) && (subLen.equalsIgnoreCase("08"))) {
						len = Integer.parseInt(subLen);
						String mobileNo = QRValue.substring(0, len);
						QRValue = QRValue.substring(len);
						merchantMobileNo = mobileNo;
						Log.d("Marchant Mobile No", merchantMobileNo);

					} else {
						showAlertdialogwithoutok("Invalid data");
					}
				} else {
					// skip the first sub-field, the mobile number follows it
					a[index + 8] = a[index + 8] + subTag;
					QRValue = QRValue.substring(subTag.length());
					String subLen = QRValue.substring(0, 2);
					a[index + 9] = a[index + 9] + subLen;
					QRValue = QRValue.substring(subLen.length());
					len = Integer.parseInt(subLen);
					QRValue = QRValue.substring(len);
					String mobileTag = QRValue.substring(0, 2);
					a[index + 10] = a[index + 10] + mobileTag;
					QRValue = QRValue.substring(mobileTag.length());
					String mobileLen = QRValue.substring(0, 2);
					a[index + 11] = a[index + 11] + mobileLen;
					QRValue = QRValue.substring(mobileLen.length());
					len = Integer.parseInt(mobileLen);
					String mobileNo = QRValue.substring(0, len);
					QRValue = QRValue.substring(len);

					// In this branch the second sub-field is stored only if it also has tag "02"
					// and length "08". Otherwise merchantMobileNo stays null with no alert.
					if ((mobileTag.equalsIgnoreCase("02")) && (mobileLen.equalsIgnoreCase("08"))) {
						merchantMobileNo = mobileNo;
					}
				}
			}
			// The bank code is the two characters at indexes 6 and 7 of the merchant ID. For
			// "ABCDEF03XYZ" that gives "03". A merchant ID shorter than 8 characters throws, and
			// the catch block handles it.
			bankCode = MerchantID.substring(6, 8);
			// The verification call is posted 100 ms later rather than made inside the parse. Its
			// answer arrives in handleResponse under METHOD_QR_CHECK_OTHER_BANK_CUSTOMER_DETAILS.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					APICall.CheckotherQRVerifyBankCustomerdetails(activity, MerchantID, bankCode);
				}
			}, 100);

			// In outward mode each known two-character code sets bankName, and all but "02" select
			// a fixed spinner position. Those positions only hold if setBankDetails received the
			// banks in that order.
			if (transactionType.equalsIgnoreCase(TYPE_OUTWARD)) {
				view_select_bank.setVisibility(View.VISIBLE);
				if (bankCode.equalsIgnoreCase("00")) {
					bankName = "Bank Of Bhutan Ltd.";
					spinner_benef_bank.setSelection(2);
				} else if (bankCode.equalsIgnoreCase("01")) {
					bankName = "Bhutan National Bank Ltd.";
					spinner_benef_bank.setSelection(1);
				} else if (bankCode.equalsIgnoreCase("02")) {
					bankName = "Druk PNB Bank Ltd.";
				} else if (bankCode.equalsIgnoreCase("03")) {
					bankName = "TBank Ltd.";
					spinner_benef_bank.setSelection(3);
				} else if (bankCode.equalsIgnoreCase("04")) {
					bankName = "Bhutan Development Bank Ltd.";
					spinner_benef_bank.setSelection(4);
				} else if (bankCode.equalsIgnoreCase("05")) {
					bankName = "DK Bank.";
					spinner_benef_bank.setSelection(5);
				}
			} else {
				view_select_bank.setVisibility(View.GONE);
			}

			/**
			 * Reject a QR code of the wrong bank for the transfer type, otherwise fill in the merchant
			 */
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {

					// This runs 500 ms after parsing. Intra mode accepts only bank code "02", and
					// outward mode rejects "02" and resets the bank spinner. In both rejection
					// cases the merchant fields are left unfilled.
					if ((!bankCode.equalsIgnoreCase("02")) && (transactionType.equalsIgnoreCase(TYPE_INTRA))) {
						showAlertdialogwithoutok("This account is not from Druk PNB bank");
						return;
					} else if (bankCode.equalsIgnoreCase("02")) {
						if (transactionType.equalsIgnoreCase(TYPE_OUTWARD)) {
							showAlertdialogwithoutok("This account is from Druk PNB bank");
							spinner_benef_bank.setSelection(0);
							return;
						}
					}

					// The merchant ID is shown masked in a disabled ac_no2. Because the masked
					// text contains '*', validate later replaces it with the full MerchantID.
					String s = Master.getMaskedAccountNUmber(MerchantID);

					ac_no2.setText(s);
					ac_no2.setEnabled(false);
					ac_no.setVisibility(View.GONE);
					ac_no2.setVisibility(View.VISIBLE);
					et_nick.setText(MerchantName);
					view_nickname.setVisibility(View.GONE);
					tv_av_no.setText("Merchant ID");
					ac_no.setHint("Enter Merchant ID");

					tv_merchant_name.setText("Merchant Name");
					view_nickname2.setVisibility(View.VISIBLE);
					et_nick2.setText(MerchantName);
				}
			}, 500);

		} catch (Exception e) {
			showAlertdialogwithoutok("Invalid data, please try again");
		}
	}

	/**
	 * merchantMobileNo is reset at the start of each QR parse and is passed both to the
	 * confirmation screen and to the acknowledgement screen.
	 */
	static String merchantMobileNo, merchantId, merchantName;


	/**
	 * Filter Digits from mobile number
	 *
	 * @param stringToFilter
	 * @return
	 */
	public static String getOnlyDigits(String stringToFilter) {
		// For example, "+975-17 12" becomes "9751712".
		Pattern pattern = Pattern.compile("[^0-9]"); // remove not digit
		Matcher matcher = pattern.matcher(stringToFilter);
		return matcher.replaceAll("");
	}


	/**
	 * Setup mobile number
	 *
	 * @param data
	 */
	public static void setContactData(Intent data) {
		// Reads the number from the first row of the picked contact. A missing row, a missing
		// column or a null Intent ends in the catch block and shows the alert instead.
		try {
			String[] queryFields = new String[]{
					ContactsContract.CommonDataKinds.Phone.NUMBER,
					ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
			};
			Uri uri = data.getData();
			Cursor c = activity.getContentResolver().query(uri, queryFields, null, null, null);
			if (c != null) {
				try {
				c.moveToFirst();
				String mobileNumber = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				mobileNumber = getOnlyDigits(mobileNumber.replaceAll("\\s+", ""));
				String lstDigits = mobileNumber;
				// Keeps the last 8 digits after removing non-digits. For example, "+975 17-12-3456"
				// becomes "17123456", matching the 8-character limit set for mobile entry.
				if (mobileNumber.length() > 8) {
					int lth = mobileNumber.length() - 8;
					lstDigits = mobileNumber.substring(lth);
				}
				ac_no.setText(lstDigits);
				} finally {
					c.close();
				}
			}
		} catch (Exception e) {
			showAlertdialogwithoutok("Unable to load selected contact");
		}
	}

	/**
	 * Sent as the IsMobileFT flag. It is set by setupData from the beneficiary's account type and
	 * reset to false in onCreate.
	 */
	static boolean isMobile = false;


	/**
	 * SetupSpinner List From Acc List
	 *
	 * @param _myAccountsList List of accounts
	 */
	public static void setFromAccountList(ArrayList<AccountObject> _myAccountsList) {
		// The input is copied, so later changes to the caller's list do not shift the index
		// mapping that validate relies on.
		myAccountsList = new ArrayList<>(_myAccountsList);
		ArrayList<String> arrayList = new ArrayList<>();
		// The placeholder takes position 0, so the account at list index k appears at spinner
		// position k + 1.
		arrayList.add("Select account number");
		for (AccountObject acc : myAccountsList)
			arrayList.add(acc.getAccountNo());

		Master.setupSpinnerWithData(activity, spinner_from_account, arrayList);
	}

	/**
	 * PERFORM TRANSFER
	 */
	private static void performTransaction2() {
		// The keys written here are what the confirmation screen receives. fromAccountNo, remark,
		// transAmount, nickName and benefAcNo are those stored by the last call to validate.
		Bundle bundle = new Bundle();
		bundle.putString("transactionMode", "quick");
		bundle.putString("benefAcNo", benefAcNo);
		bundle.putString("transAmount", transAmount);
		bundle.putString("fromAccountNo", fromAccountNo);
		bundle.putString("remark", remark);
		bundle.putString("payeeName", nickName);
		bundle.putString("bankCode", bankCode);
		bundle.putString("Merchantidentifier", AcquireCode);
		if (isMobile) {
			bundle.putString("IsMobileFT", "true");
		} else {
			bundle.putString("IsMobileFT", "false");
		}

		// For QR payments, extra merchant keys are added and the QR method name is always used,
		// whatever transactionType is. Keys already put above are written again with the same
		// values.
		if (paymentMethod.equalsIgnoreCase("qr")) {
			bundle.putString("amount", transAmount);
			bundle.putString("mobileNo", merchantMobileNo);
			bundle.putString("merchantId", benefAcNo);
			bundle.putString("merchantName", nickName);
			bundle.putString("fromAccountNo", fromAccountNo);
			bundle.putString("remark", remark);
			bundle.putString("QrString", QrString);
			bundle.putString("TransferType", "METHOD_FUND_TRANSFER_INTRA");
			bundle.putString("methodName", NetworkActual.METHOD_FUND_TRANSFER_NQRC_INTRA);
		} else {
			// For beneficiary and mobile payments, the method name follows transactionType:
			// "intra" picks the intra-bank transfer, and any other value picks the outward
			// transfer.
			if (transactionType.equalsIgnoreCase("intra")) {
				bundle.putString("methodName", NetworkActual.METHOD_FUND_TRANSFER_INTRA);
			} else {
				bundle.putString("methodName", NetworkActual.METHOD_FUND_TRANSFER_OUTWARD);
			}
		}


		Master.showPaymentConfirmationAct(activity, bundle, "fundTrans");
	}

	/**
	 * Handle Response Based on Requests
	 *
	 * @param response Server Response
	 * @param method   Request Method
	 */
	public static void handleResponse(final JSONObject response, final String method) {
		// Results that arrive after clearActivity() are dropped.
		if (activity != null) {
			// A reply to the mobile-number lookup started by validate. The returned account number
			// replaces benefAcNo before the transfer is bundled, and transactionType is forced to
			// intra. A missing key shows the not-found alert instead.
			if (method.equalsIgnoreCase(NetworkActual.METHOD_GET_BENEFICIARY_DETAILS)) {
				transactionType = TYPE_INTRA;
				try {
					benefAcNo = response.getString("BenificiaryAccountNumber");
					performTransaction2();
				} catch (Exception ex) {
					ex.printStackTrace();
					showAlertdialogwithoutok("Unable to find beneficiary account for this mobile number");
				}

			} else if (method.equalsIgnoreCase(NetworkActual.METHOD_VISHAL_CHECK_OTHER_BANK_CUSTOMER_DETAILS)) {
				// The beneficiary name check. With org.json, getString returns the text "null" for
				// a JSON null, which is why that literal is treated as an unknown account. A
				// missing key is only logged, and the fields set before it keep their changes.
				try {
					CustomerName = response.getString("BENFNAME");
					et_nick.setEnabled(false);
					Log.d("beneficiary2", CustomerName);
					String ResponseCode = response.getString("ResponseCode");
					String ResponseDesc = response.getString("ResponseDesc");
					if (ResponseCode.equalsIgnoreCase("00")) {
						nameResponse = true;
						if (CustomerName.equalsIgnoreCase("null")) {
							showAlertdialogwithoutok("Invalid Account number please check");
						} else {
							et_nick.setText(CustomerName);
						}
					} else {
						showAlertdialogwithoutok("" + ResponseDesc);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			} else if (method.equalsIgnoreCase(NetworkActual.METHOD_QR_CHECK_OTHER_BANK_CUSTOMER_DETAILS)) {
				// The QR merchant check started by setQRData. Both name fields are locked either
				// way, and they are emptied when the response code is anything other than "00".
				try {
					String ResponseCode = response.getString("ResponseCode");
					et_nick2.setEnabled(false);
					et_nick.setEnabled(false);
					if (ResponseCode.equalsIgnoreCase("00")) {
						showAlertdialogwithoutok(" Account number Valid");
					} else {
						showAlertdialogwithoutok(" QR Code InValid ");
						et_nick.setText("");
						et_nick2.setText("");
					}
				} catch (Exception ex) {
					ex.printStackTrace();

				}

			} else if (method.equalsIgnoreCase(NetworkActual.METHOD_FUND_TRANSFER_NQRC_INTRA)) {
				// Only a response code of "00" opens the acknowledgement screen. Any other code,
				// or a missing key, produces nothing visible here.
				try {
					String refNo = response.getString("ReferenceNumber");
					String ResponseCode = response.getString("ResponseCode");
					String ResponseDesc = response.getString("ResponseDesc");
					if (ResponseCode.equalsIgnoreCase("00")) {
						Master.startAcknowledgementAct_fromScanandPay(activity, refNo, ResponseCode, "Transaction Successful", ResponseDesc, response.toString(), MerchantID, bankCode, transAmount, merchantMobileNo);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payee_within_bank_fund_transfer);
		// Assigned before any listener or helper that receives activity can run, since the static
		// setters and network callbacks use it as their context.
		activity = this;
		manage_benef = findViewById(R.id.manage_benef);
		et_nick = (EditText) findViewById(R.id.et_nick);
		et_nick.setEnabled(false);
		et_nick2 = (EditText) findViewById(R.id.et_nick2);
		title = (TextView) findViewById(R.id.title);
		title.setText("Fund Transfer");
		tv_merchant_name = (TextView) findViewById(R.id.tv_merchant_name);
		view_nickname = findViewById(R.id.view_nickname);
		view_nickname2 = findViewById(R.id.view_nickname2);
		view_nickname2.setVisibility(View.GONE);
		tv_av_no = (TextView) findViewById(R.id.tv_av_no);
		view_date_range = findViewById(R.id.view_date_range);
		view_select_bank = findViewById(R.id.view_select_bank);
		spinner_benef_bank = (Spinner) findViewById(R.id.spinner_benef_bank);
		spinner_from_account = (Spinner) findViewById(R.id.spinner_from_account);
		acc_no_hide = (RelativeLayout) findViewById(R.id.acc_no_hide);
		form = findViewById(R.id.form);
		spinner = (Spinner) findViewById(R.id.spinner);
		ac_no = (EditText) findViewById(R.id.ac_no);
		ac_no.setLongClickable(false);
		// ac_no starts disabled, so the number arrives from a beneficiary, a QR code or a contact
		// rather than from typing.
		ac_no.setEnabled(false);
		ac_no2 = (EditText) findViewById(R.id.ac_no2);
		ac_no2.setLongClickable(false);
		isMobile = false;
		amount = (EditText) findViewById(R.id.amount);
		ac_no_confirm = (EditText) findViewById(R.id.ac_no_confirm);
		tv_remark = (EditText) findViewById(R.id.remark);
		submit = findViewById(R.id.submit);
		rb_qr = findViewById(R.id.rb_qr);
		rb_mobile = findViewById(R.id.rb_mobile);
		rb_payee = findViewById(R.id.rb_payee);
		// bankCode and transactionType are reset because the static values left by a previous
		// instance would otherwise carry over.
		bankCode = "0";

		transactionType = TYPE_INTRA;

		form.setVisibility(View.VISIBLE);
		submit.setVisibility(View.VISIBLE);
		rb_mobile.setVisibility(View.GONE);
		Master.setInputTypeText(ac_no_confirm);

		view_select_bank.setVisibility(View.GONE);
		accountNoDigitLen = 12;
		Master.setMaxLength(ac_no, 12, true);
		Master.setMaxLength(ac_no_confirm, accountNoDigitLen, true);

		ac_no2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Focusing the masked merchant field switches the form back to beneficiary entry:
				// both number fields are cleared, and the editable ac_no takes focus.
				if (hasFocus) {
					paymentMethod = "benef";
					ac_no2.setText("");
					ac_no.setText("");
					ac_no.setVisibility(View.VISIBLE);
					ac_no2.setVisibility(View.GONE);
					ac_no.requestFocus();
					Master.openSoftkeyboard(activity);
				}
			}
		});
		ac_no2.setVisibility(View.GONE);
		paymentMethod = "benef";
		ac_no_confirm.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The check runs when the confirmation field loses focus. An empty ac_no skips it,
				// and the comparison ignores case.
				if (!hasFocus) {
					benefAcNo = ac_no.getText().toString();
					if (benefAcNo.length() > 0) {
						String accountNo2 = ac_no_confirm.getText().toString();
						if (accountNo2.length() == 0) {
							showAlertdialogwithoutok("Enter Confirm account number");
						} else {
							if (!accountNo2.equalsIgnoreCase(benefAcNo))
								showAlertdialogwithoutok("Account numbers don't match");
						}
					}
				}
			}
		});

		amount.setLongClickable(false);

		TextWatcher tw = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Do nothing
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Do nothing
			}

			@Override
			public void afterTextChanged(final Editable s) {
				// This guard stops the replace below from being processed again when it triggers
				// this same callback.
				if (isReplacingText)
					return;

				String str = s.toString();

				// Examples: ".5" becomes "5", and "12345678" with no point is cut to "1234567".
				if (str.startsWith(".")) {
					s.delete(0, 1);
				} else if (!str.contains(".")) {
					if (str.length() > 7) {
						s.replace(7, s.length(), "");
					}
				} else {
					// For example, "12.345" splits into "12" and "345". The fraction is cut to
					// "34" and written back from index 3, giving "12.34".
					String[] array = str.split("\\.");

					if (array.length > 1) {
						int lastIndex = array[1].length();
						if (lastIndex > 2) // If amount is in decimal, length should be 2 only, no more
						{
							String txt = array[1].substring(0, 2);
							int beginning = array[0].length() + 1;
							isReplacingText = true;
							s.replace(beginning, s.length(), txt);
							isReplacingText = false;
						}
					}

					// delete invalid characters
					if (array.length == 2 && !array[1].matches("\\d*")) {
						int endIndex = array[0].length() + 1 + array[1].length();
						if (endIndex > 0 && endIndex <= s.length())
							s.delete((array[0].length() + 1 + array[1].length()) - 1, endIndex);
					}
				}
			}
		};

		// Counts characters other than the point in the current text, adds the incoming ones and
		// subtracts the span being replaced. For example, "1234567.89" holds 9, so typing one more
		// digit would make 10 and is rejected. A second point is also rejected.
		InputFilter inputFilter = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				int digitsBeforePoint = dest.toString().replace(".", "").length();
				int digitsAfterPoint = source.toString().replace(".", "").length();
				int totalDigits = digitsBeforePoint + digitsAfterPoint - (dend - dstart);
				if (totalDigits > 9)
					return "";

				String newVal = dest.toString();
				if (newVal.contains(".") && source.toString().equals(".")) {
					return "";
				}

				return null;
			}
		};

		amount.addTextChangedListener(tw);
		amount.setFilters(new InputFilter[]{inputFilter});

		// Switches to QR mode and opens the scanner. forQR records SCAN_AND_PICK so that
		// handleForQR reads the scan result from the SCAN_RESULT extra.
		rb_qr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				view_nickname2.setVisibility(View.GONE);
				spinner_benef_bank.setSelection(0);
				paymentMethod = "qr";
				manage_benef.setVisibility(View.GONE);
				view_nickname.setVisibility(View.VISIBLE);
				tv_av_no.setText("Merchant ID");
				ac_no.setHint("Enter merchant id");

				Intent i = new Intent(getApplicationContext(), BhutanQRCode_ScanActivity.class);
				i.putExtra("comingFrom", "PayeeFundTransfer");
				startActivityForResult(i, SCAN_AND_PICK);
				forQR(true, SCAN_AND_PICK);
			}
		});

		InputFilter filter = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				for (int i = start; i < end; i++) {
					if (!Character.isLetterOrDigit(source.charAt(i)) && !Character.toString(source.charAt(i)).equals("_") && !Character.toString(source.charAt(i)).equals("-")) {
						return "";
					}
				}
				return null;
			}
		};

		rb_mobile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				view_select_bank.setVisibility(View.GONE);
				Toast.makeText(activity, "Select payee Mobile number", Toast.LENGTH_SHORT).show();
				paymentMethod = "mobile";
				manage_benef.setVisibility(View.GONE);
				// Both fields are limited to 8 characters, which matches the last 8 digits that
				// setContactData keeps from a picked contact.
				Master.setMaxLength(ac_no, 8, true);
				Master.setMaxLength(ac_no_confirm, 8, true);
				tv_av_no.setText("Mobile Number");
				ac_no.setHint("Enter mobile number");

				Master.removeAsteriskInput(ac_no);
				Master.removeAsteriskInput(ac_no_confirm);
				openContactPicker();
				view_nickname.setVisibility(View.VISIBLE);
				view_nickname2.setVisibility(View.GONE);
			}
		});


		rb_payee.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (transactionType.equalsIgnoreCase(TYPE_OUTWARD))
					view_select_bank.setVisibility(View.VISIBLE);

				paymentMethod = "benef";
				view_nickname.setVisibility(View.VISIBLE);

				tv_av_no.setText("Account Number");

				ac_no.setHint("Enter account number");

				// The account selection is saved so onActivityResult can restore it once the
				// beneficiary chooser returns.
				finalselectedFromAccount = selectedFromAccount;
				Master.chooseBeneficiary(activity, transactionType);

				view_nickname.setVisibility(View.VISIBLE);
				view_nickname2.setVisibility(View.GONE);

			}
		});

		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				validate();
			}
		});


		/* manage beneficiary */
		manage_benef.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This is the same saving step as in rb_payee, followed by the same beneficiary
				// chooser.
				finalselectedFromAccount = selectedFromAccount;
				Master.chooseBeneficiary(activity, transactionType);
			}
		});

		spinner_from_account.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				Log.d("PayeeFT", "item selected+ " + position);
				selectedFromAccount = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		/*
		Prefill the form in test mode
		 */
		if (Master.getTestMode()) {
			amount.setText("10");
			ac_no.setText("55554");
			ac_no_confirm.setText("55554");
			tv_remark.setText("Test");
		}

		// This call comes last, after every static view is assigned. setBankDetails and
		// setFromAccountList dereference spinner_benef_bank and spinner_from_account, so data that
		// reaches them needs those views bound first.
		FundTransferActivity.getData();
	}

	static int timeValue = 0;

	/**
	 * The chosen contact comes back under Master.REQUEST_PICK_CONTACT and is read by
	 * setContactData.
	 */
	private void openContactPicker() {
		FundTransferActivity.forContact(true);
		Intent i = new Intent(Intent.ACTION_PICK, Uri.parse("content://contacts"));
		i.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE); // Show user only contacts w/ phone numbers
		startActivityForResult(i, Master.REQUEST_PICK_CONTACT);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// Branches are tested in order. The forContact branch is checked before the scan
			// request codes, so while that flag is set, any remaining successful result is treated
			// as a contact pick whatever its request code.
			if (requestCode == Master.REQUEST_CODE_MPIN) {
				showProgressDialog();
				Master.getMPIN();
			} else if (requestCode == Master.CODE_CHOOSE_BENEFICIARY) {
				showDialog = false;
				foundBenef(MyPayeeActivity.getChosenBenef());
				// Restores the account chosen before the beneficiary chooser opened. The spinner's
				// own listener would otherwise have left selectedFromAccount unchanged.
				selectedFromAccount = finalselectedFromAccount;
				spinner_from_account.setSelection(selectedFromAccount);
				Log.d("PayeeFT", "selected account" + selectedFromAccount);

			} else if (requestCode == Master.CODE_ACKNOWLEDGEMENT) {
				showDialog = false;
				hideDialogActual();

			} else if (forContact) {
				FragFundTransPayee.setContactData(data);
				setContactData(data);
				forContact(false);
			} else if (requestCode == SCAN_AND_PICK || requestCode == SCAN_FROM_GALLERY) {
				handleForQR(data);
			}

		} else if (resultCode == SCAN_AND_PICK) {
			handleForQR(data);
		} else {
			// Cancelled or failed results close any progress dialog left open.
			showDialog = false;
			hideDialogActual();

		}

	}


	private void handleForQR(Intent data) {
		forQR = false;
		// scanningFor, set by forQR before launching, chooses how to read the Intent. A value of
		// -1, meaning no scan is pending, shows a toast and finishes the activity. It is reset to
		// -1 afterwards, so a repeated result cannot be parsed twice.
		if (scanningFor == SCAN_AND_PICK) {
			proceedWithQRData(data.getStringExtra("SCAN_RESULT"));
		} else if (scanningFor == SCAN_FROM_GALLERY) {
			// A gallery pick returns an image URI, which is resolved to a file path and decoded as
			// a QR code before being parsed like a camera scan.
			String filePath = Utility.getPathFromURI(this, data.getData());
			String decoded = Utility.readQRCodeFromGallery(filePath);
			proceedWithQRData(decoded);
		} else {
			Toast.makeText(this, "Operation cancelled", Toast.LENGTH_LONG).show();
			finish();
		}

		scanningFor = -1;
	}

	/**
	 * Proceed with QR Code data
	 *
	 * @param contents
	 */
	private void proceedWithQRData(String contents) {
		setQRData(contents);
	}

	static boolean forQR = false, forContact = false;
	static int scanningFor = -1;

	/**
	 * Must be called around each scan launch, since handleForQR relies on scanningFor to choose
	 * between the camera and gallery paths.
	 */
	public static void forQR(boolean forQR_, int scanningFor_) {
		forQR = forQR_;
		scanningFor = scanningFor_;
	}

	public static void forContact(boolean forContact_) {
		forContact = forContact_;
	}

	private static void hideDialogActual() {
		hideProgressDialog();
	}

	private void showOptionsDialog() {
		final Dialog dialog = new Dialog(this, R.style.MyCustomTheme);

		dialog.setContentView(R.layout.camera_gallery_picker_dialogue);

		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		dialog.setCancelable(true);
		WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
		wmlp.windowAnimations = R.style.animation;
		Button btnCamera = (Button) dialog.findViewById(R.id.btnCamera);
		Button btnGallery = (Button) dialog.findViewById(R.id.btnGallery);

		btnCamera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(activity, CaptureActivity.class);
				intent.setAction("com.google.zxing.client.android.SCAN");
				intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
				startActivityForResult(intent, SCAN_AND_PICK);
				forQR(true, SCAN_AND_PICK);

			}
		});

		btnGallery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent();
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				startActivityForResult(Intent.createChooser(intent, "Select Picture"), SCAN_FROM_GALLERY);
				forQR(true, SCAN_FROM_GALLERY);
			}
		});

		dialog.show();
	}


	private void validate() {
		// Outward transfers to a beneficiary need a bank from the spinner, and its code, name and
		// acquirer code are taken from bankDetailsList at the same position. Intra beneficiary
		// transfers fix the bank code to "1030". QR and mobile payments keep whatever bankCode is
		// already set.
		if (transactionType.equalsIgnoreCase("outward") && paymentMethod.equalsIgnoreCase("benef")) {
			if (spinner_benef_bank.getSelectedItemPosition() == 0) {
				showAlertdialogwithoutok("Select bank");
				return;
			} else {
				bankCode = bankDetailsList.get(spinner_benef_bank.getSelectedItemPosition()).getBANKCODE();
				bankName = bankDetailsList.get(spinner_benef_bank.getSelectedItemPosition()).getBANKNAME();
				AcquireCode = bankDetailsList.get(spinner_benef_bank.getSelectedItemPosition()).getAcquireCode();
			}
		} else if (paymentMethod.equalsIgnoreCase("benef")) {
			bankName = "Druk PNB Bank Ltd.";
			bankCode = "1030";
		}


		// position 0 of the dropdown is the "Select account number" placeholder

		if (selectedFromAccount > 0) {
			fromAccountNo = myAccountsList.get(selectedFromAccount - 1).getAccountNo();
		}

		// The name from et_nick is used first, and et_nick2 is the fallback, since QR and
		// beneficiary flows fill either or both.
		nickName = et_nick.getText().toString().trim();
		if (nickName.length() == 0) {
			nickName = et_nick2.getText().toString().trim();
		}

		remark = tv_remark.getText().toString().trim();
		transAmount = amount.getText().toString().trim();
		benefAcNo = ac_no.getText().toString().trim();
		payerAccountNo = String.valueOf(spinner_from_account.getSelectedItem()).trim();


		if (selectedFromAccount <= 0) {                  // nothing or only the placeholder selected
			showAlertdialogwithoutok("Select Account Number");
			return;
		}


		// When the masked merchant field is visible, its text replaces ac_no. Any '*' in it means
		// the masked merchant ID is shown, so the full MerchantID is sent instead.
		if (ac_no2.getVisibility() == View.VISIBLE) {
			benefAcNo = ac_no2.getText().toString().trim();
		}
		if (benefAcNo.contains("*")) {
			benefAcNo = MerchantID;
		}


		if (benefAcNo.length() == 0) {
			if (paymentMethod.equalsIgnoreCase("mobile"))
				showAlertdialogwithoutok("Enter mobile number");
			else
				showAlertdialogwithoutok("Enter Valid Account Number");
			return;
		}
		if (nickName.length() == 0) {
			showAlertdialogwithoutok("Enter Valid Account number");
			return;
		}
		if (transAmount.length() == 0) {
			showAlertdialogwithoutok("Enter amount");
			return;
		}

		try {
			// For example, "0.00" parses to 0 and is rejected. A value that fails to parse is only
			// logged, and validation continues.
			float transAmount_ = Float.parseFloat(transAmount);
			if (transAmount_ == 0) {
				showAlertdialogwithoutok("Amount can't be zero");
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (transAmount.trim().equals('0')) {
			showAlertdialogwithoutok("Amount can't be zero");
			return;
		}

		if (payerAccountNo.matches(benefAcNo)) {
			showAlertdialogwithoutok("You cannot make funds transfer to same account.");
			return;
		}

		// A mobile payment first resolves the number to an account. The transfer itself starts
		// later from handleResponse under METHOD_GET_BENEFICIARY_DETAILS.
		if (paymentMethod.equalsIgnoreCase("mobile")) {
			APICall.testGetBeneficiaryDetails(activity, benefAcNo, bankCode);
		} else {
			performTransaction2();
		}


	}


}
