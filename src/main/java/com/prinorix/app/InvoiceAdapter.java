/*
 * Turns each Invoice into a list row that shows its number, date and price. On every call, getView
 * inflates a fresh row from the layout resource given to the constructor and fills three TextViews
 * from the item at that position.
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

public class InvoiceAdapter extends ArrayAdapter<Invoice> {

    private Context mContext;
    private int mRessource;

    public InvoiceAdapter(@NonNull Context context, int resource, @NonNull ArrayList<Invoice> objects) {
        super(context, resource, objects);

        mContext = context;
        mRessource = resource;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(mContext);

        // The recycled convertView is ignored, so each call builds a new row.
        convertView = inflater.inflate(mRessource, parent, false);

        TextView name = (TextView)convertView.findViewById(R.id.name);
        TextView date = (TextView)convertView.findViewById(R.id.date);
        TextView price = (TextView)convertView.findViewById(R.id.price);

        name.setText("Rechnung: "+getItem(position).getNumber());
        date.setText(getItem(position).getDate());
        // Formats the price with two decimals in the device's default locale. For example, 12.5
        // becomes "12.50" or "12,50" before the euro sign.
        price.setText("Betrag: "+ String.format("%.2f", getItem(position).getPrice())+" €");


        return convertView;
    }
}
