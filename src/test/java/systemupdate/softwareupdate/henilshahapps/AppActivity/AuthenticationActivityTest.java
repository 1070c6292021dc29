/*
 * Tests the authenticator list and the manual add form. Accounts come from the add form or
 * straight from TokenStore.addAccount, and the list screen must show each one's issuer, label and
 * current code, checked against known codes at a fixed clock. Other tests cover the form's
 * validation that enables the Add button, the refusal of an HOTP account without a counter, and
 * how tapping an HOTP row moves its counter on and saves it.
 */
package systemupdate.softwareupdate.henilshahapps.AppActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import systemupdate.softwareupdate.henilshahapps.AddTokenAuth.AddActivity;
import systemupdate.softwareupdate.henilshahapps.AppTestRunner;
import systemupdate.softwareupdate.henilshahapps.R;
import systemupdate.softwareupdate.henilshahapps.TokenAuth.TokenStore;

/**
 * The TokenAuth package is instrumented so that its System.currentTimeMillis() reads
 * Robolectric's clock, which the TOTP test sets.
 */
@RunWith(AppTestRunner.class)
@Config(instrumentedPackages = "systemupdate.softwareupdate.henilshahapps.TokenAuth")
public class AuthenticationActivityTest {
    // RFC 4226 / RFC 6238 SHA-1 seed "12345678901234567890" in base32.
    private static final String SECRET = "GEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQ";

    /**
     * Controllers for the add form and the list screen, kept in fields so tearDown can destroy
     * whichever ones a test created. A field stays null when its screen is not used.
     */
    private ActivityController<?> add;
    private ActivityController<AuthenticationActivity> list;

    @After
    public void tearDown() {
        if (add != null) add.pause().stop().destroy();
        if (list != null) list.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * The field is wildcard-typed, so the resumed activity needs a cast back to AddActivity.
     */
    private AddActivity startAdd() {
        add = Robolectric.buildActivity(AddActivity.class).setup();
        return (AddActivity) add.get();
    }

    private static void type(AddActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Builds a fresh row view from the adapter (convertView is null) and returns its issuer, label
     * and code texts, in that order. It reflects the adapter's data, not what the ListView has
     * already laid out.
     */
    private String[] row(int position) {
        ListView listView = list.get().findViewById(R.id.auth_list);
        View row = listView.getAdapter().getView(position, null, listView);
        return new String[]{((TextView) row.findViewById(R.id.auth_issuer)).getText().toString(),
                ((TextView) row.findViewById(R.id.auth_label)).getText().toString(),
                ((TextView) row.findViewById(R.id.auth_code)).getText().toString()};
    }

    @Test
    public void addedTotpAccountIsListedWithItsRfc6238Code() {
        AddActivity activity = startAdd();
        type(activity, R.id.issuer, "Example");
        type(activity, R.id.label, "alice@example.com");
        type(activity, R.id.secret, SECRET);
        ((RadioButton) activity.findViewById(R.id.digits8)).setChecked(true);
        activity.findViewById(R.id.add).performClick();
        // The form finishes only when the account has been accepted.
        assertTrue(activity.isFinishing());

        // RFC 6238 test vector: T = 59 s, SHA-1, 8 digits.
        SystemClock.setCurrentTimeMillis(59_000);
        // The list is built after the clock is set, so its first codes are computed for 59 s.
        list = Robolectric.buildActivity(AuthenticationActivity.class).setup();
        assertEquals(1, ((ListView) list.get().findViewById(R.id.auth_list)).getAdapter().getCount());
        String[] row = row(0);
        assertEquals("Example", row[0]);
        assertEquals("alice@example.com", row[1]);
        assertEquals("94287082", row[2]);
    }

    @Test
    public void openListShowsTheNewTotpCodeOnceThePeriodTurns() {
        // addAccount returns a non-null result when it stores the account, so this also checks
        // that the URI was accepted.
        assertNotNull(TokenStore.addAccount(RuntimeEnvironment.getApplication(),
                "otpauth://totp/Example:carol?secret=" + SECRET + "&algorithm=sha1&digits=6&period=30"));
        // RFC 4226 appendix D: time step 1 until 60 s, then step 2.
        SystemClock.setCurrentTimeMillis(59_000);
        list = Robolectric.buildActivity(AuthenticationActivity.class).setup();
        ListView listView = list.get().findViewById(R.id.auth_list);
        // getChildAt(0) reads the row the screen has actually laid out, unlike row(), which builds
        // a new view. This is what lets the test see the screen refresh itself.
        assertEquals("287082", ((TextView) listView.getChildAt(0).findViewById(R.id.auth_code)).getText().toString());
        // Advancing 2 s moves the clock from 59 s to 61 s. With a 30 s period the step goes from
        // 59/30 = 1 to 61/30 = 2, so the displayed code changes only if the list refreshes itself
        // on the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("359152", ((TextView) listView.getChildAt(0).findViewById(R.id.auth_code)).getText().toString());
    }

    @Test
    public void invalidSecretKeepsAddDisabled() {
        AddActivity activity = startAdd();
        type(activity, R.id.issuer, "Example");
        type(activity, R.id.label, "alice");
        View addButton = activity.findViewById(R.id.add);
        EditText secret = activity.findViewById(R.id.secret);
        // Each of these secrets must disable Add and put an error on the field. The loop passes
        // the input as the assertion message, so a failure names it.
        for (String invalid : new String[]{"MZXW6YTB1", "MZX", "MZXW6YT-"}) {
            secret.setText(invalid);
            assertFalse(invalid, addButton.isEnabled());
            assertNotNull(invalid, secret.getError());
        }
        // A lowercase secret with = padding is accepted: Add becomes enabled and the error is
        // cleared.
        secret.setText("mzxw6ytboi======");
        assertTrue(addButton.isEnabled());
        assertNull(secret.getError());
        // The interval is required too.
        type(activity, R.id.interval, "");
        assertFalse(addButton.isEnabled());
    }

    @Test
    public void hotpWithoutCounterIsRefusedAndTheFormStaysOpen() {
        AddActivity activity = startAdd();
        type(activity, R.id.issuer, "Example");
        type(activity, R.id.label, "dave");
        type(activity, R.id.secret, SECRET);
        ((RadioButton) activity.findViewById(R.id.hotp)).setChecked(true);
        // Clearing the counter leaves the HOTP account without one. The form must refuse it with a
        // toast and stay open rather than finish.
        type(activity, R.id.counter, "");
        activity.findViewById(R.id.add).performClick();
        assertFalse(activity.isFinishing());
        assertEquals("The account specified was invalid!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingHotpAccountMovesItsCounterOn() {
        assertNotNull(TokenStore.addAccount(RuntimeEnvironment.getApplication(),
                "otpauth://hotp/Example:bob?secret=" + SECRET + "&algorithm=sha1&digits=6&period=30&counter=0"));
        list = Robolectric.buildActivity(AuthenticationActivity.class).setup();
        // RFC 4226 appendix D: counter 0 and 1.
        assertEquals("755224", row(0)[2]);
        ListView listView = list.get().findViewById(R.id.auth_list);
        // Taps row 0 with no view. The tap must move the counter from 0 to 1, which changes the
        // shown code.
        listView.performItemClick(null, 0, 0);
        assertEquals("287082", row(0)[2]);

        // The moved counter is saved: the screen shows it again when it comes back.
        list.pause().resume();
        assertEquals("287082", row(0)[2]);
    }
}
