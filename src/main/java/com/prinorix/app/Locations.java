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

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Lists the locations nearest first, measured from the device's last known position. Without
 * location permission or a known position every distance stays 0.
 */
public class Locations extends AppCompatActivity {

    ArrayList<Location> arrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locations);

        arrayList = LocationDetail.locations();

        android.location.Location device = lastKnownLocation();
        if (device != null) {
            float[] result = new float[1];
            for (Location location : arrayList) {
                android.location.Location.distanceBetween(device.getLatitude(), device.getLongitude(), location.getLat(), location.getLng(), result);
                location.distance = result[0] / 1000.0;
                location.distanceText = String.format("%.2f", location.distance);
            }
        }
        Collections.sort(arrayList, new LocationComparator());

        ListView locationListView = findViewById(R.id.locationListView);
        locationListView.setAdapter(new LocationAdapter(this, R.layout.location_row, arrayList));
        locationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Location location = (Location) parent.getItemAtPosition(position);
                Intent intent = new Intent(Locations.this, LocationDetail.class);
                Bundle extras = new Bundle();
                extras.putInt("id", location.getId());
                intent.putExtras(extras);
                startActivity(intent);
            }
        });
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
