/*
 * Shows an offer available at the chosen location and lets the user accept it. onCreate fills the
 * name and price labels from the intent extras, picks the main program image from the product text
 * and the add-on images from the has_nanotec and has_underground flags. save hands the product and
 * both flags back to the caller with result code 99; close finishes with no result set.
 */
package com.prinorix.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class BuyProgramOffer extends AppCompatActivity {

    SharedPreferences sharedPreferences;

    TextView label_name;
    TextView label_price;

    ImageView image_program;
    ImageView image_program1;
    ImageView image_program2;

    Boolean has_nanotec, has_underground;
    String product;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_buy_program_offer);

        sharedPreferences = this.getSharedPreferences("PrinoRix", Context.MODE_PRIVATE);
        label_name = findViewById(R.id.label_info);
        image_program = findViewById(R.id.program_image);
        image_program1 = findViewById(R.id.program_image2);
        image_program2 = findViewById(R.id.program_image3);
        label_price = findViewById(R.id.label_price2);

        Bundle extras = getIntent().getExtras();

        label_name.setText("Für den ausgewählten Standort ist eine Aktion '" + extras.getString("name") + "' verfügbar.");
        // %.2f uses the default locale, so a price of 12.5 shows as 12.50 or, in a German locale,
        // 12,50.
        label_price.setText(String.format("%.2f", extras.getDouble("price")) + " €");

        product = extras.getString("product");
        // Checks run in this order and stop at the first substring match, so a product containing
        // both Premium and Glanzpflege gets the Premium image; no match leaves the image from the
        // layout.
        if (product.contains("Premium")) {
            image_program.setImageResource(R.drawable.premiumpflege_gruen);
        } else if (product.contains("Intensivpflege UBW")) {
            image_program.setImageResource(R.drawable.intensivpflege_gruen);
        } else if (product.contains("Intensivpflege Brillantwachs")) {
            image_program.setImageResource(R.drawable.brillantwachs_gruen);
        } else if (product.contains("Glanzpflege")) {
            image_program.setImageResource(R.drawable.glanzpflege_gruen);
        }

        has_nanotec = extras.getBoolean("has_nanotec");
        has_underground = extras.getBoolean("has_underground");

        // With both add-ons both images are set; with one, it always goes in the first slot and
        // the second is hidden; with neither, both keep their layout state.
        if (has_nanotec && has_underground) {
            image_program1.setImageResource(R.drawable.nanotec_blau);
            image_program2.setImageResource(R.drawable.unterboden_blau);
        } else if (has_nanotec && !has_underground) {
            image_program1.setImageResource(R.drawable.nanotec_blau);
            image_program2.setVisibility(View.GONE);
        } else if (!has_nanotec && has_underground) {
            image_program1.setImageResource(R.drawable.unterboden_blau);
            image_program2.setVisibility(View.GONE);
        }
    }

    public void save(View view) {
        Intent output = new Intent();
        output.putExtra("product", product);
        output.putExtra("has_nanotec", has_nanotec);
        output.putExtra("has_underground", has_underground);
        // The caller tells an accepted offer apart by result code 99; the product text is returned
        // exactly as it came in the extras.
        setResult(99, output);
        finish();
    }

    public void close(View view) {
        finish();
    }
}
