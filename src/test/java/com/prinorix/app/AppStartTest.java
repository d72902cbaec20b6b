/*
 * Checks the first launch on a fresh Robolectric app: MainActivity immediately starts the
 * onboarding screen, whose pager has five pages. The test can optionally save a screenshot of that
 * screen.
 */
package com.prinorix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Native graphics make draw() render real pixels, which the optional screenshot needs.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends AppTest {

    /**
     * Starts the app from its launcher entry on a first start. With -Dshot=FILE the screen the
     * user then sees is saved there as a PNG.
     */
    @Test
    public void firstStartOpensTheOnboardingPager() throws Exception {
        // This is the same intent the launcher sends, so MainActivity takes its normal start path.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.prinorix.app");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        // On a first start, MainActivity hands over to the onboarding screen straight away.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LandingpageActivity.class.getName(), next.getComponent().getClassName());

        // The onboarding screen is started with the very intent MainActivity sent, as Android
        // would.
        LandingpageActivity landing = Robolectric.buildActivity(LandingpageActivity.class, next).setup().get();
        ViewPager pager = landing.findViewById(R.id.viewpager);
        assertEquals(5, pager.getAdapter().getCount());
        // The first page has been laid out as a child of the pager.
        assertNotNull(pager.getChildAt(0));

        String shot = System.getProperty("shot", "");
        if (!shot.isEmpty()) {
            View screen = landing.getWindow().getDecorView();
            // The bitmap takes the size of the laid-out decor view.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(shot)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }
}
