/*
 * Holds one account's details as plain strings, filled through its setters after construction
 * without arguments. No value is checked, so every field but currentBalance stays null until its
 * setter runs.
 */
package com.quavavia.drukpay.UI.Activities.Home.Accounts;

/**
 * One account of the customer, filled from a CustomerDetails entry of the accounts list.
 * currentBalance starts as "", which SelectAccountAdapter reads as "not fetched yet".
 */
public class AccountObject {
    private String accountNo;
    private String mobileNumber;
    private String accountType;
    private String currencyCode;
    private String accountStatus;
    private String customerId;
    /**
     * Only this field has a starting value, so a new object reads as "no balance yet" rather than
     * null.
     */
    private String currentBalance = "";

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getAccountStatus() {
        return accountStatus;
    }

    public void setAccountStatus(String accountStatus) {
        this.accountStatus = accountStatus;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCurrentBalance() {
        return currentBalance;
    }

    /**
     * Replaces the empty starting value. Setting "" again puts the account back in the "not
     * fetched yet" state.
     */
    public void setCurrentBalance(String currentBalance) {
        this.currentBalance = currentBalance;
    }
}
