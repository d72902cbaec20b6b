/*
 * Robolectric tests for MainActivity's bottom navigation and tab choice, the onboarding flow, and
 * the start tab's news and washes lists, including the screens their rows and buttons open. Most
 * tests start the activity through main, which idles the main looper so work queued during startup
 * has run before shown reads the fragment container. Other tests build the landing activities
 * directly, without MainActivity. The onboarding test depends on state that persists across
 * starts: once the landing page is closed, later starts no longer open it.
 */
package com.prinorix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTest {

    /**
     * Passes "select_tab" only for a tab of zero or more, so -1 tests the default selection.
     * Without the looper idle, shown could still see no fragment, or the previous one, because
     * queued fragment work may not have run yet.
     */
    MainActivity main(int tab) {
        Intent intent = new Intent(context(), MainActivity.class);
        if (tab >= 0) {
            intent.putExtra("select_tab", tab);
        }
        MainActivity main = start(MainActivity.class, intent);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Returns whatever fragment is in R.id.fragment_container, or null if nothing has been
     * committed there.
     */
    static Fragment shown(AppCompatActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void theTabsShowTheirFragmentsAndSelectTabPicksOne() {
        MainActivity main = main(-1);
        Menu menu = ((BottomNavigationView) main.findViewById(R.id.bottomNavigationView)).getMenu();
        // Checked by index, so the menu order is fixed: index 0 must be "Start" and index 4
        // "Mehr".
        String[] titles = {"Start", "Produkte", "Karten", "Wäschen", "Mehr"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], menu.getItem(i).getTitle().toString());
        }
        assertTrue(shown(main) instanceof StartFragment);

        // The fragment check only runs after another looper idle, so a tab switch queued by the
        // click has been applied by then.
        main.findViewById(R.id.more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof MoreFragment);

        // Each call builds a fresh activity: select_tab 2 must show CardsFragment and 3
        // WashesFragment.
        assertTrue(shown(main(2)) instanceof CardsFragment);
        assertTrue(shown(main(3)) instanceof WashesFragment);
    }

    @Test
    public void theWashesTabsBuyButtonSwitchesToProducts() {
        MainActivity main = main(3);
        // Both the shown fragment and the bar's selected item are checked, so a switch that
        // updates only one of them fails.
        main.findViewById(R.id.gotowashes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof ProductsFragment);
        assertEquals(R.id.products, ((BottomNavigationView) main.findViewById(R.id.bottomNavigationView)).getSelectedItemId());
    }

    @Test
    public void theOnboardingOpensOnEveryStartUntilItIsClosed() {
        // The first start must open LandingpageActivity. A second start, before it is closed, must
        // open it again.
        MainActivity first = main(-1);
        LandingpageActivity landing = next(first, LandingpageActivity.class);
        MainActivity second = main(-1);
        assertEquals(LandingpageActivity.class.getName(), nextIntent(second).getComponent().getClassName());

        // close is called directly with null instead of through a click. After it the page must
        // finish, and a third start must open nothing.
        landing.close(null);
        assertTrue(landing.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(nextIntent(main(-1)));
    }

    @Test
    public void theFourthOnboardingPageTurnsTheButtonsBlue() {
        LandingpageActivity landing = Robolectric.buildActivity(LandingpageActivity.class).setup().get();
        ViewPager pager = landing.findViewById(R.id.viewpager);
        Button login = landing.findViewById(R.id.login_button);
        TextView gotoStart = landing.findViewById(R.id.gotoStart);

        // Index 3 is the fourth page. The scroll callback is called by hand, so the colors follow
        // onPageScrolled's position argument: 3 turns the skip text, login tint and register text
        // blue, and 4 turns the first two white again.
        pager.setCurrentItem(3, false);
        landing.onPageScrolled(3, 0, 0);
        assertEquals(Color.parseColor("#1A95FA"), gotoStart.getCurrentTextColor());
        assertEquals(Color.parseColor("#1A95FA"), login.getBackgroundTintList().getDefaultColor());
        assertEquals(Color.parseColor("#1A95FA"), ((Button) landing.findViewById(R.id.register_button)).getCurrentTextColor());

        pager.setCurrentItem(4, false);
        landing.onPageScrolled(4, 0, 0);
        assertEquals(Color.WHITE, gotoStart.getCurrentTextColor());
        assertEquals(Color.WHITE, login.getBackgroundTintList().getDefaultColor());

        // The handlers are called with null: login must open Account and register must open
        // AccessOrRegister.
        landing.showLogin(null);
        assertEquals(Account.class.getName(), nextIntent(landing).getComponent().getClassName());
        landing.showRegister(null);
        assertEquals(AccessOrRegister.class.getName(), nextIntent(landing).getComponent().getClassName());
    }

    @Test
    public void eachLandingPageOpensOnItsOwn() {
        // Each of the five pages is started on its own to check that it sets up and has a content
        // view; only LandingPage1 is also checked for the pager_dots indicator.
        Class<?>[] pages = {LandingPage1.class, LandingPage2.class, LandingPage3.class, LandingPage4.class, LandingPage5.class};
        for (Class<?> page : pages) {
            AppCompatActivity activity = (AppCompatActivity) Robolectric.buildActivity(page.asSubclass(AppCompatActivity.class)).setup().get();
            assertNotNull(activity.findViewById(android.R.id.content));
        }
        DotsIndicator dots = Robolectric.buildActivity(LandingPage1.class).setup().get().findViewById(R.id.pager_dots);
        assertNotNull(dots);
    }

    @Test
    public void theStartTabListsNewsThatOpenTheirDetails() {
        StartFragment start = (StartFragment) shown(main(0));
        ListView news = start.binding.newsListView;
        // The news list fills later, so the test waits for exactly two rows before reading row 0,
        // whose image must already be set.
        waitUntil(() -> news.getAdapter().getCount() == 2);
        View row = row(news, 0);
        assertEquals("Frühlingsputz", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertNotNull(((ImageView) row.findViewById(R.id.image)).getDrawable());

        // The first item has an action, so its detail shows "Zur Aktion", and action must start a
        // view of the item's link.
        click(news, 0);
        NewsDetail detail = next(start.getActivity(), NewsDetail.class);
        assertEquals("Frühlingsputz", ((TextView) detail.findViewById(R.id.name)).getText().toString());
        assertEquals("Die Intensivpflege UBW mit NanoTec zum Aktionspreis.", ((TextView) detail.findViewById(R.id.description)).getText().toString());
        assertTrue(((ImageView) detail.findViewById(R.id.image)).getDrawable() instanceof BitmapDrawable);
        Button action = detail.findViewById(R.id.action_button);
        assertEquals(View.VISIBLE, action.getVisibility());
        assertEquals("Zur Aktion", action.getText().toString());
        detail.action(action);
        assertEquals("https://portal.example/aktion/fruehlingsputz", nextIntent(detail).getDataString());

        // The second item has neither an action nor a location, so both views must be GONE.
        click(news, 1);
        NewsDetail plain = next(start.getActivity(), NewsDetail.class);
        assertEquals(View.GONE, plain.findViewById(R.id.action_button).getVisibility());
        assertEquals(View.GONE, plain.findViewById(R.id.location).getVisibility());
    }

    @Test
    public void theStartTabShowsTheWashesOrTheNoWashesText() {
        // When logged out, the noWashes text shows and the charge button leads to Account; after
        // login the same button leads to CardBalanceList.
        StartFragment loggedOut = (StartFragment) shown(main(0));
        assertEquals(View.VISIBLE, loggedOut.binding.noWashes.getVisibility());
        loggedOut.binding.chargeButton.performClick();
        assertEquals(Account.class.getName(), nextIntent(loggedOut.getActivity()).getComponent().getClassName());

        // login runs before a fresh main(0), so the start fragment is built with the session and
        // lists its one wash.
        login();
        StartFragment start = (StartFragment) shown(main(0));
        ListView washes = start.binding.washListView;
        waitUntil(() -> washes.getAdapter().getCount() == 1);
        assertEquals(View.GONE, start.binding.noWashes.getVisibility());
        View row = row(washes, 0);
        assertEquals("Premiumpflege", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("PrinoRix Aalen", ((TextView) row.findViewById(R.id.location)).getText().toString());

        start.binding.chargeButton.performClick();
        assertEquals(CardBalanceList.class.getName(), nextIntent(start.getActivity()).getComponent().getClassName());
        start.binding.accountButton.performClick();
        assertEquals(Account.class.getName(), nextIntent(start.getActivity()).getComponent().getClassName());
    }
}
