/*
 * Tests the app's opening path under Robolectric: the splash screen with its consent dialog and
 * timed hand-off, the start screen, the dashboard tiles, and how the application's open-ad manager
 * is tied to the process lifecycle. Every test launches screens through launch, which keeps each
 * controller so closeActivities can tear them all down afterwards. The main looper runs only when
 * a test idles it, so delayed work fires only when a test moves the clock on. startedClass and
 * classOf turn the next started Intent back into a Class so it can be compared directly.
 */
package systemupdate.softwareupdate.henilshahapps.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.lifecycle.Lifecycling;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import systemupdate.softwareupdate.henilshahapps.AppActivity.AuthenticationActivity;
import systemupdate.softwareupdate.henilshahapps.AppTestRunner;
import systemupdate.softwareupdate.henilshahapps.BulkUninstaller;
import systemupdate.softwareupdate.henilshahapps.R;
import systemupdate.softwareupdate.henilshahapps.UpdateForDownLoadedApp;
import systemupdate.softwareupdate.henilshahapps.fastsetting.HardwareInfoActivity;
import systemupdate.softwareupdate.henilshahapps.fastsetting.HomeActivity;
import systemupdate.softwareupdate.henilshahapps.model.AppApplication;
import systemupdate.softwareupdate.henilshahapps.scan.ScanAppActivity;
import systemupdate.softwareupdate.henilshahapps.system.SystemAppActivity;

/** The splash screen, the start screen, the dashboard and the application start. */
@RunWith(AppTestRunner.class)
public class StartFlowTest {
    /**
     * Controllers launched by the current test, in launch order. JUnit makes a new instance for
     * each test method, so the list starts empty every time.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    /**
     * setup drives the activity through create, start and resume. The idle then runs work those
     * callbacks posted for now, such as showing a dialog, before the test looks at the screen.
     * Delayed posts stay pending until a test advances the clock.
     */
    private <T extends Activity> T launch(Class<T> type) {
        ActivityController<T> controller = Robolectric.buildActivity(type).setup();
        started.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /**
     * Pauses, stops and destroys every launched activity. It then moves the looper on one second
     * so that work posted during teardown runs inside this test instead of staying queued.
     */
    @After
    public void closeActivities() {
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * getNextStartedActivity removes the Intent it returns, so a second call sees the one started
     * after it. The call fails the test when nothing was started.
     */
    private static Class<?> startedClass(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing was started", next);
        return classOf(next);
    }

    /**
     * Expects an explicit Intent whose component names a class on the test classpath. An unknown
     * class name becomes an AssertionError, so it reads as a test failure.
     */
    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void splashAsksForConsentAndNoStoresNonPersonalisedThenOpensStart() {
        SplashScreenActivity splash = launch(SplashScreenActivity.class);
        Dialog consent = ShadowDialog.getLatestDialog();
        assertNotNull("consent dialog shown for an unknown status", consent);
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Back leaves the dialog up: only its buttons go on.
        consent.onBackPressed();
        assertTrue(consent.isShowing());

        consent.findViewById(R.id.lin_no).performClick();
        // The default of -1 separates "never written" from a stored answer. Answering No must
        // write exactly 1 under ads_const in pref_ads.
        assertEquals(1, splash.getSharedPreferences("pref_ads", 0).getInt("ads_const", -1));
        // The ad stand-in never fills: the start screen follows 3 s after the failed load.
        shadowOf(Looper.getMainLooper()).idle();
        // The first idle runs the work the click posted, and only then is the 3 s delay queued.
        // Advancing 3 s before that idle would leave the hand-off still pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(StartActivity.class, startedClass(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void offlineSplashOpensStartAfterThreeSeconds() {
        // A null active network makes the device look offline. The splash then shows no consent
        // dialog and goes straight to its timer.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashScreenActivity splash = launch(SplashScreenActivity.class);
        assertNull(ShadowDialog.getLatestDialog());
        // The 2900 ms and 100 ms steps bracket the 3000 ms delay. Nothing is started at 2.9 s, and
        // the start screen is started at exactly 3.0 s, which pins the delay from both sides.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(StartActivity.class, startedClass(splash));
    }

    @Test
    public void startButtonOpensDashboard() {
        StartActivity start = launch(StartActivity.class);
        start.findViewById(R.id.btn_start).performClick();
        assertEquals(MainActivity.class, startedClass(start));
    }

    @Test
    public void everyDashboardTileOpensItsScreenWithoutAnAd() {
        MainActivity main = launch(MainActivity.class);
        // the permission prompt of onResume
        assertNotNull(shadowOf(main).getLastRequestedPermission());

        // tiles and screens are parallel arrays: the i-th tile must open the i-th screen. Keep
        // both arrays in the same order and the same length when adding a tile.
        int[] tiles = {R.id.lin_updates, R.id.lin_pendingupdate, R.id.lin_system_apps,
                R.id.lin_uninsatll, R.id.fastsetting, R.id.hardware, R.id.authenticator};
        Class<?>[] screens = {ScanAppActivity.class, UpdateForDownLoadedApp.class,
                SystemAppActivity.class, BulkUninstaller.class, HomeActivity.class,
                HardwareInfoActivity.class, AuthenticationActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            main.findViewById(tiles[i]).performClick();
            // Each call removes the Intent it returns, so every pass of the loop sees only what
            // its own click started.
            Intent next = shadowOf(main).getNextStartedActivity();
            assertNotNull(screens[i].getSimpleName(), next);
            assertEquals(screens[i], classOf(next));
        }

        main.findViewById(R.id.lin_os_update).performClick();
        // The two settings tiles start implicit intents, so they are checked by action string
        // rather than by class.
        assertEquals("android.settings.DEVICE_INFO_SETTINGS", shadowOf(main).getNextStartedActivity().getAction());
        main.findViewById(R.id.systemupdate).performClick();
        assertEquals("android.settings.SYSTEM_UPDATE_SETTINGS", shadowOf(main).getNextStartedActivity().getAction());
        // A device without a system update screen.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        main.findViewById(R.id.systemupdate).performClick();
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void applicationStartJoinsAppOpenManagerToTheProcessLifecycle() throws Exception {
        // Clears the log buffer so that only entries from this test's launch are searched.
        ShadowLog.clear();
        launch(StartActivity.class);
        boolean onStart = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppOpenManager")) {
            // The |= keeps the flag true once any entry under the tag reads "onStart", in whatever
            // order the entries were logged.
            onStart |= "onStart".equals(item.msg);
        }
        assertTrue("AppOpenManager got the process ON_START", onStart);
        // Lifecycling takes the generated adapter rather than reflection for AppOpenManager.
        Method callback = Lifecycling.class.getDeclaredMethod("lifecycleEventObserver", Object.class);
        callback.setAccessible(true);
        Object observer = callback.invoke(null,
                new AppOpenManager((AppApplication) RuntimeEnvironment.getApplication()));
        assertEquals("SingleGeneratedAdapterObserver", observer.getClass().getSimpleName());
    }
}
