/*
 * Fills each row of a product list with a Program's image and two prices, the first of them struck
 * through. Tapping a row opens ProgramDetail with that program's image id and both price texts.
 * The buy icon first checks the stored session: with no session it opens Account, for the two
 * add-on images it refuses with a message, and otherwise it checks the "permissions" preference
 * before opening BuyProgramLocationList. The image resource id is what identifies the chosen
 * program to the activities it starts.
 */
package com.prinorix.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public class ProductAdapter extends ArrayAdapter<Program> {

    /**
     * Set again in each getView call and read later by the buy-button listener; every call loads
     * the same "PrinoRix" file.
     */
    SharedPreferences sharedPreferences;

    private Context mContext;
    /**
     * Layout resource id for each row, taken from the constructor.
     */
    private int mRessource;
    public ProductAdapter(@NonNull Context context, int resource, @NonNull ArrayList<Program> objects) {
        super(context, resource, objects);
        mContext = context;
        mRessource = resource;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // A new row view is inflated on every call, so no view state from an earlier row carries
        // over.
        convertView = inflater.inflate(mRessource, parent, false);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.image);
        TextView normal_price = (TextView) convertView.findViewById(R.id.normal_price);
        TextView card_price = (TextView) convertView.findViewById(R.id.card_price);

        imageView.setImageResource(getItem(position).getImage());
        normal_price.setText(getItem(position).getNormal_price());
        // Adds the strike-through flag to the paint flags already set, instead of replacing them.
        normal_price.setPaintFlags(normal_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        card_price.setText(getItem(position).getCard_price());

        sharedPreferences = mContext.getSharedPreferences("PrinoRix", Context.MODE_PRIVATE);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Looks the prices up in the clicked row, so the texts handed on are exactly what
                // that row shows.
                TextView normal_price = (TextView) v.findViewById(R.id.normal_price);
                TextView card_price = (TextView) v.findViewById(R.id.card_price);

                Intent intent = new Intent(getContext(),ProgramDetail.class);
                Bundle bundle = new Bundle();
                bundle.putInt("selected_wash",getItem(position).getImage());
                bundle.putString("normal_price",(String) normal_price.getText());
                bundle.putString("card_price",(String) card_price.getText());
                intent.putExtras(bundle);
                getContext().startActivity(intent);
            }
        });

        ImageView buy_button = (ImageView) convertView.findViewById(R.id.imageView);
        buy_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String session = sharedPreferences.getString("session_id", "");
                // An empty session means nobody is logged in, so the user goes to Account instead
                // of buying.
                if (session.isEmpty()) {
                    Intent intent = new Intent(getContext(), Account.class);
                    getContext().startActivity(intent);
                } else {
                    // These two images mark add-on programs, which cannot be bought on their own.
                    if (getItem(position).getImage() == R.drawable.nanotec_blau || getItem(position).getImage() == R.drawable.unterboden_blau){
                        Toast.makeText(getContext(),"Zusatzprogramme können nur zusammen mit einem Waschprogramm gekauft werden.", Toast.LENGTH_SHORT).show();
                    } else {
                        // A missing "permissions" entry counts as "full", and the comparison
                        // ignores case; any other value blocks the purchase.
                        if(sharedPreferences.getString("permissions","full").equalsIgnoreCase("full")){
                            Intent intent = new Intent(getContext(), BuyProgramLocationList.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("selected_wash",getItem(position).getImage());
                            intent.putExtras(bundle);
                            getContext().startActivity(intent);
                        }else{
                            Toast.makeText(getContext(),"Sie haben nicht die Berechtigung um diese Aktion auszuführen.", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        });
        return convertView;
    }
}
