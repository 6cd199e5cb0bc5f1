/*
 * Holds a fund-transfer payee form in static fields and fills it from static entry points: a bank
 * list, a saved beneficiary, a scanned QR string, a picked contact, the payer's accounts and
 * server responses. setQRData parses a tag-length-value QR payload into merchant id, name, city
 * and optional mobile number, and takes a bank code from the merchant id. validate reads the form,
 * checks it in a fixed order, and either runs a mobile-number lookup or goes straight to
 * performTransaction2. performTransaction2 bundles the values and opens the payment confirmation
 * screen. onViewCreated must run first because every static method uses the stored activity, which
 * destroy clears.
 */
package com.quavavia.drukpay.UI.Activities.Home.FundTransfer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.journeyapps.barcodescanner.CaptureActivity;
import com.quavavia.drukpay.Network.APICall;
import com.quavavia.drukpay.Network.NetworkActual;
import com.quavavia.drukpay.R;
import com.quavavia.drukpay.UI.Activities.Home.Accounts.AccountObject;
import com.quavavia.drukpay.UI.Activities.Home.MyPayee.ObjectBeneficiary;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.Master;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class FragFundTransPayee extends Fragment {

    /**
     * transactionType is compared with these two values to pick the bank rules, the QR checks and
     * the transfer method name.
     */
    public static final String TYPE_OUTWARD = "outward";
    public static final String TYPE_INTRA = "intra";
    /**
     * Context for every static method. It is set in onViewCreated and cleared by destroy, and
     * handleResponse does nothing while it is null.
     */
    static Activity activity;

    public static void destroy() {
        activity = null;
    }

    /**
     * Resets the seven input fields. Any exception, such as one from a field that was never
     * assigned, is caught and printed here, so callers never see it.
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

    static Spinner spinner, spinner_benef_bank, spinner_from_account;
    static View iv_pick_contact, rb_mobile, rb_payee, rb_qr;
    static TextView tv_merchant_name, tv_av_no;
    static EditText tv_remark, ac_no2, et_nick, et_nick2;
    static View view_date_range, view_nickname, view_nickname2, view_select_bank, form;
    static View manage_benef, submit;
    static RelativeLayout acc_no_hide;
    static String MerchantID;
    static String CustomerName, MerchantName, MerchantCity, bankName, QrString, remark;
    static String QRValue, fromAccountNo, transAmount, benefAcNo, merchantId, merchantName, merchantMobileNo, fromDate, toDate, AcquireCode, nickName, payerAccountNo;
    /**
     * transactionType is empty until a caller sets it, and while it is empty foundBenef ignores
     * every beneficiary. bankCode starts as "0" and is overwritten by the bank spinner listener,
     * setQRData and validate.
     */
    static String transactionType = "", bankCode = "0";
    static EditText ac_no, ac_no_confirm, amount;
    /**
     * Kept in the same order as spinner_benef_bank's items, so spinner position i maps to
     * bankDetailsList.get(i). Position 0 is treated as "no bank chosen".
     */
    static ArrayList<BankDetailObject> bankDetailsList = new ArrayList<>();
    /**
     * Upper bound applied to both account-number fields. It is replaced by the selected bank's
     * value, or by 12 when position 0 is chosen.
     */
    static int accountNoDigitLen = 20;
    /**
     * Offset by one from spinner_from_account, whose position 0 is a "-- Select --" entry.
     */
    static ArrayList<AccountObject> myAccountsList = new ArrayList<>();
    /**
     * Read as "benef", "qr" or "mobile". Only "qr" and "mobile" change behaviour beyond the
     * default branch.
     */
    static String paymentMethod = "benef";
    /**
     * selectedFromAccount of 0 or less means no payer account is chosen. timeValue counts
     * beneficiary lookups made by setupData.
     */
    static int selectedFromAccount = -1, timeValue = 0;
    static boolean isMobile = false, nameResponse;
    LinearLayout within_fund_transfer, other_fund_transfer;
    /**
     * These request codes go both to startActivityForResult and to FundTransferActivity.forQR, so
     * both sides see the same value.
     */
    private int SCAN_AND_PICK = 2;
    private int SCAN_FROM_GALLERY = 3;

    /**
     * Copies the list before building names, so later changes to the caller's list do not shift
     * the index mapping used by the listener and by validate.
     */
    public static void setBankDetails(ArrayList<BankDetailObject> bankDetails) {
        bankDetailsList.clear();
        bankDetailsList.addAll(bankDetails);
        ArrayList<String> banks = new ArrayList<>();

        for (BankDetailObject bankDetail : bankDetails) {
            banks.add(bankDetail.getBANKNAME());
        }

        Master.setupSpinnerWithData(activity, spinner_benef_bank, banks);

        // Each selection updates the digit limit and bankCode before the user types. With a QR
        // payment it also clears the scanned account and name, so a bank change never keeps a
        // stale merchant.
        spinner_benef_bank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Log.e("onItemSelected", "1");
                // Position 0 keeps the previous bankCode and only resets the length limit to 12.
                if (i > 0) {
                    accountNoDigitLen = bankDetailsList.get(i).getAccountNoDigitLen();
                    bankCode = bankDetailsList.get(i).getBANKCODE();
                    Log.e("Maxlength1", String.valueOf(accountNoDigitLen));
                } else {
                    accountNoDigitLen = 12;
                }

                Master.setMaxLength(ac_no, accountNoDigitLen, true);
                Master.setMaxLength(ac_no_confirm, accountNoDigitLen, true);

                if (paymentMethod.equalsIgnoreCase("qr")) {
                    ac_no2.setText("");
                    et_nick2.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * A beneficiary with bank code "1030" is accepted only for intra transfers, and any other code
     * only for outward ones. A null beneficiary, or an empty or unknown transactionType, does
     * nothing.
     */
    public static void foundBenef(ObjectBeneficiary objectBeneficiary) {
        if (objectBeneficiary != null) {
            if (transactionType.equalsIgnoreCase(TYPE_INTRA)) {
                if (!objectBeneficiary.getBankCode().equalsIgnoreCase("1030")) {
                    Master.toastRed("Choose beneficiary of same bank");
                } else {
                    setupData(objectBeneficiary);
                }
            } else if (transactionType.equalsIgnoreCase(TYPE_OUTWARD)) {
                if (objectBeneficiary.getBankCode().equalsIgnoreCase("1030")) {
                    Master.toastRed("Choose beneficiary of different bank");
                } else {
                    setupData(objectBeneficiary);
                }
            }
        }
    }

    /**
     * Selects the beneficiary's bank in the spinner and then fills the form. If several entries
     * share the code, the last match wins. If none matches, position 0 stays selected.
     */
    private static void setupData(ObjectBeneficiary objectBeneficiary) {
        int selection = 0;
        try {
            for (int i = 0; i < bankDetailsList.size(); i++) {
                BankDetailObject bankDetailObject = bankDetailsList.get(i);
                if (objectBeneficiary.getBankCode().equalsIgnoreCase(bankDetailObject.getBANKCODE())) {
                    selection = i;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The 100 ms delay below gives the spinner's selection listener time to update bankCode
        // before the lookup sends it.
        spinner_benef_bank.setSelection(selection);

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

                if (objectBeneficiary.getAccountType().equalsIgnoreCase("MOB")) {
                    isMobile = true;
                    tv_av_no.setText("Mobile Number");
                    tv_av_no.setHint("Enter Mobile Number");
                } else {
                    isMobile = false;
                    tv_av_no.setText("Account Number");
                    tv_av_no.setHint("Enter Account Number");
                }

                // Calls one to three each start a name lookup. The fourth shows the limit toast,
                // resets the counter to 0 and leaves the screen. Within this file the counter is
                // reset only here.
                timeValue = timeValue + 1;
                if (timeValue < 4) {
                    // An empty account number skips the lookup and only shows a toast.
                    if (objectBeneficiary.getAcNo().length() > 0) {
                        APICall.vishalCheckotherBankCustomerdetails(activity, objectBeneficiary.getAcNo(), bankCode);
                    } else {
                        Master.toastRed("Invalid Account number please add valid payee");
                    }
                } else {
                    Master.toastRed(" Invalid Account number entered over Limits");
                    timeValue = 0;
                    activity.onBackPressed();
                }
            }
        }, 100);
    }

    /**
     * Reads fields as a two-character tag, a two-digit decimal length and then that many
     * characters. For example, if the remaining text starts "xx05ABCDE", the tag is "xx", "05"
     * parses to 5 and the value is "ABCDE". Each step cuts what it read from the front of QRValue,
     * so the order of the reads cannot change. A short string or a non-numeric length throws, and
     * the catch at the end shows a toast.
     */
    public static void setQRData(String data) {
        try {
            QrString = data;
            QRValue = data;
            Log.e("QRValue", data);
            String[] str = new String[2000];

            // Skip the leading fixed-length header fields
            QRValue = QRValue.substring(12);

            // Merchant account information tag
            String acId = QRValue.substring(0, 2);
            str[0] = str[0] + acId;
            QRValue = QRValue.substring(acId.length());

            // Merchant account information length
            String merchantLength = QRValue.substring(0, 2);
            str[1] = str[1] + merchantLength;
            QRValue = QRValue.substring(merchantLength.length());

            // Merchant id
            int mLen = Integer.parseInt(merchantLength);
            MerchantID = QRValue.substring(0, mLen);
            QRValue = QRValue.substring(mLen);

            // A fixed 21 characters between the merchant account field and the name tag are
            // skipped without being read.
            QRValue = QRValue.substring(21);

            // Merchant name
            String nameTag = QRValue.substring(0, 2);
            str[2] = str[2] + nameTag;
            QRValue = QRValue.substring(nameTag.length());

            String merchantNameLength = QRValue.substring(0, 2);
            str[3] = str[3] + merchantNameLength;
            QRValue = QRValue.substring(merchantNameLength.length());

            mLen = Integer.parseInt(merchantNameLength);
            Log.d("Marchant QRValue 4", QRValue);
            MerchantName = QRValue.substring(0, mLen);
            QRValue = QRValue.substring(mLen);

            // Merchant city
            String cityTag = QRValue.substring(0, 2);
            str[4] = str[4] + cityTag;
            Log.d("Marchant QRValue 5", QRValue = QRValue.substring(cityTag.length()));

            String cityLength = QRValue.substring(0, 2);
            str[5] = str[5] + cityLength;
            Log.d("Marchant QRValue 6", QRValue = QRValue.substring(cityLength.length()));

            mLen = Integer.parseInt(cityLength);
            MerchantCity = QRValue.substring(0, mLen);
            Log.d("MerchantCity", MerchantCity);
            QRValue = QRValue.substring(mLen);
            Log.d("Marchant QRValue 7", QRValue);

            // Additional data field template
            String additionalTag = QRValue.substring(0, 2);
            // The additional data template is read only when tag "62" follows the city. Otherwise
            // merchantMobileNo stays null for this scan.
            merchantMobileNo = null;
            if (additionalTag.equalsIgnoreCase("62")) {
                str[6] = str[6] + additionalTag;
                QRValue = QRValue.substring(additionalTag.length());

                String additionalInfo = QRValue.substring(0, 2);
                str[7] = str[7] + additionalInfo;
                QRValue = QRValue.substring(additionalInfo.length());
                Log.d("Marchant QRValue 8", QRValue);

                mLen = Integer.parseInt(additionalInfo);
                Log.d("AdditionalInfo", QRValue.substring(0, mLen));

                String subTag = QRValue.substring(0, 2);
                // The length parsed just above covers the whole additional template but is only
                // logged. Sub-fields are walked one by one instead.
                if (subTag.equalsIgnoreCase("02")) {
                    // Mobile number sub field comes first
                    str[8] = str[8] + subTag;
                    QRValue = QRValue.substring(subTag.length());

                    String subLength = QRValue.substring(0, 2);
                    str[9] = str[9] + subLength;
                    QRValue = QRValue.substring(subLength.length());

                    // Only a length of "08" is accepted for the mobile number. Any other length
                    // shows a toast but parsing goes on, and merchantMobileNo stays null.
                    if (subTag.equalsIgnoreCase("02") && subLength.equalsIgnoreCase("08")) {
                        mLen = Integer.parseInt(subLength);
                        String mobileNo = QRValue.substring(0, mLen);
                        QRValue = QRValue.substring(mLen);
                        merchantMobileNo = mobileNo;
                        Log.d("Marchant Mobile No", mobileNo);
                    } else {
                        Master.toastRed("Invalid data");
                    }
                } else {
                    // Skip the bill number sub field, then read the mobile number sub field
                    String suborderbillnumber = QRValue.substring(0, 2);
                    str[8] = str[8] + suborderbillnumber;
                    QRValue = QRValue.substring(suborderbillnumber.length());

                    String subLength = QRValue.substring(0, 2);
                    str[9] = str[9] + subLength;
                    QRValue = QRValue.substring(subLength.length());

                    mLen = Integer.parseInt(subLength);
                    QRValue.substring(0, mLen);
                    QRValue = QRValue.substring(mLen);

                    String mobileTag = QRValue.substring(0, 2);
                    str[10] = str[10] + mobileTag;
                    QRValue = QRValue.substring(mobileTag.length());

                    String mobileLength = QRValue.substring(0, 2);
                    str[11] = str[11] + mobileLength;
                    QRValue = QRValue.substring(mobileLength.length());

                    mLen = Integer.parseInt(mobileLength);
                    String mobileNo = QRValue.substring(0, mLen);
                    QRValue = QRValue.substring(mLen);
                    // Here the number is always consumed, but it is kept only when the tag is "02"
                    // and the length is "08".
                    if (mobileTag.equalsIgnoreCase("02") && mobileLength.equalsIgnoreCase("08")) {
                        merchantMobileNo = mobileNo;
                    }
                }
            }

            // Characters 6 and 7 of the merchant id become the bank code. For example,
            // "ABCDEF01XYZ" gives "01". A merchant id shorter than 8 characters throws and ends in
            // the catch toast.
            bankCode = MerchantID.substring(6, 8);
            // The verification request is sent before the form is updated, using the bank code
            // just derived.
            APICall.CheckotherQR_VerifyBankCustomerdetails(activity, MerchantID, bankCode);

            // Only outward transfers show the bank picker. The spinner positions here are fixed
            // per code, not looked up in bankDetailsList. Code "02" sets only bankName and leaves
            // the selection as it is.
            if (transactionType.equalsIgnoreCase(TYPE_OUTWARD)) {
                view_select_bank.setVisibility(View.VISIBLE);
                if (bankCode.equalsIgnoreCase("00")) { //bob

                    bankName = "Bank Of Bhutan Ltd.";
                    spinner_benef_bank.setSelection(2);

                } else if (bankCode.equalsIgnoreCase("01")) {   //bnb

                    bankName = "Bhutan National Bank Ltd.";
                    spinner_benef_bank.setSelection(1);

                } else if (bankCode.equalsIgnoreCase("02")) {

                    bankName = "Druk PNB Bank Ltd.";//pnb

                } else if (bankCode.equalsIgnoreCase("03")) {        //tbank

                    bankName = "TBank Ltd.";
                    spinner_benef_bank.setSelection(3);

                } else if (bankCode.equalsIgnoreCase("04")) {       //bdb

                    bankName = "Bhutan Development Bank Ltd.";
                    spinner_benef_bank.setSelection(4);

                } else if (bankCode.equalsIgnoreCase("05")) {       //dk

                    bankName = "DK Bank.";
                    spinner_benef_bank.setSelection(5);

                }
            } else {
                view_select_bank.setVisibility(View.GONE);
            }

            // After 500 ms, intra transfers accept only code "02", and outward transfers reject
            // "02" and reset the bank spinner to position 0. Every other case shows the masked
            // merchant id in the read-only ac_no2 and the merchant name in both name fields.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!bankCode.equalsIgnoreCase("02") && transactionType.equalsIgnoreCase(TYPE_INTRA)) {
                        Master.toastRed("This account is not from Druk PNB bank");
                    } else if (bankCode.equalsIgnoreCase("02") && transactionType.equalsIgnoreCase(TYPE_OUTWARD)) {
                        Master.toastRed("This account is from Druk PNB bank");
                        spinner_benef_bank.setSelection(0);
                    } else {
                        String temp = Master.getMaskedAccountNUmber(MerchantID);

                        int len = temp.length();
                        ac_no2.setText(temp);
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

                        ac_no.getText().toString();
                    }
                }
            }, 500);
        } catch (Exception e) {
            // Reached on any parsing failure, including a substring past the end or a non-numeric
            // length. Fields read before the failure keep their new values.
            Master.toastRed("Invalid data, please try again");
        }
    }

    /**
     * Removes every character that is not 0-9. For example, "(12) 34-5" becomes "12345", and text
     * with no digits becomes "".
     */
    public static String getOnlyDigits(String s) {
        Pattern pattern = Pattern.compile("[^0-9]");
        Matcher matcher = pattern.matcher(s);
        return matcher.replaceAll("");
    }

    /**
     * Whitespace and other non-digits are removed, then the last 8 digits are kept. For example
     * "+1 234-567-8901" becomes "12345678901", then "45678901". A null result or a failed query
     * ends in the toast.
     */
    public static void setContactData(Intent data) {
        try {
            String[] projection = {ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME};
            Uri uri = data.getData();
            // Queries only the number and display name columns of the picked contact row. A null
            // cursor leaves both fields unchanged and shows no toast.
            Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null) {
                try {
                    // An empty cursor makes the read below throw, which ends in the toast. The
                    // finally block still closes the cursor.
                    cursor.moveToFirst();
                    int column = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    String content = cursor.getString(column);
                    content = getOnlyDigits(content.replaceAll("\\s+", ""));
                    if (content.length() > 8) {
                        content = content.substring(content.length() - 8);
                    }
                    ac_no.setText(content);
                    ac_no2.setText(content);
                } finally {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            Toast.makeText(activity, "Unable to load selected contact", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * The spinner gets "-- Select --" first and then account numbers in list order, so spinner
     * position p maps to myAccountsList.get(p - 1), as validate expects.
     */
    public static void setFromAccountList(ArrayList<AccountObject> accountList) {
        myAccountsList = new ArrayList<>(accountList);
        ArrayList<String> accountsStr = new ArrayList<>();
        accountsStr.add("-- Select --");
        for (AccountObject accountObject : myAccountsList) {
            accountsStr.add(accountObject.getAccountNo());
        }

        Master.setupSpinnerWithData(activity, spinner_from_account, accountsStr);
    }

    /**
     * Packs the values stored by validate or handleResponse for the confirmation screen. The QR
     * branch adds merchant keys, writes fromAccountNo and remark again with the same values, and
     * always uses the NQRC intra method. Other payments choose the intra or outward method from
     * transactionType.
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
        bundle.putString("Merchantidentifier", AcquireCode);


        if (isMobile) {
            bundle.putString("IsMobileFT", "true");
        } else {
            bundle.putString("IsMobileFT", "false");
        }

        if (paymentMethod.equalsIgnoreCase("qr")) {
            bundle.putString("amount", transAmount);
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
     * Dispatches on the API method name. An unknown name does nothing. A missing key in the
     * beneficiary-details branch throws out to the caller, while the other two branches catch and
     * print their errors.
     */
    public static void handleResponse(JSONObject data, String mName) throws Exception {
        if (activity != null) {
            if (mName.equalsIgnoreCase(NetworkActual.METHOD_GET_BENEFICIARY_DETAILS)) {
                // A mobile lookup always continues as an intra transfer, and the server's account
                // number replaces the entered one before the bundle is built.
                transactionType = TYPE_INTRA;
                benefAcNo = data.getString("BenificiaryAccountNumber");
                performTransaction2();
            } else if (mName.equalsIgnoreCase(NetworkActual.METHOD_VISHAL_CHECK_OTHER_BANK_CUSTOMER_DETAILS)) {
                try {
                    CustomerName = data.getString("BENFNAME");
                    // The account and name fields are locked before the response code is checked,
                    // so they stay locked on a failed lookup too.
                    ac_no.setEnabled(false);
                    et_nick.setEnabled(false);
                    Log.d("beneficiary2", CustomerName);
                    String ResponseCode = data.getString("ResponseCode");
                    String ResponseDesc = data.getString("ResponseDesc");
                    if (ResponseCode.equalsIgnoreCase("00")) {
                        nameResponse = true;
                        // The literal text "null" from the server counts as no name, and et_nick
                        // keeps its previous value.
                        if (CustomerName.equalsIgnoreCase("null")) {
                            Master.toastRed("Invalid Account number please check");
                        } else {
                            et_nick.setText(CustomerName);
                        }
                    } else {
                        Master.toastRed("" + ResponseDesc);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (mName.equalsIgnoreCase(NetworkActual.METHOD_QR_CHECK_OTHER_BANK_CUSTOMER_DETAILS)) {
                try {
                    String ResponseCode = data.getString("ResponseCode");
                    et_nick2.setEnabled(false);
                    et_nick.setEnabled(false);
                    // On a code other than "00" both name fields are cleared, so a later validate
                    // stops at the empty nickname check.
                    if (ResponseCode.equalsIgnoreCase("00")) {
                        Master.toastRed(" Account number Valid");

                    } else {
                        Master.toastRed(" QR Code InValid ");
                        et_nick.setText("");
                        et_nick2.setText("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fund_trans_quick3_new, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = getActivity();
        within_fund_transfer = view.findViewById(R.id.within_fund_transfer);
        other_fund_transfer = view.findViewById(R.id.other_fund_transfer);

        within_fund_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extra key is "TYPE_INTRA" and its value is "intra".
                startActivity(new Intent(activity, PayeeWithinBankFundTransferActivity.class).putExtra("TYPE_INTRA", TYPE_INTRA));
            }
        });

        other_fund_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, PayeeOtherBankFundTransferactivity.class));

            }
        });

    }

    /**
     * The pick is limited to phone rows, so the returned URI points at a row with the number
     * column that setContactData reads.
     */
    private void openContactPicker() {
        // The flag is set before the picker starts, for request code REQUEST_PICK_CONTACT.
        FundTransferActivity.forContact(true);
        Intent intent = new Intent(Intent.ACTION_PICK, Uri.parse("content://contacts"));
        intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        startActivityForResult(intent, Master.REQUEST_PICK_CONTACT);
    }

    /**
     * Camera opens the barcode library's CaptureActivity in QR mode, and Gallery opens an image
     * chooser. Each then records its request code with FundTransferActivity.forQR. Both buttons
     * dismiss the dialog, so the dismiss listener's label reset runs after either choice and also
     * on cancel.
     */
    private void showOptionsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Select scanning method");
        builder.setMessage("Select camera if you want to scan QR-Code or select gallery to choose QR-Code from gallery");

        builder.setPositiveButton("Camera", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                Intent intent = new Intent(activity, CaptureActivity.class);
                intent.setAction("com.google.zxing.client.android.SCAN");
                intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
                startActivityForResult(intent, SCAN_AND_PICK);
                FundTransferActivity.forQR(true, SCAN_AND_PICK);
            }
        });

        builder.setNegativeButton("Gallery", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), SCAN_FROM_GALLERY);
                FundTransferActivity.forQR(true, SCAN_FROM_GALLERY);
            }
        });

        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                tv_av_no.setText("Account Number");
                ac_no.setHint("Enter Account Number");
            }
        });
        builder.create().show();
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast: bank, account
     * number, per-bank length, name, amount, payer account and same-account. Only a mobile payment
     * goes through a beneficiary lookup first. Its response reaches performTransaction2 through
     * handleResponse.
     */
    private void validate() {

        if (transactionType.equalsIgnoreCase(TYPE_OUTWARD) && paymentMethod.equalsIgnoreCase("benef")) {
            if (spinner_benef_bank.getSelectedItemPosition() == 0) {
                Master.toastRed("Select bank");
                return;
            }
            // Uses the spinner position as an index into bankDetailsList, which relies on the
            // ordering kept by setBankDetails.
            bankCode = bankDetailsList.get(spinner_benef_bank.getSelectedItemPosition()).getBANKCODE();
            bankName = bankDetailsList.get(spinner_benef_bank.getSelectedItemPosition()).getBANKNAME();
            AcquireCode = bankDetailsList.get(spinner_benef_bank.getSelectedItemPosition()).getAcquireCode();
        } else if (paymentMethod.equalsIgnoreCase("benef")) {
            // Non-outward beneficiary payments always use this fixed name and code "1030". A QR
            // payment keeps the bank code from setQRData.
            bankName = "Druk PNB Bank Ltd.";//pnb
            bankCode = "1030";
        }

        if (selectedFromAccount > 0) {
            // Subtracts one because spinner position 0 is the "-- Select --" entry.
            fromAccountNo = myAccountsList.get(selectedFromAccount - 1).getAccountNo();
        }
        nickName = et_nick.getText().toString().trim();
        if (nickName.length() == 0) {
            nickName = et_nick2.getText().toString().trim();
        }

        remark = tv_remark.getText().toString().trim();
        transAmount = amount.getText().toString().trim();
        benefAcNo = ac_no.getText().toString().trim();
        payerAccountNo = spinner_from_account.getSelectedItem().toString().trim();


        // A visible ac_no2 holds a QR or beneficiary number and takes priority over ac_no.
        if (ac_no2.getVisibility() == View.VISIBLE) {
            benefAcNo = ac_no2.getText().toString().trim();
        }
        // A masked account number stands for the scanned merchant id
        if (benefAcNo.contains("*")) {
            benefAcNo = MerchantID;
        }

        if (benefAcNo.length() == 0) {

            if (paymentMethod.equalsIgnoreCase("mobile")) {
                Master.toastRed("Enter mobile number");
            } else {
                Master.toastRed("Enter Account Number");
            }
            return;
        }
        // Lengths are enforced only for typed numbers, by spinner position: 1 needs 13, 2 needs 9,
        // 3 needs 14, and 4 and 5 need 12. For example, a 10-digit number at position 2 is
        // rejected. Position 0 has no length check.
        if (ac_no2.getVisibility() == View.GONE) {
            if (spinner_benef_bank.getSelectedItemPosition() == 1) {

                if (benefAcNo.length() != 13) {
                    Master.toastRed("Invalid account number");
                    return;
                }

            } else if (spinner_benef_bank.getSelectedItemPosition() == 2) {

                if (benefAcNo.length() != 9) {
                    Master.toastRed("Invalid account number");
                    return;
                }
            } else if (spinner_benef_bank.getSelectedItemPosition() == 3) {

                if (benefAcNo.length() != 14) {
                    Master.toastRed("Invalid account number");
                    return;
                }
            } else if (spinner_benef_bank.getSelectedItemPosition() == 4) {

                if (benefAcNo.length() != 12) {
                    Master.toastRed("Invalid account number");
                    return;
                }
            } else if (spinner_benef_bank.getSelectedItemPosition() == 5) {

                if (benefAcNo.length() != 12) {
                    Master.toastRed("Invalid account number");
                    return;
                }
            }
        }

        // An empty name means no lookup filled it, so the message points at the account number.
        if (nickName.length() == 0) {
            Master.toastRed("Enter Valid Account number");
            return;
        }
        if (transAmount.length() == 0) {
            Master.toastRed("Enter amount");
            return;
        }
        try {
            // "0.00" parses to 0 and is rejected. Non-numeric text such as "abc" throws and shows
            // "Enter valid amount".
            float am = Float.parseFloat(transAmount);
            if (am == 0) {
                Master.toastRed("Amount can't be zero");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Master.toastRed("Enter valid amount");
            return;
        }
        if (transAmount.trim().equals('0')) {
            Master.toastRed("Amount can't be zero");
            return;
        }

        if (selectedFromAccount <= 0) {
            Master.toastRed("Select Account Number");
            return;
        }
        // Compares the selected spinner text with the payee number. Position 0 never gets here
        // because of the check above.
        if (payerAccountNo.equals(benefAcNo)) {
            Master.toastRed("You cannot make funds transfer to same account.");
            return;
        }

        // A mobile payment only starts the lookup here, and the transfer continues when
        // handleResponse receives the beneficiary details.
        if (paymentMethod.equalsIgnoreCase("mobile")) {
            APICall.testGetBeneficiaryDetails(activity, benefAcNo, bankCode);
        } else {
            performTransaction2();
        }
    }

}
