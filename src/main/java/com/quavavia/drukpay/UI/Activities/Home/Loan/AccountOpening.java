/*
 * Shows the account-opening layout and adds no behaviour beyond what AppCompatActivity provides.
 */
package com.quavavia.drukpay.UI.Activities.Home.Loan;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.quavavia.drukpay.R;

public class AccountOpening extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_opening);
    }
}
