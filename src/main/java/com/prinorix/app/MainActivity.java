/*
 * Hosts five tab fragments in one container under a bottom navigation bar; each selection builds a
 * new fragment that replaces the current one. The select_tab extra picks the starting tab by its
 * menu position. The onboarding screen is started on top while the show_landingpage preference is
 * missing or true.
 */
package com.prinorix.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * The launcher: five tabs under a bottom navigation. The int extra "select_tab" picks the tab
 * (default 0). Until the onboarding is closed, it opens on every start.
 */
public class MainActivity extends AppCompatActivity {

    BottomNavigationView bottomNavigationView;
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        sharedPreferences = getSharedPreferences("PrinoRix", Context.MODE_PRIVATE);

        bottomNavigationView = findViewById(R.id.bottomNavigationView);
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                showFragment(item.getItemId());
                return true;
            }
        });

        int tab = getIntent().getIntExtra("select_tab", 0);
        // select_tab is a menu position, not an item id; for example, 2 picks the third item. A
        // value outside the menu's item range throws here.
        int itemId = bottomNavigationView.getMenu().getItem(tab).getItemId();
        // Selecting the item runs the listener above, which shows the tab's fragment.
        bottomNavigationView.setSelectedItemId(itemId);

        if (sharedPreferences.getBoolean("show_landingpage", true)) {
            startActivity(new Intent(this, LandingpageActivity.class));
        }
    }

    void showFragment(int itemId) {
        Fragment fragment;
        if (itemId == R.id.products) {
            fragment = new ProductsFragment();
        } else if (itemId == R.id.cards) {
            fragment = new CardsFragment();
        } else if (itemId == R.id.washes) {
            fragment = new WashesFragment();
        } else if (itemId == R.id.more) {
            fragment = new MoreFragment();
        } else {
            // Any other item id shows StartFragment.
            fragment = new StartFragment();
        }
        // replace removes the current fragment, so a tab's fragment is built anew on every switch.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }
}
