/*
 * Reports the logged-in customer's received_cleaning status. onCreate sets up the loading overlay,
 * preferences and the two text views, then calls loadCustomerData, which fetches the user by the
 * stored session id and reads user.customer. Customers with an id above 300000 see either the
 * formatted receipt date or a not-yet-received text, and all others see a not-available text. Of
 * these three outcomes, content2 stays visible only for not-yet-received.
 */
package com.prinorix.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.mohamedabulgasem.loadingoverlay.LoadingAnimation;
import com.mohamedabulgasem.loadingoverlay.LoadingOverlay;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class free_clean extends AppCompatActivity {
    Context mContext;
    TextView content;
    TextView content2;
    SharedPreferences sharedPreferences;
    LoadingOverlay loadingOverlay;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_clean);

        Display display = (getWindowManager()).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // Same overlay setup as the coupon list: the animation width is a fifth of the screen
        // width.
        loadingOverlay = LoadingOverlay.Companion.with(this, new LoadingAnimation(R.raw.loading, outMetrics.widthPixels/5),0.8f, false, null,null,null);
        sharedPreferences = getSharedPreferences("PrinoRix", Context.MODE_PRIVATE);

        content = (TextView) findViewById(R.id.content);
        content2 = (TextView) findViewById(R.id.content2);

        mContext = this;

        // Runs once per creation, after the overlay, preferences and text views it uses are set.
        loadCustomerData();
    }

    public void loadCustomerData() {

        // An empty or missing session_id is still sent, leaving the server's reply to decide the
        // outcome.
        String sessionId = sharedPreferences.getString("session_id", "");

        loadingOverlay.show();
        String url = "https://customers.shop.example/api/user?session_id=" + sessionId;

        RequestQueue requestQueue = AppRequestQueue.get(getApplicationContext());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Dismissed before parsing, so a JSONException still hides the overlay.
                    loadingOverlay.dismiss();
                    // A missing success, user or customer key throws JSONException, which is only
                    // logged and leaves both text views unchanged.
                    Boolean success = response.getBoolean("success");
                    if (success) {
                        JSONObject user = response.getJSONObject("user");
                        JSONObject customer = user.getJSONObject("customer");
                        // Null or missing fields fall back to 0 or an empty string, so a customer
                        // without an id reaches the not-available branch.
                        Integer received_cleaning = 0;
                        if (!customer.isNull("received_cleaning")) {
                            received_cleaning = customer.getInt("received_cleaning");
                        }
                        String received_cleaning_at = "";
                        if (!customer.isNull("received_cleaning_at")) {
                            received_cleaning_at = customer.getString("received_cleaning_at");
                        }
                        Integer customer_id = 0;
                        if (!customer.isNull("id")) {
                            customer_id = customer.getInt("id");
                        }

                        // Ids up to and including 300000, among them the fallback 0, get the
                        // not-available text, e.g. 300000 itself does.
                        if (customer_id > 300000) {
                            if (received_cleaning == 1) {
                                // The stamp must match this pattern including milliseconds; an
                                // empty fallback string or a value without the .SSS part throws
                                // ParseException, leaving content unchanged while content2 is
                                // still hidden.
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                                Date currentDate = new Date();

                                try {
                                    currentDate = sdf.parse(received_cleaning_at);
                                    // The parsed moment is re-rendered day first, dot separated.
                                    SimpleDateFormat output = new SimpleDateFormat("dd.MM.yyyy");

                                    String formattedDate = output.format(currentDate);

                                    content.setText("Sie haben Ihr Pflegetuch am " + formattedDate + " erhalten.");
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                // INVISIBLE keeps the view's space in the layout, unlike GONE.
                                content2.setVisibility(View.INVISIBLE);
                            } else {
                                content.setText("Sie haben Ihr Pflegetuch noch nicht erhalten.");
                            }
                        } else {
                            content.setText("Diese Funktion steht Ihnen nicht zur Verfügung.");
                            content2.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        // When success is false the server's msg is toasted and the text views
                        // stay as they were.
                        String message = response.getString("msg");
                        Toast.makeText(getApplicationContext(), message,
                                Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // Failures dismiss the overlay here, since the success listener never runs.
                loadingOverlay.dismiss();
                Toast.makeText(getApplicationContext(), R.string.request_failed, Toast.LENGTH_LONG).show();
            }
        }
        );
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Ends the activity, returning to the previous screen.
     */
    public void close(View v) {
        finish();
    }
}
