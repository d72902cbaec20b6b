package com.prinorix.app;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the benefits of the loyalty card; it has no logic of its own.
 */
public class Benefits extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_benefits);
    }

    public void close(View view) {
        finish();
    }
}
