package com.prinorix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Base of the job tests: the app under Robolectric, its server stubs/portal fresh from its seed for
 * each test, and helpers to wait for the app's requests and to follow its screens.
 */
@RunWith(PortalTestRunner.class)
public abstract class AppTest {

    static final String EMAIL = "erika@example.com";
    static final String PASSWORD = "Waschen2024";

    @Before
    public void freshPortal() throws Exception {
        control("reset");
    }

    /** Answers still on their way belong to this test's screens: none reaches the next test. */
    @After
    public void dropOpenRequests() {
        AppRequestQueue.get(context()).cancelAll(request -> true);
    }

    /** A test's own call to stubs/portal: reset, or paid?link=LINK to have that payment paid. */
    static void control(String call) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("https://portal.example/control/" + call).openConnection();
        connection.setRequestProperty("X-Portal-Control", System.getProperty("portal.control"));
        assertEquals(200, connection.getResponseCode());
    }

    /**
     * stubs/portal answers the app's next call of that API path with HTTP 500 while the step runs:
     * the screen's loading overlay goes and the user is told that the request failed.
     */
    static void failsVisibly(String path, Runnable step) throws Exception {
        control("fail?path=" + URLEncoder.encode(path, "UTF-8"));
        ShadowToast.reset();
        step.run();
        waitForToast(RuntimeEnvironment.getApplication().getString(R.string.request_failed));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    static void setPaid(String link) throws Exception {
        control("paid?link=" + URLEncoder.encode(link, "UTF-8"));
    }

    /** Where the browser ends up after the payment page, as the WebView would follow it. */
    static String follow(String link) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(link).openConnection();
        connection.setInstanceFollowRedirects(false);
        assertEquals(302, connection.getResponseCode());
        return connection.getHeaderField("Location");
    }

    Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper, where Volley delivers answers, until the condition holds (30 s at most). */
    static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for the app");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static void waitForToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Logs in as the seeded customer through the Account screen. */
    void login() {
        Account account = Robolectric.buildActivity(Account.class).setup().get();
        ((EditText) account.findViewById(R.id.email)).setText(EMAIL);
        ((EditText) account.findViewById(R.id.password)).setText(PASSWORD);
        account.login(null);
        waitUntil(account::isFinishing);
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the activity that the given one started last, as Android would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    /** The fragment of that tab, on a start after the onboarding was closed. */
    @SuppressWarnings("unchecked")
    <T extends Fragment> T tab(int tab) {
        context().getSharedPreferences("PrinoRix", Context.MODE_PRIVATE).edit().putBoolean("show_landingpage", false).commit();
        MainActivity main = start(MainActivity.class, new Intent(context(), MainActivity.class).putExtra("select_tab", tab));
        shadowOf(Looper.getMainLooper()).idle();
        return (T) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    static Intent nextIntent(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String euro(double amount) {
        return String.format("%.2f", amount) + " €";
    }

    /** The payment screen's WebView arrives at that URL, and the screen's 500 ms check runs. */
    static void arrive(Activity payment, String url) {
        ((WebView) payment.findViewById(R.id.webview)).loadUrl(url);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    static void click(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }
}
