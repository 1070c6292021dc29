package systemupdate.softwareupdate.henilshahapps.system;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import app.adapters.BaseAppAdapter;
import systemapps.InstalledPackageInfo;
import systemupdate.softwareupdate.henilshahapps.AppTestRunner;
import systemupdate.softwareupdate.henilshahapps.R;
import systemupdate.softwareupdate.henilshahapps.StoreTestBase;
import systemupdate.softwareupdate.henilshahapps.model.AppApplication;

@RunWith(AppTestRunner.class)
public class SystemAppActivityTest extends StoreTestBase {
    private static final int UPDATED_SYSTEM = ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP;
    private ShadowPackageManager packageManager;

    @Before
    public void setUp() throws Exception {
        serveStore("com.same=1.0", "com.newer=2.0");
        BaseAppAdapter.title = null;
        packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
    }

    @Test
    public void listsUpdatedSystemAppsByLabelAndRowOpensDetailsThatLaunchTheRowsApp() throws Exception {
        install("com.zeta", "Zeta", "1.0", UPDATED_SYSTEM);
        install("com.alpha", "Alpha", "1.0", UPDATED_SYSTEM);
        install("com.factory", "Factory", "1.0", ApplicationInfo.FLAG_SYSTEM);
        install("com.user", "User", "1.0", 0);
        String ownPackage = RuntimeEnvironment.getApplication().getPackageName();
        packageManager.getInternalMutablePackageInfo(ownPackage).applicationInfo.flags |= UPDATED_SYSTEM;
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
        assertEquals(Arrays.asList("com.alpha", "com.zeta"), listed);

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
        String[][] cases = {
                {"com.same", "Latest Version Installed", "App is Up to date"},
                {"com.newer", "( New Version : 2.0 )", "Update Available"},
                {"com.unlisted", "App not found on playstore", "App is Unpublished"},
        };
        for (String[] c : cases) {
            AppApplication.packageInfo = install(c[0], c[0], "1.0", UPDATED_SYSTEM);
            SystemAppDetailsActivity activity = start(SystemAppDetailsActivity.class, null);
            waitFor(() -> !activity.progressDialog.isShowing());
            assertEquals(c[1], ((TextView) activity.findViewById(R.id.download4)).getText().toString());
            assertEquals(c[2], ((TextView) activity.findViewById(R.id.download1)).getText().toString());
            activity.findViewById(R.id.check_view2).performClick();
            assertEquals("market://details?id=" + c[0], shadowOf(activity).getNextStartedActivity().getDataString());
        }
    }
}
