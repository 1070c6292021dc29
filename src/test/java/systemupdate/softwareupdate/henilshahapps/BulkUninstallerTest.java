/*
 * Robolectric tests of the BulkUninstaller screen. setUp installs two packages in the shadow
 * package manager and starts the activity. The helpers tick a row's checkbox, count the rows on
 * screen, and simulate an uninstall by deleting a package and sending ACTION_PACKAGE_REMOVED. The
 * main test walks a two-app bulk uninstall: the next ACTION_DELETE request goes out only after the
 * current package's removal broadcast, and after destroy no ACTION_PACKAGE_REMOVED receiver is
 * left registered. The second test covers pressing uninstall with nothing selected.
 */
package systemupdate.softwareupdate.henilshahapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import uninstaller.AppEntry;

@RunWith(AppTestRunner.class)
public class BulkUninstallerTest {
    private ShadowPackageManager packageManager;
    private ActivityController<BulkUninstaller> controller;
    private BulkUninstaller activity;

    @Before
    public void setUp() throws Exception {
        // One empty temp file serves as sourceDir for both packages. deleteOnExit removes it when
        // the JVM exits, not after each test.
        File apk = File.createTempFile("app", ".apk");
        apk.deleteOnExit();
        packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        for (String name : new String[]{"Alpha", "Beta"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = "com." + name.toLowerCase();
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = info.packageName;
            info.applicationInfo.nonLocalizedLabel = name;
            info.applicationInfo.sourceDir = apk.getPath();
            packageManager.installPackage(info);
        }
        // setup() drives create, start and resume. Idling the main looper afterwards runs work
        // posted during start-up, so the adapter is filled before any test reads it.
        controller = Robolectric.buildActivity(BulkUninstaller.class).setup();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        // The main test destroys the activity itself, so tearDown only destroys a screen that is
        // still alive. Idling for a second then drains delayed messages before the next test.
        if (!activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Returns package names in adapter order. check() relies on this order, using a name's index
     * as its adapter position.
     */
    private List<String> listedPackages() {
        List<String> packages = new ArrayList<>();
        for (AppEntry app : activity.adapter.apps) {
            packages.add(app.packageName);
        }
        return packages;
    }

    /**
     * The package must be listed and its row already laid out. Otherwise indexOf gives -1 or the
     * view holder lookup returns nothing.
     */
    private void check(String packageName) {
        RecyclerView list = activity.findViewById(R.id.recycler_apps);
        list.findViewHolderForAdapterPosition(listedPackages().indexOf(packageName))
                .itemView.findViewById(R.id.chk).performClick();
    }

    private int shownRows() {
        // Idling 100 ms lets pending RecyclerView layout passes run, so the child count reflects
        // the latest adapter change.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return ((RecyclerView) activity.findViewById(R.id.recycler_apps)).getChildCount();
    }

    private void remove(String packageName) {
        packageManager.deletePackage(packageName);
        // Sends a broadcast shaped like the system's removal broadcast: the data URI is "package:"
        // plus the name. Idling then delivers it to the activity's receiver.
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + packageName)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void uninstallsCheckedAppsOneAfterAnotherUntilTheScreenGoes() {
        check("com.alpha");
        check("com.beta");
        activity.findViewById(R.id.btn_uninstall).performClick();

        // Only the first checked package is requested, and beta waits for alpha's removal, so the
        // second getNextStartedActivity finds nothing.
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, request.getAction());
        assertEquals("package:com.alpha", request.getDataString());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Another package going leaves the bulk uninstall waiting for alpha.
        remove("com.other");
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Alpha's removal both starts the request for beta and drops alpha's row. shownRows
        // confirms the RecyclerView has redrawn to match the adapter.
        remove("com.alpha");
        assertEquals("package:com.beta", shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(listedPackages().contains("com.alpha"));
        assertEquals(listedPackages().size(), shownRows());

        remove("com.beta");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(listedPackages().contains("com.beta"));
        assertEquals(listedPackages().size(), shownRows());

        // After a full destroy, no registered receiver may still listen for package removals.
        controller.pause().stop().destroy();
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            assertFalse(wrapper.getIntentFilter().hasAction(Intent.ACTION_PACKAGE_REMOVED));
        }
    }

    @Test
    public void nothingCheckedShowsToastAndRequestsNothing() {
        activity.findViewById(R.id.btn_uninstall).performClick();
        assertEquals("No App Selected", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
