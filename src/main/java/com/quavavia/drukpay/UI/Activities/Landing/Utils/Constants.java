/*
 * Holds numeric result codes grouped by name for sign-up, date of birth, sign-in and login, the
 * splash duration in milliseconds, and a helper that masks all but the last four characters of an
 * account number.
 */
package com.quavavia.drukpay.UI.Activities.Landing.Utils;

public class Constants {

    //Return types for operations
    public static int RESULT_SIGN_UP_SUCCESS = 0;
    /**
     * Listed first among the failures but valued 5, after the other sign-up codes.
     */
    public static int RESULT_SIGN_UP_DATE_SAME_AS_TODAY = 5;
    public static int RESULT_SIGN_UP_AC_NO_EMPTY = 1;
    public static int RESULT_SIGN_UP_AC_NO_INVALID = 2;
    public static int RESULT_SIGN_UP_CITIZEN_CARD_NO_EMPTY = 3;
    public static int RESULT_SIGN_UP_CITIZEN_CARD_NO_TOO_SHORT = 4;

    /**
     * Codes restart at 0 in each group, so one number means different outcomes across groups;
     * compare only within one group.
     */
    public static int RESULT_DOB_SUCCESS = 0;
    public static int RESULT_DOB_EMPTY = 1;
    public static int RESULT_DOB_INVALID = 2;
    public static int RESULT_DOB_MOBILE_NO_EMPTY = 3;
    public static int RESULT_DOB_MOBILE_NO_TOO_SHORT = 4;

    public static int RESULT_SIGN_IN_SUCCESS = 0;
    public static int RESULT_SIGN_IN_AC_NO_EMPTY = 1;
    public static int RESULT_SIGN_IN_AC_NO_INVALID = 2;
    public static int RESULT_SIGN_IN_MOBILE_NO_EMPTY = 3;
    public static int RESULT_SIGN_IN_MOBILE_NO_TOO_SHORT = 4;

    public static int RESULT_LOGIN_SUCCESS = 0;
    public static int RESULT_LOGIN_PASSWORD_EMPTY = 1;
    public static int RESULT_LOGIN_USER_ID_INVALID = 2;
    public static int RESULT_LOGIN_MPIN_EMPTY = 3;
    public static int RESULT_LOGIN_MPIN_TOO_SHORT = 4;
    public static int RESULT_LOGIN_PASSWORD_TOO_SHORT = 5;

    //Time for which splash screen is shown
    public static int SPLASH_SCREEN_TIMEOUT = 2500;

    /**
     * For "1234567890" (length 10), six asterisks are built and the last four characters kept,
     * giving "******7890".
     */
    public static String getMaskedAccountNumber(String accountnumber) {
        String ACCOUNT_MASKING_CHARACTER = "*";

        int interval = 4; // last 4 characters stay visible
        try {
            System.currentTimeMillis();
            int length = accountnumber.length();
            // Exactly four characters give 0 and come back unmasked; fewer give a negative value,
            // the loop adds nothing and substring throws, so "N/A" is returned, as it is for null.
            int maxMaskedPosition = length - interval;
            String maskedMidSection;

            //Initializing String Buffer to avoid creating object repeatedly in the loop
            StringBuffer stringBuffer = new StringBuffer(accountnumber.substring(0, 0));
            for (int i = 0; i < maxMaskedPosition; i++) {
                stringBuffer.append(ACCOUNT_MASKING_CHARACTER);
            }
            String firstSection = stringBuffer.toString();

            maskedMidSection = accountnumber.substring(0 + maxMaskedPosition, length);
            String  maskedAccountNumber = firstSection + maskedMidSection;
            System.currentTimeMillis();
            return maskedAccountNumber;
        } catch (Exception e) {
            return "N/A";
        }
    }

}
