/*
 * Sends a password change to the server: three text fields hold the current password and the new
 * one typed twice. save posts them in one JSON body together with the stored session id. Nothing
 * is compared or checked on the device before sending. When the response has success false, its
 * msg is shown; on success, the fields are emptied. The loading overlay covers the screen from the
 * start of save until the response or error arrives.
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

public class ChangePassword extends AppCompatActivity {

    EditText password;
    EditText new_password;
    EditText new_password_rep;

    SharedPreferences sharedPreferences;

    LoadingOverlay loadingOverlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Activity in Vollbild
        requestWindowFeature(Window.FEATURE_NO_TITLE); //Remove title bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //Layout
        setContentView(R.layout.activity_change_password);

        Display display =getWindowManager().getDefaultDisplay();
        DisplayMetrics size = new DisplayMetrics();
        display.getMetrics(size);

        // The overlay animation is a fifth of the screen width, the same sizing as the other
        // screens.
        loadingOverlay = LoadingOverlay.Companion.with(this, new LoadingAnimation(R.raw.loading, size.widthPixels / 5), 0.8f, false, null, null, null);

        sharedPreferences = this.getSharedPreferences("PrinoRix", Context.MODE_PRIVATE);

        password = (EditText) findViewById(R.id.password);
        new_password = (EditText) findViewById(R.id.new_password);
        new_password_rep = (EditText) findViewById(R.id.new_password_rep);
    }

    /**
     * Takes the tapped view, whose window token is used to close the soft keyboard before the
     * request is queued.
     */
    public void save(View v) {

        String session_id = sharedPreferences.getString("session_id", "");

        loadingOverlay.show();

        final String url = "https://customers.cleanhub.example/api/user/password";

        final InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

        RequestQueue queue = AppRequestQueue.get(getApplicationContext());
        JSONObject payload = new JSONObject();
        try {
            // JSONObject.put throws only for a null key or a non-finite number. Neither occurs
            // with these fixed keys and text values.
            payload.put("session_id", session_id);
            payload.put("password", password.getText());
            payload.put("new_password", new_password.getText());
            payload.put("new_password_rep", new_password_rep.getText());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, payload, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {

                    // The overlay is dismissed before reading the response, so a body without
                    // success still removes it before the JSONException is printed.
                    loadingOverlay.dismiss();

                    Boolean success = response.getBoolean("success");

                    if (success) {
                        Toast.makeText(getApplicationContext(),"Die neue Passwort wurde gespeichert.", Toast.LENGTH_LONG).show();

                        // After success, all three fields are emptied so neither the old nor the
                        // new password stays on screen.
                        password.setText("");
                        new_password.setText("");
                        new_password_rep.setText("");
                    } else {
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
                // On failure the fields keep their contents, so the user can retry with the same
                // input.
                loadingOverlay.dismiss();
                Toast.makeText(getApplicationContext(), R.string.request_failed, Toast.LENGTH_LONG).show();
            }
        });

        queue.add(jsonObjectRequest);
    }

    public void close(View v) {
        finish();
    }
}
