/*
 * Drives the list and details screens for updated system apps under Robolectric, against a local
 * store served by serveStore, after installing fake packages with chosen flags and versions. The
 * tests check which packages the list shows and in what order. They check what the details screen
 * reports for each store outcome and which activities its tiles start. They also check that
 * screens recreated while their background work is pending dismiss their progress dialog and leave
 * the shared static listView to the new list. Static fields on BaseAppAdapter and AppApplication
 * outlive a test, so each test sets the ones it depends on.
 */
package systemupdate.softwareupdate.henilshahapps.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPackageManager;

import app.adapters.BaseAppAdapter;
import systemapps.InstalledPackageInfo;
import systemupdate.softwareupdate.henilshahapps.AppTestRunner;
import systemupdate.softwareupdate.henilshahapps.R;
import systemupdate.softwareupdate.henilshahapps.StoreTestBase;
import systemupdate.softwareupdate.henilshahapps.model.AppApplication;

@RunWith(AppTestRunner.class)
public class SystemAppActivityTest extends StoreTestBase {
    /**
     * Both flags together mark a system app with an update installed over its factory version; the
     * list test shows that an app with only FLAG_SYSTEM, or with neither flag, is left out.
     */
    private static final int UPDATED_SYSTEM = ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP;
    private ShadowPackageManager packageManager;

    @Before
    public void setUp() throws Exception {
        // The store knows com.same at 1.0 and com.newer at 2.0; against the 1.0 the details tests
        // install, these give the up-to-date and update-available cases, and any other package
        // counts as unlisted.
        serveStore("com.same=1.0", "com.newer=2.0");
        // The field is static, so it is cleared here to keep a value set by an earlier test out of
        // this one.
        BaseAppAdapter.title = null;
        packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
    }

    @Test
    public void listsUpdatedSystemAppsByLabelAndRowOpensDetailsThatLaunchTheRowsApp() throws Exception {
        // Zeta is installed before Alpha, so the expected order below can only come from sorting
        // by label, not from install order.
        install("com.zeta", "Zeta", "1.0", UPDATED_SYSTEM);
        install("com.alpha", "Alpha", "1.0", UPDATED_SYSTEM);
        install("com.factory", "Factory", "1.0", ApplicationInfo.FLAG_SYSTEM);
        install("com.user", "User", "1.0", 0);
        String ownPackage = RuntimeEnvironment.getApplication().getPackageName();
        // The test app's own package gets the same flags but is missing from the expected result,
        // which shows the list leaves out the app itself.
        packageManager.getInternalMutablePackageInfo(ownPackage).applicationInfo.flags |= UPDATED_SYSTEM;
        // A launcher activity with a MAIN/LAUNCHER filter is registered for com.alpha only, so the
        // launch tile on its details screen has an activity to resolve to.
        ComponentName launcher = new ComponentName("com.alpha", "com.alpha.Main");
        packageManager.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(launcher, filter);

        SystemAppActivity activity = start(SystemAppActivity.class, null);
        waitFor(() -> !activity.progressDialog.isShowing());

        List<String> listed = new ArrayList<>();
        for (int i = 0; i < SystemAppActivity.listView.getAdapter().getCount(); i++) {
            listed.add(((InstalledPackageInfo) SystemAppActivity.listView.getAdapter().getItem(i))
                    .getPackageInfo().packageName);
        }
        // Only the two updated system apps remain, Alpha before Zeta.
        assertEquals(Arrays.asList("com.alpha", "com.zeta"), listed);

        // Row 0 is com.alpha; clicking its check_view starts the details screen, and that intent
        // is then used to start it for real so the screen gets the row's package.
        SystemAppActivity.listView.getAdapter().getView(0, null, SystemAppActivity.listView)
                .findViewById(R.id.check_view).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(SystemAppDetailsActivity.class.getName(), details.getComponent().getClassName());

        SystemAppDetailsActivity detailsActivity = start(SystemAppDetailsActivity.class, details);
        waitFor(() -> !detailsActivity.progressDialog.isShowing());
        assertEquals("com.alpha", ((TextView) detailsActivity.findViewById(R.id.tvPackageName)).getText().toString());
        detailsActivity.findViewById(R.id.check_view3).performClick();
        assertEquals(launcher, shadowOf(detailsActivity).getNextStartedActivity().getComponent());
    }

    @Test
    public void detailsShowTheStoreVersionOutcome() throws Exception {
        // Each row holds the package, the expected download4 and download1 texts, and the data of
        // the intent the store tile should start, or null where it should start none.
        String[][] cases = {
                {"com.same", "Latest Version Installed", "App is Up to date", null},
                {"com.newer", "( New Version : 2.0 )", "Update Available", "market://details?id=com.newer"},
                {"com.unlisted", "App not found on playstore", "App is Unpublished", null},
        };
        for (String[] c : cases) {
            // Started without an intent, the details screen is given its package through
            // AppApplication.packageInfo, so the installed package is stored there first.
            AppApplication.packageInfo = install(c[0], c[0], "1.0", UPDATED_SYSTEM);
            SystemAppDetailsActivity activity = start(SystemAppDetailsActivity.class, null);
            waitFor(() -> !activity.progressDialog.isShowing());
            assertEquals(c[1], ((TextView) activity.findViewById(R.id.download4)).getText().toString());
            assertEquals(c[2], ((TextView) activity.findViewById(R.id.download1)).getText().toString());
            activity.findViewById(R.id.check_view2).performClick();
            // check_view2 opens the package's store page in all three cases, whatever the outcome.
            assertEquals("market://details?id=" + c[0], shadowOf(activity).getNextStartedActivity().getDataString());
            // The store tile opens the store when an update is available.
            activity.findViewById(R.id.check_view1).performClick();
            Intent store = shadowOf(activity).getNextStartedActivity();
            assertEquals(c[3], store == null ? null : store.getDataString());
        }
    }

    @Test
    public void detailsOfAPageWithoutTheVersionOfAPackageWithoutOneAndOfTheStoreItself() throws Exception {
        // A package with a null version name gives an empty download4 text rather than a store
        // outcome.
        AppApplication.packageInfo = install("com.nameless", "Nameless", null, UPDATED_SYSTEM);
        SystemAppDetailsActivity nameless = start(SystemAppDetailsActivity.class, null);
        waitFor(() -> !nameless.progressDialog.isShowing());
        assertEquals("", ((TextView) nameless.findViewById(R.id.download4)).getText().toString());

        // The store's own package still gets a store link from check_view2.
        AppApplication.packageInfo = install("com.android.vending", "Store", "1.0", UPDATED_SYSTEM);
        SystemAppDetailsActivity storeApp = start(SystemAppDetailsActivity.class, null);
        waitFor(() -> !storeApp.progressDialog.isShowing());
        storeApp.findViewById(R.id.check_view2).performClick();
        assertEquals("market://details?id=com.android.vending", shadowOf(storeApp).getNextStartedActivity().getDataString());

        // Port 0 lets the system pick a free port, which is read back below to build the URL; the
        // page has content but no version for the package, so the details screen reports it as not
        // found.
        HttpServer page = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        page.createContext("/", exchange -> {
            byte[] body = "<html><body><div>Reviews</div><div>4.5</div></body></html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        page.start();
        try {
            // The package name is appended after id=, so every request lands on the server's root
            // context.
            AppApplication.storeDetailsUrl = "http://localhost:" + page.getAddress().getPort() + "/details?id=";
            AppApplication.packageInfo = install("com.relaid", "Relaid", "1.0", UPDATED_SYSTEM);
            SystemAppDetailsActivity relaid = start(SystemAppDetailsActivity.class, null);
            waitFor(() -> !relaid.progressDialog.isShowing());
            assertEquals("App not found on playstore", ((TextView) relaid.findViewById(R.id.download4)).getText().toString());
        } finally {
            // Stopped in finally so the port is freed even when the assertion fails.
            page.stop(0);
        }
    }

    @Test
    public void screensRecreatedWhileLoadingDropTheirDialogAndLeaveTheListToTheNewOne() throws Exception {
        install("com.alpha", "Alpha", "1.0", UPDATED_SYSTEM);
        AppApplication.packageInfo = install("com.newer", "Newer", "1.0", UPDATED_SYSTEM);
        List<Runnable> tasks = new ArrayList<>();
        // AsyncTasks are queued in tasks instead of run, so the test decides when each background
        // load finishes relative to the recreations.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        ActivityController<SystemAppActivity> list = Robolectric.buildActivity(SystemAppActivity.class).setup();
        ActivityController<SystemAppDetailsActivity> details = Robolectric.buildActivity(SystemAppDetailsActivity.class).setup();
        SystemAppActivity oldList = list.get();
        SystemAppDetailsActivity oldDetails = details.get();
        list.recreate();
        details.recreate();
        // Recreation must dismiss the old screens' dialogs even though their tasks have not run
        // yet.
        assertFalse(oldList.progressDialog.isShowing());
        assertFalse(oldDetails.progressDialog.isShowing());

        // The old list's task ends after its screen has gone.
        tasks.get(0).run();
        // Once the old list's result is delivered on the main looper, the static listView still
        // has no adapter, so a task that finishes after its screen is gone does not fill the new
        // screen's list.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(SystemAppActivity.listView.getAdapter());
        // The remaining queued tasks, among them the new list's, run only now.
        for (Runnable task : tasks.subList(1, tasks.size())) {
            task.run();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(list.get().progressDialog.isShowing());
        // Two rows: com.alpha and com.newer, the two updated system apps installed in this test.
        assertEquals(2, SystemAppActivity.listView.getAdapter().getCount());
        // Closing both controllers ends the activities so they do not outlive the test.
        list.close();
        details.close();
    }
}
