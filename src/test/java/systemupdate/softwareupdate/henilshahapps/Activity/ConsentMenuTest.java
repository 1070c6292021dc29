/*
 * Robolectric tests for the consent screen, the privacy policy screen and MainActivity's shared
 * menu. launch records every controller so tearDown can pause, stop and destroy each one and then
 * drain the main looper. openConsent seeds ads_const in pref_ads, launches ChangeConsent_Activity,
 * checks its EEA text and returns the latest dialog. The tests check that the Yes and No buttons
 * store 0 and 1 and close the screen, that a screen already finishing shows no dialog, that the
 * privacy link opens PrivacyPolicy with its full text, and that each menu item starts the expected
 * intent, with rating refused when offline.
 */
package systemupdate.softwareupdate.henilshahapps.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import systemupdate.softwareupdate.henilshahapps.AppTestRunner;
import systemupdate.softwareupdate.henilshahapps.R;

@RunWith(AppTestRunner.class)
public class ConsentMenuTest {
    /**
     * The store prefix that the rate and share checks complete with the app's own package name.
     */
    private static final String STORE = "http://play.google.com/store/apps/details?id=";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Collected so tearDown can close every launched activity, including ones a test left open.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void tearDown() {
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        // Advances one second of virtual time, so messages posted with a delay run before the next
        // test starts.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    /**
     * setup runs create, start and resume, and idle then runs the work posted during startup
     * before the activity is returned.
     */
    private <T extends Activity> T launch(ActivityController<T> controller) {
        started.add(controller);
        controller.setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** Opens ChangeConsent_Activity with ads_const preset and returns its consent dialog. */
    private Dialog openConsent(ChangeConsent_Activity[] out, int preset) {
        // commit rather than apply, so the value is written before the activity reads it.
        app.getSharedPreferences("pref_ads", 0).edit().putInt("ads_const", preset).commit();
        out[0] = launch(Robolectric.buildActivity(ChangeConsent_Activity.class));
        assertEquals("You are in EEA Country ", ((TextView) out[0].findViewById(R.id.txtConcent)).getText().toString());
        // Relies on the consent dialog being the most recently shown dialog.
        return ShadowDialog.getLatestDialog();
    }

    private int storedConsent() {
        return app.getSharedPreferences("pref_ads", 0).getInt("ads_const", -1);
    }

    @Test
    public void consentDialogYesStoresZeroNoStoresOneAndBothClose() {
        ChangeConsent_Activity[] consent = new ChangeConsent_Activity[1];
        // Presets 1, so reading 0 afterwards proves Yes wrote it. The second half presets 0 for
        // the No button.
        Dialog dialog = openConsent(consent, 1);
        dialog.findViewById(R.id.lin_yes).performClick();
        assertEquals(0, storedConsent());
        assertTrue(consent[0].isFinishing());
        assertTrue(!dialog.isShowing());

        // The array is reused for the second launch; the first controller stays in started for
        // tearDown.
        dialog = openConsent(consent, 0);
        dialog.findViewById(R.id.lin_no).performClick();
        assertEquals(1, storedConsent());
        assertTrue(consent[0].isFinishing());
    }

    @Test
    public void consentAnswerAfterLeavingShowsNoDialog() {
        ActivityController<ChangeConsent_Activity> controller = Robolectric.buildActivity(ChangeConsent_Activity.class);
        started.add(controller);
        // The screen is already closing when the lookup's answer comes.
        controller.get().finish();
        // setup still runs the whole lifecycle. A null latest dialog after idling means the
        // finishing screen showed nothing.
        controller.setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void privacyLinkOpensPolicyScreen() {
        ChangeConsent_Activity[] consent = new ChangeConsent_Activity[1];
        openConsent(consent, 0).findViewById(R.id.txt_privacy).performClick();
        // getNextStartedActivity removes the intent it returns, so each check sees only the start
        // caused by its own click.
        Intent next = shadowOf(consent[0]).getNextStartedActivity();
        assertEquals(PrivacyPolicy.class.getName(), next.getComponent().getClassName());

        // Launches the policy screen with the intent the click produced, as the real start would.
        PrivacyPolicy policy = launch(Robolectric.buildActivity(PrivacyPolicy.class, next));
        assertEquals(app.getText(R.string.privacy_policy_text).toString(),
                ((TextView) policy.findViewById(R.id.txt_privacy_policy)).getText().toString());
    }

    @Test
    public void menuItemsDoTheirActionsAndNeedNetworkToRate() {
        MainActivity main = launch(Robolectric.buildActivity(MainActivity.class));
        // Empties the queue of intents left by MainActivity's own startup, so each menu check
        // reads only its own start.
        shadowOf(app).clearNextStartedActivities();

        shadowOf(main).clickMenuItem(R.id.change_consent);
        assertEquals(ChangeConsent_Activity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        shadowOf(main).clickMenuItem(R.id.privacy);
        assertEquals(PrivacyPolicy.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        shadowOf(main).clickMenuItem(R.id.contact);
        // Contact starts a chooser whose wrapped intent is an email send.
        Intent mail = chosen(shadowOf(main).getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());

        shadowOf(main).clickMenuItem(R.id.rate);
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Rate opens the store page for this app's own package.
        assertEquals(STORE + app.getPackageName(), rate.getDataString());

        shadowOf(main).clickMenuItem(R.id.share);
        Intent share = chosen(shadowOf(main).getNextStartedActivity());
        // Only the ending is checked, so the share text may start with any wording.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE + app.getPackageName()));

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the rate item starts nothing and shows a centred toast instead.
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(main).clickMenuItem(R.id.rate);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
        assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());
    }

    /**
     * Asserts that the intent is a chooser and returns the intent wrapped in its EXTRA_INTENT.
     */
    private static Intent chosen(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }
}
