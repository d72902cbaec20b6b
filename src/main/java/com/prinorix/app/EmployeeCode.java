/*
 * Activates an employee code for the stored session: the user types the code, save posts it with
 * the session id, and the reply either clears the field with a confirmation toast or shows the
 * server's msg. onCreate goes full-screen, builds the loading overlay and binds the input; save
 * shows the overlay and each listener dismisses it.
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

public class EmployeeCode extends AppCompatActivity {

    EditText code;
    LoadingOverlay loadingOverlay;
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView for the window feature to take effect.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_employee_code);

        // Loading Overlay
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // The animation is a fifth of the display width, e.g. 216 px on a 1080 px wide screen.
        loadingOverlay = LoadingOverlay.Companion.with(this, new LoadingAnimation(R.raw.loading, outMetrics.widthPixels / 5),0.8f,false,null,null,null);

        // Shared Preferences
        sharedPreferences = getSharedPreferences("PrinoRix", Context.MODE_PRIVATE);

        // Input field
        code = (EditText) findViewById(R.id.password);

    }

    public void save(View view) {
        // An empty string is sent when no session id is stored.
        final String session_id = sharedPreferences.getString("session_id", "");

        loadingOverlay.show();

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Closes the keyboard for the window holding the tapped button before the request starts.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

        final String url_post = "https://customers.carwash.example/api/user/employee";

        RequestQueue queue = AppRequestQueue.get(getApplicationContext());

        JSONObject json_post = new JSONObject();

        try {
            json_post.put("session_id", session_id);
            // The code is read from the view with id password and sent as its current text object;
            // a JSONException is only printed and the request still goes out.
            json_post.put("code", code.getText());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url_post, json_post,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Dismissed before parsing, so a reply without success or msg still
                            // hides the overlay before the exception is printed.
                            loadingOverlay.dismiss();

                            Boolean success = response.getBoolean("success");

                            // Success
                            if (success) {
                                Toast toast = Toast.makeText(getApplicationContext(), "Der Mitarbeitercode wurde aktiviert.", Toast.LENGTH_LONG);
                                toast.show();

                                // Cleared only after a successful activation; on a failure reply
                                // or a request error the typed code is kept.
                                code.setText("");
                            }

                            // General Errors
                            else {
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
