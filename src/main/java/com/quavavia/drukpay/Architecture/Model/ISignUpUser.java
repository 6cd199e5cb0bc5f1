/*
 * Contract for sign-up input: account number, citizenship card number and birth date, with
 * validate returning a result code.
 */
package com.quavavia.drukpay.Architecture.Model;

public interface ISignUpUser {
    String getAcNo();
    String getCitizenCardNo();
    String getDOB();
    int validate();
}
