/*
 * Drives the card screens end to end in Robolectric against the server's card endpoints, using the
 * shared AppTest helpers. It covers the cards tab, a card's detail screen with its scannable code,
 * requesting, naming and locking a card, and the top-up flow from card choice through amount,
 * payment method and address to the payment page. The tab's list fills asynchronously, so each
 * assertion on it first waits for the expected row count. The top-up tests call topUpTo and then
 * pay, in that order, and pay hands back the screen it started.
 */
package com.prinorix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class CardsTest extends AppTest {

    /**
     * This file treats tab index 2 as the cards tab; the top-up test expects select_tab 2 when it
     * returns to the same screen.
     */
    CardsFragment cardsTab() {
        return tab(2);
    }

    @Test
    public void theCardsTabListsTheUsersCardsOnlyWhenLoggedIn() {
        // Logged out, the list is empty and the request button only raises a toast; a null from
        // nextIntent shows that no screen was started.
        CardsFragment loggedOut = cardsTab();
        assertEquals(0, loggedOut.cardListView.getAdapter().getCount());
        loggedOut.getView().findViewById(R.id.requestbutton).performClick();
        assertEquals("Bitte erstelle ein Konto bevor du eine Vorteilskarte beantragen kannst.", ShadowToast.getTextOfLatestToast());
        assertNull(nextIntent(loggedOut.getActivity()));

        login();
        CardsFragment cards = cardsTab();
        // Rows arrive asynchronously after login, so the count is polled rather than read once;
        // the two rows are the main card and the pool card.
        waitUntil(() -> cards.cardListView.getAdapter().getCount() == 2);
        View main = row(cards.cardListView, 0);
        assertEquals("Hauptkarte", text(main, R.id.type));
        // The type label's colour is compared as the packed int that getCurrentTextColor returns,
        // so it must match this hex colour exactly.
        assertEquals(Color.parseColor("#52b541"), ((TextView) main.findViewById(R.id.type)).getCurrentTextColor());
        assertEquals(euro(50), text(main, R.id.balance));
        assertEquals("Poolkarte", text(row(cards.cardListView, 1), R.id.type));

        // A click on row 0 must pass the card's number and balance as extras to the detail screen;
        // the 0.001 delta allows for comparing doubles.
        click(cards.cardListView, 0);
        Intent detail = nextIntent(cards.getActivity());
        assertEquals(CardDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("7000000001", detail.getStringExtra("number"));
        assertEquals(50.0, detail.getDoubleExtra("balance", 0), 0.001);

        cards.getView().findViewById(R.id.requestbutton).performClick();
        assertEquals(RequestCard.class.getName(), nextIntent(cards.getActivity()).getComponent().getClassName());
    }

    /**
     * Builds the detail screen straight from extras instead of clicking a row; the freewashes
     * extra carries a br tag that the screen must turn into a newline, as asserted below.
     */
    CardDetail cardDetail() {
        Bundle extras = new Bundle();
        extras.putString("number", "7000000001");
        extras.putDouble("balance", 50);
        extras.putString("name", "");
        extras.putString("freewashes", "1x Premiumpflege<br>1x Glanzpflege");
        return start(CardDetail.class, new Intent(context(), CardDetail.class).putExtras(extras));
    }

    @Test
    public void cardDetailShowsARealQrCodeTheShortCodeAndLeadsOn() throws Exception {
        login();
        CardDetail detail = cardDetail();
        // Reads the rendered bitmap back and decodes it with ZXing, so the test proves the image
        // is a readable QR code holding the card number, not just that some image is set.
        Bitmap qr = ((BitmapDrawable) ((ImageView) detail.findViewById(R.id.image)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // The code is drawn white on black; ZXing reads it once inverted.
        for (int i = 0; i < pixels.length; i++) {
            // XOR with 0x00FFFFFF flips the three colour bytes and leaves alpha alone, so opaque
            // black 0xFF000000 becomes opaque white 0xFFFFFFFF and the reverse.
            pixels[i] = pixels[i] ^ 0x00FFFFFF;
        }
        String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertEquals("7000000001", read);

        assertEquals(euro(50), ((TextView) detail.findViewById(R.id.balance)).getText().toString());
        assertEquals("1x Premiumpflege\n1x Glanzpflege", ((TextView) detail.findViewById(R.id.freewashes)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.freewashes).getVisibility());

        TextView shortcode = detail.findViewById(R.id.shortcode);
        // The six-digit short code is fetched separately from the screen's extras, so it is waited
        // for before the timer is checked.
        waitUntil(() -> shortcode.getText().toString().matches("\\d{6}"));
        // Advancing the main looper by one second lets the countdown tick; its text must then show
        // 2 in the minutes field.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(((TextView) detail.findViewById(R.id.timer)).getText().toString().startsWith("Der Code ist noch 2:"));

        // Buttons and screens are parallel arrays: the button at index i must open screens[i] and
        // hand it the same card number.
        int[] buttons = {R.id.lock_button, R.id.name_button, R.id.balance_button};
        Class<?>[] screens = {LockCard.class, NameCard.class, BalanceList.class};
        for (int i = 0; i < buttons.length; i++) {
            detail.findViewById(buttons[i]).performClick();
            Intent intent = nextIntent(detail);
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            assertEquals("7000000001", intent.getStringExtra("number"));
        }
    }

    /**
     * Builds an explicit intent by package and class name, carrying the card number and an empty
     * name, for screens opened without going through the cards tab.
     */
    static Intent withNumber(Class<?> screen, String number) {
        Bundle extras = new Bundle();
        extras.putString("number", number);
        extras.putString("name", "");
        return new Intent().setClassName("com.prinorix.app", screen.getName()).putExtras(extras);
    }

    @Test
    public void aRequestedCardIsNamedAndLockedOnTheCardsTab() {
        login();
        // The request screen is started directly and its click handler is called with the name
        // field as the view; the toast names the card that the next steps rename and lock.
        RequestCard request = Robolectric.buildActivity(RequestCard.class).setup().get();
        request.request(request.findViewById(R.id.name1));
        waitUntil(request::isFinishing);
        assertEquals("Deine digitale Vorteilskarte 7000000003 wurde erstellt.", ShadowToast.getTextOfLatestToast());

        NameCard name = start(NameCard.class, withNumber(NameCard.class, "7000000003"));
        ((EditText) name.findViewById(R.id.name1)).setText("S-PR 2026");
        name.save(name.findViewById(R.id.name1));
        waitUntil(name::isFinishing);

        LockCard lock = start(LockCard.class, withNumber(LockCard.class, "7000000003"));
        // lock is called with null as its view; the screen finishes once the lock has gone
        // through, and the toast confirms it.
        lock.lock(null);
        waitUntil(lock::isFinishing);
        assertEquals("Die Vorteilskarte wurde gesperrt.", ShadowToast.getTextOfLatestToast());

        CardsFragment cards = cardsTab();
        // After the request the tab lists three cards; the new card is the third row, with the
        // saved name, the locked type label and a faded alpha of 0.6.
        waitUntil(() -> cards.cardListView.getAdapter().getCount() == 3);
        View locked = row(cards.cardListView, 2);
        assertEquals("S-PR 2026", text(locked, R.id.name));
        assertEquals("Gesperrt", text(locked, R.id.type));
        assertEquals(0.6f, locked.getAlpha(), 0.001);

        // Locking the same card a second time must be answered with the already-locked message.
        LockCard again = start(LockCard.class, withNumber(LockCard.class, "7000000003"));
        again.lock(null);
        waitForToast("Die Vorteilskarte ist bereits gesperrt.");
    }

    @Test
    public void failedCardRequestsTakeTheOverlayDownAndSaySo() throws Exception {
        login();
        // Each call names the endpoint to fail and the action that hits it: the tab, the top-up
        // card list, the detail's code, the request, the naming and the user lookup of the method
        // screen.
        failsVisibly("/api/user/cards", this::cardsTab);
        failsVisibly("/api/user/cards", () -> Robolectric.buildActivity(CardBalanceList.class).setup());
        failsVisibly("/api/user/card/code", this::cardDetail);
        failsVisibly("/api/user/card/request", () -> {
            RequestCard request = Robolectric.buildActivity(RequestCard.class).setup().get();
            request.request(request.findViewById(R.id.name1));
        });
        failsVisibly("/api/user/card/name", () -> {
            NameCard name = start(NameCard.class, withNumber(NameCard.class, "7000000001"));
            name.save(name.findViewById(R.id.name1));
        });
        Bundle extras = new Bundle();
        extras.putString("number", "7000000001");
        extras.putDouble("amount", 30);
        failsVisibly("/api/user", () -> start(BalancePaymentMethod.class, new Intent(context(), BalancePaymentMethod.class).putExtras(extras)));
    }

    @Test
    public void theServersAnswerStillShowsAfterTheCardsTabWasLeft() {
        // An unknown session id is stored so the tab's load is refused with the re-login toast;
        // ShadowToast.reset then clears that toast, so the second wait can only pass on a new one.
        context().getSharedPreferences("PrinoRix", Context.MODE_PRIVATE).edit().putString("session_id", "abgelaufen").commit();
        CardsFragment cards = cardsTab();
        waitForToast("Bitte melde dich erneut an.");
        ShadowToast.reset();
        // The answer to a reload arrives after the tab has gone.
        cards.loadCards();
        // commitNow removes the fragment synchronously, so the fragment is already gone when the
        // answer to the reload is handled on the looper.
        cards.getFragmentManager().beginTransaction().remove(cards).commitNow();
        waitForToast("Bitte melde dich erneut an.");
    }

    /** Card, amount and method picked on the top-up screens, up to the address step. */
    BalanceAddress topUpTo(int method, int amountId) {
        CardBalanceList cards = Robolectric.buildActivity(CardBalanceList.class).setup().get();
        ListView list = cards.findViewById(R.id.balanceListView);
        // Pressing next before choosing a card must show a toast and stay on the screen; after row
        // 0 is chosen, next opens the amount list.
        waitUntil(() -> list.getAdapter().getCount() == 2);
        cards.findViewById(R.id.next).performClick();
        assertEquals("Bitte Sie eine Vorteilskarte aus.", ShadowToast.getTextOfLatestToast());
        click(list, 0);
        cards.findViewById(R.id.next).performClick();
        BalanceList amounts = next(cards, BalanceList.class);

        amounts.next(null);
        assertEquals("Bitte wähle einen Betrag aus.", ShadowToast.getTextOfLatestToast());
        ((RadioButton) amounts.findViewById(amountId)).setChecked(true);
        // The amount radio is checked directly; the 60.0 assertion holds only for R.id.amount_60,
        // which both callers pass.
        amounts.next(null);
        BalancePaymentMethod methods = next(amounts, BalancePaymentMethod.class);
        assertEquals(60.0, methods.amount, 0.001);
        // One method's button starts hidden and is shown asynchronously, so the test waits for it
        // before pressing next.
        waitUntil(() -> methods.klarna.getVisibility() == View.VISIBLE);

        methods.next(null);
        assertEquals("Bitte wählen Sie eine Zahlart aus.", ShadowToast.getTextOfLatestToast());
        methods.findViewById(method).performClick();
        methods.next(null);
        BalanceAddress address = next(methods, BalanceAddress.class);
        // The address form fills from the account asynchronously; the wait for a known first name
        // means the form is loaded before it is returned.
        waitUntil(() -> ((TextView) address.findViewById(R.id.firstname)).getText().toString().equals("Erika"));
        return address;
    }

    /**
     * Takes a BuyProgramAddress, so the BalanceAddress that topUpTo returns is one; pressing pay
     * starts the next screen asynchronously, hence the wait before next.
     */
    static <T extends Activity> T pay(BuyProgramAddress address, Class<T> screen) {
        address.findViewById(R.id.pay_button2).performClick();
        waitUntil(() -> shadowOf(address).peekNextStartedActivity() != null);
        return next(address, screen);
    }

    @Test
    public void aPaidTopUpAddsTheAmountToTheCard() throws Exception {
        login();
        BalanceUnzer payment = pay(topUpTo(R.id.paymentKlarna, R.id.amount_60), BalanceUnzer.class);
        // Marks the payment behind the screen's link as paid, then sends the screen to the page
        // the link leads to; the screen must then return to the main screen on the cards tab.
        setPaid(payment.url);
        arrive(payment, follow(payment.url));
        Intent main = nextIntent(payment);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(2, main.getIntExtra("select_tab", 0));

        CardsFragment cards = cardsTab();
        waitUntil(() -> cards.cardListView.getAdapter().getCount() == 2);
        // The main card's balance goes from 50 to 110, the starting 50 plus the 60 topped up.
        assertEquals(euro(110), text(row(cards.cardListView, 0), R.id.balance));
    }

    @Test
    public void anUnpaidTopUpEndsCancelledAndKeepsTheBalance() throws Exception {
        login();
        BalanceUnzer payment = pay(topUpTo(R.id.paymentPayPal, R.id.amount_60), BalanceUnzer.class);
        // Without setPaid the same path ends cancelled: the screen finishes, starts nothing, and
        // the card keeps its 50.
        arrive(payment, follow(payment.url));
        assertTrue(payment.isFinishing());
        assertEquals(null, nextIntent(payment));

        CardsFragment cards = cardsTab();
        waitUntil(() -> cards.cardListView.getAdapter().getCount() == 2);
        assertEquals(euro(50), text(row(cards.cardListView, 0), R.id.balance));
    }

    @Test
    public void aClosedPaymentScreenNoLongerWatchesItsPage() {
        // The payment screen is opened on a link, closed and fully destroyed before any page
        // reaches it.
        ActivityController<BalanceUnzer> controller = Robolectric.buildActivity(BalanceUnzer.class,
                new Intent(context(), BalanceUnzer.class).putExtra("url", "https://portal.example/pay/none")).setup();
        BalanceUnzer payment = controller.get();
        payment.close(null);
        controller.pause().stop().destroy();
        // Idling 600 ms lets delayed work already queued on the main looper run before the toast
        // log is cleared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ShadowToast.reset();
        // A cancel page that reaches the destroyed screen must raise no toast, which shows the
        // screen stopped watching its page.
        arrive(payment, "https://portal.example/zahlung/abgebrochen");
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void klarnaIsOfferedToCompanyCustomersOnly() {
        Register register = Robolectric.buildActivity(Register.class).setup().get();
        // Every address field gets the same filler text and the account uses a private email; no
        // company field is filled.
        for (int[] field : new int[][]{{R.id.firstname}, {R.id.lastname}, {R.id.street}, {R.id.housenumber}, {R.id.zip}, {R.id.city}}) {
            ((EditText) register.findViewById(field[0])).setText("Abc1");
        }
        ((EditText) register.findViewById(R.id.email)).setText("privat@example.com");
        ((EditText) register.findViewById(R.id.password)).setText("geheim123");
        ((EditText) register.findViewById(R.id.password_rep)).setText("geheim123");
        register.register(register.findViewById(R.id.email));
        waitUntil(register::isFinishing);

        Bundle extras = new Bundle();
        extras.putString("number", "7000000003");
        extras.putDouble("amount", 30);
        // For that user the method screen must end with the optional method hidden as GONE, not
        // merely invisible.
        BalancePaymentMethod methods = start(BalancePaymentMethod.class, new Intent(context(), BalancePaymentMethod.class).putExtras(extras));
        waitUntil(() -> methods.klarna.getVisibility() == View.GONE);
    }

    @Test
    public void theOtherMethodScreenAlsoLeadsToTheAddress() {
        Bundle extras = new Bundle();
        extras.putString("number", "7000000001");
        extras.putDouble("amount", 120);
        BalancePayment payment = start(BalancePayment.class, new Intent(context(), BalancePayment.class).putExtras(extras));
        // This second method screen checks the choice on its pay button, with its own toast
        // wording, and forwards amount and method as extras to the address step; the card choice
        // travels as the string creditcard.
        payment.findViewById(R.id.pay_button).performClick();
        assertEquals("Bitte wähle eine Zahlart aus.", ShadowToast.getTextOfLatestToast());
        payment.findViewById(R.id.paymentCreditCard).performClick();
        payment.findViewById(R.id.pay_button).performClick();
        Intent address = nextIntent(payment);
        assertEquals(BalanceAddress.class.getName(), address.getComponent().getClassName());
        assertEquals(120.0, address.getDoubleExtra("amount", 0), 0.001);
        assertEquals("creditcard", address.getStringExtra("selected_payment"));
    }
}
