package com.quavavia.drukpay.UI.Activities.Home.MiniStatement;

/**
 * One mini statement line. indicator is "D" (debit) or "C" (credit).
 */
public class MiniStmtObject {
    String date, desc, indicator, amount;

    public MiniStmtObject(String date, String desc, String indicator, String amount) {
        this.date = date;
        this.desc = desc;
        this.indicator = indicator;
        this.amount = amount;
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

    public String getAmount() {
        return amount;
    }
}
