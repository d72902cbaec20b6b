/*
 * Robolectric tests for the washes tab and the coupon screens reached from it: how each coupon's
 * state and price line reads, the device-based listing when there is no session, CouponDetail's
 * layouts, gifting through CouponGift, request failures, a late server answer, and redeeming a
 * discount coupon in the buy flow. The helpers washesTab, coupon and position find rows by coupon
 * id rather than by position, so the order in which coupons arrive does not matter. Tests that
 * need a user call login before opening any screen.
 */
package com.prinorix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class WashesTest extends AppTest {

    /**
     * Opens tab 3 and waits until the adapter holds exactly count rows; the wait is only met if
     * count matches the number of coupons that arrive.
     */
    WashesFragment washesTab(int count) {
        WashesFragment washes = tab(3);
        waitUntil(() -> washes.washListView.getAdapter().getCount() == count);
        return washes;
    }

    /** The row of the coupon with that id. */
    static View coupon(WashesFragment washes, int id) {
        // Walks arrayList by index and uses the same index for the list row, so arrayList and the
        // adapter must share their order. An absent id throws an AssertionError that names the id.
        for (int i = 0; i < washes.arrayList.size(); i++) {
            if (washes.arrayList.get(i).getId() == id) {
                return row(washes.washListView, i);
            }
        }
        throw new AssertionError("no coupon " + id);
    }

    /**
     * Same scan as coupon, but returns the index, because click takes a position.
     */
    static int position(WashesFragment washes, int id) {
        for (int i = 0; i < washes.arrayList.size(); i++) {
            if (washes.arrayList.get(i).getId() == id) {
                return i;
            }
        }
        throw new AssertionError("no coupon " + id);
    }

    @Test
    public void theWashesTabListsTheUsersCouponsWithTheirState() {
        login();
        // Seven coupons are expected; ids 1 to 6 cover valid, birthday, euro discount, percent
        // discount, expired and redeemed. Expected prices go through String.format with the
        // default locale, so 16.0 expects "16,00" or "16.00" to match whatever the row produces.
        WashesFragment washes = washesTab(7);
        View valid = coupon(washes, 1);
        assertEquals("Gültig bis: 31.12.2027", text(valid, R.id.valid));
        assertEquals(Color.parseColor("#52b541"), ((TextView) valid.findViewById(R.id.valid)).getCurrentTextColor());
        assertEquals("Gekauft für: " + String.format("%.2f", 16.0) + " €", text(valid, R.id.price));
        assertEquals("Abgelaufen: 31.12.2025", text(coupon(washes, 5), R.id.valid));
        assertEquals("Eingelöst: 02.05.2026", text(coupon(washes, 6), R.id.valid));
        assertEquals("Geburtstagswäsche", text(coupon(washes, 2), R.id.price));
        assertEquals("Rabatt: " + String.format("%.2f", 5.0) + " €", text(coupon(washes, 3), R.id.price));
        assertEquals("Rabatt: " + String.format("%.2f", 20.0) + " %", text(coupon(washes, 4), R.id.price));

        // Tapping the valid coupon must start CouponDetail with its QR link in "param_qr" and its
        // id in "param_id".
        click(washes.washListView, position(washes, 1));
        Intent detail = nextIntent(washes.getActivity());
        assertEquals(CouponDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("https://www.shop.example/C100001", detail.getStringExtra("param_qr"));
        assertEquals(1, detail.getIntExtra("param_id", 0));
    }

    @Test
    public void withoutASessionTheCouponsOfTheDeviceAreListed() {
        // With no login and only the device's Android ID set, exactly one coupon, id 7, must be
        // listed.
        Settings.Secure.putString(context().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        WashesFragment washes = washesTab(1);
        assertEquals("Glanzpflege", text(coupon(washes, 7), R.id.name));
    }

    /**
     * Builds the extras that CouponDetail reads. The QR value is a base link with the id appended,
     * so id 1 gives the link ending in C100001; type and type2 select the layout.
     */
    static Intent couponIntent(int id, String products, int type, String type2) {
        Bundle extras = new Bundle();
        extras.putString("param_qr", "https://www.shop.example/C10000" + id);
        extras.putInt("param_id", id);
        extras.putString("param_products", products);
        extras.putString("param_locations", "Alle Standorte");
        extras.putInt("param_type", type);
        extras.putString("param_type2", type2);
        return new Intent().setClassName("com.prinorix.app", CouponDetail.class.getName()).putExtras(extras);
    }

    @Test
    public void couponDetailShowsTheCodeAndTheLayoutOfItsKind() {
        login();
        // A "wash" coupon titles itself Wäschecoupon, shows the gift button and later receives a
        // six-digit shortcode.
        CouponDetail wash = start(CouponDetail.class, couponIntent(1, "Premiumpflege", 0, "wash"));
        assertEquals("Wäschecoupon", text(wash.getWindow().getDecorView(), R.id.title));
        assertEquals(View.VISIBLE, wash.findViewById(R.id.gift_button).getVisibility());
        TextView shortcode = wash.findViewById(R.id.shortcode);
        waitUntil(() -> shortcode.getText().toString().matches("\\d{6}"));

        // A "birthday" coupon uses a colored background and hides the gift button.
        CouponDetail birthday = start(CouponDetail.class, couponIntent(2, "Glanzpflege", 1, "birthday"));
        assertEquals("Geburtstagswäsche", text(birthday.getWindow().getDecorView(), R.id.title));
        assertEquals(Color.parseColor("#4E8BC5"), ((ColorDrawable) birthday.findViewById(R.id.background).getBackground()).getColor());
        assertEquals(View.GONE, birthday.findViewById(R.id.gift_button).getVisibility());

        // For a "product" coupon, each comma-separated product gets an image, so two names give
        // two children. The shortcode is hidden, and the gift button is relabelled to redeem in
        // the app.
        CouponDetail discount = start(CouponDetail.class, couponIntent(3, "Intensivpflege Brillantwachs, NanoTec Lackversiegelung", 1, "product"));
        assertEquals("Rabattcoupon", text(discount.getWindow().getDecorView(), R.id.title));
        assertEquals(2, ((LinearLayout) discount.findViewById(R.id.productImages)).getChildCount());
        assertEquals(View.GONE, discount.findViewById(R.id.shortcode).getVisibility());
        assertEquals("Jetzt in der App einlösen", ((Button) discount.findViewById(R.id.gift_button)).getText().toString());
    }

    /**
     * Opens a wash coupon, taps gift, fills the card and email fields and submits, passing the
     * email field as the view.
     */
    CouponGift gift(int id) {
        CouponDetail detail = start(CouponDetail.class, couponIntent(id, "Premiumpflege", 0, "wash"));
        detail.findViewById(R.id.gift_button).performClick();
        CouponGift gift = next(detail, CouponGift.class);
        ((EditText) gift.findViewById(R.id.card)).setText("Max");
        ((EditText) gift.findViewById(R.id.email)).setText("max@example.com");
        gift.gift(gift.findViewById(R.id.email));
        return gift;
    }

    @Test
    public void aGiftedWashShowsAsGiftedAndOnlyGivesANotice() {
        login();
        CouponGift gift = gift(1);
        // Waits for the next activity to start; its intent must select tab 3.
        waitUntil(() -> shadowOf(gift).peekNextStartedActivity() != null);
        assertEquals("Die Wäsche wurde versendet.", ShadowToast.getTextOfLatestToast());
        assertEquals(3, nextIntent(gift).getIntExtra("select_tab", 0));

        // Once gifted, the row shows the recipient and an empty validity line. Tapping it opens
        // nothing and only raises a toast.
        WashesFragment washes = washesTab(7);
        View gifted = coupon(washes, 1);
        assertEquals("Verschenkt an: Max", text(gifted, R.id.price));
        assertEquals("", text(gifted, R.id.valid));
        click(washes.washListView, position(washes, 1));
        assertNull(nextIntent(washes.getActivity()));
        assertEquals("Die Wäsche wurde verschenkt und kann in der App nicht mehr eingelöst werden.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWashThatCannotBeGiftedShowsTheServersMessage() {
        login();
        // Coupon 6 was redeemed, so gifting it must show the server's refusal and start nothing.
        CouponGift gift = gift(6);
        waitForToast("Diese Wäsche kann nicht verschenkt werden.");
        assertNull(nextIntent(gift));
    }

    @Test
    public void failedCouponRequestsTakeTheOverlayDownAndSaySo() throws Exception {
        login();
        // Each path is paired with the action that requests it: listing, code fetch and gift.
        failsVisibly("/api/user/coupons", () -> tab(3));
        failsVisibly("/api/user/coupon/code", () -> start(CouponDetail.class, couponIntent(1, "Premiumpflege", 0, "wash")));
        failsVisibly("/api/user/wash/gift", () -> gift(1));
    }

    @Test
    public void theServersAnswerStillShowsAfterTheWashesTabWasLeft() {
        // A session id written straight into preferences is rejected, so the coupon request
        // answers with the re-login message.
        context().getSharedPreferences("PrinoRix", Context.MODE_PRIVATE).edit().putString("session_id", "abgelaufen").commit();
        WashesFragment washes = tab(3);
        waitForToast("Bitte melde dich erneut an.");
        // The reset keeps the first toast from satisfying the second wait.
        ShadowToast.reset();
        // The answer to a reload arrives after the tab has gone.
        washes.loadCoupons();
        // commitNow removes the fragment at once, before the reloaded answer is handled, so the
        // toast must still appear without the fragment.
        washes.getFragmentManager().beginTransaction().remove(washes).commitNow();
        waitForToast("Bitte melde dich erneut an.");
    }

    @Test
    public void aDiscountCouponIsRedeemedInTheApp() {
        login();
        // On a discount coupon the gift button starts redemption: the wash drawable must be
        // preselected, and choosing the first location and next leads to BuyProgramPrice.
        CouponDetail discount = start(CouponDetail.class, couponIntent(3, "Intensivpflege Brillantwachs, NanoTec Lackversiegelung", 1, "product"));
        discount.findViewById(R.id.gift_button).performClick();
        BuyProgramLocationList locations = next(discount, BuyProgramLocationList.class);
        assertEquals(R.drawable.brillantwachs_gruen, (int) locations.selected_wash);
        click(locations.findViewById(R.id.locationListView), 0);
        locations.next(null);
        BuyProgramPrice price = next(locations, BuyProgramPrice.class);

        Spinner coupons = price.findViewById(R.id.coupon_spinner);
        // The spinner fills later. The idle after the wait lets queued selection work run before
        // the selection and NanoTec flag are checked.
        waitUntil(() -> coupons.getAdapter() != null && coupons.getAdapter().getCount() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, coupons.getSelectedItemPosition());
        assertTrue(price.nanotec_selected);
        // 13.00 for the program and 3.00 for NanoTec, less the 5.00 € of the coupon.
        assertEquals("Gesamtpreis: " + String.format("%.2f", 11.0) + " €", ((TextView) price.findViewById(R.id.full_price_label)).getText().toString());
    }
}
