package com.prinorix.app;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the data protection statement; it has no logic of its own.
 */
public class DateProtection extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date_protection);
    }

    public void close(View view) {
        finish();
    }
}
