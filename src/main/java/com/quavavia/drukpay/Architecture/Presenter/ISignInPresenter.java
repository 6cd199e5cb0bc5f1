/*
 * Declares the sign-in action, which takes an account number and a mobile number.
 */
package com.quavavia.drukpay.Architecture.Presenter;

public interface ISignInPresenter {
    void doSignIn(String acNo, String mobileNo);
}
