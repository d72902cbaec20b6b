/*
 * Shows the fifth landing-page layout; it holds no state and handles no input.
 */
package com.prinorix.app;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class LandingPage5 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing_page5);
    }
}
