/*
 * Builds each add-on row from an Additional: its image, the normal price drawn struck through, the
 * card price, and a check mark when the add-on is chosen. An add-on the station does not offer is
 * drawn at 40% opacity.
 */
package com.prinorix.app;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.ArrayList;

/**
 * Add-on rows with image, normal price struck through, card price and a check mark for chosen
 * add-ons. An add-on the station does not offer is dimmed.
 */
public class AdditionalAdapter extends ArrayAdapter<Additional> {

    private Context mContext;
    private int mRessource;

    public AdditionalAdapter(@NonNull Context context, int resource, @NonNull ArrayList<Additional> objects) {
        super(context, resource, objects);
        mContext = context;
        mRessource = resource;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // A new row is inflated on every call instead of reusing convertView. The alpha and
        // strike-through set below therefore never carry over from another row.
        convertView = inflater.inflate(mRessource, parent, false);

        ImageView image = (ImageView) convertView.findViewById(R.id.image);
        TextView normal_price = (TextView) convertView.findViewById(R.id.normal_price);
        TextView card_price = (TextView) convertView.findViewById(R.id.card_price);
        TextView checked = (TextView) convertView.findViewById(R.id.checked);

        Additional additional = getItem(position);
        image.setImageResource(additional.getImage());
        normal_price.setText(additional.getNormal_price());
        // The strike-through flag is ORed in, so the text view's other paint flags stay set.
        normal_price.setPaintFlags(normal_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        card_price.setText(additional.getCard_price());
        checked.setText(additional.getChecked() ? "✓" : "");
        // Only the unavailable case sets alpha; because each row is freshly inflated, available
        // rows keep the layout's default opacity.
        if (!additional.available) {
            convertView.setAlpha(0.4f);
        }

        return convertView;
    }
}
