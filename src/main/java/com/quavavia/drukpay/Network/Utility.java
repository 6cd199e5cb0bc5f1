/*
 * Static helpers for an Android app: random reference IDs, turning a picked image URI into a file
 * path and reading a QR code from that file, connectivity and soft-keyboard helpers, card-number
 * and amount formatting, AES encryption with hex conversion, and saving user and account fields to
 * preferences. Most preference writes go through Master.writePref. saveUserDetails takes one JSON
 * response and spreads it over both the plain keys and the "Primary" keys. REFERENCE_ID is shared
 * static state that generateReferenceId overwrites and getReferenceID fills lazily. Two enums at
 * the end hold screen titles and redirect targets.
 */
package com.quavavia.drukpay.Network;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.quavavia.drukpay.UI.Activities.Home.Accounts.AccountObject;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.Master;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidParameterSpecException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class Utility {
    /**
     * Holds the last generated reference ID; the empty string means none has been generated yet,
     * which getReferenceID checks.
     */
    private static String REFERENCE_ID = "";
    public static SecretKey secret = null;
    /**
     * Maps a nibble value 0 to 15 to its uppercase hex digit; bytesToHex and asHex index into it.
     */
    private static char[] hexArray = "0123456789ABCDEF".toCharArray();

    /**
     * Joins two random numbers as decimal text, the first in 0..999999998 and the second in
     * 0..9998, with no zero padding, so the length varies; e.g. 12345 and 77 give "1234577". The
     * result replaces whatever REFERENCE_ID held before.
     */
    public static String generateReferenceId() {
        REFERENCE_ID = String.valueOf(new SecureRandom().nextInt(1000000000 - 1)) +
                String.valueOf(new SecureRandom().nextInt(10000 - 1));
        return REFERENCE_ID;
    }

    /**
     * Matches the authority exactly, so only URIs from the external storage documents provider
     * qualify.
     */
    private static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    private static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * Queries only the "_data" column and returns its value from the first row, or null when the
     * cursor is null or empty. The finally block closes the cursor on both the return path and the
     * exception path. getColumnIndexOrThrow throws if the provider has no such column.
     */
    private static String getDataColumn(Context context, Uri uri, String selection,
                                        String[] selectionArgs) {

        Cursor cursor = null;
        final String column = "_data";
        final String[] projection = {column};

        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                final int index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(index);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    /**
     * Handles three cases. An external-storage document on the "primary" volume maps to the
     * external storage directory plus the relative part. A media document looks up its id in the
     * MediaStore images table. A plain content URI has its own _data column queried. Every other
     * case, including non-primary volumes, returns null.
     */
    public static String getPathFromURI(Activity mActivity, Uri uri){
        if(DocumentsContract.isDocumentUri(mActivity, uri)) {
            if(isExternalStorageDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                // Document IDs take the form "volume:relativePath"; e.g. "primary:DCIM/a.jpg"
                // splits into "primary" and "DCIM/a.jpg".
                final String[] split = docId.split(":");
                final String type = split[0];
                if ("primary".equalsIgnoreCase(type)) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if(isMediaDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                // Always queries the images table whatever type prefix sits before the colon, and
                // uses the part after it as the _id; e.g. "image:42" selects _id=42.
                final Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                final String selection = "_id=?";
                final String[] selectionArgs = new String[]{split[1]};
                return getDataColumn(mActivity, contentUri, selection, selectionArgs);
            }
        } else if("content".equalsIgnoreCase(uri.getScheme()))
            return getDataColumn(mActivity,uri,null,null);

        return null;
    }

    /**
     * Doubles the factor while both scaled dimensions still exceed the request, so it returns the
     * first power of two at which either side fits. Example: 4000x3000 with 512x512 goes 1, 2, 4,
     * 8, where 500x375 stops the loop, giving 8. An image already within either bound returns 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((height / inSampleSize) > reqHeight
                    && (width / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Decodes the file twice: first for bounds only, then sampled down toward 512 pixels. The
     * pixels feed RGBLuminanceSource, HybridBinarizer and MultiFormatReader. Returns the decoded
     * text, or null when the file cannot be decoded (a red toast is shown in that case) or when no
     * code is found.
     */
    public static String readQRCodeFromGallery(String selectedImagePath){
        Bitmap getBitmapQR = null;
        Result resultZxing = null;
        BinaryBitmap binaryBitmapZxing = null;
        String QRCodeDetails = null;

        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels, and
        // calculateInSampleSize needs them. The flag has to be false again before the real decode,
        // or that decode yields no bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(selectedImagePath, options);
        options.inSampleSize = calculateInSampleSize(options, 512, 512);
        options.inJustDecodeBounds = false;

        getBitmapQR = BitmapFactory.decodeFile(selectedImagePath, options);
        if (getBitmapQR == null) {
            Master.toastRed("Invalid QR code");
            return null;
        }
        // One packed ARGB int per pixel in row-major order, with the stride equal to the width,
        // which is the layout RGBLuminanceSource reads.
        int[] intArray = new int[getBitmapQR.getWidth() * getBitmapQR.getHeight()];
        // copy pixel data from the Bitmap into the 'intArray' array
        getBitmapQR.getPixels(intArray, 0, getBitmapQR.getWidth(), 0, 0, getBitmapQR.getWidth(), getBitmapQR.getHeight());

        LuminanceSource source = new RGBLuminanceSource(getBitmapQR.getWidth(), getBitmapQR.getHeight(), intArray);
        binaryBitmapZxing = new BinaryBitmap(new HybridBinarizer(source));

        // With no hints, MultiFormatReader tries every format it supports, so barcodes other than
        // QR also decode here.
        MultiFormatReader reader = new MultiFormatReader();

        // decode throws when it finds no code; the catch leaves QRCodeDetails null, so every
        // failure returns null.
        try{
            resultZxing = reader.decode(binaryBitmapZxing);
            QRCodeDetails =resultZxing.getText();
        }catch (Exception e){}
        return QRCodeDetails;
    }

    /**
     * Generates an ID only when none is stored, so repeated calls return the same ID until
     * generateReferenceId runs again.
     */
    public static String getReferenceID(){
        if(REFERENCE_ID.equalsIgnoreCase("")){
            generateReferenceId();
        }
        return REFERENCE_ID;
    }

    public static String getDeviceId(AppCompatActivity activity){
        String device_id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        return device_id;
    }

    /**
     * Returns true if any network from getAllNetworkInfo is CONNECTED, checking every network type
     * rather than only the active one. Returns false when the manager or the list is null.
     */
    public static boolean isNetworkConnected(Activity activity) {
        ConnectivityManager cm = (ConnectivityManager)
                activity.getSystemService(Activity.CONNECTIVITY_SERVICE);

        if (cm != null) {
            NetworkInfo[] netInfo = cm.getAllNetworkInfo();
            if (netInfo != null)
                for (NetworkInfo ni : netInfo) {
                    if (ni.getState() == NetworkInfo.State.CONNECTED)
                        return true;
                }
        }
        return  false;
    }

    /**
     * Keeps the first six and last four characters and replaces the middle with X; e.g.
     * "1234567890123456" has xLength 6 and gives "123456XXXXXX3456". The input needs at least 10
     * characters for the substrings to stay in range; exactly 10 comes back unmasked.
     */
    public static String maskCardNumber(String cardNumber){
        int xLength = cardNumber.length()-10;
        String firstSet = cardNumber.substring(0,6);
        StringBuilder maskCardNo = new StringBuilder(firstSet);
        for(int k=0; k< xLength; k++){
            maskCardNo.append("X");
        }
        // 6 + xLength equals length - 4, so this takes the last four characters.
        String lastSet = cardNumber.substring(6+xLength, cardNumber.length());
        maskCardNo.append(lastSet);
        return maskCardNo.toString();
    }

    /**
     * Applies Indian digit grouping: existing commas are removed, the last integer digit is held
     * back, and the rest is grouped in pairs from the right. "1234567" becomes "12,34,56" + "7" +
     * ".00" = "12,34,567.00". With a decimal point, the fraction is kept as given: "1234.5"
     * becomes "1,23" + "4" + ".5" = "1,234.5". The integer part must be non-empty.
     */
    public static String rupeeFormat(String value){
        String lastDigits = "";
        String decimalValue = "";
        if(!value.contains(".")) {
            value = value.replace(",","");
            lastDigits = String.valueOf(value.charAt(value.length() - 1));
            value = value.substring(0, value.length() - 1);
            decimalValue = ".00";
        }
        else {
            String[] parts = value.split("\\.");
            String first = parts[0];
            decimalValue = "." + parts[1];
            String valTemp = first.replace(",","");
            lastDigits = String.valueOf(valTemp.charAt(valTemp.length() - 1));
            value = valTemp.substring(0, valTemp.length() - 1);
        }
        // Reversing lets the pairs be counted from the least significant end; the result is
        // reversed back afterwards.
        char val[] = new StringBuilder(value).reverse().toString().toCharArray();
        String rupees = "";
        int count = 0;
        for(int i=0; i<val.length; i++) {
            rupees = rupees + val[i];
            count++;

            // Puts a comma after each pair except one that ends the string, so no leading comma
            // appears.
            if(count%2==0 && i < val.length - 1) {
                rupees = rupees + ",";
            }
        }
        rupees = new StringBuilder(rupees).reverse().toString();
        rupees = rupees + lastDigits + decimalValue;
        return rupees;
    }

    /**
     * Parsing through BigDecimal supports values of any size, and the US locale fixes the comma as
     * separator. The pattern has no fraction digits, so fractions round with DecimalFormat's
     * default HALF_EVEN; e.g. "1234567.5" gives "1,234,568". Non-numeric text throws
     * NumberFormatException.
     */
    public static String thousandSeprator(String value){
        DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        formatter.applyPattern("#,###");
        String formatted = formatter.format(new BigDecimal(value));
        return formatted;
    }

    /**
     * Walks the whole view tree recursively and gives every non-EditText view, containers
     * included, a touch listener that hides the keyboard. That listener replaces any
     * OnTouchListener the view already had.
     */
    public static void setupUI(final AppCompatActivity activity, View view) {
        //Set up touch listener for non-text box views to hide keyboard.
        if(!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard(activity);
                    // Returning false leaves the touch unconsumed, so the view's normal click and
                    // scroll handling still runs.
                    return false;
                }
            });
        }

        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup)view).getChildAt(i);
                setupUI(activity, innerView);
            }
        }
    }

    /**
     * getCurrentFocus returns null when nothing has focus; the resulting exception is caught and
     * printed, so the call then does nothing.
     */
    private static void hideSoftKeyboard(AppCompatActivity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        try {
            inputMethodManager.hideSoftInputFromWindow(
                    activity.getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Encrypts the message's UTF-8 bytes with AES/ECB/PKCS5Padding under the given key. Padding
     * rounds up to the next multiple of 16, so 5 bytes give 16 and 16 bytes give 32. decryptMsg
     * reverses it with the same key.
     */
    public static byte[] encryptMsg(String message, SecretKey secret) throws NoSuchAlgorithmException, NoSuchAlgorithmException,
            InvalidKeyException, InvalidParameterSpecException, IllegalBlockSizeException, BadPaddingException,
            UnsupportedEncodingException {
        /* Encrypt the message. */
        Cipher cipher = null;
        try {
            cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        } catch (Exception e) {
        }
        cipher.init(Cipher.ENCRYPT_MODE, secret);
        byte[] cipherText = cipher.doFinal(message.getBytes("UTF-8"));

        return cipherText;
    }

    /**
     * Inverse of encryptMsg. A wrong key or altered ciphertext usually fails the padding check and
     * throws BadPaddingException.
     */
    public static String decryptMsg(byte[] cipherText, SecretKey secret) throws NoSuchPaddingException, NoSuchAlgorithmException,
            InvalidParameterSpecException, InvalidAlgorithmParameterException, InvalidKeyException,
            BadPaddingException, IllegalBlockSizeException, UnsupportedEncodingException {
        /* Decrypt the message. */
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, secret);
        String decryptedText = new String(cipher.doFinal(cipherText), "UTF-8");

        return decryptedText;
    }

    //Aes encryption
    public static byte[] encrypt(byte[] clearText) throws Exception {
        // Uses the UTF-8 bytes of the key string from getEncryptionKey, which must be 16, 24 or 32
        // bytes long or init throws InvalidKeyException. The output is raw bytes, but decrypt
        // expects hex text, so a round trip goes through bytesToHex.
        byte[] lvRawKey = getEncryptionKey().getBytes("UTF-8");
        SecretKeySpec lvSkeySpec = new SecretKeySpec(lvRawKey, "AES");
        // CBC needs an IV of exactly one AES block; these 16 ASCII characters give 16 bytes, and
        // decrypt builds the same IV so the two pair up.
        byte[] lvIv = "0000000000000000".getBytes();
        IvParameterSpec lvIvSpec = new IvParameterSpec(lvIv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, lvSkeySpec, lvIvSpec);
        return cipher.doFinal(clearText);
    }

    //Aes decryption
    public static byte[] decrypt(String cipher, byte[] encryKeyBytes) throws Exception {
        // Takes its key bytes from the caller instead of from getEncryptionKey; it reverses
        // encrypt only when given the same key bytes.
        SecretKeySpec skeySpec = new SecretKeySpec(encryKeyBytes,"AES");
        byte[] byte_encrypt_data = "0000000000000000".getBytes();
        IvParameterSpec iv = new IvParameterSpec(byte_encrypt_data);
        Cipher lvCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        lvCipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
        // The ciphertext arrives as hex text and is turned back into bytes before decryption.
        byte[] clearTxt_decrypt = lvCipher.doFinal(hexStringToByteArray(cipher));
        return clearTxt_decrypt;
    }

    //Bytes to Hex
    public  static String bytesToHex(byte[] bytes) {
        // Writes two characters per byte, high nibble first. Masking with 0xFF makes the byte
        // unsigned, so v >>> 4 stays within 0..15; e.g. byte -1 becomes 255, which gives "FF".
        char[] hexChars = new char[bytes.length * 2];
        for ( int j = 0; j < bytes.length; j++ ) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Produces the same output as bytesToHex; masking with 0xF0 before the shift keeps sign bits
     * out of the index.
     */
    private String asHex(byte[] buf)
    {
        char[] chars = new char[2 * buf.length];
        for (int i = 0; i < buf.length; ++i)
        {
            chars[2 * i] = hexArray[(buf[i] & 0xF0) >>> 4];
            chars[2 * i + 1] = hexArray[buf[i] & 0x0F];
        }
        return new String(chars);
    }

    /**
     * Turns each pair of characters into one byte, accepting either letter case; e.g. "0aFF" gives
     * {0x0A, (byte)0xFF}. The input must have an even length. Character.digit returns -1 for
     * non-hex characters rather than throwing.
     */
    private static byte[] hexStringToByteArray(String hexString){
        int len = hexString.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(hexString.charAt(i), 16) << 4)
                    + Character.digit(hexString.charAt(i+1), 16));
        }
        return data;
    }

    /**
     * Rejects a null or empty key and returns false. Otherwise it stores the key and today's date
     * as dd/MM/yyyy under "changeDate", then returns true.
     */
    public static boolean saveEncryptionKey(String key){
        if(key == null || key.equalsIgnoreCase(""))
            return false;

        Calendar now = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        Master.writePref("key", key);
        Master.writePref("changeDate", simpleDateFormat.format(now.getTime()));
        return true;
    }

    public static String getEncryptionKey(){
        return APICall.getEncryptionKey();
    }

    private static String getEncryptionSyncDate(){

        SharedPreferences pref = null;
        Context context = Master.getContext();
        pref = PreferenceManager.getDefaultSharedPreferences(context);
        // Reads the default SharedPreferences and falls back to "00/00/0000" when no date is
        // stored.
        String retrievedSyncDate = pref.getString("changeDate", "00/00/0000");
        return retrievedSyncDate;
    }

    /**
     * Reads a separate private preferences file, "userName"; a missing or empty name comes back as
     * "Guest".
     */
    public static String getName(AppCompatActivity context){
        SharedPreferences pref = null;
        pref = context.getSharedPreferences("userName", Context.MODE_PRIVATE);
        String defaultCustomerName = pref.getString("userName", "Guest");

        if(defaultCustomerName.equalsIgnoreCase(""))
            defaultCustomerName = "Guest";

        return defaultCustomerName;
    }

    public static void saveName(AppCompatActivity context, String customerName) {
        SharedPreferences pref = null;
        pref = context.getSharedPreferences("userName", Context.MODE_PRIVATE);
        // commit writes synchronously and returns whether it succeeded; that result is ignored
        // here.
        pref.edit().putString("userName", customerName).commit();
    }

    public static void saveCustomerID(String _customerId){
        Master.writePref("customerID", _customerId);
    }

    public static void saveMobileNumber(String _mobileNumber){
        Master.writePref("mobileNumber", _mobileNumber);
    }

    /**
     * Exceptions from Master.writePref are printed and swallowed, so the caller carries on even if
     * the write fails.
     */
    public static void saveAccountNumber(String _accountNumber){
        try {
            Master.writePref("accountNumber", _accountNumber);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void saveAccountStatus(String _accountStatus){
        try {
            Master.writePref("accountStatus", _accountStatus);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void saveAccountType(String _accountType){
        try {
            Master.writePref("accountType", _accountType);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void saveCurrencyCode(String _currencyCode){
        try {
            Master.writePref("currencycode", _currencyCode);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveCustomerName(String _customerName){
        try {
            Master.writePref("customerName", _customerName);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null ID is ignored and leaves any stored value unchanged.
     */
    public static void saveUserID(String _userID){
        if(_userID == null)
            return;
        Master.writePref("userID", _userID);
    }


    public static void saveCustomerIDPrimary(String _customerId){
        try {
            Master.writePref("customerIDPrimary", _customerId);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveMobileNumberPrimary(String _mobileNumber){
        try {
            Master.writePref("mobileNumberPrimary", _mobileNumber);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The "Primary" keys keep their own copy of the account details, apart from the plain keys.
     */
    public static void saveAccountNumberPrimary(String _accountNumber){
        Master.writePref("accountNumberPrimary", _accountNumber);
    }

    private static void saveAccountStatusPrimary(String _accountStatus){
        Master.writePref("accountStatusPrimary", _accountStatus);
    }

    private static void saveAccountTypePrimary(String _accountType){
        Master.writePref("accountTypePrimary", _accountType);
    }

    private static void saveCurrencyCodePrimary(String _currencyCode){
        Master.writePref("currencycodePrimary", _currencyCode);
    }

    /**
     * Reads the response fields with getString, which throws JSONException when a key is missing.
     * The catch then returns false, and no preference has been written by that point. On success
     * the currency is always stored as "BTN".
     */
    public static boolean saveUserDetails(JSONObject jsonResult){
        try {
            String referenceNumber = jsonResult.getString("ReferenceNumber");
            String accountType = jsonResult.getString("AccountType");
            String accountStatus = jsonResult.getString("AccountStatus");
            // The RRN is set before the later fields are read, so if one of them is missing the
            // method returns false with this already applied.
            APICall.setRRN(referenceNumber);

            String accountNumber = jsonResult.getString("AccountNumber");
            String mobileNumber = jsonResult.getString("MobileNumber");
            String customerID = jsonResult.getString("CustomerID");
            String customerName = jsonResult.getString("CustomerName");
            // The value is thrown away; the read only makes a missing UserID fail the whole save.
            jsonResult.getString("UserID");
            saveCustomerID(customerID);
            saveCustomerName(customerName);
            saveMobileNumber(mobileNumber);
            saveAccountNumber(accountNumber);
            saveAccountStatus(accountStatus);
            saveAccountType(accountType);
            saveCurrencyCode("BTN");
            // Copies the same fields into an AccountObject so that saveUserDetailsPrimary can
            // write them to the Primary keys.
            AccountObject primaryObject = new AccountObject();
            primaryObject.setAccountNo(accountNumber);
            primaryObject.setMobileNumber(mobileNumber);
            primaryObject.setAccountType(accountType);
            primaryObject.setCurrencyCode("BTN");
            primaryObject.setAccountStatus(accountStatus);
            primaryObject.setCustomerId(customerID);
            saveUserDetailsPrimary(primaryObject);
            return true;
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Writes every Primary key from the object, but stores "BTN" as the currency whatever the
     * object's own currency code is.
     */
    public static void saveUserDetailsPrimary(AccountObject primaryObject){
        saveCustomerIDPrimary(primaryObject.getCustomerId());
        saveMobileNumberPrimary(primaryObject.getMobileNumber());
        saveAccountNumberPrimary(primaryObject.getAccountNo());
        saveAccountStatusPrimary(primaryObject.getAccountStatus());
        saveAccountTypePrimary(primaryObject.getAccountType());
        saveCurrencyCodePrimary("BTN");
    }

    /**
     * Each constant carries a display title returned by getTitle. Two constants share
     * "Verification Code", so a title does not identify a single constant.
     */
    public enum FromToHelpClass {
        fromApplicationLogin("Login"),
        fromBalanceSelectAccount("Balance Enquiry"),
        fromHomeScreen("Home Screen"),
        fromImpsFundTransferOption("IMPS Fund Transfer"),
        fromCommonBankAccountSelection("Bank Accounts"),
        fromFtMobileFirst("Fund transfer to Mobile number"),
        fromFtAadhaarFirst("Fund transfer to Aadhaar number"),
        fromFtAccountFirst("Fund transfer to Account number"),
        fromFtMerchantFirst("Fund transfer to Merchant"),
        fromBankAccountSynchronization("Bank Account Sync"),
        fromBalanceDetailDisplay("Balance detail"),
        fromMiniStatement("Mini Statement"),
        fromDisplayMiniStatement("MiniStatement"),
        fromMmidOption("Manage MMID"),
        fromMmidInput("TPIN  Input"),
        fromSingUp("Sign-up"),
        fromLogin("Application Sign-up & Sign-in"),
        fromMobileNumberInput("Mobile Number"),
        fromSignUpVerification("Verification Code"),
        fromSignInVerification("Verification Code"),
        fromSetPassword("Set Password"),
        fromSettings("Settings"),
        fromChangePassword("Change password"),
        fromChangeMpin("Change Mpin"),
        fromOTP("OTP"),
        fromActivityHistory("Activity History"),
        fromDashBoard("DashBoard"),
        fromRequestPage("Request"),
        fromCardControl("Card Control"),
        fromFtNEFT("Fund transfer with NEFT"),
        fromFtRTGS("Fund transfer with RTGS");

        String className;

        FromToHelpClass(String cls){
            className = cls;
        }

        public String getTitle(){
            return className;
        }
    }

    /**
     * Plain constants with no data attached, naming the screens to redirect to.
     */
    public enum RedirectToClass{
        toMobile,
        toAadhaar,
        toAccount,
        toMerchant,
        toMmid, toMmidGenerate, toMmidCancel, toMmidRetrieve,
        toNEFT,
        toRTGS
    }
}
