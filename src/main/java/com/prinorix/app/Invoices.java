/*
 * Shows the user's invoices fetched from the portal API and opens one when it is tapped. onCreate
 * prepares the loading overlay, binds an empty list to InvoiceAdapter, then calls loadInvoices.
 * That method sends a GET request carrying the stored session_id. On success it refills the shared
 * arrayList from the "invoices" array and has the adapter redraw; otherwise it shows the server's
 * "msg". The overlay is shown before the request and dismissed in both the success and the error
 * callback.
 */
package com.prinorix.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.mohamedabulgasem.loadingoverlay.LoadingAnimation;
import com.mohamedabulgasem.loadingoverlay.LoadingOverlay;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Invoices extends AppCompatActivity {

    /**
     * The adapter holds this list object, so later reloads clear and refill it in place instead of
     * assigning a new list.
     */
    ArrayList<Invoice> arrayList = new ArrayList<>();
    ListView invoiceListView;
    LoadingOverlay loadingOverlay;
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_invoices);

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // The animation is one fifth of the screen width, for example 216 px on a 1080 px wide
        // display.
        loadingOverlay = LoadingOverlay.Companion.with(this, new LoadingAnimation(R.raw.loading, outMetrics.widthPixels/5), 0.8f, false, null, null, null) ;

        sharedPreferences = getSharedPreferences("PrinoRix", Context.MODE_PRIVATE);

        invoiceListView = findViewById(R.id.invoiceListView);

        arrayList = new ArrayList<>();

        InvoiceAdapter invoiceAdapter = new InvoiceAdapter(getApplicationContext(), R.layout.invoice_row, arrayList);
        invoiceListView.setAdapter(invoiceAdapter);
        invoiceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Invoice invoice = (Invoice) parent.getItemAtPosition(position);

                // The url string comes straight from the server JSON, and ACTION_VIEW leaves the
                // choice of handling app to the system.
                Uri uriUrl = Uri.parse(invoice.getUrl());
                Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                startActivity(launchBrowser);
            }
        });

        loadInvoices();
    }

    public void loadInvoices() {
        // Without a stored session the id is an empty string, and the request is still sent.
        String session_id = sharedPreferences.getString("session_id", "");

        loadingOverlay.show();

        // The session id travels as a query parameter, so it is part of the URL itself.
        String url = "https://portal.example/api/user/invoices?session_id=" + session_id;


        RequestQueue requestQueue = AppRequestQueue.get(getApplicationContext());

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {


                    // Because the overlay is dismissed before parsing, it also disappears when a
                    // JSONException is thrown below.
                    loadingOverlay.dismiss();
                    Boolean success = response.getBoolean("success");
                    if (success) {
                        // Clearing before the loop makes each reload replace the list instead of
                        // appending to it.
                        arrayList.clear();

                        JSONArray invoices_json = response.getJSONArray("invoices");

                        // Every entry needs number, date, url and price keys. A missing key throws
                        // JSONException, which ends the loop with only the earlier invoices added
                        // and the adapter not notified.
                        for (int i = 0; i < invoices_json.length(); i++) {
                            JSONObject invoice_json = invoices_json.getJSONObject(i);

                            String number = invoice_json.getString("number");
                            String date = invoice_json.getString("date");
                            String url = invoice_json.getString("url");
                            String price = invoice_json.getString("price");
                            if(price == ".00" ) price = "0" +price;

                            // The price arrives as a string and is parsed into a double for the
                            // adapter's two-decimal format; for example, "12.50" gives 12.5.
                            Double price_double = Double.parseDouble(price);

                            arrayList.add(new Invoice(number, date, url, price_double));

                        }

                        ((InvoiceAdapter) invoiceListView.getAdapter()).notifyDataSetChanged();
                        System.out.println(arrayList);
                        System.out.println("Reload");


                    } else {
                        // When success is false, the response must carry a "msg" string, which is
                        // shown as is.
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
                // Network and HTTP failures land here: the overlay is hidden, a generic failure
                // text is shown, and the list keeps its previous contents.
                error.printStackTrace();
                loadingOverlay.dismiss();
                Toast.makeText(getApplicationContext(), R.string.request_failed, Toast.LENGTH_LONG).show();
            }
        });


        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Click handler that only closes the screen.
     */
    public void close(View view) {
        finish();
    }

}
