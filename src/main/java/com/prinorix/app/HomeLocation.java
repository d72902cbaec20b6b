/*
 * Lets the user pick one home location from a hard-coded list and save its id. onCreate builds the
 * LocationSelect entries, binds them through LocationSelectAdapter and pre-checks the entry whose
 * id matches the stored one. A row tap moves the single checkmark and records that id in
 * selected_location. next() is the only step that persists anything: while selected_location is 0
 * it shows a hint, otherwise it writes the id and closes the screen.
 */
package com.prinorix.app;

import android.content.Context;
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

/**
 * Screen for picking a home location from a fixed list. The chosen id is stored as
 * "default_location" in the "PrinoRix" preferences.
 */
public class HomeLocation extends AppCompatActivity {

    ArrayList<LocationSelect> arrayList = new ArrayList<>();
    ListView locationListView;
    Integer default_location;
    /**
     * 0 means nothing is selected yet, and next() treats that value as the cue to show a hint
     * instead of saving.
     */
    Integer selected_location = 0;
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, which is why it comes straight
        // after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_home_location);

        sharedPreferences = getSharedPreferences("PrinoRix", Context.MODE_PRIVATE);
        // A missing key yields 0, which matches no entry id, so on a first visit no row starts
        // checked.
        default_location = sharedPreferences.getInt("default_location", 0);

        locationListView = findViewById(R.id.locationListView);

        arrayList = new ArrayList<>();

        // The ids do not follow list order (12 sits between 5 and 6, and 7 is absent), so entries
        // must be matched by getId() and not by position.
        arrayList.add(new LocationSelect(1, "PrinoRix Aalen", 48.827365, 10.0772082, 0.0, "0.00", "Musterstraße 1, 73431 Aalen", false));
        arrayList.add(new LocationSelect(2, "PrinoRix Augsburg-Pfersee", 48.3706286, 10.8783316, 0.0, "0.00", "Musterstraße 2, 86152 Augsburg", false));
        arrayList.add(new LocationSelect(3, "PrinoRix Augsburg-Lechhausen", 48.380954, 10.9309173, 0.0, "0.00", "Musterstraße 3, 86165 Augsburg", false));
        arrayList.add(new LocationSelect(4, "PrinoRix Göppingen", 48.7086148, 9.6344781, 0.0, "0.00", "Musterstraße 4, 73033 Göppingen", false));
        arrayList.add(new LocationSelect(5, "PrinoRix Heidenheim", 48.6800507, 10.1325482, 0.0, "0.00", "Musterstraße 5, 89518 Heidenheim", false));
        arrayList.add(new LocationSelect(12, "PrinoRix Heilbronn", 49.1198277, 9.2128717, 0.0, "0.00", "Musterstraße 12, 74074 Heilbronn", false));
        arrayList.add(new LocationSelect(6, "PrinoRix Kirchheim unter Teck", 48.6509653, 9.4324169, 0.0, "0.00", "Musterstraße 6, 73230 Kirchheim unter Teck", false));
        arrayList.add(new LocationSelect(8, "PrinoRix Steinheim", 48.971652680799025, 9.265578431816351, 0.0, "0.00", "Musterstraße 8, 71711 Steinheim", false));
        arrayList.add(new LocationSelect(9, "PrinoRix Straubing", 48.88360972264044, 12.60922194050988, 0.0, "0.00", "Musterstraße 9, 94315 Straubing", false));
        arrayList.add(new LocationSelect(10, "PrinoRix Stuttgart-Vaihingen", 48.7243485, 9.1181296, 0.0, "0.00", "Musterstraße 10, 70565 Stuttgart-Vaihingen", false));
        arrayList.add(new LocationSelect(11, "PrinoRix Stuttgart-Wangen", 48.78031176865114, 9.231614083986104, 0.0, "0.00", "Musterstraße 11, 70327 Stuttgart-Wangen", false));

        LocationSelectAdapter locationSelectAdapter = new LocationSelectAdapter(getApplicationContext(), R.layout.location_select_row, arrayList);
        locationListView.setAdapter(locationSelectAdapter);
        // A tap clears every other checkmark and sets only the tapped entry. Because the ids are
        // distinct, exactly one entry ends up checked, and notifyDataSetChanged redraws the rows
        // to show it.
        locationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LocationSelect locationSelect = (LocationSelect) parent.getItemAtPosition(position);

                for (int i=0; i<arrayList.size(); i++ ){
                    if (arrayList.get(i).getId() == locationSelect.getId()) {
                        arrayList.get(i).setChecked(true);
                        selected_location = arrayList.get(i).getId();
                    }else{
                        arrayList.get(i).setChecked(false);
                    }
                }
                locationSelectAdapter.notifyDataSetChanged();
            }
        });

        // Restores the saved choice and also sets selected_location, so pressing next without
        // tapping saves the same id again. For example, a stored 9 checks Straubing and leaves
        // selected_location at 9.
        if(default_location != 0 ){
            for (int i=0; i<arrayList.size(); i++ ){
                if (arrayList.get(i).getId() == default_location) {
                    arrayList.get(i).setChecked(true);
                    selected_location = arrayList.get(i).getId();
                }else{
                    arrayList.get(i).setChecked(false);
                }
            }
            locationSelectAdapter.notifyDataSetChanged();
        }
    }

    public void next(View view) {
        if(selected_location == 0 ){
            Toast.makeText(this, "Bitte wähle einen Heimatstandort aus.", Toast.LENGTH_LONG).show();
        }else{

            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("default_location", selected_location);
            // commit() writes synchronously, so the new id is stored before finish() closes the
            // activity.
            editor.commit();

            finish();
        }

    }

}
