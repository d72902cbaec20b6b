/*
 * Takes the card number from the intent and lets the user check one amount in a radio group. next
 * passes the number and the chosen amount on to BalancePaymentMethod.
 */
package com.prinorix.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Lets the user pick one top-up amount for the card passed as "number". Each amount button carries
 * its euro value as its tag.
 */
public class BalanceList extends AppCompatActivity {

    String number;
    RadioGroup amounts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_balance_list);

        number = getIntent().getExtras().getString("number");
        amounts = findViewById(R.id.amounts);
    }

    public void next(View view) {
        // NO_ID means no button is checked; the user then gets a toast and stays on this screen.
        int checked = amounts.getCheckedRadioButtonId();
        if (checked == View.NO_ID) {
            Toast.makeText(this, "Bitte wähle einen Betrag aus.", Toast.LENGTH_LONG).show();
            return;
        }
        RadioButton amount = findViewById(checked);

        Intent intent = new Intent(this, BalancePaymentMethod.class);
        Bundle extras = new Bundle();
        extras.putString("number", number);
        // Every amount button needs a String tag holding a decimal number, e.g. "25" becomes 25.0.
        // A missing or non-numeric tag throws here.
        extras.putDouble("amount", Double.parseDouble((String) amount.getTag()));
        intent.putExtras(extras);
        startActivity(intent);
    }

    public void close(View view) {
        finish();
    }
}
