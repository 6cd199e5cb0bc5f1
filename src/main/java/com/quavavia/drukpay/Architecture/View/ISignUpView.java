/*
 * Callbacks a screen implements to show the outcome message of a sign-up.
 */
package com.quavavia.drukpay.Architecture.View;

public interface ISignUpView {
    void onSignUpSuccess(String message);
    void onSignUpFailed(String message);
}
