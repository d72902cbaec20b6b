/*
 * Turns each Location into a row showing its name and its distance in kilometres. For every
 * position, getView inflates a fresh row from the constructor's layout, ignoring convertView, and
 * reads the item through getItem. The constructor also keeps a reference to the caller's list in
 * arrayList.
 */
package com.prinorix.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

public class LocationAdapter extends ArrayAdapter<Location> {

    private Context mContext;
    private int mRessource;

    ArrayList<Location> arrayList = new ArrayList<>();
    SharedPreferences sharedPreferences;


    public LocationAdapter(@NonNull Context context, int resource, @NonNull ArrayList<Location> objects) {
        super(context, resource, objects);

        mContext = context;
        mRessource = resource;

        arrayList = objects;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(mContext);

        convertView = inflater.inflate(mRessource, parent, false);

        TextView name = (TextView)convertView.findViewById(R.id.name);
        TextView distance = (TextView)convertView.findViewById(R.id.distance);

        name.setText(getItem(position).getName());
        // getDistanceText supplies the number as text; for example, "3.40" is shown as
        // "Entfernung: 3.40 km".
        distance.setText("Entfernung: "+getItem(position).getDistanceText()+" km");

        return convertView;
    }
}
