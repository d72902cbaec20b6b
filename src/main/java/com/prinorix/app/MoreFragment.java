/*
 * Builds a menu screen with a list of eleven fixed labels and three text links, where each tap
 * opens a separate activity through an explicit Intent. onCreateView inflates the layout, fills a
 * MoreAdapter with MoreItem rows, and attaches one click listener to each link and one item
 * listener to the list. The item listener picks its target by row position alone. The order of the
 * add calls and the case numbers in the switch therefore form a single mapping, and both must
 * change together.
 */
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

public class MoreFragment extends Fragment {

    /**
     * Set in onCreateView and reassigned each time the fragment's view is recreated.
     */
    ListView moreListView;


    /**
     * Static factory that sets no arguments, so every instance starts out the same.
     */
    public static MoreFragment newInstance() {
        return new MoreFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_more, container, false);

        moreListView = rootView.findViewById(R.id.moreListView);

        TextView imprintLink = (TextView) rootView.findViewById(R.id.imprintLink);
        TextView dataLink = (TextView) rootView.findViewById(R.id.dataLink);
        TextView policyLink = (TextView) rootView.findViewById(R.id.policyLink);

        // The order of rows here is the position order the item listener switches on: the first
        // label is position 0 and the eleventh is position 10.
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

        // MoreAdapter renders each MoreItem using the more_row layout.
        MoreAdapter moreAdapter = new MoreAdapter(rootView.getContext(), R.layout.more_row, moreAdapterArray);
        moreListView.setAdapter(moreAdapter);

        // Each link opens its activity directly, and getContext() is read at click time rather
        // than when the listener is created.
        imprintLink.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(new Intent(getContext(), Imprint.class));
            }
        });

        dataLink.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(new Intent(getContext(), DateProtection.class));
            }
        });

        policyLink.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(new Intent(getContext(), Policy.class));
            }
        });

        moreListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, final View view, int position, long id) {
                // Writes the tapped position to standard output, which on Android goes to logcat.
                System.out.println("Nav: " + position);
                // A position outside 0 to 10 matches no case, and the tap does nothing. For
                // example, tapping the sixth row gives position 5 and opens AboutUs.
                switch(position) {
                    case 0:
                        startActivity(new Intent(getContext(), Locations.class));
                        break;
                    case 1:
                        startActivity(new Intent(getContext(), Benefits.class));
                        break;
                    case 2:
                        startActivity(new Intent(getContext(), Voucher.class));
                        break;
                    case 3:
                        startActivity(new Intent(getContext(), Tutorial.class));
                        break;
                    case 4:
                        startActivity(new Intent(getContext(), Company.class));
                        break;
                    case 5:
                        startActivity(new Intent(getContext(), AboutUs.class));
                        break;
                    case 6:
                        startActivity(new Intent(getContext(), Career.class));
                        break;
                    case 7:
                        startActivity(new Intent(getContext(), Expansion.class));
                        break;
                    case 8:
                        startActivity(new Intent(getContext(), Contact.class));
                        break;
                    case 9:
                        startActivity(new Intent(getContext(), Feedback.class));
                        break;
                    case 10:
                        startActivity(new Intent(getContext(), WeHelp.class));
                        break;
                }
            }
        });

        return rootView;
    }
}
