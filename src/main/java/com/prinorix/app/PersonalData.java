/*
 * Shows and edits the signed-in customer's personal data, using a form of text fields, a gender
 * spinner and a birthday field. onCreate builds the views, then calls loadCustomerData, which
 * sends a GET with the stored session_id and fills any fields the server returns. save posts every
 * field back to the same endpoint and, on success, reloads the data. Both requests show
 * loadingOverlay while they run and dismiss it in either listener. The spinner callback keeps
 * selected_gender in step with the visible choice, and save sends that value. If the "close" extra
 * was set, a successful save also returns to MainActivity.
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
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.mohamedabulgasem.loadingoverlay.LoadingAnimation;
import com.mohamedabulgasem.loadingoverlay.LoadingOverlay;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalData extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    /**
     * Shown when a request starts and dismissed in both its success and error listeners, so the
     * screen stays blocked until the server answers.
     */
    LoadingOverlay loadingOverlay;
    SharedPreferences sharedPreferences;
    /**
     * Stays empty until the spinner reports a selection; save sends whatever value it holds at
     * that moment as "gender".
     */
    String selected_gender="";
    private Spinner spinner;
    /**
     * Read once from the launching intent; when true, a successful save returns to MainActivity on
     * its first tab.
     */
    Boolean close_on_save;
    /**
     * Created again on every tap of an empty birthday field, so it only holds the most recently
     * opened dialog.
     */
    DatePickerDialog picker;
    EditText firstname,lastname,street,housenumber,zip,city,email,phone,birthday;
    TextView number;


    /**
     * Holds the activity for the date dialog, because inside the anonymous click listener "this"
     * is the listener, not a Context.
     */
    Context mContext;
    /**
     * Index order matters: onItemSelected and the gender matching in loadCustomerData both take
     * positions 0, 1 and 2 to mean these three entries.
     */
    private static final String[] genders = {"Herr", "Frau","Divers"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Android framework only accepts a window feature request before any content is added,
        // so this has to come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_personal_data);

        // Sizes the loading animation to a fifth of the screen width; on a screen 1080 px wide it
        // is drawn at 216 px.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        loadingOverlay = LoadingOverlay.Companion.with(
                this,
                new LoadingAnimation(R.raw.loading,outMetrics.widthPixels / 5),
                0.8f,
                false,
                null,
                null,
                null
        );

        // This preferences file is shared with ProductAdapter, and its "session_id" entry
        // identifies the logged-in user to the server.
        sharedPreferences = getSharedPreferences("PrinoRix", Context.MODE_PRIVATE);

        close_on_save = getIntent().getExtras().getBoolean("close",false);

        spinner = (Spinner) findViewById(R.id.spinner);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(),
                android.R.layout.simple_spinner_item, genders);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(this);

        firstname = (EditText) findViewById(R.id.firstname);
        lastname = (EditText) findViewById(R.id.lastname);
        street = (EditText) findViewById(R.id.street);
        housenumber = (EditText) findViewById(R.id.housenumber);
        zip = (EditText) findViewById(R.id.zip);
        city = (EditText) findViewById(R.id.city);
        email = (EditText) findViewById(R.id.email);
        phone = (EditText) findViewById(R.id.phone);
        birthday = (EditText) findViewById(R.id.birthday);
        number = (TextView) findViewById(R.id.number);
        mContext = this;

        // With no input type, the soft keyboard does not open, so the only way to enter a birthday
        // is the click listener that loadCustomerData attaches.
        birthday.setInputType(InputType.TYPE_NULL);
        // Runs last, once every view field is assigned, because the response handler writes into
        // those views.
        loadCustomerData();
    }

    /**
     * Both buttons have empty handlers, so either one just closes the dialog.
     */
    public void info(View view){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Zu Ihrem Geburtstag erhalten Sie von uns eine kostenlose Geburtstagswäsche.")
                .setPositiveButton("Fertig", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                })
                .setNegativeButton("Schließen", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        builder.create();
        builder.show();
    }

    public void loadCustomerData(){
        // Falls back to an empty string when nobody is logged in, and the request is still sent,
        // with an empty session_id parameter.
        final String session_id = sharedPreferences.getString("session_id","");
        loadingOverlay.show();
        String url = "https://portal.carwash.example/api/user?session_id="+session_id;
        RequestQueue queue = AppRequestQueue.get(getApplicationContext());
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.GET,url,null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Dismissed before any parsing, so the overlay goes away even if a
                            // missing key throws below.
                            loadingOverlay.dismiss();
                            if(response.getBoolean("success")){
                                JSONObject user = response.getJSONObject("user");
                                JSONObject rspCustomer = user.getJSONObject("customer");

                                // A key that is missing or holds JSON null leaves its field as it
                                // was; the same check guards each of the text fields that follow.
                                if(!rspCustomer.isNull("number")){
                                    number.setText(rspCustomer.getString("number"));
                                }
                                if(!rspCustomer.isNull("firstname")){
                                    firstname.setText(rspCustomer.getString("firstname"));
                                }
                                if(!rspCustomer.isNull("lastname")){
                                    lastname.setText(rspCustomer.getString("lastname"));
                                }
                                if(!rspCustomer.isNull("street")){
                                    street.setText(rspCustomer.getString("street"));
                                }
                                if(!rspCustomer.isNull("housenumber")){
                                    housenumber.setText(rspCustomer.getString("housenumber"));
                                }
                                if(!rspCustomer.isNull("zip")){
                                    zip.setText(rspCustomer.getString("zip"));
                                }
                                if(!rspCustomer.isNull("city")){
                                    city.setText(rspCustomer.getString("city"));
                                }
                                if(!rspCustomer.isNull("email")){
                                    email.setText(rspCustomer.getString("email"));
                                }
                                if(!rspCustomer.isNull("phone")){
                                    phone.setText(rspCustomer.getString("phone"));
                                }
                                if(!rspCustomer.isNull("birthday") && !rspCustomer.getString("birthday").isEmpty()){
                                    birthday.setText(rspCustomer.getString("birthday"));
                                    // Once a birthday is stored, taps do nothing; setting this
                                    // listener also replaces a date-picker listener left by an
                                    // earlier load, as happens when save reloads after the date is
                                    // first chosen.
                                    birthday.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                        }
                                    });
                                }else{
                                    // With no stored birthday, a tap opens a date picker preset to
                                    // today's date.
                                    birthday.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // calender class's instance and get current date , month and year from calender
                                            final Calendar cal = Calendar.getInstance();
                                            int mDay = cal.get(Calendar.DAY_OF_MONTH); // current day
                                            int mMonth = cal.get(Calendar.MONTH); // current month
                                            int mYear = cal.get(Calendar.YEAR); // current year
                                            picker = new DatePickerDialog(mContext,
                                                    new DatePickerDialog.OnDateSetListener() {
                                                        @Override
                                                        public void onDateSet(DatePicker view, int year, int month, int day) {
                                                            // DatePicker months count from zero, so one is
                                                            // added; picking 5 March 1990 gives month 2,
                                                            // becoming "5.3.1990", and no day or month is padded
                                                            // with zeros.
                                                            month += 1;
                                                            birthday.setText(day + "." + month + "." + year);
                                                        }
                                                    }, mYear, mMonth, mDay);
                                            picker.show();
                                        }
                                    });
                                }
                                System.out.println(rspCustomer.getString("gender"));
                                // Matches by substring, so a value such as "Herr Dr." still
                                // selects position 0. setSelection makes the spinner call
                                // onItemSelected, which updates selected_gender. A missing
                                // "gender" key throws here, after the text fields are already
                                // filled, and the catch below handles it.
                                if(rspCustomer.getString("gender").contains("Mann")||rspCustomer.getString("gender").contains("Herr")){
                                    spinner.setSelection(0);
                                }else if(rspCustomer.getString("gender").contains("Frau")){
                                    System.out.println(rspCustomer.getString("gender") + " selected");
                                    spinner.setSelection(1);
                                }else if(rspCustomer.getString("gender").contains("Divers")){
                                    spinner.setSelection(2);
                                }
                            }else{
                                // When success is false, the server's "msg" text is shown to the
                                // user unchanged.
                                String msg = response.getString("msg");
                                Toast.makeText(getApplicationContext(),msg, Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            // Parse errors are only printed, so the form keeps whatever had been
                            // filled in before the error.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failures end up here, never in onResponse, so the overlay has to
                // be dismissed here as well.
                error.printStackTrace();
                loadingOverlay.dismiss();
                Toast.makeText(getApplicationContext(), R.string.request_failed, Toast.LENGTH_LONG).show();
            }
        });
        queue.add(objectRequest);
    }

    public void save(View view){
        final String session_id = sharedPreferences.getString("session_id","");
        loadingOverlay.show();
        //hide keyboard
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hides the keyboard using the token of the tapped save button's window, so the overlay
        // and the result toast are not covered.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        RequestQueue queue = AppRequestQueue.get(getApplicationContext());
        String url = "https://portal.carwash.example/api/user";
        JSONObject request = new JSONObject();
        // Every field is sent on each save, even unchanged ones, using each view's current text,
        // plus the session_id that identifies the user.
        try {
            request.put("session_id", session_id);
            request.put("firstname",  firstname.getText());
            request.put("lastname", lastname.getText());
            request.put("gender", selected_gender);
            request.put("street", street.getText());
            request.put("housenumber", housenumber.getText());
            request.put("zip", zip.getText());
            request.put("city", city.getText());
            request.put("email", email.getText());
            request.put("phone", phone.getText());
            request.put("birthday", birthday.getText());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST,url,request,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            loadingOverlay.dismiss();
                            if(response.getBoolean("success")){
                                Toast.makeText(getApplicationContext(),"Die Änderungen wurden gespeichert.", Toast.LENGTH_LONG).show();
                                // Reloading shows the values as the server stored them, and it
                                // swaps the birthday listener so a newly saved date can no longer
                                // be picked again.
                                loadCustomerData();

                                // Only the screen that launched this activity with "close" set to
                                // true gets sent back here; otherwise the user stays on the form.
                                if(close_on_save){
                                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("select_tab",0);
                                    intent.putExtras(bundle);
                                    // CLEAR_TOP removes the activities stacked above an existing
                                    // MainActivity rather than putting a second one on top.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                }
                            }else{
                                String msg = response.getString("msg");
                                Toast.makeText(getApplicationContext(),msg, Toast.LENGTH_LONG).show();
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
        queue.add(objectRequest);
    }

    @Override
    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
        // Positions mirror the order of genders. Any other position leaves the previous value.
        switch (position) {
            case 0:
                selected_gender="Herr";
                break;
            case 1:
                selected_gender="Frau";
                break;
            case 2:
                selected_gender="Divers";
                break;
        }
    }
    /**
     * Linked from the layout; finishing the activity discards any unsaved edits.
     */
    public void close(View view){
        finish();
    }
    /**
     * Leaving this empty keeps the last chosen gender in selected_gender.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parentView) {
    }
}
