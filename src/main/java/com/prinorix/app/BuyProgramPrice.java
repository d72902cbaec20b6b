/*
 * Prices one wash program at one station and lets the user buy it, optionally with two add-ons and
 * a discount coupon. onCreate reads the program and location from the launching Intent, turns the
 * location into a station id, and starts the card, price and offer requests. The price reply
 * rebuilds the add-on rows, recomputes the total and starts the coupon request, whose spinner
 * feeds calculateTotal again. Toggling an add-on or returning from the offer screen runs the price
 * request again, so prices, rows and coupons are fetched afresh after each such change. All of
 * this works through fields shared by the callbacks, and pay() either posts a purchase against one
 * of the user's cards or passes the computed prices on to the address screen.
 */
package com.prinorix.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.makeramen.roundedimageview.RoundedImageView;
import com.mohamedabulgasem.loadingoverlay.LoadingAnimation;
import com.mohamedabulgasem.loadingoverlay.LoadingOverlay;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BuyProgramPrice extends AppCompatActivity {
    /**
     * Shown by loadCards, checkOffer, loadStationPrices and the card purchase, and dismissed in
     * each of their replies. One instance serves them all, so whichever reply comes first hides
     * it. loadCoupons never shows it.
     */
    LoadingOverlay loadingOverlay;

    RoundedImageView cardImageView;
    RoundedImageView paypalImageView;
    RoundedImageView creditCardImageView;
    RoundedImageView googleImageView;
    RoundedImageView klarnaImageView;

    TextView cardLabel;
    /**
     * setSelectedPayment makes this spinner visible only for the card tile. loadCards fills it
     * with the numbers of the user's active cards.
     */
    Spinner cardSpinner;
    TextView price_card_text;
    Button pay_button;
    TextView location_text;
    ImageView program_image;
    TextView full_price_label;
    TextView info;

    TextView coupon_label;
    /**
     * Made visible only when loadCoupons keeps at least one usable coupon. In that case entry 0 is
     * a placeholder meaning no coupon.
     */
    Spinner couponSpinner;

    ListView additionalProgramListView;

    Context thisContext;
    SharedPreferences sharedPreferences;
    /**
     * onCreate replaces this with a fixed table. Each entry's id is what the launching screen
     * passes as selected_location, and mapping holds the matching station id at the same index.
     */
    ArrayList<Location> locations = new ArrayList<Location>();
    ArrayList<Program> programs = new ArrayList<Program>();
    ArrayList<Additional> additionals = new ArrayList<Additional>();
    // station id used by the API, index-aligned with locations
    ArrayList<Integer> mapping = new ArrayList<Integer>();
    ArrayList<String> cards = new ArrayList<String>();
    /**
     * Holds only coupons that passed every check in loadCoupons, plus the placeholder at index 0.
     * coupons_string holds their display texts in the same order.
     */
    ArrayList<DiscountCoupon> coupons = new ArrayList<DiscountCoupon>();
    ArrayList<String> coupons_string = new ArrayList<String>();

    /**
     * A drawable resource id taken from the Intent. onCreate compares it with the four program
     * images to choose the program name that is sent to the API.
     */
    Integer selected_wash = 0;
    /**
     * Holds the location id from the Intent only until onCreate maps it to a station id. Every
     * later request and the coupon location check use the station id. A value of 0 makes
     * loadStationPrices close the screen.
     */
    Integer selected_location = 0;
    /**
     * Matched as a substring of product names in the price reply, so it must be contained in the
     * server's name for that program. onActivityResult replaces it with the product chosen on the
     * offer screen.
     */
    String selected_wash_text = "";
    String selected_card = "";
    String selected_payment = "";

    /**
     * Product numbers from the latest price reply. An empty add-on barcode means the station
     * listed no such add-on; its row then cannot be toggled, and coupon product matching compares
     * against the empty string.
     */
    String barcode_program = "";
    String barcode_nanotec = "";
    String barcode_underground = "";

    /**
     * Each pair is read from bar_price and happy_price, or from the special block when the entry
     * has one. Totals and the address screen use only the *_card values; the *_normal values
     * appear in the add-on row text.
     */
    Double program_price_normal = 0.0;
    Double program_price_card = 0.0;
    Double nanotec_price_normal = 0.0;
    Double nanotec_price_card = 0.0;
    Double underground_price_normal = 0.0;
    Double underground_price_card = 0.0;

    /**
     * Drive the add-on row checkmarks, the flags sent with price and purchase requests, and the
     * sums in calculateTotal.
     */
    Boolean nanotec_selected = false;
    Boolean underground_selected = false;

    /**
     * Copied from the chosen DiscountCoupon by the coupon spinner or by preselectCoupon, and
     * cleared by onNothingSelected. calculateTotal reads all of them and writes
     * selected_coupon_discount_value.
     */
    String selected_coupon_token = "";
    Double selected_coupon_value = 0.0;
    String selected_coupon_discount_type = "";
    Double selected_coupon_discount_value = 0.0;
    Boolean selected_coupon_has_nanotec = false;
    Boolean selected_coupon_has_underground = false;
    /**
     * Id of the coupon to select after each coupon load; 0 means none. It starts from the Intent
     * and then follows the user's spinner choice, so a price reload keeps the choice.
     */
    Integer preselect_coupon = 0;

    /**
     * The last amount from calculateTotal. pay() refuses the non-card routes when it is exactly
     * 0.0.
     */
    Double total = 0.0;
    /**
     * Set when any matched price entry is flagged as a special offer, and never cleared in this
     * class. Once set, it stays true across later price reloads.
     */
    Boolean is_special_offer = false;
    /**
     * Set by either dialog button, so the special-offer notice shows at most once for each
     * instance of this screen.
     */
    Boolean info_showed = false;

    /**
     * Reads the Intent, binds the views and listeners, builds the location table and the
     * placeholder rows, and then starts the requests. Both the card and price requests are started
     * here, so their replies can arrive in any order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Android requires requestWindowFeature before setContentView, which is why both window
        // calls come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_buy_program_price);

        Display mdisp = getWindowManager().getDefaultDisplay();
        DisplayMetrics mdispMetrics = new DisplayMetrics();
        mdisp.getMetrics(mdispMetrics);
        // The loading animation is sized to a fifth of the display width in pixels.
        loadingOverlay = LoadingOverlay.Companion.with(this, new LoadingAnimation(R.raw.loading, mdispMetrics.widthPixels / 5), 0.8f, false, null, null, null);

        Bundle extras = getIntent().getExtras();
        // getInt yields 0 for a missing key. No table entry has id 0, so a missing location stays
        // 0 and loadStationPrices then closes the screen.
        selected_wash = extras.getInt("selected_wash");
        selected_location = extras.getInt("selected_location");

        // Preselected add-ons are only flags here. The rows get checked once the price reply
        // rebuilds the list from these flags.
        Boolean preselect_nanotec = extras.getBoolean("preselect_nanotec", false);
        if (preselect_nanotec) { nanotec_selected = true; }
        Boolean preselect_underground = extras.getBoolean("preselect_underground", false);
        if (preselect_underground) { underground_selected = true; }

        // Only positive ids are kept, since preselectCoupon treats 0 as no preselection.
        Integer tempPreselectCoupon = extras.getInt("preselect_coupon", 0);
        if (tempPreselectCoupon > 0) { preselect_coupon = tempPreselectCoupon; }

        cardImageView = findViewById(R.id.paymentCard);
        paypalImageView = findViewById(R.id.paymentPayPal);
        creditCardImageView = findViewById(R.id.paymentCreditCard);
        googleImageView = findViewById(R.id.paymentGoogle);
        cardLabel = findViewById(R.id.card_label);
        cardSpinner = findViewById(R.id.card_spinner);
        coupon_label = findViewById(R.id.coupon_label);
        couponSpinner = findViewById(R.id.coupon_spinner);
        additionalProgramListView = findViewById(R.id.additionalProgramListView);
        price_card_text = findViewById(R.id.price_card_text);
        location_text = findViewById(R.id.location_text);
        program_image = findViewById(R.id.program_image);
        pay_button = findViewById(R.id.pay_button);
        full_price_label = findViewById(R.id.full_price_label);
        info = findViewById(R.id.info);

        // All purchase logic, including the special-offer notice, runs in pay().
        pay_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) { pay(); }
        });

        // Each tile passes a fixed key that setSelectedPayment and pay() compare against.
        cardImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { setSelectedPayment("card"); }
        });
        paypalImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { setSelectedPayment("paypal"); }
        });
        creditCardImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { setSelectedPayment("visa"); }
        });
        googleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { setSelectedPayment("google"); }
        });

        // The application context is used for SharedPreferences, toasts, adapters and the request
        // queue, and it stays valid after this activity finishes.
        thisContext = getApplicationContext();
        sharedPreferences = thisContext.getSharedPreferences("PrinoRix",Context.MODE_PRIVATE);

        // Each location and its station id are appended as a pair in the same order. Adding a
        // location without its mapping entry, or the other way round, would shift every later
        // station id.
        locations = new ArrayList<>();
        locations.add(new Location(1, "Carwash Aalen", 48.827365,10.0772082,0.0,"0.00","Beispielstraße 1\n00001 Aalen",false));
        mapping.add(17);
        locations.add(new Location(2, "Carwash Augsburg-Pfersee", 48.3706286,10.8783316,0.0,"0.00","Beispielstraße 2\n00002 Augsburg",false));
        mapping.add(18);
        locations.add(new Location(3, "Carwash Augsburg-Lechhausen", 48.380954,10.9309173,0.0,"0.00","Beispielstraße 3\n00003 Augsburg",false));
        mapping.add(19);
        locations.add(new Location(4, "Carwash Göppingen", 48.7086148,9.6344781,0.0,"0.00","Beispielstraße 4\n00004 Göppingen",false));
        mapping.add(20);
        locations.add(new Location(5, "Carwash Heidenheim", 48.6800507,10.1325482,0.0,"0.00","Beispielstraße 5\n00005 Heidenheim",false));
        mapping.add(21);
        locations.add(new Location(6, "Carwash Kirchheim unter Teck", 48.6509653,9.4324169,0.0,"0.00","Beispielstraße 6\n00006 Kirchheim unter Teck",false));
        mapping.add(22);
        locations.add(new Location(8, "Carwash Steinheim", 48.971652680799025,9.265578431816351,0.0,"0.00","Beispielstraße 8\n00008 Steinheim",false));
        mapping.add(23);
        locations.add(new Location(9, "Carwash Straubing", 48.88360972264044,12.60922194050988,0.0,"0.00","Beispielstraße 9\n00009 Straubing",false));
        mapping.add(24);
        locations.add(new Location(10, "Carwash Stuttgart-Vaihingen", 48.7243485,9.1181296,0.0,"0.00","Beispielstraße 10\n00010 Stuttgart-Vaihingen",false));
        mapping.add(25);
        locations.add(new Location(11, "Carwash Stuttgart-Wangen", 48.78031176865114,9.231614083986104,0.0,"0.00","Beispielstraße 11\n00011 Stuttgart-Wangen",false));
        mapping.add(27);
        locations.add(new Location(12, "Carwash Heilbronn", 49.1198277,9.2128717,0.0,"0.00","Beispielstraße 12\n00012 Heilbronn",false));
        mapping.add(31);

        // These add-on rows are placeholders shown until the first price reply clears and refills
        // the same list.
        programs = new ArrayList<>();
        additionals = new ArrayList<>();
        programs.add(new Program(R.drawable.premiumpflege_gruen,"18,00 €","16,00 €"));
        programs.add(new Program(R.drawable.intensivpflege_gruen,"15,00 €","13,00 €"));
        programs.add(new Program(R.drawable.brillantwachs_gruen,"15,00 €","13,00 €"));
        programs.add(new Program(R.drawable.glanzpflege_gruen,"11,00 €","11,00 €"));
        additionals.add(new Additional(R.drawable.nanotec_blau,"4,00 €"," 3,00 €",false,true));
        additionals.add(new Additional(R.drawable.unterboden_blau,"4,00 €"," 3,00 €",false,true));

        // loadStationPrices clears and refills this same additionals object rather than replacing
        // it, then notifies this adapter. Reassigning the field would leave the adapter showing
        // stale rows.
        AdditionalAdapter additionalAdapter = new AdditionalAdapter(thisContext, R.layout.additional_select_row, additionals);
        additionalProgramListView.setAdapter(additionalAdapter);
        // Example: with both barcodes present, tapping the nanotec row flips nanotec_selected, and
        // the second block finds no matching unterboden row, so underground_selected is unchanged.
        // Prices are then fetched again with the new flags.
        additionalProgramListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Additional clickedAdditional = (Additional) parent.getItemAtPosition(position);

                // Toggling is allowed only when the last price reply supplied that add-on's
                // barcode. Otherwise the flag is forced to false, whichever row was tapped. The
                // image check limits each block to its own row.
                if (!barcode_nanotec.isEmpty()) {
                    for (int i = 0; i < additionals.size(); i++) {
                        if (additionals.get(i).getImage() == clickedAdditional.getImage()) {
                            if (additionals.get(i).getImage() == R.drawable.nanotec_blau) {
                                if (additionals.get(i).getChecked() == true) {
                                    additionals.get(i).setChecked(false);
                                    nanotec_selected = false;
                                } else {
                                    additionals.get(i).setChecked(true);
                                    nanotec_selected = true;
                                }
                                break;
                            }
                        }
                    }
                } else {
                    nanotec_selected = false;
                }
                if (!barcode_underground.isEmpty()) {
                    for (int i = 0; i < additionals.size(); i++) {
                        if (additionals.get(i).getImage() == clickedAdditional.getImage()) {
                            if (additionals.get(i).getImage() == R.drawable.unterboden_blau) {
                                if (additionals.get(i).getChecked() == true) {
                                    additionals.get(i).setChecked(false);
                                    underground_selected = false;
                                } else {
                                    additionals.get(i).setChecked(true);
                                    underground_selected = true;
                                }
                                break;
                            }
                        }
                    }
                } else {
                    underground_selected = false;
                }
                ((AdditionalAdapter) additionalProgramListView.getAdapter()).notifyDataSetChanged();
                // The new flags go to the server, and the reply rebuilds the rows, recomputes the
                // total and reloads the coupons.
                loadStationPrices(selected_location);
            }
        });

        // The image shows the chosen program even when selected_wash matches none of the four
        // names, in which case selected_wash_text stays empty.
        program_image.setImageResource(selected_wash);
        if (selected_wash == R.drawable.premiumpflege_gruen) {
            selected_wash_text = "Premiumpflege";
        } else if (selected_wash == R.drawable.intensivpflege_gruen) {
            selected_wash_text = "Intensivpflege UBW";
        } else if (selected_wash == R.drawable.brillantwachs_gruen) {
            selected_wash_text = "Intensivpflege Brillantwachs";
        } else if (selected_wash == R.drawable.glanzpflege_gruen) {
            selected_wash_text = "Glanzpflege";
        }

        // If no id matches, selected_location keeps the raw value from the Intent instead of a
        // station id.
        for (int i = 0; i < locations.size(); i++) {
            if (locations.get(i).getId() == selected_location) {
                location_text.setText(locations.get(i).getName());
                selected_location = mapping.get(i);
                break;
            }
        }


        // Cards are requested only when a session id is stored. Without one, the card spinner
        // stays empty and the card route in pay() stops at the missing-card toast.
        if (!sharedPreferences.getString("session_id", "").isEmpty()) {
            loadCards();
        }
        loadStationPrices(selected_location);

        // The offer check is skipped when the caller preselected an add-on.
        if (!nanotec_selected && !underground_selected) {
            checkOffer();
        }
    }

    /**
     * Asks the server whether the station has an offer for the chosen program. If it does, it
     * opens the offer screen under request code 99, which onActivityResult handles. A reply
     * without an offer changes nothing, while a malformed reply or a network error closes this
     * screen.
     */
    public void checkOffer() {
        loadingOverlay.show();
        String url = "https://portal.example/api/station/offer?session_id="+sharedPreferences.getString("session_id", "");
        RequestQueue queue = AppRequestQueue.get(thisContext);
 
        JSONObject json = new JSONObject();
        try {
            json.put("location_id", selected_location);
            json.put("barcode", selected_wash_text);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        queue.add(new JsonObjectRequest(Request.Method.POST, url, json, new Response.Listener<JSONObject>() {
            public void onResponse(JSONObject response) {
                try {
                    loadingOverlay.dismiss();
                    Boolean success = response.getBoolean("success");
                    if (success) {
                        Boolean has_offer = response.getBoolean("has_offer");
                        if (has_offer) {
                            String name = response.getString("name");
                            String product = response.getString("product");
                            String price_string = response.getString("price");
                            // The exact string ".00" is rewritten to "0.00" before parsing, the
                            // same rewrite applied to every price string in this class.
                            if (price_string.equals(".00")) { price_string = "0.00"; }
                            Double price = Double.parseDouble(price_string);
                            Boolean has_nanotec = response.getBoolean("has_nanotec");
                            Boolean has_underground = response.getBoolean("has_underground");

                            Intent intent = new Intent(getApplicationContext(), BuyProgramOffer.class);
                            Bundle b = new Bundle();
                            b.putString("name", name);
                            b.putString("product", product);
                            b.putBoolean("has_nanotec",has_nanotec);
                            b.putBoolean("has_underground",has_underground);
                            b.putDouble("price",price);
                            intent.putExtras(b);

                            // The code 99 ties this launch to the branch in onActivityResult.
                            startActivityForResult(intent, 99);
                        }
                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                    finish();
                }
            }
        }, new Response.ErrorListener() {
                // A failed offer check closes the whole screen, not just the offer.
                public void onErrorResponse(VolleyError error) { error.printStackTrace(); finish(); }
            })
        );
    }

    /**
     * Applies the offer screen's choice: its product replaces the program name and image, and the
     * add-ons it includes are switched on. A price reload then follows. Only a non-null data
     * Intent is acted on.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 99) {
            if (data != null) {
                String product = data.getStringExtra("product");
                // A missing add-on extra defaults to true, which switches that add-on on.
                Boolean has_nanotec = data.getBooleanExtra("has_nanotec",true);
                Boolean has_underground = data.getBooleanExtra("has_underground",true);

                selected_wash_text = product;

                // The checks run in this order and the first one contained in the product name
                // wins. A product matching none keeps the old image, while selected_wash_text
                // still changes.
                if (product.contains("Premium")) {
                    program_image.setImageResource(R.drawable.premiumpflege_gruen);
                } else if (product.contains("Intensivpflege UBW")) {
                    program_image.setImageResource(R.drawable.intensivpflege_gruen);
                } else if (product.contains("Intensivpflege Brillantwachs")) {
                    program_image.setImageResource(R.drawable.brillantwachs_gruen);
                } else if (product.contains("Glanzpflege")) {
                    program_image.setImageResource(R.drawable.glanzpflege_gruen);
                }

                // Add-ons are only switched on here. A false flag leaves any earlier selection in
                // place.
                if (has_nanotec) {
                    for (int i = 0; i < additionals.size(); i++) {
                        if (additionals.get(i).getImage() == R.drawable.nanotec_blau) {
                            additionals.get(i).setChecked(true);
                            nanotec_selected = true;
                            break;
                        }
                    }
                }

                if (has_underground) {
                    for (int i = 0; i < additionals.size(); i++) {
                        if (additionals.get(i).getImage() == R.drawable.unterboden_blau) {
                            additionals.get(i).setChecked(true);
                            underground_selected = true;
                            break;
                        }
                    }
                }

                loadStationPrices(selected_location);
            }
        }
    }

    /**
     * Runs three routes in turn. A pending special-offer notice is shown first. The card route
     * posts the purchase directly. Any other payment method opens the address screen with the
     * computed prices. Tapping Continue on the notice calls pay() again, and that call now skips
     * the notice.
     */
    public void pay() {
        // Both buttons set info_showed. After Cancel the notice is not shown again, and the next
        // tap goes straight to payment.
        if (is_special_offer == true && info_showed == false) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Bitte beachten Sie, dass nicht eingelöste Aktionswäschen nach dem Aktionszeitraum auf Ihre Vorteilskarte zurückgebucht werden.")
                .setPositiveButton("Weiter", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        info_showed = true;
                        pay();
                    }
                })
                .setNegativeButton("Abbrechen", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        info_showed = true;
                    }
                });
            AlertDialog dialog = builder.create();
            dialog.show();
        }
        else if (selected_payment == "card") {
            // The card route needs a card chosen in the spinner. An empty spinner leaves
            // selected_card empty, so only the toast shows.
            if (selected_card.isEmpty()) {
                Toast.makeText(thisContext, "Bitte wähle eine Vorteilskarte aus.", Toast.LENGTH_SHORT).show();
            } else {
                loadingOverlay.show();
                String session_id = sharedPreferences.getString("session_id","");
                RequestQueue queue = AppRequestQueue.get(thisContext);

                JSONObject json = new JSONObject();
                try {
                    // The server receives the barcodes and add-on flags separately, plus the
                    // coupon token, but no client-side total.
                    json.put("session_id", session_id);
                    json.put("location_id", selected_location);
                    json.put("card", selected_card);
                    json.put("barcode", barcode_program);
                    json.put("nanotec", barcode_nanotec);
                    json.put("underground", barcode_underground);

                    json.put("nanotec_selected", nanotec_selected);
                    json.put("underground_selected", underground_selected);

                    json.put("coupon", selected_coupon_token);
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }

                queue.add(new JsonObjectRequest(Request.Method.POST, "https://portal.example/api/wash/buy", json, new Response.Listener<JSONObject>() {
                    public void onResponse(JSONObject response) {
                        try {
                            loadingOverlay.dismiss();
                            Boolean success = response.getBoolean("success");
                            if (success) {
                                Toast.makeText(thisContext, "Der Kauf wurde abgeschlossen. Deine Wäsche ist in Kürze unter Meine Wäschen verfügbar.", Toast.LENGTH_LONG).show();
                                Intent intent = new Intent(BuyProgramPrice.this, MainActivity.class);
                                Bundle b = new Bundle();
                                // MainActivity opens on tab index 3. FLAG_ACTIVITY_CLEAR_TOP
                                // removes activities above an existing MainActivity, including
                                // this one.
                                b.putInt("select_tab", 3);
                                intent.putExtras(b);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            } else {
                                String msg = response.getString("msg");
                                // getInt throws JSONException when the reply has no "code". That
                                // jumps to the catch and closes the screen before the message
                                // toast appears.
                                response.getInt("code");
                                Toast.makeText(thisContext, msg, Toast.LENGTH_LONG).show();
                            }
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                            finish();
                        }
                    }
                }, new Response.ErrorListener() {
                    public void onErrorResponse(VolleyError error) { error.printStackTrace(); finish(); }
                }));
            }
        } else {
            // A total of exactly 0.0, for example after a euro coupon covers the whole price, is
            // refused here. The toast sends the user to the card route instead.
            if (selected_payment.isEmpty()) {
                Toast.makeText(thisContext, "Bitte wähle eine Zahlart aus.", Toast.LENGTH_SHORT).show();
            } else if (total == 0.0) {
                Toast.makeText(thisContext, "Keine Zuzahlung notwendig, bitte auf Vorteilskarte abschließen.", Toast.LENGTH_SHORT).show();
            } else {
                // The card-rate prices travel under the *_normal keys.
                // selected_coupon_discount_value is whatever calculateTotal stored last.
                Intent intent = new Intent(getApplicationContext(), BuyProgramAddress.class);

                Bundle b = new Bundle();
                b.putString("wash_text", selected_wash_text);
                b.putInt("location_id", selected_location);
                b.putDouble("wash_price_normal", program_price_card);
                b.putDouble("nanotec_price_normal", nanotec_price_card);
                b.putDouble("underground_price_normal", underground_price_card);
                b.putBoolean("nanotec_selected", nanotec_selected);
                b.putBoolean("underground_selected", underground_selected);
                b.putString("barcode_program",barcode_program);
                b.putString("barcode_nanotec", barcode_nanotec);
                b.putString("barcode_underground", barcode_underground);

                b.putString("selected_coupon_token",selected_coupon_token);
                b.putDouble("selected_coupon_discount_value", selected_coupon_discount_value);
                b.putString("selected_payment", selected_payment);

                intent.putExtras(b);

                startActivity(intent);
            }
        }
    }

    /**
     * Fetches the user's cards and lists in the spinner only those whose state string contains
     * "1". A failed reply shows the server's message, and a network error shows a generic toast.
     * Unlike the other requests, a failure here does not close the screen.
     */
    public void loadCards() {
        loadingOverlay.show();
        String url = "https://portal.example/api/user/cards?session_id="+sharedPreferences.getString("session_id","");
        RequestQueue queue = AppRequestQueue.get(thisContext);
        queue.add(new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            public void onResponse(JSONObject response) {
                try {
                    Boolean success = response.getBoolean("success");
                    loadingOverlay.dismiss();
                    if (success) {
                        cards.clear();
                        JSONArray cardsArray = response.getJSONArray("cards");
                        System.out.println(cardsArray);
                        for (int i = 0; i < cardsArray.length(); i++) {
                            JSONObject card = cardsArray.getJSONObject(i);

                            String number = card.getString("number");
                            card.getString("name");
                            card.getString("type");
                            String state = card.getString("state");
                            String balance = card.getString("balance");

                            if (balance.equals(".00")) { balance = "0.00"; }
                            Double.parseDouble(balance);

                            System.out.println(state);
                            // This is a substring test, so any state text containing the character
                            // 1 qualifies.
                            if (state.contains("1")) {
                                System.out.println("Card: "+number);
                                cards.add(number);
                            }
                        }

                        // The spinner's listener copies the chosen number into selected_card,
                        // which the card route in pay() requires.
                        ArrayAdapter<String> adapter_cards = new ArrayAdapter<String>(thisContext, android.R.layout.simple_spinner_item, cards);
                        adapter_cards.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cardSpinner.setAdapter(adapter_cards);
                        cardSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                selected_card = cards.get(position);
                            }
                            public void onNothingSelected(AdapterView<?> parent) { }
                        });
                    } else {
                        String msg = response.getString("msg");
                        Toast.makeText(thisContext, msg, Toast.LENGTH_LONG).show();
                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                loadingOverlay.dismiss();
                Toast.makeText(thisContext, R.string.request_failed, Toast.LENGTH_LONG).show();
            }
        }));
    }

    /**
     * Starts from the program card price and adds the selected add-ons, applying the coupon as the
     * rules below say. The result goes to total and to both labels. Example without a coupon:
     * 13.00 plus nanotec 3.00 gives 16.00.
     */
    public void calculateTotal() {
        Double total_price_cal = program_price_card;
        Double nanotec_price_cal = nanotec_price_card;
        Double underground_price_cal = underground_price_card;
        Double total_discount = 0.0;

        if (!selected_coupon_token.isEmpty()) {
            // A euro coupon is taken off the whole sum, add-ons included, whatever the coupon's
            // add-on flags say. For example, 13.00 + 3.00 − 5.00 gives 11.00. A coupon of 20.00
            // would go below zero and is clamped to 0.00.
            if (selected_coupon_discount_type.equalsIgnoreCase("euro")) {
                if (nanotec_selected) { total_price_cal += nanotec_price_cal; }
                if (underground_selected) { total_price_cal += underground_price_cal; }
                total_price_cal -= selected_coupon_value;
                if (total_price_cal < 0.0) { total_price_cal = 0.0; }
            } else {
                Double percentage =  100.0 - selected_coupon_value;
                total_price_cal = (total_price_cal / 100.0) * percentage;
                if (nanotec_selected && selected_coupon_has_nanotec == true) {
                    nanotec_price_cal = (nanotec_price_cal / 100.0) * percentage;
                    total_price_cal += nanotec_price_cal;
                } else if (nanotec_selected && selected_coupon_has_nanotec == false) {
                    total_price_cal += nanotec_price_cal;
                }
                if (underground_selected && selected_coupon_has_underground == true) {
                    underground_price_cal = (underground_price_cal / 100.0) * percentage;
                    total_price_cal += underground_price_cal;
                } else if (underground_selected && selected_coupon_has_underground == false) {
                    total_price_cal += underground_price_cal;
                }
            }
        } else {
            if (nanotec_selected) { total_price_cal += nanotec_price_cal; }
            if (underground_selected) { total_price_cal += underground_price_cal; }
        }

        // Stores the negated total, for example −14.40 for a total of 14.40, in the field that
        // pay() passes on to the address screen.
        total_discount = 0.0 - total_price_cal;
        selected_coupon_discount_value = total_discount;
        total = total_price_cal;
        // String.format without a Locale uses the device's default, so the decimal separator
        // follows the device setting.
        pay_button.setText("Bezahlen: "+String.format("%.2f", total_price_cal) + " €");
        full_price_label.setText("Gesamtpreis: "+String.format("%.2f", total_price_cal) + " €");
        // The info view tracks is_special_offer, which is set by the price reply that runs before
        // this method.
        if (is_special_offer) {
            info.setVisibility(View.VISIBLE);
        } else {
            info.setVisibility(View.GONE);
        }
    }

    /**
     * Resets all four bound tiles and hides the card picker, then highlights only the chosen tile
     * and records the method. The "klarna" key records the method without highlighting any tile.
     * The total is recomputed so the labels reflect current state.
     */
    public void setSelectedPayment(String selected) {
        cardImageView.setBorderColor(Color.parseColor("#e9edf5"));
        paypalImageView.setBorderColor(Color.parseColor("#e9edf5"));
        creditCardImageView.setBorderColor(Color.parseColor("#e9edf5"));
        googleImageView.setBorderColor(Color.parseColor("#e9edf5"));

        cardLabel.setVisibility(View.INVISIBLE);
        cardSpinner.setVisibility(View.INVISIBLE);

        if (selected == "card") {
            cardImageView.setBorderColor(Color.parseColor("#52b541"));
            cardLabel.setVisibility(View.VISIBLE);
            cardSpinner.setVisibility(View.VISIBLE);
            selected_payment = "card";
        } else if (selected == "paypal") {
            paypalImageView.setBorderColor(Color.parseColor("#52b541"));
            selected_payment = "paypal";
        } else if (selected == "visa") {
            creditCardImageView.setBorderColor(Color.parseColor("#52b541"));
            selected_payment = "visa";
        } else if (selected == "google") {
            googleImageView.setBorderColor(Color.parseColor("#52b541"));
            selected_payment = "google";
        } else if (selected == "klarna") {
            selected_payment = "klarna";
        }
        calculateTotal();
    }

    /**
     * Posts the program name and add-on flags for a station, then reads prices and barcodes for
     * the program and both add-ons from the reply. It rebuilds the add-on rows, recomputes the
     * total and triggers the coupon load. A station id of 0, a failed reply, a parse error or a
     * network error closes the screen.
     */
    public void loadStationPrices(Integer location_id) {
        if (location_id == 0) {
            finish();
        } else {
            loadingOverlay.show();
            String url = "https://portal.example/api/station/price?session_id=" + sharedPreferences.getString("session_id", "");
            RequestQueue queue = AppRequestQueue.get(thisContext);

            JSONObject json = new JSONObject();
            try {
                json.put("location_id", location_id);
                json.put("test",1);
                json.put("test2",1);

                // The add-on flags are sent as the strings "true" or "false", not as JSON
                // booleans.
                json.put("barcode", selected_wash_text);
                json.put("nanotec", nanotec_selected.toString());
                json.put("underground", underground_selected.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            queue.add(new JsonObjectRequest(Request.Method.POST, url, json, new Response.Listener<JSONObject>() {
                public void onResponse(JSONObject response) {
                    try {
                        loadingOverlay.dismiss();
                        Boolean success = response.getBoolean("success");
                        if (success) {
                            JSONArray prices = response.getJSONArray("prices");
                            // One entry can match several of the checks below, because they are
                            // separate ifs. Later matches overwrite values set by earlier ones.
                            for (int i = 0; i < prices.length(); i++) {
                                JSONObject price = (JSONObject) prices.get(i);
                                JSONObject product = price.getJSONObject("product");
                                String name = product.getString("name");
                                Boolean is_special = price.getBoolean("is_special_offer");

                                // Substring test: an empty selected_wash_text matches every entry,
                                // and the last entry in the array then decides the program price.
                                if (name.contains(selected_wash_text)) {
                                    barcode_program = product.getString("number");

                                    if (is_special == true) { is_special_offer = true; }

                                    // A non-null special block takes precedence over the product's
                                    // own prices.
                                    if (price.isNull("special")) {
                                        String price_normal_string = product.getString("bar_price");
                                        String price_card_string = product.getString("happy_price");
                                        if (price_normal_string.equals(".00")) {
                                            price_normal_string = "0.00";
                                        }
                                        if (price_card_string.equals(".00")) {
                                            price_card_string = "0.00";
                                        }
                                        program_price_normal = Double.parseDouble(price_normal_string);
                                        program_price_card = Double.parseDouble(price_card_string);
                                    } else {
                                        JSONObject special = price.getJSONObject("special");
                                        String price_normal_string = special.getString("bar_price");
                                        String price_card_string = special.getString("happy_price");
                                        if (price_normal_string.equals(".00")) {
                                            price_normal_string = "0.00";
                                        }
                                        if (price_card_string.equals(".00")) {
                                            price_card_string = "0.00";
                                        }
                                        program_price_normal = Double.parseDouble(price_normal_string);
                                        program_price_card = Double.parseDouble(price_card_string);
                                    }
                                }

                                // compareTo returning 0 is an exact, case-sensitive match on the
                                // add-on's product name.
                                if (name.compareTo("NanoTec Lackversiegelung") == 0) {
                                    barcode_nanotec = product.getString("number");

                                    if (is_special == true) { is_special_offer = true; }

                                    if (price.isNull("special")) {
                                        String price_normal_string = product.getString("bar_price");
                                        String price_card_string = product.getString("happy_price");
                                        if (price_normal_string.equals(".00")) { price_normal_string = "0.00"; }
                                        if (price_card_string.equals(".00")) { price_card_string = "0.00"; }
                                        nanotec_price_normal = Double.parseDouble(price_normal_string);
                                        nanotec_price_card = Double.parseDouble(price_card_string);
                                    } else {
                                        JSONObject special = price.getJSONObject("special");
                                        String price_normal_string = special.getString("bar_price");
                                        String price_card_string = special.getString("happy_price");
                                        if (price_normal_string.equals(".00")) {
                                            price_normal_string = "0.00";
                                        }
                                        if (price_card_string.equals(".00")) {
                                            price_card_string = "0.00";
                                        }
                                        nanotec_price_normal = Double.parseDouble(price_normal_string);
                                        nanotec_price_card = Double.parseDouble(price_card_string);
                                    }
                                }

                                if (name.compareTo("Unterbodenkonservierung") == 0) {
                                    barcode_underground = product.getString("number");

                                    if (is_special == true) { is_special_offer = true; }

                                    if (price.isNull("special")) {
                                        String price_normal_string = product.getString("bar_price");
                                        String price_card_string = product.getString("happy_price");
                                        if (price_normal_string.equals(".00")) { price_normal_string = "0.00"; }
                                        if (price_card_string.equals(".00")) { price_card_string = "0.00"; }
                                        underground_price_normal = Double.parseDouble(price_normal_string);
                                        underground_price_card = Double.parseDouble(price_card_string);
                                    } else {
                                        JSONObject special = price.getJSONObject("special");
                                        String price_normal_string = special.getString("bar_price");
                                        String price_card_string = special.getString("happy_price");
                                        if (price_normal_string.equals(".00")) { price_normal_string = "0.00"; }
                                        if (price_card_string.equals(".00")) { price_card_string = "0.00"; }
                                        underground_price_normal = Double.parseDouble(price_normal_string);
                                        underground_price_card = Double.parseDouble(price_card_string);
                                    }
                                }
                            }

                            if (barcode_program.isEmpty()) {
                                finish();
                            }

                            price_card_text.setText(String.format("%.2f", program_price_card) + " €");
                            total = program_price_normal;

                            // The rows are rebuilt as new objects. Add-ons the station returned
                            // get real prices and an enabled flag; the others get fixed text and a
                            // false last argument.
                            additionals.clear();
                            if (!barcode_nanotec.isEmpty()) {
                                additionals.add(new Additional(R.drawable.nanotec_blau, String.format("%.2f", nanotec_price_normal) + " €", " " + String.format("%.2f", nanotec_price_card) + " €", false, true));
                            } else {
                                additionals.add(new Additional(R.drawable.nanotec_blau, "0,00 €", " 0,00 €", false, false));
                            }
                            if (!barcode_underground.isEmpty()) {
                                additionals.add(new Additional(R.drawable.unterboden_blau, String.format("%.2f", underground_price_normal) + " €", " " + String.format("%.2f", underground_price_card) + " €", false, true));
                            } else {
                                additionals.add(new Additional(R.drawable.unterboden_blau, "4,00 €", " 3,00 €", false, false));
                            }
                            ((AdditionalAdapter) additionalProgramListView.getAdapter()).notifyDataSetChanged();

                            // Because the rows are new objects, their checkmarks are restored from
                            // the selection flags.
                            for (int i = 0; i < additionals.size(); i++) {
                                if (additionals.get(i).getImage() == R.drawable.nanotec_blau) {
                                    if (nanotec_selected) {
                                        additionals.get(i).setChecked(true);
                                    } else {
                                        additionals.get(i).setChecked(false);
                                    }
                                }
                                if (additionals.get(i).getImage() == R.drawable.unterboden_blau) {
                                    if (underground_selected) {
                                        additionals.get(i).setChecked(true);
                                    } else {
                                        additionals.get(i).setChecked(false);
                                    }
                                }
                            }

                            // Coupons load only after this point because their validity checks
                            // compare against the barcodes just set.
                            calculateTotal();
                            loadCoupons();
                        } else {
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        finish();
                    }
                }
            }, new Response.ErrorListener() {
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    finish();
                }
            })
            );
        }
    }

    /**
     * Fetches the user's coupons and keeps only those that are usable now for this program at this
     * station. It rebuilds the coupon spinner around a placeholder and applies any preselection.
     * The overlay is not used here, and errors only print, so the screen stays open.
     */
    public void loadCoupons() {
        String url = "https://portal.example/api/user/coupons?session_id="+sharedPreferences.getString("session_id", "");
        RequestQueue queue_coupons = AppRequestQueue.get(getApplicationContext());
        queue_coupons.add(new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            public void onResponse(JSONObject response) {
                try {
                    Boolean success = response.getBoolean("success");
                    if (success) {
                        coupons.clear();
                        coupons_string.clear();
                        JSONArray couponsArray = response.getJSONArray("coupons");
                        for (int i = 0; i < couponsArray.length(); i++) {
                            JSONObject coupon = couponsArray.getJSONObject(i);

                            Integer id = coupon.getInt("id");
                            String name = coupon.getString("name");
                            String valid = coupon.getString("valid");
                            String type2 = coupon.getString("type2");
                            String location = coupon.getString("location");
                            String token = coupon.getString("code");
                            Integer type = coupon.getInt("type");
                            String discount_type = coupon.getString("discount_type");
                            Integer used = Integer.parseInt(coupon.getString("used"));
                            Integer isInvalid = coupon.getInt("isInvalid");
                            String used_at = coupon.getString("used_at");
                            String value_string = coupon.getString("price");
                            if (value_string.equals(".00")) {
                                value_string = "0.00";
                            }
                            Double value_number = Double.parseDouble(value_string);
                            String purchase_price_string = coupon.getString("purchase_price");
                            if (purchase_price_string.equals(".00")) {
                                purchase_price_string = "0.00";
                            }
                            Double purchase_price_number = Double.parseDouble(purchase_price_string);
                            Integer gifted = 0;
                            // A null or missing gifted value counts as not gifted.
                            if (!coupon.isNull("gifted")) {
                                gifted = coupon.getInt("gifted");
                            }
                            String gifted_to = coupon.optString("gifted_to");


                            Boolean valid_product = false;
                            Boolean valid_nanotec = false;
                            Boolean valid_underground = false;
                            Boolean valid_location = false;
                            Boolean valid_price = false;

                            // Only product coupons with a euro or percent discount and a purchase
                            // price of 0.0 pass this check.
                            if (type2.equalsIgnoreCase("product") && (discount_type.equalsIgnoreCase("euro") || discount_type.equalsIgnoreCase("percent")) && purchase_price_number == 0.0) {
                                valid_price = true;
                            }

                            // A match on the program barcode is required later. Matches on the
                            // add-on barcodes only decide whether a percent discount also reduces
                            // that add-on.
                            JSONArray products = coupon.getJSONArray("products");
                            for (int b = 0; b < products.length(); b++) {
                                JSONObject coupon_jsonproduct = products.getJSONObject(b);
                                JSONObject coupon_product = coupon_jsonproduct.getJSONObject("product");

                                String product_number = coupon_product.getString("number");
                                if (product_number.equalsIgnoreCase(barcode_program)) {
                                    valid_product = true;
                                }
                                if (product_number.equalsIgnoreCase(barcode_nanotec)) {
                                    valid_nanotec = true;
                                }
                                if (product_number.equalsIgnoreCase(barcode_underground)) {
                                    valid_underground = true;
                                }
                            }

                            // Each coupon location id is compared with selected_location, which by
                            // now holds the station id, not the id from the Intent.
                            JSONArray locations_array = coupon.getJSONArray("locations");
                            for (int b = 0; b < locations_array.length(); b++) {
                                JSONObject location_json = locations_array.getJSONObject(b);
                                JSONObject location_object = location_json.getJSONObject("location");
                                System.out.println(location_object);
                                Integer location_id = location_object.getInt("id");
                                if (location_id == selected_location) {
                                    valid_location = true;
                                }
                            }

                            // For example, value 5 shows as "5.00€ Rabatt - " followed by the name
                            // on an English-locale device, and as "5,00" on a German one. Any type
                            // other than euro is labelled as a percentage.
                            String value_readable = "";
                            if (discount_type.equalsIgnoreCase("euro")) {
                                value_readable = String.format("%.2f", value_number) + "€ Rabatt - " + name;
                            } else {
                                value_readable = String.format("%.2f", value_number) + "% Rabatt - " + name;
                            }

                            // A coupon is listed only if it is unused, not invalid, not gifted,
                            // covers the program, covers the station and passed the price check.
                            if (isInvalid == 0 && used == 0 && gifted == 0 && valid_product == true && valid_location == true && valid_price == true) {
                                coupons.add(new DiscountCoupon(id, value_readable, token, type, type2, used, used_at, valid, value_number, location, isInvalid, gifted, gifted_to, discount_type, valid_nanotec, valid_underground));
                                coupons_string.add(value_readable);
                            }
                        }

                        // Without usable coupons the picker is hidden, but the earlier selection
                        // fields keep their values.
                        if (coupons.isEmpty()) {
                            System.out.println("Keine gültigen Rabatt-Coupons!");
                            couponSpinner.setVisibility(View.GONE);
                            coupon_label.setVisibility(View.GONE);
                        } else {
                            // The placeholder has value 0.0 and an empty discount type.
                            // calculateTotal therefore takes the percent branch at 100 percent
                            // with no add-on coverage, giving the same total as no coupon.
                            coupons.add(0, new DiscountCoupon(0, "Kein Rabatt-Coupon ausgewählt", "token", 0, "",  0, "", "", 0.0, "", 1, 0, "", "", false, false));
                            coupons_string.add(0, "Kein Rabatt-Coupon ausgewählt");
                            ArrayAdapter<String> adapter_coupons = new ArrayAdapter<String>(thisContext, android.R.layout.simple_spinner_item, coupons_string);
                            adapter_coupons.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            couponSpinner.setAdapter(adapter_coupons);
                            couponSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    // The position indexes coupons directly, which works because
                                    // coupons and coupons_string were filled in the same order.
                                    // The pick is kept as the preselection, so a price reload's
                                    // new adapter selects it again.
                                    preselect_coupon = coupons.get(position).id;
                                    selected_coupon_token = coupons.get(position).token;
                                    selected_coupon_value = coupons.get(position).value;
                                    selected_coupon_discount_type = coupons.get(position).discount_type;
                                    selected_coupon_has_nanotec = coupons.get(position).getHas_nanotec();
                                    selected_coupon_has_underground = coupons.get(position).getHas_underground();
                                    calculateTotal();
                                }
                                // Clearing every selection field makes calculateTotal take the
                                // no-coupon branch.
                                public void onNothingSelected(AdapterView<?> parent) { selected_coupon_token = ""; selected_coupon_value = 0.0; selected_coupon_discount_type = ""; selected_coupon_has_nanotec = false; selected_coupon_has_underground = false; calculateTotal(); }
                            });
                            couponSpinner.setVisibility(View.VISIBLE);
                            coupon_label.setVisibility(View.VISIBLE);
                            // Runs after the adapter and listener are set, so setSelection can
                            // show the preselected coupon.
                            preselectCoupon();
                        }
                    } else {
                        String msg = response.getString("msg");
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) { error.printStackTrace(); }
        }));
    }

    /**
     * Finds the coupon whose id equals preselect_coupon, copies its fields into the selection, and
     * moves the spinner to the same index, since spinner positions match the coupons list. If no
     * listed coupon has that id, the current selection is kept.
     */
    public void preselectCoupon() {
        if (preselect_coupon > 0) {
            int counter = 0;
            for (DiscountCoupon coupon : coupons) {
                if (Objects.equals(coupon.id, preselect_coupon)) {
                    selected_coupon_token = coupon.token;
                    selected_coupon_value = coupon.value;
                    selected_coupon_discount_type = coupon.discount_type;
                    selected_coupon_has_nanotec = coupon.has_nanotec;
                    selected_coupon_has_underground = coupon.has_underground;
                    couponSpinner.setSelection(counter);
                    calculateTotal();
                }
                counter++;
            }
        }
    }

    /**
     * The View parameter gives this the signature of a layout onClick handler. It only closes the
     * screen.
     */
    public void close(View view) {
        finish();
    }
}
