/*
 * Wraps one PackageInfo behind a getter and setter; the field stays null until setPackageInfo is
 * called.
 */
package systemapps;

import android.content.pm.PackageInfo;

/**
 * One row of the installed and system app lists: the PackageInfo of an installed package.
 */
public class InstalledPackageInfo {

    private PackageInfo packageInfo;

    public PackageInfo getPackageInfo() {
        return packageInfo;
    }

    public void setPackageInfo(PackageInfo packageInfo) {
        this.packageInfo = packageInfo;
    }
}
