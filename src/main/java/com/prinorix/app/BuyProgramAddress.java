/*
 * Collects the billing address for buying a wash program and asks the server to create the
 * payment. Extras from the launching intent supply the location, program and add-on data, the
 * coupon and the chosen payment key, and loadCustomerData prefills the form from the stored
 * session's customer record. The pay button runs pay(), which stops at the first invalid field, or
 * else builds one item per purchased product plus the address and posts them through
 * createPayment. A successful reply's link opens in the screen class handed to createPayment; an
 * error or an unreadable reply closes this screen.
 */
package com.prinorix.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.mohamedabulgasem.loadingoverlay.LoadingAnimation;
import com.mohamedabulgasem.loadingoverlay.LoadingOverlay;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BuyProgramAddress extends AppCompatActivity {
    TextView company;
    TextView firstname;
    TextView lastname;
    TextView street;
    TextView housenumber;
    TextView zip;
    TextView city;
    TextView email;
    /**
     * Formats with exactly two decimals, e.g. 4.5 becomes "4.50".
     */
    private static final DecimalFormat df = new DecimalFormat("0.00");

    SharedPreferences sharedPreferences;

    BuyProgramAddress self;

    ConstraintLayout loadingView;
    LoadingOverlay loadingOverlay;

    /**
     * Set from the customer record's id when the prefill reply carries one.
     */
    Integer customer_id;
    Integer location_id;

    String barcode_program;
    String barcode_nanotec;
    String barcode_underground;
    String wash_text;

    Double wash_price_normal;
    Double nanotec_price_normal;
    Boolean nanotec_selected;
    Double underground_price_normal;
    Boolean underground_selected;

    /**
     * The "" default is overwritten in onCreate; getString yields null when the extra is absent,
     * and Android's JSONObject.put drops a key whose value is null, so the coupon is then left out
     * of the request.
     */
    String selected_coupon_token = "";
    Double selected_coupon_discount_value = 0.0;
    String selected_payment;

    /**
     * Sum of the item amounts computed in pay(); reset there on every call.
     */
    Double total = 0.0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_buy_program_address);

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        loadingOverlay = LoadingOverlay.Companion.with(this,
                new LoadingAnimation(R.raw.loading,(outMetrics.widthPixels / 5)),
                0.8F,
                false,
                null,
                null,
                null
        );

        self = this;

        sharedPreferences = getSharedPreferences("PrinoRix", Context.MODE_PRIVATE);

        Bundle extras = getIntent().getExtras();
        wash_text = extras.getString("wash_text");
        // Missing extras fall back to the Bundle defaults: 0 for location_id, 0.0 for the prices
        // and the discount, false for the two add-on flags.
        location_id = extras.getInt("location_id");
        wash_price_normal = extras.getDouble("wash_price_normal");
        nanotec_price_normal = extras.getDouble("nanotec_price_normal");
        underground_price_normal = extras.getDouble("underground_price_normal");
        nanotec_selected = extras.getBoolean("nanotec_selected");
        underground_selected = extras.getBoolean("underground_selected");
        barcode_program = extras.getString("barcode_program");
        barcode_nanotec = extras.getString("barcode_nanotec");
        barcode_underground = extras.getString("barcode_underground");
        selected_coupon_token = extras.getString("selected_coupon_token");
        selected_coupon_discount_value = extras.getDouble("selected_coupon_discount_value");
        selected_payment = extras.getString("selected_payment");

        company = findViewById(R.id.company);
        firstname = findViewById(R.id.firstname);
        lastname = findViewById(R.id.lastname);
        street = findViewById(R.id.street);
        housenumber = findViewById(R.id.housenumber);
        zip = findViewById(R.id.zip);
        city = findViewById(R.id.city);
        email = findViewById(R.id.email);

        loadingView = findViewById(R.id.loadingView);

        Button pay_button = findViewById(R.id.pay_button2);
        pay_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A JSONException from building the request is only printed; the user sees no
                    // message and stays on the form.
                    pay();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });

        loadCustomerData();
    }

    public void pay() throws JSONException {
        if (!addressComplete()) {
            return;
        }

        // Starting from the wash price on each call keeps repeated presses from adding up; e.g.
        // wash 10.0 with the nanotec add-on at 3.0 selected and underground at 5.0 not selected
        // gives 13.0.
        total = wash_price_normal;

        // Every item carries sku, name, type and amount; the wash program is always first, and the
        // two add-ons follow only when their flags are true.
        JSONArray items = new JSONArray();
        JSONObject wash = new JSONObject();
        try {
            wash.put("sku", barcode_program);
            wash.put("name", wash_text);
            wash.put("type", "wash");
            wash.put("amount", wash_price_normal);
            items.put(wash);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if(nanotec_selected) {
            JSONObject nanotec = new JSONObject();
            try {
                nanotec.put("sku", barcode_nanotec);
                nanotec.put("name", "NanoTec Lackversiegelung");
                nanotec.put("type", "wash");
                nanotec.put("amount", nanotec_price_normal);

                items.put(nanotec);
                // Added only after the item went into the array, so total and items agree even if
                // a put throws.
                total += nanotec_price_normal;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if(underground_selected) {
            JSONObject underground = new JSONObject();
            try {
                underground.put("sku", barcode_underground);
                underground.put("name", "Unterbodenkonservierung");
                underground.put("type", "wash");
                underground.put("amount", underground_price_normal);

                items.put(underground);
                total += underground_price_normal;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Built after validation, so address() only sees a complete form; it may rewrite the
        // company field.
        JSONObject address = address();

        String sessionId = sharedPreferences.getString("session_id", "");

        JSONObject params = new JSONObject();
        params.put("session_id", sessionId);
        params.put("location", location_id);
        params.put("coupon", selected_coupon_token);
        params.put("payment", selected_payment);
        params.put("type", "wash");
        params.put("address", address);
        params.put("items", items);

        String url = "https://portal.carwash.example/api/payment/unzer/wash/create";

        createPayment(url, params, BuyProgramUnzer.class);
    }

    /**
     * Shows a message for the first field that is missing or too short and returns false then.
     */
    boolean addressComplete() {
        // Minimum lengths are three characters for first name, last name, street and city, one for
        // the house number and four for the zip, and company is not checked. Example: with valid
        // names, street and house number, zip "123" stops at the zip check and its message shows.
        if(firstname.getText().length() < 3) {
            Toast.makeText(this, "Bitte gib den Vorname ein.", Toast.LENGTH_LONG).show();
            return false;
        }

        if(lastname.getText().length() < 3) {
            Toast.makeText(this, "Bitte gib den Nachname ein.", Toast.LENGTH_LONG).show();
            return false;
        }

        if(street.getText().length() < 3) {
            Toast.makeText(this, "Bitte gib die Strasse ein.", Toast.LENGTH_LONG).show();
            return false;
        }

        if(housenumber.getText().length() < 1) {
            Toast.makeText(this, "Bitte gib die Hausnummer ein.", Toast.LENGTH_LONG).show();
            return false;
        }

        if(zip.getText().length() < 4) {
            Toast.makeText(this, "Bitte gib die Postleitzahl ein.", Toast.LENGTH_LONG).show();
            return false;
        }

        if(city.getText().length() < 3) {
            Toast.makeText(this, "Bitte gib den Ort ein.", Toast.LENGTH_LONG).show();
            return false;
        }

        if(!isValidEmail(email.getText())) {
            Toast.makeText(this, "Bitte gib die E-Mail Adresse ein.", Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

    JSONObject address() throws JSONException {
        // An ampersand in the company name becomes the word und, e.g. "A & B" turns into "A und
        // B"; writing it back to the field shows the user the exact value that is sent.
        String company_clean = String.valueOf(company.getText()).replace("&", "und");

        company.setText(company_clean);

        JSONObject address = new JSONObject();
        address.put("company", company_clean);
        // The remaining fields go in as the view text, without trimming.
        address.put("firstname", firstname.getText());
        address.put("lastname", lastname.getText());
        address.put("street", street.getText());
        address.put("housenumber", housenumber.getText());
        address.put("zip", zip.getText());
        address.put("city", city.getText());
        address.put("email", email.getText());

        return address;
    }

    /**
     * Asks the server to create the payment and opens the returned link in paymentScreen.
     */
    void createPayment(String url, JSONObject params, Class<?> paymentScreen) {
        // The response listener dismisses the overlay first thing; the error listener closes the
        // whole screen instead.
        loadingOverlay.show();

        RequestQueue queue = AppRequestQueue.get(self.getApplicationContext());
        Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    loadingOverlay.dismiss();
                    System.out.println(response);
                    Boolean success = response.getBoolean("success");

                    if(success) {
                        // A reply with success true must carry a link; if it is missing, getString
                        // throws and the catch closes this screen.
                        String link = response.getString("link");

                        // The returned link opens in paymentScreen, and this screen stays on the
                        // back stack beneath it.
                        Intent myIntent = new Intent(getApplicationContext(), paymentScreen);
                        Bundle bundle = new Bundle();
                        bundle.putString("url", link);

                        myIntent.putExtras(bundle);
                        startActivity(myIntent);
                    }else {
                        String msg = response.getString("msg");
                        // The code is read but not kept; because getInt throws when it is missing
                        // or not a number, such a reply skips the toast and closes the screen
                        // through the catch.
                        response.getInt("code");

                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    finish();
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse (VolleyError error) {
                error.printStackTrace();
                finish();
            }
        };
        // params goes out as the JSON request body of the POST.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, url, params, responseListener, errorListener);

        queue.add(jsObjRequest);
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
    }

    public static boolean isValidEmail(CharSequence target) {
        // Null or empty text is rejected before matching, and matches() needs the whole text to
        // fit the pattern, so a trailing space is enough to fail.
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    public void loadCustomerData() {
        String sessionId = sharedPreferences.getString("session_id", "");

        // No stored session means no prefill and no overlay; the form keeps what the layout or the
        // user put in it.
        if(sessionId.isEmpty()) {
            return;
        }

        loadingOverlay.show();

        String url = "https://portal.carwash.example/api/user?session_id=" + sessionId;

        RequestQueue queue = AppRequestQueue.get(self.getApplicationContext());
        Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Dismissed before parsing, so a reply that throws still frees the form.
                    loadingOverlay.dismiss();

                    Boolean success = response.getBoolean("success");

                    if (success) {
                        JSONObject customer = response.getJSONObject("user").getJSONObject("customer");

                        // isNull is true both for an absent key and for JSON null, so each field
                        // is overwritten only when the record has a value; a reply that arrives
                        // after the user typed still replaces those fields.
                        if(!customer.isNull("id")){
                            customer_id = customer.getInt("id");
                        }

                        if(!customer.isNull("company")){
                            company.setText(customer.getString("company"));
                        }

                        if(!customer.isNull("firstname")){
                            firstname.setText(customer.getString("firstname"));
                        }

                        if(!customer.isNull("lastname")){
                            lastname.setText(customer.getString("lastname"));
                        }

                        if(!customer.isNull("street")){
                            street.setText(customer.getString("street"));
                        }

                        if(!customer.isNull("housenumber")){
                            housenumber.setText(customer.getString("housenumber"));
                        }

                        if(!customer.isNull("zip")){
                            zip.setText(customer.getString("zip"));
                        }

                        if(!customer.isNull("city")){
                            city.setText(customer.getString("city"));
                        }

                        if(!customer.isNull("email")){
                            email.setText(customer.getString("email"));
                        }
                    }else{
                        String msg = response.getString("msg");
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                loadingOverlay.dismiss();
                // Failures show the generic request_failed text, and the form stays open for
                // manual entry.
                Toast.makeText(getApplicationContext(), R.string.request_failed, Toast.LENGTH_LONG).show();
            }
        };
        JsonObjectRequest jobRequest = new JsonObjectRequest(Request.Method.GET, url, null, responseListener, errorListener);
        queue.add(jobRequest);
    }

    public void close(View v) {
        finish();
    }
}
