/*
 * Sends the app's banking API calls over HTTP and turns their JSON replies into result codes,
 * alerts and a failure broadcast. callAPIPOST adds a reference number and device ID to the
 * caller's parameter map, encrypts a 4-digit mPIN, and posts the map as JSON over a TLS 1.2 OkHttp
 * client. The callApi task then does the network work off the main thread and hands the raw reply
 * string to ResponseReceiver.handleResponse. For three methods, callApi serves cached replies from
 * Master, and it refreshes that cache only when the reply's ResponseCode is "00". The static
 * context set by init is shared by the broadcast and the response handler, so init must run before
 * any call that reaches them.
 */
package com.quavavia.drukpay.Network;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.quavavia.drukpay.R;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.BaseActivity;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.Master;
import com.squareup.okhttp.CipherSuite;
import com.squareup.okhttp.ConnectionSpec;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Protocol;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.TlsVersion;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkActual {
    static String TAG = "Networkxx";
    /**
     * Base endpoint: each request URL is this base plus the method name plus a slash, so
     * METHOD_LOG_IN posts to the base followed by "LOGIN/".
     */
    static String URL_MOBILE_BANKING = "https://netbanking.bank.example:7576/api/MobileBanking/";
    /**
     * Set only by init from Master.getContext(); sendOperationFailedBroadcast and the
     * handleResponse calls read it, so they need init to have run first.
     */
    static Context context;
    /**
     * Final and true, so every cache lookup, cache store and cache clear in callApi.doInBackground
     * always runs.
     */
    public final static boolean ENABLE_API_CACHING =true;
    public static Boolean enableSSL = true;
    /**
     * Raised in the callApi constructor and lowered at the end of onPostExecute, so it spans the
     * whole life of one queued request.
     */
    static boolean callingAPI = false;
    /**
     * Intent action sent by sendOperationFailedBroadcast whenever getResponseCode meets an empty
     * reply or a code outside its accepted set.
     */
    public static final String BROADCAST_OPERATION_FAILED = "broadcast_operation_failed";
    /**
     * Each METHOD_ value is both the last URL path segment and the method name passed to
     * ResponseReceiver, which lets callers branch on which call replied.
     */
    public static String METHOD_LOG_IN = "LOGIN";
    public static String METHOD_SIGN_IN = "SIGNin";
    public static String METHOD_SIGN_UP = "SIGNUP";
    public static String METHOD_TERMS_AND_CONDITIONS = "TERMCONDITION";
    public static String METHOD_VERIFY_OTP = "VERIFYOTP";
    public static String METHOD_FORGOT_PASSWORD = "FORGOTPASSWORD";
    public static String METHOD_CREATE_PASSWORD = "CREATEPASSWORD";
    public static String METHOD_CHANGE_PASSWORD = "CHANGEPASSWORD";
    public static String METHOD_CHANGE_MPIN = "CHANGEMPIN";
    public static String METHOD_ADD_NEW_ACCOUNT = "ADDNEWACCOUNT";
    public static String METHOD_ADD_BENEFICIARY = "AddBenificiary";
    public static String METHOD_BLOCK_CARD = "BLOCKCARD";
    public static String METHOD_UNBLOCK_CARD = "UNBLOCKCARD";
    public static String METHOD_SET_POS_LIMIT = "SET_POSLIMIT";
    public static String METHOD_SET_POS_STATUS = "SET_POSSTATUS";
    public static String METHOD_SET_ATM_LIMIT = "SET_ATMLIMIT";
    public static String METHOD_SET_ATM_STATUS = "SET_ATMSTATUS";
    public static String METHOD_UPDATE_ACCOUNT = "UPDATEACCCOUNTDETAILS";
    /**
     * Holds the same value as METHOD_UPDATE_ACCOUNT, so either name hits the same endpoint; the
     * same holds for the GetCustomerAccounts, GetBenificiaryDetails and ChequeDeposit pairs below.
     */
    public static String METHOD_UPDTE_ACCOUNT_DETAILS = "UPDATEACCCOUNTDETAILS";
    public static String METHOD_GET_ALL_REGISTERED_ACCOUNTS = "GetCustomerAccounts";
    /**
     * Cache checks compare method names with equals, so a call made under this name also reads and
     * refreshes the accounts cache.
     */
    public static String METHOD_GET_ALL_R_kEGISTERED_ACCOUNTS = "GetCustomerAccounts";
    public static String METHOD_GET_BENEFICIARY = "GetBenificiary";
    public static String METHOD_GET_ACC_DETAILS = "GET_ADDACCDETAILS";
    public static String METHOD_GET_CARD_DETAILS = "GET_CARDDETAILS";
    public static String METHOD_SELF_NQRC_GENERATION = "SelfNQRCGeneration";
    public static String METHOD_GET_KEYS = "GetKeys";
    public static String METHOD_RESET_TPIN = "RESETPIN";
    public static String METHOD_GETIMAGES = "GETIMAGES";
    public static String METHOD_VERIFY_RESET_TPIN = "VERIFYRESETMPIN";
    public static String METHOD_REQUEST_USER_ID = "REQUESTUSERID";
    public static String METHOD_MINI_STMT = "Ministatement";
    public static String METHOD_ACCOUNT_STATEMENT= "AccountStatement";
    public static String METHOD_BALANCE_ENQUIRY= "BalanceInquiry";
    public static String METHOD_FUND_TRANSFER_INTRA= "IntraFundTransfer";
    public static String METHOD_FUND_TRANSFER_SCHEDULE= "SchedulePayments";
    public static String METHOD_FUND_TRANSFER_NQRC_INTRA= "NQRCFundTransfer";
    public static String METHOD_FUND_TRANSFER_OUTWARD= "OutwardFundTransfer";
    public static String METHOD_FUND_TRANSFER_STANDING_INSTRUCTIONS= "StandingInstructions";
    public static String METHOD_FUND_GET_BANK_DETAILS= "GetBankDetails";
    public static String METHOD_GET_BENEFICIARY_DETAILS= "GetBenificiaryDetails";
    public static String METHOD_DELETE_BENEFICIARY= "DeleteBenificiary";
    public static String METHOD_GET_BENEFICIARY_DETAILS_VISH = "GetBenificiaryDetails";
    public static String METHOD_VISHAL_CHECK_OTHER_BANK_CUSTOMER_DETAILS= "AccountVerification";
    public static String METHOD_ABOUT_US= "AboutUs";
    public static String METHOD_GET_PURPOSE= "GetPurpose";
    public static String METHOD_GET_SCHEDULED_PAYMENTS= "GetSchedulePaymentsList";
    public static String METHOD_QR_CHECK_OTHER_BANK_CUSTOMER_DETAILS= "QRCodeVerification";
    public static String METHOD_CHECK_CUSTOMER_DETAILS= "CheckCustomerdetails";
    public static String METHOD_BT_RECHARGE = "BTRECHARGE";
    public static String METHOD_TCELL_PREPAID_RECHARGE = "TCELLPREPAIDRECHARGE";
    public static String METHOD_BT_POSTPAID_PAYMENT = "BTPOSTPAIDPAYMENT";
    public static String METHOD_TASHICELL_POSTPAID_PAYMENT = "TCELLPOSTPAIDPAYMENT";
    public static String METHOD_BT_BROADBAND_PREPAID = "BTBROADBANDPREPAID";
    public static String METHOD_BT_BROADBAND_POSTPAID = "BTBROADBANDPOSTPAIDPAYMENT";
    public static String METHOD_BT_LANDLINE_PAYMENT = "BTLANDLINEPAYMENT";
    public static String METHOD_TASHICELL_LEASEDLINE_PAYMENT = "TCELLLEASELINEPAYMENT";
    public static String METHOD_GET_BTBROADBANDPREPAIDPLAN = "GET_BTBROADBANDPREPAIDPLAN";

    public static String METHOD_FX_RATE= "FxRate";
    public static String METHOD_CHEQUEBOOK_DEPOSIT= "ChequeDeposit";

    public static String METHOD_GET_ACTIVITY_HISTORY= "GET_ACTIVITYHISTORY";
    public static String METHOD_GET_ATM_AND_BRANCH_LOCATIONS= "GetBranchAtmLocation";


    public static String METHOD_DEBIT_CARD_REQUEST= "DebitCardRequest";
    public static String METHOD_CHEQUE_BOOK_REQUEST= "ChequeBookRequest";
    public static String METHOD_STOP_CHEQUE_PAYMENT_REQUEST= "STOPCHEQUEPAYMENT";
    public static String METHOD_BHIM_QR_Generation= "SelfBHIMQRCGeneration";

    public static String METHOD_CARDLESS_ATM=  "CardLessRequest";
    public static String METHOD_CALCULATOR_FD=  "FixDepositCalculator";
    public static String METHOD_CALCULATOR_RD=  "RecuringCalculator";
    public static String METHOD_LOAN_CALCULATOR=  "LoanCalculator";
    public static String METHOD_GET_ADDITIONAL_INFO=  "GetData";
    public static String METHOD_PUSHNOTIFICATION=  "PUSHNOTIFICATION";
    public static String METHOD_CHEQUE_DEPOSIT=  "ChequeDeposit";
    public static String METHOD_CHEQUE_BOOK_BLOCK_REQUEST=  "CHEQUEBOOKBLOCK";
    public static String METHOD_BT_BROADBAND_POSTPAID_OUTSTANDING_AMT=  "GET_BTBROADBANDOUTSTANDINGAMOUNT";
    public static String METHOD_BT_BROADBAND_PREPAID_PLANS=  "GET_BTBROADBANDPLANS";
    public static String METHOD_GET_BT_POSTPAID_OUTSTANDING_AMT=  "GET_BTPOSTPAIDOUTSTANDINGAMOUNT";
    public static String METHOD_GET_BT_LANDLINE_OUTSTANDING_AMOUNT=  "GET_BTLANDLINEOUTSTANDINGAMOUNT";

    public static String METHOD_TASHICELL_POSTPAID_OUTSTANDING_AMT=  "TCELLPOSTPAIDOUTSTANDINGAMT";
    public static String METHOD_GET_BT_LEASELINE_OUTSTANDING_AMT=  "GET_BTLEASELINEOUTSTANDINGAMOUNT";
    public static String METHOD_TASHICELL_LEASEDLINE_OUTSTANDING_AMT=  "TCELLLEASELINEOUTSTANDINGAMT";
    public static String METHOD_GET_BT_LEASELINE_PAYMENT=  "BTLEASELINEPAYMENT";
    public static String METHOD_CHECK_FOR_UPDATE=  "CheckForUpdate";
    public static String METHOD_DELETE_ACCOUNT=  "GetMpayAccountsBlock";
    public static String METHOD_CHEQUE_BOOK_BLOCK_LIST_REQUEST=  "CHEQUEBOOKBLOCKLIST";


    /**
     * In seconds; callAPIPOST applies it to both the connect and the read timeout, while the GET
     * helpers keep OkHttp's defaults.
     */
    private static long SERVER_TIMEOUT = 120L;
    /**
     * One queued POST: the constructor and onPreExecute run on the caller's thread, doInBackground
     * serves a cached reply or does the blocking HTTP call, and onPostExecute passes the reply
     * string to ResponseReceiver on the main thread.
     */
    public static class callApi extends AsyncTask<Void, Void, String> {
        Activity mActivity;
        OkHttpClient httpClient;
        Request request;
        String methodName;
        HashMap<String, String> list;

        /**
         * Raises callingAPI and dismisses the keyboard before the task is queued; the progress
         * dialog is shown here only when an activity is given, but onPreExecute shows it again
         * either way.
         */
        public callApi(Activity mActivity, OkHttpClient httpClient, Request request, String methodName, HashMap<String, String> list) {
            Log.e(TAG, "Calling with request - " + methodName);
            Log.e("HITX", "1");
            this.mActivity = mActivity;
            this.httpClient = httpClient;
            this.methodName = methodName;
            this.request = request;
            this.list = list;
            callingAPI = true;
            if (mActivity != null) {
                Log.e("callApi", "Not null");
                BaseActivity.showProgressDialog();
            } else {
                Log.e("callApi", "Null");
            }
            BaseActivity.dismissKeyBoard();
        }

        /**
         * Shows the dialog without checking mActivity, so the dialog also appears for calls made
         * with a null activity.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            BaseActivity.showProgressDialog();
            Log.e("HITX", "2");

        }

        /**
         * The returned string is the cached reply, the server body, or "N/A" when the call throws;
         * for the three cached methods a failed call returns the empty cache string instead,
         * because response already holds it.
         */
        @Override
        protected String doInBackground(Void... v) {
            Log.e("HITX", "3");
            String response = "N/A";
            try {
                // Serve from the local cache when a cached response exists
                if (ENABLE_API_CACHING){
                    if (methodName.equals(METHOD_GET_ALL_REGISTERED_ACCOUNTS)){
                        response = Master.getCachedAccountsString();
                        // An empty cached string means nothing is stored, so control falls through
                        // to the network call.
                        if (!response.equals("")){
                            Log.e(TAG, "Response received from cachex - "+METHOD_GET_ALL_REGISTERED_ACCOUNTS);
                            return response;
                        }
                    }
                    if (methodName.equals(METHOD_FUND_GET_BANK_DETAILS)){
                        response = Master.getCachedBankDetails();
                        if (!response.equals("")){
                            Log.e(TAG, "Response received from cachex - "+METHOD_FUND_GET_BANK_DETAILS);
                            return response;
                        }
                    }

                    if (methodName.equals(METHOD_SELF_NQRC_GENERATION)){
                        response = Master.getCachedQRCodes();
                        if (!response.equals("")){
                            Log.e(TAG, "Response received from cachex - "+METHOD_SELF_NQRC_GENERATION);
                            return response;
                        }
                    }

                }
                // Blocks this worker thread until the body has been fully read; any IO failure
                // jumps to the outer catch.
                response = httpClient.newCall(request).execute().body().string();
                if (ENABLE_API_CACHING){
                    if (methodName.equals(METHOD_GET_ALL_REGISTERED_ACCOUNTS)){
                        // A reply is cached only if it is longer than five characters and its
                        // ResponseCode is "00"; error replies such as a different code or non-JSON
                        // text never replace the cache.
                        if (!response.equals("N/A") && response.length()>5 && isSuccessResponse(response)){
                            Master.cacheAccountsList(response);
                            Log.e(TAG, "Added to cachex - "+METHOD_GET_ALL_REGISTERED_ACCOUNTS);
                        }
                    }
                    if (methodName.equals(METHOD_FUND_GET_BANK_DETAILS)){
                        if (!response.equals("N/A") && response.length()>5 && isSuccessResponse(response)){
                            Master.cacheBankDetailsList(response);
                            Log.e(TAG, "Added to cachex - "+METHOD_FUND_GET_BANK_DETAILS);
                        }
                    }

                    if (methodName.equals(METHOD_SELF_NQRC_GENERATION)){
                        if (!response.equals("N/A") && response.length()>5 && isSuccessResponse(response)){
                            Master.cacheQRCodesList(response);
                            Log.e(TAG, "Added to cachex - "+METHOD_SELF_NQRC_GENERATION);
                        }
                    }

                    // Adding or removing an account makes the cached list stale, so it is dropped
                    // whatever the server answered and the next GetCustomerAccounts call goes to
                    // the network.
                    if (methodName.equals(METHOD_ADD_NEW_ACCOUNT) || methodName.equals(METHOD_DELETE_ACCOUNT)){
                        Master.clearAccountsListCache();
                        Log.e(TAG, "Cleared cachex - ");
                    }

                }
                // The parse only decides which log line appears; a non-JSON reply is still
                // returned unchanged.
                try{
                    JSONObject obj = new JSONObject(response);
                    Log.e(TAG, "Response received2 - " + methodName);
                }catch (Exception jej){
                    jej.printStackTrace();

                }
                Log.e(TAG, "Response received - " + methodName);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "error in getting response get request okhttp - "+e.getMessage());
            }

            // Exceptions are caught above, so the task always delivers a string to onPostExecute
            // and never fails outright.
            return response;
        }

        /**
         * Hides the dialog before handling, so handlers may open their own dialogs; exceptions
         * from handleResponse are swallowed so callingAPI is still lowered below.
         */
        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            BaseActivity.hideProgressDialog();
            Log.e("HITX", "4");
            try {
                ResponseReceiver.handleResponse(mActivity, response, methodName, context, list);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only an empty reply triggers this alert; the "N/A" that a failed non-cached call
            // returns is passed to the handler with no alert here.
            if (response.equalsIgnoreCase("") && mActivity != null) {
                BaseActivity.showAlertdialogwithoutok("No response from server");
                Master.toastRed("No response from server");
            }
            // Lowered last, after the handler has run.
            callingAPI = false;
        }
    }
    /**
     * The parameter is not used: the static context and APICall both get Master.getContext(), and
     * test mode then also runs testAPI.
     */
    public static void init(Context context) {
        APICall.init(NetworkActual.context = Master.getContext());
        if (Master.getTestMode()) {
            testAPI();
        }
    }

    private static void testAPI() {

    }

    /**
     * Ignores its parameter and asks Master's context; returns true as soon as any network reports
     * CONNECTED, and false if the service or the list is null.
     */
    public static boolean isMobileOrWifiConnectivityAvailable(Context context) {
        boolean result = false;
        final ConnectivityManager conn = (ConnectivityManager) Master.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (conn != null) {
            NetworkInfo[] netInfo = conn.getAllNetworkInfo();
            if (netInfo != null) {
                for (android.net.NetworkInfo ni : netInfo) {
                    if (ni.getState() == android.net.NetworkInfo.State.CONNECTED) {
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }
    /**
     * Blocks the calling thread on get() until the pooled task ends; it returns the body, "N/A" if
     * the request threw, "No response" if waiting failed, or "No internet connection" when
     * offline.
     */
    public static String callAPIGET(String methodName) {
        String response = "No response";
        if (isMobileOrWifiConnectivityAvailable(context)) {
            final OkHttpClient httpClient = new OkHttpClient();
            String url = URL_MOBILE_BANKING + methodName + "/";
            Log.e(TAG, "callAPI GET url - " + url);
            final Request request = new Request.Builder().url(url).build();
            AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... v) {
                    String response = "N/A";
                    try {
                        response = httpClient.newCall(request).execute().body().string();
                        Log.e(TAG, "Response received - " + methodName);
                    } catch (Exception e) {
                        Log.e(TAG, "error in getting response get request okhttp");
                    }
                    return response;
                }
            };

            try {
                response = task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "Response Exception");
            }
        } else {
            response = "No internet connection";
            Log.e(TAG, "No internet connection");
        }
        return response;
    }
    /**
     * Mutates the caller's map, adding ReferenceNumber, DeviceID and possibly a hex mPIN, and that
     * same map is later passed to the response handler; when offline it shows an alert and the
     * handler is never called.
     */
    public static void callAPIPOST(Activity mActivity, String methodName, HashMap<String, String> list) {
        if (isMobileOrWifiConnectivityAvailable(context)) {
            list.put("ReferenceNumber",APICall.getNewRefNo(methodName));
            list.put("DeviceID",APICall.getDeviceId());

            OkHttpClient httpClient = new OkHttpClient();

            // init OkHttpClient for getting HTTP Request/Response
            httpClient = setSSLFactoryForClient(httpClient);
            // Forces HTTP/1.1, so no HTTP/2 negotiation is attempted with the server.
            httpClient.setProtocols(Collections.singletonList(Protocol.HTTP_1_1));
            // A spec based on COMPATIBLE_TLS, narrowed to TLS 1.2 and the listed cipher suites; a
            // server that offers none of them fails the handshake inside doInBackground.
            final ConnectionSpec spec = new ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS)
                    .supportsTlsExtensions(true)
                    .tlsVersions(TlsVersion.TLS_1_2) // Add only TLS 1.2
                    .cipherSuites(CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
                            CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                            CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256,
                            CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA,
                            CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA,
                            CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA,
                            CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA,
                            CipherSuite.TLS_DHE_RSA_WITH_AES_128_CBC_SHA,
                            CipherSuite.TLS_DHE_DSS_WITH_AES_128_CBC_SHA, CipherSuite.TLS_DHE_RSA_WITH_AES_256_CBC_SHA)
                    .build();
            // The second call replaces this list, so only the custom spec applies to connections.
            httpClient.setConnectionSpecs(Arrays.asList(ConnectionSpec.COMPATIBLE_TLS));
            httpClient.setConnectionSpecs(Collections.singletonList(spec));

            String url = URL_MOBILE_BANKING + methodName + "/";

            httpClient.setConnectTimeout(SERVER_TIMEOUT, TimeUnit.SECONDS);
            httpClient.setReadTimeout(SERVER_TIMEOUT, TimeUnit.SECONDS);

            Log.e(TAG, "callAPI POST url - " + url);
            // A present mPIN key with a null value throws inside the try and takes the failure
            // path below.
            if (list.containsKey("mPIN")){
                Log.e(TAG, "TPIN Found");
                try{
                    // Only a plain 4-digit PIN is encrypted before sending
                    if (list.get("mPIN").length() == 4){
                        Utility util = new Utility();
                        // Replaces the 4-digit PIN with the hex text of its encrypted UTF-8 bytes;
                        // a value of any other length is sent unchanged.
                        list.put("mPIN",Utility.bytesToHex(util.encrypt(list.get("mPIN").getBytes("UTF-8"))));
                        Log.e(TAG, "TPIN Encryption successful");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    Log.e(TAG, "TPIN Encryption failed");
                    try {
                        // On encryption failure the handler gets an empty reply right away and no
                        // request is sent.
                        ResponseReceiver.handleResponse(mActivity, "", methodName, context, list);
                    } catch (Exception eg) {
                        eg.printStackTrace();
                    }
                    return;
                }

            }
            // The JSON body is built from the map only after the reference number, device ID and
            // mPIN edits, so all of them are sent.
            byte[] jsonBytes = JsonUtils.getJsonFromList(list);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonBytes);
            final Request request = new Request.Builder().url(url).post(body).build();
            try {
                Log.e("SignUpHit","5");
                // When Master.enableNetworking is false nothing is sent and no handler runs, so
                // callers get no reply of any kind.
                if (Master.enableNetworking) {
                    Log.e("NetworkCall","Requesting - "+methodName);

                    // Uses the thread pool so several calls may be in flight at once; they all
                    // share the static callingAPI flag.
                    new callApi(mActivity, httpClient, request, methodName, list).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    Log.e("NetworkCall","Networking disabled in Master - ");
                }
            } catch (Exception e) {
                Log.e(TAG, "AsyncTask exception");
                try {
                    // If the task cannot be created or queued, the handler gets an empty reply, as
                    // if the server had not answered.
                    ResponseReceiver.handleResponse(mActivity, "", methodName, context, list);
                } catch (Exception eg) {
                    eg.printStackTrace();
                }
            }
        } else {
            // No failure broadcast and no handler call are made on this path, only the alert.
            BaseActivity.showAlertdialogwithoutok("No internet connection");
            Log.e(TAG, "No internet connection");
        }
    }
    /**
     * Returns true only when the reply parses as JSON and ResponseCode is exactly "00"; a missing
     * code gives optString's empty string, so false.
     */
    private static boolean isSuccessResponse(String response) {
        try {
            return "00".equals(new JSONObject(response).optString("ResponseCode"));
        } catch (JSONException e) {
            return false;
        }
    }
    /**
     * Logs each key, then removes that entry through the iterator, so the map passed in is empty
     * afterwards.
     */
    private static void printParams(HashMap<String, String> list) {
        Iterator<Map.Entry<String, String>> it = list.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pair = it.next();
            Log.e("PARAMS", String.valueOf(pair.getKey()));
            it.remove(); // avoids a ConcurrentModificationException
        }
    }
    /**
     * Returns "9999" for a null or empty reply, or otherwise the server's ResponseCode; the
     * default "00" is returned when parsing fails outside test mode.
     */
    public static String getResponseCode(Activity mActivity,String response) {
        String responseCode = "00";
        try {
            // An empty reply alerts and broadcasts before returning "9999", so callers can still
            // compare the result like any other code.
            if (response == null || response.isEmpty()) {
                BaseActivity.showAlertdialogwithoutok("Failed to connect to the server.");
                sendOperationFailedBroadcast();
                return "9999";
            }
            Log.e("getResponseCode", response);
            JSONObject obj = new JSONObject(response);
            responseCode = obj.getString("ResponseCode");
            Log.e(TAG, "Response received - responseCode - " + responseCode);
            // Codes 00, 188, 187 and 11 pass through silently; any other code, for example
            // {"ResponseCode":"05","ResponseDesc":"x"}, broadcasts failure and returns "05".
            if (!responseCode.equalsIgnoreCase("00") && !responseCode.equalsIgnoreCase("188") && !responseCode.equalsIgnoreCase("187") && !responseCode.equalsIgnoreCase("11")) {
                String responseDesc = obj.getString("ResponseDesc");
                // The description is shown here only when no activity was given; with an activity,
                // the caller must show it itself.
                if (mActivity == null) {
                    BaseActivity.showAlertdialogwithoutok(responseDesc);
                }
                sendOperationFailedBroadcast();

            }
        } catch (JSONException e) {
            e.printStackTrace();
            // In test mode a JSON failure returns "9999" with no alert; otherwise an alert appears
            // and responseCode is returned, which is "00" if ResponseCode itself was missing and
            // the parsed code if only ResponseDesc was missing.
            if (Master.getTestMode()) {
                return "9999";
            } else {
                BaseActivity.showAlertdialogwithoutok(Master.fetchString(R.string.msg_error));
            }
        } catch (Exception e) {
            e.printStackTrace();
            BaseActivity.showAlertdialogwithoutok("Failed to connect to the server.");
            sendOperationFailedBroadcast();
        }
        return responseCode;
    }
    /**
     * Both ResponseCode and ResponseDesc must be present for the description to come back; on a
     * JSON failure it returns "9999" in test mode, else whatever code was read so far, and "00" if
     * none was read.
     */
    public static String getResponseDesc(String response) {
        String responseCode = "00";
        try {
            if (response == null || response.isEmpty()) {
                BaseActivity.showAlertdialogwithoutok("Failed to connect to the server.");
                return "9999";
            }
            Log.e("getResponseCode", response);
            JSONObject obj = new JSONObject(response);
            responseCode = obj.getString("ResponseCode");
            Log.e(TAG, "Response received - responseCode - " + responseCode);
            // Unlike getResponseCode, this never sends the failure broadcast, even for a failing
            // code.
            String responseDesc = obj.getString("ResponseDesc");
            return responseDesc;
        } catch (JSONException e) {
            e.printStackTrace();
            if (Master.getTestMode()) {
                return "9999";
            } else {
                BaseActivity.showAlertdialogwithoutok(Master.fetchString(R.string.msg_error));
                return responseCode;
            }
        } catch (Exception e) {
            e.printStackTrace();
            BaseActivity.showAlertdialogwithoutok("Failed to connect to the server.");
            return responseCode;
        }
    }
    /**
     * Writes the body of a rebuilt request into an okio Buffer and reads it back as UTF-8; any
     * failure, including a request with no body, yields the fixed fallback text.
     */
    private static String bodyToString(final Request request) {
        try {
            final Request copy = request.newBuilder().build();
            final Buffer buffer = new Buffer();
            copy.body().writeTo(buffer);
            return buffer.readUtf8();
        } catch (final Exception e) {
            return "did not work";
        }
    }
    /**
     * Same blocking pattern as callAPIGET, but for a fixed URL on a plain default client; waiting
     * errors are swallowed and leave "No response".
     */
    public static String getHttpResponse() {
        if (isMobileOrWifiConnectivityAvailable(context)) {
            final OkHttpClient httpClient = new OkHttpClient();
            final Request request = new Request.Builder().url("http://www.zoftino.com/api/storeOffers").build();
            AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... v) {
                    String response = "N/A";
                    try {
                        response = httpClient.newCall(request).execute().body().string();
                        Log.e(TAG, "Response received");
                    } catch (Exception e) {
                        Log.e(TAG, "error in getting response get request okhttp");
                    }
                    return response;
                }
            };
            String response = "No response";
            try {
                response = task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
            } catch (Exception e) {

            }
            return response;
        } else {
            return "No internet connection";
        }
    }
    /**
     * Throws if init has not set context yet, because context is dereferenced directly.
     */
    public static void sendOperationFailedBroadcast() {
        context.sendBroadcast(new Intent(BROADCAST_OPERATION_FAILED));
    }
    /**
     * Builds a fresh SSLContext and installs its socket factory on the given client, then returns
     * that same client instance; any setup failure is rethrown unchecked, which aborts
     * callAPIPOST.
     */
    public static OkHttpClient setSSLFactoryForClient(final OkHttpClient okHttpClient) {
        try {
            // Passing no trust managers makes the context use the platform's default certificate checks
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, null, new java.security.SecureRandom());
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            // Changes the passed client in place, so the return value is only for call chaining.
            okHttpClient.setSslSocketFactory(sslSocketFactory);
            return okHttpClient;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
