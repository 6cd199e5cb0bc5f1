/*
 * Holds one parsed statement transaction as strings: date, description, debit/credit indicator,
 * amount and balance. getAccountList in the download activity creates these from fixed-width
 * records and passes them to the list adapter and the exports, which read them back through the
 * getters.
 */
package com.quavavia.drukpay.UI.Activities.Home.AccountStatement;

public class AccountStmtObject {
    String date, desc, indicator;
    String balance, amount;

    /**
     * Takes amount before balance, the reverse of the field declaration order.
     */
    public AccountStmtObject(String date, String desc, String indicator, String amount, String balance) {
        this.date = date;
        this.desc = desc;
        this.indicator = indicator;
        this.amount = amount;
        this.balance = balance;
    }

    public String getDate() {
        return date;
    }

    public String getDesc() {
        return desc;
    }

    public String getIndicator() {
        return indicator;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
