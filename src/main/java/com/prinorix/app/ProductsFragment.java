/*
 * Shows two price lists of wash programs, each row with a cash price and a card price. Both lists
 * start with fixed prices and are replaced by prices fetched for the user's default location.
 * onCreateView builds the views, a location table, a mapping from local location ids to server
 * ids, and the starting rows. onResume then reads the saved default location, converts it through
 * the mapping and calls loadStationPrices. The response callback empties the list fields handed to
 * the adapters, refills them in place from the returned entries, adds fixed prices for missing
 * add-ons, and refreshes both adapters.
 */
package com.prinorix.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductsFragment extends Fragment {
    ListView programListView;
    ListView additionalProgramListView;

    /**
     * Both are set in onCreateView, which the fragment lifecycle runs before onResume; onResume
     * depends on sharedPreferences already being assigned.
     */
    Context thisContext;
    SharedPreferences sharedPreferences;

    /**
     * Each of the lists below is created in onCreateView, and the two program lists are the ones
     * given to the adapters, so later code edits them in place.
     */
    ArrayList<Location> locations = new ArrayList<>();
    ArrayList<Program> programs = new ArrayList<>();
    ArrayList<Program> additionalPrograms = new ArrayList<>();
    /**
     * Holds a server-side location id for each local location id, indexed by local id minus one.
     */
    ArrayList<Integer> mapping = new ArrayList<>();

    /**
     * Local location id read from preferences; 0 means no location is chosen, and then no prices
     * are requested.
     */
    Integer default_location;
    /**
     * Server id posted with the price request; it stays 0 until onResume sees a nonzero default.
     */
    Integer mapping_location_id = 0;

    public ProductsFragment() {
        // Required empty public constructor
    }

    /**
     * Both arguments are ignored and a plain instance is returned.
     */
    public static ProductsFragment newInstance(String param1, String param2) {
        return new ProductsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume, so a default chosen elsewhere takes effect when the user comes
        // back.
        default_location = sharedPreferences.getInt("default_location", 0);

        if(default_location != 0) {
            // Converts the local id to a server id, e.g. default 3 reads index 2, which is 19; a
            // saved value above 12 is past the end of the 12-entry list and get throws.
            mapping_location_id = mapping.get(default_location - 1);
        }

        // Only the zero check uses this argument; the request body uses mapping_location_id, which
        // is set just above.
        loadStationPrices(default_location);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment returns the view and the framework
        // attaches it.
        View rootView = inflater.inflate(R.layout.fragment_products, container, false);
        programListView = (ListView) rootView.findViewById(R.id.programListView);
        additionalProgramListView = (ListView) rootView.findViewById(R.id.additionalProgramListView);

        thisContext = container.getContext();
        // Private preferences file under this name; onResume reads default_location from the same
        // file.
        sharedPreferences = thisContext.getSharedPreferences("PrinoRix", Context.MODE_PRIVATE);

        locations = new ArrayList<>();


        //Add locations info
        locations.add(new Location(1, "Washpoint Aalen", 48.827365, 10.0772082, 0d, "0.00", "Beispielstraße 1\n12345 Aalen", false));
        // Each mapping entry is added right after its location, so index n-1 pairs with location
        // id n.
        mapping.add(17);
        locations.add(new Location(2, "Washpoint Augsburg-Pfersee", 48.3706286, 10.8783316, 0d, "0.00", "Beispielstraße 2\n12345 Augsburg", false));
        mapping.add(18);
        locations.add(new Location(3, "Washpoint Augsburg-Lechhausen", 48.3809540, 10.9309173, 0d, "0.00", "Beispielstraße 3\n12345 Augsburg", false));
        mapping.add(19);
        locations.add(new Location(4, "Washpoint Göppingen", 48.7086148, 9.6344781, 0d, "0.00", "Beispielstraße 4\n12345 Göppingen", false));
        mapping.add(20);
        locations.add(new Location(5, "Washpoint Heidenheim", 48.6800507, 10.1325482, 0d, "0.00", "Beispielstraße 5\n12345 Heidenheim", false));
        mapping.add(21);
        locations.add(new Location(6, "Washpoint Kirchheim unter Teck", 48.6509653, 9.4324169, 0d, "0.00", "Beispielstraße 6\n12345 Kirchheim unter Teck", false));
        mapping.add(22);
        // Slot for id 7, which has no location entry; it keeps later ids aligned, e.g. location 8
        // reads index 7, which is 23.
        mapping.add(17);
        locations.add(new Location(8, "Washpoint Steinheim", 48.971652680799025, 9.265578431816351,0d, "0.00", "Beispielstraße 8\n12345 Steinheim", false));
        mapping.add(23);
        locations.add(new Location(9, "Washpoint Straubing", 48.88360972264044, 12.60922194050988, 0d, "0.00", "Beispielstraße 9\n12345 Straubing", false));
        mapping.add(24);
        locations.add(new Location(10, "Washpoint Stuttgart-Vaihingen", 48.7243485, 9.1181296, 0d, "0.00", "Beispielstraße 10\n12345 Stuttgart-Vaihingen", false));
        mapping.add(25);
        locations.add(new Location(11, "Washpoint Stuttgart-Wangen", 48.78031176865114, 9.231614083986104, 0d, "0.00", "Beispielstraße 11\n12345 Stuttgart-Wangen", false));
        mapping.add(27);
        locations.add(new Location(12, "Washpoint Heilbronn", 49.1198277, 9.2128717, 0d, "0.00", "Beispielstraße 12\n12345 Heilbronn", false));
        mapping.add(31);


        programs = new ArrayList<>();
        additionalPrograms = new ArrayList<>();

        // Starting rows, shown until a successful response replaces them.
        programs.add(new Program(R.drawable.premiumpflege_gruen, "18,00 €", "16,00 €"));

        programs.add(new Program(R.drawable.brillantwachs_gruen, "15,00 €", "13,00 €"));

        programs.add(new Program(R.drawable.intensivpflege_gruen, "15,00 €", "13,00 €"));

        programs.add(new Program(R.drawable.glanzpflege_gruen, "11,00 €", "11,00 €"));

        // Same add-on prices as the fallback rows added after a response that lacks these
        // products.
        additionalPrograms.add(new Program(R.drawable.nanotec_blau, "4,00 €", " 3,00 €"));

        additionalPrograms.add(new Program(R.drawable.unterboden_blau, "4,00 €", " 3,00 €"));

        // Both lists use the same row layout; each adapter is built over its own list field.
        ProductAdapter programAdapter = new ProductAdapter(rootView.getContext(), R.layout.program_row_white, programs);
        ProductAdapter additionalProgramAdapter = new ProductAdapter(rootView.getContext(), R.layout.program_row_white, additionalPrograms);

        programListView.setAdapter(programAdapter);
        additionalProgramListView.setAdapter(additionalProgramAdapter);

        ImageButton accountButton = (ImageButton) rootView.findViewById(R.id.account_button);

        // Opens the Account activity from this fragment's context.
        accountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), Account.class);
                startActivity(intent);
            }
        });


        return rootView;
    }

    /**
     * Posts the mapped server id and, on success, rebuilds both lists from the returned prices.
     * The request is queued and runs asynchronously, so this method returns before any list
     * changes.
     */
    public void loadStationPrices(Integer station_id) {
        // Unboxes the Integer for the comparison; 0 means no default location, so nothing is sent.
        if(station_id == 0) {
            return;
        }
        RequestQueue queue = AppRequestQueue.get(getContext());
        JSONObject body = new JSONObject();
        try {
            // The body carries the mapped server id from the field, not station_id.
            body.put("location_id", mapping_location_id);
            body.put("test", 1);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // POST with a JSON body; the success listener rebuilds the lists and the error listener
        // only logs.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://customers.example/api/station/price", body, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    boolean success = response.getBoolean("success");

                    // When success is false the lists are left as they were, keeping the starting
                    // or previously loaded rows.
                    if (success) {
                        // The lists are emptied and both adapters notified before the rebuild; the
                        // same adapter references are notified again at the end.
                        programs.clear();
                        additionalPrograms.clear();

                        ProductAdapter programAdapter = (ProductAdapter) programListView.getAdapter();
                        programAdapter.notifyDataSetChanged();

                        ProductAdapter additionalProgramAdapter = (ProductAdapter) additionalProgramListView.getAdapter();
                        additionalProgramAdapter.notifyDataSetChanged();

                        JSONArray jsonarray = response.getJSONArray("prices");
                        // One flag per product makes sure only the first matching entry for each
                        // product is used; later entries with a matching name are skipped.
                        Boolean premiumpflege = false;
                        Boolean intensivpflege_u = false;
                        Boolean glanzpflege = false;
                        Boolean brillantwachs = false;
                        Boolean nanotec = false;
                        Boolean unterbodenkonservierung = false;
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject price_info = (JSONObject) jsonarray.get(i);
                            // getJSONObject and getString throw JSONException when a key is
                            // missing, which ends the whole rebuild in the catch below.
                            JSONObject product_info = price_info.getJSONObject("product");

                            String name = product_info.getString("name");

                            // Matching is by substring and the checks run in this order, so a name
                            // that matches more than one condition is taken by the first.
                            if (name.contains("Premiumpflege") && premiumpflege == false) {
                                premiumpflege = true;
                                // isNull is true both when the key is absent and when it holds
                                // JSON null, so either case falls back to the product's own
                                // prices.
                                if (price_info.isNull("special")) { //No special price specified
                                    double normal_price = 0;
                                    double card_price = 0;
                                    String normal_price_string = product_info.getString("bar_price");
                                    String card_price_string = product_info.getString("happy_price");

                                    if (normal_price_string == ".00") normal_price_string = "0.00";

                                    if (card_price_string == ".00") card_price_string = "0.00";

                                    normal_price = Double.parseDouble(normal_price_string);
                                    card_price = Double.parseDouble(card_price_string);

                                    // String.format without a locale uses the device default, e.g.
                                    // 16.5 becomes "16,50 €" in a German locale and "16.50 €" in
                                    // an English one.
                                    programs.add(new Program(R.drawable.premiumpflege_gruen, String.format("%.2f",normal_price) + " €", String.format("%.2f",card_price) + " €"));
                                } else { //Special price
                                    // The special entry's bar_price and happy_price replace the
                                    // product's own prices for this row.
                                    JSONObject special_info = price_info.getJSONObject("special");
                                    double normal_price = 0;
                                    double card_price = 0;
                                    String normal_price_string = special_info.getString("bar_price");
                                    String card_price_string = special_info.getString("happy_price");

                                    if (normal_price_string == ".00") normal_price_string = "0.00";

                                    if (card_price_string == ".00") card_price_string = "0.00";

                                    normal_price = Double.parseDouble(normal_price_string);
                                    card_price = Double.parseDouble(card_price_string);

                                    programs.add(new Program(R.drawable.premiumpflege_gruen, String.format("%.2f",normal_price) + " €", String.format("%.2f",card_price) + " €"));
                                }
                            } else if (name.contains("Intensivpflege U") && intensivpflege_u == false) {
                                intensivpflege_u = true;
                                if (price_info.isNull("special")) { //No special price specified
                                    double normal_price = 0;
                                    double card_price = 0;
                                    String normal_price_string = product_info.getString("bar_price");
                                    String card_price_string = product_info.getString("happy_price");

                                    if (normal_price_string == ".00") normal_price_string = "0.00";

                                    if (card_price_string == ".00") card_price_string = "0.00";

                                    normal_price = Double.parseDouble(normal_price_string);
                                    card_price = Double.parseDouble(card_price_string);

                                    programs.add(new Program(R.drawable.intensivpflege_gruen, String.format("%.2f",normal_price) + " €", String.format("%.2f",card_price) + " €"));
                                } else { //Special price
                                    JSONObject special_info = price_info.getJSONObject("special");
                                    double normal_price = 0;
                                    double card_price = 0;
                                    String normal_price_string = special_info.getString("bar_price");
                                    String card_price_string = special_info.getString("happy_price");

                                    if (normal_price_string == ".00") normal_price_string = "0.00";

                                    if (card_price_string == ".00") card_price_string = "0.00";

                                    normal_price = Double.parseDouble(normal_price_string);
                                    card_price = Double.parseDouble(card_price_string);

                                    programs.add(new Program(R.drawable.intensivpflege_gruen, String.format("%.2f",normal_price) + " €", String.format("%.2f",card_price) + " €"));
                                }
                            }
                            else if (name.contains("Intensivpflege B") && brillantwachs == false) {
                                brillantwachs = true;
                                if (price_info.isNull("special")) { //No special price specified
                                    double normal_price = 0;
                                    double card_price = 0;
                                    String normal_price_string = product_info.getString("bar_price");
                                    String card_price_string = product_info.getString("happy_price");

                                    if (normal_price_string == ".00") normal_price_string = "0.00";

                                    if (card_price_string == ".00") card_price_string = "0.00";

                                    normal_price = Double.parseDouble(normal_price_string);
                                    card_price = Double.parseDouble(card_price_string);

                                    programs.add(new Program(R.drawable.brillantwachs_gruen, String.format("%.2f",normal_price) + " €", String.format("%.2f",card_price) + " €"));
                                } else { //Special price
                                    JSONObject special_info = price_info.getJSONObject("special");
                                    double normal_price = 0;
                                    double card_price = 0;
                                    String normal_price_string = special_info.getString("bar_price");
                                    String card_price_string = special_info.getString("happy_price");

                                    if (normal_price_string == ".00") normal_price_string = "0.00";

                                    if (card_price_string == ".00") card_price_string = "0.00";

                                    normal_price = Double.parseDouble(normal_price_string);
                                    card_price = Double.parseDouble(card_price_string);

                                    programs.add(new Program(R.drawable.brillantwachs_gruen, String.format("%.2f",normal_price) + " €", String.format("%.2f",card_price) + " €"));
                                }
                            }
                            else if (name.contains("Glanzpflege") && glanzpflege == false) {
                                glanzpflege = true;
                                if (price_info.isNull("special")) { //No special price specified
                                    double normal_price = 0;
                                    double card_price = 0;
                                    String normal_price_string = product_info.getString("bar_price");
                                    String card_price_string = product_info.getString("happy_price");

                                    if (normal_price_string == ".00") normal_price_string = "0.00";

                                    if (card_price_string == ".00") card_price_string = "0.00";

                                    normal_price = Double.parseDouble(normal_price_string);
                                    card_price = Double.parseDouble(card_price_string);

                                    programs.add(new Program(R.drawable.glanzpflege_gruen,String.format("%.2f",normal_price) + " €",String.format("%.2f",card_price) + " €"));
                                } else { //Special price
                                    JSONObject special_info = price_info.getJSONObject("special");
                                    double normal_price = 0;
                                    double card_price = 0;
                                    String normal_price_string = special_info.getString("bar_price");
                                    String card_price_string = special_info.getString("happy_price");

                                    if (normal_price_string == ".00") normal_price_string = "0.00";

                                    if (card_price_string == ".00") card_price_string = "0.00";

                                    normal_price = Double.parseDouble(normal_price_string);
                                    card_price = Double.parseDouble(card_price_string);

                                    programs.add(new Program(R.drawable.glanzpflege_gruen, String.format("%.2f",normal_price) + " €", String.format("%.2f",card_price) + " €"));
                                }
                            }
                            else if (name.compareTo("NanoTec Lackversiegelung") == 0 && nanotec == false) {
                                // Prints the raw entry to standard output.
                                System.out.println(price_info);
                                nanotec = true;
                                if (price_info.isNull("special")) { //No special price specified
                                    double normal_price = 0;
                                    double card_price = 0;
                                    String normal_price_string = product_info.getString("bar_price");
                                    String card_price_string = product_info.getString("happy_price");

                                    if (normal_price_string == ".00") normal_price_string = "0.00";

                                    if (card_price_string == ".00") card_price_string = "0.00";

                                    normal_price = Double.parseDouble(normal_price_string);
                                    card_price = Double.parseDouble(card_price_string);

                                    System.out.println(String.format("%.2f",normal_price));
                                    System.out.println(String.format("%.2f",card_price));

                                    additionalPrograms.add(new Program(R.drawable.nanotec_blau, String.format("%.2f",normal_price) + " €",String.format("%.2f",card_price) + " €"));
                                } else { //Special price
                                    JSONObject special_info = price_info.getJSONObject("special");
                                    double normal_price = 0;
                                    double card_price = 0;
                                    String normal_price_string = special_info.getString("bar_price");
                                    String card_price_string = special_info.getString("happy_price");

                                    if (normal_price_string == ".00") normal_price_string = "0.00";

                                    if (card_price_string == ".00") card_price_string = "0.00";

                                    normal_price = Double.parseDouble(normal_price_string);
                                    card_price = Double.parseDouble(card_price_string);

                                    additionalPrograms.add(new Program(R.drawable.nanotec_blau, String.format("%.2f",normal_price) + " €", String.format("%.2f",card_price) + " €"));
                                }

                            }
                            else if (name.compareTo("Unterbodenkonservierung") == 0 && unterbodenkonservierung == false) {
                                unterbodenkonservierung = true;
                                if (price_info.isNull("special")) { //No special price specified
                                    double normal_price = 0;
                                    double card_price = 0;
                                    String normal_price_string = product_info.getString("bar_price");
                                    String card_price_string = product_info.getString("happy_price");

                                    if (normal_price_string == ".00") normal_price_string = "0.00";

                                    if (card_price_string == ".00") card_price_string = "0.00";

                                    normal_price = Double.parseDouble(normal_price_string);
                                    card_price = Double.parseDouble(card_price_string);

                                    additionalPrograms.add(new Program(R.drawable.unterboden_blau, String.format("%.2f",normal_price) + " €", String.format("%.2f",card_price) + " €"));
                                } else { //Special price
                                    JSONObject special_info = price_info.getJSONObject("special");
                                    double normal_price = 0;
                                    double card_price = 0;
                                    String normal_price_string = special_info.getString("bar_price");
                                    String card_price_string = special_info.getString("happy_price");

                                    if (normal_price_string == ".00") normal_price_string = "0.00";

                                    if (card_price_string == ".00") card_price_string = "0.00";

                                    normal_price = Double.parseDouble(normal_price_string);
                                    card_price = Double.parseDouble(card_price_string);

                                    additionalPrograms.add(new Program(R.drawable.unterboden_blau, String.format("%.2f",normal_price) + " €", String.format("%.2f",card_price) + " €"));
                                }

                            }
                        }

                        // A response without this product still shows the add-on, with the same
                        // fixed prices as the starting rows.
                        if(nanotec == false) {
                            additionalPrograms.add(new Program(R.drawable.nanotec_blau, "4,00 €",  " 3,00 €"));
                        }

                        if(unterbodenkonservierung == false) {
                            additionalPrograms.add(new Program(R.drawable.unterboden_blau, "4,00 €", " 3,00 €"));
                        }

                        // The local adapter reference from the start of the callback is reused
                        // here.
                        additionalProgramAdapter.notifyDataSetChanged();

                        // Rows were added in response order; reversing puts the last matched entry
                        // first, e.g. Glanzpflege, Intensivpflege U, Premiumpflege becomes
                        // Premiumpflege, Intensivpflege U, Glanzpflege.
                        Collections.reverse(programs);

                        programAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or server errors are only logged; the lists keep their current rows.
                error.printStackTrace();
            }

        });

        // Queuing starts the request; the listeners above run when it completes.
        queue.add(jsonObjectRequest);
    }
}
