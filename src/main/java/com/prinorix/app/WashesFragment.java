/*
 * Shows the user's discount coupons in a list and opens a detail screen for a tapped coupon.
 * onCreateView builds the overlay, preferences and adapter, and each onResume then calls
 * checkIfLoggedIn, which fetches coupons by the stored session id or, without one, by the device's
 * ANDROID_ID. Both fetch methods show the loading overlay and send a GET through the app's request
 * queue. On success they rebuild arrayList in place and notify the adapter, which holds that same
 * list instance. A false success flag shows the server's msg as a toast, and a network failure
 * shows the request_failed string.
 */
package com.prinorix.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mohamedabulgasem.loadingoverlay.LoadingAnimation;
import com.mohamedabulgasem.loadingoverlay.LoadingOverlay;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WashesFragment extends Fragment {

    /**
     * Takes no arguments; all state is set up later in onCreateView.
     */
    public static WashesFragment newInstance() {
        return new WashesFragment();
    }

    ListView washListView;
    ArrayList<DiscountCoupon> arrayList = new ArrayList<>();
    SharedPreferences sharedPreferences;
    /**
     * Taken from the container in onCreateView and reused for preferences, the ANDROID_ID lookup
     * and toasts.
     */
    Context thisContext;
    LoadingOverlay loadingOverlay;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs after onCreateView in the fragment lifecycle, so sharedPreferences, thisContext and
     * loadingOverlay are set; the coupons reload on every return to this fragment, e.g. after
     * closing CouponDetail.
     */
    public void onResume() {
        super.onResume();
        checkIfLoggedIn();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_washes, container, false);
        // Needs a non-null container; the cast below further assumes this context is the hosting
        // AppCompatActivity.
        thisContext = container.getContext();
        sharedPreferences = thisContext.getSharedPreferences("PrinoRix", Context.MODE_PRIVATE);

        Display display = ((AppCompatActivity)thisContext).getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // The animation is sized to a fifth of the screen width by integer division, e.g. 1080 px
        // gives 216 px.
        loadingOverlay = LoadingOverlay.Companion.with(getActivity(), new LoadingAnimation(R.raw.loading, outMetrics.widthPixels/5),0.8f, false, null,null,null);

        washListView = view.findViewById(R.id.washListView);
        // The adapter keeps this instance, so later updates clear and refill it instead of
        // assigning a new list.
        arrayList = new ArrayList<>();
        CouponAdapter washAdapter = new CouponAdapter(getContext(), R.layout.coupon_row, arrayList);
        washListView.setAdapter(washAdapter);

        washListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Items come from the adapter, so each is a DiscountCoupon built in one of the
                // load methods.
                DiscountCoupon coupon = (DiscountCoupon) parent.getItemAtPosition(position);

                // Only gifted == 1 blocks the detail screen; the loaders default gifted to 0 when
                // the field is null or absent.
                if(coupon.gifted == 1) {
                    Toast.makeText(getContext(), "Die Wäsche wurde verschenkt und kann in der App nicht mehr eingelöst werden.",
                            Toast.LENGTH_LONG).show();
                } else {
                    System.out.println("Coupon Type 2: " + coupon.getType2());
                    Intent intent = new Intent(getContext(), CouponDetail.class);

                    // Each extra is copied from the tapped coupon; param_qr joins the coupon token
                    // to a fixed shop prefix, and param_products carries the coupon name.
                    Bundle extras = new Bundle();
                    extras.putString("param_qr", "https://www.shop.example/" + coupon.getToken());
                    extras.putInt("param_id", coupon.getId());
                    extras.putString("param_products", coupon.getName());
                    extras.putString("param_locations", coupon.getLocation());
                    extras.putInt("param_type", coupon.getType());
                    extras.putString("param_type2", coupon.getType2());
                    intent.putExtras(extras);

                    startActivity(intent);
                }
            }
        });

        Button gotowashes = (Button) view.findViewById(R.id.gotowashes);
        gotowashes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Delegates to goToProducts, which switches tabs through the bottom navigation.
                goToProducts(v);
            }
        });

        ImageButton accountButton = (ImageButton) view.findViewById(R.id.account_button);
        accountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens Account; when it finishes, onResume reloads the coupons with whatever
                // session_id is then stored.
                Intent intent = new Intent(getContext(), Account.class);
                startActivity(intent);
            }
        });

        return view;
    }

    /**
     * A missing or empty session_id both read as "", so either case falls back to the device's
     * ANDROID_ID.
     */
    public void checkIfLoggedIn() {
        String sessionId = sharedPreferences.getString("session_id", "");

        if (sessionId.isEmpty()) {
            String uuid = Settings.Secure.getString(thisContext.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            loadUUIDCoupons(uuid);
        } else {
            loadCoupons();
        }
    }

    public void loadCoupons() {

        // Read here rather than passed in, so the method works on its own; the value goes into the
        // query string without URL encoding.
        String sessionId = sharedPreferences.getString("session_id", "");

        // The success listener and the error listener each dismiss this overlay, so every reply
        // hides it.
        loadingOverlay.show();

        String url = "https://customers.shop.example/api/user/coupons?session_id=" + sessionId;

        RequestQueue requestQueue = AppRequestQueue.get(getContext());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Dismissed before parsing, so a JSONException below still hides the overlay.
                    loadingOverlay.dismiss();
                    // A missing success key throws JSONException, which lands in the catch below
                    // with the list untouched.
                    Boolean success = response.getBoolean("success");
                    if (success) {
                        // The list is cleared first. A JSONException in a later entry ends the
                        // loop with only the earlier entries in the list, which the handler below
                        // still shows.
                        arrayList.clear();
                        JSONArray coupon_array = response.getJSONArray("coupons");
                        System.out.println(coupon_array);
                        for (int i = 0; i < coupon_array.length(); i++) {
                            JSONObject coupon_json = coupon_array.getJSONObject(i);
                            System.out.println(coupon_json);

                            Integer couponId = coupon_json.getInt("id");
                            String name = coupon_json.getString("name");
                            String valid = coupon_json.getString("valid");
                            String couponType2 = coupon_json.getString("type2");
                            String location = coupon_json.getString("location");
                            String token = coupon_json.getString("code");
                            Integer couponType = coupon_json.getInt("type");
                            // used arrives as a string and is parsed to an int, e.g. "1" gives 1,
                            // while type and isInvalid are read with getInt.
                            Integer couponUsed = Integer.parseInt(coupon_json.getString("used"));
                            Integer couponIsInvalid = coupon_json.getInt("isInvalid");
                            String usedAt = coupon_json.getString("used_at");
                            String couponPrice = coupon_json.getString("price");
                            if (couponPrice == ".00") {
                                couponPrice = "0.00";
                            }
                            // price arrives as a decimal string, e.g. "3.50" parses to 3.5.
                            Double price = Double.parseDouble(couponPrice);
                            Integer gifted = 0;
                            // isNull is true both for a JSON null and for a missing key, so either
                            // leaves gifted at 0.
                            if (!coupon_json.isNull("gifted")) {
                                gifted = coupon_json.getInt("gifted");
                            }
                            // optString yields an empty string when gifted_to is absent instead of
                            // throwing.
                            String giftedTo = coupon_json.optString("gifted_to");
                            arrayList.add(new DiscountCoupon(couponId, name, token, couponType, couponType2, couponUsed, usedAt, valid, price, location, couponIsInvalid, gifted, giftedTo));
                        }
                        // The adapter is fetched from the list view and cast, so it must still be
                        // the CouponAdapter set in onCreateView.
                        CouponAdapter adapter = (CouponAdapter) washListView.getAdapter();
                        adapter.notifyDataSetChanged();
                    } else {
                        // When success is false the server's msg is shown and the list keeps its
                        // previous entries; a missing msg key goes to the catch.
                        String message = response.getString("msg");
                        Toast.makeText(thisContext, message,
                                Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    ((CouponAdapter) washListView.getAdapter()).notifyDataSetChanged();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP failure leaves the current list unchanged.
                error.printStackTrace();
                loadingOverlay.dismiss();
                Toast.makeText(thisContext, R.string.request_failed, Toast.LENGTH_LONG).show();
            }
        }
        );
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Same request and parsing as loadCoupons but keyed by device id. A change to the coupon fields
     * must be made in both handlers.
     */
    public void loadUUIDCoupons(String uuid) {

        loadingOverlay.show();

        // uuid comes from ANDROID_ID and is appended unencoded, like the session id in
        // loadCoupons.
        String url = "https://customers.shop.example/api/user/coupons?uuid=" + uuid;

        RequestQueue requestQueue = AppRequestQueue.get(getContext());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    loadingOverlay.dismiss();
                    Boolean success = response.getBoolean("success");
                    if (success) {
                        arrayList.clear();
                        JSONArray coupon_array = response.getJSONArray("coupons");
                        System.out.println(coupon_array);
                        for (int i = 0; i < coupon_array.length(); i++) {
                            JSONObject coupon_json = coupon_array.getJSONObject(i);
                            System.out.println(coupon_json);

                            Integer couponId = coupon_json.getInt("id");
                            String name = coupon_json.getString("name");
                            String valid = coupon_json.getString("valid");
                            String couponType2 = coupon_json.getString("type2");
                            String location = coupon_json.getString("location");
                            String token = coupon_json.getString("code");
                            Integer couponType = coupon_json.getInt("type");
                            Integer couponUsed = Integer.parseInt(coupon_json.getString("used"));
                            Integer couponIsInvalid = coupon_json.getInt("isInvalid");
                            String usedAt = coupon_json.getString("used_at");
                            String couponPrice = coupon_json.getString("price");
                            if (couponPrice == ".00") {
                                couponPrice = "0.00";
                            }
                            Double price = Double.parseDouble(couponPrice);
                            Integer gifted = 0;
                            if (!coupon_json.isNull("gifted")) {
                                gifted = coupon_json.getInt("gifted");
                            }
                            String giftedTo = coupon_json.optString("gifted_to");
                            arrayList.add(new DiscountCoupon(couponId, name, token, couponType, couponType2, couponUsed, usedAt, valid, price, location, couponIsInvalid, gifted, giftedTo));
                        }
                        CouponAdapter adapter = (CouponAdapter) washListView.getAdapter();
                        adapter.notifyDataSetChanged();
                    } else {
                        String message = response.getString("msg");
                        Toast.makeText(thisContext, message,
                                Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    ((CouponAdapter) washListView.getAdapter()).notifyDataSetChanged();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                loadingOverlay.dismiss();
                Toast.makeText(thisContext, R.string.request_failed, Toast.LENGTH_LONG).show();
            }
        }
        );
        requestQueue.add(jsonObjectRequest);
    }

    public void goToProducts(View v) {
        // Needs the hosting activity's layout to hold bottomNavigationView with a products item;
        // performClick fires that item's listeners as a tap would.
        BottomNavigationView navView = getActivity().findViewById(R.id.bottomNavigationView);
        View bottomView = navView.findViewById(R.id.products);
        bottomView.performClick();
    }
}
