/*
 * Lists the user's cards and opens CardDetail for a tapped row. onCreateView builds the view, the
 * shared card list, its adapter and the loading overlay. Each onResume then checks the stored
 * session id and either empties the list or reloads it from the server. Reloaded cards are written
 * into the same list object the adapter holds, and the adapter is told to redraw. Two more buttons
 * open the card request screen, which needs a session, and the account screen.
 */
package com.prinorix.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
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
import com.mohamedabulgasem.loadingoverlay.LoadingAnimation;
import com.mohamedabulgasem.loadingoverlay.LoadingOverlay;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardsFragment extends Fragment {

    ListView cardListView;
    /**
     * The adapter's backing list is replaced once in onCreateView. After that it is only cleared
     * and refilled, so the adapter always sees the same object.
     */
    ArrayList<Card> arrayList = new ArrayList<>();

    SharedPreferences sharedPreferences;

    /**
     * This is the container's context. It is cast to AppCompatActivity below to reach the window
     * manager, and the request callbacks use it for toasts.
     */
    Context thisContext;

    LoadingOverlay loadingOverlay;

    public static CardsFragment newInstance(String param1, String param2) {
        return new CardsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();

        // onResume comes after onCreateView in the fragment lifecycle, so the preferences and list
        // view are already set. Coming back to this screen therefore reloads the cards every time.
        checkIfLoggedIn();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_cards, container, false);
        // The context of the parent view group is expected to be the hosting activity, because the
        // cast below relies on it.
        thisContext = container.getContext();

        sharedPreferences = thisContext.getSharedPreferences("PrinoRix", Context.MODE_PRIVATE);

        Display display =((AppCompatActivity) thisContext).getWindowManager().getDefaultDisplay();
        DisplayMetrics size = new DisplayMetrics();
        display.getMetrics(size);

        loadingOverlay = LoadingOverlay.Companion.with(getActivity(), new LoadingAnimation(R.raw.loading, size.widthPixels / 5), 0.8f, false, null, null, null);

        cardListView = (ListView) rootView.findViewById(R.id.cardListView);

        // A fresh list is created here, so the adapter and later clears share this instance rather
        // than the one from the field initializer.
        arrayList = new ArrayList<>();

        CardAdapter cardAdapter = new CardAdapter(getContext(), R.layout.card_row, arrayList);
        cardListView.setAdapter(cardAdapter);

        cardListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {

                // The extras use exactly the keys CardDetail reads: number, balance, name and
                // freewashes.
                final Card card = (Card) parent.getItemAtPosition(position);

                Intent intent = new Intent(getContext(), CardDetail.class);

                Bundle extras = new Bundle();
                extras.putString("number", card.getNumber());
                extras.putDouble("balance", card.getBalance());
                extras.putString("name", card.getName());
                extras.putString("freewashes", card.getFreewashes());
                intent.putExtras(extras);

                startActivity(intent);
            }

        });

        Button request = (Button) rootView.findViewById(R.id.requestbutton);
        request.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String session_id = sharedPreferences.getString("session_id", "");

                // With no stored session id, the request screen is not opened and a short toast
                // asks the user to create an account first.
                if(session_id.isEmpty()) {
                    Toast.makeText(getContext(), "Bitte erstelle ein Konto bevor du eine Vorteilskarte beantragen kannst.", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(getContext(), RequestCard.class);
                    startActivity(intent);
                }
            }
        });

        ImageButton account = (ImageButton) rootView.findViewById(R.id.account_button);
        account.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), Account.class);
                startActivity(intent);
            }
        });

        return rootView;
    }

    public void checkIfLoggedIn() {
        String session_id = sharedPreferences.getString("session_id", "");

        // An empty session id counts as logged out: the list is emptied and redrawn without any
        // server call.
        if(session_id.isEmpty()) {

            arrayList.clear();
            CardAdapter cardAdapter = (CardAdapter) cardListView.getAdapter();
            cardAdapter.notifyDataSetChanged();

        } else {
            loadCards();
        }
    }

    /**
     * Sends a GET with the session id as a query parameter. On success, the list is rebuilt from
     * the cards array of the response.
     */
    public void loadCards() {

        String session_id = sharedPreferences.getString("session_id", "");

        loadingOverlay.show();

        String url = "https://customers.cleanhub.example/api/user/cards?session_id="+session_id;
        RequestQueue queue = AppRequestQueue.get(getContext());

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    loadingOverlay.dismiss();

                    Boolean success = response.getBoolean("success");

                    if (success) {
                        // The list is cleared only after a response with success true, so a
                        // refused or failed request leaves the cards already shown in place.
                        arrayList.clear();

                        JSONArray card_array = response.getJSONArray("cards");

                        for (int i = 0; i < card_array.length(); i++) {
                            JSONObject oneObject = card_array.getJSONObject(i);
                            System.out.println(oneObject);

                            // Every field is read with getString, so a missing key throws
                            // JSONException and ends the loop. Rows added before that point stay
                            // in the list, but the adapter is not notified.
                            String number = oneObject.getString("number");
                            String name = oneObject.getString("name");
                            String type = oneObject.getString("type");
                            String state = oneObject.getString("state");
                            String balance_str = oneObject.getString("balance");
                            if(balance_str == ".00") {
                                balance_str = "0.00";
                            }
                            // parseDouble accepts a bare leading dot, so ".50" becomes 0.5 and
                            // "12.30" becomes 12.3.
                            Double balance = Double.parseDouble(balance_str);
                            String freewashes = oneObject.getString("freewashes");

                            // Every loaded card gets false as the fourth constructor argument.
                            arrayList.add(new Card(number, name, balance, false, state, type, freewashes));
                        }

                        CardAdapter cardAdapter = (CardAdapter) cardListView.getAdapter();
                        cardAdapter.notifyDataSetChanged();

                    } else {
                        String msg = response.getString("msg");
                        Toast.makeText(thisContext, msg, Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // The overlay is closed on failure as well, so the screen never stays blocked
                // after a failed request.
                loadingOverlay.dismiss();
                Toast.makeText(thisContext, R.string.request_failed, Toast.LENGTH_LONG).show();
            }
        });

        queue.add(jsonObjectRequest);
    }
}
