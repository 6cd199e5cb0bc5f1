/*
 * Runs a scan-and-pay screen. It takes a QR payload from the launching intent, a camera scan or a
 * gallery image, and reads it as a chain of fields: each field is a two-character tag, a two-digit
 * length and a value of that length. From these fields it pulls the merchant id, the amount, the
 * merchant name, the city and an optional mobile number. The merchant id is sent for verification,
 * and the registered accounts are fetched to fill the source-account spinner. Both replies come
 * back through the static handleResponse, which fills the shared static views. On submit,
 * validateData checks the form and sends the transfer; its reply either opens the acknowledgement
 * screen or re-enables submit for another try.
 */
package com.quavavia.drukpay.UI.Activities.Home.QRCode;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.chaos.view.PinView;
import com.journeyapps.barcodescanner.CaptureActivity;
import com.quavavia.drukpay.Network.APICall;
import com.quavavia.drukpay.Network.NetworkActual;
import com.quavavia.drukpay.Network.Utility;
import com.quavavia.drukpay.R;
import com.quavavia.drukpay.UI.Activities.Home.Accounts.AccountObject;
import com.quavavia.drukpay.UI.Activities.Home.FundTransfer.FragFundTransADHOC;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.BaseActivity;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.Master;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class BhutanQRCodeActivity extends BaseActivity {
    /**
     * Filled by proceedWithQRData from the parsed payload and read later by handleResponse and
     * validateData. Because they are public static, they keep the last scan's values after the
     * activity is gone.
     */
    public static String maskedNumber, BankID, MerchantID, MerchantCity, MerchantName, AdditionalInfo1;
    ImageView logout_header;
    RelativeLayout relative2;
    /**
     * The views are static so that the static handleResponse can reach them. They are assigned in
     * onCreate, which must run before any response arrives.
     */
    static PinView mPin;
    View scan_again;
    static EditText et_amount, et_remark;
    public static TextView merchant_name, merchant_id, mobile_no, merchant_bank_name;
    static Button submit;
    private String QRValue;
    static View parent;
    /**
     * Form values that validateData captures on submit. amount is set first while parsing tag 54,
     * and an empty string there means the QR carries no fixed amount.
     */
    static String merchantId, merchantName, remark, amount, mobileNo;
    static Spinner spinner_from_account;
    /**
     * arrayList holds the accounts filtered from the last account response. myAccountsList is the
     * copy that spinner positions are mapped against.
     */
    static ArrayList<AccountObject> arrayList = new ArrayList<>();
    static ArrayList<AccountObject> myAccountsList = new ArrayList<>();
    /**
     * Raw spinner position of the chosen account. Position 0 is the placeholder, so a real account
     * sits at myAccountsList index position-1. The value -1 means nothing has been selected yet.
     */
    static int selectedFromAccount = -1;
    static String fromAccountNo = "";
    private String QrString;
    /**
     * The live instance. handleResponse drops every response while this is null, so replies that
     * arrive after onDestroy are ignored.
     */
    static Activity activity;
    static TextView title;


    /**
     * Use this method to get the response json for the APIs called in this class
     */
    public static void handleResponse(JSONObject response, String methodName) {
        if (activity != null) {
            if (methodName.equalsIgnoreCase(NetworkActual.METHOD_GET_ALL_REGISTERED_ACCOUNTS)) {
                try {
                    arrayList = new ArrayList<>();


                    // getJSONArray throws if the key is missing or is not an array, and the catch
                    // then leaves the spinner with only its placeholder.
                    JSONArray jsonArray = response.getJSONArray("CustomerDetails");

                    //looping json array to fetch registered accounts
                    for (int i = 0; i < jsonArray.length(); i++) {
                        AccountObject accountObject = new AccountObject();
                        accountObject.setAccountNo(jsonArray.getJSONObject(i).getString("ACCOUNTNUMBER"));
                        accountObject.setMobileNumber(jsonArray.getJSONObject(i).getString("MOBILENUMBER"));
                        accountObject.setAccountType(jsonArray.getJSONObject(i).getString("ACCOUNTTYPE"));
                        accountObject.setCurrencyCode(jsonArray.getJSONObject(i).getString("CCY"));
                        accountObject.setAccountStatus(jsonArray.getJSONObject(i).getString("STATUS"));
                        accountObject.setCustomerId(jsonArray.getJSONObject(i).getString("CUSTOMERID"));
                        String type = jsonArray.getJSONObject(i).getString("ACCOUNTTYPE");


                        // Only these three account types are offered, compared without regard to
                        // case; accounts of any other type are skipped.
                        if (type.equalsIgnoreCase("SAVING") || type.equalsIgnoreCase("CURRENT") || type.equalsIgnoreCase("OVERDRAFT")) {
                            arrayList.add(accountObject);
                        }
                    }


                    setupSpinnerFromAccount(arrayList);
                } catch (Exception e) {
                    // fall back to an empty account list so the spinner is still set up
                    setupWithOriginalAccount();
                }

            } else if (methodName.equalsIgnoreCase(NetworkActual.METHOD_QR_CHECK_OTHER_BANK_CUSTOMER_DETAILS)) {

                try {
                    String responseCodeValue = response.getString("ResponseCode");


                    String responseCode = response.getString("ResponseCode");
                    String responseDesc = response.getString("ResponseDesc");

                    // Code "00" fills the merchant card from MerchantName and maskedNumber, and
                    // locks the amount when the QR supplied one. All three values were set by
                    // parsing before the verification request was sent.
                    if (responseCode.equalsIgnoreCase("00")) {
                        if (responseCodeValue.equalsIgnoreCase("null")) {
                            showAlertdialogwithoutok(" Account number valid");

                        } else {
                            parent.setVisibility(View.VISIBLE);

                            merchant_name.setText(MerchantName);
                            merchant_id.setText(maskedNumber);
                            merchant_bank_name.setText(FragFundTransADHOC.bankName);
                            et_amount.setText("");
                            et_amount.setEnabled(true);
                            et_amount.setTextColor(Color.BLACK);
                            // A QR amount is shown and locked, so a payload amount of "100"
                            // appears as 100 and cannot be edited. An empty amount leaves the
                            // field open for typing.
                            if (!amount.isEmpty()) {
                                et_amount.setText(amount);
                                et_amount.setEnabled(false);
                                et_amount.setTextColor(Color.BLACK);

                            } else {
                                et_amount.setText("");
                                et_amount.setEnabled(true);
                                et_amount.setTextColor(Color.BLACK);
                            }
                        }

                    } else if (responseCode.equalsIgnoreCase("14")) {

                        // Code "14" also clears the amount, while any other non-"00" code clears
                        // only the merchant fields.
                        et_amount.setText("");
                        merchant_name.setText("");
                        merchant_id.setText("");
                        mobile_no.setText("");

                    } else {
                        merchant_name.setText("");
                        merchant_id.setText("");
                        mobile_no.setText("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (methodName.equalsIgnoreCase(NetworkActual.METHOD_FUND_TRANSFER_NQRC_INTRA)) {
                try {
                    String referenceNo = response.getString("ReferenceNumber");
                    String responseCode = response.getString("ResponseCode");
                    String responseDesc = response.getString("ResponseDesc");


                    // On success the reference number, the merchant id, the bank code and the
                    // amount currently in the field are passed to the acknowledgement screen.
                    if (responseCode.equalsIgnoreCase("00")) {
                        Master.startAcknowledgementAct_fromScanandPay(activity, referenceNo, responseCode, "Transaction Successful", responseDesc, response.toString(), merchantId, FragFundTransADHOC.bankCode, et_amount.getText().toString(), mobileNo);
                    } else if (responseCode.equalsIgnoreCase("55")) {
                        // On failure the PIN is cleared and submit, which validateData disabled
                        // before sending, is enabled again so the user can retry.
                        showAlertdialogwithoutok(responseDesc);
                        mPin.setText("");
                        submit.setEnabled(true);
                    } else {
                        showAlertdialogwithoutok(responseDesc);
                        mPin.setText("");
                        submit.setEnabled(true);
                    }


                } catch (Exception e) {
                    // If the reply cannot be read, the message falls back to "Transaction failed,
                    // please try again" when ResponseDesc is absent. The reset is the same as for
                    // a failed transfer.
                    showAlertdialogwithoutok(response.optString("ResponseDesc", "Transaction failed, please try again"));
                    mPin.setText("");
                    submit.setEnabled(true);
                }
            }
        }
    }

    /**
     * Use this method to setup the from account spinner with the original accounts
     */
    private static void setupWithOriginalAccount() {
        // Replaces the accounts with an empty list, so the spinner shows only the placeholder
        // entry.
        arrayList = new ArrayList<>();
        setupSpinnerFromAccount(arrayList);
    }

    /**
     * Builds the labels with the placeholder at position 0 and the account numbers after it in
     * order, so spinner position n maps to myAccountsList entry n-1.
     */
    private static void setupSpinnerFromAccount(ArrayList<AccountObject> arrayList) {
        myAccountsList = new ArrayList<>(arrayList);

        ArrayList<String> arrayListToSend = new ArrayList<>();
        arrayListToSend.add("Select account number");
        String accountNumber;
        for (AccountObject data : myAccountsList) {
            accountNumber = data.getAccountNo();
            arrayListToSend.add(accountNumber);
        }

        Master.setupSpinnerWithData(activity, spinner_from_account, arrayListToSend);
    }


    /**
     * Use this method to log what is inside the intent
     */
    public static String intentToString(Intent intent) {
        // A null intent gives null rather than a descriptive string.
        if (intent == null) {
            return null;
        }

        return intent.toString() + " " + bundleToString(intent.getExtras());
    }

    /**
     * Use this method to log what is inside the bundle
     */
    public static String bundleToString(Bundle bundle) {
        // For example, a bundle holding a=int[]{1,2} and b="x" gives "Bundle[a=[1, 2], b=x]", with
        // keys in keySet order. A null bundle gives "Bundle[null]".
        StringBuilder out = new StringBuilder("Bundle[");

        if (bundle == null) {
            out.append("null");
        } else {
            boolean first = true;
            for (String key : bundle.keySet()) {
                if (!first) {
                    out.append(", ");
                }

                out.append(key).append('=');

                Object value = bundle.get(key);

                // Arrays are expanded with Arrays.toString, because an array's own toString shows
                // only its type and hash.
                if (value instanceof int[]) {
                    out.append(Arrays.toString((int[]) value));
                } else if (value instanceof byte[]) {
                    out.append(Arrays.toString((byte[]) value));
                } else if (value instanceof boolean[]) {
                    out.append(Arrays.toString((boolean[]) value));
                } else if (value instanceof short[]) {
                    out.append(Arrays.toString((short[]) value));
                } else if (value instanceof long[]) {
                    out.append(Arrays.toString((long[]) value));
                } else if (value instanceof float[]) {
                    out.append(Arrays.toString((float[]) value));
                } else if (value instanceof double[]) {
                    out.append(Arrays.toString((double[]) value));
                } else if (value instanceof String[]) {
                    out.append(Arrays.toString((String[]) value));
                } else if (value instanceof CharSequence[]) {
                    out.append(Arrays.toString((CharSequence[]) value));
                } else if (value instanceof Parcelable[]) {
                    out.append(Arrays.toString((Parcelable[]) value));
                } else if (value instanceof Bundle) {
                    // A nested bundle is written by recursion inside its own Bundle[...] brackets.
                    out.append(bundleToString((Bundle) value));
                } else {
                    out.append(value);
                }

                first = false;
            }
        }

        out.append("]");
        return out.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bhutan_q_r_code_new);
        // The instance is stored before any API call below, so that handleResponse can act on the
        // replies.
        activity = BhutanQRCodeActivity.this;
        try {
            // The title lookup is wrapped so that a failure to find or set it does not stop the
            // rest of the setup.
            title = findViewById(R.id.title);
            title.setText("Scan & Pay");
        } catch (Exception e) {
            e.printStackTrace();
        }
        mPin = findViewById(R.id.mpin);
        scan_again = findViewById(R.id.scan_again);
        et_amount = findViewById(R.id.et_amount);
        et_remark = findViewById(R.id.et_remark);
        mobile_no = findViewById(R.id.mobile_no);
        merchant_id = findViewById(R.id.merchant_id);
        merchant_name = findViewById(R.id.merchant_name);
        submit = findViewById(R.id.submit);
        merchant_bank_name = findViewById(R.id.merchant_bank_name);
        parent = findViewById(R.id.parent);
        spinner_from_account = findViewById(R.id.spinner_from_account);
        logout_header = findViewById(R.id.logout_header);

        if(!Master.isLoggedIn()){
            logout_header.setVisibility(View.GONE);
        }


        et_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shapes the amount as it is typed. A leading dot is deleted. With a dot present,
                // the length limit is 10 and at most two decimals are kept, so "12.345" becomes
                // "12.34". Without a dot the limit is 8 characters. Editing s here fires the
                // watcher again on the trimmed text.
                String enteredToPay = s.toString();
                if (enteredToPay.startsWith(".")) {
                    s.delete(0, 1);
                } else if (enteredToPay.contains(".")) {
                    et_amount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                    int decIndex = enteredToPay.indexOf(".");

                    if (enteredToPay.length() - decIndex - 1 > 2) {
                        s.delete(decIndex + 3, s.length());
                    }
                } else {
                    et_amount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                }
            }
        });


        spinner_from_account.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Stores the raw position, placeholder included; validateData subtracts one to
                // reach the account.
                selectedFromAccount = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The account reply is handled in handleResponse, which fills the spinner.
        APICall.testGetAllRegisteredAccounts(activity);

        // The payload in the "QR_data" extra is parsed 100 ms later through a Handler on the main
        // thread, after onCreate has returned.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                String qrValue = getIntent().getStringExtra("QR_data"); // Intent should contain extra - value should be appropriate after you run the scan
                proceedWithQRData(qrValue);
            }
        }, 100);


    }

    @Override
    protected void onDestroy() {
        // The static reference is cleared only if it still points at this instance, so a newer
        // instance keeps its own reference.
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }

    /**
     * Sends the full merchant id and the two-digit bank id for verification. The reply is handled
     * in handleResponse under the other-bank customer details method.
     */
    public void qprcVerifation(final String MerchantID, String bankCode) {
        Log.d("TAG VAL", "qprcVerifation Called");
        APICall.CheckotherQRVerifyBankCustomerdetails(activity, MerchantID, bankCode);


    }

    /**
     * Hides the form and offers a camera scan or a gallery pick. Both results return through
     * onActivityResult.
     */
    private void showOptionsDialog() {
        parent.setVisibility(View.GONE);
        AlertDialog.Builder builder1 = new AlertDialog.Builder(BhutanQRCodeActivity.this, R.style.MyCustomTheme);
        builder1.setTitle("Select scanning method");
        builder1.setMessage("Select camera if you want to scan QR-Code or select gallery to choose QR-Code from gallery");
        builder1.setPositiveButton(
                "Camera",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();

                        // The camera result comes back under SCAN_AND_PICK, and its text is read
                        // from the "SCAN_RESULT" extra.
                        Intent intent = new Intent(getApplicationContext(), CaptureActivity.class);
                        intent.setAction("com.google.zxing.client.android.SCAN");
                        intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
                        startActivityForResult(intent, Master.SCAN_AND_PICK);
                    }
                });
        builder1.setNegativeButton(
                "Gallery",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();

                        // The gallery pick comes back under SCAN_FROM_GALLERY as a content URI,
                        // which is decoded into QR text in onActivityResult.
                        Intent i = new Intent();
                        i.setType("image/*");
                        i.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(Intent.createChooser(i, "Select Picture"), Master.SCAN_FROM_GALLERY);
                    }
                });

        builder1.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // The form was hidden when this dialog opened, so cancelling closes the screen
                // unless the form has been shown again since.
                if (parent.getVisibility() == View.GONE) {
                    finish();
                }
            }
        });
        AlertDialog alert11 = builder1.create();
        alert11.show();
    }

    private void openQRScanner() {
        Intent myIntent = new Intent(getApplicationContext(), CaptureActivity.class);
        myIntent.setAction("com.google.zxing.client.android.SCAN");
        myIntent.putExtra("SCAN_MODE", "QR_CODE_MODE");
        // The result arrives in onActivityResult under REQUEST_CODE_SCAN_QR.
        startActivityForResult(myIntent, Master.REQUEST_CODE_SCAN_QR);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == Master.REQUEST_CODE_MPIN) {
            String mpin = Master.getMPIN();
        } else if (requestCode == Master.REQUEST_CODE_SCAN_QR || requestCode == Master.SCAN_AND_PICK || requestCode == Master.SCAN_FROM_GALLERY) {
            String qrValue = "";
            // For any of the three scan codes, a result other than OK shows a toast and closes the
            // screen.
            if (resultCode == RESULT_OK) {
                if (requestCode == Master.SCAN_AND_PICK) {
                    qrValue = data.getStringExtra("SCAN_RESULT"); // Intent should contain extra - value should be appropriate after you run the scan
                } else if (requestCode == Master.SCAN_FROM_GALLERY) {
                    Uri selectedImageUri = data.getData();
                    // Turns the content URI into a file path and decodes the QR text from the
                    // image at that path.
                    qrValue = Utility.readQRCodeFromGallery(Utility.getPathFromURI(this, data.getData()));
                }
                proceedWithQRData(qrValue);
            } else {
                Toast.makeText(this, "Operation cancelled", Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

    /**
     * After the first 12 characters are dropped, each field is read as a tag, a two-digit length
     * and the value. For example, "54" "05" "100.5" gives the amount "100.5". Any out-of-range
     * substring or non-numeric length throws and lands in the catch, which shows the invalid-data
     * dialog.
     */
    private void proceedWithQRData(String qrValue) {
        try {
            QrString = qrValue;
            QRValue = qrValue;
            Log.e("QRValue", qrValue);

            int i = 0, _valueLength = 0, _tagLength = 0;
            int offset = 12;

            String[] tagList = new String[2000];
            //0002
            QRValue = QRValue.substring(offset); //removing the first 12 characters as the data is not required

            // store the first tag
            String tag = QRValue.substring(0, 2);
            tagList[i] += tag;

            // remove the tag from qrvalue and get the length of the tag value i.e. value field
            QRValue = QRValue.substring(tag.length());
            // The two characters after the first tag are read as the decimal length of the
            // merchant id value.
            tag = QRValue.substring(0, 2);
            tagList[i] += tag;

            _tagLength = tag.length(); // length of the Tag Field
            QRValue = QRValue.substring(_tagLength);
            //0202
            _valueLength = Integer.parseInt(tag);
            // With a length of "16", the next 16 characters become MerchantID, and their masked
            // form is what the screen shows.
            MerchantID = QRValue.substring(0, _valueLength);
            maskedNumber = Master.getMaskedAccountNUmber(MerchantID);


            // An empty masked number ends parsing quietly: there is no verification call, no form
            // and no dialog.
            if (maskedNumber.length() == 0)
                return;

            i++;

            // get the next tag
            QRValue = QRValue.substring(_valueLength);
            tag = QRValue.substring(0, 2);
            tagList[i] += tag;

            // Tag 52 is optional; when present, its length is read and its value is skipped.
            if (tag.equals("52")) {
                QRValue = QRValue.substring(tag.length());
                tag = QRValue.substring(0, 2);
                tagList[i] += tag;
                _tagLength = tag.length();
                QRValue = QRValue.substring(_tagLength);
                _valueLength = Integer.parseInt(tag);
                QRValue = QRValue.substring(_valueLength);
                i++;
            }
            tag = QRValue.substring(0, 2);
            tagList[i] += tag;

            //5303356
            if (tag.equals("53")) {
                QRValue = QRValue.substring(tag.length());
                tag = QRValue.substring(0, 2);
                tagList[i] += tag;
                _tagLength = tag.length();
                QRValue = QRValue.substring(_tagLength);
                _valueLength = Integer.parseInt(tag);
                QRValue = QRValue.substring(_valueLength);
                i++;
            }
            tag = QRValue.substring(0, 2);
            tagList[i] += tag;

            //5406100
            if (tag.equals("54")) {
                QRValue = QRValue.substring(tag.length());
                tag = QRValue.substring(0, 2);
                tagList[i] += tag;
                _tagLength = tag.length();
                QRValue = QRValue.substring(_tagLength);
                _valueLength = Integer.parseInt(tag);
                amount = QRValue.substring(0, _valueLength);
                QRValue = QRValue.substring(_valueLength);
                i++;
            } else {

                amount = "";
            }

            tag = QRValue.substring(0, 2);
            tagList[i] += tag;
            //5802BT
            if (tag.equals("58")) {
                QRValue = QRValue.substring(tag.length());
                tag = QRValue.substring(0, 2);
                tagList[i] += tag;

                _tagLength = tag.length();
                QRValue = QRValue.substring(_tagLength);

                _valueLength = Integer.parseInt(tag);
                QRValue = QRValue.substring(_valueLength);
                i++;
            }
            // The next field is read as the merchant name whatever its tag is, and the field after
            // it as the city; neither tag is checked.
            tag = QRValue.substring(0, 2);
            tagList[i] += tag;
            //5913CMDRUKPAY6011

            QRValue = QRValue.substring(tag.length());
            tag = QRValue.substring(0, 2);
            tagList[i] += tag;
            i++;
            _tagLength = tag.length();
            QRValue = QRValue.substring(_tagLength);
            _valueLength = Integer.parseInt(tag);
            MerchantName = QRValue.substring(0, _valueLength); //merchant_name
            QRValue = QRValue.substring(_valueLength);

            tag = QRValue.substring(0, 2);
            tagList[i] += tag;

            //6010
            QRValue = QRValue.substring(tag.length());
            tag = QRValue.substring(0, 2);
            tagList[i] += tag;

            i++;
            _tagLength = tag.length();
            QRValue = QRValue.substring(_tagLength);
            _valueLength = Integer.parseInt(tag);
            MerchantCity = QRValue.substring(0, _valueLength);//location
            QRValue = QRValue.substring(_valueLength);


            // Characters 6 and 7 of the merchant id are the bank id, so "ABCDEF03XYZ" gives "03".
            // An id shorter than 8 characters throws into the catch.
            BankID = MerchantID.substring(6, 8);

            // Maps the bank id to the display name used on the merchant card. An id with no match
            // leaves the previous static bankName in place.
            if (BankID.equalsIgnoreCase("00")) {
                FragFundTransADHOC.bankName = "Bank Of Bhutan Ltd.";
            } else if (BankID.equalsIgnoreCase("01")) {
                FragFundTransADHOC.bankName = "Bhutan National Bank Ltd.";
            } else if (BankID.equalsIgnoreCase("02")) {
                // bankCode is set again later to the two-digit bank id for every scan, which
                // replaces this value.
                FragFundTransADHOC.bankCode = "1030";
                FragFundTransADHOC.bankName = "Druk PNB Bank Ltd.";
            } else if (BankID.equalsIgnoreCase("03")) {
                FragFundTransADHOC.bankName = "TBank Ltd.";
            } else if (BankID.equalsIgnoreCase("04")) {
                FragFundTransADHOC.bankName = "Bhutan Development Bank Ltd.";
            } else if (BankID.equalsIgnoreCase("05")) {
                FragFundTransADHOC.bankName = "DK Bank.";
            }

            tag = QRValue.substring(0, 2);
            // Tag 62 is optional. Its overall length is only logged, and the sub-fields inside it
            // are parsed one by one.
            if (tag.equalsIgnoreCase("62")) {
                tagList[i] += tag;
                QRValue = QRValue.substring(tag.length());
                tag = QRValue.substring(0, 2);
                tagList[i] += tag;

                i++;
                _tagLength = tag.length();
                QRValue = QRValue.substring(_tagLength);
                _valueLength = Integer.parseInt(tag);
                Log.d("AdditionalInfo", QRValue.substring(0, _valueLength));
                tag = QRValue.substring(0, 2);

                // A first sub-tag of 02 must have length 08 or 11. That value becomes the mobile
                // number; any other length opens the blocking invalid-data dialog.
                if (tag.equalsIgnoreCase("02")) {

                    tagList[i] += tag;
                    QRValue = QRValue.substring(tag.length());
                    tag = QRValue.substring(0, 2);
                    tagList[i] += tag;
                    // _tagLength is still 2 here, so this skips the two length characters of the
                    // sub-field.
                    QRValue = QRValue.substring(_tagLength);
                    //0008
                    // the sub tag here is always 02, so only its length decides
                    if (tag.equalsIgnoreCase("08") || tag.equalsIgnoreCase("11")) {
                        _valueLength = Integer.parseInt(tag);

                        AdditionalInfo1 = QRValue.substring(0, _valueLength);
                        mobile_no.setText(AdditionalInfo1);
                        QRValue = QRValue.substring(_valueLength);
                    } else

                    {
                        // show() does not block, so parsing goes on to the verification call and
                        // shows the form while this dialog is open. Only its button, which also
                        // closes the screen, dismisses it.
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(activity, R.style.MyCustomTheme);
                        LayoutInflater inflater = LayoutInflater.from(activity);
                        View dialogView = inflater.inflate(R.layout.custome_dialog_alert, null);
                        builder1.setView(dialogView);

                        TextView title = dialogView.findViewById(R.id.customDialogTitle);
                        TextView message = dialogView.findViewById(R.id.customDialogMessage);
                        title.setText("Alert");
                        message.setText("Invalid data, please try again");

                        Button customDialogButton = dialogView.findViewById(R.id.customDialogButton);
                        // The one-element array lets the listener reach the dialog, which is
                        // created after the listener.
                        final AlertDialog[] ownDialog = new AlertDialog[1];
                        customDialogButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ownDialog[0].dismiss();
                                finish();
                            }
                        });

                        builder1.setCancelable(false);
                        alertDialog1 = builder1.create();
                        ownDialog[0] = alertDialog1;
                        alertDialog1.show();
                    }
                } else {
                    // A first sub-tag other than 02 has its value skipped, and then the next
                    // sub-field is read. The mobile number is shown only when that sub-tag is 02
                    // with length 08; otherwise "NA" is shown.
                    tagList[i] += tag;
                    QRValue = QRValue.substring(tag.length());
                    tag = QRValue.substring(0, 2);
                    tagList[i] += tag;
                    i++;
                    _tagLength = tag.length();
                    QRValue = QRValue.substring(_tagLength);
                    //0008
                    _valueLength = Integer.parseInt(tag);
                    QRValue.substring(0, _valueLength);

                    QRValue = QRValue.substring(_valueLength);


                    tag = QRValue.substring(0, 2);
                    tagList[i] += tag;
                    i++;
                    String subTag = tag;
                    QRValue = QRValue.substring(tag.length());
                    tag = QRValue.substring(0, 2);
                    tagList[i] += tag;

                    _tagLength = tag.length();
                    QRValue = QRValue.substring(_tagLength);
                    _valueLength = Integer.parseInt(tag);
                    String mobileNumber = QRValue.substring(0, _valueLength); //mobile_no
                    QRValue = QRValue.substring(_valueLength);

                    // For example, "02" "08" followed by 8 digits shows those digits; "02" "11"
                    // here shows "NA".
                    if ((subTag.equalsIgnoreCase("02")) && (tag.equalsIgnoreCase("08"))) {
                        //Mobile number of merchant /consumer.
                        mobile_no.setText(mobileNumber);
                    } else {
                        mobile_no.setText("NA");

                    }
                }

            } else {
                // A payload with no tag 62 shows "NA" as the mobile number.
                mobile_no.setText("NA");
            }
            // The two-digit bank id is used for verification and later passed to the
            // acknowledgement screen.
            FragFundTransADHOC.bankCode = MerchantID.substring(6, 8);
            // amount, MerchantName and maskedNumber must all be set before this
            // call, because the verification response handler reads them to fill the screen.
            qprcVerifation(MerchantID, FragFundTransADHOC.bankCode);


            JSONObject parent25 = new JSONObject();

            // Submit is bound again on every parse. A lone "." is rejected here because
            // Float.valueOf in validateData would throw on it.
            submit.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    if (et_amount.getText().toString().equalsIgnoreCase(".")) {
                        Master.toast("Enter Valid Amount");
                    } else {
                        validateData();

                    }
                }
            });
            // The form is shown as soon as parsing succeeds, before the verification reply
            // arrives.
            parent.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            // Reached on any parsing exception. The dialog cannot be cancelled, and its button
            // closes the screen.
            AlertDialog.Builder builder1 = new AlertDialog.Builder(activity, R.style.MyCustomTheme);
            LayoutInflater inflater = LayoutInflater.from(activity);
            View dialogView = inflater.inflate(R.layout.custome_dialog_alert, null);
            builder1.setView(dialogView);

            TextView title = dialogView.findViewById(R.id.customDialogTitle);
            TextView message = dialogView.findViewById(R.id.customDialogMessage);
            title.setText("Alert");
            message.setText("Invalid data, please try again");

            Button customDialogButton = dialogView.findViewById(R.id.customDialogButton);
            final AlertDialog[] ownDialog = new AlertDialog[1];
            customDialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ownDialog[0].dismiss();
                    finish();
                }
            });

            builder1.setCancelable(false);
            alertDialog1 = builder1.create();
            ownDialog[0] = alertDialog1;

            // getWindow can return null, so the size and centring are applied only when a window
            // exists.
            Window window = alertDialog1.getWindow();
            if (window != null) {
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                layoutParams.copyFrom(window.getAttributes());
                layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                layoutParams.gravity = Gravity.CENTER;
                window.setAttributes(layoutParams);
            }

            alertDialog1.show();
        }
    }

    /**
     * Shows the scan-again view, which reopens the method choice, and hides the form.
     */
    private void showScanAgain() {
        scan_again.setVisibility(View.VISIBLE);
        scan_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOptionsDialog();
            }
        });
        parent.setVisibility(View.GONE);
    }

    private void validateData() {

        // Reads every value fresh from the views, replacing the amount set during parsing with
        // what the field now holds.
        amount = et_amount.getText().toString().trim();
        mobileNo = mobile_no.getText().toString().trim();
        merchantId = merchant_id.getText().toString().trim();
        merchantName = merchant_name.getText().toString().trim();
        remark = et_remark.getText().toString().trim();

        // merchant_id shows the masked number, so when it contains '*' the unmasked MerchantID
        // from parsing is sent instead.
        if (merchantId.contains("*")) {
            merchantId = MerchantID;
        }

        // Spinner position n maps to myAccountsList index n-1, because the placeholder takes
        // position 0.
        if (selectedFromAccount > 0) {
            fromAccountNo = myAccountsList.get(selectedFromAccount - 1).getAccountNo();
        }

        // The checks run in order and only the first failure is shown, so an empty amount is
        // reported before a short PIN. A value such as "0.00" fails the zero check.
        if (selectedFromAccount <= 0) {
            showAlertdialogwithoutok("Select Account Number");
        } else if (amount.length() == 0) {
            showAlertdialogwithoutok("Amount can't be blank");
        } else if (Float.valueOf(amount) == 0) {
            showAlertdialogwithoutok("Amount should not be 0");
        } else if (mobileNo.length() == 0) {
            showAlertdialogwithoutok("Mobile number can't be blank");
        } else if (merchantId.length() == 0) {
            showAlertdialogwithoutok("Merchant Id can't be blank");
        } else if (merchantName.length() == 0) {
            showAlertdialogwithoutok("Merchant name can't be blank");
        } else if (mPin.getText().toString().length() < 4) {
            showAlertdialogwithoutok("TPIN  must be 4 digits in length");
        } else if (mPin.getText().toString().equalsIgnoreCase("0000")) {
            showAlertdialogwithoutok("Invalid TPIN");
            mPin.setText("");
        } else {

            Bundle bundle = new Bundle();
            bundle.putString("amount", amount);
            bundle.putString("mobileNo", mobileNo);
            bundle.putString("merchantId", merchantId);
            bundle.putString("merchantName", merchantName);
            bundle.putString("fromAccountNo", fromAccountNo);
            bundle.putString("remark", remark);
            bundle.putString("QrString", QrString);
            bundle.putString("methodName", NetworkActual.METHOD_FUND_TRANSFER_NQRC_INTRA);

            // The transfer is sent only when connectivity is available. Submit stays disabled
            // until handleResponse re-enables it on failure, and the PIN field is cleared as soon
            // as the request is sent.
            if (NetworkActual.isMobileOrWifiConnectivityAvailable(getApplicationContext())) {
                Master.setMPIN(mPin.getText().toString().trim());
                submit.setEnabled(false);
                APICall.testFundTransferNQRCIntra(activity, fromAccountNo, mobileNo, merchantId, merchantName, amount, mPin.getText().toString().trim(), QrString, remark);
                mPin.setText("");
            } else {
                showAlertdialogwithoutok("No internet connection");
            }
        }

    }


}
