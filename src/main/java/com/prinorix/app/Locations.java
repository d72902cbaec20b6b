/*
 * Loads the location list from LocationDetail, sets each entry's distance from the device and
 * sorts the list with LocationComparator. It then shows the list, and a tap opens LocationDetail
 * with the tapped entry's id. Without fine-location permission it asks only on a fresh start; when
 * the permission is granted it measures and sorts again and redraws. The position is the newest
 * last-known fix of any enabled provider, so no live location updates are requested.
 */
package com.prinorix.app;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Lists the locations nearest first, measured from the device's last known position. Asks for
 * location permission when it lacks it; refused, or without a known position, every distance stays 0.
 */
public class Locations extends AppCompatActivity {

    /**
     * The request code that onRequestPermissionsResult matches to recognise this screen's
     * permission request.
     */
    static final int REQUEST_LOCATION = 1;

    ArrayList<Location> arrayList;
    LocationAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locations);

        arrayList = LocationDetail.locations();
        // Measured before the adapter is built, so the first draw is already sorted; without
        // permission it only sorts.
        measure();

        ListView locationListView = findViewById(R.id.locationListView);
        adapter = new LocationAdapter(this, R.layout.location_row, arrayList);
        locationListView.setAdapter(adapter);
        locationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter wraps arrayList itself, so this is the same object that measure
                // updated and sorted.
                Location location = (Location) parent.getItemAtPosition(position);
                Intent intent = new Intent(Locations.this, LocationDetail.class);
                Bundle extras = new Bundle();
                extras.putInt("id", location.getId());
                intent.putExtras(extras);
                startActivity(intent);
            }
        });

        // Asked once a visit: a screen rebuilt with its saved state keeps the user's answer.
        if (savedInstanceState == null && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A refusal, or an empty result from a cancelled dialog, leaves the list as it was first
        // sorted.
        if (requestCode == REQUEST_LOCATION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            measure();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets each location's distance from the device, where known, and sorts the list by it.
     */
    private void measure() {
        android.location.Location device = lastKnownLocation();
        if (device != null) {
            float[] result = new float[1];
            for (Location location : arrayList) {
                // distanceBetween writes metres into result[0]; the one-element array is reused
                // for each location.
                android.location.Location.distanceBetween(device.getLatitude(), device.getLongitude(), location.getLat(), location.getLng(), result);
                // Converts metres to kilometres and formats two decimals in the default locale,
                // e.g. 1234.5 m gives 1.2345 and "1.23", or "1,23" in a German locale.
                location.distance = result[0] / 1000.0;
                location.distanceText = String.format("%.2f", location.distance);
            }
        }
        // The list is sorted even without a device position; each distance then keeps the value it
        // had before.
        Collections.sort(arrayList, new LocationComparator());
    }

    /**
     * The newest fix any provider holds, or null without permission or fix.
     */
    private android.location.Location lastKnownLocation() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        android.location.Location best = null;
        // getProviders(true) returns only enabled providers; the fix with the latest time wins,
        // e.g. a recent network fix beats an old GPS fix.
        for (String provider : locationManager.getProviders(true)) {
            android.location.Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }

    public void close(View view) {
        finish();
    }
}
