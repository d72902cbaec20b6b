/*
 * Shows a payment page in a WebView and watches where it navigates to learn the outcome. The page
 * address comes from the url extra, and a Handler on the main thread checks the WebView's current
 * address every 500 ms for one of four result paths. A successful or pending payment shows a
 * notice and returns to MainActivity with select_tab 2. A failed or cancelled one shows a notice
 * and just closes this screen.
 */
package com.prinorix.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class BalanceUnzer extends AppCompatActivity {
    public String url;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_unzer);

        Bundle extras = getIntent().getExtras();
        url = extras.getString("url");

        WebView myWebView = findViewById(R.id.webview);
        // A WebViewClient keeps link navigation inside this WebView instead of handing it to a
        // browser app, which is what lets the polling below see the result page.
        myWebView.setWebViewClient(new WebViewClient());
        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.loadUrl(url);

        // Poll the current page URL until the payment flow lands on a result page
        final Handler handler = new Handler();
        // Checked every 500 ms. The first result path found in the URL ends polling; otherwise the
        // task reposts itself until the screen is destroyed.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The branches are tested in the order success, pending, failed, cancelled; e.g.
                // an address containing zahlung/ausstehend passes the first test and takes the
                // pending branch.
                if(myWebView.getUrl().contains(("zahlung/erfolgreich"))){
                    Toast.makeText(getApplicationContext(), "Die Aufladung wurde abgeschlossen. Das Guthaben ist in Kürze verfügbar. Die Rechnung wird dir per E-Mail zugesendet.", Toast.LENGTH_LONG).show();

                    Intent myIntent = new Intent(getApplicationContext(), MainActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("select_tab", 2);
                    myIntent.putExtras(bundle);
                    // CLEAR_TOP removes any screens stacked above an existing MainActivity, so the
                    // payment screens are not left above it.
                    myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    startActivity(myIntent);
                    finish();
                }else if(myWebView.getUrl().contains(("zahlung/ausstehend"))){
                    Toast.makeText(getApplicationContext(), "Die Zahlung ist ausstehend. Das Guthaben ist verfügbar, sobald die Zahlung verbucht wurde. Die Rechnung wird dir per E-Mail zugesendet.", Toast.LENGTH_LONG).show();

                    Intent myIntent = new Intent(getApplicationContext(), MainActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("select_tab", 2);
                    myIntent.putExtras(bundle);
                    myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    startActivity(myIntent);
                    finish();
                }else if(myWebView.getUrl().contains(("zahlung/fehlgeschlagen"))){
                    Toast.makeText(getApplicationContext(), "Die Zahlung ist fehlgeschlagen.", Toast.LENGTH_LONG).show();

                    // Failure and cancel build no MainActivity intent; finishing returns to
                    // whichever screen started this one.
                    finish();
                }else if(myWebView.getUrl().contains(("zahlung/abgebrochen"))){
                    Toast.makeText(getApplicationContext(), "Der Zahlungsvorgang wurde abgebrochen.", Toast.LENGTH_LONG).show();

                    finish();
                }else if(!isDestroyed()){
                    handler.postDelayed(this, 500);
                }
            }
        }, 500);
    }

    public void close(View v) {
        finish();
    }
}
