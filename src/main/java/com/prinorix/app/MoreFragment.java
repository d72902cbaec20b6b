package com.prinorix.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

/**
 * Menu fragment with a list of entries and three footer links; every tap opens its own activity.
 */
public class MoreFragment extends Fragment {

    ListView moreListView;


    /**
     * Takes no arguments and sets no Bundle, so there is no state to restore.
     */
    public static MoreFragment newInstance() {
        MoreFragment fragment = new MoreFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_more, container, false);

        moreListView = rootView.findViewById(R.id.moreListView);

        TextView imprintLink = (TextView) rootView.findViewById(R.id.imprintLink);
        TextView dataLink = (TextView) rootView.findViewById(R.id.dataLink);
        TextView policyLink = (TextView) rootView.findViewById(R.id.policyLink);

        // The order of this list is the contract with the switch in onItemClick: entry i opens
        // case i. Inserting, removing or reordering an entry needs the same change there.
        ArrayList<MoreItem> moreAdapterArray = new ArrayList<MoreItem>();

        moreAdapterArray.add(new MoreItem("Standorte"));
        moreAdapterArray.add(new MoreItem("Die Vorteilskarte"));
        moreAdapterArray.add(new MoreItem("Gutschein"));
        moreAdapterArray.add(new MoreItem("Tipps und Tricks"));
        moreAdapterArray.add(new MoreItem("Gewerbekunden"));
        moreAdapterArray.add(new MoreItem("Das sind Wir"));
        moreAdapterArray.add(new MoreItem("Karriere"));
        moreAdapterArray.add(new MoreItem("Expansion"));
        moreAdapterArray.add(new MoreItem("Kontakt"));
        moreAdapterArray.add(new MoreItem("Feedback"));
        moreAdapterArray.add(new MoreItem("Wir unterstützen"));

        // Each row is inflated from more_row; items are shown in insertion order.
        MoreAdapter moreAdapter = new MoreAdapter(rootView.getContext(), R.layout.more_row, moreAdapterArray);
        moreListView.setAdapter(moreAdapter);

        // The footer links do not go through the list; each opens a fixed activity.
        imprintLink.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent Intent = new Intent(getContext(), Imprint.class);
                startActivity(Intent);
            }
        });

        dataLink.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent Intent = new Intent(getContext(), DateProtection.class);
                startActivity(Intent);
            }
        });

        policyLink.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent Intent = new Intent(getContext(), Policy.class);
                startActivity(Intent);
            }
        });

        moreListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, final View view, int position, long id) {
                MoreItem selectedLocation = (MoreItem) adapter.getItemAtPosition(position);
                System.out.println("Nav: " + position);
                // Positions 0 to 10 match the eleven entries above; any other position falls
                // through and opens nothing.
                switch(position) {
                    case 0:
                        // Position 0 ("Standorte") opens Locations; position 10 ("Wir
                        // unterstützen") opens WeHelp.
                        Intent Intent = new Intent(getContext(), Locations.class);
                        startActivity(Intent);
                        break;
                    case 1:
                        Intent Intent1 = new Intent(getContext(), Benefits.class);
                        startActivity(Intent1);
                        break;
                    case 2:
                        Intent Intent2 = new Intent(getContext(), Voucher.class);
                        startActivity(Intent2);
                        break;
                    case 3:
                        Intent Intent3 = new Intent(getContext(), Tutorial.class);
                        startActivity(Intent3);
                        break;
                    case 4:
                        Intent Intent4 = new Intent(getContext(), Company.class);
                        startActivity(Intent4);
                        break;
                    case 5:
                        Intent Intent5 = new Intent(getContext(), AboutUs.class);
                        startActivity(Intent5);
                        break;
                    case 6:
                        Intent Intent6 = new Intent(getContext(), Career.class);
                        startActivity(Intent6);
                        break;
                    case 7:
                        Intent Intent7 = new Intent(getContext(), Expansion.class);
                        startActivity(Intent7);
                        break;
                    case 8:
                        Intent Intent8 = new Intent(getContext(), Contact.class);
                        startActivity(Intent8);
                        break;
                    case 9:
                        Intent Intent9 = new Intent(getContext(), Feedback.class);
                        startActivity(Intent9);
                        break;
                    case 10:
                        Intent Intent10 = new Intent(getContext(), WeHelp.class);
                        startActivity(Intent10);
                        break;
                }
            }
        });

        return rootView;
    }
}
