/*
 * Runs the payment in a WebView at the URL passed in the intent and reacts to where the page ends
 * up. onCreate loads the page and starts a runnable that inspects the current URL; success or
 * pending reopens MainActivity with tab 3, failure or cancellation just closes this screen, each
 * with a toast.
 */
package com.prinorix.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class BuyProgramUnzer extends AppCompatActivity {

    public String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_buy_program_unzer);

        Bundle extras = getIntent().getExtras();

        url = extras.getString("url");

        final WebView webview = findViewById(R.id.webview);

        // A plain WebViewClient keeps redirects inside this WebView instead of handing them to a
        // browser, which the URL polling below depends on.
        webview.setWebViewClient(new WebViewClient());
        webview.getSettings().setJavaScriptEnabled(true);
        webview.loadUrl(url);

        // Polls the current URL every 500 ms until it contains one of the four result paths or the
        // screen is destroyed. Once one matches, the runnable stops rescheduling itself.
        final Handler handlerPayment = new Handler();
        final Runnable runnablePayment = new Runnable() {
            @Override
            public void run() {
                // The first of these paths found in the URL decides the outcome; for example a URL
                // containing zahlung/erfolgreich is handled here even if a later path also appears
                // in it.
                if (webview.getUrl().contains("zahlung/erfolgreich")) {
                    Toast.makeText(getApplicationContext(), "Der Kauf wurde abgeschlossen. Deine Wäsche ist in Kürze unter Meine Wäschen verfügbar.", Toast.LENGTH_LONG).show();
                    Intent output = new Intent(getApplicationContext(), MainActivity.class);
                    Bundle extras = new Bundle();
                    extras.putInt("select_tab", 3);
                    output.putExtras(extras);
                    // FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing MainActivity
                    // in the task, so the purchase screens leave the back stack, and select_tab 3
                    // is passed along in the extras.
                    output.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(output);
                    finish();
                } else if (webview.getUrl().contains("zahlung/ausstehend")) {
                    Toast.makeText(getApplicationContext(), "Die Zahlung ist ausstehend. Deine Wäsche ist in Meine Wäschen verfügbar, sobald die Zahlung verbucht wurde.", Toast.LENGTH_LONG).show();
                    Intent output = new Intent(getApplicationContext(), MainActivity.class);
                    Bundle extras = new Bundle();
                    extras.putInt("select_tab", 3);
                    output.putExtras(extras);
                    output.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(output);
                    finish();
                } else if (webview.getUrl().contains("zahlung/fehlgeschlagen")) {
                    Toast.makeText(getApplicationContext(), "Die Zahlung ist fehlgeschlagen.", Toast.LENGTH_LONG).show();
                    // Failure and cancellation only finish, returning to whichever screen started
                    // this one.
                    finish();
                } else if (webview.getUrl().contains("zahlung/abgebrochen")) {
                    Toast.makeText(getApplicationContext(), "Der Zahlungsvorgang wurde abgebrochen.", Toast.LENGTH_LONG).show();
                    finish();
                } else if (!isDestroyed()) {
                    handlerPayment.postDelayed(this, 500);
                }
            }
        };
        // The first check runs 500 ms after loading starts; each later one is queued only by the
        // runnable itself.
        handlerPayment.postDelayed(runnablePayment, 500);
    }

    public void close(View view) {
        finish();
    }
}
