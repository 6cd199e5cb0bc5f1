/*
 * Callbacks a login screen implements to show the outcome message of a login.
 */
package com.quavavia.drukpay.Architecture.View;

public interface ILoginVIew {
    void onLoginSuccess(String message);


    void onLoginFailed(String message);
}
