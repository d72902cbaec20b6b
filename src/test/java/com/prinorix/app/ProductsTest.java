/*
 * Covers the products tab and the path to buying a wash. Prices come from a built-in list, or from
 * the home station stored as default_location. Rows and buy icons route by login state and stored
 * permissions, and the price screen builds its total from card choice, add-ons, coupons and
 * offers. The helpers chain like the app's screens: priceScreen goes from the location list to a
 * loaded price screen, selectCard and chooseAddOn change that screen and wait until it settles,
 * and payOnline continues through the address step to the online payment screen. Totals are
 * compared as the full label text.
 */
package com.prinorix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;


public class ProductsTest extends AppTest {

    /**
     * This file treats tab index 1 as the products tab.
     */
    ProductsFragment products() {
        return tab(1);
    }

    /**
     * Returns the card price label of a list row as shown text.
     */
    static String cardPrice(ListView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.card_price)).getText().toString();
    }

    @Test
    public void productsShowTheHomeStationsPricesOrTheBuiltInOnes() {
        ProductsFragment builtIn = products();
        // Without a home station the tab shows four built-in programs, and the first has a card
        // price of 16,00 €.
        assertEquals(4, builtIn.programListView.getAdapter().getCount());
        assertEquals("16,00 €", cardPrice(builtIn.programListView, 0));

        // Stuttgart-Vaihingen sells the Premiumpflege at a special price.
        context().getSharedPreferences("PrinoRix", Context.MODE_PRIVATE).edit().putInt("default_location", 10).commit();
        ProductsFragment station = products();
        // There are four rows both before and after the station's prices load, so the wait also
        // needs row 3 to show the station price of 14.
        waitUntil(() -> station.programListView.getAdapter().getCount() == 4 && cardPrice(station.programListView, 3).equals(euro(14)));
        assertEquals(euro(11), cardPrice(station.programListView, 0));
        assertEquals(euro(3), cardPrice(station.additionalProgramListView, 0));
    }

    @Test
    public void aProductRowOpensItsDetailsAndTheBuyIconChecksTheUser() {
        ProductsFragment products = products();
        Activity main = products.getActivity();
        // A row click opens the detail screen with the program's image resource id as
        // selected_wash and its card price as text.
        row(products.programListView, 0).performClick();
        Intent detail = nextIntent(main);
        assertEquals(ProgramDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals(R.drawable.premiumpflege_gruen, detail.getIntExtra("selected_wash", 0));
        assertEquals("16,00 €", detail.getStringExtra("card_price"));

        // Logged out, the buy icon leads to the account screen instead of buying.
        row(products.programListView, 0).findViewById(R.id.imageView).performClick();
        assertEquals(Account.class.getName(), nextIntent(main).getComponent().getClassName());

        login();
        // Add-ons cannot be bought alone, so only a toast appears.
        row(products.additionalProgramListView, 0).findViewById(R.id.imageView).performClick();
        assertEquals("Zusatzprogramme können nur zusammen mit einem Waschprogramm gekauft werden.", ShadowToast.getTextOfLatestToast());

        row(products.programListView, 0).findViewById(R.id.imageView).performClick();
        Intent buy = nextIntent(main);
        assertEquals(BuyProgramLocationList.class.getName(), buy.getComponent().getClassName());
        assertEquals(R.drawable.premiumpflege_gruen, buy.getIntExtra("selected_wash", 0));

        // A stored permissions value of read blocks buying with a toast, even when logged in.
        context().getSharedPreferences("PrinoRix", Context.MODE_PRIVATE).edit().putString("permissions", "read").commit();
        row(products.programListView, 0).findViewById(R.id.imageView).performClick();
        assertEquals("Sie haben nicht die Berechtigung um diese Aktion auszuführen.", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Starts the detail screen for a program image id with empty price extras; the add-on's 3,00 €
     * below therefore cannot come from card_price.
     */
    ProgramDetail detail(int wash) {
        Bundle extras = new Bundle();
        extras.putInt("selected_wash", wash);
        extras.putString("normal_price", "");
        extras.putString("card_price", "");
        return start(ProgramDetail.class, new Intent(context(), ProgramDetail.class).putExtras(extras));
    }

    @Test
    public void programDetailShowsProgramsAndAddOnsAndLeadsOn() {
        ProgramDetail premium = detail(R.drawable.premiumpflege_gruen);
        assertEquals("Premiumpflege", ((TextView) premium.findViewById(R.id.name)).getText().toString());
        assertEquals("- Unterbodenwäsche\n- Brilliantwachs\n- Glanzpolitur", ((TextView) premium.findViewById(R.id.descriptiongreen)).getText().toString());
        // A wash program shows no video player; the add-on shows one and hides its next button as
        // INVISIBLE, which keeps the button's space.
        assertEquals(View.GONE, premium.findViewById(R.id.youtubePlayerView).getVisibility());
        // Logged out, next leads to the account screen; logged in, it leads to the location list
        // carrying the same program.
        premium.next(null);
        assertEquals(Account.class.getName(), nextIntent(premium).getComponent().getClassName());

        ProgramDetail nanotec = detail(R.drawable.nanotec_blau);
        assertEquals("NanoTec Lackversiegelung", ((TextView) nanotec.findViewById(R.id.name)).getText().toString());
        assertEquals("3,00 €", ((TextView) nanotec.findViewById(R.id.card_price)).getText().toString());
        assertEquals(View.VISIBLE, nanotec.findViewById(R.id.youtubePlayerView).getVisibility());
        assertEquals(View.INVISIBLE, nanotec.findViewById(R.id.next).getVisibility());

        login();
        ProgramDetail glanz = detail(R.drawable.glanzpflege_gruen);
        glanz.next(null);
        Intent list = nextIntent(glanz);
        assertEquals(BuyProgramLocationList.class.getName(), list.getComponent().getClassName());
        assertEquals(R.drawable.glanzpflege_gruen, list.getIntExtra("selected_wash", 0));
    }

    /** From the location list, at the location with that row, to the price screen with its prices loaded. */
    BuyProgramPrice priceScreen(int wash, int row) {
        Bundle extras = new Bundle();
        extras.putInt("selected_wash", wash);
        BuyProgramLocationList locations = start(BuyProgramLocationList.class, new Intent(context(), BuyProgramLocationList.class).putExtras(extras));
        click(locations.findViewById(R.id.locationListView), row);
        locations.next(null);
        BuyProgramPrice price = next(locations, BuyProgramPrice.class);
        waitUntil(() -> !price.barcode_program.isEmpty() && price.cards.size() == 2);
        return price;
    }

    void selectCard(BuyProgramPrice price, int position) {
        // The card payment option is chosen first; then the spinner selects the card, and idling
        // runs its selection listener, after which selected_card must be that card.
        price.findViewById(R.id.paymentCard).performClick();
        Spinner cards = price.findViewById(R.id.card_spinner);
        cards.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(price.cards.get(position), price.selected_card);
    }

    static String total(Activity price) {
        return ((TextView) price.findViewById(R.id.full_price_label)).getText().toString();
    }

    @Test
    public void payingByCardBooksTheWashAndTakesThePriceOffTheCard() {
        login();
        BuyProgramPrice price = priceScreen(R.drawable.premiumpflege_gruen, 0);
        // Row 0 of the location list is the location named here, with 16 as the program's card
        // price.
        assertEquals(euro(16), ((TextView) price.findViewById(R.id.price_card_text)).getText().toString());
        assertEquals("Carwash Aalen", ((TextView) price.findViewById(R.id.location_text)).getText().toString());
        selectCard(price, 0);
        // With no add-on or coupon, the total equals the program's card price.
        assertEquals("Gesamtpreis: " + euro(16), total(price));

        price.findViewById(R.id.pay_button).performClick();
        waitUntil(() -> shadowOf(price).peekNextStartedActivity() != null);
        Intent main = nextIntent(price);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Paying by card needs no further screen: the main screen is started on tab 3.
        assertEquals(3, main.getIntExtra("select_tab", 0));

        CardBalanceList balances = Robolectric.buildActivity(CardBalanceList.class).setup().get();
        ListView list = balances.findViewById(R.id.balanceListView);
        waitUntil(() -> list.getAdapter().getCount() == 2);
        // 34 is the 50 shown on the cards tab for the first card, less the 16 paid.
        assertEquals("Guthaben: " + euro(34), ((TextView) row(list, 0).findViewById(R.id.bonus)).getText().toString());
    }

    @Test
    public void tooLittleBalanceShowsTheServersMessage() {
        login();
        BuyProgramPrice price = priceScreen(R.drawable.premiumpflege_gruen, 0);
        // The second card's balance is too low, so the server's message is shown and no screen
        // starts.
        selectCard(price, 1);
        price.findViewById(R.id.pay_button).performClick();
        waitForToast("Das Guthaben der Vorteilskarte reicht nicht aus.");
        assertEquals(null, nextIntent(price));
    }

    /** Ticks the add-on and waits until prices and coupons are loaded again. */
    static void chooseAddOn(BuyProgramPrice price, int row) {
        // Ticking an add-on makes the screen reload prices and coupons, which installs a new
        // adapter; a reference comparison detects that reload. A second call unticks the add-on.
        Spinner coupons = price.findViewById(R.id.coupon_spinner);
        Object before = coupons.getAdapter();
        click(price.findViewById(R.id.additionalProgramListView), row);
        waitUntil(() -> coupons.getAdapter() != before);
    }

    @Test
    public void addOnsAndCouponsMakeTheTotal() {
        login();
        BuyProgramPrice price = priceScreen(R.drawable.brillantwachs_gruen, 0);
        Spinner coupons = price.findViewById(R.id.coupon_spinner);
        // Coupons load separately; two entries are expected, with the coupon at index 1.
        waitUntil(() -> coupons.getAdapter() != null && coupons.getAdapter().getCount() == 2);
        assertEquals("5.00€ Rabatt - Intensivpflege Brillantwachs, NanoTec Lackversiegelung", coupons.getAdapter().getItem(1));

        // The NanoTec add-on at 3.00, then the 5.00 € coupon off the whole sum.
        chooseAddOn(price, 0);
        // Worked total: the program at 13 plus the 3 add-on makes 16; the 5 coupon brings it to
        // 11; without the add-on, 13 less 5 gives 8.
        assertEquals("Gesamtpreis: " + euro(16), total(price));
        coupons.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Gesamtpreis: " + euro(11), total(price));

        // Taking the add-on off reloads prices and coupons; the chosen coupon stays.
        chooseAddOn(price, 0);
        // Idling lets the kept coupon selection recompute the total before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, coupons.getSelectedItemPosition());
        assertEquals("Gesamtpreis: " + euro(8), total(price));
    }

    @Test
    public void aPercentCouponReducesOnlyTheAddOnsItLists() {
        login();
        BuyProgramPrice price = priceScreen(R.drawable.premiumpflege_gruen, 0);
        Spinner coupons = price.findViewById(R.id.coupon_spinner);
        waitUntil(() -> coupons.getAdapter() != null && coupons.getAdapter().getCount() == 2);
        chooseAddOn(price, 0);
        // The 16 program plus the 3 add-on gives 19; 20 % of 16 is 3.20, so the program drops to
        // 12.80, and with the add-on the total is 15.80.
        assertEquals("Gesamtpreis: " + euro(19), total(price));
        coupons.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        // 20 % off the 16.00 program; the NanoTec add-on is not on the coupon and stays 3.00.
        assertEquals("Gesamtpreis: " + euro(15.8), total(price));
    }

    @Test
    public void anOfferIsShownAndItsAddOnsArePreselected() {
        login();
        Bundle extras = new Bundle();
        extras.putInt("selected_wash", R.drawable.intensivpflege_gruen);
        // For this program at location 8 the screen starts the offer screen for a result, with
        // request code 99.
        extras.putInt("selected_location", 8);
        BuyProgramPrice price = start(BuyProgramPrice.class, new Intent(context(), BuyProgramPrice.class).putExtras(extras));
        waitUntil(() -> shadowOf(price).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult forResult = shadowOf(price).getNextStartedActivityForResult();
        assertEquals(99, forResult.requestCode);

        BuyProgramOffer offer = start(BuyProgramOffer.class, forResult.intent);
        assertEquals(euro(12), ((TextView) offer.findViewById(R.id.label_price2)).getText().toString());
        assertEquals(View.GONE, offer.findViewById(R.id.program_image3).getVisibility());
        // save finishes the offer with result code 99 and a result intent, which is then fed back
        // to the price screen.
        offer.save(null);
        assertEquals(99, shadowOf(offer).getResultCode());

        shadowOf(price).receiveResult(forResult.intent, 99, shadowOf(offer).getResultIntent());
        // The returned offer sets the total to 16 and preselects the add-on.
        waitUntil(() -> total(price).equals("Gesamtpreis: " + euro(16)));
        assertTrue(price.nanotec_selected);
    }

    /** The view shows whole on the screen once its screen has scrolled it into view. */
    static void assertReachable(Activity screen, int id) {
        // Asks for the view to be scrolled into view at once (the true argument), idles so layout
        // settles, then requires the visible rectangle to match the view's full size; a clipped
        // view fails on width or height, a fully hidden one on the boolean.
        View view = screen.findViewById(id);
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        Rect shown = new Rect();
        String name = view.getResources().getResourceEntryName(id);
        assertTrue(name, view.getGlobalVisibleRect(shown));
        assertEquals(name, view.getWidth(), shown.width());
        assertEquals(name, view.getHeight(), shown.height());
    }

    @Test
    public void thePriceAndOfferScreensGiveEachControlItsRoom() {
        login();
        BuyProgramPrice price = priceScreen(R.drawable.brillantwachs_gruen, 0);
        // With its coupon loaded, so that the layout no longer changes while it is measured.
        Spinner coupons = price.findViewById(R.id.coupon_spinner);
        waitUntil(() -> coupons.getAdapter() != null && coupons.getAdapter().getCount() == 2);
        // The card option is chosen first, so the card controls are shown while each control is
        // checked.
        price.findViewById(R.id.paymentCard).performClick();
        for (int id : new int[]{R.id.close_button, R.id.paymentGoogle, R.id.pay_button}) {
            assertReachable(price, id);
        }
        Bundle extras = new Bundle();
        extras.putString("name", "Frühlingsputz");
        extras.putDouble("price", 12);
        extras.putString("product", "Intensivpflege UBW");
        extras.putBoolean("has_nanotec", true);
        extras.putBoolean("has_underground", true);
        // The offer screen is started with its own extras, with both add-on flags set, before its
        // buttons are checked.
        BuyProgramOffer offer = start(BuyProgramOffer.class, new Intent(context(), BuyProgramOffer.class).putExtras(extras));
        assertReachable(offer, R.id.close_button);
        assertReachable(offer, R.id.save_button);
    }

    @Test
    public void payingOnlineNeedsATotalAboveZero() {
        login();
        BuyProgramPrice price = priceScreen(R.drawable.glanzpflege_gruen, 0);
        Spinner coupons = price.findViewById(R.id.coupon_spinner);
        waitUntil(() -> coupons.getAdapter() != null && coupons.getAdapter().getCount() == 2);
        // Coupon 1 takes away the whole price of this program, so an online method is refused with
        // a toast and no address screen starts.
        coupons.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        price.findViewById(R.id.paymentPayPal).performClick();
        price.findViewById(R.id.pay_button).performClick();
        assertEquals("Keine Zuzahlung notwendig, bitte auf Vorteilskarte abschließen.", ShadowToast.getTextOfLatestToast());
        assertEquals(null, nextIntent(price));
    }

    /** Through the address step to the payment screen on the link the server answered. */
    BuyProgramUnzer payOnline() {
        login();
        BuyProgramPrice price = priceScreen(R.drawable.premiumpflege_gruen, 0);
        price.findViewById(R.id.paymentPayPal).performClick();
        price.findViewById(R.id.pay_button).performClick();
        BuyProgramAddress address = next(price, BuyProgramAddress.class);
        // The address form fills from the account asynchronously; the wait is for the first name
        // to appear.
        waitUntil(() -> ((TextView) address.findViewById(R.id.firstname)).getText().toString().equals("Erika"));
        assertEquals("Mustermann & Söhne", ((TextView) address.findViewById(R.id.company)).getText().toString());
        address.findViewById(R.id.pay_button2).performClick();
        waitUntil(() -> shadowOf(address).peekNextStartedActivity() != null);
        // Once pay is pressed, the company name's ampersand has been replaced by und in the field
        // before the payment screen starts.
        assertEquals("Mustermann und Söhne", ((TextView) address.findViewById(R.id.company)).getText().toString());
        return next(address, BuyProgramUnzer.class);
    }

    @Test
    public void theLocationListAsksForALocationBeforeItGoesOn() {
        Bundle extras = new Bundle();
        extras.putInt("selected_wash", R.drawable.glanzpflege_gruen);
        BuyProgramLocationList locations = start(BuyProgramLocationList.class, new Intent(context(), BuyProgramLocationList.class).putExtras(extras));
        // Next without a chosen row shows a toast and stays on the screen.
        locations.next(null);
        assertEquals("Bitte wähle einen Standort aus.", ShadowToast.getTextOfLatestToast());
        assertEquals(null, nextIntent(locations));
    }

    @Test
    public void failedBuyingRequestsTakeTheOverlayDownAndSaySo() throws Exception {
        login();
        // The failing cards request is made by the price screen after the location step, so the
        // whole path up to it is rebuilt inside the action.
        failsVisibly("/api/user/cards", () -> {
            Bundle extras = new Bundle();
            extras.putInt("selected_wash", R.drawable.glanzpflege_gruen);
            BuyProgramLocationList locations = start(BuyProgramLocationList.class, new Intent(context(), BuyProgramLocationList.class).putExtras(extras));
            click(locations.findViewById(R.id.locationListView), 0);
            locations.next(null);
            next(locations, BuyProgramPrice.class);
        });
        Bundle extras = new Bundle();
        extras.putString("selected_payment", "paypal");
        failsVisibly("/api/user", () -> start(BuyProgramAddress.class, new Intent(context(), BuyProgramAddress.class).putExtras(extras)));
    }

    @Test
    public void theAddressFormRefusesAMissingFirstName() {
        login();
        Bundle extras = new Bundle();
        extras.putString("selected_payment", "paypal");
        BuyProgramAddress address = start(BuyProgramAddress.class, new Intent(context(), BuyProgramAddress.class).putExtras(extras));
        // Waits for the profile to fill, then clears the first name so the form's own check
        // refuses pay.
        waitUntil(() -> ((TextView) address.findViewById(R.id.firstname)).getText().length() > 0);
        ((TextView) address.findViewById(R.id.firstname)).setText("");
        address.findViewById(R.id.pay_button2).performClick();
        assertEquals("Bitte gib den Vorname ein.", ShadowToast.getTextOfLatestToast());
        assertEquals(null, nextIntent(address));
    }

    @Test
    public void anUnpaidOnlinePaymentEndsCancelled() throws Exception {
        BuyProgramUnzer payment = payOnline();
        String link = payment.url;
        // Without setPaid, the page the link reaches ends the payment as cancelled, with a toast.
        arrive(payment, follow(link));
        assertTrue(payment.isFinishing());
        assertEquals("Der Zahlungsvorgang wurde abgebrochen.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPaidOnlinePaymentEndsSuccessfulAndTheWashShowsOnTheWashesTab() throws Exception {
        BuyProgramUnzer payment = payOnline();
        // Once marked paid, the payment screen returns to the main screen on tab 3, which holds
        // the washes.
        setPaid(payment.url);
        arrive(payment, follow(payment.url));
        Intent main = nextIntent(payment);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(3, main.getIntExtra("select_tab", 0));

        MainActivity tabs = start(MainActivity.class, main);
        // Idling lets the tab's fragment attach before it is looked up in the container.
        shadowOf(Looper.getMainLooper()).idle();
        WashesFragment washes = (WashesFragment) tabs.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // After the purchase the list holds eight washes, with the bought program as the last
        // entry.
        waitUntil(() -> washes.arrayList.size() == 8);
        assertEquals("Premiumpflege", washes.arrayList.get(7).getName());
    }
}
