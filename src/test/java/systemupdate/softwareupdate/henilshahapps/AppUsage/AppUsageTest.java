/*
 * Tests the app-usage feature from three sides. On the dashboard tile, the first tap starts
 * AppService with a check action and a later tap opens AppUsageActivity. AppService opens the
 * usage-access settings only when AppOpsManager denies usage stats, and stops itself either way.
 * The usage screen lists today's foreground time per installed app, most used first. State comes
 * from Robolectric's shadows of AppOpsManager, UsageStatsManager and PackageManager, and launch
 * records controllers so tearDown can destroy them.
 */
package systemupdate.softwareupdate.henilshahapps.AppUsage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import systemupdate.softwareupdate.henilshahapps.Activity.MainActivity;
import systemupdate.softwareupdate.henilshahapps.AppTestRunner;
import systemupdate.softwareupdate.henilshahapps.R;

@RunWith(AppTestRunner.class)
public class AppUsageTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void tearDown() {
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    /**
     * The controller is recorded before setup and the looper is idled after it, so work posted
     * while the screen starts has run before the test reads it.
     */
    private <T extends android.app.Activity> T launch(ActivityController<T> controller) {
        started.add(controller);
        controller.setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    @Test
    public void firstTapStartsServiceThenLaterTapOpensUsageScreen() {
        MainActivity main = launch(Robolectric.buildActivity(MainActivity.class));
        View tile = main.findViewById(R.id.appusage);
        // Clears intents recorded while the dashboard started, so the assertions below see only
        // what the tile clicks start.
        shadowOf(app).clearNextStartedActivities();

        tile.performClick();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(AppService.class.getName(), service.getComponent().getClassName());
        assertEquals("service_action_check", service.getStringExtra("service_action"));
        // The first tap must start the service and no activity.
        assertNull(shadowOf(main).getNextStartedActivity());

        // A second tap on the same tile now opens the usage screen and starts no service, so the
        // effect of the first tap persists within this dashboard.
        tile.performClick();
        assertEquals(AppUsageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void serviceOpensUsageAccessSettingsOnlyWithoutAccess() {
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        Intent check = new Intent(app, AppService.class).putExtra("service_action", "service_action_check");

        // MODE_IGNORED for this app's uid and package means usage-stats access is denied. The
        // service must then open the usage-access settings and stop itself.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        ServiceController<AppService> denied = Robolectric.buildService(AppService.class, check).create().startCommand(0, 1);
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, settings.getAction());
        // The FLAG_ACTIVITY_NEW_TASK bit must be set, because the activity is started from a
        // Service context rather than an Activity.
        assertTrue((settings.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(shadowOf(denied.get()).isStoppedBySelf());

        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // With access allowed, the same check starts no activity but still ends with the service
        // stopping itself.
        ServiceController<AppService> allowed = Robolectric.buildService(AppService.class, check).create().startCommand(0, 1);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(shadowOf(allowed.get()).isStoppedBySelf());
    }

    @Test
    public void usageScreenListsTodaysAppsMostUsedFirst() {
        installApp("com.example.mail", "Mail");
        installApp("com.example.maps", "Maps");
        // Midnight is computed in the default time zone by zeroing the hour, minute, second and
        // millisecond of now. today is the start of the local day.
        long now = System.currentTimeMillis();
        Calendar midnight = Calendar.getInstance();
        midnight.setTimeInMillis(now);
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        long today = midnight.getTimeInMillis();
        // yesterday is today minus 86,400,000 ms, one 24-hour day earlier.
        long yesterday = today - 24 * 3600_000L;
        UsageStatsManager usm = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        // Mail used for 30 minutes today: 1,800,000 ms.
        shadowOf(usm).addUsageStats(UsageStatsManager.INTERVAL_DAILY, stats("com.example.mail", today, now, 30 * 60_000L));
        // Maps used for 2 hours and 5 seconds today: 7,205,000 ms.
        shadowOf(usm).addUsageStats(UsageStatsManager.INTERVAL_DAILY, stats("com.example.maps", today, now, 2 * 3600_000L + 5_000L));
        // Used yesterday only, and an app opened today without foreground time: neither is listed.
        shadowOf(usm).addUsageStats(UsageStatsManager.INTERVAL_DAILY, stats("com.example.old", yesterday, today - 3600_000L, 3 * 3600_000L));
        shadowOf(usm).addUsageStats(UsageStatsManager.INTERVAL_DAILY, stats("com.example.idle", today, now, 0));

        AppUsageActivity activity = launch(Robolectric.buildActivity(AppUsageActivity.class));
        ListView list = activity.findViewById(R.id.usage_list);
        // Of the four usage records only two rows are listed.
        assertEquals(2, list.getAdapter().getCount());
        // Maps comes first because 7,205,000 ms is more than 1,800,000 ms. Its time shows as
        // 2:00:05 with hours, while Mail's 30 minutes shows as 30:00 without an hour part.
        assertRow(list, 0, "Maps", "2:00:05");
        assertRow(list, 1, "Mail", "30:00");
    }

    private void assertRow(ListView list, int position, String label, String time) {
        View row = list.getAdapter().getView(position, null, list);
        assertEquals(label, ((TextView) row.findViewById(R.id.usage_app_name)).getText().toString());
        assertEquals(time, ((TextView) row.findViewById(R.id.usage_time)).getText().toString());
    }

    /**
     * lastTimeUsed is set equal to the last timestamp, and foreground is a total in milliseconds.
     */
    private static android.app.usage.UsageStats stats(String pkg, long first, long last, long foreground) {
        return UsageStatsBuilder.newBuilder().setPackageName(pkg).setFirstTimeStamp(first)
                .setLastTimeStamp(last).setLastTimeUsed(last).setTotalTimeInForeground(foreground).build();
    }

    /**
     * Installs a minimal PackageInfo whose nonLocalizedLabel is the name the row must show. Only
     * Mail and Maps are installed in the listing test.
     */
    private void installApp(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
    }
}
