/*
 * Declares the login action a presenter carries out for the view.
 */
package com.quavavia.drukpay.Architecture.Presenter;

import android.app.Activity;

public interface ILoginPresenter {
    void doLogin(String password, String tokenID, Activity activity);
}
