/*
 * Form screen for requesting a customer card. request() posts three name fields, the stored
 * session_id and the chosen card type to the card request endpoint with Volley. The server's "msg"
 * is shown as a toast in both outcomes, and only success closes the screen, so after a refusal the
 * user can correct the input and send again. A loading overlay covers the screen while the request
 * runs and is dismissed by both callbacks.
 */
package com.prinorix.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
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

public class RequestCard extends AppCompatActivity implements
        AdapterView.OnItemSelectedListener {

    private Spinner spinner;
    /**
     * Starts as "digital" so a type is sent even before the spinner reports a selection.
     */
    String selected_type = "digital";
    LoadingOverlay loadingOverlay;
    SharedPreferences sharedPreferences;

    /**
     * Display labels only; onItemSelected maps the spinner position to the lower-case value that
     * is sent.
     */
    private static final String[] types = {"Digital"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Remove Title
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Set Fullscreen
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_request_card);
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        // Same overlay setup as in Register, with the animation a fifth of the screen width.
        this.loadingOverlay = LoadingOverlay.Companion.with(this, new LoadingAnimation(R.raw.loading, outMetrics.widthPixels / 5), 0.8f, false, null, null, null);
        this.sharedPreferences = this.getSharedPreferences("PrinoRix", Context.MODE_PRIVATE);
        spinner = (Spinner) findViewById(R.id.spinner);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this.getApplicationContext(),
                android.R.layout.simple_spinner_item, types);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(this);
    }

    public void request( View view ) {
        // The name fields are looked up on each call rather than kept in fields; the values are
        // read when postData is built below.
        EditText name1Input = (EditText) findViewById(R.id.name1);
        EditText name2Input = (EditText) findViewById(R.id.name2);
        EditText name3Input = (EditText) findViewById(R.id.name3);
        // Empty string when no session is stored; the request is still sent with that empty
        // session_id.
        String session_id = this.sharedPreferences.getString("session_id", "");
        loadingOverlay.show();
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        RequestQueue queue = AppRequestQueue.get(this.getApplicationContext());
        JSONObject postData = new JSONObject();
        try {
            postData.put("session_id", session_id);
            postData.put("name1", name1Input.getText());
            postData.put("name2", name2Input.getText());
            postData.put("name3", name3Input.getText());
            postData.put("type", selected_type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final String url = "https://portal.shop-service.example/api/user/card/request";
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,url,postData,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Dismissed before reading the body, so a JSONException from a missing
                            // "success" or "msg" leaves no overlay but also shows no message.
                            loadingOverlay.dismiss();
                            Boolean success = response.getBoolean("success");
                            if(success) {
                                String msg = response.getString("msg");
                                Toast.makeText(RequestCard.this.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                                // Closes the form only after success; the toast uses the
                                // application context, so it stays visible after the activity
                                // finishes.
                                finish();
                            } else {
                                String msg = response.getString("msg");
                                Toast.makeText(RequestCard.this.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network failures, timeouts and HTTP error statuses all end here with the
                        // generic request_failed text, and the form stays open for another try.
                        error.printStackTrace();
                        loadingOverlay.dismiss();
                        Toast.makeText(getApplicationContext(), R.string.request_failed, Toast.LENGTH_LONG).show();
                    }
                });

        queue.add(jsonObjectRequest);
    }

    public void close( View view ) {
        finish();
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Maps the spinner position to the type value sent by request(); positions with no case
        // keep the previous value.
        switch (position) {
            case 0:
                selected_type = "digital";
                break;
            case 1:
                selected_type = "physical";
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
