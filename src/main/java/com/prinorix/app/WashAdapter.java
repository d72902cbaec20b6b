/*
 * Binds Wash items to list rows: the constructor keeps the context and row layout id, and getView
 * fills four TextViews of that layout from the Wash at the given position.
 */
package com.prinorix.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class WashAdapter extends ArrayAdapter<Wash> {
    private Context mContext;
    private int mRessource;

    public WashAdapter(Context context, int resource, ArrayList<Wash> objects) {
        super(context, resource, objects);
        mContext = context;
        mRessource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        convertView = inflater.inflate(mRessource, parent, false);

        TextView name = (TextView) convertView.findViewById(R.id.name);
        TextView date = (TextView) convertView.findViewById(R.id.date);
        TextView price = (TextView) convertView.findViewById(R.id.price);
        TextView location = (TextView) convertView.findViewById(R.id.location);

        name.setText(getItem(position).getName());
        date.setText(getItem(position).getDate());
        price.setText(String.format("%.2f", getItem(position).getPrice()) + " €");
        location.setText(getItem(position).getLocation());
        return convertView;
    }
}
