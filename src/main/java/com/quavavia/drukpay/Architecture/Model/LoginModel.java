/*
 * Holds a password and a token and turns the password into a Constants result code. The token is
 * stored and returned but is not checked by validate.
 */
package com.quavavia.drukpay.Architecture.Model;

import android.text.TextUtils;

import com.quavavia.drukpay.UI.Activities.Landing.Utils.Constants;

public class LoginModel implements ILoginUser {
    String TokenID;
    String password;

    public LoginModel(String password, String token) {
        this.password = password;
        this.TokenID = token;
    }

    @Override
    public String getPassword() {
        return password;
    }

    @Override
    public String getToken() {
        return TokenID;
    }

    @Override
    public int validate() {

        int resultCode;

        // TextUtils.isEmpty is true for both null and "", so the length test below never sees
        // null; "abc" gives PASSWORD_TOO_SHORT and "abcd" gives LOGIN_SUCCESS.
        if (TextUtils.isEmpty(password))
            resultCode = Constants.RESULT_LOGIN_PASSWORD_EMPTY;
        else if (password.length() < 4)
            resultCode = Constants.RESULT_LOGIN_PASSWORD_TOO_SHORT;
        else
            resultCode = Constants.RESULT_LOGIN_SUCCESS;

        return resultCode;
    }
}
