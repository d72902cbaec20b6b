package com.prinorix.app;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the expansion plans and the search for new sites; it has no logic of its own.
 */
public class Expansion extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expansion);
    }

    public void close(View view) {
        finish();
    }
}
