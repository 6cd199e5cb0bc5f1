package com.quavavia.drukpay.cards;

import com.quavavia.drukpay.Phone;
import com.quavavia.drukpay.Session;
import com.quavavia.drukpay.UI.Activities.DashboardActivity;

/** Pema Choden (200120000201, 17654321), the customer of the cards tests, signed in with Session.signIn. */
final class Pema {

    static final String ACCOUNT = "200120000201";
    static final String MOBILE = "17654321";

    private Pema() {
    }

    static DashboardActivity signIn(Phone phone) {
        return Session.signIn(phone, ACCOUNT, MOBILE, "2468");
    }
}
