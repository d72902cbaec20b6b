/*
 * Turns each MoreItem into a row of the given layout that shows only its name. Account uses it for
 * its menu, where the row's position picks the screen to open.
 */
package com.prinorix.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.ArrayList;

/**
 * Shows each MoreItem's name in a row of the given layout.
 */
public class MoreAdapter extends ArrayAdapter<MoreItem> {

    private Context mContext;
    private int mRessource;

    public MoreAdapter(@NonNull Context context, int resource, ArrayList<MoreItem> objects) {
        super(context, resource, objects);
        mContext = context;
        mRessource = resource;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Each row is inflated anew, and the recycled convertView is not reused.
        convertView = inflater.inflate(mRessource, parent, false);

        TextView name = (TextView) convertView.findViewById(R.id.name);
        name.setText(getItem(position).getName());

        return convertView;
    }
}
