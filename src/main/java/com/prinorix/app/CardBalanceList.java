/*
 * Lists the user's cards with their balances so one can be picked, then opens BalanceList for that
 * card number. onResume calls loadBonus, which fetches the cards for the stored session from the
 * portal API and rebuilds arrayList, the list backing the adapter. A row tap records the card
 * number in number, and the next button only proceeds once it is non-empty.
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
import android.widget.Button;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardBalanceList extends AppCompatActivity {

    SharedPreferences sharedPreferences;

    ListView balanceListView;
    ArrayList<CardBalance> arrayList;

    Context thisContext;

    LoadingOverlay loadingOverlay;

    /**
     * Number of the picked card; the empty string means nothing is picked yet, which the next
     * button checks.
     */
    String number = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        arrayList = new ArrayList<>();

        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_card_balance_list);

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // The loading animation is a fifth of the screen width, for example 216 px on a screen
        // 1080 px wide.
        loadingOverlay = LoadingOverlay
                .Companion
                .with(this, new LoadingAnimation(R.raw.loading, outMetrics.widthPixels / 5),
                        0.8f, false,
                        null, null, null);

        thisContext = getApplicationContext();
        sharedPreferences = thisContext.getSharedPreferences("PrinoRix", Context.MODE_PRIVATE);

        balanceListView = (ListView) findViewById(R.id.balanceListView);

        // The adapter holds this same list object, so later clear and add calls on arrayList show
        // up once notifyDataSetChanged is called.
        arrayList = new ArrayList<CardBalance>();

        final CardBalanceAdapter balanceAdapter = new CardBalanceAdapter(getApplicationContext(), R.layout.balance_row, arrayList);
        balanceListView.setAdapter(balanceAdapter);

        balanceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CardBalance cardBalance = (CardBalance) parent.getItemAtPosition(position);
                for (int j=0;j<arrayList.size();j++) {
                    // Single selection: the tapped row is checked and its number stored, every
                    // other row is unchecked, and the adapter redraws the marks.
                    if (arrayList.get(j).getNumber() == cardBalance.getNumber()) {
                        arrayList.get(j).setChecked(true);
                        number = arrayList.get(j).getNumber();
                    } else {
                        arrayList.get(j).setChecked(false);
                    }
                }
                balanceAdapter.notifyDataSetChanged();
            }
        });

        Button next = findViewById(R.id.next);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the card number is passed on, under the key number.
                if (!number.isEmpty()) {
                    Intent intent = new Intent(getApplicationContext(), BalanceList.class);
                    Bundle extras = new Bundle();
                    extras.putString("number", number);
                    intent.putExtras(extras);
                    startActivity(intent);
                } else {
                    Toast.makeText(getApplicationContext(), "Bitte Sie eine Vorteilskarte aus.", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloading in onResume refreshes the balances each time the screen returns to the
        // foreground, for example after coming back from BalanceList.
        loadBonus();
    }

    public void loadBonus() {
        // With no stored session the id is sent as an empty parameter.
        String session_id = sharedPreferences.getString("session_id", "");

        loadingOverlay.show();

        String url = "https://portal.example/api/user/cards?session_id=" + session_id;

        RequestQueue queue = AppRequestQueue.get(getApplicationContext());

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
            new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // The overlay is dismissed first so it closes even if parsing throws
                        // below.
                        loadingOverlay.dismiss();
                        Boolean success = response.getBoolean("success");
                        if (success) {
                            // The list is cleared only on success, so a response with success
                            // false leaves the previous rows in place.
                            arrayList.clear();

                            JSONArray cards = response.getJSONArray("cards");
                            for (int i=0;i<cards.length();i++) {
                                JSONObject card = cards.getJSONObject(i);

                                // This local number shadows the field, so reloading does not
                                // change the picked card number.
                                String number = card.getString("number");
                                // getString throws JSONException when a key is missing, which ends
                                // parsing at this card; cards added before it stay listed.
                                card.getString("name");
                                card.getString("type");
                                card.getString("state");
                                String balance = card.getString("balance");
                                if (balance == ".00")
                                    balance = "0.00";
                                Double bonus = Double.parseDouble(balance);

                                // Each card starts unchecked, and notifying after every add
                                // redraws the list card by card.
                                arrayList.add(new CardBalance(bonus, number, false));

                                ((CardBalanceAdapter) balanceListView.getAdapter()).notifyDataSetChanged();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // On a network or HTTP failure the overlay is dismissed and a toast shows; the
                // list keeps its old rows.
                loadingOverlay.dismiss();
                Toast.makeText(getApplicationContext(), R.string.request_failed, Toast.LENGTH_LONG).show();
            }
        });
        queue.add(request);
    }

    public void close(View view) {
        finish();
    }

    public void next(View view) {
    }
}
