/*
 * Draws each discount coupon as a list row with its name, a validity line and a price line. The
 * validity line depends on the used and is_invalid values. The price line uses the birthday marker
 * in type2 or else the numeric type, and a gifted coupon then overrides both lines. A new row view
 * is inflated for every position, and convertView is not reused.
 */
package com.prinorix.app;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

public class CouponAdapter extends ArrayAdapter<DiscountCoupon> {
    /**
     * Layout resource id inflated for every row.
     */
    private int mRessource;
    private Context mContext;

    public CouponAdapter(@NonNull Context context, int resource, ArrayList<DiscountCoupon> coupons) {
        super(context, resource, coupons);
        this.mContext = context;
        this.mRessource = resource;
    }

    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        View view = layoutInflater.inflate(mRessource, parent, false);

        TextView nameView = (TextView) view.findViewById(R.id.name);
        TextView priceView = (TextView) view.findViewById(R.id.price);
        TextView validView = (TextView) view.findViewById(R.id.valid);

        Integer used = getItem(position).getUsed();
        Integer is_invalid = getItem(position).getIs_invalid();
        String type2 = getItem(position).getType2();
        Integer type = getItem(position).getType();
        Integer gifted = getItem(position).getGifted();
        String gifted_to = getItem(position).getGifted_to();

        String name = getItem(position).getName();

        nameView.setText(name);

        // A used coupon shows its redemption time in red. An unused one shows green when
        // is_invalid is 0 and red for any other value.
        if(used == 0) {
            if(is_invalid == 0) {
                validView.setText("Gültig bis: "+getItem(position).getValid());
                validView.setTextColor(Color.parseColor("#52b541"));
            } else {
                validView.setText("Abgelaufen: "+getItem(position).getValid());
                validView.setTextColor(Color.parseColor("#F44336"));
            }
        } else {
            validView.setText("Eingelöst: "+getItem(position).getUsed_at());
            validView.setTextColor(Color.parseColor("#F44336"));
        }

        // Any type2 that contains "birthday" takes priority over the numeric type.
        if(type2.contains("birthday")) {
            priceView.setText("Geburtstagswäsche");
        } else {
            // Type 0 shows the purchase price, and the line is blank when the value is 0.
            if(type == 0) {
                priceView.setText("Gekauft für: " + String.format("%.2f", getItem(position).getValue()) + " €");

                if(getItem(position).getValue() == 0) {
                    priceView.setText("");
                }
            } else if(type == 1) {
                // A type 1 coupon with value 0 gets a blank line and is changed to type 0 in
                // place, so drawing the row alters the item itself.
                if(getItem(position).getValue() == 0) {
                    priceView.setText("");

                    getItem(position).setType(0);
                } else {
                    priceView.setText("Rabatt: " + String.format("%.2f", getItem(position).getValue()) + " €");
                }
            } else if(type == 2) {
                // Type 2 is a percentage, so a value of 15 shows as "Rabatt: 15.00 %". Any other
                // type leaves the price line as inflated.
                priceView.setText("Rabatt: " + String.format("%.2f", getItem(position).getValue()) + " %");
            }
        }

        // This check comes last, so it replaces the price text and colour and empties the validity
        // line.
        if(gifted == 1) {
            priceView.setText("Verschenkt an: "+gifted_to);
            priceView.setTextColor(Color.parseColor("#F44336"));
            validView.setText("");
        }

        return view;
    }
}
