/*
 * Declares a user ID request built from an account, birth date and card number.
 */
package com.quavavia.drukpay.Architecture.Presenter;

public interface IRequestUserIdPresenter {
    void requestUserId(String accountNo, String dob, String citizen_card_no);
}
