/*
 * Checks a user ID request through RequestUserIdModel and turns its result code into either a
 * failure message on the view or a call to APICall.testRequestUserId. requestUserId saves the
 * account number, birth date and card number in fields before validating, because the success
 * branch reads them from there. This presenter never calls onRequestSuccess itself.
 */
package com.quavavia.drukpay.Architecture.Presenter;

import com.quavavia.drukpay.Architecture.Model.RequestUserIdModel;
import com.quavavia.drukpay.Architecture.View.IRequestUserIdView;
import com.quavavia.drukpay.Network.APICall;
import com.quavavia.drukpay.R;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.Constants;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.Master;

public class RequestUserIdPresenter implements IRequestUserIdPresenter {

    IRequestUserIdView iRequestView;
    String accountNo, dob, citizen_card_no;

    public RequestUserIdPresenter(IRequestUserIdView iSignUpOtpView) {
        this.iRequestView = iSignUpOtpView;
    }


    @Override
    public void requestUserId(String accountNo, String dob, String citizen_card_no) {
        this.accountNo = accountNo;
        this.dob = dob;
        this.citizen_card_no = citizen_card_no;

        RequestUserIdModel requestUserIdModel = new RequestUserIdModel(accountNo, dob, citizen_card_no);
        int result = requestUserIdModel.validate();
        handleRequestResult(result);
    }

    private void handleRequestResult(int result) {
        if (result == Constants.RESULT_DOB_MOBILE_NO_EMPTY) {
            iRequestView.onRequestFailed(Master.fetchString(R.string.msg_mobile_no_empty));
        } else if (result == Constants.RESULT_DOB_MOBILE_NO_TOO_SHORT) {
            iRequestView.onRequestFailed(Master.fetchString(R.string.msg_mobile_too_short));
        } else if (result == Constants.RESULT_DOB_EMPTY) {
            iRequestView.onRequestFailed(Master.fetchString(R.string.msg_dob_empty));
        } else if (result == Constants.RESULT_DOB_INVALID) {
            iRequestView.onRequestFailed(Master.fetchString(R.string.msg_dob_invalid));
        } else if (result == Constants.RESULT_SIGN_UP_DATE_SAME_AS_TODAY) {
            // Unlike the other branches, this message is a literal string rather than a string
            // resource.
            iRequestView.onRequestFailed("Date of birth cannot be same as Today");
        } else if (result == Constants.RESULT_DOB_SUCCESS) {
            // Only reached for RESULT_DOB_SUCCESS. The three saved fields go to the API in the
            // same order they were received.
            APICall.testRequestUserId(accountNo,dob,citizen_card_no);

        } else {
            // Unrecognised result codes show a generic toast and leave the view untouched.
            Master.toast(Master.fetchString(R.string.msg_error));
        }
    }
}
