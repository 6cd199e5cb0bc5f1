/*
 * Holds one scheduled payment as four strings, fixed at construction. There are getters but no
 * setters, so a row changes only by building a new object.
 */
package com.quavavia.drukpay.UI.Activities.Home.FundTransfer.ScheduledPayments;

/**
 * One scheduled payment row: date, reference number, type and status ("Successful" or
 * "Pending").
 */
public class ObjectScheduledPayment {
    private String date;
    private String number;
    private String type;
    private String status;

    /**
     * The arguments go in date, number, type, status order. Swapping any two still compiles, since
     * all four are strings.
     */
    public ObjectScheduledPayment(String date, String number, String type, String status) {
        this.date = date;
        this.number = number;
        this.type = type;
        this.status = status;
    }

    public String getDate() {
        return date;
    }

    public String getNumber() {
        return number;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }
}
