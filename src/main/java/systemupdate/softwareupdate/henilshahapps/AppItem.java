/*
 * A plain holder whose getter and setter pairs back one row of AppListAdapter. The size and the
 * date are kept as already formatted strings, not numbers, and the icon as a Drawable. Every field
 * stays null, or 0 for versionCode, until its setter is called.
 */
package systemupdate.softwareupdate.henilshahapps;

import android.graphics.drawable.Drawable;

/**
 * One row of AppListAdapter: an installed app with its display fields.
 */
public class AppItem {
    private String name;
    private String size;
    private String date;
    private String packageName;
    private Drawable icon;
    /**
     * Kept as a long, which also holds any int version code without loss.
     */
    private long versionCode;
    private String versionName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public long getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(long versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
