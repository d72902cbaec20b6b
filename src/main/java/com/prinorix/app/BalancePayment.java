/*
 * Lets the user pick one of two payment options and pay a balance top-up. The number and amount
 * from the launching intent's extras are held in fields. Clicking an option image highlights it
 * and records its key in selected_payment, and the pay button forwards all three values to
 * BalanceAddress. Paying before any option is chosen only shows a prompt.
 */
package com.prinorix.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.makeramen.roundedimageview.RoundedImageView;

public class BalancePayment extends AppCompatActivity {
    RoundedImageView paypalImageView;
    RoundedImageView creditCardImageView;
    Button pay_button;

    String number;
    Double amount;

    Context thisContext;

    /**
     * Empty means no option has been chosen yet; pay() checks exactly this, and setSelectedPayment
     * replaces it with "paypal" or "creditcard".
     */
    String selected_payment = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window changes must come before setContentView, since Android rejects
        // requestWindowFeature once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_balance_payment);

        Bundle extras = getIntent().getExtras();
        number = extras.getString("number");
        amount = extras.getDouble("amount");

        paypalImageView = findViewById(R.id.paymentPayPal);
        creditCardImageView = findViewById(R.id.paymentCreditCard);

        pay_button = findViewById(R.id.pay_button);
        pay_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }

        });

        paypalImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 setSelectedPayment("paypal");
            }
        });

        creditCardImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedPayment("creditcard");
            }
        });

        thisContext = getApplicationContext();
    }

    public void pay() {
        // Example: pressing pay straight after opening the screen finds "" here, shows a prompt to
        // choose a payment method and starts nothing.
        if(selected_payment.isEmpty()) {
            Toast.makeText(getApplicationContext(), "Bitte wähle eine Zahlart aus.", Toast.LENGTH_LONG).show();
            return;
        }

        Intent myIntent = new Intent(getApplicationContext(), BalanceAddress.class);
        Bundle bundle = new Bundle();

        bundle.putString("number", number);
        bundle.putDouble("amount", amount);
        bundle.putString("selected_payment", selected_payment);


        myIntent.putExtras(bundle);
        startActivity(myIntent);
    }

    public void setSelectedPayment(String paymentMethod) {
        // Both borders go back to the neutral color first, so at most one option is highlighted; a
        // key other than the two handled ones leaves both neutral and keeps the previous
        // selected_payment.
        paypalImageView.setBorderColor(Color.parseColor("#e9edf5"));
        creditCardImageView.setBorderColor(Color.parseColor("#e9edf5"));

        if(paymentMethod == "paypal") {
            paypalImageView.setBorderColor(Color.parseColor("#52b541"));
            selected_payment = "paypal";
        }else if(paymentMethod == "creditcard") {
            creditCardImageView.setBorderColor(Color.parseColor("#52b541"));
            selected_payment = "creditcard";
        }
    }

    public void close(View v) {
        finish();
    }
}
