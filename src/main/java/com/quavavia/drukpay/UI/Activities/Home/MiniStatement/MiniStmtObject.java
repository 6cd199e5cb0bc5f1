package com.quavavia.drukpay.UI.Activities.Home.MiniStatement;

import com.quavavia.drukpay.UI.Activities.Home.AccountStatement.AccountStmtObject;

/**
 * One mini statement line: a statement line without a balance. indicator is "D" (debit) or "C"
 * (credit).
 */
public class MiniStmtObject extends AccountStmtObject {

    public MiniStmtObject(String date, String desc, String indicator, String amount) {
        super(date, desc, indicator, amount, "");
    }
}
