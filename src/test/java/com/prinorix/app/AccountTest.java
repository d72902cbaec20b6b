package com.prinorix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AccountTest extends AppTest {

    @Test
    public void loginStoresTheSessionAndPermissions() {
        login();
        SharedPreferences preferences = context().getSharedPreferences("PrinoRix", 0);
        assertFalse(preferences.getString("session_id", "").isEmpty());
        assertEquals("full", preferences.getString("permissions", ""));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        Account account = Robolectric.buildActivity(Account.class).setup().get();
        ((EditText) account.findViewById(R.id.email)).setText(EMAIL);
        ((EditText) account.findViewById(R.id.password)).setText("falsch");
        account.login(null);
        waitForToast("E-Mail Adresse oder Passwort ist falsch.");
        assertFalse(account.isFinishing());
        assertTrue(context().getSharedPreferences("PrinoRix", 0).getString("session_id", "").isEmpty());
    }
}
