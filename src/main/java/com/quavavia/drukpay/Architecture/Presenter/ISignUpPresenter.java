/*
 * Declares the sign-up action, where selectedPos picks the identity document type.
 */
package com.quavavia.drukpay.Architecture.Presenter;

public interface ISignUpPresenter {
    void doSignUp(String ac_no, String citizen_card_no, String dob, int selectedPos);
}
