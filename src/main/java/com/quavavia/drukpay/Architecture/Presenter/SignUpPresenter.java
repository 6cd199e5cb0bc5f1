/*
 * Validates sign-up details through SignUpModel and either reports failure to the sign-up view or
 * sends the details to APICall.signUp. doSignUp stores the account number, document number, birth
 * date and selectedPos in fields. handleSignUpResult then picks a document label from selectedPos
 * for its messages and forwards the stored values on success. The Log.e calls mark progress
 * through the flow under the tag SignUpHit.
 */
package com.quavavia.drukpay.Architecture.Presenter;

import android.util.Log;

import com.quavavia.drukpay.Architecture.Model.SignUpModel;
import com.quavavia.drukpay.Architecture.View.ISignUpView;
import com.quavavia.drukpay.Network.APICall;
import com.quavavia.drukpay.R;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.Constants;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.Master;

public class SignUpPresenter implements ISignUpPresenter {
    ISignUpView signUpView;
    String ac_no, citizen_card_no, dob;
    int selectedPos;
    /**
     * Label for the chosen document type, used to prefix the document number error messages.
     */
    String errorText;

    public SignUpPresenter( ISignUpView signUpView) {

        this.signUpView = signUpView;
    }

    @Override
    public void doSignUp(String ac_no, String d_citizen_card_no, String dob, int selectedPos) {

        this.selectedPos = selectedPos;
        this.ac_no = ac_no;
        // The parameter d_citizen_card_no is stored as citizen_card_no and holds the number of
        // whichever document selectedPos names.
        this.citizen_card_no = d_citizen_card_no;
        this.dob = dob;
        SignUpModel signUpModel = new SignUpModel(ac_no, d_citizen_card_no, dob);
        Log.e("SignUpHit","2");
        int result = signUpModel.validate();

        handleSignUpResult(result);
    }

    private void handleSignUpResult(int result) {
        // Positions 1 to 4 map to Citizenship ID, Passport Number, Work Permit Number and Licence
        // Number. For example, selectedPos 2 with an empty number gives "Passport Number Cannot be
        // empty".
        if(selectedPos == 1){
            errorText = "Citizenship ID";
        }
        else if(selectedPos == 2){
            errorText = "Passport Number";
        }
        else if(selectedPos == 3){
            errorText = "Work Permit Number";
        }
        else if(selectedPos == 4){
            errorText = "Licence Number";
        }
        if (result == Constants.RESULT_SIGN_UP_AC_NO_EMPTY) {
            signUpView.onSignUpFailed(Master.fetchString(R.string.msg_ac_no_empty));
        } else if (result == Constants.RESULT_SIGN_UP_AC_NO_INVALID) {
            signUpView.onSignUpFailed(Master.fetchString(R.string.msg_ac_no_invalid));
        } else if (result == Constants.RESULT_SIGN_UP_CITIZEN_CARD_NO_EMPTY) {
            signUpView.onSignUpFailed( errorText + " Cannot be empty");
        } else if (result == Constants.RESULT_SIGN_UP_CITIZEN_CARD_NO_TOO_SHORT) {
            signUpView.onSignUpFailed(errorText + " Must be At least 4 digits in length");
        } else if (result == Constants.RESULT_SIGN_UP_SUCCESS) {
            Log.e("SignUpHit","3");

            // selectedPos is passed along with the three stored values.
            APICall.signUp(ac_no,citizen_card_no,dob,selectedPos);

        } else {
            Master.toast(Master.fetchString(R.string.msg_error));
        }
    }

}
