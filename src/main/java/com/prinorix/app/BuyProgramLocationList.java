/*
 * Lets the user pick one wash location from a fixed list before continuing to the price screen.
 * onCreate reads the wash choice and optional preselections from the launching intent, builds the
 * rows, and pre-checks the row whose id equals the saved default location. A row tap or that
 * default sets selected_location, which next requires before it forwards the wash, the location
 * and the unchanged preselections to BuyProgramPrice.
 */
package com.prinorix.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class BuyProgramLocationList extends AppCompatActivity {

    ListView locationListView;
    ArrayList<LocationSelect> arrayList;

    /**
     * Saved default location id read from preferences; 0 means none is saved, so no row is
     * pre-checked.
     */
    Integer default_location;

    //Intent data
    Integer selected_wash;
    /**
     * Holds the id of the checked row, not its list position, since the row ids are not in list
     * order.
     */
    Integer selected_location;
    Boolean preselect_nanotec, preselect_underground;
    Integer preselect_coupon;

    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Defaults are set before the extras are read so that a flag or coupon absent from the
        // intent is forwarded as false or 0 rather than null, which the putBoolean and putInt
        // calls in next could not unbox.
        arrayList = new ArrayList<>();
        preselect_nanotec = preselect_underground = false;
        preselect_coupon = 0;

        super.onCreate(savedInstanceState);

        // The no-title feature must be requested before setContentView adds content, or the
        // framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_buy_program_location_list);

        sharedPreferences = this.getSharedPreferences("PrinoRix", Context.MODE_PRIVATE);
        default_location = sharedPreferences.getInt("default_location", 0);

        Bundle extras = getIntent().getExtras();
        // getInt returns 0 if the launching intent did not put selected_wash.
        selected_wash = extras.getInt("selected_wash");

        if (extras.getBoolean("preselect_nanotec", false))
            preselect_nanotec = true;

        if (extras.getBoolean("preselect_underground", false))
            preselect_underground = true;

        // Only a positive coupon replaces the default; for example -3 or a missing value leaves
        // preselect_coupon at 0.
        int coupon = extras.getInt("preselect_coupon", 0);
        if (coupon > 0)
            preselect_coupon = coupon;

        locationListView = findViewById(R.id.locationListView);

        // Rows are ordered by town name rather than by id, so id 12 sits between 5 and 6, and no
        // row has id 7.
        arrayList = new ArrayList<>();
        arrayList.add(new LocationSelect(1, "PrinoRix Aalen", 48.827365, 10.0772082, 0.0, "0.00", "Beispielstraße 1, 10001 Aalen", false));
        arrayList.add(new LocationSelect(2, "PrinoRix Augsburg-Pfersee", 48.3706286, 10.8783316, 0.0, "0.00", "Beispielstraße 2, 10002 Augsburg", false));
        arrayList.add(new LocationSelect(3, "PrinoRix Augsburg-Lechhausen", 48.380954, 10.9309173, 0.0, "0.00", "Beispielstraße 3, 10003 Augsburg", false));
        arrayList.add(new LocationSelect(4, "PrinoRix Göppingen", 48.7086148, 9.6344781, 0.0, "0.00", "Beispielstraße 4, 10004 Göppingen", false));
        arrayList.add(new LocationSelect(5, "PrinoRix Heidenheim", 48.6800507, 10.1325482, 0.0, "0.00", "Beispielstraße 5, 10005 Heidenheim", false));
        arrayList.add(new LocationSelect(12, "PrinoRix Heilbronn", 49.1198277, 9.2128717, 0.0, "0.00", "Beispielstraße 12, 10012 Heilbronn", false));
        arrayList.add(new LocationSelect(6, "PrinoRix Kirchheim unter Teck", 48.6509653, 9.4324169, 0.0, "0.00", "Beispielstraße 6, 10006 Kirchheim unter Teck", false));
        arrayList.add(new LocationSelect(8, "PrinoRix Steinheim", 48.971652680799025, 9.265578431816351, 0.0, "0.00", "Beispielstraße 8, 10008 Steinheim", false));
        arrayList.add(new LocationSelect(9, "PrinoRix Straubing", 48.88360972264044, 12.60922194050988, 0.0, "0.00", "Beispielstraße 9, 10009 Straubing", false));
        arrayList.add(new LocationSelect(10, "PrinoRix Stuttgart-Vaihingen", 48.7243485, 9.1181296, 0.0, "0.00", "Beispielstraße 10, 10010 Stuttgart-Vaihingen", false));
        arrayList.add(new LocationSelect(11, "PrinoRix Stuttgart-Wangen", 48.78031176865114, 9.231614083986104, 0.0, "0.00", "Beispielstraße 11, 10011 Stuttgart-Wangen", false));

        final LocationSelectAdapter locationSelectAdapter = new LocationSelectAdapter(getApplicationContext(), R.layout.location_select_row, arrayList);
        locationListView.setAdapter(locationSelectAdapter);

        locationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single selection: each row whose id matches the tapped one is checked and every
                // other row unchecked, then notifyDataSetChanged redraws the list so the old mark
                // disappears.
                LocationSelect locationSelect = (LocationSelect) parent.getItemAtPosition(position);

                for (int j = 0; j < arrayList.size(); j++) {
                    if (arrayList.get(j).getId() == locationSelect.getId()) {
                        arrayList.get(j).setChecked(true);
                        selected_location = arrayList.get(j).getId();
                    } else {
                        arrayList.get(j).setChecked(false);
                    }
                }
                locationSelectAdapter.notifyDataSetChanged();
            }
        });

        // With a saved default of 9, for example, the loop checks the Straubing row and sets
        // selected_location to 9; a saved id that matches no row unchecks everything and leaves
        // selected_location null.
        if (default_location != 0) {
            for (int i = 0; i < arrayList.size(); i++) {
                if (arrayList.get(i).getId() == default_location) {
                    arrayList.get(i).setChecked(true);
                    selected_location = arrayList.get(i).getId();
                } else {
                    arrayList.get(i).setChecked(false);
                }
            }
            locationSelectAdapter.notifyDataSetChanged();
        }
    }

    public void close(View view) {
        finish();
    }

    /**
     * Forwards the current picks. selected_location only has a value once a row was tapped or the
     * saved default matched a row; until then a toast asks for a location.
     */
    public void next(View view) {
        if (selected_location == null) {
            Toast.makeText(this, "Bitte wähle einen Standort aus.", Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = new Intent(BuyProgramLocationList.this, BuyProgramPrice.class);
        Bundle extras = new Bundle();
        // The Integer fields are unboxed here; selected_location is non-null after the check
        // above, and the preselect fields were given defaults in onCreate.
        extras.putInt("selected_wash", selected_wash);
        extras.putInt("selected_location", selected_location);
        extras.putBoolean("preselect_nanotec", preselect_nanotec);
        extras.putBoolean("preselect_underground", preselect_underground);
        extras.putInt("preselect_coupon", preselect_coupon);
        intent.putExtras(extras);
        startActivity(intent);
    }

}
