/*
 * Draws one row per CardBalance: the card number, its balance after "Guthaben" with two decimals,
 * and a check mark when the entry is checked. Each call inflates a fresh row, so the mark is
 * redrawn from the item's checked value after CardBalanceList calls notifyDataSetChanged.
 */
package com.prinorix.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class CardBalanceAdapter extends ArrayAdapter<CardBalance> {

    /**
     * The context used for inflating the layout.
     */
    private Context mContext;

    /**
     * The resource identifier for the layout file.
     */
    private int mRessource;

    public CardBalanceAdapter(Context context, int resource, ArrayList<CardBalance> list)
    {
        super(context, resource, list);

        mContext = context;
        mRessource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        LayoutInflater inflater = LayoutInflater.from(mContext);

        convertView = inflater.inflate(mRessource, parent, false);

        TextView amount = (TextView) convertView.findViewById(R.id.amount);
        final TextView bonus = (TextView) convertView.findViewById(R.id.bonus);
        final TextView checked = (TextView) convertView.findViewById(R.id.checked);

        amount.setText(getItem(position).getNumber());
        bonus.setText("Guthaben: " + String.format("%.2f", getItem(position).getBalance()) + " €");
        // checked is unboxed here, so every entry needs a non-null checked value; CardBalanceList
        // passes false when building entries and only sets true or false afterwards.
        if (getItem(position).getChecked()) {
            checked.setText("✓");
        } else {
            checked.setText("");
        }

        return convertView;
    }

}
