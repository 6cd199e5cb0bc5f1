/*
 * Contract for sign-in input: account and mobile numbers, with validate returning an int result
 * code.
 */
package com.quavavia.drukpay.Architecture.Model;

public interface ISignInModel {
    String getAcNo();
    String getMobileNo();
    int validate();
}
