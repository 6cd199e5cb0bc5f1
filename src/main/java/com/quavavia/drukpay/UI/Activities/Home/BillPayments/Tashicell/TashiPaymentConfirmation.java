/*
 * Shows the payment confirmation layout: onCreate looks up the outstanding amount, leased line
 * number, source account, custom amount and PIN views, and attaches a click listener to submit.
 */
package com.quavavia.drukpay.UI.Activities.Home.BillPayments.Tashicell;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.chaos.view.PinView;
import com.quavavia.drukpay.R;

public class TashiPaymentConfirmation extends AppCompatActivity {
    TextView txtAmount;
    TextView txtLeasedLineNumber;
    TextView txtFromAccount;
    EditText etAmount;
    /**
     * PIN entry view from the com.chaos PinView library, found by id like the other views.
     */
    PinView mpin;
    Button submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tashi_payment_confirmation);

        // The view with id outstanding_amt_ll is held as txtAmount.
        txtAmount = findViewById(R.id.outstanding_amt_ll);
        txtLeasedLineNumber = findViewById(R.id.leasedline_no);
        etAmount = findViewById(R.id.custom_input);
        txtFromAccount = findViewById(R.id.fromAccountNo);
        submit = findViewById(R.id.submit);
        mpin = findViewById(R.id.mpin);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }
}
