/*
 * Shows one news entry in full, using values passed as Intent extras: name, validity, location,
 * description and a Base64 detail image decoded into a bitmap. Integer extras act as flags that
 * turn parts of the screen on or off. An optional button opens the entry's URL with a view Intent.
 */
package com.prinorix.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class NewsDetail extends AppCompatActivity {

    Integer id;
    String name;
    String description;
    String startImage;
    String detailImage;
    String pushImage;
    String location;
    String valid;
    Integer button;
    String buttonText;
    String buttonUrl;
    Integer showValid;
    Integer showLocations;

    ImageView imageView;
    TextView nameView;
    TextView descriptionView;
    TextView locationLabel;
    TextView locationView;
    TextView validView;
    Button actionButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);

        imageView = (ImageView)findViewById(R.id.image);
        nameView = (TextView)findViewById(R.id.name);
        descriptionView = (TextView)findViewById(R.id.description);
        locationLabel = (TextView)findViewById(R.id.location_label);
        locationView = (TextView)findViewById(R.id.location);
        validView = (TextView)findViewById(R.id.valid);
        actionButton = (Button)findViewById(R.id.action_button);

        Bundle extras = getIntent().getExtras();
        // getInt returns 0 for a missing key, so an absent button, show_valid or show_locations
        // extra hides the button, the location or the validity text.
        id = extras.getInt("id");
        name = extras.getString("name");
        startImage = extras.getString("start_image");
        valid = extras.getString("valid");
        detailImage = extras.getString("detail_image");
        pushImage = extras.getString("push_image");
        location = extras.getString("location");
        description = extras.getString("description");
        button = extras.getInt("button");
        buttonText = extras.getString("button_text");
        buttonUrl = extras.getString("button_url");
        showValid = extras.getInt("show_valid");
        showLocations = extras.getInt("show_locations");

        nameView.setText(name);
        validView.setText(valid);
        locationView.setText(location);
        descriptionView.setText(description);
        byte[] decodedString = Base64.decode(detailImage, Base64.DEFAULT);
        // decodeByteArray returns null when the bytes are not an image, which leaves the image
        // view empty.
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        imageView.setImageBitmap(decodedByte);
        // Only the exact value 1 shows the button; any other number hides it.
        if(button == 1){
            actionButton.setText(buttonText);
            actionButton.setVisibility(View.VISIBLE);
        }else{
            actionButton.setVisibility(View.GONE);
        }
        // The label becomes INVISIBLE and keeps its space, while the location text becomes GONE
        // and takes up none.
        if(showLocations == 0){
            locationLabel.setVisibility(View.INVISIBLE);
            locationView.setVisibility(View.GONE);
        }
        if(showValid == 0){
            validView.setVisibility(View.GONE);
        }
    }

    public void close(View view){
        finish();
    }

    /**
     * Hands buttonUrl to whichever installed app handles ACTION_VIEW for that URI. If no app can
     * handle it, startActivity throws ActivityNotFoundException.
     */
    public void action(View view){
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(buttonUrl)));
    }
}
