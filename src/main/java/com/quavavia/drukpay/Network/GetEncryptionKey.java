/*
 * Background task typed on String inputs, progress and result, holding the activity passed at
 * construction and a data field.
 */
package com.quavavia.drukpay.Network;

import android.os.AsyncTask;

import androidx.appcompat.app.AppCompatActivity;

public class GetEncryptionKey extends AsyncTask<String, String, String> {

    AppCompatActivity activity;
    String data;

    public GetEncryptionKey(AppCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(String... strings) {
        return null;
    }
}
