/*
 * Runs a fund-transfer screen that sends money from one of the user's accounts to a payee. The
 * payee comes from a saved beneficiary, a scanned QR code or a phone contact, and the filled form
 * becomes a payment request. onCreate binds the views into static fields and wires the pick
 * buttons; onActivityResult routes returning results to foundBenef, setContactData or setQRData,
 * and the static handleResponse takes network replies that fill the bank spinner and payee names.
 * On submit, validate checks the form against paymentMethod and transactionType, then either has
 * the server resolve a mobile number or calls performTransaction2, which packs everything into a
 * Bundle for the payment confirmation screen. All of these share the static fields, so anything
 * that touches a view works only after onCreate has bound it.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All views and state are static so the static callbacks for beneficiary, contact, QR and network
 * responses can reach them. They refer to the most recently created instance, and clearActivity()
 * nulls activity.
 */
public class PayeeOtherBankFundTransferactivity extends BaseActivity {
    static EditText et_nick, et_nick2;
    static View manage_benef;
    static RelativeLayout acc_no_hide;
    static View view_select_bank;
    static View view_nickname, view_nickname2;
    static View view_date_range;
    static TextView tv_av_no;
    static EditText ac_no, ac_no2, tv_remark, ac_no_confirm;
    static Spinner spinner_benef_bank, spinner_from_account;
    TextView title;
    static EditText amount;
    static TextView tv_merchant_name;
    /**
     * Context passed to the Master and APICall helpers, and the reference handleResponse checks
     * before touching any view.
     */
    static Activity activity;
    static View form, submit, rb_mobile, rb_payee, rb_qr, iv_pick_contact;
    /**
     * Values of transactionType; onCreate always ends with TYPE_OUTWARD, and only a
     * beneficiary-details reply in handleResponse switches it to TYPE_INTRA.
     */
    public static final String TYPE_INTRA = "intra";
    public static final String TYPE_OUTWARD = "outward";
    static String QRValue;
    /**
     * Bank list the spinner is built from; spinner position p maps to index p here, with position
     * 0 showing the "Select bank" placeholder.
     */
    static ArrayList<BankDetailObject> bankDetailsList = new ArrayList<BankDetailObject>();
    /**
     * Maximum account-number length for the chosen bank: taken from the bank's entry, 12 while the
     * placeholder is selected, and 20 before any selection.
     */
    static int accountNoDigitLen = 20;
    static ArrayList<AccountObject> myAccountsList = new ArrayList<>();
    /**
     * Recipient mode, one of "benef", "mobile" or "qr"; it decides which checks validate runs and
     * which method name performTransaction2 sends.
     */
    static String paymentMethod = "benef";
    /**
     * Spinner position of the source account: 0 is the placeholder and -1 means no selection
     * callback has fired yet, so account i of myAccountsList sits at position i + 1.
     */
    static int selectedFromAccount = -1;
    /**
     * Copy of selectedFromAccount taken just before the beneficiary picker opens, restored and
     * reselected in onActivityResult when the pick returns.
     */
    static int finalselectedFromAccount = -1;
    private int SCAN_AND_PICK = 2;
    private int SCAN_FROM_GALLERY = 3;
    private boolean isReplacingText = false;
    static String transactionType = "";
    static Spinner spinner;
    /**
     * Payee bank code, set by the bank spinner, by setQRData from the merchant ID, or by validate,
     * and sent as "bankCode" in the payment bundle.
     */
    static String bankCode = "0";
    static String payerAccountNo, benefAcNo, transAmount, remark, nickName, fromDate, toDate;
    static boolean showDialog = true;
    static String fromAccountNo, QrString;
    static String MerchantName, MerchantCity, CustomerName, AcquireCode;
    static boolean nameResponse;
    static String MerchantID, merchantId, merchantMobileNo, merchantName, bankName;
    static boolean forContact = false;
    static boolean forQR = false;
    /**
     * Which scan is pending, SCAN_AND_PICK or SCAN_FROM_GALLERY, recorded through forQR when a
     * scan starts and reset to -1 by handleForQR.
     */
    static int scanningFor = -1;
    static int timeValue = 0;
    /**
     * Working list filled by the bank-details reply; setBankDetails copies it into
     * bankDetailsList.
     */
    static ArrayList<BankDetailObject> bankDetailObjects = new ArrayList<>();
    static boolean hasBankDetails = false;
    /**
     * Set from a chosen beneficiary's account type, where "MOB" makes it true, and sent as
     * "IsMobileFT".
     */
    static boolean isMobile = false;

    public static void clearActivity() {
        activity = null;
    }

    @Override
    protected void onDestroy() {
        // Only the instance still registered clears the shared reference, so destroying an older
        // instance after a newer one has started leaves the newer one reachable.
        if (activity == this) clearActivity();
        super.onDestroy();
    }

    /**
     * Resets every recipient and amount field; if a view is not yet bound the call throws, the
     * exception is only logged, and the fields after it stay untouched.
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
     * Rebuilds the bank spinner from list and installs the listener that applies the chosen bank's
     * account-number length to ac_no and ac_no_confirm. The placeholder takes position 0 in place
     * of entry 0's name, so each spinner position p lines up with bankDetailsList index p. For a
     * list of banks A, B, C the spinner reads "Select bank", B, C.
     */
    public static void setBankDetails(ArrayList<BankDetailObject> list) {
        bankDetailsList.clear();
        bankDetailsList.addAll(list);
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add("Select bank");
        for (int i = 1; i < list.size(); i++) {
            arrayList.add(list.get(i).getBANKNAME());
        }
        Master.setupSpinnerWithData(activity, spinner_benef_bank, arrayList);
        spinner_benef_bank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.e("onItemSelected", "1");
                // Positions above 0 read the length and code from the matching bankDetailsList
                // entry; the placeholder keeps the previous bankCode and falls back to a length of
                // 12.
                if (position > 0) {
                    accountNoDigitLen = bankDetailsList.get(position).getAccountNoDigitLen();
                    bankCode = bankDetailsList.get(position).getBANKCODE();
                    Log.e("Maxlength1", String.valueOf(accountNoDigitLen));

                } else {
                    accountNoDigitLen = 12;
                }
                Master.setMaxLength(ac_no, accountNoDigitLen, true);
                Master.setMaxLength(ac_no_confirm, accountNoDigitLen, true);

                // Because any bank selection in QR mode clears the shown merchant ID and name,
                // setQRData writes them only in a task posted after its own setSelection calls.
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
     * Applies the beneficiary returned by the picker only if it fits the transfer type. Intra
     * needs bank code "1030", the code validate assigns to intra beneficiary transfers, and
     * outward needs any other code. A null beneficiary or any other transactionType changes
     * nothing.
     */
    public static void foundBenef(ObjectBeneficiary objectBeneficiary) {
        if (objectBeneficiary != null) {
            if (transactionType.equalsIgnoreCase(TYPE_INTRA)) {
                if (!objectBeneficiary.getBankCode().equalsIgnoreCase("1030")) {
                    showAlertdialogwithoutok("Choose beneficiary of same bank");
                } else {
                    setupData(objectBeneficiary);
                }
            } else if (transactionType.equalsIgnoreCase(TYPE_OUTWARD)) {
                if (objectBeneficiary.getBankCode().equalsIgnoreCase("1030")) {
                    showAlertdialogwithoutok("Choose beneficiary of different bank");
                } else {
                    setupData(objectBeneficiary);
                }
            }
        }
    }

    /**
     * Selects the beneficiary's bank in the spinner, then fills the payee name and number 100 ms
     * later. When several entries share the code, the last one wins; with no match, or if a null
     * code makes the comparison throw, the selection stays at 0, the placeholder.
     */
    private static void setupData(ObjectBeneficiary objectBeneficiary) {
        int selected = 0;
        try {
            for (int i = 0; i < bankDetailsList.size(); i++) {
                BankDetailObject bankDetailObject = bankDetailsList.get(i);
                if (objectBeneficiary.getBankCode().equalsIgnoreCase(bankDetailObject.getBANKCODE())) {
                    selected = i;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        spinner_benef_bank.setSelection(selected);

        // Posted to this thread's looper to run 100 ms later; the runnable holds objectBeneficiary
        // and writes into the shared static views, so they must still belong to a live screen when
        // it runs.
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

                // An account type of "MOB" marks a mobile-number payee; the flag is what
                // performTransaction2 sends as IsMobileFT, and the label and hint switch to match.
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

    /**
     * Parses a scanned payment QR string into MerchantID, MerchantName, MerchantCity and
     * merchantMobileNo, derives bankCode from the merchant ID, sends a verification request, and
     * then shows the merchant in the form. Each field is read as a two-character tag, a two-digit
     * decimal length and that many value characters, and each read cuts the front off QRValue. A
     * read past the end or a non-numeric length throws and ends in the "Invalid data, please try
     * again" alert.
     */
    public static void setQRData(String qrCodeData) {
        try {

            String[] EMVCoQRPayload = new String[2000];
            // QrString keeps the raw text for the payment bundle, while QRValue is the remainder
            // that shrinks as each field is consumed.
            QrString = qrCodeData;
            QRValue = qrCodeData;
            Log.e("QRValue", qrCodeData);

            // The first 12 characters are dropped unread; the merchant ID is taken from the field
            // that follows them.
            QRValue = QRValue.substring(12);
            String TagID = QRValue.substring(0, 2);
            EMVCoQRPayload[0] = EMVCoQRPayload[0] + TagID;
            QRValue = QRValue.substring(TagID.length());
            String TagLength = QRValue.substring(0, 2);
            EMVCoQRPayload[1] = EMVCoQRPayload[1] + TagLength;
            QRValue = QRValue.substring(TagLength.length());
            // The length is parsed as a decimal number, so "16" takes the next 16 characters as
            // MerchantID.
            int tagLength = Integer.parseInt(TagLength);
            MerchantID = QRValue.substring(0, tagLength);
            QRValue = QRValue.substring(tagLength);

            // skip the fields that precede the merchant name (tag 59): 52 to 58, an amount among them
            while (!QRValue.startsWith("59")) {
                // Each pass drops one whole field: for "5204ABCD5802XY..." the length "04" removes
                // 4 + 4 = 8 characters, leaving "5802XY...". If no field starts with "59", QRValue
                // runs out and the substring call throws.
                QRValue = QRValue.substring(4 + Integer.parseInt(QRValue.substring(2, 4)));
            }

            //Merchant Name tag
            String TagID2 = QRValue.substring(0, 2);
            EMVCoQRPayload[2] = EMVCoQRPayload[2] + TagID2;
            QRValue = QRValue.substring(TagID2.length());
//  Merchant Name Length
            String TagLength2 = QRValue.substring(0, 2);
            EMVCoQRPayload[3] = EMVCoQRPayload[3] + TagLength2;
            QRValue = QRValue.substring(TagLength2.length());
            // Uses the same decimal length rule as the merchant ID, so a remainder starting
            // "05SHOPX" yields the name "SHOPX".
            int tagLength2 = Integer.parseInt(TagLength2);
            Log.d("Marchant QRValue 4", QRValue);

            //Merchant Name
            MerchantName = QRValue.substring(0, tagLength2);
            QRValue = QRValue.substring(tagLength2);

            //Merchant City tag
            String TagID3 = QRValue.substring(0, 2);
            // The field after the name is taken as the city, whatever its tag is.
            EMVCoQRPayload[4] = EMVCoQRPayload[4] + TagID3;
            QRValue = QRValue.substring(TagID3.length());
            Log.d("Marchant QRValue 5", QRValue);
//  Merchant City Length
            String TagLength3 = QRValue.substring(0, 2);
            EMVCoQRPayload[5] = EMVCoQRPayload[5] + TagLength3;
            QRValue = QRValue.substring(TagLength3.length());
            Log.d("Marchant QRValue 6", QRValue);
            int tagLength3 = Integer.parseInt(TagLength3);
            MerchantCity = QRValue.substring(0, tagLength3);
            Log.d("MerchantCity", MerchantCity);
            QRValue = QRValue.substring(tagLength3);
            Log.d("Marchant QRValue 7", QRValue);

            // Peeks at the next tag without consuming it; only "62", the additional data field, is
            // parsed further, and anything else leaves the mobile number null.
            String TagID4 = QRValue.substring(0, 2);

            // Without an additional data field, merchantMobileNo stays null for this scan.
            merchantMobileNo = null;
            if (TagID4.equalsIgnoreCase("62"))
            {
                // Additional data field
                EMVCoQRPayload[6] = EMVCoQRPayload[6] + TagID4;
                QRValue = QRValue.substring(TagID4.length());

//  Additional data field length
                String TagLength4 = QRValue.substring(0, 2);
                EMVCoQRPayload[7] = EMVCoQRPayload[7] + TagLength4;
                QRValue = QRValue.substring(TagLength4.length());
                Log.d("Marchant QRValue 8", QRValue);

                int tagLength4 = Integer.parseInt(TagLength4);

                // AdditionalInfo is only logged, and QRValue is not advanced past it, so the
                // sub-field reads below start at the first character of this field's value.
                String AdditionalInfo = QRValue.substring(0, tagLength4);
                Log.d("AdditionalInfo", AdditionalInfo);

            // sub-fields of the additional data field
                String TagID9 = QRValue.substring(0, 2);
                // When the first sub-field has tag "02", its value becomes the mobile number if
                // its length is "08" or "11". Any other length shows "Invalid data", but parsing
                // continues and the verification request below still goes out.
                if (TagID9.equalsIgnoreCase("02"))
                {
                    EMVCoQRPayload[8] = EMVCoQRPayload[8] + TagID9;
                    QRValue = QRValue.substring(TagID9.length());
                    String TagLength9 = QRValue.substring(0, 2);
                    EMVCoQRPayload[9] = EMVCoQRPayload[9] + TagLength9;
                    QRValue = QRValue.substring(TagLength9.length());
                    if (TagID9.equalsIgnoreCase("02") && TagLength9.equalsIgnoreCase("08")
                            ||TagLength9.equalsIgnoreCase("11") )
                    {
                        int tagLength9 = Integer.parseInt(TagLength9);
                        String mobilestring = QRValue.substring(0, tagLength9);
                        QRValue = QRValue.substring(tagLength9);
                        merchantMobileNo = mobilestring;
                        Log.d("Marchant Mobile No", mobilestring);
                    } else {
                        showAlertdialogwithoutok("Invalid data");
                    }
                } else {
                    // Otherwise the first sub-field is consumed and discarded, and the second
                    // supplies the mobile number only if it has tag "02" and length "08"; a second
                    // sub-field with any other tag or length is read and ignored.
                    String TagID10 = QRValue.substring(0, 2);
                    EMVCoQRPayload[8] = EMVCoQRPayload[8] + TagID10;
                    QRValue = QRValue.substring(TagID10.length());
                    String TagLength10 = QRValue.substring(0, 2);
                    EMVCoQRPayload[9] = EMVCoQRPayload[9] + TagLength10;
                    QRValue = QRValue.substring(TagLength10.length());
                    int x = Integer.parseInt(TagLength10);
                    String UPIString = QRValue.substring(0, x);
                    QRValue = QRValue.substring(x);
                    String TagID11 = QRValue.substring(0, 2);
                    EMVCoQRPayload[10] = EMVCoQRPayload[10] + TagID11;
                    QRValue = QRValue.substring(TagID11.length());

                    String TagLength11 = QRValue.substring(0, 2);
                    EMVCoQRPayload[11] = EMVCoQRPayload[11] + TagLength11;
                    QRValue = QRValue.substring(TagLength11.length());
                    int y = Integer.parseInt(TagLength11);
                    String mobilestring = QRValue.substring(0, y);
                    QRValue = QRValue.substring(y);
                    if (TagID11.equalsIgnoreCase("02") && TagLength11.equalsIgnoreCase("08")) {
                        merchantMobileNo = mobilestring;
                    }
                }
            }

            // Characters 6 and 7 of the merchant ID are taken as the bank code, so an ID of
            // "ABCDEF03..." gives "03"; an ID shorter than 8 characters throws into the
            // invalid-data alert.
            bankCode = MerchantID.substring(6, 8);

            // The verification request is posted to run 100 ms later with the parsed MerchantID
            // and bankCode, using whatever activity reference is current at that moment.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    APICall.CheckotherQRVerifyBankCustomerdetails(activity, MerchantID, bankCode);
                }
            }, 100);

            // For outward transfers each code moves the bank spinner to a fixed position, which
            // depends on the order of the server's bank list. Code "02" selects nothing here, and
            // the task below rejects it for outward transfers.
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


            // The merchant is written to the form in a task posted 500 ms later. The bank spinner
            // listener clears ac_no2 and et_nick2 in QR mode, so a selection callback that fires
            // before this task cannot wipe these values.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Intra transfers accept only merchant code "02", while outward transfers
                    // reject "02" and reset the bank spinner. Either mismatch leaves the form
                    // unfilled, although the verification request has already been scheduled.
                    if (!bankCode.equalsIgnoreCase("02") && transactionType.equalsIgnoreCase(TYPE_INTRA)) {
                        showAlertdialogwithoutok("This account is not from Druk PNB bank");
                        return;
                    } else if (bankCode.equalsIgnoreCase("02") && transactionType.equalsIgnoreCase(TYPE_OUTWARD)) {
                        showAlertdialogwithoutok("This account is from Druk PNB bank");
                        spinner_benef_bank.setSelection(0);
                        return;
                    }

                    // The masked ID is shown in the disabled ac_no2 while ac_no is hidden; if the
                    // masked text contains "*", validate sends the full MerchantID in its place.
                    String maskedAccountNUmber = Master.getMaskedAccountNUmber(MerchantID);
                    int len = maskedAccountNUmber.length();

                    ac_no2.setText(maskedAccountNUmber);
                    ac_no2.setEnabled(false);
                    ac_no2.setVisibility(View.VISIBLE);
                    ac_no.setVisibility(View.GONE);

                    et_nick.setText(MerchantName);
                    view_nickname.setVisibility(View.GONE);
                    tv_av_no.setText("Merchant ID");
                    ac_no.setHint("Enter Merchant ID");

                    tv_merchant_name.setText("Merchant Name");
                    view_nickname2.setVisibility(View.VISIBLE);
                    et_nick2.setText(MerchantName);

                    String s = ac_no.getText().toString();
                }
            },500);}
        catch (Exception e) {
            showAlertdialogwithoutok("Invalid data, please try again");
        }

    }

    /**
     * Removes every character outside 0-9, so "+12 (34) 5" becomes "12345".
     */
    public static String getOnlyDigits(String s) {
        Pattern pattern = Pattern.compile("[^0-9]");
        Matcher matcher = pattern.matcher(s);
        String number = matcher.replaceAll("");
        return number;
    }

    /**
     * Fills ac_no from the contact chosen in the picker, reading the phone number from the first
     * row of the returned content URI. A null intent, an empty cursor or any failed read throws
     * into the "Unable to load selected contact" alert, and the cursor is closed even when reading
     * fails.
     */
    public static void setContactData(Intent data) {
        try {
            // getData() method will have the Content Uri of the selected contact
            Uri uri = data.getData();

            //Query the content uri
            String[] projection = {ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME};
            Cursor cursor = activity.getContentResolver()
                    .query(uri, projection,
                            null,
                            null,
                            null);
            if (cursor != null) {
                try {
                cursor.moveToFirst();
                // column index of the phone number
                int numberIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                String rawData =
                        cursor.getString(numberIndex);
                // Whitespace and other non-digits are stripped, then the last 8 digits are kept.
                // "12-3456-7890" yields "34567890".
                rawData = getOnlyDigits(rawData.replaceAll("\\s+", ""));
                if (rawData.length() > 8) {
                    rawData = rawData.substring(rawData.length() - 8);
                }
                ac_no.setText(rawData);
                } finally {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            showAlertdialogwithoutok("Unable to load selected contact");
        }
    }

    /**
     * Builds the source-account spinner with a placeholder at position 0, so account i appears at
     * position i + 1. The list is copied, so later changes to the caller's list do not shift the
     * lookup in validate.
     */
    public static void setFromAccountList(ArrayList<AccountObject> list) {
        myAccountsList = new ArrayList<>(list);
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add("Select account number");
        for (AccountObject object : myAccountsList) {
            arrayList.add(object.getAccountNo());
        }
        Master.setupSpinnerWithData(activity, spinner_from_account, arrayList);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payee_other_bank_fund_transferactivity);
        // activity must be set before the Master and APICall calls below, which receive it as
        // their context.
        activity = this;
        manage_benef = findViewById(R.id.manage_benef);
        et_nick = (EditText) findViewById(R.id.et_nick);
        et_nick.setEnabled(false);
        et_nick2 = (EditText) findViewById(R.id.et_nick2);
        et_nick2.setEnabled(false);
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
        ac_no = (EditText) findViewById(R.id.ac_no);
        ac_no.setLongClickable(false);
        // ac_no starts disabled; in this screen it is filled by setupData, setContactData or test
        // mode.
        ac_no.setEnabled(false);
        ac_no2 = (EditText) findViewById(R.id.ac_no2);
        ac_no2.setLongClickable(false);
        isMobile = false;
        // Focus on ac_no2 switches back to beneficiary mode: both number fields are cleared, and
        // ac_no takes ac_no2's place with the keyboard open.
        ac_no2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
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
        ac_no_confirm = (EditText) findViewById(R.id.ac_no_confirm);
        // When focus leaves the confirm field while ac_no holds a number, an empty or differing
        // confirmation (compared ignoring case) raises an alert. It also stores ac_no's text in
        // benefAcNo, which validate overwrites anyway.
        ac_no_confirm.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus == false) {
                    benefAcNo = ac_no.getText().toString();
                    if (benefAcNo.length() > 0) {
                        String conf = ac_no_confirm.getText().toString();
                        if (conf.length() == 0) {
                            showAlertdialogwithoutok("Enter Confirm account number");
                        } else {
                            if (!conf.equalsIgnoreCase(benefAcNo)) {
                                showAlertdialogwithoutok("Account numbers don't match");
                            }
                        }
                    }
                }
            }
        });
        amount = (EditText) findViewById(R.id.amount);
        amount.setLongClickable(false);
        tv_remark = (EditText) findViewById(R.id.remark);

        submit = findViewById(R.id.submit);

        rb_qr = findViewById(R.id.rb_qr);
        // Switches to QR mode, clears the form and opens the scanner; forQR records SCAN_AND_PICK
        // so onActivityResult and handleForQR treat the result as a camera scan.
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
                clearTexts();


                Intent intent = new Intent(getApplicationContext(), BhutanQRCode_ScanActivity.class);
                intent.putExtra("comingFrom", "PayeeFundTransfer");
                startActivityForResult(intent, SCAN_AND_PICK);
                forQR(true, SCAN_AND_PICK);
            }
        });


        // Trims the amount after each edit: a leading "." is removed, a whole number is cut to 7
        // characters, and a fraction is cut to 2 digits, so "123.456" becomes "123.45" and an
        // eighth digit typed into "1234567" is dropped.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!isReplacingText) {
                    String dataString = s.toString();
                    if (dataString.startsWith(".")) {
                        s.delete(0, 1);
                    } else if (!dataString.contains(".")) {
                        if (dataString.length() > 7) {
                            s.replace(7, s.length(), "");
                        }
                    } else {
                        String[] split = dataString.split("\\.");
                        if (split.length > 1) {

                            if (split[1].length() > 2) {
                                String substring = split[1].substring(0, 2);
                                int decimal = split[0].length() + 1;
                                // The replace call fires afterTextChanged again at once; the flag
                                // stops that nested call from applying these rules to half-updated
                                // text.
                                isReplacingText = true;
                                s.replace(decimal, s.length(), substring);
                                isReplacingText = false;
                            }
                        }
                        // With exactly one dot and a fraction holding a non-digit, the last
                        // character is deleted: for "12.5a", the end is 2 + 1 + 2 = 5, and
                        // delete(4, 5) leaves "12.5".
                        if (split.length == 2) {
                            if (!split[1].matches("\\d*")) {
                                int decimal = split[0].length() + 1 + split[1].length();
                                if (decimal > 0 && decimal <= s.length()) {
                                    s.delete((split[0].length() + 1 + split[1].length() - 1), decimal);
                                }
                            }
                        }
                    }
                }
            }
        };
        // Rejects an edit that would leave more than 9 non-dot characters, and rejects a second
        // "." when the text already has one; returning null accepts the edit unchanged.
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int source_start, int source_end, Spanned dest, int dest_start, int dest_end) {
                String destString = dest.toString().replace(".", "");
                // Characters being replaced are subtracted: for dest "12345678" and a typed "9", 8
                // + 1 - 0 = 9, so the edit stands, while one more digit makes 10 and returns "" to
                // drop it.
                int valLen = destString.length() + source.toString().replace(".", "").length() - (dest_end - dest_start);
                if (valLen > 9) {
                    return "";
                } else {
                    if (dest.toString().contains(".")) {
                        String sourceString = source.toString();
                        if (sourceString.equals(".")) {
                            return "";
                        }
                    }
                }
                return null;
            }
        };
        // The filter runs before the text changes and the watcher after it, so each keystroke is
        // first length-checked and then trimmed.
        amount.addTextChangedListener(textWatcher);
        amount.setFilters(new InputFilter[]{filter});

        InputFilter filter1 = new InputFilter() {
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
        rb_mobile = findViewById(R.id.rb_mobile);
        // Mobile mode limits both number fields to 8 characters, the length setContactData keeps,
        // and opens the contact picker; validate later has the server resolve the number before
        // the transfer continues.
        rb_mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view_select_bank.setVisibility(View.GONE);
                Toast.makeText(activity, "Select payee Mobile number", Toast.LENGTH_SHORT).show();
                paymentMethod = "mobile";
                manage_benef.setVisibility(View.GONE);
                Master.setMaxLength(ac_no, 8, true);
                Master.setMaxLength(ac_no_confirm, 8, true);
                tv_av_no.setText("Mobile Number");
                ac_no.setHint("Enter mobile number");
                Master.removeAsteriskInput(ac_no);
                Master.removeAsteriskInput(ac_no_confirm);
                clearTexts();

                openContactPicker();

                view_nickname.setVisibility(View.VISIBLE);
                view_nickname2.setVisibility(View.GONE);
            }
        });
        rb_payee = findViewById(R.id.rb_payee);
        // Beneficiary mode uses a 12-character limit for intra transfers and the selected bank's
        // length for outward ones, then opens the picker. The source account is saved first
        // because the picker's return restores it.
        rb_payee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (transactionType.equalsIgnoreCase(TYPE_OUTWARD)) {
                    view_select_bank.setVisibility(View.VISIBLE);
                }
                paymentMethod = "benef";
                if (transactionType.equalsIgnoreCase(TYPE_INTRA)) {
                    Master.setMaxLength(ac_no, 12, true);
                    Master.setMaxLength(ac_no_confirm, 12, true);
                } else {
                    Master.setMaxLength(ac_no, accountNoDigitLen, true);
                    Master.setMaxLength(ac_no_confirm, accountNoDigitLen, true);

                }
                view_nickname.setVisibility(View.VISIBLE);
                tv_av_no.setText("Account Number");
                ac_no.setHint("Enter account number");
                Master.removeAsteriskInput(ac_no);
                Master.removeAsteriskInput(ac_no_confirm);
                clearTexts();
                finalselectedFromAccount = selectedFromAccount;
                Master.chooseBeneficiary(activity, transactionType);
                view_nickname.setVisibility(View.VISIBLE);
                view_nickname2.setVisibility(View.GONE);

            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String test = amount.getText().toString();
                // A lone "." is stopped here because in validate it would fail to parse, and that
                // parse error is only logged.
                if (test.equalsIgnoreCase(".")) {
                    showAlertdialogwithoutok("Enter Valid Amount");
                } else {
                    validate();
                }
            }
        });
        manage_benef.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the beneficiary picker without changing the mode, saving the
                // source-account position first for the same restore as rb_payee.
                finalselectedFromAccount = selectedFromAccount;
                Master.chooseBeneficiary(activity, transactionType);
            }
        });

        spinner_from_account.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedFromAccount = position;

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Test mode pre-fills the amount, both number fields and the remark.
        if (Master.getTestMode() == true) {
            amount.setText("10");
            ac_no.setText("55554");
            ac_no_confirm.setText("55554");
            tv_remark.setText("Test");
        }

        // Every launch ends in outward mode with the mobile option hidden and the bank selector
        // shown, whatever the static fields held from an earlier screen.
        transactionType = TYPE_OUTWARD;
        rb_mobile.setVisibility(View.GONE);
        view_select_bank.setVisibility(View.VISIBLE);
        form.setVisibility(View.VISIBLE);
        submit.setVisibility(View.VISIBLE);

        Master.setInputTypeNumber(ac_no);
        Master.setInputTypeNumber(ac_no_confirm);

        FundTransferActivity.getData();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored unless transactionType is outward; it becomes intra only after a
        // beneficiary-details reply, so from then on Back cannot leave the screen.
        if (transactionType.equalsIgnoreCase(TYPE_OUTWARD))
            super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are routed by request code. A result code equal to SCAN_AND_PICK
        // is also handled as a QR scan, and any other result just hides the progress dialog.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == Master.REQUEST_CODE_MPIN) {
                showProgressDialog();
                Master.getMPIN();
            } else {
                if (requestCode == Master.CODE_CHOOSE_BENEFICIARY) {
                    showDialog = false;
                    ObjectBeneficiary foundBeneficiary = MyPayeeActivity.getChosenBenef();
                    FragFundTransPayee.foundBenef(foundBeneficiary);
                    foundBenef(foundBeneficiary);
                    // Restores the source-account position saved in finalselectedFromAccount when
                    // the picker was opened.
                    selectedFromAccount = finalselectedFromAccount;
                    spinner_from_account.setSelection(selectedFromAccount);
                } else if (requestCode == Master.CODE_ACKNOWLEDGEMENT) {
                    showDialog = false;
                    hideDialogActual();
                } else {
                    // The contact branch is chosen by the forContact flag rather than by request
                    // code, and the flag is cleared after use; QR results are recognised by the
                    // flag or by any of three scan request codes.
                    if (forContact == true) {
                        FragFundTransPayee.setContactData(data);
                        setContactData(data);
                        forContact(false);
                    } else if (forQR == true || requestCode == Master.REQUEST_CODE_SCAN_QR || requestCode == SCAN_AND_PICK || requestCode == SCAN_FROM_GALLERY) {
                        showDialog = false;
                        hideDialogActual();
                        handleForQR(data);
                    }
                }
            }
        } else if (resultCode == SCAN_AND_PICK) {
            showDialog = false;
            hideDialogActual();
            handleForQR(data);
        } else {
            showDialog = false;
            hideDialogActual();

        }
    }

    /**
     * Reads the scan according to scanningFor: a camera scan delivers text in the SCAN_RESULT
     * extra, and a gallery pick delivers an image URI that Utility decodes. With no pending scan,
     * a toast is shown and the screen closes. scanningFor is reset afterwards, so a later result
     * is not taken for a scan.
     */
    private void handleForQR(Intent data) {
        forQR = false;

        if (scanningFor == SCAN_AND_PICK) {
            String scanResult = data.getStringExtra("SCAN_RESULT");
            proceedWithQRData(scanResult);
        } else if (scanningFor == SCAN_FROM_GALLERY) {
            String path = Utility.getPathFromURI(this, data.getData());
            String qrCodeData = Utility.readQRCodeFromGallery(path);
            proceedWithQRData(qrCodeData);
        } else {
            Toast.makeText(this, "Operation cancelled", Toast.LENGTH_LONG).show();
            finish();
        }
        scanningFor = -1;
    }

    private void proceedWithQRData(String qrCodeData) {
        setQRData(qrCodeData);
    }

    /**
     * Records that a scan is pending and of which kind; callers set it right after starting the
     * scan, which is early enough because the result arrives only in a later onActivityResult.
     */
    public static void forQR(boolean forQR, int scanningFor) {
        PayeeOtherBankFundTransferactivity.forQR = forQR;
        PayeeOtherBankFundTransferactivity.scanningFor = scanningFor;
    }

    public static void forContact(boolean forContact) {
        PayeeOtherBankFundTransferactivity.forContact = forContact;
    }

    private static void hideDialogActual() {
        BaseActivity.hideProgressDialog();
    }

    /**
     * Starts the system phone-number picker under REQUEST_PICK_CONTACT after raising
     * FundTransferActivity's contact flag.
     */
    private void openContactPicker() {
        FundTransferActivity.forContact(true);
        Intent contactIntent = new Intent(Intent.ACTION_PICK, Uri.parse("content://contacts"));
        contactIntent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        startActivityForResult(contactIntent, Master.REQUEST_PICK_CONTACT);
    }

    /**
     * Offers camera or gallery scanning in a dialog; each button dismisses it, starts the matching
     * activity and records the scan kind for handleForQR.
     */
    private void showOptionsDialog() {
        final Dialog dialog = new Dialog(this, R.style.MyCustomTheme);
        dialog.setContentView(R.layout.camera_gallery_picker_dialogue);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(true);
        dialog.getWindow().getAttributes().windowAnimations = R.style.animation;
        Button camera = (Button) dialog.findViewById(R.id.btnCamera);
        Button gallery = (Button) dialog.findViewById(R.id.btnGallery);
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(activity, CaptureActivity.class);
                intent.setAction("com.google.zxing.client.android.SCAN");
                intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
                // The ZXing capture activity returns the decoded text in the SCAN_RESULT extra
                // that handleForQR reads.
                startActivityForResult(intent, SCAN_AND_PICK);
                forQR(true, SCAN_AND_PICK);
            }
        });

        gallery.setOnClickListener(new View.OnClickListener() {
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

    /**
     * Checks the form in order and stops with an alert at the first failure: source account, bank
     * (outward beneficiary only), payee number, payee name, amount, and payee differing from
     * payer. Mobile payees go to the server first; every other case goes straight to
     * performTransaction2.
     */
    private void validate() {

        // Outward beneficiary transfers take the code, name and AcquireCode from the bank
        // spinner's entry, and intra beneficiary transfers use fixed values. QR and mobile modes
        // keep the bankCode already set.
        if (transactionType.equalsIgnoreCase(TYPE_OUTWARD) && paymentMethod.equalsIgnoreCase("benef")) {
            if (selectedFromAccount <= 0) {
                showAlertdialogwithoutok("Select Account Number");
                return;
            } else {
                if (spinner_benef_bank.getSelectedItemPosition() == 0) {
                    showAlertdialogwithoutok("Select bank");
                    return;
                }
                bankCode = bankDetailsList.get(spinner_benef_bank.getSelectedItemPosition()).getBANKCODE();
                bankName =  bankDetailsList.get(spinner_benef_bank.getSelectedItemPosition()).getBANKNAME();
                AcquireCode =bankDetailsList.get(spinner_benef_bank.getSelectedItemPosition()).getAcquireCode();
            }
        } else if (paymentMethod.equalsIgnoreCase("benef")) {
            bankName = "Druk PNB Bank Ltd.";
            bankCode = "1030";
        }
        // Position 0 is the placeholder, so position p reads account p - 1: position 2 gives the
        // second account in myAccountsList.
        if (selectedFromAccount > 0) {
            fromAccountNo = myAccountsList.get(selectedFromAccount - 1).getAccountNo();
        } else {
            showAlertdialogwithoutok("Select Account Number");
            return;
        }
        // The visible name field is used first; if et_nick is empty, the QR or beneficiary name in
        // et_nick2 is taken.
        nickName = et_nick.getText().toString().trim();
        if (nickName.length() == 0) {
            nickName = et_nick2.getText().toString().trim();
        }
        remark = tv_remark.getText().toString().trim();
        transAmount = amount.getText().toString().trim();
        benefAcNo = ac_no.getText().toString().trim();
        // payerAccountNo is the spinner's displayed text, which setFromAccountList filled with
        // account numbers.
        payerAccountNo = String.valueOf(spinner_from_account.getSelectedItem()).trim();

        // When ac_no2 is showing, the QR merchant ID or beneficiary number it holds replaces
        // ac_no's text.
        if (ac_no2.getVisibility() == View.VISIBLE) {
            benefAcNo = ac_no2.getText().toString().trim();
        }
        // a masked QR merchant id stands for the scanned one
        if (benefAcNo.contains("*")) {
            benefAcNo = MerchantID;
        }

        if (benefAcNo.length() == 0) {

            if (paymentMethod.equalsIgnoreCase("mobile")) {
                showAlertdialogwithoutok("Enter mobile number");
                return;
            } else {
                showAlertdialogwithoutok("Enter Valid Account Number");
                return;
            }
        }
        // An empty name means no beneficiary, merchant or verified customer name has been filled
        // in, so the transfer is refused.
        if (nickName.length() == 0) {

            showAlertdialogwithoutok("Enter Valid Account number");
            return;
        }
        if (transAmount.length() == 0) {
            showAlertdialogwithoutok("Enter amount");
            return;
        }

        // An amount that parses to zero, such as "0.00", is refused; text that fails to parse is
        // only logged, and the later checks still run.
        try {

            float amountEntered = Float.parseFloat(transAmount);
            if (amountEntered == 0) {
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
        // benefAcNo is used as a regular expression over the whole payer number; for an all-digit
        // number this is an exact match, so "12345" against "12345" is refused.
        if (payerAccountNo.matches(benefAcNo)) {
            showAlertdialogwithoutok("You cannot make funds transfer to same account.");
            return;
        }
        // Mobile payees are resolved by the server first; the reply reaches handleResponse, which
        // continues the transfer.
        if (paymentMethod.equalsIgnoreCase("mobile")) {
            APICall.testGetBeneficiaryDetails(activity, benefAcNo, bankCode);
            return;
        }
        performTransaction2();
    }

    /**
     * Packs the collected static fields into a Bundle and opens the payment confirmation screen
     * with it. The "methodName" key picks the server call: QR mode always uses the NQRC intra
     * method, and otherwise transactionType chooses intra or outward. QR mode adds merchant keys
     * on top of the common ones and writes fromAccountNo and remark again with the same values.
     */
    private static void performTransaction2() {
        Bundle bundle = new Bundle();

        bundle.putString("transactionMode", "quick");
        bundle.putString("benefAcNo", benefAcNo);
        bundle.putString("transAmount", transAmount);
        bundle.putString("fromAccountNo", fromAccountNo);
        bundle.putString("remark", remark);
        bundle.putString("payeeName", nickName);
        bundle.putString("bankCode", bankCode);
        // AcquireCode is set only by validate's outward beneficiary branch, so other paths send
        // whatever value it last held, null if none.
        bundle.putString("Merchantidentifier", AcquireCode);
        if(isMobile){
            bundle.putString("IsMobileFT", "true");
        }else{
            bundle.putString("IsMobileFT", "false");
        }
        if (paymentMethod.equalsIgnoreCase("qr")) {
            bundle.putString("amount", transAmount);
            // merchantMobileNo is null when the QR had no usable mobile sub-field.
            bundle.putString("mobileNo", merchantMobileNo);
            bundle.putString("merchantId", benefAcNo);
            bundle.putString("merchantName", nickName);
            bundle.putString("fromAccountNo", fromAccountNo);
            bundle.putString("remark", remark);

            bundle.putString("QrString", QrString);


            bundle.putString("methodName", NetworkActual.METHOD_FUND_TRANSFER_NQRC_INTRA);
        } else {
            if (transactionType.equalsIgnoreCase(TYPE_INTRA)) {
                bundle.putString("methodName", NetworkActual.METHOD_FUND_TRANSFER_INTRA);
            } else {
                bundle.putString("methodName", NetworkActual.METHOD_FUND_TRANSFER_OUTWARD);
            }
        }
        Master.showPaymentConfirmationAct(activity, bundle, "fundTrans");
        Log.e("showPayment", "start2");
    }

    /**
     * Handles server replies by method name: a resolved mobile beneficiary continues the transfer
     * as intra, a customer-details reply fills et_nick, a QR verification reply reports the
     * outcome, and a bank-details reply rebuilds the bank spinner. Any other method name does
     * nothing.
     */
    public static void handleResponse(JSONObject response, String methodName) throws Exception {
        // Responses are dropped after clearActivity() has cleared activity.
        if (activity != null) {
            if (methodName.equalsIgnoreCase(NetworkActual.METHOD_GET_BENEFICIARY_DETAILS)) {
                // The server's account number replaces the entered mobile number and the transfer
                // becomes intra, so performTransaction2 sends the intra method; transactionType
                // stays intra until the screen is created again.
                transactionType = TYPE_INTRA;
                benefAcNo = response.getString("BenificiaryAccountNumber");

                performTransaction2();
                return;

            } else if (methodName.equalsIgnoreCase(NetworkActual.METHOD_VISHAL_CHECK_OTHER_BANK_CUSTOMER_DETAILS)) {
                // BENFNAME is read before the response code, so a reply without it throws and is
                // only logged. With code "00", a name equal to the text "null" is refused and any
                // other name fills et_nick.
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
                            return;
                        }
                        et_nick.setText(CustomerName);

                    } else {
                        showAlertdialogwithoutok("" + ResponseDesc);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (methodName.equalsIgnoreCase(NetworkActual.METHOD_QR_CHECK_OTHER_BANK_CUSTOMER_DETAILS)) {
                // Code "00" only confirms with an alert; any other code clears both name fields,
                // which makes validate refuse the transfer until a payee is filled in again.
                try {
                    String ResponseCode = response.getString("ResponseCode");
                    et_nick2.setEnabled(false);
                    et_nick.setEnabled(false);

                    if (ResponseCode.equalsIgnoreCase("00")) {
                        showAlertdialogwithoutok(" Account number Valid");
                        return;
                    } else {
                        showAlertdialogwithoutok(" QR Code InValid ");
                        et_nick.setText("");
                        et_nick2.setText("");

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (methodName.equalsIgnoreCase(NetworkActual.METHOD_FUND_GET_BANK_DETAILS)) {
                // hasBankDetails is raised before parsing, so it stays true even if the reply
                // fails to parse.
                bankDetailObjects.clear();
                hasBankDetails = true;
                try {
                    String bankDetails = response.getString("BankDetails");
                    JSONArray bankDetailsArray = new JSONArray(bankDetails);
                    for (int i = 0; i < bankDetailsArray.length(); i++) {
                        JSONObject jsonObject = bankDetailsArray.getJSONObject(i);
                        BankDetailObject bankDetailObject = new BankDetailObject();
                        try {
                            // A missing or non-numeric AccountNoDigitLen falls back to 20
                            // characters.
                            bankDetailObject.setAccountNoDigitLen(Integer.parseInt(jsonObject.getString("AccountNoDigitLen")));
                        }
                        catch (Exception e){
                            bankDetailObject.setAccountNoDigitLen(20);
                        }
                        bankDetailObject.setBANKCODE(jsonObject.getString("BANKCODE"));
                        bankDetailObject.setBANKNAME(jsonObject.getString("BANKNAME"));
                        bankDetailObject.setAcquireCode(jsonObject.getString("AcquireCode"));
                        Log.e("bankDetailsArray", bankDetailObject.getBANKNAME() + " - " + bankDetailObject.getBANKCODE());
                        // Entries with bank code "1030", the code validate uses for intra
                        // transfers, are left out, so the outward bank list never offers it.
                        if (bankDetailObject.getBANKCODE().equalsIgnoreCase("1030")) {
                            continue;
                        }
                        bankDetailObjects.add(bankDetailObject);
                    }
                    // setBankDetails puts its placeholder at position 0, over the first kept
                    // entry, so that entry is not shown as a choice.
                    setBankDetails(bankDetailObjects);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
