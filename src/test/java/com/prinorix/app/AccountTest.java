/*
 * Exercises the account screens under Robolectric against the stub portal, which AppTest resets
 * before each test. Covered are login and logout, registration, the personal data form, password
 * change, employee code, invoices, home location, the care-cloth notice, and the failure path of
 * each request. Tests type into fields and call the screens' handlers directly. They then wait on
 * the main looper for toasts, finishing or loaded text, and read the started intents to check
 * navigation.
 */
package com.prinorix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class AccountTest extends AppTest {

    /**
     * Uses the same file name as the app, so assertions see the values the screens stored.
     */
    SharedPreferences preferences() {
        return context().getSharedPreferences("PrinoRix", Context.MODE_PRIVATE);
    }

    /**
     * Sets the text directly; no focus or key events are involved.
     */
    static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void loginStoresTheSessionAndPermissions() {
        login();
        // login() returns only once Account is finishing, so the session is stored by this point.
        assertFalse(preferences().getString("session_id", "").isEmpty());
        assertEquals("full", preferences().getString("permissions", ""));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        Account account = Robolectric.buildActivity(Account.class).setup().get();
        type(account, R.id.email, EMAIL);
        // Any password other than the seeded one is refused by the portal.
        type(account, R.id.password, "falsch");
        account.login(null);
        waitForToast("E-Mail Adresse oder Passwort ist falsch.");
        // The screen stays open and no session is written.
        assertFalse(account.isFinishing());
        assertTrue(preferences().getString("session_id", "").isEmpty());
    }

    @Test
    public void theAccountMenuOpensEachEntryAndLogoutForgetsTheSession() {
        login();
        Account account = Robolectric.buildActivity(Account.class).setup().get();
        // With a session stored the login form is hidden, so the menu is what the user sees.
        assertEquals(View.GONE, account.findViewById(R.id.login_layout).getVisibility());
        ListView menu = account.findViewById(R.id.accountListView);
        // This array is indexed like the menu rows: position i must open screens[i].
        Class<?>[] screens = {PersonalData.class, ChangePassword.class, Invoices.class, EmployeeCode.class, HomeLocation.class, free_clean.class};
        for (int i = 0; i < screens.length; i++) {
            click(menu, i);
            // nextIntent pops the started intent, so each loop pass sees only the intent from its
            // own click.
            Intent intent = nextIntent(account);
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            if (i == 0) {
                // The default true makes a missing extra fail the check, so the first entry has to
                // pass close as false explicitly.
                assertFalse(intent.getExtras().getBoolean("close", true));
            }
        }
        account.logout(null);
        assertTrue(account.isFinishing());
        // A null default shows that the keys were removed, not merely emptied.
        assertNull(preferences().getString("session_id", null));
        assertNull(preferences().getString("permissions", null));
    }

    @Test
    public void accessOrRegisterLeadsToLoginAndRegistration() {
        AccessOrRegister screen = Robolectric.buildActivity(AccessOrRegister.class).setup().get();
        screen.showLogin(null);
        // Each nextIntent call takes the oldest unread intent, so the login intent is checked
        // before the register one is started.
        assertEquals(Account.class.getName(), nextIntent(screen).getComponent().getClassName());
        screen.showRegister(null);
        assertEquals(Register.class.getName(), nextIntent(screen).getComponent().getClassName());
    }

    /**
     * Fills every registration field and submits, then returns at once; callers wait for the
     * outcome themselves. Spinner position 2 is checked again after registering.
     */
    Register registerForm(String email, String password, String repeat) {
        Register register = Robolectric.buildActivity(Register.class).setup().get();
        ((Spinner) register.findViewById(R.id.spinner)).setSelection(2);
        type(register, R.id.firstname, "Max");
        type(register, R.id.lastname, "Muster");
        type(register, R.id.street, "Bahnhofstraße");
        type(register, R.id.housenumber, "1");
        type(register, R.id.zip, "70173");
        type(register, R.id.city, "Stuttgart");
        type(register, R.id.email, email);
        type(register, R.id.password, password);
        type(register, R.id.password_rep, repeat);
        register.register(register.findViewById(R.id.email));
        return register;
    }

    @Test
    public void registeringLogsInWithFullPermissionsAndReturnsToMain() {
        Register register = registerForm("max@example.com", "geheim123", "geheim123");
        // Registration logs in as the new account, and the screen finishes once the portal has
        // answered.
        waitUntil(register::isFinishing);
        assertFalse(preferences().getString("session_id", "").isEmpty());
        assertEquals("full", preferences().getString("permissions", ""));
        Intent main = nextIntent(register);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The flag is checked by mask, since other flags may be set alongside it.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // The stored session is the new account's, with the gender that was picked.
        PersonalData data = start(PersonalData.class, new Intent(context(), PersonalData.class).putExtras(new Bundle()));
        // The profile loads asynchronously, so the first name typed in registerForm appearing
        // marks the load as done.
        waitUntil(() -> text(data, R.id.firstname).equals("Max"));
        assertEquals(2, ((Spinner) data.findViewById(R.id.spinner)).getSelectedItemPosition());
    }

    @Test
    public void registrationIsRefusedForMismatchedPasswordsOrATakenEmail() {
        // The two passwords differ only in their last digit, so registration is refused.
        Register mismatch = registerForm("neu@example.com", "geheim123", "geheim124");
        waitForToast("Die Passwörter stimmen nicht überein.");
        assertFalse(mismatch.isFinishing());

        // EMAIL is the seeded customer's address, so the portal reports it as taken and no session
        // is stored.
        registerForm(EMAIL, "geheim123", "geheim123");
        waitForToast("Diese E-Mail Adresse ist bereits registriert.");
        assertTrue(preferences().getString("session_id", "").isEmpty());
    }

    @Test
    public void registerOffersInfoPasswordToggleAndLegalLinks() {
        Register register = Robolectric.buildActivity(Register.class).setup().get();
        // info opens an alert dialog straight away, with no server call.
        register.info(null);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        EditText password = register.findViewById(R.id.password);
        // Each toggle flips the input type between a visible and a hidden password.
        register.togglePasswordVisibility(null);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
        register.togglePasswordVisibility(null);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());

        // Links and screens are paired by index.
        int[] links = {R.id.imprintLink, R.id.dataLink, R.id.policyLink};
        Class<?>[] screens = {Imprint.class, DateProtection.class, Policy.class};
        for (int i = 0; i < links.length; i++) {
            register.findViewById(links[i]).performClick();
            assertEquals(screens[i].getName(), nextIntent(register).getComponent().getClassName());
        }
    }

    /**
     * Opens PersonalData with the given close extra and waits until the seeded first name is
     * shown, meaning the profile has loaded.
     */
    PersonalData personalData(boolean close) {
        Bundle extras = new Bundle();
        extras.putBoolean("close", close);
        PersonalData data = start(PersonalData.class, new Intent(context(), PersonalData.class).putExtras(extras));
        waitUntil(() -> text(data, R.id.firstname).equals("Erika"));
        return data;
    }

    @Test
    public void personalDataLoadsTheProfileAndSavesChanges() {
        login();
        PersonalData data = personalData(false);
        // The customer number, the street and spinner position 1 all come from the portal's seed.
        assertEquals("K-300123", text(data, R.id.number));
        assertEquals("Hauptstraße", text(data, R.id.street));
        assertEquals(1, ((Spinner) data.findViewById(R.id.spinner)).getSelectedItemPosition());

        // Without a stored birthday the field opens the date picker.
        data.findViewById(R.id.birthday).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DatePickerDialog);

        // Typing the birthday directly bypasses the picker, and the value is saved as typed.
        type(data, R.id.street, "Marktplatz");
        type(data, R.id.birthday, "5.3.1990");
        data.save(data.findViewById(R.id.street));
        waitForToast("Die Änderungen wurden gespeichert.");
        // With close set to false, saving starts no other screen.
        assertNull(nextIntent(data));

        // A new screen loads the profile from the portal again, which proves the save was stored.
        PersonalData reloaded = personalData(false);
        assertEquals("Marktplatz", text(reloaded, R.id.street));
        assertEquals("5.3.1990", text(reloaded, R.id.birthday));
        // A stored birthday is locked: a click opens no picker.
        ShadowDialog.reset();
        reloaded.findViewById(R.id.birthday).performClick();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void savingWithCloseReturnsToTheFirstTab() {
        login();
        PersonalData data = personalData(true);
        data.save(data.findViewById(R.id.street));
        // The save answer arrives asynchronously, so the test waits until an activity has been
        // started before reading it.
        waitUntil(() -> shadowOf(data).peekNextStartedActivity() != null);
        Intent main = nextIntent(data);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The default -1 separates a missing extra from tab 0.
        assertEquals(0, main.getIntExtra("select_tab", -1));
    }

    @Test
    public void changePasswordRefusesAWrongCurrentOneAndChangesIt() {
        login();
        ChangePassword change = Robolectric.buildActivity(ChangePassword.class).setup().get();
        // The same screen is reused: first with a wrong current password, then with the right one
        // while the new fields are still filled in.
        type(change, R.id.password, "falsch");
        type(change, R.id.new_password, "Neu123456");
        type(change, R.id.new_password_rep, "Neu123456");
        change.save(change.findViewById(R.id.password));
        waitForToast("Das aktuelle Passwort ist falsch.");

        type(change, R.id.password, PASSWORD);
        change.save(change.findViewById(R.id.password));
        waitForToast("Die neue Passwort wurde gespeichert.");

        // A fresh login with the new password that reaches finishing proves the change reached the
        // portal.
        Account account = Robolectric.buildActivity(Account.class).setup().get();
        type(account, R.id.email, EMAIL);
        type(account, R.id.password, "Neu123456");
        account.login(null);
        waitUntil(account::isFinishing);
    }

    @Test
    public void employeeCodeActivatesAValidCodeAndRefusesAWrongOne() {
        login();
        EmployeeCode screen = Robolectric.buildActivity(EmployeeCode.class).setup().get();
        // This is a code the portal does not know; the valid one follows on the same screen.
        type(screen, R.id.password, "MA-0000");
        screen.save(screen.findViewById(R.id.password));
        waitForToast("Der Mitarbeitercode ist ungültig.");

        type(screen, R.id.password, "MA-4711");
        screen.save(screen.findViewById(R.id.password));
        waitForToast("Der Mitarbeitercode wurde aktiviert.");
        // The field is emptied after a successful activation.
        assertEquals("", text(screen, R.id.password));
    }

    @Test
    public void invoicesAreListedAndOpenTheirDocument() {
        login();
        Invoices invoices = Robolectric.buildActivity(Invoices.class).setup().get();
        ListView list = invoices.findViewById(R.id.invoiceListView);
        // The seed holds exactly one invoice, so the count reaches 1 once the list has loaded.
        waitUntil(() -> list.getAdapter().getCount() == 1);
        View row = row(list, 0);
        assertEquals("Rechnung: R-2026-0001", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("12.11.2026", ((TextView) row.findViewById(R.id.date)).getText().toString());
        // String.format uses the default locale, so the expected decimal separator follows the
        // locale of the machine running the test.
        assertEquals("Betrag: " + String.format("%.2f", 16.0) + " €", ((TextView) row.findViewById(R.id.price)).getText().toString());

        click(list, 0);
        Intent open = nextIntent(invoices);
        // Tapping a row hands its document link to a viewer through ACTION_VIEW.
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://portal.example/rechnung/R-2026-0001.pdf", open.getDataString());
    }

    @Test
    public void homeLocationNeedsAChoiceAndStoresIt() {
        // No login comes before this screen; it runs without a session.
        HomeLocation home = Robolectric.buildActivity(HomeLocation.class).setup().get();
        home.next(null);
        waitForToast("Bitte wähle einen Heimatstandort aus.");
        assertFalse(home.isFinishing());

        ListView list = home.findViewById(R.id.locationListView);
        // This is the sixth row. The value stored for it below is 12, not the position 5, so the
        // preference holds a value of its own rather than the row index.
        click(list, 5);
        assertEquals("✓", ((TextView) row(list, 5).findViewById(R.id.checked)).getText().toString());
        home.next(null);
        assertTrue(home.isFinishing());
        assertEquals(12, preferences().getInt("default_location", 0));
    }

    @Test
    public void failedAccountRequestsTakeTheOverlayDownAndSaySo() throws Exception {
        // Registration runs first, while no session exists. Login then provides the session that
        // the later screens need.
        failsVisibly("/api/register", () -> registerForm("neu@example.com", "geheim123", "geheim123"));
        login();
        failsVisibly("/api/user", () -> start(PersonalData.class, new Intent(context(), PersonalData.class).putExtras(new Bundle())));
        // The profile has to load successfully once so that its save can then be made to fail.
        PersonalData data = personalData(false);
        failsVisibly("/api/user", () -> data.save(data.findViewById(R.id.street)));
        failsVisibly("/api/user/password", () -> {
            ChangePassword change = Robolectric.buildActivity(ChangePassword.class).setup().get();
            type(change, R.id.password, PASSWORD);
            type(change, R.id.new_password, "Neu123456");
            type(change, R.id.new_password_rep, "Neu123456");
            change.save(change.findViewById(R.id.password));
        });
        failsVisibly("/api/user/employee", () -> {
            EmployeeCode screen = Robolectric.buildActivity(EmployeeCode.class).setup().get();
            type(screen, R.id.password, "MA-4711");
            screen.save(screen.findViewById(R.id.password));
        });
        failsVisibly("/api/user/invoices", () -> Robolectric.buildActivity(Invoices.class).setup());
        // The care-cloth screen also calls the user endpoint, and its failure is reported the same
        // way.
        failsVisibly("/api/user", () -> Robolectric.buildActivity(free_clean.class).setup());
    }

    @Test
    public void careClothShowsWhenTheCustomerReceivedIt() {
        login();
        free_clean screen = Robolectric.buildActivity(free_clean.class).setup().get();
        // Waits until the date from the seed has been filled into the content text.
        waitUntil(() -> text(screen, R.id.content).equals("Sie haben Ihr Pflegetuch am 14.03.2026 erhalten."));
        // Once the date is known, the second text is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.content2).getVisibility());
    }
}
