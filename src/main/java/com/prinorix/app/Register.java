/*
 * Registration screen. It collects personal data, a gender from a spinner, a birthday from a date
 * picker and the password twice, and register() posts them as JSON with Volley to the register
 * endpoint. On success the returned session_id is stored in the "PrinoRix" preferences with
 * permissions "full", the same keys ProgramDetail.next and RequestCard read, and MainActivity is
 * opened before this screen finishes. Each request shows a loading overlay that the success and
 * error callbacks both dismiss. doGoogleLogin runs the same flow against a Google login endpoint,
 * and three links open the imprint, data protection and policy screens.
 */
package com.prinorix.app;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.mohamedabulgasem.loadingoverlay.LoadingAnimation;
import com.mohamedabulgasem.loadingoverlay.LoadingOverlay;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class Register extends AppCompatActivity implements
        AdapterView.OnItemSelectedListener {
    private static final int RC_SIGN_IN = 123;

    private Spinner spinner;
    /**
     * Empty until onItemSelected runs, so register() sends an empty gender if no selection has
     * been reported yet.
     */
    String selected_gender = "";
    EditText firstname;
    EditText lastname;
    EditText street;
    EditText housenumber;
    EditText zip;
    EditText city;
    EditText email;
    EditText phone;
    EditText birthday;
    EditText password;
    EditText password_rep;
    EditText code;
    LoadingOverlay loadingOverlay;
    SharedPreferences sharedPreferences;
    /**
     * A new dialog is created on every tap of the birthday field; the field only holds the most
     * recent one.
     */
    DatePickerDialog picker;
    /**
     * Starts false, so the first togglePasswordVisibility call switches both password fields to
     * visible text.
     */
    boolean isPasswordVisible = false;

    /**
     * Labels shown in the spinner; onItemSelected maps each position to the same string, and that
     * string is what gets sent.
     */
    private static final String[] genders = {"Herr", "Frau", "Divers"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Remove Title
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Set Fullscreen
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_register);
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        // The animation is sized to a fifth of the screen width; on a screen 1080 px wide that is
        // 216 px.
        this.loadingOverlay = LoadingOverlay.Companion.with(this, new LoadingAnimation(R.raw.loading, outMetrics.widthPixels / 5), 0.8f, false, null, null, null);
        this.sharedPreferences = this.getSharedPreferences("PrinoRix", Context.MODE_PRIVATE);
        spinner = (Spinner) findViewById(R.id.spinner);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this.getApplicationContext(),
                android.R.layout.simple_spinner_item, genders);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        spinner.setOnItemSelectedListener(this);
        this.firstname = findViewById(R.id.firstname);
        this.lastname = findViewById(R.id.lastname);
        this.street = findViewById(R.id.street);
        this.housenumber = findViewById(R.id.housenumber);
        this.zip = findViewById(R.id.zip);
        this.city = findViewById(R.id.city);
        this.email = findViewById(R.id.email);
        this.phone = findViewById(R.id.phone);
        this.birthday = findViewById(R.id.birthday);
        this.password = findViewById(R.id.password);
        this.password_rep = findViewById(R.id.password_rep);
        this.code = findViewById(R.id.code);

        TextView ImprintTextView = (TextView)findViewById(R.id.imprintLink);
        TextView DataTextView = (TextView)findViewById(R.id.dataLink);
        TextView PolicyTextView = (TextView)findViewById(R.id.policyLink);

        // Captured because inside the anonymous listeners this refers to the listener, while
        // Intent and DatePickerDialog need the activity as Context.
        final Register mContext = this;

        ImprintTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, Imprint.class);
                startActivity(intent);
            }
        });

        DataTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, DateProtection.class);
                startActivity(intent);
            }
        });

        PolicyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, Policy.class);
                startActivity(intent);
            }
        });

        // Set Birthday Picker
        birthday.setInputType(InputType.TYPE_NULL);
        // Together with TYPE_NULL set just above, no soft keyboard appears, so the birthday can
        // only be entered through the picker.
        birthday.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The picker opens on today's date, read from the device clock and time zone.
                final Calendar cldr = Calendar.getInstance();
                int day = cldr.get(Calendar.DAY_OF_MONTH);
                int month = cldr.get(Calendar.MONTH);
                int year = cldr.get(Calendar.YEAR);
                // date picker dialog
                picker = new DatePickerDialog(mContext,
                        new DatePickerDialog.OnDateSetListener() {
                            public void onDateSet(DatePicker view, int set_year, int monthOfYear, int dayOfMonth) {
                                // DatePicker months count from 0, hence the +1. For 5 March 1990
                                // monthOfYear is 2, and the text becomes "5.3.1990", with no zero
                                // padding.
                                birthday.setText(dayOfMonth + "." + (monthOfYear + 1) + "." + set_year);
                            }
                        }, year, month, day);
                picker.show();
            }
        });
    }

    /**
     * Explains the birthday field. Both buttons have empty handlers, so either one only closes the
     * dialog through AlertDialog's default dismiss.
     */
    public void info( View view ) {
        AlertDialog dialog;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Zu Deinem Geburtstag erhältst Du von uns eine kostenlose Geburtstagswäsche.")
                .setPositiveButton("Fertig", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                })
                .setNegativeButton("Schließen", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
        dialog = builder.create();
        dialog.show();
    }

    /**
     * Shows the overlay first so it covers the screen while the request is in flight. The keyboard
     * is hidden using the clicked view's window token.
     */
    public void register( View view ) {
        loadingOverlay.show();
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        RequestQueue queue = AppRequestQueue.get(this.getApplicationContext());
        JSONObject postData = new JSONObject();
        try {
            // getText returns the field's Editable, and JSONObject stores it as is.
            // JsonObjectRequest turns postData into a string when it is constructed, so the text
            // at that moment is what gets sent.
            postData.put("firstname", this.firstname.getText());
            postData.put("lastname", this.lastname.getText());
            postData.put("gender", this.selected_gender);
            postData.put("street", this.street.getText());
            postData.put("housenumber", this.housenumber.getText());
            postData.put("zip", this.zip.getText());
            postData.put("city", this.city.getText());
            postData.put("email", this.email.getText());
            postData.put("phone", this.phone.getText());
            postData.put("birthday", this.birthday.getText());
            postData.put("password", this.password.getText());
            postData.put("password_rep", this.password_rep.getText());
            postData.put("code", this.code.getText());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String url = "https://portal.shop-service.example/api/register";
        // The request goes through the shared queue from AppRequestQueue. Volley calls the success
        // listener for a parsed JSON body and the error listener otherwise, both on the main
        // thread, which is why they can touch views directly.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,url,postData,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            System.out.println("REGISTER: onResponse");

                            loadingOverlay.dismiss();
                            // True stores the session. False shows the server's "msg". A missing
                            // key throws JSONException, which is only printed, and because the
                            // overlay is already dismissed no message appears.
                            Boolean success = response.getBoolean("success");
                            if(success) {
                                // Only read when success is true; a success response without
                                // session_id throws and leaves the user on this screen with no
                                // message.
                                String session_id = response.getString("session_id");
                                SharedPreferences.Editor sp_edit = sharedPreferences.edit();
                                sp_edit.putString("session_id", session_id);
                                // "full" is the value ProgramDetail.next checks before allowing a
                                // purchase.
                                sp_edit.putString("permissions", "full");
                                // commit writes synchronously, so the session is saved before
                                // MainActivity starts and reads it.
                                sp_edit.commit();
                                Toast.makeText(Register.this.getApplicationContext(), "Die Registrierung war erfolgreich. Du wurdest automatisch angemeldet.", Toast.LENGTH_LONG).show();
                                Intent launchNextActivity;
                                launchNextActivity = new Intent(getApplicationContext(), MainActivity.class);
                                // If MainActivity is already in the back stack, CLEAR_TOP removes
                                // the activities above it. Together with finish(), the
                                // registration screen is not left behind.
                                launchNextActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(launchNextActivity);
                                finish();
                            } else {
                                String msg = response.getString("msg");
                                Toast.makeText(Register.this.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Runs for network failures, timeouts and HTTP error statuses alike; the
                        // user only sees the generic request_failed text.
                        error.printStackTrace();
                        loadingOverlay.dismiss();
                        Toast.makeText(getApplicationContext(), R.string.request_failed, Toast.LENGTH_LONG).show();
                    }
                });

        // The one attempt may take up to 50000 ms, i.e. 50 seconds; a timeout is not retried.
        jsonObjectRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                System.out.println("########## RETRY ##########");
                System.out.println(error);
                throw error;
            }
        });

        queue.add(jsonObjectRequest);

    }

    /**
     * Same flow as register(): overlay, POST, then store the session or show "msg". It posts only
     * the given id, name and email, and sets no retry policy, so Volley's default policy applies.
     */
    private void doGoogleLogin(final String user_id, final String name, final String email) {
        loadingOverlay.show();
        RequestQueue queue = AppRequestQueue.get(this.getApplicationContext());
        JSONObject postData = new JSONObject();
        try {
            postData.put("user_id", user_id);
            postData.put("name", name);
            postData.put("email", email);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final String url = "https://portal.shop-service.example/api/google/login";
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,url,postData,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            loadingOverlay.dismiss();
                            Boolean success = response.getBoolean("success");
                            if(success) {
                                String session_id = response.getString("session_id");
                                SharedPreferences.Editor sp_edit = sharedPreferences.edit();
                                sp_edit.putString("session_id", session_id);
                                sp_edit.putString("permissions", "full");
                                // The session is saved with the same keys and full permissions as
                                // after a form registration.
                                sp_edit.commit();
                                Toast.makeText(Register.this.getApplicationContext(), "Die Registrierung war erfolgreich. Du wurdest automatisch angemeldet.", Toast.LENGTH_LONG).show();
                                Intent launchNextActivity;
                                launchNextActivity = new Intent(getApplicationContext(), MainActivity.class);
                                launchNextActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(launchNextActivity);
                                finish();
                            } else {
                                String msg = response.getString("msg");
                                Toast.makeText(Register.this.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        loadingOverlay.dismiss();
                        Toast.makeText(getApplicationContext(), R.string.request_failed, Toast.LENGTH_LONG).show();
                    }
                });

        queue.add(jsonObjectRequest);
    }

    /**
     * Leaves without registering; nothing is stored.
     */
    public void close( View view ) {
        finish();
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Indexes follow the genders array, so both must change together.
        switch (position) {
            case 0:
                selected_gender = "Herr";
                break;
            case 1:
                selected_gender = "Frau";
                break;
            case 2:
                selected_gender = "Divers";
                break;
        }
    }

    /**
     * Both fields always switch together so they stay in the same mode. TYPE_CLASS_TEXT must be
     * combined with the variation flag for the variation to take effect.
     */
    public void togglePasswordVisibility( View view ) {
        if (isPasswordVisible) {
            password.setInputType(InputType.TYPE_CLASS_TEXT |
                    InputType.TYPE_TEXT_VARIATION_PASSWORD);
            password_rep.setInputType(InputType.TYPE_CLASS_TEXT |
                    InputType.TYPE_TEXT_VARIATION_PASSWORD);
            isPasswordVisible = false;
        } else {
            password.setInputType(InputType.TYPE_CLASS_TEXT |
                    InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            password_rep.setInputType(InputType.TYPE_CLASS_TEXT |
                    InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            isPasswordVisible = true;
        }
    }

    /**
     * Nothing to do; selected_gender keeps its last value.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
