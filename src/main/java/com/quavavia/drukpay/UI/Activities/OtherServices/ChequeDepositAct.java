/*
 * Collects a cheque deposit request. onCreate puts the form views into static fields, asks for the
 * registered accounts, and wires the submit button and the two camera-capture images. When
 * handleResponse is given the registered-accounts result while an instance is live, it rebuilds
 * the account lists and fills the source-account spinner. Submitting runs validate, which checks
 * the spinner choice and the required text fields, then passes the values in a Bundle to the
 * payment confirmation screen. The fields are static so the static handleResponse can reach the
 * current screen, and onDestroy clears them for the instance that set them.
 */
package com.quavavia.drukpay.UI.Activities.OtherServices;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import butterknife.ButterKnife;

import com.quavavia.drukpay.Network.APICall;
import com.quavavia.drukpay.Network.NetworkActual;
import com.quavavia.drukpay.R;
import com.quavavia.drukpay.UI.Activities.Home.Accounts.AccountObject;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.Master;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChequeDepositAct extends AppCompatActivity {

    /**
     * Static so that the static handleResponse can reach these views. They always hold the views
     * of the most recently created instance.
     */
    static EditText cheque_amount;
    static EditText ac_no_cheque;
    static EditText cheque_no;
    static EditText cheque_date;
    static Spinner
            spinner_from_account;
    static Spinner spinner_branches;
    static Spinner spinner_card_type;
    static View submit;
    ImageView iv_cheque_back;

    ImageView iv_cheque_front;

    Intent cropIntent;
    int FRONT_IMAGE = 2;
    int BACK_IMAGE = 3;
    int GALLERY_FRONT_IMAGE = 4;
    int GALLERY_BACK_IMAGE = 5;
    int FRONT_CROPPED_IMAGE_GALLERY = 6;
    int BACK_CROPPED_IMAGE_GALLERY = 7;
    /**
     * Content URI of the last file handed to the camera. A front or back capture each overwrites
     * it, so only the latest one is kept.
     */
    Uri uri;
    Calendar calendar;
    /**
     * Request codes passed to startActivityForResult for the front and back captures.
     */
    private int REQUEST_FRONT_CHEQUE = 0;
    private int REQUEST_BACK_CHEQUE = 1;
    /**
     * accountsList has a prompt at index 0 and arrayList does not. So spinner position p maps to
     * accountsList.get(p) and to arrayList.get(p - 1); for example, position 1 is the first
     * account in both.
     */
    static ArrayList<AccountObject> arrayList = new ArrayList<>();
    static ArrayList<String> accountsList = new ArrayList<>();
    static ArrayList<String> branchNames = new ArrayList<>();
    static ArrayList<String> cardTypes = new ArrayList<>();
    static Activity activity;
    static String frontChequePath = "";
    static String backChequePath = "";

    public static void handleResponse(JSONObject response, String methodName) {
        // With no live instance the whole response is dropped, so replies that arrive after
        // onDestroy do nothing.
        if (activity != null) {
            String responseCode = null;
            try {
                responseCode = response.getString("ResponseCode");
                if (responseCode.equalsIgnoreCase("00")) {
                }
            } catch (Exception e) {
            }

            if (methodName.equalsIgnoreCase(NetworkActual.METHOD_GET_ALL_REGISTERED_ACCOUNTS)) {
                try {
                    // Fresh lists replace the old ones, so a repeated response does not append
                    // duplicates.
                    arrayList = new ArrayList<>();
                    accountsList = new ArrayList<>();

                    accountsList.add("-- Select Account --");


                    // A missing CustomerDetails array or field throws into the catch. The spinner
                    // then keeps its previous data, while the lists may hold only the entries
                    // parsed so far.
                    JSONArray balances = response.getJSONArray("CustomerDetails");

                    for (int i = 0; i < balances.length(); i++) {

                        AccountObject accountObject = new AccountObject();

                        String accountNo = balances.getJSONObject(i).getString("ACCOUNTNUMBER");
                        accountObject.setAccountNo(accountNo);
                        accountObject.setMobileNumber(balances.getJSONObject(i).getString("MOBILENUMBER"));
                        accountObject.setAccountType(balances.getJSONObject(i).getString("ACCOUNTTYPE"));
                        accountObject.setCurrencyCode(balances.getJSONObject(i).getString("CCY"));
                        accountObject.setAccountStatus(balances.getJSONObject(i).getString("STATUS"));
                        accountObject.setCustomerId(balances.getJSONObject(i).getString("CUSTOMERID"));

                        accountsList.add(balances.getJSONObject(i).getString("ACCOUNTNUMBER"));

                        arrayList.add(accountObject);

                    }

                    // An empty CustomerDetails array still yields a one-item spinner that shows
                    // only the prompt.
                    Master.setupSpinnerWithData(activity, spinner_from_account, accountsList);

                } catch (Exception e) {
                    Log.e("ChequeDepositAct", "accounts response", e);
                    Toast.makeText(activity, "Unable to load accounts", Toast.LENGTH_SHORT).show();
                }
            }
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cheque_deposit);
        ButterKnife.bind(this);

        // Must be set before the account request, because handleResponse ignores responses while
        // activity is null.
        activity = ChequeDepositAct.this;
        submit = findViewById(R.id.submit);
        spinner_card_type = findViewById(R.id.spinner_card_type);
        spinner_from_account = findViewById(R.id.spinner_from_account);
        spinner_branches = findViewById(R.id.spinner_branches);


        iv_cheque_front = findViewById(R.id.iv_cheque_front);
        iv_cheque_back = findViewById(R.id.iv_cheque_back);


        cheque_amount = findViewById(R.id.cheque_amount);
        ac_no_cheque = findViewById(R.id.ac_no_cheque);
        cheque_no = findViewById(R.id.cheque_no);
        cheque_date = findViewById(R.id.cheque_date);



        APICall.testGetAllRegisteredAccounts(activity);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validate();

            }
        });

        iv_cheque_front.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The photo stays in the app's own folder, which the camera reaches only through
                // the provider's grant.
                File imagesFolder = new File(getFilesDir(), "FrontImage.png");
                // The authority string must match the app's declared provider, or getUriForFile
                // throws IllegalArgumentException.
                uri = FileProvider.getUriForFile(ChequeDepositAct.this,
                        "com.quavavia.drukpay.provider",
                        imagesFolder);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,uri);
                takePictureIntent.putExtra("return-data", true);
                // These grants let the camera app write the full image to the provider URI given
                // in EXTRA_OUTPUT.
                takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);


                startActivityForResult(takePictureIntent, REQUEST_FRONT_CHEQUE);
            }
        });
        iv_cheque_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The photo stays in the app's own folder, which the camera reaches only through
                // the provider's grant.
                File imagesFolder = new File(getFilesDir(), "BackImage.png");
                uri = FileProvider.getUriForFile(ChequeDepositAct.this,
                        "com.quavavia.drukpay.provider",
                        imagesFolder);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,uri);
                takePictureIntent.putExtra("return-data", true);
                takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                startActivityForResult(takePictureIntent, REQUEST_BACK_CHEQUE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Only the instance that owns the statics clears them. If an older instance is destroyed
        // after a newer one started, the newer one's views stay in place.
        if (activity == this) {
            activity = null;
            cheque_amount = null;
            ac_no_cheque = null;
            cheque_no = null;
            cheque_date = null;
            spinner_from_account = null;
            spinner_branches = null;
            spinner_card_type = null;
            submit = null;
        }
        super.onDestroy();
    }

    private void validate() {


        String amount = (cheque_amount).getText().toString();
        String chequeAccountNo = (ac_no_cheque).getText().toString();
        String chequeNo = (cheque_no).getText().toString();
        String chequeDate = (cheque_date).getText().toString();

        int selectedPosition = spinner_from_account.getSelectedItemPosition();

        // Position 0 is the prompt. The upper bound keeps the get below inside the list; for
        // example, two accounts give a size of 3, so the valid positions are 1 and 2.
        if (selectedPosition <= 0 || selectedPosition >= accountsList.size()) {
            Toast.makeText(this, "Please select an account", Toast.LENGTH_SHORT).show();
            return;
        }
        // Whitespace-only values count as empty. The cheque account number is not required and may
        // be passed empty.
        if (amount.trim().isEmpty() || chequeNo.trim().isEmpty() || chequeDate.trim().isEmpty()) {
            Toast.makeText(this, "Please fill in all cheque details", Toast.LENGTH_SHORT).show();
            return;
        }

        String fromAccountNo = accountsList.get(selectedPosition);


        Bundle bundle = new Bundle();
        bundle.putString("amount",amount);
        bundle.putString("chequeAccountNo",chequeAccountNo);
        bundle.putString("chequeNo",chequeNo);
        bundle.putString("chequeDate",chequeDate);
        bundle.putString("fromAccountNo",fromAccountNo);
        bundle.putString("methodName",NetworkActual.METHOD_CHEQUE_DEPOSIT);

        // Values go into the bundle untrimmed, exactly as typed. methodName and the "fundTrans"
        // tag travel with them to the confirmation screen.
        Master.showPaymentConfirmationAct(activity,bundle,"fundTrans");
        Log.e("showPayment","start2");

    }
}
