/*
 * Checks the More tab and the screens it opens: each list entry and footer link must open its
 * screen, and each such screen must close through a public close(View) method. The locations
 * screen is driven through its permission request, a simulated device position and the permission
 * result, which checks nearest-first sorting, the detail view, navigation, the favourite toggle
 * and the refused case. The contact and feedback forms must keep their input when the email is bad
 * and clear after a successful send.
 */
package com.prinorix.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class MoreTest extends AppTest {

    @Test
    public void eachEntryAndLinkOfTheMoreTabOpensItsScreenWhichCloses() throws Exception {
        MoreFragment more = tab(4);
        Activity main = more.getActivity();
        ListView list = more.getView().findViewById(R.id.moreListView);
        // Order matters: the entry at list index i must open screens[i], and the count assertion
        // keeps the list and the array the same length.
        Class<?>[] screens = {Locations.class, Benefits.class, Voucher.class, Tutorial.class, Company.class, AboutUs.class,
                Career.class, Expansion.class, Contact.class, Feedback.class, WeHelp.class};
        assertEquals(screens.length, list.getAdapter().getCount());
        for (int i = 0; i < screens.length; i++) {
            click(list, i);
            assertClosable(next(main, screens[i].asSubclass(Activity.class)));
        }
        int[] links = {R.id.imprintLink, R.id.dataLink, R.id.policyLink};
        Class<?>[] linked = {Imprint.class, DateProtection.class, Policy.class};
        for (int i = 0; i < links.length; i++) {
            more.getView().findViewById(links[i]).performClick();
            assertClosable(next(main, linked[i].asSubclass(Activity.class)));
        }
    }

    /**
     * Finds close by reflection, so each screen needs a public close(View); if it is missing,
     * getMethod throws NoSuchMethodException and the test fails. The class name serves as the
     * failure message.
     */
    static void assertClosable(Activity screen) throws Exception {
        screen.getClass().getMethod("close", View.class).invoke(screen, (View) null);
        assertTrue(screen.getClass().getSimpleName(), screen.isFinishing());
    }

    @Test
    public void locationsAskForTheDevicesLocationThenListNearestFirstAndOpenTheirDetails() {
        Locations locations = Robolectric.buildActivity(Locations.class).setup().get();
        // Starting the screen must already have asked for fine location, and for nothing else.
        ShadowActivity.PermissionsRequest request = shadowOf(locations).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, request.requestedPermissions);

        android.location.Location here = new android.location.Location(LocationManager.GPS_PROVIDER);
        // Close to Straubing, far from every other location.
        here.setLatitude(48.88);
        here.setLongitude(12.57);
        here.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        // The provider is enabled, a position simulated and the permission granted before the
        // result is delivered, so the result handler can find a position.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(here);
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locations.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});

        ListView list = locations.findViewById(R.id.locationListView);
        // Of the 11 locations, row 0 must be the nearest and row 10 the farthest; the distance to
        // the nearest must lie between 2 and 3 km, with either decimal mark.
        assertEquals("PrinoRix Straubing", ((TextView) row(list, 0).findViewById(R.id.name)).getText().toString());
        assertEquals("PrinoRix Stuttgart-Vaihingen", ((TextView) row(list, 10).findViewById(R.id.name)).getText().toString());
        assertTrue(((TextView) row(list, 0).findViewById(R.id.distance)).getText().toString().matches("Entfernung: [23][.,]\\d\\d km"));

        click(list, 0);
        LocationDetail detail = next(locations, LocationDetail.class);
        // The detail screen receives location id 9, and favourite stores that same id.
        assertEquals(9, detail.getIntent().getIntExtra("id", 0));
        assertEquals("Ittlinger Straße 196a\n94315 Straubing", detail.address.getText().toString());
        assertEquals("08:00 Uhr - 20:00 Uhr (Sommerzeit)\n08:00 Uhr - 19:00 Uhr (Winterzeit)", detail.opening.getText().toString());
        assertNotNull(((ImageView) detail.findViewById(R.id.image)).getDrawable());
        assertEquals(R.drawable.prinorix_straubing, shadowOf(detail.image.getDrawable()).getCreatedFromResId());

        // navigate sends a geo intent with the location's coordinates to six decimal places.
        detail.navigate(null);
        assertEquals("geo:48.883610,12.609222", nextIntent(detail).getDataString());

        detail.favourite(null);
        assertEquals(9, context().getSharedPreferences("PrinoRix", Context.MODE_PRIVATE).getInt("default_location", 0));
        // The second call toggles the favourite off; reading with a default of -1 shows that 0 was
        // written, not that the key was removed.
        detail.favourite(null);
        assertEquals(0, context().getSharedPreferences("PrinoRix", Context.MODE_PRIVATE).getInt("default_location", -1));
    }

    @Test
    public void refusedTheDevicesLocationEveryDistanceStaysZeroWithNoFurtherQuestion() {
        ActivityController<Locations> controller = Robolectric.buildActivity(Locations.class).setup();
        Locations locations = controller.get();
        ShadowActivity.PermissionsRequest request = shadowOf(locations).getLastRequestedPermission();
        // With the permission denied, the list still shows all 11 entries, each at 0.00 km.
        locations.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        ListView list = locations.findViewById(R.id.locationListView);
        assertEquals(11, list.getAdapter().getCount());
        assertEquals("Entfernung: 0.00 km", ((TextView) row(list, 0).findViewById(R.id.distance)).getText().toString());

        // After a refusal, a recreated screen must not ask again.
        locations = controller.recreate().get();
        assertNull(shadowOf(locations).getLastRequestedPermission());
    }

    @Test
    public void contactSendsTheFormAndClearsItOrShowsTheServersMessage() throws Exception {
        Contact contact = Robolectric.buildActivity(Contact.class).setup().get();
        ((EditText) contact.findViewById(R.id.firstname)).setText("Max");
        ((EditText) contact.findViewById(R.id.email)).setText("max-at-example");
        ((EditText) contact.findViewById(R.id.message)).setText("Wann öffnet Ulm?");
        // A malformed email is refused with a toast and the fields keep their text.
        contact.sendMessage(null);
        waitForToast("Bitte gib eine gültige E-Mail Adresse ein.");
        assertEquals("Max", ((EditText) contact.findViewById(R.id.firstname)).getText().toString());

        ((EditText) contact.findViewById(R.id.email)).setText("max@example.com");
        // With a valid email the form is sent and its fields are cleared.
        contact.sendMessage(null);
        waitForToast("Die Nachricht wurde übermittelt. Wir werden uns in Kürze bei Ihnen melden.");
        assertEquals("", ((EditText) contact.findViewById(R.id.firstname)).getText().toString());
        assertEquals("", ((EditText) contact.findViewById(R.id.message)).getText().toString());
    }

    @Test
    public void feedbackSendsRatingAndMessageAndResetsTheForm() throws Exception {
        Feedback feedback = Robolectric.buildActivity(Feedback.class).setup().get();
        // The rating bar has the id firstname; after sending, the rating is reset to 5 and the
        // message is cleared.
        RatingBar rating = feedback.findViewById(R.id.firstname);
        rating.setRating(3);
        ((EditText) feedback.findViewById(R.id.message)).setText("Sehr sauber!");
        feedback.sendMessage(feedback.findViewById(R.id.message));
        waitForToast("Die Nachricht wurde übermittelt. Wir werden uns in Kürze bei Ihnen melden.");
        assertEquals(5, rating.getRating(), 0.01);
        assertEquals("", ((EditText) feedback.findViewById(R.id.message)).getText().toString());
    }
}
