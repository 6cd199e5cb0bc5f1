/*
 * Callbacks a screen implements to show the outcome of a user ID request.
 */
package com.quavavia.drukpay.Architecture.View;

public interface IRequestUserIdView {
    void onRequestSuccess(String message);
    void onRequestFailed(String message);
}
