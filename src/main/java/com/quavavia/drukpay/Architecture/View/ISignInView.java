/*
 * Callbacks a screen implements to show the outcome message of a sign-in.
 */
package com.quavavia.drukpay.Architecture.View;

public interface ISignInView {
    void onSignInSuccess(String message);
    void onSignInFailed(String message);
}
