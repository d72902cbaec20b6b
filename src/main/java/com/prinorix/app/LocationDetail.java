/*
 * Shows the details of one location. onCreate reads the integer extra "id", finds that id in the
 * list built by locations() to fill the name and address, then uses a switch on the same id to
 * pick a drawable and fixed description and opening texts. navigate looks the id up again and
 * passes its coordinates to whatever app handles a geo: URI. favourite toggles the id as the
 * stored "default_location" and recolours the favourite button. navigate and favourite use the
 * preferences, list, selected id and text views that onCreate fills, so they depend on onCreate
 * having run first.
 */
package com.prinorix.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Locale;

public class LocationDetail extends AppCompatActivity {

    /**
     * Opened in onCreate; onCreate and favourite read "default_location" through it, and favourite
     * also writes it.
     */
    SharedPreferences sharedPreferences;
    /**
     * Id from the launching intent's "id" extra. Bundle.getInt returns 0 when the key is absent,
     * and 0 matches no entry in locations() and no case in the switch, so every view keeps its
     * layout text.
     */
    Integer selected_location;
    /**
     * Replaced in onCreate by a fresh list from locations(); onCreate and navigate search it by
     * id, not by index.
     */
    ArrayList<Location> arrayList = new ArrayList<Location>();

    /**
     * Bound in onCreate. A view keeps its layout text when the matching switch case does not set
     * it: case 7 sets only the image, and only case 9 sets opening.
     */
    public TextView name;
    public TextView address;
    public TextView description1;
    public TextView description2;
    public TextView description3;
    public TextView opening;
    public ImageView image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_detail);

        // The "PrinoRix" preferences file holds "default_location". The value 0 means no default
        // is set, since every listed id is 1 or greater.
        sharedPreferences = getSharedPreferences("PrinoRix", Context.MODE_PRIVATE);

        //List of available locations
        arrayList = locations();


        //selected location
        Bundle extras = getIntent().getExtras();
        selected_location = extras.getInt("id");

        image = findViewById(R.id.image);

        name = findViewById(R.id.name);
        address = findViewById(R.id.address);
        description1 = findViewById(R.id.description1);
        description2 = findViewById(R.id.description2);
        description3 = findViewById(R.id.description3);
        opening = findViewById(R.id.opening);


        //check location name and address
        for (int i = 0; i < arrayList.size(); i++){
            if( arrayList.get(i).getId() == selected_location){
                name.setText(arrayList.get(i).getName());
                address.setText(arrayList.get(i).getAddress());
                break;
            }
        }

        //check location description and image
        switch (selected_location) {
            case 1:
                // The drawable is found by its string name at runtime, so renaming the resource
                // causes no compile error and only shows up here when the screen opens.
                int id = getResources().getIdentifier("prinorix_aalen", "drawable", getPackageName());
                image.setImageResource(id);
                description1.setText("Textile Express-Waschstraße\n\n- 120 Autos / Stunde (Durchsatz)\n- 2.200 mm (max Durchfahrtbreite)\n- 2.050 mm (max. Durchfahrthöhe)\n- 340 mm (max. Reifenbreite)\n- 40.800 mm Länge Doppelstrangkette");
                description2.setText("Biologische Wasseraufberreitungsanlage");
                description3.setText("- 24 x Sauger- / Pflegeplätze\n- 4 x Mattenreiniger\n- 1 x Verkaufsautomat für Pflegeprodukte\n- 1 x Verkaufsautomat für Snacks & Getränke\n- Verkauf von Pflegetüchern (Kasse)\n- Kostenloses Saugen\n- Kostenloses Mattenreinigen");
                break;
            case 2:
                int id2 = getResources().getIdentifier("prinorix_augsburg", "drawable", getPackageName());
                image.setImageResource(id2);
                description1.setText("Textile Express-Waschstraße\n\n- 120 Autos / Stunde (Durchsatz)\n- 2.200 mm (max Durchfahrtbreite)\n- 2.050 mm (max. Durchfahrthöhe)\n- 300 mm (max. Reifenbreite)\n- 32.000 mm Doppelstrangkette");
                description2.setText("Biologische Wasseraufberreitungsanlage");
                description3.setText("- 7 x Sauger- / Pflegeplätze\n- Verkauf von Pflegetüchern (Kasse)");
                break;
            case 3:
                int id3 = getResources().getIdentifier("ww_header_1_lechhausen", "drawable", getPackageName());
                image.setImageResource(id3);
                description1.setText("2x Textile Express-Waschstraße\n\n- 240 Autos / Stunde (Durchsatz)\n- 2.200 mm (max Durchfahrtbreite)\n- 2.050 mm (max. Durchfahrthöhe)\n- 340 mm (max. Reifenbreite)\n- 2x 50.450 mm Förderbänder inkl. Felgenschutz");
                description2.setText("2 Biol. Wasseraufberreitungsanlagen");
                description3.setText("- 66 x Sauger- / Pflegeplätze\n- 20 x Mattenreiniger\n- Verkauf von Pflegeprodukten\n- Verkauf von Snacks & Getränken\n- Kinderspielzonen\n- Kostenloses Saugen\n- Kostenloses Mattenreinigen");
                break;
            case 4:
                int id4 = getResources().getIdentifier("prinorix_goeppingen", "drawable", getPackageName());
                image.setImageResource(id4);
                description1.setText("Textile Express-Waschstraße\n\n- 120 Autos / Stunde (Durchsatz)\n- 2.200 mm (max Durchfahrtbreite)\n- 2.050 mm (max. Durchfahrthöhe)\n- 300 mm (max. Reifenbreite)\n- 47.200 mm Doppelstrangkette");
                description2.setText("Biologische Wasseraufberreitungsanlage");
                description3.setText("- 25 x Sauger- / Pflegeplätze\n- 2 x Mattenreiniger\n- Verkauf von Pflegetüchern (Kasse)\n- Kostenloses Saugen\n- Kostenloses Mattenreinigen");
                break;
            case 5:
                int id5 = getResources().getIdentifier("prinorix_heidenheim", "drawable", getPackageName());
                image.setImageResource(id5);
                description1.setText("Textile Express-Waschstraße\n\n- 120 Autos / Stunde (Durchsatz)\n- 2.200 mm (max Durchfahrtbreite)\n- 2.050 mm (max. Durchfahrthöhe)\n- 300 mm (max. Reifenbreite)\n- 45.600 mm Doppelstrangkette");
                description2.setText("Biologische Wasseraufberreitungsanlage");
                description3.setText("- 22 x Sauger- / Pflegeplätze\n- 3 x Mattenreiniger\n- Verkauf von Pflegetüchern (Kasse)\n- Kostenloses Saugen\n- Kostenloses Mattenreinigen");
                break;
            case 6:
                int id6 = getResources().getIdentifier("prinorix_kirchheim", "drawable", getPackageName());
                image.setImageResource(id6);
                description1.setText("Textile Express-Waschstraße\n\n- 120 Autos / Stunde (Durchsatz)\n- 2.200 mm (max Durchfahrtbreite)\n- 2.050 mm (max. Durchfahrthöhe)\n- 300 mm (max. Reifenbreite)\n- 45.600 mm Länge Doppelstrangkette");
                description2.setText("Biologische Wasseraufberreitungsanlage");
                description3.setText("- 31 x Sauger- / Pflegeplätze\n- 4 x Mattenreiniger\n- Verkauf von Pflegetüchern (Kasse)\n- Kostenloses Saugen\n- Kostenloses Mattenreinigen");
                break;
            // Only the image is set for this id; description1 to description3 keep the text from
            // the layout.
            case 7:
                int id7 = getResources().getIdentifier("prinorix_rosenheim", "drawable", getPackageName());
                image.setImageResource(id7);
                break;
            case 8:
                int id8 = getResources().getIdentifier("prinorix_steinheim", "drawable", getPackageName());
                image.setImageResource(id8);
                description1.setText("Textile Express-Waschstraße\n\n- 120 Autos / Stunde (Durchsatz)\n- 2.200 mm (max Durchfahrtbreite)\n- 2.050 mm (max. Durchfahrthöhe)\n- 300 mm (max. Reifenbreite)\n- 32.000 mm Doppelstrangkette");
                description2.setText("Biologische Wasseraufberreitungsanlage");
                description3.setText("- 19 x Sauger- / Pflegeplätze\n- 2 x Mattenreiniger\n- Verkauf von Pflegetüchern (Kasse)\n- Kostenloses Saugen\n- Kostenloses Mattenreinigen");
                break;
            case 9:
                int id9 = getResources().getIdentifier("prinorix_straubing", "drawable", getPackageName());
                image.setImageResource(id9);
                // This case writes its list lines without the leading dashes the other cases use.
                // It is also the only case that fills the opening view.
                description1.setText("Textile Express-Waschstraße\n\n120 Autos / Stunde (Durchsatz)\n2.200 mm (max. Durchfahrtbreite)\n2.050 mm (max. Durchfahrthöhe)\n300 mm (max. Reifenbreite)\n30.000 mm Doppelstrangkette");
                description2.setText("Biologische Wasseraufberreitungsanlage");
                description3.setText("14 x Sauger-/ Pflegeplätze\n1 x Mattenreiniger\nVerkauf von Pflegetüchern (Kasse)");
                opening.setText("08:00 Uhr - 20:00 Uhr (Sommerzeit)\n08:00 Uhr - 19:00 Uhr (Winterzeit)");
                break;
            case 10:
                int id10 = getResources().getIdentifier("prinorix_stuttgart_vaihingen", "drawable", getPackageName());
                image.setImageResource(id10);
                description1.setText("Textile Express-Waschstraße\n\n- 120 Autos / Stunde (Durchsatz)\n- 2.200 mm (max Durchfahrtbreite)\n- 2.050 mm (max. Durchfahrthöhe)\n- 340 mm (max. Reifenbreite)\n- 52.000 mm Doppelstrangkette");
                description2.setText("Biologische Wasseraufberreitungsanlage");
                description3.setText("- 33 x Sauger- / Pflegeplätze\n- 4 x Mattenreiniger\n- Verkaufsautomat für Pflegeprodukte\n- Verkauf von Pflegetüchern (Kasse)\n- Kostenloses Saugen");
                break;
            case 11:
                int id11 = getResources().getIdentifier("prinorix_stuttgart_wangen", "drawable", getPackageName());
                image.setImageResource(id11);
                description1.setText("Textile Express-Waschstraße\n\n- 120 Autos / Stunde (Durchsatz)\n- 2.200 mm (max Durchfahrtbreite)\n- 2.050 mm (max. Durchfahrthöhe)\n- 300 mm (max. Reifenbreite)\n- 40.800 mm Doppelstrangkette");
                description2.setText("Biologische Wasseraufberreitungsanlage");
                description3.setText("- 33 x Sauger- / Pflegeplätze\n- 7 x Mattenreiniger\n- Verkauf von Pflegetüchern (Kasse)\n- Verkauf von Pflegeprodukten (Kasse)\n- Kostenloses Saugen\n- Kostenloses Mattenreinigen");
                break;
            case 12:
                int id12 = getResources().getIdentifier("prinorix_heilbronn", "drawable", getPackageName());
                image.setImageResource(id12);
                description1.setText("Textile Express-Waschstraße\n\n- 120 Autos / Stunde (Durchsatz)\n- 2.200 mm (max Durchfahrtbreite)\n- 2.050 mm (max. Durchfahrthöhe)\n- 340 mm (max. Reifenbreite)\n- 50.000 mm Doppelstrangkette");
                description2.setText("Biologische Wasseraufberreitungsanlage");
                description3.setText("- 27 x Sauger- / Pflegeplätze\n- 4 x Mattenreiniger\n- Verkauf von Pflegeprodukten\n- Verkauf von Snacks und Getränken\n- Kostenloses Saugen\n- Kostenloses Mattenreinigen");
                break;
            default:

                break;
        }

        //Favourites handling
            Integer default_location = sharedPreferences.getInt("default_location", 0);
            ImageButton button = findViewById(R.id.favourite_button);
            if (selected_location == default_location) {
                button.setColorFilter(Color.parseColor("#FFE406"));
            }

            // The button is hidden after it is tinted, so the tint set above only becomes visible
            // if this visibility changes.
            button.setVisibility(View.GONE);
    }

    /**
     * Takes the clicked View and does not use it. It finds the selected id in arrayList, writes
     * the same name and address again, and starts an ACTION_VIEW intent for a geo: URI built from
     * that entry's coordinates. If no entry matches, the loop ends and no activity is started.
     */
    public void navigate(View v) {

        for (int i = 0; i < arrayList.size(); i++){
            if( arrayList.get(i).getId() == selected_location){
                name.setText(arrayList.get(i).getName());
                address.setText(arrayList.get(i).getAddress());
                Double latitude = arrayList.get(i).getLat();
                Double longitude = arrayList.get(i).getLng();
                // Locale.ENGLISH keeps a dot as the decimal separator; under a German locale %f
                // would print a comma and break the URI. %f keeps six decimals, so the entry with
                // 48.827365 and 10.0772082 becomes "geo:48.827365,10.077208".
                String geoUri = String.format(Locale.ENGLISH, "geo:%f,%f", latitude, longitude);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(geoUri));
                startActivity(intent);
                break;
            }
        }
    }

    /**
     * The locations, each with its address. Locations lists these as well.
     */
    static ArrayList<Location> locations() {
        // Builds a new list on every call, so each caller owns its copy. Entries are sorted by
        // name rather than id (12 follows 5), and no entry has id 7. The fifth, sixth and last
        // constructor arguments are the same in every entry.
        ArrayList<Location> arrayList = new ArrayList<Location>();
        arrayList.add(new Location(1, "PrinoRix Aalen", 48.827365, 10.0772082, 0.00, "0.00", "Robert-Bosch-Straße 10\n73431 Aalen", false));
        arrayList.add(new Location(2, "PrinoRix Augsburg-Pfersee", 48.3706286, 10.8783316, 0.00, "0.00", "Holzbachstraße 2\n86152 Augsburg", false));
        arrayList.add(new Location(3, "PrinoRix Augsburg-Lechhausen", 48.380954, 10.9309173, 0.00, "0.00", "Meraner Straße 14\n86165 Augsburg", false));
        arrayList.add(new Location(4, "PrinoRix Göppingen", 48.7086148, 9.6344781, 0.00, "0.00", "Stuttgarter Straße 76\n73033 Göppingen", false));
        arrayList.add(new Location(5, "PrinoRix Heidenheim", 48.6800507, 10.1325482, 0.00, "0.00", "Wilhelmstraße 126\n89518 Heidenheim", false));
        arrayList.add(new Location(12, "PrinoRix Heilbronn", 49.1198277, 9.2128717, 0.00, "0.00", "Charlottenstraße 194\n74074 Heilbronn", false));
        arrayList.add(new Location(6, "PrinoRix Kirchheim unter Teck", 48.6509653, 9.4324169, 0.00, "0.00", "Leibnizstraße 18\n73230 Kirchheim unter Teck", false));
        arrayList.add(new Location(8, "PrinoRix Steinheim", 48.971652680799025, 9.265578431816351, 0.00, "0.00", "Maybachstraße 14\n71711 Steinheim", false));
        arrayList.add(new Location(9, "PrinoRix Straubing", 48.88360972264044, 12.60922194050988, 0.00, "0.00", "Ittlinger Straße 196a\n94315 Straubing", false));
        arrayList.add(new Location(10, "PrinoRix Stuttgart-Vaihingen", 48.7243485, 9.1181296, 0.00, "0.00", "Industriestraße 26\n70565 Stuttgart-Vaihingen", false));
        arrayList.add(new Location(11, "PrinoRix Stuttgart-Wangen", 48.78031176865114, 9.231614083986104, 0.00, "0.00", "Langwiesenweg 20\n70327 Stuttgart-Wangen", false));
        return arrayList;
    }

    /**
     * Click handler that ends this activity; the View argument is ignored.
     */
    public void close(View v) {
        finish();
    }

    /**
     * Toggles this location as the single stored default. If the stored id already equals the
     * shown one, the key goes back to 0 and the button turns grey. Otherwise this id overwrites
     * any id stored before, so setting a new default clears the old one. The toast text is built
     * from name's current text.
     */
    public void favourite(View v) {

        Integer default_location = sharedPreferences.getInt("default_location", 0);

        if (selected_location == default_location) {

            ImageButton button = findViewById(R.id.favourite_button);
            button.setColorFilter(Color.parseColor("#dcdcdc"));

            Toast.makeText(getApplicationContext(), "Die " + name.getText() + " ist nun nicht mehr als Standard hinterlegt.", Toast.LENGTH_LONG).show();

            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("default_location", 0);
            // commit writes to the preferences file synchronously on the calling thread before
            // this method returns.
            editor.commit();
        } else {

            ImageButton button = findViewById(R.id.favourite_button);
            button.setColorFilter(Color.parseColor("#FFE406"));

            Toast.makeText(getApplicationContext(), "Die " + name.getText() + " wurde als Standard hinterlegt.", Toast.LENGTH_LONG).show();

            SharedPreferences.Editor editor = sharedPreferences.edit();
            // Overwrites the previous default. For example, with 5 stored and this screen showing
            // 9, the key becomes 9 and the button turns yellow.
            editor.putInt("default_location", selected_location);
            editor.commit();
        }
    }
}
