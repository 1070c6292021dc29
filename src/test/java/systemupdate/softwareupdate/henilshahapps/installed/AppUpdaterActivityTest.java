/*
 * Tests AppUpdaterActivity. It scans packages in an AsyncTask while a progress dialog shows, then
 * sets an adapter on its static listView. install() registers a package and, for each activity
 * name given, a MAIN/LAUNCHER entry. The first test checks which apps are listed and in what
 * order, and that tapping a row opens SystemAppDetailsActivity. The second recreates the screen
 * mid-scan using a queued executor and runs the two scans by hand.
 */
package systemupdate.softwareupdate.henilshahapps.installed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import systemapps.InstalledPackageInfo;
import systemupdate.softwareupdate.henilshahapps.AppTestRunner;
import systemupdate.softwareupdate.henilshahapps.R;
import systemupdate.softwareupdate.henilshahapps.model.AppApplication;
import systemupdate.softwareupdate.henilshahapps.system.SystemAppDetailsActivity;

@RunWith(AppTestRunner.class)
public class AppUpdaterActivityTest {
    private ActivityController<AppUpdaterActivity> controller;

    @After
    public void tearDown() {
        // Each test assigns controller before anything can fail, so tearDown can always destroy
        // it.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void install(String packageName, String label, int flags, String... launchers) throws Exception {
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        packageManager.installPackage(info);
        // Every name given becomes a launcher activity. A call with no names installs a package
        // that has no launcher entry.
        for (String activity : launchers) {
            ComponentName component = new ComponentName(packageName, activity);
            packageManager.addActivityIfNotPresent(component);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            packageManager.addIntentFilterForActivity(component, filter);
        }
    }

    @Test
    public void listsNonSystemLauncherAppsOnceEachByLabelWhileTheHudShows() throws Exception {
        // Beta has two launchers but must be listed once. The system app and the no-launcher app
        // are labelled "Aaa" and would sort first, so their absence shows they are filtered out,
        // not just ordered later.
        install("com.beta", "Beta", 0, "com.beta.Main", "com.beta.Second");
        install("com.alpha", "Alpha", 0, "com.alpha.Main");
        install("com.system", "Aaa System", ApplicationInfo.FLAG_SYSTEM, "com.system.Main");
        install("com.nolauncher", "Aaa Hidden", 0);

        controller = Robolectric.buildActivity(AppUpdaterActivity.class).setup();
        // The scan runs off the main thread and posts its adapter to the main looper. The loop
        // idles for up to 500 × 10 ms until the static listView has an adapter.
        for (int i = 0; i < 500 && AppUpdaterActivity.listView.getAdapter() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        List<String> listed = new ArrayList<>();
        for (int i = 0; i < AppUpdaterActivity.listView.getAdapter().getCount(); i++) {
            listed.add(((InstalledPackageInfo) AppUpdaterActivity.listView.getAdapter().getItem(i))
                    .getPackageInfo().packageName);
        }
        // alphaRow is read before the test app's own package is removed from the copy, so it
        // remains a real adapter position.
        int alphaRow = listed.indexOf("com.alpha");
        // The app under test is itself installed and may appear in the list. Removing its name
        // leaves only the packages installed here.
        listed.remove(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(Arrays.asList("com.alpha", "com.beta"), listed);

        AppUpdaterActivity.listView.getAdapter().getView(alphaRow, null, AppUpdaterActivity.listView)
                .findViewById(R.id.check_view).performClick();
        Intent details = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(SystemAppDetailsActivity.class.getName(), details.getComponent().getClassName());
        // Tapping a row also stores that package in the static AppApplication.packageInfo before
        // the details screen starts.
        assertEquals("com.alpha", AppApplication.packageInfo.packageName);
    }

    @Test
    public void recreatedWhileScanningDropsItsHudAndLeavesTheListToTheNewScreen() throws Exception {
        install("com.alpha", "Alpha", 0, "com.alpha.Main");
        List<Runnable> tasks = new ArrayList<>();
        // The override queues each AsyncTask instead of running it. tasks.get(0) is the first
        // screen's scan and tasks.get(1) the recreated screen's scan.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        controller = Robolectric.buildActivity(AppUpdaterActivity.class).setup();
        Dialog oldHud = ShadowDialog.getLatestDialog();
        controller.recreate();
        // Recreating dismisses the old screen's progress dialog.
        assertFalse(oldHud.isShowing());

        // The old screen's scan ends after the screen has gone.
        tasks.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        // The static listView now holds the new screen's view. The old scan finishing does not set
        // an adapter on it.
        assertNull(AppUpdaterActivity.listView.getAdapter());
        tasks.get(1).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Only the new screen's own scan fills the list and closes its dialog.
        assertNotNull(AppUpdaterActivity.listView.getAdapter());
    }
}
