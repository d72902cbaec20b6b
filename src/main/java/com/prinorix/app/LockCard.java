/*
 * Takes the card number from the intent and, when lock is pressed, posts it with the stored
 * session id through the shared request queue. A loading overlay covers the screen until the
 * response arrives. On success a toast confirms the lock and the screen finishes; otherwise the
 * server's message or a generic failure text is shown, and the user can press lock again.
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

/**
 * Locks the card passed as "number" after the user confirms with the lock button.
 */
public class LockCard extends AppCompatActivity {

    String number;
    LoadingOverlay loadingOverlay;
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Has to run before setContentView, or requesting the window feature throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_lock_card);

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        // The animation's size is a fifth of the screen width, e.g. 216 px on a 1080 px wide
        // display.
        loadingOverlay = LoadingOverlay.Companion.with(this, new LoadingAnimation(R.raw.loading, outMetrics.widthPixels / 5), 0.8f, false, null, null, null);

        // Callers have to pass number in the extras; without any extras, getExtras returns null
        // and this line throws.
        number = getIntent().getExtras().getString("number");
        sharedPreferences = getSharedPreferences("PrinoRix", Context.MODE_PRIVATE);
    }

    public void lock(View view) {
        loadingOverlay.show();

        JSONObject jsonObject = new JSONObject();
        try {
            // This is the session Account stored at login; after a logout, the default value is
            // sent instead.
            jsonObject.put("session_id", sharedPreferences.getString("session_id", ""));
            jsonObject.put("number", number);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestQueue queue = AppRequestQueue.get(getApplicationContext());
        queue.add(new JsonObjectRequest(Request.Method.POST, "https://portal.example/api/user/card/lock", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Dismissed first, so the overlay is cleared even when a response missing
                    // success or msg throws a JSONException that is only logged.
                    loadingOverlay.dismiss();
                    if (response.getBoolean("success")) {
                        Toast.makeText(getApplicationContext(), "Die Vorteilskarte wurde gesperrt.", Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // This handles network failures and error status codes. The screen stays open, so
                // lock can be pressed again.
                error.printStackTrace();
                loadingOverlay.dismiss();
                Toast.makeText(getApplicationContext(), R.string.request_failed, Toast.LENGTH_LONG).show();
            }
        }));
    }

    public void close(View view) {
        finish();
    }
}
