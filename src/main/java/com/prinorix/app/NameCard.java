/*
 * Lets the user enter three name lines and posts them, with a session id and a number, to a server
 * as one JSON body. onCreate sets a fullscreen layout, prepares a loading overlay sized from the
 * screen width, and reads number and name from the Intent extras, so the starting Intent must
 * carry a Bundle. save shows the overlay, hides the keyboard and queues a Volley POST. Both the
 * success and the error callback dismiss the overlay, and only a response with success true closes
 * the screen.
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

import org.json.JSONException;
import org.json.JSONObject;

public class NameCard extends AppCompatActivity {

    String number;
    String name;
    SharedPreferences sharedPreferences;
    LoadingOverlay loadingOverlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before setContentView, because Android rejects a window
        // feature request once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_name_card);

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // The animation size is a fifth of the screen width in pixels: a 1080 px wide display
        // gives 1080 / 5 = 216.
        loadingOverlay = LoadingOverlay.Companion.with(this, new LoadingAnimation(R.raw.loading, outMetrics.widthPixels / 5), 0.8f, false, null, null, null);

        Bundle extras = getIntent().getExtras();
        number = extras.getString("number");
        name = extras.getString("name");

        // save reads the stored session id from this same preferences file.
        sharedPreferences = this.getSharedPreferences("PrinoRix", Context.MODE_PRIVATE);
    }

    public void save(View view){

        TextView name1 = (TextView)findViewById(R.id.name1);
        TextView name2 = (TextView)findViewById(R.id.name2);
        TextView name3 = (TextView)findViewById(R.id.name3);
        String sessionId = sharedPreferences.getString("session_id", "");

        loadingOverlay.show();

        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the clicked view's window token, so the keyboard is hidden for the window that
        // holds that view.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

        RequestQueue queue = AppRequestQueue.get(getApplicationContext());
        JSONObject jsonObject = new JSONObject();
        // A JSONException here is only printed, and the request is still sent with whatever keys
        // were put before it.
        try {
            jsonObject.put("session_id", sessionId);
            jsonObject.put("number", number);
            jsonObject.put("name1", name1.getText());
            jsonObject.put("name2", name2.getText());
            jsonObject.put("name3", name3.getText());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://portal.laundry-app.example/api/user/card/name", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Dismissed before parsing, so the overlay disappears even when the response
                    // lacks success or msg and getBoolean or getString throws.
                    loadingOverlay.dismiss();
                    if(response.getBoolean("success")){
                        Toast.makeText(getApplicationContext(), "Das Kennzeichen wurde gespeichert.", Toast.LENGTH_LONG).show();
                        finish();
                    }else{
                        // On failure the screen stays open with the entered text and shows the
                        // server's msg, so the user can correct the input and save again.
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
                loadingOverlay.dismiss();
                Toast.makeText(getApplicationContext(), R.string.request_failed, Toast.LENGTH_LONG).show();
            }
        });
        queue.add(jsonObjectRequest);
    }

    public void close(View view){

        finish();
    }
}
