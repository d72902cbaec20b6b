/*
 * Lets the user give away the coupon whose id arrives as param_id by posting it, with a recipient
 * e-mail and name, to the gift endpoint. onCreate only builds the overlay, binds the fields and
 * reads the id and preferences. gift, invoked with the clicked view, shows the overlay, hides the
 * keyboard and sends the request, and each listener dismisses the overlay. On success the app
 * returns to MainActivity with select_tab 3; otherwise the server's msg is shown and the form
 * keeps its input.
 */
package com.prinorix.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.mohamedabulgasem.loadingoverlay.LoadingAnimation;
import com.mohamedabulgasem.loadingoverlay.LoadingOverlay;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponGift extends AppCompatActivity {

    Integer param_id;

    EditText email;
    EditText name;

    LoadingOverlay loadingOverlay;
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_gift);

        // Loading Overlay
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        loadingOverlay = LoadingOverlay.Companion.with(this, new LoadingAnimation(R.raw.loading, outMetrics.widthPixels / 5),0.8f,false,null,null,null);

        // Params
        Bundle extras = getIntent().getExtras();
        // getInt yields 0 if the extra is missing; CouponDetail puts the coupon id under this key.
        param_id = extras.getInt("param_id");

        // Input fields
        email = (EditText) findViewById(R.id.email);
        // The name field is the view with id card.
        name = (EditText) findViewById(R.id.card);

        // Shared Preferences
        sharedPreferences = getSharedPreferences("PrinoRix", Context.MODE_PRIVATE);

    }

    public void gift(View view) {
        // An empty string is sent when no session id is stored.
        final String session_id = sharedPreferences.getString("session_id", "");

        loadingOverlay.show();

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the clicked view's window token, so the keyboard is closed for the window holding
        // the button.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

        final String url_post = "https://customers.carwash.example/api/user/wash/gift";

        RequestQueue queue = AppRequestQueue.get(getApplicationContext());

        JSONObject json_post = new JSONObject();

        try {
            // email and name go in as the fields' current text objects and wash as the integer id;
            // a JSONException here is only printed and the request is still sent with whatever
            // keys were added.
            json_post.put("session_id", session_id);
            json_post.put("email", email.getText());
            json_post.put("name", name.getText());
            json_post.put("wash", param_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url_post, json_post,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Dismissed before parsing, so a reply lacking success or msg still
                            // hides the overlay before the exception is printed.
                            loadingOverlay.dismiss();

                            Boolean success = response.getBoolean("success");

                            // Success
                            if (success) {
                                Toast toast = Toast.makeText(getApplicationContext(), "Die W\u00e4sche wurde versendet.", Toast.LENGTH_LONG);
                                toast.show();

                                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt("select_tab", 3);
                                intent.putExtras(bundle);
                                // With FLAG_ACTIVITY_CLEAR_TOP, if a MainActivity is already in
                                // the task the screens above it, this one included, are closed and
                                // it receives the intent.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }

                            // General Errors
                            else {
                                // The form is left filled on this path, so the user can send again
                                // without retyping.
                                String message = response.getString("msg");
                                Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG);
                                toast.show();

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                loadingOverlay.dismiss();
                Toast.makeText(getApplicationContext(), R.string.request_failed, Toast.LENGTH_LONG).show();
            }
        });

        queue.add(jsonObjectRequest);

    }

    public void close(View view) {
        finish();
    }

}
