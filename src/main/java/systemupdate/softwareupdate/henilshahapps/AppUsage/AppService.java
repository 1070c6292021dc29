/*
 * Serves start requests only: onBind returns null, so the service cannot be bound. hasUsageAccess
 * asks AppOpsManager about the usage-stats op and falls back to a permission check when the op is
 * left at its default. Whatever the outcome, the service stops itself for this start, and
 * START_NOT_STICKY keeps the system from restarting it after it is killed.
 */
package systemupdate.softwareupdate.henilshahapps.AppUsage;

import android.app.AppOpsManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.Process;
import android.provider.Settings;

/**
 * Started by MainActivity's first app-usage tap with "service_action" = "service_action_check":
 * without usage access it opens the system screen where the user grants it, then stops itself.
 */
public class AppService extends Service {
    public static final String SERVICE_ACTION = "service_action";
    public static final String ACTION_CHECK = "service_action_check";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent is checked for null before its extra is read.
        if (intent != null && ACTION_CHECK.equals(intent.getStringExtra(SERVICE_ACTION)) && !hasUsageAccess()) {
            Intent settings = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
            // A Service is not an Activity context, so it needs NEW_TASK to start an activity.
            settings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(settings);
        }
        // stopSelf(startId) stops the service only if no later start request has arrived since
        // this one.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    private boolean hasUsageAccess() {
        AppOpsManager appOps = (AppOpsManager) getSystemService("appops");
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), getPackageName());
        // MODE_DEFAULT leaves the decision to the PACKAGE_USAGE_STATS permission.
        if (mode == AppOpsManager.MODE_DEFAULT) {
            return checkCallingOrSelfPermission("android.permission.PACKAGE_USAGE_STATS") == PackageManager.PERMISSION_GRANTED;
        }
        return mode == AppOpsManager.MODE_ALLOWED;
    }
}
