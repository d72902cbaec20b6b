/*
 * Turns a list of LocationSelect items into list rows. Each row is inflated from the layout id
 * given to the constructor and shows the item's name, its address and a check mark when getChecked
 * is true.
 */
package com.prinorix.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

public class LocationSelectAdapter extends ArrayAdapter<LocationSelect> {

    private Context mContext;
    private int mRessource;

    public LocationSelectAdapter(@NonNull Context context, int resource, @NonNull ArrayList<LocationSelect> objects) {
        super(context, resource, objects);
        mContext = context;
        mRessource = resource;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        // Inflates a new row on every call instead of reusing convertView. The layout passed to
        // the constructor must contain views with the ids name, address and checked, or the
        // setText calls below fail.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        convertView = inflater.inflate(mRessource, parent, false);

        TextView nameTextView = convertView.findViewById(R.id.name);
        TextView addressTextView = convertView.findViewById(R.id.address);
        TextView checkedTextView = convertView.findViewById(R.id.checked);

        nameTextView.setText(getItem(position).getName());
        addressTextView.setText(getItem(position).getAddress());


        // Both branches set the text, so a row shows the mark only when its own item is checked.
        if(getItem(position).getChecked()){
            checkedTextView.setText("✓");
        }
        else{
            checkedTextView.setText("");
        }



        return convertView;
    }


}
