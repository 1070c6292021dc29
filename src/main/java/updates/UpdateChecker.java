/*
 * Keeps the packages from the saved update list that PackageManager still finds, in the saved
 * order. It reads preferences again on every call, so each result reflects the latest saved scan.
 */
package updates;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;

import prefs.AppPreferences;

/**
 * Reads the pending updates that the last scan saved.
 */
public class UpdateChecker {
    private final Context context;

    public UpdateChecker(Context context) {
        this.context = context;
    }

    /**
     * The saved update list, in its order, less the packages no longer installed.
     */
    public ArrayList<String> getPendingUpdates() {
        ArrayList<String> pending = new ArrayList<String>();
        PackageManager packageManager = context.getPackageManager();
        for (String packageName : new AppPreferences(context).getUpdateList()) {
            try {
                // Used only to test that the package exists. NameNotFoundException means it is no
                // longer installed, and it is skipped.
                packageManager.getPackageInfo(packageName, 0);
                pending.add(packageName);
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return pending;
    }
}
