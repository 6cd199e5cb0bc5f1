/*
 * Contract for user-id request input: birth date, account number and citizenship card number, with
 * validate returning a result code.
 */
package com.quavavia.drukpay.Architecture.Model;

public interface IRequestForUserId {
    String getDOB();
    String getAccountNo();
    String getCitizenshipCardNo();
    int validate();
}
