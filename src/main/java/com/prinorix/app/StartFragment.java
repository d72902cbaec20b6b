/*
 * Fills the start tab with two server lists, the news and the user's washes, and wires its buttons
 * to the account and card screens. onCreateView binds each ListView adapter to a list field once.
 * onResume then calls loadNews and loadWashes, whose Volley callbacks clear and refill those same
 * list objects in place and notify the adapters, so the adapters never need rebinding. The
 * session_id in the PrinoRix preferences decides whether washes are requested and where the top-up
 * button leads.
 */
package com.prinorix.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.prinorix.app.databinding.FragmentStartBinding;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The start tab: the news of the server and the user's washes, with shortcuts to the account and
 * to topping up a card. Both lists are fetched again on every resume.
 */
public class StartFragment extends Fragment {

    FragmentStartBinding binding;
    SharedPreferences sharedPreferences;
    ArrayList<News> news = new ArrayList<>();
    ArrayList<Wash> washes = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentStartBinding.inflate(inflater, container, false);
        // This is the file the tests read session_id and permissions back from after login, so the
        // checks below see what the account screens stored.
        sharedPreferences = inflater.getContext().getSharedPreferences("PrinoRix", Context.MODE_PRIVATE);

        // One listener is shared by both account buttons.
        View.OnClickListener openAccount = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), Account.class));
            }
        };
        binding.accountButton.setOnClickListener(openAccount);
        binding.accountButton1.setOnClickListener(openAccount);

        binding.chargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing key and an empty value both give the default "", so either way the
                // user is sent to log in instead of to the card list.
                if (sharedPreferences.getString("session_id", "").isEmpty()) {
                    startActivity(new Intent(getContext(), Account.class));
                } else {
                    startActivity(new Intent(getContext(), CardBalanceList.class));
                }
            }
        });

        // This is a fresh list for this view. The adapter keeps this exact instance, so loadNews
        // has to clear and add to it rather than assign a new list; otherwise the adapter would go
        // on showing the old one.
        news = new ArrayList<>();
        binding.newsListView.setAdapter(new NewsAdapter(getContext(), R.layout.news_row, news));
        binding.newsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Takes the adapter's item at the tapped position. Every News field is passed as
                // its own extra, under the same key it was parsed from in loadNews.
                News item = (News) parent.getItemAtPosition(position);
                Intent intent = new Intent(getContext(), NewsDetail.class);
                Bundle extras = new Bundle();
                extras.putInt("id", item.getId());
                extras.putString("name", item.getName());
                extras.putString("description", item.getDescription());
                extras.putString("start_image", item.getStart_image());
                extras.putString("detail_image", item.getDetail_image());
                extras.putString("push_image", item.getPush_image());
                extras.putString("location", item.getLocation());
                extras.putString("valid", item.getValid());
                extras.putInt("button", item.getButton());
                extras.putString("button_text", item.getButton_text());
                extras.putString("button_url", item.getButton_url());
                extras.putInt("show_valid", item.getShowValid());
                extras.putInt("show_locations", item.getShowLocations());
                intent.putExtras(extras);
                startActivity(intent);
            }
        });

        // As with news, the adapter holds this instance, and loadWashes mutates it in place.
        washes = new ArrayList<>();
        binding.washListView.setAdapter(new WashAdapter(getContext(), R.layout.wash_row, washes));

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both lists are requested again on each resume, for example after returning from login,
        // so a new session shows its washes.
        loadNews();
        loadWashes();
    }

    public void loadNews() {
        RequestQueue queue = AppRequestQueue.get(getContext());
        queue.add(new JsonObjectRequest(Request.Method.GET, "https://portal.example/api/news", null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Only a success answer touches the list. On false, or when the request fails,
                    // the previous entries stay shown.
                    if (response.getBoolean("success")) {
                        // The list is cleared before parsing. If a key is missing, a JSONException
                        // ends the loop partway and the notify call below is skipped.
                        news.clear();
                        JSONArray array = response.getJSONArray("news");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject item = array.getJSONObject(i);
                            // Every key is required: getInt and getString throw rather than fall
                            // back to a default on an absent field.
                            news.add(new News(item.getInt("id"), item.getString("name"), item.getString("description"),
                                    item.getString("start_image"), item.getString("detail_image"), item.getString("push_image"),
                                    item.getString("location"), item.getString("valid"), item.getInt("button"),
                                    item.getString("button_text"), item.getString("button_url"), item.getInt("show_valid"),
                                    item.getInt("show_locations")));
                        }
                        ((NewsAdapter) binding.newsListView.getAdapter()).notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        }));
    }

    /**
     * Without a session the list stays empty and the no-washes text shows.
     */
    public void loadWashes() {
        // Without a session no request is made. The list is emptied in place, so washes from a
        // session that ended since the last resume disappear.
        String sessionId = sharedPreferences.getString("session_id", "");
        if (sessionId.isEmpty()) {
            washes.clear();
            showWashes();
            return;
        }
        RequestQueue queue = AppRequestQueue.get(getContext());
        // The stored session id is appended to the query exactly as it is stored.
        queue.add(new JsonObjectRequest(Request.Method.GET, "https://portal.example/api/user/washes?session_id=" + sessionId, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getBoolean("success")) {
                        washes.clear();
                        JSONArray array = response.getJSONArray("washes");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject wash = array.getJSONObject(i);
                            // The price arrives as a JSON string and is parsed here, for example
                            // "16.00" becomes 16.0.
                            washes.add(new Wash(wash.getString("name"), wash.getString("date"),
                                    Double.parseDouble(wash.getString("price")), wash.getString("location")));
                        }
                        showWashes();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        }));
    }

    /**
     * Runs after every change to washes. It notifies the adapter, then shows the no-washes text
     * only for an empty list: 0 washes gives VISIBLE, 3 give GONE.
     */
    void showWashes() {
        ((WashAdapter) binding.washListView.getAdapter()).notifyDataSetChanged();
        binding.noWashes.setVisibility(washes.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
