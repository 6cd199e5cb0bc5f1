/*
 * Validates a password and token through LoginModel, then either reports the matching error
 * message to the login view or starts the network login. doLogin stores both inputs in fields,
 * builds the model and passes its integer result code to handleLoginResult. On success,
 * handleLoginResult reads those fields back to call APICall.logIn. Error texts come from string
 * resources through Master.fetchString.
 */
package com.quavavia.drukpay.Architecture.Presenter;

import android.app.Activity;

import com.quavavia.drukpay.Architecture.Model.LoginModel;
import com.quavavia.drukpay.Architecture.View.ILoginVIew;
import com.quavavia.drukpay.Network.APICall;
import com.quavavia.drukpay.R;
import com.quavavia.drukpay.UI.Activities.Landing.LoginActivity;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.Constants;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.Master;

public class LoginPresenter implements ILoginPresenter {
    ILoginVIew iLoginVIew;

    /**
     * Kept from the latest doLogin call so that the success branch can hand them to the API.
     */
    String password, tokenID;

    //LoginPresenter constructor
    public LoginPresenter(ILoginVIew iLoginVIew) {
        this.iLoginVIew = iLoginVIew;
    }

    @Override
    public void doLogin(String password, String tokenID, Activity activity) {
        this.password = password;
        this.tokenID = tokenID;
        LoginModel loginModel = new LoginModel(password, tokenID);
        int result = loginModel.validate();
        handleLoginResult(result, activity);
    }

    private void handleLoginResult(int result, Activity activity) {
        if (result == Constants.RESULT_LOGIN_PASSWORD_EMPTY) {
            iLoginVIew.onLoginFailed(Master.fetchString(R.string.msg_password_empty));
        } else if (result == Constants.RESULT_LOGIN_PASSWORD_TOO_SHORT) {
            iLoginVIew.onLoginFailed(Master.fetchString(R.string.msg_password_too_short));
        } else if (result == Constants.RESULT_LOGIN_USER_ID_INVALID) {
            iLoginVIew.onLoginFailed(Master.fetchString(R.string.msg_user_id_invalid));
        } else if (result == Constants.RESULT_LOGIN_MPIN_EMPTY) {
            iLoginVIew.onLoginFailed(Master.fetchString(R.string.msg_mpin_empty));
        } else if (result == Constants.RESULT_LOGIN_MPIN_TOO_SHORT) {
            iLoginVIew.onLoginFailed(Master.fetchString(R.string.msg_mpin_short));
        } else if (result == Constants.RESULT_LOGIN_SUCCESS) {
            // The network login is started before the progress dialog is shown.
            // LoginActivity.showProgressDialog is static, so no activity instance is needed here.
            APICall.logIn(password, tokenID, activity);
            LoginActivity.showProgressDialog();
        } else {
            // Any code LoginModel returns that is not matched above falls back to a generic error
            // toast instead of a view callback.
            Master.toast(Master.fetchString(R.string.msg_error));
        }
    }


}
