/*
 * A plain mutable holder with public fields and no logic; size and startDate are kept as display
 * strings.
 */
package uninstaller;

import android.graphics.drawable.Drawable;

/**
 * One row of the bulk uninstaller: an installed app and whether the user checked it.
 */
public class AppEntry {
    public Drawable icon;
    public String title;
    public String size;
    public String startDate;
    public String packageName;
    public boolean checked;
}
