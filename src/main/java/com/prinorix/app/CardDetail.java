/*
 * Shows one card full-screen with its number, balance and any free-wash text, all taken from the
 * intent extras. The number is drawn as a white-on-black QR code, and a short code for manual
 * entry is fetched from the server. That code is shown with a three-minute countdown whose text
 * turns red when it runs out. Three buttons open further card screens and pass the number along,
 * and onDestroy stops the countdown. The session id for the request comes from the private shared
 * preferences, and an empty id is sent when none is stored.
 */
package com.prinorix.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidmads.library.qrgenearator.QRGContents;
import androidmads.library.qrgenearator.QRGEncoder;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.mohamedabulgasem.loadingoverlay.LoadingAnimation;
import com.mohamedabulgasem.loadingoverlay.LoadingOverlay;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class CardDetail extends AppCompatActivity {

    QRGEncoder qrgEncoder;
    Bitmap bitmap;

    TextView number;

    TextView freewashes_label;
    TextView freewashes_content;

    TextView shortcode;
    TextView timer;

    Integer brightness = 0;
    String name;
    String freewashes;

    LoadingOverlay loadingOverlay;

    SharedPreferences sharedPreferences;
    /**
     * Holds the most recently started countdown so onDestroy can cancel it; it stays null until a
     * code response with success true arrives.
     */
    CountDownTimer countDown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Activity in Vollbild
        requestWindowFeature(Window.FEATURE_NO_TITLE); //Remove title bar
        // Together with the title-bar request above, this has to run before setContentView,
        // because requesting a window feature after content is set throws an exception.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //Layout Resource
        setContentView(R.layout.activity_card_detail);

        // The loading animation is sized to a fifth of the screen width, for example 216 px on a
        // display 1080 px wide.
        Display display =getWindowManager().getDefaultDisplay();
        DisplayMetrics size = new DisplayMetrics();
        display.getMetrics(size);

        loadingOverlay = LoadingOverlay.Companion.with(this, new LoadingAnimation(R.raw.loading, size.widthPixels / 5), 0.8f, false, null, null, null);

        sharedPreferences = this.getSharedPreferences(    "PrinoRix", Context.MODE_PRIVATE);

        ImageView qrImage = (ImageView) findViewById(R.id.image);
        number = (TextView) findViewById(R.id.number);
        TextView balance = (TextView) findViewById(R.id.balance);
        shortcode = (TextView) findViewById(R.id.shortcode);
        timer = (TextView) findViewById(R.id.timer);

        // Expects the keys that CardsFragment puts in: number, balance, name and freewashes. A
        // missing balance reads as 0.0.
        Bundle extras = getIntent().getExtras();

        number.setText(extras.getString("number"));
        // Uses the default locale with two decimals, so 12.5 appears as 12.50 € or 12,50 €
        // depending on the device language.
        balance.setText(String.format("%.2f", extras.getDouble("balance")) + " €");
        freewashes = extras.getString("freewashes");
        name = extras.getString("name");

        // The QR code encodes the card number as plain text at a requested size of 375.
        qrgEncoder = new QRGEncoder((String) number.getText(), null, QRGContents.Type.TEXT, 375);

        try {
            // Inverted colours: white code on black background
            qrgEncoder.setColorBlack(Color.WHITE);
            qrgEncoder.setColorWhite(Color.BLACK);
            bitmap = qrgEncoder.getBitmap();
            qrImage.setImageBitmap(bitmap);
        } catch (Exception e) {
            // A failed encoding is only logged. The image view then stays empty and the rest of
            // the screen still loads.
            Log.e("Tag", e.toString());
        }

        freewashes_label = (TextView) findViewById(R.id.freewashes_label);
        freewashes_content = (TextView) findViewById(R.id.freewashes);

        // The label and the text are made visible only when there is free-wash text, and each <br>
        // in it becomes a newline first.
        if (!freewashes.isEmpty()) {
            freewashes = freewashes.replace("<br>", "\n");

            freewashes_content.setText(freewashes);
            freewashes_content.setVisibility(View.VISIBLE);
            freewashes_label.setVisibility(View.VISIBLE);
        }

        final Button lockButton = (Button) findViewById(R.id.lock_button);
        final Button nameButton = (Button) findViewById(R.id.name_button);
        final Button balanceButton = (Button) findViewById(R.id.balance_button);

        // Each button reads the number back from the text view, which holds the value set from the
        // extras.
        lockButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), LockCard.class);

                Bundle extras = new Bundle();
                extras.putString("number", (String) number.getText());
                intent.putExtras(extras);

                startActivity(intent);
            }
        });

        nameButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), NameCard.class);

                Bundle extras = new Bundle();
                extras.putString("number", (String) number.getText());
                // The name screen also receives the card name as it arrived in the extras.
                extras.putString("name", name);
                intent.putExtras(extras);

                startActivity(intent);
            }
        });

        balanceButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), BalanceList.class);

                Bundle extras = new Bundle();
                extras.putString("number", (String) number.getText());
                intent.putExtras(extras);

                startActivity(intent);
            }
        });

        // The code is requested once each time the activity is created.
        loadCode();
    }

    /**
     * Sends a GET with the session id and the card number as query parameters. The loading overlay
     * stays up until the success or the error listener runs.
     */
    public void loadCode() {

        String session_id = sharedPreferences.getString("session_id", "");

        loadingOverlay.show();

        String url = "https://customers.cleanhub.example/api/user/card/code?session_id="+session_id+"&card_id="+number.getText();
        RequestQueue queue = AppRequestQueue.get(this);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    // The overlay is dismissed before any parsing, so a body without the expected
                    // keys still removes it; the JSONException is then only printed.
                    loadingOverlay.dismiss();

                    Boolean success = response.getBoolean("success");

                    if (success) {
                        String code = response.getString("code");
                        shortcode.setText(code);

                        // 180000 ms is 3 minutes, with a tick every 1000 ms. Each call starts its
                        // own timer; the last one is cancelled when the screen is destroyed.
                        countDown = new CountDownTimer(180000, 1000) {

                            public void onTick(long millisUntilFinished) {

                                // Shows minutes and leftover seconds without zero padding. For
                                // example, 125000 ms gives 2 minutes and 125 - 120 = 5 seconds,
                                // shown as 2:5.
                                String mills_str = String.format("%d:%d",
                                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))
                                );

                                timer.setText("Der Code ist noch "+mills_str+" Minuten gültig. Nach Ablauf wird automatisch ein neuer Code gneriert.");
                            }

                            // When the three minutes end, the text says the manual-entry code has
                            // expired and is coloured red.
                            public void onFinish() {
                                timer.setText("Der Code für die Handeingabe ist abgelaufen!");
                                timer.setTextColor(Color.parseColor("#FF0000"));
                            }
                        }.start();

                    } else {
                        // When success is false, the server's msg appears as a toast and no
                        // countdown is started.
                        String msg = response.getString("msg");
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // Runs on network or HTTP failures: it closes the overlay and shows the generic
                // request_failed string.
                loadingOverlay.dismiss();
                Toast.makeText(getApplicationContext(), R.string.request_failed, Toast.LENGTH_LONG).show();
            }
        });

        queue.add(jsonObjectRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops further ticks from writing into the views of a destroyed activity.
        if (countDown != null) {
            countDown.cancel();
        }
    }

    public void close(View v) {
        finish();
    }

}
