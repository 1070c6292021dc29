package systemupdate.softwareupdate.henilshahapps.system;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import app.adapters.BaseAppAdapter;
import store.StorePageServer;
import systemapps.InstalledPackageInfo;
import systemupdate.softwareupdate.henilshahapps.AppTestRunner;
import systemupdate.softwareupdate.henilshahapps.R;
import systemupdate.softwareupdate.henilshahapps.model.AppApplication;

@RunWith(AppTestRunner.class)
public class SystemAppActivityTest {
    private static final int UPDATED_SYSTEM = ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP;
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private ShadowPackageManager packageManager;
    private StorePageServer store;
    private File storeData;

    @Before
    public void setUp() throws Exception {
        storeData = File.createTempFile("store", ".txt");
        Files.write(storeData.toPath(), "com.same=1.0\ncom.newer=2.0\n".getBytes());
        store = new StorePageServer(storeData, 0);
        AppApplication.storeDetailsUrl = store.detailsUrl();
        BaseAppAdapter.title = null;
        packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        store.stop();
        storeData.delete();
    }

    private PackageInfo install(String packageName, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = "1.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        packageManager.installPackage(info);
        return info;
    }

    private <T extends android.app.Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** Runs the main looper until the background task has dismissed the activity's dialog. */
    private static void awaitDismissed(android.app.ProgressDialog dialog) throws InterruptedException {
        for (int i = 0; i < 500 && dialog.isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void listsUpdatedSystemAppsByLabelAndRowOpensDetailsThatLaunchTheRowsApp() throws Exception {
        install("com.zeta", "Zeta", UPDATED_SYSTEM);
        install("com.alpha", "Alpha", UPDATED_SYSTEM);
        install("com.factory", "Factory", ApplicationInfo.FLAG_SYSTEM);
        install("com.user", "User", 0);
        String ownPackage = RuntimeEnvironment.getApplication().getPackageName();
        packageManager.getInternalMutablePackageInfo(ownPackage).applicationInfo.flags |= UPDATED_SYSTEM;
        ComponentName launcher = new ComponentName("com.alpha", "com.alpha.Main");
        packageManager.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(launcher, filter);

        SystemAppActivity activity = start(SystemAppActivity.class, null);
        awaitDismissed(activity.progressDialog);

        List<String> listed = new ArrayList<>();
        for (int i = 0; i < SystemAppActivity.listView.getAdapter().getCount(); i++) {
            listed.add(((InstalledPackageInfo) SystemAppActivity.listView.getAdapter().getItem(i))
                    .getPackageInfo().packageName);
        }
        assertEquals(Arrays.asList("com.alpha", "com.zeta"), listed);

        SystemAppActivity.listView.getAdapter().getView(0, null, SystemAppActivity.listView)
                .findViewById(R.id.check_view).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(SystemAppDetailsActivity.class.getName(), details.getComponent().getClassName());

        SystemAppDetailsActivity detailsActivity = start(SystemAppDetailsActivity.class, details);
        awaitDismissed(detailsActivity.progressDialog);
        assertEquals("com.alpha", ((TextView) detailsActivity.findViewById(R.id.tvPackageName)).getText().toString());
        detailsActivity.findViewById(R.id.check_view3).performClick();
        assertEquals(launcher, shadowOf(detailsActivity).getNextStartedActivity().getComponent());
    }

    @Test
    public void detailsShowTheStoreVersionOutcome() throws Exception {
        String[][] cases = {
                {"com.same", "Latest Version Installed", "App is Up to date"},
                {"com.newer", "( New Version : 2.0 )", "Update Available"},
                {"com.unlisted", "App not found on playstore", "App is Unpublished"},
        };
        for (String[] c : cases) {
            AppApplication.packageInfo = install(c[0], c[0], UPDATED_SYSTEM);
            SystemAppDetailsActivity activity = start(SystemAppDetailsActivity.class, null);
            awaitDismissed(activity.progressDialog);
            assertEquals(c[1], ((TextView) activity.findViewById(R.id.download4)).getText().toString());
            assertEquals(c[2], ((TextView) activity.findViewById(R.id.download1)).getText().toString());
            activity.findViewById(R.id.check_view2).performClick();
            assertEquals("market://details?id=" + c[0], shadowOf(activity).getNextStartedActivity().getDataString());
        }
    }
}
