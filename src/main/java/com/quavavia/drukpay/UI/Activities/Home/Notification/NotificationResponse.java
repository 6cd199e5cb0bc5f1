/*
 * Holds two lists from a notification reply, transaction history and other history, as public
 * fields with matching getters and setters; both are null until set.
 */
package com.quavavia.drukpay.UI.Activities.Home.Notification;

import java.util.ArrayList;

public class NotificationResponse {

    public ArrayList<TransactionHistory> getTransactionHistory() {
        return transactionHistory;
    }

    public void setTransactionHistory(ArrayList<TransactionHistory> transactionHistory) {
        this.transactionHistory = transactionHistory;
    }

    public ArrayList<OtherHistory> getOtherHistory() {
        return otherHistory;
    }

    public void setOtherHistory(ArrayList<OtherHistory> otherHistory) {
        this.otherHistory = otherHistory;
    }

    public ArrayList<TransactionHistory> transactionHistory;
    public ArrayList<OtherHistory> otherHistory;

}
