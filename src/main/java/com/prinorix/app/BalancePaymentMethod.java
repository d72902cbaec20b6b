/*
 * Offers four payment options for a balance top-up and forwards the choice, together with the
 * number and amount from the launching intent, to BalanceAddress. Each option image's click
 * listener calls setSelectedPayment, which highlights that image and stores its key in
 * selected_payment. At the end of onCreate the customer record is fetched over Volley with the
 * stored session id, and its type decides whether the klarna image stays visible. next() refuses
 * to continue while no key is stored.
 */
package com.prinorix.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.makeramen.roundedimageview.RoundedImageView;
import com.mohamedabulgasem.loadingoverlay.LoadingAnimation;
import com.mohamedabulgasem.loadingoverlay.LoadingOverlay;

import org.json.JSONException;
import org.json.JSONObject;

public class BalancePaymentMethod extends AppCompatActivity {
    RoundedImageView paypal;
    RoundedImageView google;
    RoundedImageView creditCard;
    RoundedImageView klarna;

    String number;
    Double amount;

    ConstraintLayout loadingView;
    LoadingOverlay loadingOverlay;

    SharedPreferences sharedPreferences;

    /**
     * Refers to this activity; the queue lookup in loadCustomerData goes through it.
     */
    BalancePaymentMethod self;

    /**
     * Empty until an option is clicked; next() uses emptiness to block moving on.
     */
    String selected_payment = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_balance_paymentmethod);

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        // The animation is sized to a fifth of the screen width, e.g. 216 px on a display 1080 px
        // wide.
        loadingOverlay = LoadingOverlay.Companion.with(this,
                new LoadingAnimation(R.raw.loading,(outMetrics.widthPixels / 5)),
                0.8F,
                false,
                null,
                null,
                null
        );

        self = this;

        // Private preferences file holding the session id that loadCustomerData reads.
        sharedPreferences = getSharedPreferences("PrinoRix", Context.MODE_PRIVATE);

        Bundle extras = getIntent().getExtras();
        number = extras.getString("number");
        amount = extras.getDouble("amount");

        loadingView = findViewById(R.id.loadingView);

        creditCard = findViewById(R.id.paymentCreditCard);
        paypal = findViewById(R.id.paymentPayPal);
        google = findViewById(R.id.paymentGoogle);
        klarna = findViewById(R.id.paymentKlarna);

        paypal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 setSelectedPayment("paypal");
            }
        });

        // The credit card image maps to the key "visa", and that key is what next() forwards.
        creditCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedPayment("visa");
            }
        });

        klarna.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedPayment("klarna");
            }
        });

        google.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedPayment("google");
            }
        });

        // Called last because its response listener changes the klarna view, which must already be
        // bound by findViewById above.
        loadCustomerData();
    }

    public void setSelectedPayment(String paymentMethod) {
        // All four borders are reset before one is highlighted, so only the latest choice shows;
        // an unrecognized key leaves every border neutral and selected_payment unchanged.
        google.setBorderColor(Color.parseColor("#e9edf5"));
        paypal.setBorderColor(Color.parseColor("#e9edf5"));
        creditCard.setBorderColor(Color.parseColor("#e9edf5"));
        klarna.setBorderColor(Color.parseColor("#e9edf5"));

        if(paymentMethod == "google") {
            google.setBorderColor(Color.parseColor("#52b541"));
            selected_payment = "google";
        }else if(paymentMethod == "paypal") {
            paypal.setBorderColor(Color.parseColor("#52b541"));
            selected_payment = "paypal";
        }else if(paymentMethod == "visa") {
            creditCard.setBorderColor(Color.parseColor("#52b541"));
            selected_payment = "visa";
        }else if(paymentMethod == "klarna") {
            klarna.setBorderColor(Color.parseColor("#52b541"));
            selected_payment = "klarna";
        }
    }

    public void loadCustomerData() {
        String sessionId = sharedPreferences.getString("session_id", "");

        // Without a stored session there is no request and no overlay, and the klarna image keeps
        // the visibility the layout gives it.
        if(sessionId.isEmpty()) {
            return;
        }

        // Shown only once a request actually goes out; either listener dismisses it.
        loadingOverlay.show();

        String url = "https://portal.carwash.example/api/user?session_id=" + sessionId;

        RequestQueue queue = AppRequestQueue.get(self.getApplicationContext());
        Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Dismissing first, before any parsing, keeps a malformed reply that throws
                    // JSONException from leaving the overlay on screen.
                    loadingOverlay.dismiss();

                    Boolean success = response.getBoolean("success");

                    if (success) {
                        JSONObject customer = response.getJSONObject("user").getJSONObject("customer");
                        // getJSONObject and getString throw if user, customer or type is absent,
                        // so such a reply ends in the catch below with the visibility untouched.
                        String type = customer.getString("type");

                        // Klarna is only offered to company customers
                        if(type.equalsIgnoreCase("company")) {
                            klarna.setVisibility(View.VISIBLE);
                        }else{
                            // GONE rather than INVISIBLE also frees the space the image took in
                            // the layout.
                            klarna.setVisibility(View.GONE);
                        }
                    }else{
                        // When success is false, the server's msg text is shown as it is.
                        String msg = response.getString("msg");
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                loadingOverlay.dismiss();
                // Network and HTTP failures show the generic request_failed string instead of a
                // server message.
                Toast.makeText(getApplicationContext(), R.string.request_failed, Toast.LENGTH_LONG).show();
            }
        };
        JsonObjectRequest jobRequest = new JsonObjectRequest(Request.Method.GET, url, null, responseListener, errorListener);
        queue.add(jobRequest);
    }

    public void next(View v) {
        // Example: pressing next with no option clicked shows a prompt and starts nothing; after
        // the credit card image was clicked it sends selected_payment "visa" along with number and
        // amount.
        if(selected_payment.isEmpty()) {
            Toast.makeText(this, "Bitte wählen Sie eine Zahlart aus.", Toast.LENGTH_LONG).show();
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

    public void close(View v) {
        finish();
    }
}
