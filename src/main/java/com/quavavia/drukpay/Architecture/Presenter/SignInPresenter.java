/*
 * Validates an account number and a mobile number through SignInModel, then reports any failure to
 * the sign-in view or starts APICall.signIn. doSignIn stores both inputs in fields so that
 * handleSignInResult can use them after validation.
 */
package com.quavavia.drukpay.Architecture.Presenter;

import com.quavavia.drukpay.Architecture.Model.SignInModel;
import com.quavavia.drukpay.Architecture.View.ISignInView;
import com.quavavia.drukpay.Network.APICall;
import com.quavavia.drukpay.R;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.Constants;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.Master;

public class SignInPresenter implements ISignInPresenter {
    ISignInView iSignInView;
    String acNo, mobileNo;

    public SignInPresenter(ISignInView iSignInView){
        this.iSignInView=iSignInView;
    }

    @Override
    public void doSignIn(String acNo, String mobileNo) {
        this.acNo=acNo;
        this.mobileNo = mobileNo;
        SignInModel signInModel = new SignInModel(acNo, mobileNo);
        int result = signInModel.validate();
        handleSignInResult(result);
    }

    private void handleSignInResult(int result) {
        if (result==Constants.RESULT_SIGN_IN_AC_NO_EMPTY){
            iSignInView.onSignInFailed(Master.fetchString(R.string.msg_ac_no_empty));
        }
        else if (result==Constants.RESULT_SIGN_IN_AC_NO_INVALID){
            iSignInView.onSignInFailed(Master.fetchString(R.string.msg_ac_no_invalid));
        }
        else if (result==Constants.RESULT_SIGN_IN_MOBILE_NO_EMPTY){
            // The two mobile number messages are literal strings, while the account number
            // messages come from resources.
            iSignInView.onSignInFailed("Mobile number cannot be empty");
        }
        else if (result==Constants.RESULT_SIGN_IN_MOBILE_NO_TOO_SHORT){
            iSignInView.onSignInFailed("Mobile number must be 8 digits in length");
        }
        else if (result==Constants.RESULT_SIGN_IN_SUCCESS){
            // On model success, the number is checked once more with Master.validateMobileNumber.
            // If that check rejects it, no API call is made and the view is not notified.
            if (Master.validateMobileNumber(mobileNo)) {
                APICall.signIn(acNo, mobileNo);
            }
        }
        else {
            // Any other result code shows a generic toast instead of calling the view.
            Master.toast(Master.fetchString(R.string.msg_error));
        }
    }
}
