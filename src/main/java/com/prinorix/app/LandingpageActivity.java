/*
 * Hosts the swipeable intro pages and the buttons they share. onCreate connects the ViewPager to
 * LandingPagerAdapter, links the dots indicator and registers this activity as the page-change
 * listener. The scroll callbacks recolour the skip text and buttons, and onPageScrolled also
 * recolours the dots: index 3 gets blue styling and every other index gets white. close() records
 * that the intro was seen and finishes; login and register open other screens without closing this
 * one.
 */
package com.prinorix.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

public class LandingpageActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {

    DotsIndicator dotsIndicator;
    SharedPreferences sharedPreferences;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landingpage);

        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new LandingPagerAdapter(this));

        dotsIndicator = findViewById(R.id.pager_dots);
        dotsIndicator.setViewPager(viewPager);

        viewPager.addOnPageChangeListener(this);

        sharedPreferences = getSharedPreferences("PrinoRix", Context.MODE_PRIVATE);

    }


    public void close(View view) {
        // Only this handler clears show_landingpage, so leaving through login or register leaves
        // the flag as it was. apply() writes asynchronously.
        sharedPreferences.edit().putBoolean("show_landingpage", false).apply();
        System.out.println("SAVE show_landingpage = false");


        finish();
    }

    public void showLogin(View view) {
        // There is no finish() here, so going back from the login screen returns to the landing
        // pages.
        startActivity(new Intent(this, Account.class));
    }

    public void showRegister(View view){
        startActivity(new Intent(this, AccessOrRegister.class));
    }

    /**
     * Fires repeatedly while dragging. position is the first visible page, so while moving from
     * page 2 toward 3 the white styling holds until page 3 fills the screen.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // These views are looked up again on every call, and this callback runs for each scroll
        // step.
        TextView gotoStart = findViewById(R.id.gotoStart);
        Button login_button = findViewById(R.id.login_button);
        Button register_button = findViewById(R.id.register_button);

        // Positions are zero-based, so 3 is the fourth page. A drag from index 3 toward 4 still
        // reports 3 and keeps the blue styling.
        if(position == 3){
            gotoStart.setTextColor(Color.parseColor("#1A95FA"));

            login_button.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#1A95FA")));
            login_button.setTextColor(Color.parseColor("#FFFFFF"));

            register_button.setTextColor(Color.parseColor("#1A95FA"));
            register_button.setBackgroundResource(R.drawable.button_border_blue);

            dotsIndicator.setSelectedDotColor(Color.parseColor("#1A95FA"));

        }else{
            gotoStart.setTextColor(Color.parseColor("#FFFFFF"));

            login_button.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#FFFFFF")));
            login_button.setTextColor(Color.parseColor("#000000"));

            register_button.setTextColor(Color.parseColor("#FFFFFF"));
            register_button.setBackgroundResource(R.drawable.button_border);

            dotsIndicator.setSelectedDotColor(Color.parseColor("#FFFFFF"));
        }
    }

    /**
     * Applies the same text and button styling as onPageScrolled for the newly selected index but
     * leaves the dot colour alone.
     */
    @Override
    public void onPageSelected(int position) {
        TextView gotoStart = findViewById(R.id.gotoStart);
        Button login_button = findViewById(R.id.login_button);
        Button register_button = findViewById(R.id.register_button);

        if(position == 3){
            gotoStart.setTextColor(Color.parseColor("#1A95FA"));

            login_button.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#1A95FA")));
            login_button.setTextColor(Color.parseColor("#FFFFFF"));

            register_button.setTextColor(Color.parseColor("#1A95FA"));
            register_button.setBackgroundResource(R.drawable.button_border_blue);
        }else{
            gotoStart.setTextColor(Color.parseColor("#FFFFFF"));

            login_button.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#FFFFFF")));
            login_button.setTextColor(Color.parseColor("#000000"));

            register_button.setTextColor(Color.parseColor("#FFFFFF"));
            register_button.setBackgroundResource(R.drawable.button_border);
        }
    }

    /**
     * Required by the listener interface; the scroll state is not used.
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
