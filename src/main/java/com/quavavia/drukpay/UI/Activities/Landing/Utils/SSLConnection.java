package com.quavavia.drukpay.UI.Activities.Landing.Utils;

import android.content.Context;

/**
 * Called once from Master.onCreate. Each request's client gets its socket factory, with the
 * platform's certificate checks, from NetworkActual.setSSLFactoryForClient, so nothing has to be
 * set up for the whole process here.
 */
public class SSLConnection {

    public static void init(Context context) {
    }
}
