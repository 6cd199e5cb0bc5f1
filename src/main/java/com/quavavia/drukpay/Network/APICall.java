/*
 * Builds string-keyed request maps for banking, payment, bill, card and account operations, and
 * hands each one to NetworkActual.callAPIPOST along with a method constant and sometimes the
 * calling Activity. Common fields come from small getters that read saved preferences, which hold
 * two parallel sets of keys (the *Primary keys and the plain keys), and from the device's Android
 * ID. Passwords and PINs typed by the user are turned into hex strings by getEncryptedString
 * before they go into a map, while bill and deposit requests put Master.getMPIN() in unchanged.
 * Shared static state includes a pinned reference number that getNewRefNo returns until clearRRN
 * or setRRN changes it, plus a stored context and an encryption key string. Every method that
 * sends a request is void, so the caller gets no result back from this class.
 */
package com.quavavia.drukpay.Network;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.quavavia.drukpay.UI.Activities.Home.BillPayments.BTBillPay.Broadband.BTBillPayBroadband;
import com.quavavia.drukpay.UI.Activities.Home.BillPayments.BTBillPay.LeasedLine.BTBillpayLeasedLineAct;
import com.quavavia.drukpay.UI.Activities.Home.BillPayments.BTBillPay.Postpaid.BTBillPayPostpaidAct;
import com.quavavia.drukpay.UI.Activities.Landing.LoginActivity;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.Master;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds request parameters and dispatches API calls through NetworkActual.
 */
public class APICall
{

    /**
     * Shared for the whole process because it is static; init replaces it on each call.
     */
    static Context context;
    /**
     * Separate from the key field below: only setEncryptionKey writes this value and only
     * getEncryptionKey reads it.
     */
    static String encryptionKey = "";
    static boolean maintainRRN;
    /**
     * Pinned reference number. When it is not empty, getNewRefNo returns it instead of generating
     * a new one. setRRN sets it and clearRRN empties it.
     */
    static String stationaryRRN = "";
    /**
     * Read from Utility once, when the class is initialized. Later calls to setEncryptionKey do
     * not change it, because that setter writes encryptionKey.
     */
    static String key = Utility.getEncryptionKey();
    /**
     * Computed for each new instance: the stored primary account number is decrypted with the
     * bytes of the static key, and the result is wrapped in a new String. Static fields are
     * initialized before any instance exists, so key is already set when this runs.
     */
    String temp = new String(Utility.decrypt(getAccountNumber(), APICall.key.getBytes()));

    /**
     * Declares Exception because the temp initializer runs as part of every construction, so any
     * exception from Utility.decrypt surfaces here to whoever calls new APICall().
     */
    public APICall() throws Exception {
    }

    /**
     * Reads Settings.Secure.ANDROID_ID through the content resolver of the context returned by
     * Master.getContext(), not the context stored by init. Nearly every request map includes this
     * value as DeviceID.
     */
    public static String getDeviceId()
    {
        return Settings.Secure.getString(Master.getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * Takes the UTF-8 bytes of the input, encrypts them with Utility.encrypt, and hex-encodes the
     * result with Utility.bytesToHex. A null pin causes a NullPointerException in getBytes, which
     * is thrown to the caller. Callers differ: the fund-transfer builders swallow the failure and
     * send the request without mPIN, while others abort.
     */
    public static String getEncryptedString(String pin) throws Exception
    {
        // Constructs a Utility instance and discards it before the static calls below.
        new Utility();

        return Utility.bytesToHex(Utility.encrypt(pin.getBytes("UTF-8")));
    }

    /**
     * Reads the primary-set preference. The *Primary getters and the *Original getters read
     * different stored keys, and each request picks one set or the other. For example, logIn uses
     * the plain set while logInBiometric uses the primary set.
     */
    public static String getAccountNumber()
    {
        return Master.readPref("accountNumberPrimary");
    }

    /**
     * Returns only the last 8 characters of the stored primary mobile number. For example, a
     * stored value of 12345678901 (11 characters) gives substring(3), which is 45678901.
     */
    public  static String getMobileNumber()
    {
        String mobile = Master.readPref("mobileNumberPrimary");

        try
        {
            // A value shorter than 8 characters makes substring throw
            // StringIndexOutOfBoundsException, and a null value throws NullPointerException. Both
            // are caught and printed.
            return mobile.substring(mobile.length() - 8);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        // Fallback after a caught exception: returns the stored value unchanged, which is the
        // short string or null.
        return mobile;
    }

    public static String getAccountStatus()
    {
        return Master.readPref("accountStatusPrimary");
    }

    public static String getAccountType()
    {
        return Master.readPref("accountTypePrimary");
    }

    public static String getCustomerId()
    {
        return Master.readPref("customerIDPrimary");
    }

    /**
     * Plain-key counterpart of getAccountNumber. It reads "accountNumber" rather than
     * "accountNumberPrimary", and the related *Original getters follow the same pattern.
     */
    public static String getAccountNumberOriginal()
    {
        return Master.readPref("accountNumber");
    }

    /**
     * Unlike getMobileNumber, this returns the stored value whole, with no trimming to 8
     * characters.
     */
    public  static String getMobileNumberOriginal()
    {
        return Master.readPref("mobileNumber");
    }

    public static String getAccountStatusOriginal()
    {
        return Master.readPref("accountStatus");
    }

    public static String getAccountTypeOriginal()
    {
        return Master.readPref("accountType");
    }

    public static String getCustomerIdOriginal()
    {
        return Master.readPref("customerID");
    }

    public static String getCustomerName()
    {
        return Master.readPref("customerName");
    }

    /**
     * The only private getter. It supplies the USERID and UserID fields, and the scheduled
     * transfers below also send it as CUSTOMERID.
     */
    private static String getUserId()
    {
        return Master.readPref("userID");
    }

    /**
     * Returns a 12-digit decimal string. If a number has been pinned with setRRN, every call
     * returns that same value until clearRRN empties it.
     */
    public static String getNewRefNo(String methodName)
    {
        try {
            // If stationaryRRN had been set to null through setRRN, length() would throw. The
            // exception is caught and the method falls through to generating a fresh number.
            if (stationaryRRN.length() > 0)
                return stationaryRRN;
        } catch (Exception e) {
            e.printStackTrace();
        }

        SecureRandom rand = new SecureRandom();
        String stationary = "";

        final int length = 12;
        char[] digits = new char[length];
        // The first digit comes from nextInt(9) + '1', so it is between '1' and '9'. Because it is
        // never zero, the number parsed below keeps all 12 digits.
        digits[0] = (char) (rand.nextInt(9) + '1');

        // The remaining 11 digits each come from nextInt(10) + '0', so each is between '0' and
        // '9'.
        for (int i = 1; i < length; i++)
            digits[i] = (char) (rand.nextInt(10) + '0');

        // A 12-digit value fits easily in a long, whose maximum has 19 digits. Because the leading
        // digit is not zero, parsing and calling String.valueOf give back the same 12 characters;
        // for example, digits 4,0,0,...,7 come back as "400000000007".
        long result = Long.parseLong(new String(digits));
        stationary = String.valueOf(result);

        return stationary;
    }

    // ================	API ======================================

    public static void testBalanceEnquiry(Activity activity, String accountNumber)
    {
        // An empty string, compared case-insensitively, falls back to the saved primary account. A
        // null argument throws NullPointerException before any request is sent.
        if (accountNumber.equalsIgnoreCase(""))
            accountNumber = getAccountNumber();

        HashMap<String, String> map = new HashMap<>();
        map.put("CUST_AC_NO", accountNumber);
        map.put("DeviceID", getDeviceId());
        map.put("DeviceLocation", "Thane");
        map.put("MobileNumber", getMobileNumber());
        map.put("REMITTERACC", accountNumber);
        map.put("TXNAMT", "00");

        NetworkActual.callAPIPOST(activity, NetworkActual.METHOD_BALANCE_ENQUIRY, map);
    }

    /**
     * The only fields sent are the device ID, with a null activity. Any exception while building
     * or sending the request is caught and turned into Master.showErrorToast().
     */
    public static void TermsAndConditions()
    {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("DeviceID", getDeviceId());

            NetworkActual.callAPIPOST(null, NetworkActual.METHOD_TERMS_AND_CONDITIONS, map);
        } catch (Exception ex) {
            Master.showErrorToast();
        }

    }

    /**
     * fromDate and toDate are sent exactly as given, with no reformatting. The scheduled-transfer
     * builders below, by contrast, convert their dates with getFormattedDate2.
     */
    public static void testGetSchedulePaymentsList(Activity activity, String fromDate, String toDate)
    {
        HashMap<String, String> map = new HashMap<>();
        map.put("CUSTOMERID", getCustomerId());
        map.put("REMITTERACC", getAccountNumber());
        map.put("Flag", "0");
        map.put("FromDate", fromDate);
        map.put("ToDate", toDate);
        map.put("CUST_AC_NO", getAccountNumber());
        map.put("USERID", getUserId());
        map.put("MobileNumber", getMobileNumber());
        map.put("DeviceID", getDeviceId());

        NetworkActual.callAPIPOST(activity, NetworkActual.METHOD_GET_SCHEDULED_PAYMENTS, map);
    }

    /**
     * Sends the primary account under both CUST_AC_NO and REMITTERACC, with an empty Remark.
     */
    public static void testMiniStmt(Activity activity)
    {
        HashMap<String, String> map = new HashMap<>();
        map.put("DeviceID", getDeviceId());
        map.put("MobileNumber", getMobileNumber());
        map.put("CUST_AC_NO", getAccountNumber());
        map.put("REMITTERACC", getAccountNumber());
        map.put("DeviceLocation", "Thane");
        map.put("Remark", "");

        NetworkActual.callAPIPOST(activity, NetworkActual.METHOD_MINI_STMT, map);
    }

    public static void testFundTransferIntra(String remitterAccount, String beneficiaryAccount, String beneficiaryName, String amount, String remark, String pin)
    {
        HashMap<String, String> map = new HashMap<>();
        map.put("DeviceID", getDeviceId());
        map.put("MobileNumber", getMobileNumber());
        map.put("REMITTERACC", "");
        map.put("CUST_AC_NO", "");
        map.put("BENIFICIARYACC", "");
        map.put("BENIFICIARYNAME", "");
        map.put("TXNAMT", "");
        map.put("DeviceLocation", "");
        map.put("Remark", "");
        map.put("IsMobileFT", "");
        map.put("IsAccountFT", "");
        map.put("UserID", getUserId());
        map.put("CustomerID", getCustomerId());
        map.put("BANKCODE", "");
        map.put("mPIN", Master.getMPIN());

        NetworkActual.callAPIPOST(null, NetworkActual.METHOD_FUND_TRANSFER_INTRA, map);
    }

    /**
     * Unlike the other transfers, this one gets its ReferenceNumber from getNewRefNo. A number
     * pinned with setRRN is therefore reused here, and otherwise a fresh 12-digit value is
     * created.
     */
    public static void testFundTransferNQRCIntra(Activity activity, String remitterAccount, String beneficiaryMobile, String beneficiaryAccount, String beneficiaryName, String amount, String pin, String qrValue, String remark)
    {
        HashMap<String, String> map = new HashMap<>();
        map.put("ReferenceNumber", getNewRefNo(NetworkActual.METHOD_FUND_TRANSFER_NQRC_INTRA));
        map.put("MobileNumber", getMobileNumber());
        map.put("DeviceLocation", "Thane");
        map.put("REMITTERACC", remitterAccount);
        map.put("REMITTERNAME", APICall.getCustomerName());
        // CUST_AC_NO comes from the plain-key account, while REMITTERACC is the account the caller
        // passed in.
        map.put("CUST_AC_NO", getAccountNumberOriginal());
        map.put("Remark", remark);

        String encPin = "";

        // If encryption fails, the exception is ignored and the mPIN key is simply left out. The
        // request is still sent without it.
        try {
            encPin = getEncryptedString(pin);
            map.put("mPIN", encPin);
        } catch (Exception e) {

        }


        map.put("UserID", getUserId());
        map.put("CustomerID", getCustomerId());
        map.put("IsMobileFT", "false");
        map.put("BENEFICIARYACC", beneficiaryAccount);
        map.put("BENEFICIARYNAME", beneficiaryName);
        map.put("TXNAMT", amount);
        map.put("DeviceID", getDeviceId());
        map.put("QRValue", qrValue);


        NetworkActual.callAPIPOST(activity, NetworkActual.METHOD_FUND_TRANSFER_NQRC_INTRA, map);
    }

    /**
     * Builds the general transfer request and posts it under the method constant the caller
     * supplies in api_method, so one builder serves several endpoints.
     */
    public static void fundTransfer(Activity activity, String isMobileFT, String merchantId, String beneficiaryAccount, String amount, String remitterAccount, String remark, String pin, String beneficiaryName, String bankId, String bankName, String api_method) {
        HashMap<String, String> map = new HashMap<>();
        // A null or empty flag is normalized to "false" before use. The two checks run in this
        // order so that equalsIgnoreCase is never called on null.
        if (isMobileFT == null)
            isMobileFT = "false";

        if (isMobileFT.equalsIgnoreCase(""))
            isMobileFT = "false";

        map.put("MobileNumber", getMobileNumber());
        map.put("TXNAMT", amount);
        map.put("Remark", remark);
        map.put("IsMerchant", "false");
        map.put("DeviceID", getDeviceId());
        map.put("Password", "");
        map.put("IsMobileFT", isMobileFT);
        map.put("AcquirerBankID", bankId);
        map.put("REMITTERNAME", getCustomerName());
        map.put("BENIFICIARYNAME", beneficiaryName);
        map.put("BENIFICIARYACC", beneficiaryAccount);
        map.put("CUST_AC_NO", getAccountNumberOriginal());
        map.put("Merchantidentifier", merchantId);

        // IsAccountFT is always the opposite of IsMobileFT, decided case-insensitively. For
        // example, "TRUE" gives IsAccountFT "false". Any value other than "true", such as "yes",
        // is sent unchanged as IsMobileFT with IsAccountFT "true".
        if (isMobileFT.equalsIgnoreCase("true"))
            map.put("IsAccountFT", "false");
        else
            map.put("IsAccountFT", "true");


        String encPin = "";
        // As in the other transfers, a failure in encryption drops mPIN from the map rather than
        // stopping the request.
        try {
            encPin = getEncryptedString(pin);
            map.put("mPIN", encPin);
        } catch (Exception e) {

        }

        map.put("REMITTERACC", remitterAccount);

        NetworkActual.callAPIPOST(activity, api_method, map);
    }

    /**
     * A one-off scheduled transfer: Frequency is fixed at "0", and both dates are converted from
     * dd/MM/yyyy to dd-MM-yyyy before they are sent.
     */
    public static void fundTransferSchedule(Activity activity, String beneficiaryAccount, String amount, String remitterAccount, String remark, String pin, String bankId, String bankName, String scheduledOnDate, String stopSchedulerOn, String api_method) {
        HashMap<String, String> map = new HashMap<>();
        map.put("MobileNumber", getMobileNumber());
        map.put("TXNAMT", amount);
        map.put("Remark", remark);
        map.put("DeviceID", getDeviceId());
        map.put("AcquirerBankID", bankId);
        map.put("REMITTERNAME", getCustomerName());
        map.put("REMITTERACC", remitterAccount);
        map.put("BENIFICIARYNAME", "test");
        map.put("BENIFICIARYACC", beneficiaryAccount);

        String encPin = "";
        try {
            encPin = getEncryptedString(pin);
            map.put("mPIN", encPin);
        } catch (Exception e) {

        }

        // Both USERID and CUSTOMERID are filled from getUserId() here. CUST_AC_NO takes the
        // remitter account passed in rather than a saved preference.
        map.put("USERID", getUserId());
        map.put("CUSTOMERID", getUserId());

        map.put("CUST_AC_NO", remitterAccount);
        map.put("ACQNQRCBankName", bankName);
        map.put("Frequency", "0");
        // An unparseable date becomes an empty string, so the request is still sent, but with a
        // blank date field.
        map.put("ScheduledOn", getFormattedDate2(scheduledOnDate));
        map.put("StopSchedulerOn", getFormattedDate2(stopSchedulerOn));

        NetworkActual.callAPIPOST(activity, api_method, map);
    }

    /**
     * The standing-instruction version of fundTransferSchedule. It adds Merchantidentifier and
     * PURPOSE and takes Frequency from the caller. The password argument is encrypted and sent as
     * mPIN.
     */
    public static void fundTransferScheduleStanding(Activity activity, String merchantId, String beneficiaryAccount, String insaletAmount, String remitterAccount, String remark, String password, String bankId, String bankName, String startDate, String endDate, String purpose, String frequency, String api_method) {
        HashMap<String, String> map = new HashMap<>();
        map.put("MobileNumber", getMobileNumber());
        map.put("TXNAMT", insaletAmount);
        map.put("Remark", remark);
        map.put("DeviceID", getDeviceId());
        map.put("AcquirerBankID", bankId);
        map.put("REMITTERNAME", getCustomerName());
        map.put("REMITTERACC", remitterAccount);
        map.put("BENIFICIARYNAME", "test");
        map.put("BENIFICIARYACC", beneficiaryAccount);

        map.put("Merchantidentifier", merchantId);

        String encPin = "";
        try {
            encPin = getEncryptedString(password);
            map.put("mPIN", encPin);
        } catch (Exception e) {

        }

        map.put("USERID", getUserId());
        map.put("CUSTOMERID", getUserId());

        map.put("CUST_AC_NO", remitterAccount);
        map.put("ACQNQRCBankName", bankName);
        map.put("Frequency", frequency);
        map.put("ScheduledOn", getFormattedDate2(startDate));
        map.put("StopSchedulerOn", getFormattedDate2(endDate));
        map.put("PURPOSE", purpose);


        NetworkActual.callAPIPOST(activity, api_method, map);
    }

    private static String getFormattedDate(String str) {
        SimpleDateFormat sdf_1 = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");

        String formattedDate = "";
        try {
            formattedDate = sdf2.format(sdf_1.parse(str));

        } catch (Exception e) {

        }

        return formattedDate;
    }

    /**
     * Parses the input as dd/MM/yyyy and formats it as dd-MM-yyyy, so the day, month and year
     * simply change separator from '/' to '-'. Any parse failure, including a null input, is
     * swallowed and returns "".
     */
    private static String getFormattedDate2(String str) {
        SimpleDateFormat sdf_1 = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy");

        String formattedDate = "";
        try {
            // SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of
            // failing. For example, a day of 32 becomes the 1st of the following month, and the
            // result is not blank.
            formattedDate = sdf2.format(sdf_1.parse(str));

        } catch (Exception e) {

        }

        return formattedDate;
    }

    /**
     * Sends an empty parameter map.
     */
    public static void testGetBankDetails(Activity activity)
    {
        HashMap<String, String> map = new HashMap<>();

        NetworkActual.callAPIPOST(activity, NetworkActual.METHOD_FUND_GET_BANK_DETAILS, map);
    }

    /**
     * The flags are fixed for a mobile-number lookup: IsMobileReg is "true" and IsAccountReg is
     * "false". IsFundTrasfer is also "true".
     */
    public static void testGetBeneficiaryDetails(Activity activity, String beneficiaryMobile, String bankCode)
    {
        HashMap<String, String> map = new HashMap<>();
        map.put("BenificiaryBankCode", bankCode);
        map.put("BenificiaryMobileNumber", beneficiaryMobile);
        map.put("DeviceID", getDeviceId());
        map.put("CustomerID", getCustomerId());
        map.put("UserID", getUserId());
        map.put("IsAccountReg", "false");
        map.put("IsMobileReg", "true");
        map.put("IsFundTrasfer", "true");

        NetworkActual.callAPIPOST(activity, NetworkActual.METHOD_GET_BENEFICIARY_DETAILS, map);
    }

    /**
     * Note how the parameters map: accountFrom fills both AccountNumber and REMITTERACC, the
     * accountNumber argument is sent as MobileNumber, and the user's own trimmed mobile number
     * goes in REMITTERMOB.
     */
    public static void testCardlessATMWithdrawal(Activity activity, String pin, String accountNumber, String amount, String accountFrom)
    {
        String encPin;
        // The whole build-and-send sits inside one try block. If PIN encryption fails, nothing is
        // sent and only a stack trace is printed, unlike the transfers, which send without mPIN.
        try {

            HashMap<String, String> map = new HashMap<>();
            encPin = getEncryptedString(pin);
            map.put("mPIN", encPin);
            map.put("AccountNumber", accountFrom);
            map.put("MobileNumber", accountNumber);
            map.put("REMITTERACC", accountFrom);
            map.put("REMITTERMOB", getMobileNumber());
            map.put("DeviceID", getDeviceId());
            map.put("IsAccountFT", "true");
            map.put("WDLAMOUNT", amount);

            NetworkActual.callAPIPOST(activity, NetworkActual.METHOD_CARDLESS_ATM, map);

        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * The two booleans become "true" or "false" through String.valueOf, and the server decides
     * from them whether the account or the mobile number identifies the beneficiary.
     */
    public static void testAddBeneficiary(Activity activity, String accountNumber,
                                          String nickName, String bankCode, String mobileNumber,
                                          boolean isMobileReg, boolean isAccountReg) {
        HashMap<String, String> map = new HashMap<>();

        map.put("BenificiaryAccountNumber", accountNumber);
        map.put("BenificiaryBankCode", bankCode);
        map.put("BenificiaryMobileNumber", mobileNumber);
        map.put("BenificiaryNickName", nickName);
        map.put("DeviceID", getDeviceId());
        map.put("CustomerID", getCustomerId());
        map.put("UserID", getUserId());
        map.put("IsAccountReg", String.valueOf(isAccountReg));
        map.put("IsMobileReg", String.valueOf(isMobileReg));

        NetworkActual.callAPIPOST(activity, NetworkActual.METHOD_ADD_BENEFICIARY, map);
    }

    /**
     * Asks for every saved beneficiary: both registration flags are "false" and
     * allbenificiarydetails is "true".
     */
    public static void testGetBeneficiary()
    {
        HashMap<String, String> map = new HashMap<>();
        map.put("DeviceID", getDeviceId());
        map.put("CustomerID", getCustomerId());
        map.put("UserID", getUserId());
        map.put("IsAccountReg", "false");
        map.put("IsMobileReg", "false");
        map.put("allbenificiarydetails", "true");

        NetworkActual.callAPIPOST(null, NetworkActual.METHOD_GET_BENEFICIARY, map);
    }

    /**
     * The same accountNumber value goes under both the beneficiary account key and the beneficiary
     * mobile key. The registration flags tell the two apart.
     */
    public static void testDeleteBeneficiary(String accountNumber,
                                             String beneficiaryName, boolean isMobileReg,
                                             boolean isAccountReg)
    {
        HashMap<String, String> map = new HashMap<>();
        map.put("BenificiaryAccountNumber", accountNumber);
        map.put("BenificiaryMobileNumber", accountNumber);
        map.put("DeviceID", getDeviceId());
        map.put("CustomerID", getCustomerId());
        map.put("UserID", getUserId());
        map.put("IsAccountReg", String.valueOf(isAccountReg));
        map.put("IsMobileReg", String.valueOf(isMobileReg));

        NetworkActual.callAPIPOST(null, NetworkActual.METHOD_DELETE_BENEFICIARY, map);
    }

    /**
     * The value passed as accountNumber is sent as CitizenshipCardNo and also in the one ID slot
     * that infoType selects, while customerId fills AccountNumber and CUST_AC_NO.
     */
    public static void signUp(String customerId, String accountNumber, String dob, int infoType)
    {
        HashMap<String, String> map = new HashMap<>();
        map.put("AccountNumber", customerId);
        map.put("MobileNumber", "");
        map.put("DeviceID", getDeviceId());
        map.put("DOB", dob);
        map.put("CitizenshipCardNo", accountNumber);
        map.put("CUST_AC_NO", customerId);
        map.put("InfoType", String.valueOf(infoType));
        map.put("CitizenId", "");
        map.put("PassportNumber", "");
        map.put("WorkPermit", "");
        map.put("LicenseNumber", "");

        // The four ID keys are first put as empty strings, and HashMap.put then replaces the
        // chosen one. For example, infoType 2 sets PassportNumber to the value. Any infoType
        // outside 1 to 4 leaves all four slots empty.
        if (infoType == 1)
            map.put("CitizenId", accountNumber);
        else if (infoType == 2)
            map.put("PassportNumber", accountNumber);
        else if (infoType == 3)
            map.put("WorkPermit", accountNumber);
        else if (infoType == 4)
            map.put("LicenseNumber", accountNumber);

        NetworkActual.callAPIPOST(null, NetworkActual.METHOD_SIGN_UP, map);
    }




    /**
     * Uses the saved primary account and the trimmed mobile number. testVerifyOTP2 instead takes
     * both from its arguments.
     */
    public static void testVerifyOTP(String otp)
    {
        HashMap<String, String> map = new HashMap<>();
        map.put("AccountNumber", getAccountNumber());
        map.put("MobileNumber", getMobileNumber());
        map.put("OTP", otp);
        map.put("DeviceID",getDeviceId());
        NetworkActual.callAPIPOST(null, NetworkActual.METHOD_VERIFY_OTP, map);
    }

    /**
     * Unlike the other OTP checks, this one sends no DeviceID, only the account, mobile and OTP.
     * It posts to the same METHOD_VERIFY_OTP endpoint.
     */
    public static void testVerifyOTP_SignIn_SignUp(String otp, String accountNumber, String MobileNumber)
    {
        HashMap<String, String> map = new HashMap<>();
        map.put("AccountNumber", accountNumber);
        map.put("MobileNumber", MobileNumber);
        map.put("OTP", otp);

        NetworkActual.callAPIPOST(null, NetworkActual.METHOD_VERIFY_OTP, map);
    }

    /**
     * Note the argument order: mobile comes before account, which is the reverse of
     * testVerifyOTP_SignIn_SignUp.
     */
    public static void testVerifyOTP2(String otp, String mobileNumber, String accountNumber)
    {
        HashMap<String, String> map = new HashMap<>();
        map.put("AccountNumber", accountNumber);
        map.put("MobileNumber", mobileNumber);
        map.put("OTP", otp);
        map.put("DeviceID",getDeviceId());

        NetworkActual.callAPIPOST(null, NetworkActual.METHOD_VERIFY_OTP, map);
    }

    /**
     * Any exception, including a failure to encrypt the password, is swallowed with no message,
     * and in that case no request is sent.
     */
    public static void createPassword(String password)
    {
        try
        {
            HashMap<String, String> map = new HashMap<>();
            map.put("AccountNumber", getAccountNumber());
            map.put("MobileNumber", getMobileNumber());
            // The password is never sent in clear: it goes through getEncryptedString and is sent
            // as hex.
            map.put("Password", getEncryptedString(password));
            map.put("DeviceID",getDeviceId());
            NetworkActual.callAPIPOST(null, NetworkActual.METHOD_CREATE_PASSWORD, map); //POST Request
        }
        catch (Exception ex)
        {
        }

    }

    /**
     * Identifies the user by the plain-key account and the full mobile number, not the trimmed
     * primary mobile. Isbiometric is sent as "false" together with the encrypted password.
     */
    public static void logIn(String password, String tokenId, Activity activity)
    {
        HashMap<String, String> map = new HashMap<>();
        map.put("AccountNumber", getAccountNumberOriginal());
        map.put("MobileNumber", getMobileNumberOriginal());

        try
        {
            map.put("Password", getEncryptedString(password));
            map.put("TokenID", tokenId);
            map.put("DeviceType", "android");
            map.put("Isbiometric", "false");
            map.put("DeviceID", getDeviceId());

            NetworkActual.callAPIPOST(activity, NetworkActual.METHOD_LOG_IN, map); //POST Request
        }
        catch (Exception ex)
        {
            // If encryption or dispatch fails, the login screen's progress indicator is hidden
            // through LoginActivity's static method before the error toast is shown.
            LoginActivity.hideprogress();
            Master.showErrorToast();
        }

    }



    /**
     * ISALLNOTICIFATION "true" asks for the whole notification list. The pushNotification method
     * below sends "false" along with the details of a single transaction.
     */
    public static void getPushNotification(Activity activity)
    {
        HashMap<String, String> map = new HashMap<>();
        // The reference here comes from Utility.generateReferenceId, not from getNewRefNo, so a
        // number pinned with setRRN has no effect on it.
        map.put("ReferenceNumber",Utility.generateReferenceId());
        map.put("MobileNumber", getMobileNumberOriginal());
        map.put("AccountNumber", getAccountNumberOriginal());
        map.put("DeviceID",getDeviceId());
        map.put("ISALLNOTICIFATION","true");


        Log.d("METHOD_PUSHNOTIFICATION",map.toString());
        NetworkActual.callAPIPOST(activity, NetworkActual.METHOD_PUSHNOTIFICATION, map);
    }


    /**
     * Sends the same METHOD_LOG_IN request as logIn, but with an empty Password and Isbiometric
     * "true". It also uses the primary-set account and the trimmed mobile.
     */
    public static void logInBiometric(String tokenId, Activity activity)
    {
        HashMap<String, String> map = new HashMap<>();
        map.put("AccountNumber", getAccountNumber());
        map.put("MobileNumber", getMobileNumber());

        try
        {
            map.put("Password", "");
            map.put("TokenID", tokenId);
            map.put("DeviceType", "android");
            map.put("Isbiometric", "true");
            map.put("DeviceID", getDeviceId());

            NetworkActual.callAPIPOST(activity, NetworkActual.METHOD_LOG_IN, map); //POST Request
        } catch (Exception ex) {
            Master.showErrorToast();
        }

    }

    /**
     * Sends the account and mobile exactly as the caller gives them, with a null activity.
     */
    public static void signIn(String accountNumber, String mobileNumber)
    {
        HashMap<String, String> map = new HashMap<>();
        map.put("AccountNumber", accountNumber);
        map.put("MobileNumber", mobileNumber);
        map.put("DeviceID",getDeviceId());

        NetworkActual.callAPIPOST(null, NetworkActual.METHOD_SIGN_IN, map);
    }

    /**
     * Sends the user's own saved identifiers plus one proof of identity chosen by infoType. For
     * example, infoType 1 puts the value in CitizenId, and values outside 1 to 4 leave every proof
     * slot empty.
     */
    public static void testForgotPassword(Activity activity, String accountNumber, int infoType)
    {
        HashMap<String, String> map = new HashMap<>();
        map.put("AccountNumber", getAccountNumber());
        map.put("MobileNumber", getMobileNumber());
        map.put("CustomerID", getCustomerId());
        map.put("UserID", getUserId());
        map.put("DeviceID",getDeviceId());

        map.put("InfoType", String.valueOf(infoType));
        map.put("CitizenId", "");
        map.put("PassportNumber", "");
        map.put("LicenseNumber", "");
        map.put("WorkPermit ", "");

        // Each branch writes under the same key string that was used for that slot's empty
        // placeholder above, so the value replaces the placeholder rather than adding a second
        // entry.
        if (infoType == 1)
            map.put("CitizenId", accountNumber);
        else if (infoType == 2)
            map.put("PassportNumber", accountNumber);
        else if (infoType == 3)
            map.put("WorkPermit ", accountNumber);
        else if (infoType == 4)
            map.put("LicenseNumber", accountNumber);

        NetworkActual.callAPIPOST(activity, NetworkActual.METHOD_FORGOT_PASSWORD, map);
    }

    /**
     * Builds the same identity-proof map as testForgotTPIN but does not clear the pinned reference
     * number, and it posts to METHOD_VERIFY_RESET_TPIN.
     */
    public static void testVerifyResetMpin(String accountNumber, int infoType, Activity activity)
    {

        HashMap<String, String> map = new HashMap<>();
        map.put("AccountNumber", getAccountNumber());
        map.put("MobileNumber", getMobileNumber());
        map.put("CustomerID", getCustomerId());
        map.put("UserID", getUserId());
        map.put("DeviceID",getDeviceId());

        map.put("InfoType", String.valueOf(infoType));
        map.put("CitizenId", "");
        map.put("PassportNumber", "");
        map.put("LicenseNumber", "");
        map.put("WorkPermit", "");

        if (infoType == 1)
            map.put("CitizenId", accountNumber);
        else if (infoType == 2)
            map.put("PassportNumber", accountNumber);
        else if (infoType == 3)
            map.put("WorkPermit", accountNumber);
        else if (infoType == 4)
            map.put("LicenseNumber", accountNumber);

        NetworkActual.callAPIPOST(activity, NetworkActual.METHOD_VERIFY_RESET_TPIN, map);

    }

    /**
     * Same map as testVerifyResetMpin, posted to METHOD_RESET_TPIN.
     */
    public static void testForgotTPIN(String accountNumber, int infoType, Activity activity)
    {

        // Runs first so that the pinned reference number is empty and the next getNewRefNo call
        // generates a fresh value.
        clearRRN();
        HashMap<String, String> map = new HashMap<>();
        map.put("AccountNumber", getAccountNumber());
        map.put("MobileNumber", getMobileNumber());
        map.put("CustomerID", getCustomerId());
        map.put("UserID", getUserId());
        map.put("DeviceID",getDeviceId());

        map.put("InfoType", String.valueOf(infoType));
        map.put("CitizenId", "");
        map.put("PassportNumber", "");
        map.put("LicenseNumber", "");
        map.put("WorkPermit", "");


        if (infoType == 1)
            map.put("CitizenId", accountNumber);
        else if (infoType == 2)
            map.put("PassportNumber", accountNumber);
        else if (infoType == 3)
            map.put("WorkPermit", accountNumber);
        else if (infoType == 4)
            map.put("LicenseNumber", accountNumber);

        NetworkActual.callAPIPOST(activity, NetworkActual.METHOD_RESET_TPIN, map);
    }

    /**
     * IsVersionUpdate is fixed at "1". The whole map, including the device ID, is written to the
     * debug log before it is sent.
     */
    public static void testGetKeys()
    {
        HashMap<String, String> map = new HashMap<>();
        map.put("AccountNumber", getAccountNumber());
        map.put("MobileNumber", getMobileNumber());
        map.put("CustomerID", getCustomerId());
        map.put("UserID", getUserId());
        map.put("DeviceID",getDeviceId());
        map.put("IsVersionUpdate","1");
        Log.d("Unable to communicate",map.toString());
        NetworkActual.callAPIPOST(null, NetworkActual.METHOD_GET_KEYS, map);
    }

    /**
     * DeviceType is sent as "A" here, whereas the login calls send "android".
     */
    public static void testCheckForUpdate(String version)
    {
        HashMap<String, String> map = new HashMap<>();
        map.put("DeviceID",getDeviceId());
        map.put("Version", version);
        map.put("DeviceType", "A");
        NetworkActual.callAPIPOST(null, NetworkActual.METHOD_CHECK_FOR_UPDATE, map);
    }

    /**
     * Posts to METHOD_UPDATE_ACCOUNT without a reference number. updateAccount below posts to
     * METHOD_UPDTE_ACCOUNT_DETAILS and adds one.
     */
    public static void testUpdateAccount()
    {
        HashMap<String, String> map = new HashMap<>();
        map.put("AccountNumber", getAccountNumber());
        map.put("MobileNumber", getMobileNumber());
        map.put("DeviceID",getDeviceId());
        NetworkActual.callAPIPOST(null, NetworkActual.METHOD_UPDATE_ACCOUNT, map);
    }

    public static void updateAccount()
    {
        HashMap<String, String> map = new HashMap<>();
        map.put("AccountNumber", getAccountNumber());
        map.put("MobileNumber", getMobileNumber());
        map.put("DeviceID",getDeviceId());
        map.put("ReferenceNumber", Utility.generateReferenceId());

        NetworkActual.callAPIPOST(null, NetworkActual.METHOD_UPDTE_ACCOUNT_DETAILS, map);
    }


    public static void testGetAdditionalInfo()
    {
        HashMap<String, String> map = new HashMap<>();
        map.put("AccountNumber", getAccountNumber());
        map.put("MobileNumber", getMobileNumber());
        map.put("CustomerID", getCustomerId());
        map.put("UserID", getUserId());
        map.put("DeviceID",getDeviceId());

        NetworkActual.callAPIPOST(null, NetworkActual.METHOD_GET_ADDITIONAL_INFO, map);
    }

    public static void aboutUsAPI()
    {
        HashMap<String, String> map = new HashMap<>();

        map.put("DeviceID", getDeviceId());

        NetworkActual.callAPIPOST(null, NetworkActual.METHOD_ABOUT_US, map);
    }

    /**
     * The saved primary account goes in CUST_AC_NO and the chosen account in AccountNumber. This
     * two-argument overload only asks for stop-cheque information, while the seven-argument one
     * further down submits cheque numbers.
     */
    public static void testStopChequeInfo(Activity activity, String accnetNumber) {

        HashMap<String, String> map = new HashMap<>();
        map.put("DeviceID", getDeviceId());   // Device ID
        map.put("CUST_AC_NO", getAccountNumber());
        map.put("AccountNumber", accnetNumber);
        map.put("MobileNumber", getMobileNumber());
        map.put("ReferenceNumber", Utility.generateReferenceId());

        NetworkActual.callAPIPOST(activity, NetworkActual.METHOD_STOP_CHEQUE_PAYMENT_REQUEST, map);
    }

    /**
     * Posts one transaction's notification details. jsonResponse must contain ResponseDesc and
     * ReferenceNumber, because org.json's getString throws JSONException when a key is missing,
     * and that exception is passed to the caller before anything is sent.
     */
    public static void pushNotification(Activity activity,JSONObject jsonResponse,String amount,String beneficiaryMobileNumber,String isMobileFT,String description,String beneficiaryName) throws JSONException {
            HashMap<String, String> map = new HashMap<>();
            map.put("ResponseDesc",jsonResponse.getString("ResponseDesc"));
            map.put("ReferenceNumber",jsonResponse.getString("ReferenceNumber"));
            map.put("Amount",amount);
            map.put("AccountNumber",getAccountNumber());
            map.put("ISALLNOTICIFATION","false");
            // The length test below runs in every case and overwrites both beneficiary keys, so
            // the final values depend only on the length. For example, an 8-character value is
            // sent as the mobile number, while a 9-character value is sent as the account number
            // with the mobile number left empty. A null number or a null isMobileFT throws
            // NullPointerException.
            if (isMobileFT.equalsIgnoreCase("true"))
            {
                map.put("BenificiaryMobileNumber",beneficiaryMobileNumber);
                map.put("BenificiaryAccountNumber","");
            }
            // numbers longer than a mobile number are treated as account numbers
            if (beneficiaryMobileNumber.length() > 8)
            {
                map.put("BenificiaryMobileNumber","");
                map.put("BenificiaryAccountNumber",beneficiaryMobileNumber);
            }else
            {
                map.put("BenificiaryMobileNumber",beneficiaryMobileNumber);
                map.put("BenificiaryAccountNumber","");
            }
            map.put("FromDate","");

        Log.e("APICallPUSH", "API Call PUSH" + map);
        NetworkActual.callAPIPOST(activity, NetworkActual.METHOD_PUSHNOTIFICATION, map);
    }

    /**
     * Builds the same map as the stop-cheque information request and posts it to the block-list
     * endpoint.
     */
    public static void testChequeBookBlockListInfo(Activity activity, String accnetNumber) {

        HashMap<String, String> map = new HashMap<>();
        map.put("DeviceID", getDeviceId());   // Device ID
        map.put("CUST_AC_NO", getAccountNumber());
        map.put("AccountNumber", accnetNumber);
        map.put("MobileNumber", getMobileNumber());
        map.put("ReferenceNumber", Utility.generateReferenceId());

        NetworkActual.callAPIPOST(activity, NetworkActual.METHOD_CHEQUE_BOOK_BLOCK_LIST_REQUEST, map);
    }

    /**
     * Blocks a range from chequeNo to chequeNo1. The issue date and number of leaves are sent
     * empty, which is how it differs from the seven-argument overload that follows.
     */
    public static void testStopSingleChequeInfo(Activity activity, String accnetNumber,String chequeNo,String chequeNo1,String RemarkStr)
    {

        HashMap<String, String> map = new HashMap<>();
        map.put("DeviceID", getDeviceId());   // Device ID
        map.put("CUST_AC_NO", getAccountNumber());
        map.put("AccountNumber", accnetNumber);
        map.put("MobileNumber", getMobileNumber());
        map.put("ReferenceNumber", Utility.generateReferenceId());
        map.put("ChequeStartNumber", chequeNo);
        map.put("ChequeEndNumber", chequeNo1);
        map.put("ChequeIssueDate", "");
        map.put("NoofLeaves", "");
        map.put("stop_payment_no", "");
        map.put("Remark", RemarkStr);


        NetworkActual.callAPIPOST(activity, NetworkActual.METHOD_CHEQUE_BOOK_BLOCK_REQUEST, map);
    }

    /**
     * Same endpoint as testStopSingleChequeInfo, but chequeNo2 is sent as ChequeIssueDate and
     * chequeNo3 as NoofLeaves.
     */
    public static void testStopChequeInfo(Activity activity, String accnetNumber,String chequeNo,String chequeNo1,String chequeNo2,String chequeNo3,String RemarkStr) {

        HashMap<String, String> map = new HashMap<>();
        map.put("DeviceID", getDeviceId());   // Device ID
        map.put("CUST_AC_NO", getAccountNumber());
        map.put("AccountNumber", accnetNumber);
        map.put("MobileNumber", getMobileNumber());
        map.put("ReferenceNumber", Utility.generateReferenceId());
        map.put("ChequeStartNumber", chequeNo);
        map.put("ChequeEndNumber", chequeNo1);
        map.put("ChequeIssueDate", chequeNo2);
        map.put("NoofLeaves", chequeNo3);
        map.put("stop_payment_no", "");
        map.put("Remark", RemarkStr);
        NetworkActual.callAPIPOST(activity, NetworkActual.METHOD_CHEQUE_BOOK_BLOCK_REQUEST, map);
    }

    /**
     * Looks up cards by mobile number, customer ID and user ID, without an account number.
     */
    public static void testGetCardDetails(Activity activity)
    {
        HashMap<String, String> map = new HashMap<>();
        map.put("MobileNumber", getMobileNumber());
        map.put("CustomerID", getCustomerId());
        map.put("UserID", getUserId());
        map.put("DeviceID",getDeviceId());

        NetworkActual.callAPIPOST(activity, NetworkActual.METHOD_GET_CARD_DETAILS, map);
    }

    /**
     * Block and unblock send identical maps and differ only in the method constant. The card
     * number is passed through unchanged.
     */
    public static void testBlockCard(Activity activity, String CardNumber)
    {
        HashMap<String, String> map = new HashMap<>();
        map.put("MobileNumber", getMobileNumber());
        map.put("CARDNUMBER", CardNumber);
        map.put("AccountNumber", getAccountNumber());
        map.put("CustomerID", getCustomerId());
        map.put("UserID", getUserId());
        map.put("DeviceID",getDeviceId());

        NetworkActual.callAPIPOST(activity, NetworkActual.METHOD_BLOCK_CARD, map);
    }

    public static void testUnBlockCard(Activity activity, String CardNumber)
    {
        HashMap<String, String> map = new HashMap<>();
        map.put("MobileNumber", getMobileNumber());
        map.put("CARDNUMBER", CardNumber);
        map.put("AccountNumber", getAccountNumber());
        map.put("CustomerID", getCustomerId());
        map.put("UserID", getUserId());
        map.put("DeviceID",getDeviceId());

        NetworkActual.callAPIPOST(activity, NetworkActual.METHOD_UNBLOCK_CARD, map);
    }

    /**
     * Verifies a merchant QR code with another bank. The bank ID fills both AcquirerBankID and
     * BeneficiaryBankCode, and the flags mark this as a QR check: IsQRCodeVerification is "true"
     * and IsAccountVerification is "false".
     */
    public static void CheckotherQR_VerifyBankCustomerdetails(Activity activity,String merchantId,String bankId) {

        HashMap<String, String> map = new HashMap<>();

        map.put("CustomerID", getCustomerId());
        map.put("MobileNumber", getMobileNumber());
        map.put("TXNAMT","");
        map.put("Remark", "QR Code Verification");
        map.put("DeviceID", getDeviceId());
        map.put("AcquirerBankID", bankId);
        map.put("REMITTERNAME", APICall.getCustomerName());
        map.put("BENIFICIARYACC", "");
        map.put("Merchantidentifier", merchantId);
        map.put("BeneficiaryBankCode", bankId);
        map.put("ReferenceNumber", Utility.generateReferenceId());
        map.put("REMITTERACC", APICall.getAccountNumber());
        map.put("IsAccountFT", "false");
        map.put("IsMobileFT", "true");
        map.put("IsMerchant", "");
        map.put("BankCode", "1030");
        map.put("BENIFICIARYNAME","");
        map.put("IsAccountVerification","false");
        map.put("IsQRCodeVerification","true");
        NetworkActual.callAPIPOST(activity, NetworkActual.METHOD_QR_CHECK_OTHER_BANK_CUSTOMER_DETAILS,map);
    }

    /**
     * Every limit and card field is sent as an empty string. Only the identity fields carry
     * values.
     */
    public static void testSetATMLimit()
    {
        HashMap<String, String> map = new HashMap<>();
        map.put("MobileNumber", getMobileNumber());
        map.put("CARDNUMBER", "");
        map.put("AccountNumber", getAccountNumber());
        map.put("STRLIMITATM", "");
        map.put("STRLIMITPOS", "");
        map.put("CustomerID", getCustomerId());
        map.put("UserID", getUserId());
        map.put("DeviceID",getDeviceId());
        NetworkActual.callAPIPOST(null, NetworkActual.METHOD_SET_ATM_LIMIT, map);
    }

    /**
     * The two switches become "true" or "false" through String.valueOf and are sent as
     * STRSTATUSATM and STRSTATUSPOS, so one request carries both the ATM and the POS status.
     */
    public static void testSetATMStatus(Activity activity,String CardNumber,boolean aSwitch,boolean posSwitch)
    {
        HashMap<String, String> map = new HashMap<>();
        map.put("MobileNumber", getMobileNumber());
        map.put("CARDNUMBER", CardNumber);
        map.put("AccountNumber", getAccountNumber());
        map.put("STRSTATUSATM", String.valueOf(aSwitch));
        map.put("STRSTATUSPOS", String.valueOf(posSwitch));
        map.put("CustomerID", getCustomerId());
        map.put("UserID", getUserId());
        map.put("DeviceID",getDeviceId());

        NetworkActual.callAPIPOST(activity, NetworkActual.METHOD_SET_ATM_STATUS, map);
    }

    public static void testSetPOSLimit()
    {
        HashMap<String, String> map = new HashMap<>();
        map.put("MobileNumber", getMobileNumber());
        map.put("CARDNUMBER", "");
        map.put("AccountNumber", getAccountNumber());
        map.put("STRLIMITATM", "");
        map.put("STRLIMITPOS", "");
        map.put("CustomerID", getCustomerId());
        map.put("UserID", getUserId());
        map.put("DeviceID",getDeviceId());

        NetworkActual.callAPIPOST(null, NetworkActual.METHOD_SET_POS_LIMIT, map);
    }

    public static void testSetPOSStatus(Activity activity,String CardNumber,boolean aSwitch,boolean posSwitch)
    {
        HashMap<String, String> map = new HashMap<>();
        map.put("MobileNumber", getMobileNumber());
        map.put("CARDNUMBER", "");
        map.put("AccountNumber", getAccountNumber());
        map.put("STRSTATUSATM", "");
        map.put("STRSTATUSPOS", "");
        map.put("CustomerID", getCustomerId());
        map.put("UserID", getUserId());
        map.put("DeviceID",getDeviceId());

        NetworkActual.callAPIPOST(null, NetworkActual.METHOD_SET_POS_STATUS, map);
    }

    public static void testGetActivityHistory()
    {
        HashMap<String, String> map = new HashMap<>();
        map.put("MobileNumber", getMobileNumber());
        map.put("CustomerID", getCustomerId());
        map.put("UserID", getUserId());
        map.put("DeviceID",getDeviceId());

        NetworkActual.callAPIPOST(null, NetworkActual.METHOD_GET_ACTIVITY_HISTORY, map);
    }

    /**
     * All four filter flags are sent empty, so no filter is applied on the client side.
     */
    public static void testGetAllRegisteredAccounts(Activity activity)
    {
        HashMap<String, String> map = new HashMap<>();
        map.put("CustomerID", getCustomerId());
        map.put("UserID", getUserId());
        map.put("DeviceID", getDeviceId());
        map.put("IsFundTrasfer", "");
        map.put("IsBLQ", "");
        map.put("IsMini", "");
        map.put("IsManageAccount", "");

        NetworkActual.callAPIPOST(activity, NetworkActual.METHOD_GET_ALL_REGISTERED_ACCOUNTS, map);
    }

    /**
     * badge is sent unchanged as DateRange, and the chosen account is sent as REMITTERACC.
     */
    public static void accountStatementData(Activity activity, String account,String badge)
    {
        HashMap<String, String> map = new HashMap<>();
        map.put("DeviceID", getDeviceId());   // Device ID
        map.put("CustomerID", getCustomerId());
        map.put("MobileNumber", getMobileNumber());

        map.put("REMITTERACC", account);
        map.put("ReferenceNumber", Utility.generateReferenceId());
        map.put("DateRange", badge);
        for (Map.Entry<String, String> entry : map.entrySet()) {
        }

        NetworkActual.callAPIPOST(activity,NetworkActual.METHOD_ACCOUNT_STATEMENT,map);
    }

    /**
     * Both the old and the new password are encrypted separately. If either encryption fails,
     * nothing is sent and a red toast asks the user to try again.
     */
    public static void changePassword(String oldPassword, String newPassword, Activity activity)
    {
        try
        {
            HashMap<String, String> map = new HashMap<>();
            map.put("CustomerID", getCustomerId());
            map.put("UserID", getUserId());
            map.put("DeviceID",getDeviceId());
            map.put("MobileNumber", getMobileNumber());

            map.put("Password", getEncryptedString(oldPassword));
            map.put("NewPassword", getEncryptedString(newPassword));

            NetworkActual.callAPIPOST(activity, NetworkActual.METHOD_CHANGE_PASSWORD, map);
        } catch (Exception e)
        {
            Master.toastRed("Something went wrong, please try again");
        }
    }

    public static void testGetBranchATMLocation()
    {
        HashMap<String, String> map = new HashMap<>();
        map.put("CustomerID", getCustomerId());
        map.put("UserID", getUserId());
        map.put("DeviceID",getDeviceId());

        NetworkActual.callAPIPOST(null, NetworkActual.METHOD_GET_ATM_AND_BRANCH_LOCATIONS, map);
    }

    /**
     * accountBracket is sent as CARDTYPE and branch as State. The saved primary account is sent in
     * AccountNumber, and the chosen account in REMITTERACC.
     */
    public static void testDebitCardRequest(String accountNumber, String accountBracket, String branch)
    {
        HashMap<String, String> map = new HashMap<>();
        map.put("DeviceID", getDeviceId());   // Device ID

        map.put("MobileNumber", getMobileNumber());
        map.put("AccountNumber", getAccountNumber());
        map.put("REMITTERACC", accountNumber);
        map.put("CARDTYPE", accountBracket);
        map.put("State", branch);

        NetworkActual.callAPIPOST(null, NetworkActual.METHOD_DEBIT_CARD_REQUEST, map);
    }

    public static void testNewChequeBookRequest(String accountNumber, String branch)
    {
        HashMap<String, String> map = new HashMap<>();
        map.put("DeviceID", getDeviceId());   // Device ID

        map.put("MobileNumber", getMobileNumber());
        map.put("AccountNumber", getAccountNumber());
        map.put("REMITTERACC", accountNumber);
        map.put("State", branch);

        NetworkActual.callAPIPOST(null, NetworkActual.METHOD_CHEQUE_BOOK_REQUEST, map);
    }

    /**
     * Both PINs go through getEncryptedString. A failure in either one means no request is sent,
     * and the only trace is a printed stack trace.
     */
    public static void testChangeMpin(String oldMpin, String newMpin, Activity activity)
    {
        try
        {
            HashMap<String, String> map = new HashMap<>();
            map.put("CustomerID", getCustomerId());
            map.put("UserID", getUserId());
            map.put("DeviceID",getDeviceId());

            map.put("MobileNumber", getMobileNumber());
            map.put("AccountNumber", getAccountNumber());

            map.put("mPIN", getEncryptedString(oldMpin));
            map.put("NewMPIN", getEncryptedString(newMpin));

            NetworkActual.callAPIPOST(activity, NetworkActual.METHOD_CHANGE_MPIN, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the stored mPIN unchanged, together with empty cheque, image and amount fields.
     */
    public static void testChequebookDeposit()
    {
        HashMap<String, String> map = new HashMap<>();
        map.put("CustomerID", getCustomerId());
        map.put("UserID", getUserId());
        map.put("DeviceID",getDeviceId());
        map.put("MobileNumber", getMobileNumber());
        map.put("AccountNumber", getAccountNumber());
        map.put("mPIN", Master.getMPIN());
        map.put("ChequeNumber", "");
        map.put("FrontImage", "");
        map.put("BackImage", "");
        map.put("DepositAmount", "");
        map.put("DepositAccountNumber", "");

        NetworkActual.callAPIPOST(null, NetworkActual.METHOD_CHEQUEBOOK_DEPOSIT, map);
    }

    /**
     * fromAccount is the account the cheque is drawn on, sent as ChequeAccountNumber, and
     * toAccount receives the deposit. Both images are sent empty.
     */
    public static void testChequeDeposit(String chequeAmount,String chequeDate, String toAccount, String chequeNumber, String fromAccount)
    {
        HashMap<String, String> map = new HashMap<>();
        map.put("CustomerID", getCustomerId());
        map.put("UserID", getUserId());
        map.put("DeviceID",getDeviceId());
        map.put("MobileNumber", getMobileNumber());
        map.put("DepositAccountNumber", toAccount);
        map.put("mPIN", Master.getMPIN());
        map.put("ChequeNumber", chequeNumber);
        map.put("ChequeDate", chequeDate);
        map.put("FrontImage", "");
        map.put("BackImage", "");
        map.put("DepositAmount", chequeAmount);
        map.put("ChequeAccountNumber", fromAccount);

        NetworkActual.callAPIPOST(null, NetworkActual.METHOD_CHEQUE_DEPOSIT, map);
    }

    /**
     * Sends an empty map to the same endpoint as testCheckForUpdate, without a version or device
     * type.
     */
    public static void testCheckForUpdates()
    {
        HashMap<String, String> map = new HashMap<>();
        NetworkActual.callAPIPOST(null, NetworkActual.METHOD_CHECK_FOR_UPDATE, map);
    }

    public static void testFxRate()
    {
        HashMap<String, String> map = new HashMap<>();
        NetworkActual.callAPIPOST(null, NetworkActual.METHOD_FX_RATE, map);
    }

    /**
     * The account being looked up is sent as NewAccountNumber, alongside the device and customer
     * IDs.
     */
    public static void testGetAccDetails(Activity activity,String accountNumber)
    {
        HashMap<String, String> map = new HashMap<>();
        map.put("NewAccountNumber", accountNumber);
        map.put("DeviceID",getDeviceId());
        map.put("CustomerID", getCustomerId());

        NetworkActual.callAPIPOST(activity, NetworkActual.METHOD_GET_ACC_DETAILS, map);
    }

    /**
     * Links another account to the customer. The saved primary account goes in AccountNumber, the
     * new account and mobile go in the New* keys, and CustomerName is sent empty.
     */
    public static void testAddNewAccount(Activity activity, String branchCode,String accountNum,String mobileNum,String accountType,String currency,String accountStatus)
    {
        HashMap<String, String> map = new HashMap<>();
        map.put("CustomerName", "");
        map.put("DeviceID", getDeviceId()); //Device ID
        map.put("CustomerID", getCustomerId());
        map.put("AccountNumber", getAccountNumber());

        map.put("NewMobileNumber", mobileNum);
        map.put("NewAccountNumber", accountNum);

        map.put("AccountType", accountType);
        map.put("CurrencyCode", currency);
        map.put("AccountStatus", accountStatus);
        map.put("BRANCHCODE", branchCode);

        NetworkActual.callAPIPOST(activity, NetworkActual.METHOD_ADD_NEW_ACCOUNT, map);
    }

    /**
     * The account to remove goes in AccountNumber and the saved primary account in CUST_AC_NO. The
     * activity argument is not passed on; null is posted instead.
     */
    public static void testDeleteAccount(Activity activity, String accountNumber)
    {
        HashMap<String, String> map = new HashMap<>();
        map.put("DeviceID", getDeviceId()); //Device ID

        map.put("CustomerID", getCustomerId());
        map.put("AccountNumber", accountNumber);
        map.put("CUST_AC_NO", getAccountNumber());
        map.put("DeviceLocation ", "");
        NetworkActual.callAPIPOST(null, NetworkActual.METHOD_DELETE_ACCOUNT, map);
    }

    /**
     * The loan figures are sent as strings exactly as entered. MonthlyPayment is left empty in the
     * request.
     */
    public static void testEmiCalculator(String loanAmount,String rateOfInterest,String tenure)
    {
        HashMap<String, String> map = new HashMap<>();
        map.put("LoanAmount", loanAmount);
        map.put("InterestRate", rateOfInterest);
        map.put("DeviceID", getDeviceId());
        map.put("Months", tenure);
        map.put("MonthlyPayment", "");

        NetworkActual.callAPIPOST(null, NetworkActual.METHOD_LOAN_CALCULATOR, map);
    }

    /**
     * Used before any login details are saved, so it takes every identifier from its arguments
     * rather than from preferences, apart from the device ID.
     */
    public static void testRequestUserId(String accountNumber, String dob, String cidNumber)
    {
        HashMap<String, String> map = new HashMap<>();

        map.put("AccountNumber", accountNumber);
        map.put("DeviceID", getDeviceId());
        map.put("CitizenshipCardNo", cidNumber);
        map.put("DOB", dob);

        NetworkActual.callAPIPOST(null, NetworkActual.METHOD_REQUEST_USER_ID, map);
    }

    /**
     * The two QR generation builders differ only in endpoint and in the fact that this one leaves
     * out CustomerID.
     */
    public static void testSelfNQRCGeneration(String accountType)
    {
        HashMap<String, String> map = new HashMap<>();

        map.put("AccountNumber", getAccountNumber());
        map.put("AllAccounts", accountType);
        map.put("DeviceID", getDeviceId());
        map.put("CustomerName", getCustomerName());
        map.put("MobileNumber", getMobileNumber());

        NetworkActual.callAPIPOST(null, NetworkActual.METHOD_SELF_NQRC_GENERATION, map);
    }

    public static void testBHIMQRGeneration(String accountType)
    {
        HashMap<String, String> map = new HashMap<>();
        map.put("AccountNumber", getAccountNumber());
        map.put("MobileNumber", getMobileNumber());
        map.put("CustomerID", getCustomerId());
        map.put("DeviceID", getDeviceId());
        map.put("AllAccounts", accountType);
        map.put("CustomerName", getCustomerName());
        NetworkActual.callAPIPOST(null, NetworkActual.METHOD_BHIM_QR_Generation, map);
    }

    /**
     * The second argument is sent under the Days key, whereas testcalcRD sends it under Months.
     */
    public static void testcalcFD(String amount,String months)
    {
        HashMap<String, String> map = new HashMap<>();

        map.put("DepositAmt", amount);
        map.put("DeviceID", getDeviceId());
        map.put("Days", months);

        NetworkActual.callAPIPOST(null, NetworkActual.METHOD_CALCULATOR_FD, map);
    }

    public static void testcalcRD(String amount,String months)
    {
        HashMap<String, String> map = new HashMap<>();

        map.put("DeviceID", getDeviceId());
        map.put("Months", months);
        map.put("DepositAmt", amount);

        NetworkActual.callAPIPOST(null, NetworkActual.METHOD_CALCULATOR_RD, map);
    }

    /**
     * CUST_AC_NO comes from the plain-key account and REMITTERACC from the primary account, while
     * the number whose bill is queried is sent as RechargeMobileNumber.
     */
    public static void testGetBtPostpaidOutstandingAmt(Activity activity,String mNumber)
    {
        HashMap<String, String> map = new HashMap<>();
        map.put("USERID", getUserId());
        map.put("DeviceID", getDeviceId());
        map.put("RechargeMobileNumber", mNumber);
        map.put("MobileNumber", getMobileNumber());
        map.put("CUSTOMERID", getCustomerId());

        map.put("CUST_AC_NO", getAccountNumberOriginal());
        map.put("REMITTERACC", getAccountNumber());

        NetworkActual.callAPIPOST(activity, NetworkActual.METHOD_GET_BT_POSTPAID_OUTSTANDING_AMT, map);

    }

    public static void testGetBtLeasedLineOutstandingAmt(Activity activity,String lNumber)
    {
        HashMap<String, String> map = new HashMap<>();

        map.put("CUST_AC_NO", getAccountNumber());
        map.put("DeviceID", getDeviceId());
        map.put("LeaseLineNumber", lNumber);
        map.put("MobileNumber", getMobileNumber());

        NetworkActual.callAPIPOST(activity, NetworkActual.METHOD_GET_BT_LEASELINE_OUTSTANDING_AMT, map);

    }

    /**
     * The leased-line number is not a parameter. It is read through the static getter on
     * BTBillpayLeasedLineAct, so it holds whatever that getter returns when this method runs.
     */
    public static void testGetBtLeaselinePayment(Activity activity, String billNo,String amount,String remitterAccount,String bankRefNumber)
    {
        HashMap<String, String> map = new HashMap<>();

        map.put("DeviceID", getDeviceId());
        map.put("MobileNumber", getMobileNumber());
        map.put("REMITTERACC", remitterAccount);
        map.put("TXNAMT", amount);
        map.put("BankCode", "1030");
        map.put("mPIN", Master.getMPIN());
        map.put("CUST_AC_NO", getAccountNumberOriginal());
        map.put("USERID", getUserId());
        map.put("TransType", "BTLPOSTPAID");
        map.put("RechargeMobileNumber", "17000000");
        map.put("BILLNO", billNo);
        map.put("USID", bankRefNumber);
        map.put("LeaseLineNumber", BTBillpayLeasedLineAct.getLeasedLineNo());

        NetworkActual.callAPIPOST(activity, NetworkActual.METHOD_GET_BT_LEASELINE_PAYMENT, map);

    }

    /**
     * RechargeMobileNumber comes from the static mobileNo field of BTBillPayPostpaidAct, not from
     * an argument. Any exception while building or posting is printed and nothing further happens.
     */
    public static void testBtPostPaidPayment(Activity activity, String billNo,String amount,String remitterAccount,String bankRefNumber)
    {
        try
        {
            HashMap<String, String> map = new HashMap<>();

            map.put("DeviceID", getDeviceId());
            map.put("MobileNumber", getMobileNumber());
            map.put("REMITTERACC", remitterAccount);
            map.put("TXNAMT", amount);
            map.put("BankCode", "1030");
            map.put("mPIN", Master.getMPIN());
            map.put("CUST_AC_NO", getAccountNumberOriginal());
            map.put("CUSTOMERID", getCustomerId());
            map.put("USERID", getUserId());
            map.put("TransType", "BTLPOSTPAID");
            map.put("RechargeMobileNumber", BTBillPayPostpaidAct.mobileNo);
            map.put("BILLNO", billNo);
            map.put("USID", bankRefNumber);

            NetworkActual.callAPIPOST(activity, NetworkActual.METHOD_BT_POSTPAID_PAYMENT, map);
        } catch (Exception o)
        {
            o.printStackTrace();
        }

    }

    /**
     * Identity fields, the stored mPIN and TransType are sent alongside the recharge number and
     * amount from the caller.
     */
    public static void testTcellPostPaidPayment(Activity activity, String rechargeNumber,String amount,String remitterAccount)
    {
        HashMap<String, String> map = new HashMap<>();
        map.put("REMITTERACC",remitterAccount);

        map.put("CUST_AC_NO",getAccountNumberOriginal());
        map.put("MobileNumber", getMobileNumber());
        map.put("DeviceID", getDeviceId());
        map.put("RechargeMobileNumber",rechargeNumber);
        map.put("BankCode", "1030");
        map.put("USERID", getUserId());
        map.put("CUSTOMERID", getCustomerId());

        map.put("mPIN",Master.getMPIN());
        map.put("TransType", "BTLPOSTPAID");
        map.put("TXNAMT",amount);


        NetworkActual.callAPIPOST(activity, NetworkActual.METHOD_TASHICELL_POSTPAID_PAYMENT, map);
    }

    /**
     * billNo and the stored mPIN are sent unchanged. The password argument is not placed in the
     * map.
     */
    public static void testBtPrePaidPayment(Activity activity,String rechargeNumber, String amount,String remitterAccount,String password,String billNo)
    {
        HashMap<String, String> map = new HashMap<>();
        map.put("CUST_AC_NO", getAccountNumberOriginal());
        map.put("BankCode", "1030");

        map.put("RechargeMobileNumber", rechargeNumber);

        map.put("DeviceID", getDeviceId());
        map.put("MobileNumber", getMobileNumber());
        map.put("TransType", "BTLPOSTPAID");
        map.put("mPIN", Master.getMPIN());

        map.put("TXNAMT", amount);
        map.put("REMITTERACC",remitterAccount);

        map.put("USERID", getUserId());
        map.put("CUSTOMERID", getCustomerId());
        map.put("BILLNO", billNo);

        NetworkActual.callAPIPOST(activity, NetworkActual.METHOD_BT_BROADBAND_PREPAID, map);
    }

    /**
     * Posts a landline bill payment. The bank reference number is sent as USID, and rechargeNumber
     * is the landline number being paid.
     */
    public static void testBtLandlinePayment(Activity activity,String billNo,String amount, String p2,String remitterAccount,String bankRefNo,String rechargeNumber)
    {
        HashMap<String, String> map = new HashMap<>();

        map.put("DeviceID", getDeviceId());
        map.put("MobileNumber", getMobileNumber());
        map.put("REMITTERACC", remitterAccount);
        map.put("TXNAMT", amount);
        map.put("BankCode", "1030");
        map.put("mPIN", Master.getMPIN());
        map.put("CUST_AC_NO", getAccountNumberOriginal());
        map.put("CUSTOMERID", getCustomerId());
        map.put("USERID", getUserId());
        map.put("TransType", "BTLPOSTPAID");
        map.put("RechargeMobileNumber", rechargeNumber);
        map.put("BILLNO", billNo);
        map.put("USID", bankRefNo);

        NetworkActual.callAPIPOST(activity, NetworkActual.METHOD_BT_LANDLINE_PAYMENT, map);
    }

    /**
     * The common fields are built once, and the operator name then decides both the endpoint and
     * some extra fields.
     */
    public static void testBtRecharge(Activity activity,String rechargeNumber,String p2,String agentId,String amt,String trnasactionId,String mobileNumber,String operatorName,String remitterAccount)
    {
        HashMap<String, String> map = new HashMap<>();
        map.put("TransType", "BTLPOSTPAID");
        map.put("mPIN", Master.getMPIN());
        map.put("USERID", getUserId());
        map.put("BankCode", "1030");

        map.put("CUST_AC_NO", getAccountNumberOriginal());
        map.put("RechargeMobileNumber", rechargeNumber);
        map.put("TXNAMT", amt);

        map.put("REMITTERACC", remitterAccount);
        map.put("operator", operatorName);
        map.put("DeviceID", getDeviceId());
        //this is the LeaseLine number
        map.put("LeaseLineNumber", "pretest2017");
        map.put("CUSTOMERID", getCustomerId());
        map.put("MobileNumber", getMobileNumber());

        // The comparison ignores case but must otherwise match exactly. Any other operator name,
        // including null input after the puts above (which throws NullPointerException), takes the
        // else branch.
        if (operatorName.equalsIgnoreCase("Bhutan Telecom"))
        {
            NetworkActual.callAPIPOST(activity, NetworkActual.METHOD_BT_RECHARGE, map);
        } else
        {
            // For the other operator, the earlier TransType is replaced by "TCELLPREPAID" and both
            // transfer flags are added as "false". RechargeMobileNumber is put again with the same
            // value.
            map.put("IsMobileFT", "false");
            map.put("IsAccountFT", "false");
            map.put("TransType", "TCELLPREPAID");
            map.put("RechargeMobileNumber", rechargeNumber);

            NetworkActual.callAPIPOST(activity, NetworkActual.METHOD_TCELL_PREPAID_RECHARGE, map);
        }

    }

    /**
     * The broadband number comes from the static broadbandNoPostpaid field of BTBillPayBroadband.
     * CUST_AC_NO repeats the remitter account rather than reading a preference.
     */
    public static void testGetBtBroadbandPostpaid(Activity activity, String billNo,String amount, String remitterAccount,String bankRefNo)
    {
        HashMap<String, String> map = new HashMap<>();
        map.put("DeviceID", getDeviceId());
        map.put("MobileNumber", getMobileNumber());
        map.put("REMITTERACC", remitterAccount);
        map.put("TXNAMT", amount);
        map.put("BankCode", "1030");
        map.put("mPIN", Master.getMPIN());
        map.put("CUST_AC_NO", remitterAccount);

        map.put("CUSTOMERID", getCustomerId());
        map.put("USERID", getUserId());
        map.put("TransType", "BTLPOSTPAID");

        map.put("RechargeMobileNumber", BTBillPayBroadband.broadbandNoPostpaid);

        map.put("BILLNO", billNo);
        map.put("USID", bankRefNo);
        map.put("LeaseLineNumber", "ENT10074");
        NetworkActual.callAPIPOST(activity, NetworkActual.METHOD_BT_BROADBAND_POSTPAID, map);
    }

    /**
     * Only id and p2 come from the caller. id fills both RechargeMobileNumber and LeaseLineNumber,
     * and p2 is sent as TXNAMT, while the other fields are fixed strings and saved identifiers.
     */
    public static void testGetBtBroadbandOutstandingPrepaidAmt(String id,String p2)
    {
        HashMap<String, String> map = new HashMap<>();
        map.put("DeviceID", getDeviceId());
        map.put("MobileNumber", getMobileNumber());

        map.put("accounttype", "N/A");
        map.put("DeviceLocation", "Thane");
        map.put("REMITTERACC", getAccountNumber());

        map.put("TXNAMT", p2);
        map.put("BankCode", "1030");
        map.put("mPIN","1111");
        map.put("CUST_AC_NO", getAccountNumber());
        map.put("CUSTOMERID", getCustomerId());
        map.put("USERID", getUserId());
        map.put("TransType", "BTLPOSTPAID");
        map.put("RechargeMobileNumber", id);
        map.put("BILLNO", "210061-647.0");

        map.put("USID",getCustomerId());
        map.put("LeaseLineNumber", id);
        NetworkActual.callAPIPOST(null, NetworkActual.METHOD_BT_BROADBAND_POSTPAID_OUTSTANDING_AMT, map);
    }

    /**
     * Queries the outstanding postpaid amount for the number given as id, with a fresh reference
     * from Utility.generateReferenceId.
     */
    public static void testGetTashicellPostpaidOutstandingAmt(Activity activity,String id)
    {
        HashMap<String, String> map = new HashMap<>();
        map.put("RechargeMobileNumber", id);
        map.put("DeviceID", getDeviceId());
        map.put("CUSTOMERID", getCustomerId());
        map.put("REMITTERACC", getAccountNumber());
        map.put("USERID", getUserId());

        map.put("MobileNumber", getMobileNumber());
        map.put("accounttype", "N/A");
        map.put("ReferenceNumber", Utility.generateReferenceId());
        map.put("CUST_AC_NO", APICall.getAccountNumberOriginal());

        NetworkActual.callAPIPOST(activity, NetworkActual.METHOD_TASHICELL_POSTPAID_OUTSTANDING_AMT, map);
    }

    /**
     * apiUniqueId is sent as REMITTERACC, and id is the leased-line number being queried.
     */
    public static void testGetTashicellLeasedLineOutstandingAmt(Activity activity,String id,String apiUniqueId)
    {
        HashMap<String, String> map = new HashMap<>();
        map.put("DeviceID", getDeviceId());
        map.put("REMITTERACC", apiUniqueId);

        map.put("accounttype", "N/A");

        map.put("CUST_AC_NO", getAccountNumberOriginal());
        //Leased Line
        map.put("LeaseLineNumber", id);
        map.put("USERID", getUserId());

        map.put("ReferenceNumber", Utility.generateReferenceId());
        map.put("CUSTOMERID", getCustomerId());
        map.put("MobileNumber", getMobileNumber());
        NetworkActual.callAPIPOST(activity, NetworkActual.METHOD_TASHICELL_LEASEDLINE_OUTSTANDING_AMT, map);
    }

    /**
     * remitterAccount fills both REMITTERACC and CUST_AC_NO, and accountId is passed through as
     * Account_Id.
     */
    public static void testTashicellLeasedLinePayment(Activity activity, String leaseLineNumber,String amount,String remitterAccount,String accountId)
    {
        HashMap<String, String> map = new HashMap<>();
        //Our Account
        map.put("REMITTERACC", remitterAccount);
        map.put("CUST_AC_NO", remitterAccount);
        map.put("MobileNumber", getMobileNumber());
        map.put("DeviceID", getDeviceId());
        map.put("LeaseLineNumber", leaseLineNumber);

        map.put("ReferenceNumber", Utility.generateReferenceId());
        map.put("USERID", getUserId());

        map.put("CUSTOMERID", getCustomerId());
        map.put("accounttype", "N/A");
        map.put("TXNAMT", amount);

        map.put("mPIN", Master.getMPIN());

        map.put("Account_Id", accountId);

        NetworkActual.callAPIPOST(activity, NetworkActual.METHOD_TASHICELL_LEASEDLINE_PAYMENT, map);
    }

    /**
     * Only id comes from the caller, and it is sent as RechargeMobileNumber. Every other value is
     * a fixed string or a saved identifier.
     */
    public static void testGetBtBroadbandPreapaidPlans(String id)
    {
        HashMap<String, String> map = new HashMap<>();
        map.put("DeviceID", getDeviceId());
        map.put("MobileNumber", getMobileNumber());
        map.put("REMITTERACC" , getAccountNumber());
        map.put("CUST_AC_NO", getAccountNumberOriginal());
        map.put("TXNAMT", "647.0");
        map.put("BankCode", "1030");

        map.put("mPIN","1234");

        map.put("USERID", getUserId());
        map.put("CUSTOMERID", getCustomerId());
        map.put("TransType", "BTLPOSTPAID");
        map.put("RechargeMobileNumber", id);
        map.put("BILLNO", "210061-647.0");
        map.put("USID", getCustomerId());
        map.put("LeaseLineNumber", "test");
        NetworkActual.callAPIPOST(null, NetworkActual.METHOD_GET_BTBROADBANDPREPAIDPLAN, map);
    }

    /**
     * Fields come from the saved primary account and the identity getters, with the connection
     * number passed in as id.
     */
    public static void testGetBtLandlineOutstandingAmount(String id)
    {
        HashMap<String, String> map = new HashMap<>();
        map.put("REMITTERACC", getAccountNumber());
        map.put("CUSTOMERID", getCustomerId());
        //Landline / broadband connection number
        map.put("RechargeMobileNumber", id);
        map.put("MobileNumber", getMobileNumber());
        map.put("CUST_AC_NO", getAccountNumber());
        map.put("USERID", getUserId());
        map.put("DeviceID", getDeviceId());
        NetworkActual.callAPIPOST(null, NetworkActual.METHOD_GET_BT_LANDLINE_OUTSTANDING_AMOUNT, map);

    }

    /**
     * Overwrites the static context for the whole process. The getters and builders in this class
     * read their context through Master.getContext() instead.
     */
    public static void init(Context viewContext) {
        context = viewContext;
    }

    /**
     * Returns whatever setEncryptionKey last stored, or "" if it has never been called. The static
     * key field used in temp is separate from this.
     */
    public static String getEncryptionKey() {
        return encryptionKey;
    }

    public static void setEncryptionKey(String key) {
        encryptionKey = key;
    }

    /**
     * After this, getNewRefNo generates a new random number on each call until setRRN pins one
     * again.
     */
    public static void clearRRN() {
        stationaryRRN = "";
    }

    /**
     * Sends an empty parameter map.
     */
    public static void GETIMAGES(Activity activity)
    {
        HashMap<String, String> map = new HashMap<>();
        NetworkActual.callAPIPOST(activity, NetworkActual.METHOD_GETIMAGES, map);
    }

    /**
     * While the value is non-empty, every getNewRefNo call returns it unchanged. An empty string
     * behaves the same as clearRRN.
     */
    public static void setRRN(String rrn) {
        stationaryRRN = rrn;
    }

    public static void maintainRRN(boolean maintain) {
        maintainRRN = maintain;
    }

    /**
     * Checks a single account number, sent with the device ID and nothing else.
     */
    public static void testCheckCustomerdetails(Activity activity,String accountNumber)
    {
        HashMap<String, String> map = new HashMap<>();
        map.put("AccountNumber", accountNumber);
        map.put("DeviceID", getDeviceId());
        NetworkActual.callAPIPOST(activity, NetworkActual.METHOD_CHECK_CUSTOMER_DETAILS, map);
    }

    /**
     * Verifies an account held at another bank. getUserNameIdStr is used as both AcquirerBankID
     * and BeneficiaryBankCode, and the account being checked goes in BENIFICIARYACC while the
     * amount stays empty.
     */
    public static void vishalCheckotherBankCustomerdetails(Activity activity, String requestaccountnumber,String getUserNameIdStr)
    {
        HashMap<String, String> map = new HashMap<>();
        map.put("CustomerID", getCustomerId());
        map.put("MobileNumber", getMobileNumber());
        map.put("TXNAMT","");
        map.put("Remark", "Account Verification");
        map.put("DeviceID", getDeviceId());
        map.put("AcquirerBankID", getUserNameIdStr);
        map.put("REMITTERNAME", APICall.getCustomerName());
        map.put("BENIFICIARYACC", requestaccountnumber);
        map.put("BeneficiaryBankCode", getUserNameIdStr);
        map.put("ReferenceNumber", Utility.generateReferenceId());
        map.put("REMITTERACC", APICall.getAccountNumber());
        map.put("IsAccountFT", "false");
        map.put("IsMobileFT", "true");
        map.put("IsMerchant", "");
        map.put("BankCode", "1030");
        map.put("BENIFICIARYNAME","");
        // These two flags are the reverse of the QR-verification builders, which set
        // IsAccountVerification "false" and IsQRCodeVerification "true".
        map.put("IsAccountVerification","true");
        map.put("IsQRCodeVerification","false");
        NetworkActual.callAPIPOST(activity, NetworkActual.METHOD_VISHAL_CHECK_OTHER_BANK_CUSTOMER_DETAILS,map);
    }

    /**
     * Same map as CheckotherQR_VerifyBankCustomerdetails, except that the scanned QR value goes in
     * Merchantidentifier and getUserNameIdStr fills both bank-code keys.
     */
    public static void CheckotherQRVerifyBankCustomerdetails(Activity activity,String qrValue,String getUserNameIdStr)
    {
        HashMap<String, String> map = new HashMap<>();

        map.put("CustomerID", getCustomerId());
        map.put("MobileNumber", getMobileNumber());
        map.put("TXNAMT","");
        map.put("Remark", "QR Code Verification");
        map.put("DeviceID", getDeviceId());
        map.put("AcquirerBankID", getUserNameIdStr);
        map.put("REMITTERNAME", APICall.getCustomerName());
        map.put("BENIFICIARYACC", "");
        map.put("Merchantidentifier", qrValue);
        map.put("BeneficiaryBankCode", getUserNameIdStr);
        map.put("ReferenceNumber", Utility.generateReferenceId());
        map.put("REMITTERACC", APICall.getAccountNumber());
        map.put("IsAccountFT", "false");
        map.put("IsMobileFT", "true");
        map.put("IsMerchant", "");
        map.put("BankCode", "1030");
        map.put("BENIFICIARYNAME","");
        map.put("IsAccountVerification","false");
        map.put("IsQRCodeVerification","true");
        NetworkActual.callAPIPOST(activity, NetworkActual.METHOD_QR_CHECK_OTHER_BANK_CUSTOMER_DETAILS,map);
    }

    /**
     * Sends the standard identity fields: account, mobile, customer ID, user ID and device ID.
     */
    public static void testGetPurpose(Activity activity)
    {
        HashMap<String, String> map = new HashMap<>();

        map.put("AccountNumber", getAccountNumber());
        map.put("MobileNumber", getMobileNumber());
        map.put("CustomerID", getCustomerId());
        map.put("UserID", getUserId());
        map.put("DeviceID",getDeviceId());

        NetworkActual.callAPIPOST(activity, NetworkActual.METHOD_GET_PURPOSE, map);
    }

    /**
     * Builds a map with the statement data and the user's identity fields, and marks the file
     * format with a single Is* flag.
     */
    public static void sendEmail(Activity activity,String dataType,String StatementData) {
        HashMap<String, String> map = new HashMap<>();

        map.put("AccountNumber", getAccountNumber());
        map.put("MobileNumber", getMobileNumber());
        map.put("CustomerID", getCustomerId());
        map.put("DeviceID",getDeviceId());
        map.put("StatementData",StatementData);
        // Matching ignores case. At most one of IsPDF, IsXLS or IsTEXT is added, and any other
        // dataType adds none. A null dataType throws NullPointerException.
        if (dataType.equalsIgnoreCase("PDF"))
        {
            map.put("IsPDF","true");
        }else if (dataType.equalsIgnoreCase("XLS"))
        {
                            map.put("IsXLS","true");
        }else if (dataType.equalsIgnoreCase("TEXT"))
        {
                            map.put("IsTEXT","true");
        }
    }
}
