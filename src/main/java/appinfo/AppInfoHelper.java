/*
 * Looks up display data for an installed package through the PackageManager that the constructor
 * takes from the Context once. Each lookup stands alone and turns the NameNotFoundException of a
 * missing or removed package into null, so callers must check every result for null.
 */
package appinfo;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

/**
 * Label, version name and icon of an installed package; each is null for an unknown package.
 */
public class AppInfoHelper {
    private final PackageManager packageManager;

    public AppInfoHelper(Context context) {
        this.packageManager = context.getPackageManager();
    }

    public String getAppName(String packageName) {
        try {
            // The label is read from the ApplicationInfo fetched with no flags, and toString turns
            // the CharSequence label into a String.
            return packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The installed version name.
     */
    public String getAppInfo(String packageName) {
        try {
            return packageManager.getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public Drawable getAppIcon(String packageName) {
        try {
            return packageManager.getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
