/*
 * Stores the update scan's results under three keys in the private "app_updates" SharedPreferences
 * file. The update list is written as one joined string and split again on read. The scan flag
 * reads as false until it is set, and the uninstalled packages only ever grow, as a set. Every
 * write uses apply, so it runs asynchronously but later reads in the process see it at once.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The update scan's saved state: the packages the last scan found outdated, whether a scan has
 * finished, and the packages an uninstall was started for.
 */
public class AppPreferences {
    private static final String PREFS_NAME = "app_updates";
    private static final String KEY_UPDATE_LIST = "update_list";
    private static final String KEY_SCAN_FINISHED = "scan_finished";
    private static final String KEY_UNINSTALLED = "uninstalled_packages";
    private final SharedPreferences prefs;

    public AppPreferences(Context context) {
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Kept in order as one comma-separated string (package names hold no commas).
     */
    public void saveUpdateList(ArrayList<String> packages) {
        prefs.edit().putString(KEY_UPDATE_LIST, TextUtils.join(",", packages)).apply();
    }

    public ArrayList<String> getUpdateList() {
        String saved = prefs.getString(KEY_UPDATE_LIST, "");
        // An unsaved list reads as "", and "".split(",") would give one empty element, so that
        // case returns an empty list instead; a saved list of three names comes back as three
        // elements.
        return saved.isEmpty() ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(saved.split(",")));
    }

    public void setScanFinished(boolean finished) {
        prefs.edit().putBoolean(KEY_SCAN_FINISHED, finished).apply();
    }

    public boolean isScanFinished() {
        return prefs.getBoolean(KEY_SCAN_FINISHED, false);
    }

    public void saveUninstalledPackage(String packageName) {
        // The stored set is copied before the add because the set that getStringSet returns must
        // not be changed. Adding a name that is already present leaves the set unchanged.
        Set<String> packages = new HashSet<String>(prefs.getStringSet(KEY_UNINSTALLED, new HashSet<String>()));
        packages.add(packageName);
        prefs.edit().putStringSet(KEY_UNINSTALLED, packages).apply();
    }
}
