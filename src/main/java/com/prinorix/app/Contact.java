/*
 * Sends a contact message, built from five text fields, to the server as a JSON POST and reports
 * the outcome in a toast. The fields are looked up on each send and kept on the instance because
 * the response listener clears them after success. This screen shows no loading overlay while the
 * request runs.
 */
package com.prinorix.app;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

public class Contact extends AppCompatActivity {

    EditText firstname;
    EditText lastname;
    EditText phone;
    EditText email;
    EditText message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Activity in Vollbild
        requestWindowFeature(Window.FEATURE_NO_TITLE); //Remove title bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //Layout
        setContentView(R.layout.activity_contact);
    }

    public void sendMessage(View v) throws MalformedURLException {

        // The fields are found here rather than in onCreate, so they get set only once a send has
        // started; the response listener depends on them being set by then.
        firstname = (EditText) findViewById(R.id.firstname);
        lastname = (EditText) findViewById(R.id.lastname);
        phone = (EditText) findViewById(R.id.phone);
        email = (EditText) findViewById(R.id.email);
        message = (EditText) findViewById(R.id.message);

        RequestQueue queue = AppRequestQueue.get(this);
        JSONObject payload = new JSONObject();
        try {
            // The payload keys mirror the field names, and the text goes out as typed with no
            // check on the device.
            payload.put("firstname", firstname.getText());
            payload.put("lastname", lastname.getText());
            payload.put("phone", phone.getText());
            payload.put("email", email.getText());
            payload.put("message", message.getText());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = "https://customers.cleanhub.example/api/contact";

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, payload, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                System.out.println(response);
                try {
                    // A body without success makes getBoolean throw; that exception is only
                    // printed, and the user sees no toast.
                    Boolean success = response.getBoolean("success");

                    if (success) {
                        Toast.makeText(getApplicationContext(), "Die Nachricht wurde übermittelt. Wir werden uns in Kürze bei Ihnen melden.", Toast.LENGTH_LONG).show();

                        // Clearing the fields happens only on success. When the server refuses,
                        // the typed message stays so it can be sent again.
                        firstname.setText("");
                        lastname.setText("");
                        phone.setText("");
                        email.setText("");
                        message.setText("");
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
                // Network or HTTP failures only print the error and show the generic
                // request_failed string; there is no overlay to close here.
                error.printStackTrace();
                Toast.makeText(getApplicationContext(), R.string.request_failed, Toast.LENGTH_LONG).show();
            }
        });

        queue.add(jsonObjectRequest);
    }

    public void close(View v) {
        finish();
    }
}
