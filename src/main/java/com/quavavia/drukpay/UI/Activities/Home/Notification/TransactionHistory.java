package com.quavavia.drukpay.UI.Activities.Home.Notification;

/**
 * An entry of NotificationResponse's transaction history list. Nothing reads its content.
 */
public class TransactionHistory {
}
