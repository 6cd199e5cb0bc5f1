/*
 * Holds an account number, citizenship card number and birth date for sign-up and maps them to a
 * Constants result code through validate. Setters may replace any field before validation.
 * validate checks only the account and card numbers.
 */
package com.quavavia.drukpay.Architecture.Model;

import android.text.TextUtils;

import com.quavavia.drukpay.UI.Activities.Landing.Utils.Constants;

public class SignUpModel implements ISignUpUser {
    String  acNo, citizenCardNo, dob;

    /**
     * Argument order is account, card number, birth date.
     */
    public SignUpModel(String accno, String citizenCardNo, String dob) {
        this.acNo = accno;
        this.citizenCardNo = citizenCardNo;
        this.dob = dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    @Override
    public String getAcNo() {
        return acNo;
    }

    public void setAcNo(String acNo) {
        this.acNo = acNo;
    }

    @Override
    public String getCitizenCardNo() {
        return citizenCardNo;
    }

    public void setCitizenCardNo(String citizenCardNo) {
        this.citizenCardNo = citizenCardNo;
    }

    @Override
    public String getDOB() {

        return dob;
    }


    @Override
    public int validate() {

        int resultCode;

        // Null or "" counts as empty, and the length test runs only after the empty test, so it
        // never sees null. A card number of "123" gives CITIZEN_CARD_NO_TOO_SHORT and "1234" gives
        // SIGN_UP_SUCCESS.
        if (TextUtils.isEmpty(acNo))
            resultCode = Constants.RESULT_SIGN_UP_AC_NO_EMPTY;
        else if (TextUtils.isEmpty(citizenCardNo))
            resultCode = Constants.RESULT_SIGN_UP_CITIZEN_CARD_NO_EMPTY;
        else if (citizenCardNo.length() < 4)
            resultCode = Constants.RESULT_SIGN_UP_CITIZEN_CARD_NO_TOO_SHORT;

        else
            resultCode = Constants.RESULT_SIGN_UP_SUCCESS;

        return resultCode;
    }
}
