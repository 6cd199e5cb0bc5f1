/*
 * Wraps one NotificationResponse, given at construction, and returns it through getNotifications.
 */
package com.quavavia.drukpay.UI.Activities.Home.Notification;

public class NotificationModel {
    NotificationResponse notificationData;

    NotificationModel(NotificationResponse notificationData) {
        this.notificationData = notificationData;
    }

    public NotificationResponse getNotifications() {
        return notificationData;
    }
}
