/*
 * Carries the text of one notification message in a public field, with a getter and setter.
 */
package com.quavavia.drukpay.UI.Activities.Home.Notification;

public class OtherHistory {
    public String getNotificationMsg() {
        return notificationMsg;
    }

    public void setNotificationMsg(String notificationMsg) {
        this.notificationMsg = notificationMsg;
    }

    public String notificationMsg;
}
