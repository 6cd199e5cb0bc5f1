/*
 * Contract for login input: a password and a token, with validate returning an int result code.
 */
package com.quavavia.drukpay.Architecture.Model;

public interface ILoginUser {
    String getPassword();
    String getToken();
    int validate();
}
