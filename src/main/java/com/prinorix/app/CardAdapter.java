/*
 * Builds list rows for Card items, showing each card's name, balance in euros and a colored label
 * for its kind. A state containing "1" gets a type label; any other state shows a red blocked
 * label and dims the row.
 */
package com.prinorix.app;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class CardAdapter extends ArrayAdapter<Card> {

    private Context mContext;

    private int mRessource;

    public CardAdapter(Context context, int resource, ArrayList<Card> list)
    {
        super(context, resource, list);

        mContext = context;
        mRessource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        LayoutInflater inflater = LayoutInflater.from(mContext);

        // A new row is inflated on every call rather than reusing convertView, so each row starts
        // from the layout's defaults.
        convertView = inflater.inflate(mRessource, parent, false);

        TextView name = (TextView) convertView.findViewById(R.id.name);
        name.setText(getItem(position).getName());

        TextView type = (TextView) convertView.findViewById(R.id.type);

        TextView balance = (TextView) convertView.findViewById(R.id.balance);
        Double preis = getItem(position).balance;
        balance.setText(String.format("%.2f", preis) + " €");

        // Matching is by substring in this order, so a type containing main wins over pool; an
        // active card of no listed type keeps the layout's text in the type field.
        if (getItem(position).getState().contains("1")) {
            if (getItem(position).getType().contains("main")) {
                type.setText("Hauptkarte");
                type.setTextColor(Color.parseColor("#52b541"));
            } else if (getItem(position).getType().contains("pool")) {
                type.setText("Poolkarte");
                type.setTextColor(Color.parseColor("#f78716"));
            } else if (getItem(position).getType().contains("employee")) {
                type.setText("Mitarbeiter");
                type.setTextColor(Color.parseColor("#ed8515"));
            }
        } else {
            type.setText("Gesperrt");
            type.setTextColor(Color.parseColor("#FF0000"));
            // The alpha applies to the whole row, so all its texts appear faded for a blocked
            // card.
            convertView.setAlpha(0.6f);
        }

        return convertView;
    }

}
