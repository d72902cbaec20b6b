package com.prinorix.app;

/**
 * The onboarding pages in the order the pager shows them, each with its layout and title.
 */
public enum LandingPage {

    WELCOME(R.string.landing_title_1, R.layout.activity_landing_page1),
    CARD(R.string.landing_title_2, R.layout.activity_landing_page2),
    WASHES(R.string.landing_title_3, R.layout.activity_landing_page3),
    LOCATIONS(R.string.landing_title_4, R.layout.activity_landing_page4),
    START(R.string.landing_title_5, R.layout.activity_landing_page5);

    private int mTitleResId;
    private int mLayoutResId;

    LandingPage(int titleResId, int layoutResId) {
        mTitleResId = titleResId;
        mLayoutResId = layoutResId;
    }

    public int getTitleResId() {
        return mTitleResId;
    }

    public int getLayoutResId() {
        return mLayoutResId;
    }
}
