/*
 * Holds account and mobile numbers for sign-in and maps them to a Constants result code. Setters
 * let a caller change either value before validate runs.
 */
package com.quavavia.drukpay.Architecture.Model;

import android.text.TextUtils;

import com.quavavia.drukpay.UI.Activities.Landing.Utils.Constants;

public class SignInModel implements ISignInModel {
    String acNo, mobileNo;

    public SignInModel(String ac, String mob) {
        this.acNo = ac;
        this.mobileNo = mob;
    }

    @Override
    public String getAcNo() {
        return acNo;
    }

    public void setAcNo(String acNo) {
        this.acNo = acNo;
    }

    @Override
    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    @Override
    public int validate() {

        int resultCode;

        // The first failing check decides the result, and null or "" counts as empty. A mobile
        // number needs at least eight characters, so "1234567" gives MOBILE_NO_TOO_SHORT and
        // "12345678" gives SIGN_IN_SUCCESS. The characters themselves are not checked.
        if (TextUtils.isEmpty(acNo))
            resultCode = Constants.RESULT_SIGN_IN_AC_NO_EMPTY;
        else if (TextUtils.isEmpty(mobileNo))
            resultCode = Constants.RESULT_SIGN_IN_MOBILE_NO_EMPTY;
        else if (mobileNo.length() < 8)
            resultCode = Constants.RESULT_SIGN_IN_MOBILE_NO_TOO_SHORT;
        else
            resultCode = Constants.RESULT_SIGN_IN_SUCCESS;

        return resultCode;
    }
}
