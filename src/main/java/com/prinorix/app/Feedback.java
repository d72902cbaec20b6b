/*
 * Sends a star rating and a free-text message, with the stored session id, to the feedback
 * endpoint. Unlike the other screens it shows no loading overlay, and it binds the rating bar and
 * message field inside sendMessage rather than onCreate, so both fields are null until the first
 * send. On success the form is reset to five stars and an empty message; otherwise the server's
 * msg or the generic request-failed text is toasted.
 */
package com.prinorix.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RatingBar;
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

public class Feedback extends AppCompatActivity {

    RatingBar rating;
    EditText message;

    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_feedback);

        // Shared Preferences
        sharedPreferences = getSharedPreferences("PrinoRix", Context.MODE_PRIVATE);

    }

    public void sendMessage(View view) throws MalformedURLException {
        final String session_id = sharedPreferences.getString("session_id", "");

        // Looked up again on every send, the rating bar being the view with id firstname; the
        // response listener relies on these fields, which are set by then.
        rating = (RatingBar) findViewById(R.id.firstname);
        message = (EditText) findViewById(R.id.message);

        // Send Feedback
        final String url_post = "https://customers.carwash.example/api/app/feedback";

        RequestQueue queue = AppRequestQueue.get(this);

        JSONObject json_post = new JSONObject();

        try {
            json_post.put("session_id", session_id);
            // getRating returns a float, which is sent as a JSON number.
            json_post.put("rating", rating.getRating());
            json_post.put("message", message.getText());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url_post, json_post,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Prints the whole reply before it is parsed.
                        System.out.println(response);
                        try {
                            Boolean success = response.getBoolean("success");

                            // Success
                            if (success) {
                                Toast toast = Toast.makeText(getApplicationContext(), "Die Nachricht wurde \u00fcbermittelt. Wir werden uns in K\u00fcrze bei Ihnen melden." , Toast.LENGTH_LONG);
                                toast.show();

                                // Resets the form only on success; on failure the rating and text
                                // stay as entered.
                                rating.setRating(5);
                                message.setText("");
                            }

                            // General Errors
                            else {
                                // This local String shadows the message field inside the else
                                // branch, so message here is the server text, not the EditText.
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
                Toast.makeText(getApplicationContext(), R.string.request_failed, Toast.LENGTH_LONG).show();
            }
        });

        queue.add(jsonObjectRequest);

    }

    public void close(View view) {
        finish();
    }

}
