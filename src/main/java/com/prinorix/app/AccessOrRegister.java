package com.prinorix.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Asks a new user whether to log in to an existing account or to register a new one.
 */
public class AccessOrRegister extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_access_or_register);
    }

    public void showLogin(View view) {
        startActivity(new Intent(this, Account.class));
    }

    public void showRegister(View view) {
        startActivity(new Intent(this, Register.class));
    }

    public void close(View view) {
        finish();
    }
}
