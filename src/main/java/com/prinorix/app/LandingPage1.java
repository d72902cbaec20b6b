/*
 * Shows the first landing-page layout and makes the selected dot transparent, so the pager dots
 * mark no current page.
 */
package com.prinorix.app;

import android.graphics.Color;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

public class LandingPage1 extends AppCompatActivity {

    DotsIndicator dotsIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing_page1);

        dotsIndicator = findViewById(R.id.pager_dots);
        dotsIndicator.setSelectedDotColor(Color.TRANSPARENT);
    }
}
