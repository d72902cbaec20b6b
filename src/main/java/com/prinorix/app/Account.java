/*
 * Shows either a login form or the account menu, chosen on every resume by whether a session id is
 * stored in the app's private preferences. login posts the typed email and password as JSON
 * through the shared request queue. On success it stores the returned session id and permissions
 * and finishes; otherwise it shows the server's message. The menu's six rows open their screens by
 * list position, and logout removes both stored keys and finishes. A loading overlay covers the
 * screen from the request until a callback dismisses it.
 */
package com.prinorix.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login form while no session is stored; otherwise the account menu with its entries and logout.
 */
public class Account extends AppCompatActivity {

    EditText email;
    EditText password;
    /**
     * Exactly one of these two layouts is visible; onResume sets both on every return to this
     * screen.
     */
    View loginLayout;
    View accountLayout;
    LoadingOverlay loadingOverlay;
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title bar has to be dropped before setContentView, because requesting a window
        // feature after the content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_account);

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        // The animation's size is a fifth of the screen width in pixels, e.g. 1080 / 5 = 216 px on
        // a 1080 px wide display.
        loadingOverlay = LoadingOverlay.Companion.with(this, new LoadingAnimation(R.raw.loading, outMetrics.widthPixels / 5), 0.8f, false, null, null, null);

        // LockCard reads the session id from this same preferences file, and MainActivity reads
        // its onboarding flag from it.
        sharedPreferences = getSharedPreferences("PrinoRix", Context.MODE_PRIVATE);

        email = findViewById(R.id.email);
        password = findViewById(R.id.password);
        loginLayout = findViewById(R.id.login_layout);
        accountLayout = findViewById(R.id.account_layout);

        // The entry order is the contract with the switch below.
        ArrayList<MoreItem> entries = new ArrayList<>();
        entries.add(new MoreItem("Persönliche Daten"));
        entries.add(new MoreItem("Passwort ändern"));
        entries.add(new MoreItem("Rechnungen"));
        entries.add(new MoreItem("Mitarbeitercode"));
        entries.add(new MoreItem("Heimatstandort"));
        entries.add(new MoreItem("Pflegetuch"));

        ListView accountListView = findViewById(R.id.accountListView);
        accountListView.setAdapter(new MoreAdapter(this, R.layout.more_row, entries));
        accountListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each position is the index of a row added above, so inserting or reordering a
                // row shifts every later case; a position past 5 does nothing.
                switch (position) {
                    case 0:
                        Intent intent = new Intent(Account.this, PersonalData.class);
                        Bundle extras = new Bundle();
                        // The personal-data row is the only one that passes extras, a close flag
                        // set to false.
                        extras.putBoolean("close", false);
                        intent.putExtras(extras);
                        startActivity(intent);
                        break;
                    case 1:
                        startActivity(new Intent(Account.this, ChangePassword.class));
                        break;
                    case 2:
                        startActivity(new Intent(Account.this, Invoices.class));
                        break;
                    case 3:
                        startActivity(new Intent(Account.this, EmployeeCode.class));
                        break;
                    case 4:
                        startActivity(new Intent(Account.this, HomeLocation.class));
                        break;
                    case 5:
                        startActivity(new Intent(Account.this, free_clean.class));
                        break;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This is read in onResume rather than only in onCreate, so the layout follows session
        // changes made while another screen was in front. Any non-empty stored id counts as logged
        // in.
        boolean loggedIn = !sharedPreferences.getString("session_id", "").isEmpty();
        loginLayout.setVisibility(loggedIn ? View.GONE : View.VISIBLE);
        accountLayout.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
    }

    public void login(View view) {
        // The overlay is shown before the request is queued, and each callback dismisses it.
        loadingOverlay.show();

        JSONObject postData = new JSONObject();
        // A JSONException here is only logged, and the request is still sent with whatever fields
        // were put.
        try {
            postData.put("email", email.getText());
            postData.put("password", password.getText());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestQueue queue = AppRequestQueue.get(getApplicationContext());
        // Volley calls both listeners on the main thread, so they can dismiss the overlay and show
        // toasts directly.
        queue.add(new JsonObjectRequest(Request.Method.POST, "https://portal.example/api/login", postData, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // The overlay is dismissed before any field is read. If a response lacks
                    // success, session_id, permissions or msg, the JSONException is only logged,
                    // and the overlay is already gone.
                    loadingOverlay.dismiss();
                    if (response.getBoolean("success")) {
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("session_id", response.getString("session_id"));
                        editor.putString("permissions", response.getString("permissions"));
                        // commit() stores the session before the screens below read it.
                        editor.commit();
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
                error.printStackTrace();
                loadingOverlay.dismiss();
                Toast.makeText(getApplicationContext(), R.string.request_failed, Toast.LENGTH_LONG).show();
            }
        }));
    }

    public void showRegister(View view) {
        startActivity(new Intent(this, Register.class));
    }

    /**
     * Both keys are removed together, and commit writes them synchronously, so the next session
     * check already finds no session.
     */
    public void logout(View view) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove("session_id");
        editor.remove("permissions");
        editor.commit();
        finish();
    }

    public void close(View view) {
        finish();
    }
}
