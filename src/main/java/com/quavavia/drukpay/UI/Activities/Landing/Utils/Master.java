/*
 * Gathers the app's shared helpers as static methods on its Application subclass. onCreate stores
 * the application context in mContext, and preferences, toasts, file logging and several
 * navigation helpers read it, so they work only after the application has been created. Login
 * state, the pending OTP, the MPIN and cached account, bank and QR data sit in static fields that
 * every screen reads and writes. The launch helpers start OTP, MPIN, confirmation, payee and
 * acknowledgement screens with the request codes declared here, so callers must match those codes
 * in onActivityResult. The fingerprint path runs in a fixed order: hardware and enrolment checks,
 * then generateKey, then initCipher, then FingerprintHandler.startAuth with a CryptoObject built
 * from the resulting cipher.
 */
package com.quavavia.drukpay.UI.Activities.Landing.Utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.quavavia.drukpay.Network.APICall;
import com.quavavia.drukpay.Network.NetworkActual;
import com.quavavia.drukpay.Network.Utility;
import com.quavavia.drukpay.R;
import com.quavavia.drukpay.UI.Activities.DashboardActivity;
import com.quavavia.drukpay.UI.Activities.Home.Accounts.AccountObject;
import com.quavavia.drukpay.UI.Activities.Home.BillPayments.BILLDETAILS;
import com.quavavia.drukpay.UI.Activities.Home.BillPayments.BTBillPay.BTBillPayPaymentConfirmationAct;
import com.quavavia.drukpay.UI.Activities.Home.BillPayments.BTBillPay.Broadband.BroadBandPrepaidBillModel;
import com.quavavia.drukpay.UI.Activities.Home.FundTransfer.AcknowledgementAct;
import com.quavavia.drukpay.UI.Activities.Home.FundTransfer.FundTransConfirmationAct;
import com.quavavia.drukpay.UI.Activities.Home.FundTransfer.RechargeBillerAcknowledgement;
import com.quavavia.drukpay.UI.Activities.Home.FundTransfer.ScheduledPayments.RechargeAcknowledgement;
import com.quavavia.drukpay.UI.Activities.Home.MyPayee.MyPayeeActivity;
import com.quavavia.drukpay.UI.Activities.Home.QRCode.BhimQRCodeActivity;
import com.quavavia.drukpay.UI.Activities.Home.QRCode.QRObject;
import com.quavavia.drukpay.UI.Activities.Landing.LoginActivity;
import com.quavavia.drukpay.analyzer.OnOkClickListener;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.io.FileWriter;
import java.math.RoundingMode;
import java.security.KeyStore;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * One instance exists per process and its onCreate runs before any activity; everything else in
 * the class is static, so values set from one screen are seen by all others until the process
 * ends.
 */
public class Master extends Application implements MasterNew {


    /**
     * Assigned only by generateKey and then reloaded by initCipher, so initCipher depends on
     * generateKey having run first in the same process.
     */
    private static KeyStore keyStore;
    // Variable used for storing the key in the Android Keystore container
    private static final String KEY_NAME = "yourKey";
    /**
     * Filled by initCipher and wrapped straight away into the CryptoObject in
     * showFingerPrintDialog; each new fingerprint prompt replaces it.
     */
    private static Cipher cipher;
    /**
     * Request codes that callers compare in onActivityResult: the requestMPIN family uses
     * REQUEST_CODE_MPIN, and requestOTP and requestOTPNew use REQUEST_CODE_OTP.
     */
    public static int REQUEST_CODE_MPIN = 1112;
    public static int REQUEST_CODE_OTP = 1111;

    public static int REQUEST_SET_PASSWORD = 9999;


    /**
     * requestOTP and requestOTPNew reset this to "0" before each launch, so getOTP never hands
     * back a value left over from an earlier request.
     */
    public static String ACTIVE_OTP = "0";
    static Activity activity;
    public static boolean enableNetworking = true;

    public static boolean enableTashiRoundOff = true;
    /**
     * Shared by showFingerPrintDialog and showRemovePrintDialog; each call replaces the reference,
     * so dismissFingerPrintDialog closes only the most recently created dialog.
     */
    static Dialog fingerPrintDialog;

    static boolean testMode = false; //This is only for development purposes. Always make this false in production builds.
    static String dateFormat = "dd/MM/yyyy";
    public static final String FUND_TRANSFER = "fundTrans";
    public static final String BILL_TRANSFER = "billTrans";
    public static final int CODE_CHOOSE_BENEFICIARY = 4521;
    public static final int CODE_ACKNOWLEDGEMENT = 1265;
    /**
     * Set in onCreate to the Application itself; helpers that use it before then, such as
     * writePref, toastRed or logout, would fail on a null context.
     */
    static Context mContext;
    public static final int REQUEST_ADDITIONAL_INPUT = 8856;
    public static final int REQUEST_PICK_CONTACT = 4412;
    /**
     * Read by isLoggedIn, which gates logout and the acknowledgement launchers; doLogin sets it
     * and setLoggedIn(false) clears it.
     */
    static boolean loggedIn;
    /**
     * The MPIN stays in process memory only; it is never written to preferences here.
     */
    static String mpin;

    private static BhimQRCodeActivity mBase;

    /**
     * More request codes for result matching; REQUEST_CODE_BT_BILLPAY_PAYMENT_CONFIRM is shared by
     * all three startBTPaymentConfirmationAct variants.
     */
    public static int SCAN_FROM_GALLERY = 3, SCAN_AND_PICK = 2, REQUEST_CODE_SCAN_QR = 5555, REQUEST_CODE_BT_BILLPAY_PAYMENT_CONFIRM = 6659;
    public static boolean newSignUp;
    public static boolean setResettingUserId;
    /**
     * readPref stores its result here before returning it, so the field holds the last value that
     * readPref produced.
     */
    public static String decryptedString = "";
    /**
     * Filter sequence to avoid certain characters
     */
    private static String blockCharacterSet = "~#^|$%&*!";
    /**
     * Used by disallowSpecialCharecters; the same instance goes to every field it is applied to.
     */
    private static InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Rejects the inserted text only when the whole inserted string appears inside
            // blockCharacterSet: a typed "#" or a pasted "^|" is dropped, while a pasted "a#"
            // contains text outside the set and is kept as is.
            if (source != null && blockCharacterSet.contains(("" + source))) {
                // returning "" rejects the blocked character
                return "";
            }
            // return NULL, so that appropriate character is added when typing the text
            return null;
        }
    };

    private static FingerprintManager fingerprintManager;
    private static KeyguardManager keyguardManager;
    private static KeyGenerator keyGenerator;
    /**
     * Plain in-memory copies of server responses; clearAccountsListCache empties the accounts and
     * QR strings but leaves the bank details string untouched.
     */
    static String cachedAccountsString = "", cachedBankDetailsString = "", cachedQRCodesString = "";
    /**
     * Replaced wholesale by cacheQRBitmaps and clearAccountsListCache rather than edited in place.
     */
    static ArrayList<QRObject> cachedBitmapsQR = new ArrayList<>();

    /**
     * Binds the strings with the platform's simple spinner layouts, so the list order is the
     * display order.
     */
    public static void setupSpinnerWithData(Activity activity, Spinner spner, ArrayList<String> data) {

        try {

            // A raw ArrayAdapter is used; any exception, for example from a null spinner, is
            // printed and swallowed, leaving the spinner unchanged.
            ArrayAdapter dataAdapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_item, data);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spner.setAdapter(dataAdapter);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delegates to the FingerprintHandler singleton for this context; showFingerPrintDialog also
     * calls it from its dismiss listener.
     */
    public static void stopFingerprintAuth(final Context context) {
        FingerprintHandler.getInstance(context).stopFingerAuth();
    }

    /**
     * Checks run in order: empty, then length exactly 8, then a leading 1 or 7. For example,
     * "17123456" returns true, "7123" shows the length toast, and "27123456" shows the prefix
     * toast. Digits themselves are not checked, and a null argument throws.
     */
    public static boolean validateMobileNumber(String mobileNo) {

        if (mobileNo.length() == 0) {

            Master.toastRed("Mobile number cannot be empty");
        } else if (mobileNo.length() != 8) {

            Master.toastRed("Mobile number must be 8 digits in length");
        } else if (mobileNo.startsWith("1") || mobileNo.startsWith("7")) {

            return true;
        } else {

            Master.toastRed("Mobile number must start with 1 or 7");
        }
        return false;
    }

    /**
     * Only emptiness is checked; the text is not parsed, so "abc" passes and the caller must
     * convert it.
     */
    public static boolean validateAmount(String amount) {

        if (amount.length() == 0) {

            Master.toastRed("Amount cannot be empty");
            return false;
        }
        return true;
    }

    public static boolean isLoggedIn() {
        return loggedIn;
    }

    /**
     * Clearing the flag also stops BaseActivity's counter, so every logout path that goes through
     * here ends that counter as well.
     */
    public static void setLoggedIn(boolean aLoggedIn) {
        loggedIn = aLoggedIn;
        if (!aLoggedIn) {
            BaseActivity.stopCounter();
        }
    }

    /**
     * Does nothing when no one is logged in, so repeated calls open the login screen at most once
     * until the next doLogin.
     */
    public static void logout() {

        if (isLoggedIn()) {

            setLoggedIn(false);
            // Stored through writePref, so the value is encrypted like every other preference
            // written here.
            Master.writePref("exit", "false");
            // NEW_TASK is needed because mContext is the application, not an activity; CLEAR_TASK
            // together with it empties the back stack so Back cannot return to screens that were
            // open while logged in.
            mContext.startActivity(new Intent(mContext, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        }
    }

    public static void Dashboard() {
        // Started from the application context, so NEW_TASK is required; CLEAR_TOP reuses an
        // existing dashboard and removes the activities above it.
        mContext.startActivity(new Intent(mContext, DashboardActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    /**
     * Stacks several measures, because each covers a different route to the clipboard: long-press
     * selection, the context menu, the floating selection toolbar, and the full-screen extract
     * editor that some keyboards show in landscape.
     */
    public static void copypasteblock(final EditText editText) {

        editText.setLongClickable(false);
        editText.setTextIsSelectable(false);
        editText.setOnCreateContextMenuListener(null);
        // NO_EXTRACT_UI stops the keyboard from opening its own full-screen editor, which has a
        // separate copy and paste menu that the callbacks below would not reach.
        editText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_NONE);


        editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Returning true keeps the action mode alive, but without cut, copy or paste
                // entries.
                menu.removeItem(android.R.id.cut);
                menu.removeItem(android.R.id.copy);
                menu.removeItem(android.R.id.paste);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

                // Paste can still arrive here if the menu is rebuilt; the field is then wiped
                // instead of receiving the clipboard text.
                if (item.getItemId() == android.R.id.paste) {

                    editText.setText("");// to stop paste text in EditText
                    mode.finish(); // Close the Text Selection Handles.
                    return true;
                }
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        });


        // Consuming the long press stops the platform from starting text selection at all, so the
        // action mode above seldom opens.
        editText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    /**
     * Replaces any filters already set on the field with two: an ASCII letters-and-digits filter
     * followed by a length limit. When clear is true the text is also emptied, which is needed
     * when the field already holds characters the new filter would reject.
     */
    public static void setMaxLength(EditText editText, int length, boolean clear) {

        editText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence src, int start,
                                       int end, Spanned dst, int dstart, int dend) {

                // Only ASCII letters and digits pass; accented letters, spaces and symbols are
                // rejected.
                String regex = "[ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890]*";

                for (int i = start; i < end; i++) {

                    // One bad character rejects the whole inserted chunk: pasting "ab-c" inserts
                    // nothing, not "abc".
                    if (!Pattern.compile(regex).matcher(String.valueOf(src.charAt(i))).matches()) {

                        // Returning "" replaces the insertion with nothing; returning null below
                        // accepts it unchanged.
                        return "";
                    }
                }

                return null;
            }

        }, new InputFilter.LengthFilter(length),});

        if (clear) {

            editText.setText("");
        }
    }

    /**
     * The caller's Bundle is modified in place with the startedBy entry. It goes both as the
     * top-level extras, which setupData reads, and as the nested "data" bundle, which submit reads.
     */
    public static void showPaymentConfirmationAct(Activity from, Bundle data, String startedFor) {

        data.putString("startedBy", startedFor);
        from.startActivity(new Intent(from, FundTransConfirmationAct.class).putExtras(data).putExtra("data", data));
    }

    /**
     * TYPE_CLASS_TEXT alone clears any password or multi-line flags the field had.
     */
    public static void setInputTypeText(EditText editText) {
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
    }

    /**
     * Plain TYPE_CLASS_NUMBER without the decimal or signed flags, so the keyboard offers no
     * decimal point or minus sign.
     */
    public static void setInputTypeNumber(EditText editText) {
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    /**
     * Builds a single log line and passes it to writeTextFile under the file name
     * druk_exceptions_log. An exception with an empty stack trace fails at elements[0]; the outer
     * catch then swallows it and nothing is logged.
     */
    public static void writeToAFileUnhandled(Thread t, Throwable e) {
        try {

            StackTraceElement[] elements = e.getStackTrace();
            // Kept when the exception has no cause: getCause() returns null, the inner call
            // throws, and the empty catch leaves this default.
            String traceProduces = " No trace ";
            try {

                traceProduces = " -- Error in - " + Arrays.toString(e.getCause().getStackTrace());
            } catch (Exception ex) {
            }

            String trace = Log.getStackTraceString(e);

            // The Class part is the class of the Thread object, not of the code that threw; the
            // throwing method and line come from the top stack frame.
            writeTextFile(" -- Name - " + e.getMessage() + " -- Class - " + t.getClass().getName() + " -- Method - " + elements[0].getMethodName() + " -- Line - " + elements[0].getLineNumber() + " -- Trace - " + trace + traceProduces + "\n\n", "druk_exceptions_log");
        } catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    /**
     * Appends the entry on the calling thread first, then schedules a second append on the
     * thread-pool executor that runs only when WRITE_EXTERNAL_STORAGE is granted. Both writes go
     * to the same file through writeFileActual.
     */
    static void writeTextFile(final String data, final String fileName) {

        writeFileActual(data, fileName);

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... voids) {

                // The permission is checked through PackageManager against the app's own package
                // name, so it works from the application context without an activity.
                int permissionCheck = mContext.getPackageManager().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, mContext.getPackageName());

                if (permissionCheck == PackageManager.PERMISSION_GRANTED) {

                    writeFileActual(data, fileName);
                }
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    static String TAG = "Networkxx";

    /**
     * Appends to fileName plus ".txt" in the app's internal files directory, prefixing a timestamp
     * in the form dd-MM-yyyy HH:mm:ss followed by " - " and ending the entry with two newlines.
     * Failures are printed and swallowed, so callers never see an error.
     */
    public static void writeFileActual(String data, String fileName) {

        String timeStamp = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss - ", Locale.getDefault()).format(new Date());

        File dir = mContext.getFilesDir();
        File myFile = new File(dir, fileName + ".txt");

        // If createNewFile fails the method goes on anyway; the FileWriter below makes its own
        // attempt to create the file.
        if (!myFile.exists()) {

            try {
                myFile.createNewFile();
            } catch (Exception e) {

                e.printStackTrace();
            }
        }

        try {

            // The true argument opens in append mode, so each entry is added after the earlier
            // ones instead of replacing them.
            FileWriter fw = new FileWriter(myFile, true);
            fw.append(timeStamp + data + "\n\n");
            fw.flush();
            fw.close();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Does nothing when activityx is null. The OTP screen's result comes back to the caller's
     * onActivityResult with REQUEST_CODE_OTP. A null startedBy throws at equalsIgnoreCase.
     */
    public static void requestOTP(Activity activityx, String startedBy) {

        if (activityx != null) {

            ACTIVE_OTP = "0";
            // The RRN is kept only for the "forgotPassword" flow, compared without regard to case;
            // every other flow passes false to APICall.maintainRRN.
            if (startedBy.equalsIgnoreCase("forgotPassword")) {
                APICall.maintainRRN(true);
            } else {
                APICall.maintainRRN(false);
            }
            Intent intent = new Intent(activityx, OTPActivity.class).putExtra("methodName", NetworkActual.METHOD_VERIFY_OTP).putExtra("startedBy", startedBy);
            activityx.startActivityForResult(intent, REQUEST_CODE_OTP);
        }
    }


    /**
     * Same flow as requestOTP, but it opens the sign-in/sign-up OTP screen and also passes the
     * account number and mobile number as extras.
     */
    public static void requestOTPNew(Activity activityx, String startedBy, String accountnumber, String mobileno) {

        if (activityx != null) {

            ACTIVE_OTP = "0";
            if (startedBy.equalsIgnoreCase("forgotPassword")) {
                APICall.maintainRRN(true);
            } else {
                APICall.maintainRRN(false);
            }
            Intent intent = new Intent(activityx, OTPActivity_SignIn_SignUp.class).putExtra("methodName", NetworkActual.METHOD_VERIFY_OTP).putExtra("startedBy", startedBy).putExtra("accountNumber", accountnumber).putExtra("mobileNumber", mobileno);
            activityx.startActivityForResult(intent, REQUEST_CODE_OTP);
        }
    }

    /**
     * Each requestMPIN variant returns through REQUEST_CODE_MPIN and passes methodName so
     * MPINActivity knows which call to make after the PIN is entered.
     */
    public static void requestMPIN(Activity activityx, String methodName) {

        activityx.startActivityForResult(new Intent(activityx, MPINActivity.class).putExtra("methodName", methodName), REQUEST_CODE_MPIN);
    }

    public static void requestMPIN2(Activity activityx, String methodName, String acno, String balance) {

        // Here "data" carries a String balance, while requestMPIN3 puts a Bundle under the same
        // key, so the receiving screen must read "data" with the type that matches the caller.
        activityx.startActivityForResult(new Intent(activityx, MPINActivity.class).putExtra("methodName", methodName).putExtra("fromAccountNo", acno).putExtra("data", balance), REQUEST_CODE_MPIN);
    }

    public static void requestMPIN2_new(Activity activityx, String methodName, String acno, ArrayList<BILLDETAILS> billdetails, String usid, String bill_no) {

        // The bill list is passed as a Serializable ArrayList under "dataList"; BILLDETAILS must
        // stay serializable for this extra to be sent.
        activityx.startActivityForResult(new Intent(activityx, MPINActivity.class).putExtra("methodName", methodName).putExtra("fromAccountNo", acno).putExtra("dataList", billdetails).putExtra("USID", usid).putExtra("bill_no", bill_no), REQUEST_CODE_MPIN);
    }

    public static void requestMPIN3(Activity activityx, String methodName, Bundle BUNDLE) {

        activityx.startActivityForResult(new Intent(activityx, MPINActivity.class).putExtra("methodName", methodName).putExtra("data", BUNDLE), REQUEST_CODE_MPIN);
    }

    /**
     * Here "data" is a String, while the _prepaid variant sends a list under "dataList"; all three
     * variants return through REQUEST_CODE_BT_BILLPAY_PAYMENT_CONFIRM.
     */
    public static void startBTPaymentConfirmationAct(Activity activityx, String methodName, String datalist, String accountnumnber, String mobileno) {

        activityx.startActivityForResult(new Intent(activityx, BTBillPayPaymentConfirmationAct.class).putExtra("methodName", methodName).putExtra("data", datalist).putExtra("fromAccountNo", accountnumnber).putExtra("mobileNo", mobileno), REQUEST_CODE_BT_BILLPAY_PAYMENT_CONFIRM);
    }

    public static void startBTPaymentConfirmationAct_prepaid(Activity activityx, String methodName, ArrayList<BroadBandPrepaidBillModel> dataList, String accountnumnber, String mobileno) {

        activityx.startActivityForResult(new Intent(activityx, BTBillPayPaymentConfirmationAct.class).putExtra("methodName", methodName).putExtra("dataList", dataList).putExtra("fromAccountNo", accountnumnber).putExtra("mobileNo", mobileno), REQUEST_CODE_BT_BILLPAY_PAYMENT_CONFIRM);
    }

    public static void startBTPaymentConfirmationAct_new(Activity activityx, String methodName, ArrayList<BILLDETAILS> dataList, String accountnumnber, String mobileno, String usid) {

        // This variant opens FundTransConfirmationAct rather than the BT confirmation screen, but
        // it still reports back under the BT bill-pay request code.
        activityx.startActivityForResult(new Intent(activityx, FundTransConfirmationAct.class).putExtra("methodName", methodName).putExtra("dataList", dataList).putExtra("fromAccountNo", accountnumnber).putExtra("mobileNo", mobileno).putExtra("USID", usid), REQUEST_CODE_BT_BILLPAY_PAYMENT_CONFIRM);
    }

    public static String getOTP() {

        return ACTIVE_OTP;
    }

    public static void setOTP(String otp) {

        ACTIVE_OTP = otp;
    }

    public static void showContactUsDialog(final Activity activityx) {
        // The dialog is tied to the given activity, so it must be shown while that activity is
        // still running.
        final Dialog dialog = new Dialog(activityx);
        dialog.setContentView(R.layout.dialog_contact_us);
        Button call_button = (Button) dialog.findViewById(R.id.call);
        call_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Master.openDialer(activityx);
                dialog.dismiss();

            }
        });
        dialog.show();
    }

    private static void openDialer(Activity activityx) {

        // The number comes from a string resource; ACTION_DIAL only pre-fills the dialer and
        // places no call, so no call permission is needed.
        String phone = activityx.getResources().getString(R.string.contact_ph_no);
        Uri number = Uri.parse("tel:" + phone);
        Intent dialIntent = new Intent(Intent.ACTION_DIAL, number);
        try {

            // If no dialer app can handle the intent, the exception is swallowed and the tap
            // simply does nothing.
            activityx.startActivity(dialIntent);
        } catch (Exception ex) {
        }
    }

    public static String getEncryptedString(String encryptedString) throws Exception {

        new Utility();
        // The text is encoded as UTF-8 before Utility.encrypt, and the cipher bytes are returned
        // as a hex string.
        byte[] cipherText = Utility.encrypt(encryptedString.getBytes("UTF-8"));
        return Utility.bytesToHex(cipherText);
    }

    /**
     * Each value is encrypted with APICall.getEncryptedString before storage, so raw values never
     * reach the default preferences file.
     */
    public static void writePref(String key, String data) {

        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor _editor = preference.edit();

        try {

            // If encryption throws, no new value is put, but apply still runs, so the key keeps
            // whatever it held before.
            _editor.putString(key, APICall.getEncryptedString(data));
        } catch (Exception e) {
            e.printStackTrace();
        }

        _editor.apply();
    }

    /**
     * Reverses writePref: the stored text is decrypted with the key from Utility.getEncryptionKey,
     * converted using the platform default charset, and returned. A key that was never written is
     * read as "" before decryption.
     */
    public static String readPref(String key) {

        String encryptionKey = Utility.getEncryptionKey();

        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(mContext);

        String encryptedData = preference.getString(key, "");

        try {

            decryptedString = new String(Utility.decrypt(encryptedData, encryptionKey.getBytes()));
        } catch (Exception e) {

            e.printStackTrace();
        }

        return decryptedString;
    }

    /**
     * The caller must run its security checks before this call; after it the user counts as logged
     * in, the dashboard opens, and the calling activity finishes so Back cannot return to it.
     */
    public static void doLogin(Activity activityx) {

        setLoggedIn(true);//set logged in after security checks are done
        activityx.startActivity(new Intent(activityx, DashboardActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        activityx.finish();
    }

    public static boolean isResettingUserId() {

        return setResettingUserId;
    }

    public static void setResettingUserId(boolean setResettingUserId) {

        Master.setResettingUserId = setResettingUserId;
    }

    /**
     * Plain launch with no flags and no extras; the calling activity stays on the back stack.
     */
    public static void startAct(Activity from, Class to) {

        from.startActivity(new Intent(from, to));
    }

    /**
     * The pattern matches the date pickers below, so string comparisons against this value line
     * up, for example "05/08/2021".
     */
    public static String getCurrentDate() {

        Calendar c = Calendar.getInstance();
        //get the current date
        Date date = c.getTime();
        String premDate = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(date);
        return premDate;

    }

    public static Context getContext() {
        return mContext;
    }

    /**
     * Clicking the icon opens a Material date picker set to today and writes the chosen date into
     * editText as dd/MM/yyyy. Picking today's date is refused with a toast. When allowFutureDates
     * is false the latest selectable date is today, so only past dates can actually be filled in.
     */
    public static void setupDatePickerOn(final ImageView view, final EditText editText, final FragmentManager fragmentManagery, final boolean allowFutureDates) {
        // The field can no longer take focus by touch, so the keyboard never opens and the picker
        // is the only way to enter a date.
        editText.setFocusableInTouchMode(false);

        final Calendar myCalendar = Calendar.getInstance();

        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {

                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, month);
                myCalendar.set(Calendar.DAY_OF_MONTH, day);

                SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.US);
                // the current date itself cannot be selected
                if (Master.getCurrentDate().equalsIgnoreCase(sdf.format(myCalendar.getTime()))) {

                    showToast(getContext(), "Can not select current date as birth date");
                } else {

                    editText.setText(sdf.format(myCalendar.getTime()));
                }
            }

        };

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar now = Calendar.getInstance();
                com.wdullaer.materialdatetimepicker.date.DatePickerDialog dpd = com.wdullaer.materialdatetimepicker.date.DatePickerDialog.newInstance(
                        new com.wdullaer.materialdatetimepicker.date.DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(com.wdullaer.materialdatetimepicker.date.DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

                                myCalendar.set(Calendar.YEAR, year);
                                myCalendar.set(Calendar.MONTH, monthOfYear);
                                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                                // the current date itself cannot be selected
                                if (Master.getCurrentDate().equalsIgnoreCase(sdf.format(myCalendar.getTime()))) {

                                    showToast(getContext(), "Can not select current date as birth date");
                                } else {

                                    editText.setText(sdf.format(myCalendar.getTime()));
                                }
                            }
                        },
                        now.get(Calendar.YEAR),
                        now.get(Calendar.MONTH),
                        now.get(Calendar.DAY_OF_MONTH)
                );

                dpd.setVersion(com.wdullaer.materialdatetimepicker.date.DatePickerDialog.Version.VERSION_1);

                if (!allowFutureDates) {

                    // Calendar.getInstance() is read at click time, so the limit moves forward if
                    // the screen stays open past midnight.
                    dpd.setMaxDate(Calendar.getInstance());
                }

                dpd.show(fragmentManagery, "Datepickerdialog");
            }
        });
    }

    /**
     * Same as the icon-based overload, except the field itself opens the picker and today is
     * refused only when allowFutureDates is false.
     */
    public static void setupDatePickerOn(final EditText editText, final FragmentManager fragmentManagery, final boolean allowFutureDates) {

        editText.setFocusableInTouchMode(false);

        final Calendar myCalendar = Calendar.getInstance();

        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {

                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, month);
                myCalendar.set(Calendar.DAY_OF_MONTH, day);

                SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.US);
                // the current date itself cannot be selected
                if (Master.getCurrentDate().equalsIgnoreCase(sdf.format(myCalendar.getTime()))) {

                    showToast(getContext(), "Can not select current date as birth date");
                } else {

                    editText.setText(sdf.format(myCalendar.getTime()));
                }
            }

        };

        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar now = Calendar.getInstance();
                com.wdullaer.materialdatetimepicker.date.DatePickerDialog dpd = com.wdullaer.materialdatetimepicker.date.DatePickerDialog.newInstance(
                        new com.wdullaer.materialdatetimepicker.date.DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(com.wdullaer.materialdatetimepicker.date.DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

                                myCalendar.set(Calendar.YEAR, year);
                                myCalendar.set(Calendar.MONTH, monthOfYear);
                                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                                // the current date itself cannot be selected as a birth date
                                if (!allowFutureDates && Master.getCurrentDate().equalsIgnoreCase(sdf.format(myCalendar.getTime()))) {

                                    showToast(getContext(), "Can not select current date as birth date");
                                } else {

                                    editText.setText(sdf.format(myCalendar.getTime()));
                                }
                            }
                        },
                        now.get(Calendar.YEAR),
                        now.get(Calendar.MONTH),
                        now.get(Calendar.DAY_OF_MONTH)
                );

                dpd.setVersion(com.wdullaer.materialdatetimepicker.date.DatePickerDialog.Version.VERSION_1);

                if (!allowFutureDates) {

                    dpd.setMaxDate(Calendar.getInstance());
                }

                dpd.show(fragmentManagery, "Datepickerdialog");
            }
        });
    }

    /**
     * Opens a Material date picker limited to the range from minDate to maxYears after today,
     * optionally offering only Monday to Saturday. minDate and the field text are both expected as
     * dd/MM/yyyy. A null minDate means today, so past dates cannot be chosen.
     */
    public static void setupCustomDatePickerOn(final Activity activity, final EditText editText, final FragmentManager fragmentManagery, final boolean disableSundays, final int maxYears, String minDate) {

        editText.setFocusableInTouchMode(false);
        final Calendar myCalendar = Calendar.getInstance();

        if (minDate == null) {
            minDate = dateToString(new Date());
        }
        final String finalMinDate = minDate;

        editText.setOnClickListener(new View.OnClickListener() {

            Calendar minCalendar;

            @Override
            public void onClick(View v) {

                Calendar now = Calendar.getInstance();

                // Starts the picker on the minimum date, then moves it to the date already in the
                // field, if there is one, so reopening shows the last choice.
                setDate(now, finalMinDate);//if MIN DATE is from far away last, then initially only that today's date is shown. so set the correct MIN DATE.

                String currentDateToShow = editText.getText().toString();
                if (currentDateToShow.length() > 0) {
                    setDate(now, currentDateToShow);
                }

                DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {

                        myCalendar.set(Calendar.YEAR, year);
                        myCalendar.set(Calendar.MONTH, month);
                        myCalendar.set(Calendar.DAY_OF_MONTH, day);

                        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.US);
                        editText.setText(sdf.format(myCalendar.getTime()));
                    }

                };

                // newInstance copies the year, month and day out of now at this point, so the
                // later setDate call that changes now does not move the initially selected date.
                com.wdullaer.materialdatetimepicker.date.DatePickerDialog dpd = com.wdullaer.materialdatetimepicker.date.DatePickerDialog.newInstance(
                        new com.wdullaer.materialdatetimepicker.date.DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(com.wdullaer.materialdatetimepicker.date.DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

                                myCalendar.set(Calendar.YEAR, year);
                                myCalendar.set(Calendar.MONTH, monthOfYear);
                                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                                editText.setText(sdf.format(myCalendar.getTime()));
                            }
                        },
                        now.get(Calendar.YEAR),
                        now.get(Calendar.MONTH),
                        now.get(Calendar.DAY_OF_MONTH) - 0
                );

                dpd.setVersion(com.wdullaer.materialdatetimepicker.date.DatePickerDialog.Version.VERSION_1);

                Calendar yearsFromNow = Calendar.getInstance();
                // Example: with maxYears 2, a click on 10/03/2024 allows dates up to 10/03/2026.
                yearsFromNow.add(Calendar.YEAR, maxYears);
                dpd.setMaxDate(yearsFromNow);


                // now is reset to the minimum date again because it may still hold the field's
                // date; the picker's lower limit must be the real minimum, not the last choice.
                setDate(now, finalMinDate);//if MIN DATE is from far away last, then initially only that today's date is shown. so set the correct MIN DATE.
                dpd.setMinDate(now);

                if (disableSundays) {
                    // Only the listed days can be picked, so Sundays become unselectable within
                    // the generated range.
                    dpd.setSelectableDays(getDaysWithoutSunday(maxYears, dpd.getMinDate()));
                }

                dpd.show(fragmentManagery, "Datepickerdialog");
            }

            // Builds maxYears × 52 weeks of dates, six per week, using Calendar day numbers 2 to
            // 7, which run from Monday to Saturday, with Sunday (1) left out. For example,
            // maxYears 1 gives 52 weeks and 312 dates.
            private Calendar[] getDaysWithoutSunday(int maxYears, Calendar minDate) {

                minCalendar = minDate;

                List<Calendar> dates = new ArrayList<Calendar>();
                int weeks = maxYears * 52;

                for (int i = 0; i < 7 * weeks; i += 7) {

                    addDay(7, dates, minDate, i);
                    addDay(6, dates, minDate, i);
                    addDay(5, dates, minDate, i);
                    addDay(4, dates, minDate, i);
                    addDay(3, dates, minDate, i);
                    addDay(2, dates, minDate, i);
                }

                return dates.toArray(new Calendar[0]);
            }

            // Each date is placed relative to the current week: the distance is dayOfWeek minus
            // today's day of week, plus the week offset. Example: on a Wednesday (4), adding
            // Monday (2) with offset 7 gives 2 − 4 + 7 = 5, which is next Monday.
            private void addDay(int dayOfWeek, List dates, Calendar min, int offset) {

                Calendar calendar = Calendar.getInstance();
                int remindDays = dayOfWeek - calendar.get(Calendar.DAY_OF_WEEK) + offset;
                calendar.add(Calendar.DAY_OF_YEAR, remindDays);
                dates.add(calendar);
            }

        });
    }

    /**
     * Parses dd/MM/yyyy by cutting around the first and last slash and writes the values into
     * initialDate, changing it in place. Example: "05/08/2021" sets day 5, month index 7 (August)
     * and year 2021. A string without slashes, or with non-digits, throws.
     */
    private static void setDate(Calendar initialDate, String dateString) {

        String day, month, year;

        if (!dateString.equalsIgnoreCase("")) {

            day = dateString.substring(0, dateString.indexOf("/"));
            month = dateString.substring(dateString.indexOf("/") + 1, dateString.lastIndexOf("/"));
            year = dateString.substring(dateString.lastIndexOf("/") + 1);
        } else {

            Calendar now = Calendar.getInstance();
            day = String.valueOf(now.get(Calendar.DAY_OF_MONTH));
            month = String.valueOf(now.get(Calendar.MONTH));
            year = String.valueOf(now.get(Calendar.YEAR));
        }

        int dayValue = Integer.parseInt(day);
        int monthValue = Integer.parseInt(month);
        int yearValue = Integer.parseInt(year);

        // The text holds months from 1 to 12, while Calendar counts them from 0, hence the minus
        // one.
        initialDate.set(Calendar.MONTH, monthValue - 1);//Calendar.AUGUST is month 7 (0 index)
        initialDate.set(Calendar.DATE, dayValue);
        initialDate.set(Calendar.YEAR, yearValue);
    }

    /**
     * A null date makes format throw; the empty catch then leaves the result null, which callers
     * should expect.
     */
    private static String dateToString(Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");

        String inActiveDate = null;

        try {
            inActiveDate = formatter.format(date);
        } catch (Exception e) {
        }
        return inActiveDate;
    }

    public static void showErrorToast() {

        // The message comes from a string resource, and it goes through toastRed, so the
        // one-second throttle applies to it too.
        Master.toastRed(mContext.getResources().getString(R.string.msg_error));
    }

    /**
     * Returns true when toDate is on or after fromDate; only a strictly earlier toDate fails with
     * a toast. Example: ("10/05/2021", "01/05/2021") returns false. Parse errors return false
     * without any message. The parser is lenient by default, so "32/01/2021" is read as 1
     * February.
     */
    public static boolean compareDates(String fromDate, String toDate) {

        SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy");
        Date inputDateFrom, inputDateTo;

        try {

            inputDateFrom = inputFormat.parse(fromDate);
            inputDateTo = inputFormat.parse(toDate);

            if (inputDateTo.before(inputDateFrom)) {

                Master.toastRed("From date cannot be greater than To date");
                return false;
            }
        } catch (Exception e) {

            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * FINGERPRINT IMPLEMENTATION
     **/
    private static FingerprintManager.CryptoObject cryptoObject;

    /**
     * Null-safe, so it can also be called when no fingerprint dialog has been created yet.
     */
    public static void dismissFingerPrintDialog() {

        if (fingerPrintDialog != null) {

            fingerPrintDialog.dismiss();
        }
    }

    /**
     * Checks run in order: API level, sensor hardware, USE_FINGERPRINT permission, enrolled
     * fingerprints, and a secure lock screen. The first check that fails shows a toast and stops
     * there. Only when all pass is the dialog built and authentication started. The flags and the
     * purpose are passed unchanged to FingerprintHandler.startAuth.
     */
    public static void showFingerPrintDialog(Activity activity, boolean launchSecuritySettings, boolean setWritePrefAuthenticated, boolean showDialog, String purpose) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            KeyguardManager keyguardManager = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
            FingerprintManager fingerprintManager = (FingerprintManager) activity.getSystemService(Context.FINGERPRINT_SERVICE);

            if (!fingerprintManager.isHardwareDetected()) {

                Master.toastRed("Your device doesn't support fingerprint authentication");
            } else if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {

                Master.toastRed("Please enable the fingerprint permission");
            } else if (!fingerprintManager.hasEnrolledFingerprints()) {

                Master.toastRed("No fingerprint configured. Please register at least one fingerprint in your device's Settings");

                // Only when the caller asks for it does the user get sent to enrol a fingerprint.
                // The direct enrolment screen is used from API 28; older versions get the general
                // security settings.
                if (launchSecuritySettings) {

                    // This happens when no fingerprints are registered.
                    if (android.os.Build.VERSION.SDK_INT >= 28) {
                        activity.startActivity(new Intent(Settings.ACTION_FINGERPRINT_ENROLL));
                    } else {
                        //Open security settings page
                        activity.startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS));
                    }
                }
            } else if (!keyguardManager.isKeyguardSecure()) {

                Master.toastRed("Please enable lockscreen security in your device's Settings");
            } else {

                // A new dialog is created on every call and kept in the shared static field, so
                // dismissFingerPrintDialog and the cancel button both reach it.
                fingerPrintDialog = new Dialog(activity);

                fingerPrintDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                fingerPrintDialog.setContentView(R.layout.dialog_finger_print);

                // The layout is set both before and after setContentView, because the content view
                // can reset the window size; the second call keeps it at full width.
                fingerPrintDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                // Any dismissal, whether by cancel, Back or code, stops the sensor, so
                // authentication never keeps listening after the dialog is gone.
                fingerPrintDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        stopFingerprintAuth(mContext);
                    }
                });

                TextView cancel = (TextView) fingerPrintDialog.findViewById(R.id.dismiss);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismissFingerPrintDialog();
                    }
                });

                // With showDialog false, authentication still starts below without any visible
                // prompt.
                if (showDialog) {

                    fingerPrintDialog.show();
                }

                try {

                    // A new key is generated under KEY_NAME on every prompt. Failures here are
                    // only printed; if no key exists afterwards, initCipher throws and the error
                    // toast is shown.
                    Master.generateKey();
                } catch (Exception e) {

                    e.printStackTrace();
                }

                try {
                    // initCipher either returns true or throws, so once it returns the
                    // CryptoObject always wraps a cipher initialised with the new key.
                    if (Master.initCipher()) {

                        FingerprintManager.CryptoObject cryptoObject = new FingerprintManager.CryptoObject(cipher);

                        FingerprintHandler helper = FingerprintHandler.getInstance(activity);
                        helper.startAuth(fingerprintManager, cryptoObject, setWritePrefAuthenticated, purpose);
                    }
                } catch (Exception e) {

                    Master.showErrorToast();
                }
            }
        } else {

            Master.toastRed("This device does not support this feature");
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private static void generateKey() throws FingerprintException {
        try {

            // Obtain a reference to the Keystore using the standard Android keystore container identifier ("AndroidKeystore")
            keyStore = KeyStore.getInstance("AndroidKeyStore");

            //Obtain the key generator
            keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");

            //Initialize an empty KeyStore
            keyStore.load(null);

            //Initialize the KeyGenerator
            keyGenerator.init(new

                    //Specify the operation(s) this key can be used for
                    KeyGenParameterSpec.Builder(KEY_NAME,
                    KeyProperties.PURPOSE_ENCRYPT |
                            KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)

                    //Configure this key so that the user has to confirm their identity with a fingerprint each time they want to use it
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(
                            KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build());

            //Generate the key
            keyGenerator.generateKey();

        } catch (Exception exc) {

            exc.printStackTrace();
            throw new FingerprintException(exc);
        }
    }

    //Initializes the cipher used for fingerprint authentication
    @TargetApi(Build.VERSION_CODES.M)
    public static boolean initCipher() throws KeyPermanentlyInvalidatedException {
        // Builds an AES/CBC/PKCS7 cipher and initialises it for encryption with the KEY_NAME key.
        // Both steps turn any failure into a RuntimeException, so callers get true or an exception
        // and never false. If generateKey has not run, keyStore is null and the second step fails.
        try {

            //Obtain a cipher instance and configure it with the properties required for fingerprint authentication
            cipher = Cipher.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES + "/"
                            + KeyProperties.BLOCK_MODE_CBC + "/"
                            + KeyProperties.ENCRYPTION_PADDING_PKCS7);
        } catch (Exception exc) {

            throw new RuntimeException("Failed to get Cipher", exc);
        }

        try {

            keyStore.load(null);
            // A null password is used because keys in the Android keystore are protected by the
            // keystore itself.
            SecretKey key = (SecretKey) keyStore.getKey(KEY_NAME, null);
            //Return true if the cipher has been initialized successfully
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return true;
        } catch (Exception e) {
            throw new RuntimeException("Failed to init Cipher", e);
        }
    }

    /**
     * Checked wrapper so that generateKey's failures can be caught separately; the original
     * exception is kept as the cause.
     */
    private static class FingerprintException extends Exception {

        public FingerprintException(Exception e) {

            super(e);
        }
    }

    /**
     * Returns the value last given to setMPIN, or null if it was never set in this process.
     */
    public static String getMPIN() {

        return mpin;
    }

    public static void setMPIN(String mpin) {

        Master.mpin = mpin;
    }

    /**
     * Replaces the shared fingerPrintDialog with a confirmation dialog. Confirming stores "false"
     * for finger_print_enabled through writePref and closes the dialog; cancelling only closes it.
     */
    public static void showRemovePrintDialog(Activity activityx) {

        fingerPrintDialog = new Dialog(activityx);

        fingerPrintDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        fingerPrintDialog.setContentView(R.layout.dialog_remove_finger_print);

        fingerPrintDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView cancel = (TextView) fingerPrintDialog.findViewById(R.id.dismiss);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissFingerPrintDialog();
            }
        });

        TextView submit = (TextView) fingerPrintDialog.findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Master.writePref("finger_print_enabled", "false");
                dismissFingerPrintDialog();

            }
        });

        fingerPrintDialog.show();
    }

    /**
     * MyPayeeActivity is opened in "choosePayee" mode with the transaction type; the chosen payee
     * comes back under CODE_CHOOSE_BENEFICIARY. Launch errors are printed and swallowed.
     */
    public static void chooseBeneficiary(Activity theCallerActivity, String withReference) {

        try {

            theCallerActivity.startActivityForResult(new Intent(theCallerActivity, MyPayeeActivity.class).putExtra("startedFor", "choosePayee").putExtra("transactionType", withReference), CODE_CHOOSE_BENEFICIARY);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Returns false below API 23, without USE_FINGERPRINT permission, or without sensor hardware;
     * otherwise it reports whether any fingerprint is enrolled.
     */
    public static boolean hasEnrolledeFingerPrints(Activity activity) {

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            FingerprintManager fingerprintManager = (FingerprintManager) activity.getSystemService(Context.FINGERPRINT_SERVICE);

            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED && fingerprintManager.isHardwareDetected()) {

                return fingerprintManager.hasEnrolledFingerprints();
            }
            return false;
        }
        return false;
    }

    public static void disallowSpecialCharecters(EditText editText) {

        // setFilters replaces every existing filter, so a length limit or caps filter set earlier
        // on the same field is lost.
        editText.setFilters(new InputFilter[]{filter});
    }

    /**
     * Builds the account entry from the values APICall holds, fixes the currency to "BTN", and
     * appends it to the end of the given list, which is changed in place.
     */
    public static void addOriginalAccount(ArrayList<AccountObject> accountList) {

        AccountObject original = new AccountObject();

        original.setAccountNo(APICall.getAccountNumberOriginal());
        original.setMobileNumber(APICall.getMobileNumberOriginal());
        original.setAccountType(APICall.getAccountTypeOriginal());
        original.setAccountStatus(APICall.getAccountStatusOriginal());
        original.setCustomerId(APICall.getCustomerIdOriginal());
        original.setCurrencyCode("BTN");

        accountList.add(original);
    }

    /**
     * Marks the acknowledgement as a QR payment (ISQRFT "true", the other two "false"). The flags
     * are Strings, not booleans. Unlike startAcknowledgementAct, it does not require a logged-in
     * session.
     */
    public static void startAcknowledgementAct_fromScanandPay(Activity from, String refNo, String responseCode, String amount, String desc, String successResponse, String beneficiaryAccountOrMobileNumber, String bankcode, String TXN_AMT, String beneficiaryMobileNumber) {
        if (from != null) {
            from.startActivityForResult(new Intent(from, AcknowledgementAct.class).
                    putExtra("responseCode", responseCode).putExtra("refNo", refNo).putExtra("merchantId_BeneficiaryAcc_mobile", beneficiaryAccountOrMobileNumber).putExtra("BankCode", bankcode).
                    putExtra("TXN_AMT", TXN_AMT).putExtra("BeneficiaryMobileNumber", beneficiaryMobileNumber).putExtra("SuccessJsonObject",successResponse).putExtra("ISACCFT","false").putExtra("ISMOBFT","false").putExtra("ISQRFT","true")
                    .putExtra("desc", desc).putExtra("amount", amount), CODE_ACKNOWLEDGEMENT);
        }
    }

    /**
     * Same extras as the scan-and-pay variant, but ISACCFT is "true" and ISQRFT is "false", so the
     * screen treats it as an account transfer.
     */
    public static void startAcknowledgementAct_fromFundTransfer(Activity from, String refno, String responseCode, String amount, String desc, String json, String beneficiaryAccountOrMobileNumber, String bank_code, String TXN_AMT, String mobile_number) {
        if (from != null) {
            from.startActivityForResult(new Intent(from, AcknowledgementAct.class).
                    putExtra("responseCode", responseCode).putExtra("refNo", refno).putExtra("merchantId_BeneficiaryAcc_mobile", beneficiaryAccountOrMobileNumber).putExtra("BankCode", bank_code).
                    putExtra("TXN_AMT", TXN_AMT).putExtra("BeneficiaryMobileNumber", mobile_number).putExtra("SuccessJsonObject", json).putExtra("ISACCFT", "true").putExtra("ISMOBFT", "false").putExtra("ISQRFT", "false")
                    .putExtra("desc", desc).putExtra("amount", amount), CODE_ACKNOWLEDGEMENT);
        }
    }

    /**
     * Skipped silently when the session has ended, so a late server response cannot open an
     * acknowledgement after logout.
     */
    public static void startAcknowledgementAct(Activity from, String refNo, String responseCode, String amount, String data) {
        if (from != null && isLoggedIn()) {
            from.startActivityForResult(new Intent(from, AcknowledgementAct.class).
                    putExtra("responseCode", responseCode).putExtra("refNo", refNo).
                    putExtra("desc", data).putExtra("amount", amount), CODE_ACKNOWLEDGEMENT);
        }
    }

    public static void startAcknowledgementAct_frombillerRecharge(Activity from, String responseCodex, String tTransactionStatusx, String ACCODE, String amountx, String ministatement, String timex, String msgStatus, String transactionTypex, String descriptionx) {

        if (from != null && isLoggedIn()) {
            // The extras are mapped across: "responseCode" gets tTransactionStatusx and "refNo"
            // gets responseCodex, so the screen's response code is the transaction status
            // argument.
            from.startActivityForResult(new Intent(from, RechargeBillerAcknowledgement.class).
                    putExtra("responseCode", tTransactionStatusx).putExtra("refNo", responseCodex).
                    putExtra("REMITTERAC", ACCODE).putExtra("TXNAMT", amountx).
                    putExtra("MinistatementData", ministatement).putExtra("LastTime", timex).
                    putExtra("MSGSTAT", msgStatus).putExtra("transactionType", transactionTypex).
                    putExtra("desc", descriptionx), CODE_ACKNOWLEDGEMENT);
        }
    }

    public static void startAcknowledgementAct_fromRecharge(Activity from, String refNo, String responseCode, String data, String ACtransactionType, String amount, String description, String customerReferenceNUmber, String MiniStatement, String msgStatus) {

        // Shows RechargeAcknowledgement only while logged in; the data argument travels as "desc",
        // and the customer reference goes under the extra key "refrenceno".
        if (from != null && isLoggedIn()) {
            from.startActivityForResult(new Intent(from, RechargeAcknowledgement.class).
                    putExtra("responseCode", responseCode).putExtra("refNo", refNo).
                    putExtra("desc", data).putExtra("refrenceno", customerReferenceNUmber).
                    putExtra("MSGSTAT", msgStatus).putExtra("ministatementData", MiniStatement).
                    putExtra("amount", amount), CODE_ACKNOWLEDGEMENT);
        }
    }

    /**
     * Every character is shown as '*' while the real text stays in the field.
     */
    public static void setAsteriskInput(EditText editText) {

        editText.setTransformationMethod(new AsteriskPasswordTransformationMethod());
    }

    /**
     * Swaps back to a transformation that shows the real characters, undoing setAsteriskInput.
     */
    public static void removeAsteriskInput(EditText editText) {

        editText.setTransformationMethod(new NormalPasswordTransformationMethod());
    }

    /**
     * Asks for write and read storage together, but only when write is not yet granted and no
     * rationale is due. When a rationale is due nothing happens, and errors are swallowed. The
     * answer comes back to the activity under code 7965.
     */
    public static void requestMiscPermissions(Activity activity) {

        try {

            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                // Should we show an explanation?
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                } else {
                    // No explanation needed, we can request the permission.
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                            7965);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Unlike toastRed it is not throttled, and any failure, such as a null mContext, is silently
     * ignored.
     */
    public static void toastGreen(String message) {

        try {

            Toasty.success(mContext, message).show();
        } catch (Exception e) {
        }
    }

    private static android.app.AlertDialog alertDialog1;

    /**
     * Not cancellable, so only the button closes it; the listener runs after dismissal. The button
     * dismisses the dialog it belongs to.
     */
    public static void AlertdialogwithOK(String message, OnOkClickListener onOkClickListener) {

        // The Builder and inflater use the application context stored in mContext rather than an
        // activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View dialogView = inflater.inflate(R.layout.custome_dialog_alert, null);
        builder.setView(dialogView);

        TextView customDialogTitle = dialogView.findViewById(R.id.customDialogTitle);
        TextView customDialogMessage = dialogView.findViewById(R.id.customDialogMessage);
        customDialogTitle.setText("Alert");
        customDialogMessage.setText(message);

        Button customDialogButton = dialogView.findViewById(R.id.customDialogButton);
        // A one-slot holder because the click listener is created before the dialog exists; it is
        // filled after create, and each button then points at its own dialog even after
        // alertDialog1 is replaced.
        final AlertDialog[] ownDialog = new AlertDialog[1];
        customDialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ownDialog[0].dismiss();
                if(onOkClickListener!=null){
                    onOkClickListener.onOkClicked();
                }
            }
        });
        builder.setCancelable(false);
        alertDialog1 = builder.create();
        ownDialog[0] = alertDialog1;

        Window window = alertDialog1.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(window.getAttributes());
            // Converts 350 dp to pixels with rounding: at density 2.0 this gives 350 × 2 + 0.5 =
            // 700.5, truncated to 700 px.
            layoutParams.width = (int) (350 * activity.getResources().getDisplayMetrics().density + 0.5f);
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER;
            window.setAttributes(layoutParams);
        }

        alertDialog1.show();

    }

    private static android.app.AlertDialog alertDialog2;

    /**
     * Same layout and sizing as AlertdialogwithOK, but it is themed, tied to the given activity,
     * and takes no callback; the button only closes the dialog.
     */
    public static void Alertdialogwithtext(Activity activity1, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity1,R.style.MyCustomTheme);
        LayoutInflater inflater = LayoutInflater.from(activity1);
        View dialogView = inflater.inflate(R.layout.custome_dialog_alert, null);
        builder.setView(dialogView);

        TextView customDialogTitle = dialogView.findViewById(R.id.customDialogTitle);
        TextView customDialogMessage = dialogView.findViewById(R.id.customDialogMessage);
        customDialogTitle.setText("Alert");
        customDialogMessage.setText(message);

        Button customDialogButton = dialogView.findViewById(R.id.customDialogButton);
        final AlertDialog[] ownDialog = new AlertDialog[1];
        customDialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ownDialog[0].dismiss();
            }
        });
        builder.setCancelable(false);
        alertDialog2 = builder.create();
        ownDialog[0] = alertDialog2;

        Window window = alertDialog2.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(window.getAttributes());
            layoutParams.width = (int) (350 * activity1.getResources().getDisplayMetrics().density + 0.5f);
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER;
            window.setAttributes(layoutParams);
        }

        alertDialog2.show();
    }

    private static long mLastClickTime = 0;

    /**
     * Drops any call made less than 1000 ms after the last shown red toast, whatever its message,
     * so a burst of validation errors shows only the first. Elapsed real time is used, so changes
     * to the wall clock do not affect it.
     */
    public static void toastRed(String message) {

        try {
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            Toasty.error(mContext, message).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * LENGTH_LONG and no throttle; this must run on a thread with a Looper, normally the main
     * thread.
     */
    public static void toast(String message) {
        android.widget.Toast.makeText(mContext, message, android.widget.Toast.LENGTH_LONG).show();
    }

    public static void showToast(Context context, String message) {

        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static String fetchString(int stringResIDtoFetch) {

        return mContext.getString(stringResIDtoFetch);
    }

    /**
     * A plain assignment that cannot throw; the value is kept until the next call or until
     * clearAccountsListCache.
     */
    public static void cacheAccountsList(String dataToCache) {
        try {
            cachedAccountsString = dataToCache;
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    public static void cacheBankDetailsList(String dataToCache) {
        try {
            cachedBankDetailsString = dataToCache;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void cacheQRCodesList(String dataToCache) {

        try {

            cachedQRCodesString = dataToCache;
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Logout-style reset of account and QR data; the bank details cache is kept.
     */
    public static void clearAccountsListCache() {

        cachedAccountsString = "";
        cachedQRCodesString = "";
        cachedBitmapsQR = new ArrayList<>();
    }

    public static String getCachedAccountsString() {
        return cachedAccountsString;
    }

    public static String getCachedBankDetails() {
        return cachedBankDetailsString;
    }

    public static String getCachedQRCodes() {
        return cachedQRCodesString;
    }

    public static class AsteriskPasswordTransformationMethod extends PasswordTransformationMethod {

        /**
         * A new wrapper is returned on each call; it reads the live source text, so its length
         * changes as the user types.
         */
        @Override
        public CharSequence getTransformation(CharSequence source, View view) {

            return new PasswordCharSequence(source);
        }

        private class PasswordCharSequence implements CharSequence {
            private CharSequence mSource;

            public PasswordCharSequence(CharSequence source) {

                mSource = source; // Store char sequence
            }

            public char charAt(int index) {

                // Every position shows an asterisk, whatever the character.
                return '*'; // This is the important part
            }

            public int length() {

                return mSource.length(); // Return default
            }

            public CharSequence subSequence(int start, int end) {

                return mSource.subSequence(start, end); // Return default
            }
        }
    }

    public static class NormalPasswordTransformationMethod extends PasswordTransformationMethod {

        /**
         * Still a PasswordTransformationMethod subclass, but it returns each character unchanged,
         * so the text reads as typed.
         */
        @Override
        public CharSequence getTransformation(CharSequence source, View view) {

            return new PasswordCharSequence(source);
        }

        private class PasswordCharSequence implements CharSequence {
            private CharSequence mSource;

            public PasswordCharSequence(CharSequence source) {

                mSource = source;
            }

            public char charAt(int index) {

                return mSource.charAt(index);
            }

            public int length() {

                return mSource.length();
            }

            public CharSequence subSequence(int start, int end) {

                return mSource.subSequence(start, end);
            }
        }
    }

    public static void setAlphaNum(EditText editText) {

        new InputFilter() {

            public CharSequence filter(CharSequence src, int start,
                                       int end, Spanned dst, int dstart, int dend) {

                for (int i = start; i < end; i++) {

                    if (!Character.isLetterOrDigit(src.charAt(i)) && !Character.toString(src.charAt(i)).equals("_") && !Character.toString(src.charAt(i)).equals("-")) {

                        return "";
                    }
                }

                return null;
            }
        };
    }

    /**
     * Replaces any focus listener already on the field; when focus leaves, the keyboard is hidden
     * using the field's window token.
     */
    public static void setFocusLossListener(EditText editText) {

        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b && view != null) {
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        });
    }


    public static void forceCapital(EditText editText) {

        // Like disallowSpecialCharecters, this replaces all earlier filters with a single
        // upper-casing filter.
        editText.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
    }

    public static boolean hasQRCodeCache() {

        // True only after cacheQRBitmaps stored a non-empty list; clearAccountsListCache resets it
        // to false.
        return cachedBitmapsQR.size() > 0;
    }

    public static void cacheQRBitmaps(ArrayList<QRObject> cacheList) {

        // Copies into a new list, so later changes to the caller's list do not alter the cache;
        // the QRObject entries themselves are shared.
        cachedBitmapsQR = new ArrayList<>(cacheList);
    }

    public static ArrayList<QRObject> getQRBitmaps() {

        // Returns the cached list itself, so changes by the caller alter the cache.
        return cachedBitmapsQR;
    }


    public static void callPhone(Activity activity) {

        // Opens the dialer pre-filled and places no call; unlike openDialer, a missing dialer app
        // makes startActivity throw here.
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        callIntent.setData(Uri.parse("tel:1313"));
        activity.startActivity(callIntent);

    }

    /**
     * Keeps the first 6 and last 4 characters and stars everything in between. Example:
     * "123456789012" becomes "123456**9012". A 10-character number gets no stars. Anything
     * shorter, or null, throws inside the try and the method returns "".
     */
    public static String getMaskedAccountNUmber(String accountNo) {

        try {

            String truncateAccount = accountNo.substring(0, 6);
            String special = accountNo.substring(6, accountNo.length() - 4);
            String flow = accountNo.substring(accountNo.length() - 4);

            String str = "";
            for (int x = 0; x < special.length(); x++) {
                str = str + "*";
            }

            return (truncateAccount + str + flow).trim();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Keeps the first and last four digits, stars the rest, then inserts a space before every
     * fourth position after the first group. Example: "1234567890123456" becomes "1234 **** ****
     * 3456". Fewer than 8 characters, or null, returns "".
     */
    public static String getMaskedCardNUmber(String cardNumber) {

        try {


            String truncateAccount = cardNumber.substring(0, 4);
            String special = cardNumber.substring(4, cardNumber.length() - 4);
            String flow = cardNumber.substring(cardNumber.length() - 4);

            String str = "";
            for (int x = 0; x < special.length(); x++) {
                str = str + "*";
            }

            cardNumber = truncateAccount + str + flow;
            String formattedNumber = "";
            for (int x = 0; x < cardNumber.length(); x++) {

                // Positions 0 to 3 never get a space, so a space goes in before indexes 4, 8, 12
                // and so on.
                if (x > 3) {

                    if (x % 4 == 0) {

                        formattedNumber += " ";
                    }
                }

                formattedNumber += cardNumber.charAt(x);
            }

            return formattedNumber;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }


    public static void openSoftkeyboard(Activity context) {

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput switches the keyboard state, so if the keyboard is already showing this
        // call hides it.
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }

    /**
     * Returns a new list with every account whose number equals the stored primary account first,
     * then the others in their original order. The input list is changed too: the moved accounts
     * are removed from it. A null account number throws.
     */
    public static ArrayList<AccountObject> sortByPrimaryAccount(ArrayList<AccountObject> accounts) {

        ArrayList<AccountObject> sortedAccounts = new ArrayList<>();

        String primaryAccountNumber = Master.readPref("accountNumberPrimary");

        // iterate over a copy so the original list can be modified
        for (AccountObject account : new ArrayList<>(accounts)) {

            if (account.getAccountNo().equals(primaryAccountNumber)) {
                sortedAccounts.add(account);
                accounts.remove(account);

            }
        }

        sortedAccounts.addAll(accounts);

        return sortedAccounts;
    }

    /**
     * Clears both flags through writePref, so the fingerprint offer counts as not yet made and the
     * feature as turned off.
     */
    public static void reAskForFingerPrint() {

        Master.writePref("hasAskedForFingerPrint", "false");
        Master.writePref("finger_print_enabled", "false");
    }


    /**
     * Rounds a decimal string to position places. It keeps at most 4 decimals, then rounds up or
     * down depending on the digits after position. Example: "12.34567" with position 2 keeps
     * "3456", the tail "56" is above 50, so the result is "12.35". If there are no more decimals
     * than position, the truncated string is returned unpadded, for example "12.3" stays "12.3".
     */
    public static String roundOff(String amountx, int position) {

        /**
         * Change the below number to include more digits
         */
        //max digit 6, example 999999.1111
        int maxLength = 4;

        try {

            /*
            it may result like below if source is INTEGER.
            12
            12.00
            12.000
            12.0000
            So let's say a default .0000 if no decimals
             */
            if (!amountx.contains(".")) {

                // An integer input such as "12" becomes "12.0000"; with position 2 the tail "00"
                // parses as 0, which is not above 5, so it rounds down to "12.00".
                amountx = amountx + ".0000";
            }

            String start = "0.";
            for (int roundPosition = 0; roundPosition < position; roundPosition++) {

                start = start + "0";
            }
            // The pattern has exactly position zeros after the point, so the output always shows
            // that many decimals, for example "0.00" for 2.
            DecimalFormat df = new DecimalFormat(start);

            String gettingDecimals = amountx.substring(amountx.indexOf(".") + 1);
            amountx = amountx.substring(0, amountx.indexOf("."));

            int preferredMaxLength = 0;
            // The kept width is min(decimals present, 4) when there are at least position
            // decimals, otherwise all decimals present.
            if (gettingDecimals.length() < position) {
                preferredMaxLength = position;
            } else {
                preferredMaxLength = maxLength;
            }

            if (gettingDecimals.length() < preferredMaxLength) {

                preferredMaxLength = gettingDecimals.length();
            }

            gettingDecimals = gettingDecimals.substring(0, preferredMaxLength);
            amountx = amountx + "." + gettingDecimals;

            if (gettingDecimals.length() > position) {

                // The digits beyond position, read as a whole number, decide the direction. Only a
                // value strictly above the matching 5, 50, 500 threshold rounds up.
                int toCompare = Integer.parseInt(gettingDecimals.substring(position));

                if (!(toCompare > getValueToCompare(toCompare))) {

                    df.setRoundingMode(RoundingMode.DOWN);
                } else {

                    df.setRoundingMode(RoundingMode.UP);
                }

                // The truncated value is parsed as a float before formatting, so the last digit
                // depends on the float's binary value.
                return df.format(Float.parseFloat(amountx));
            }
        } catch (NumberFormatException e) {

            // Only NumberFormatException is caught; the string returned then is whatever amountx
            // held when parsing failed.
            e.printStackTrace();
        }

        return amountx;
    }

    /**
     * Returns 5 followed by one fewer zero than toCompare has digits: 7 gives 5, 56 gives 50, 123
     * gives 500. Zero counts as one digit and gives 5.
     */
    private static int getValueToCompare(int toCompare) {

        int digits = toCompare > 0 ? (int) (Math.log10(toCompare) + 1) : 1;
        String valueToCompare = "5";

        for (int x = 0; x < digits - 1; x++) {

            valueToCompare += "0";
        }

        return Integer.parseInt(valueToCompare);
    }

    public static void allowOnlyTwoDecimals(EditText editText) {

        // Replaces existing filters; with 6 and 2 the pattern permits up to 5 digits, then
        // optionally a point and at most 1 decimal.
        editText.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(6, 2 /* MAX NUMBER OF DECIMALS*/)});
    }


    public static class DecimalDigitsInputFilter implements InputFilter {
        Pattern mPattern;

        /**
         * The bounds are reduced by one because filter tests the text before the keystroke. Text
         * that still matches may take one more character, which gives the full digitsBeforeZero
         * and digitsAfterZero.
         */
        public DecimalDigitsInputFilter(final int digitsBeforeZero, final int digitsAfterZero) {
            mPattern = Pattern.compile("[0-9]{0," + (digitsBeforeZero - 1) + "}+((\\.[0-9]{0," + (digitsAfterZero - 1) + "})?)||(\\.)?");
        }

        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // Matches dest, the current text, not the result of the edit. Example with (6,2):
            // "12345.6" matches, so one more digit gives "12345.67"; that no longer matches, so
            // further insertions are refused. Likewise "12345" accepts a sixth digit, after which
            // "123456" refuses everything. Deletions still work because their replacement is
            // already empty.
            Matcher matcher = mPattern.matcher(dest);
            if (!matcher.matches())
                return "";
            return null;
        }

    }


    public static int dpToPx(int dp) {
        // Uses the screen's physical horizontal dpi, not the density bucket. Example: xdpi 320
        // gives 320 / 160 = 2, so 10 dp becomes 20 px.
        float px = dp * (getContext().getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT);
        return Math.round(px);
    }


    public static void startActitivity(Activity activityx) {

        // Plain launch of the login screen without flags, so the current activity stays on the
        // back stack.
        activityx.startActivity(new Intent(activityx, LoginActivity.class));
    }

    private void setupUnhandledExceptionHandler() {

        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(Thread t, Throwable e) {
                handleUncaughtException(t, e);
            }
        });
    }

    /**
     * Ignores calls with a null thread or throwable; otherwise it logs through
     * writeToAFileUnhandled and swallows any failure there, so logging itself never throws back
     * into the handler.
     */
    public void handleUncaughtException(Thread t, Throwable e) {

        //crash report.. writing the data
        if (t != null && e != null) {

            try {
                writeToAFileUnhandled(t, e);
            } catch (Exception ex) {

                ex.printStackTrace();
            }
        }
    }

    public static String getBuildType() {

        return "July@2020";
    }

    public static boolean getTestMode() {
        return false;
    }

    @Override
    public void onCreate() {

        super.onCreate();

        // Must happen before anything calls a static helper, because preferences, toasts, logging
        // and logout all read mContext.
        mContext = this;

        // SSLConnection.init receives the application context during startup, before any activity
        // runs.
        SSLConnection.init(this);

        getTestMode();
    }

    /**
     * An instance method that builds the dialog from the Application context. The OK button does
     * not kill the process: it closes the dialog and sends the user to the home screen.
     */
    public void showAlertDialogAndExitApp(String Message) {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("Alert");
        alertDialog.setMessage(Message);
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        // NEW_TASK is required because this starts an activity from the
                        // application context rather than an activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });
        alertDialog.show();
    }


}
