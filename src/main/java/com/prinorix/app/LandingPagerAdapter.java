/*
 * Feeds the landing ViewPager one page per LandingPage enum constant, in declaration order.
 * instantiateItem inflates that constant's layout into the pager and returns the view itself as
 * the page key. This is why isViewFromObject compares by identity and destroyItem removes that
 * same object.
 */
package com.prinorix.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public class LandingPagerAdapter extends PagerAdapter {

    private Context mContext;

    public LandingPagerAdapter(Context context) {
        mContext = context;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // The position maps directly to the enum ordinal, and the pager asks only for indices 0 to
        // getCount()-1.
        LandingPage landingPage = LandingPage.values()[position];
        ViewGroup layout = (ViewGroup) inflater.inflate(landingPage.getLayoutResId(), collection, false);
        collection.addView(layout);
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        collection.removeView((View) view);
    }

    @Override
    public int getCount() {
        return LandingPage.values().length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        LandingPage landingPage = LandingPage.values()[position];
        // Titles come from each constant's string resource, resolved through the context passed to
        // the constructor.
        return mContext.getString(landingPage.getTitleResId());
    }

}
