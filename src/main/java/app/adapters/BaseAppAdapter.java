/*
 * Holds one process-wide static title, which SystemAppAdapter sets to the tapped package name.
 */
package app.adapters;

import android.widget.BaseAdapter;

public abstract class BaseAppAdapter extends BaseAdapter {
    public static String title = null;
}
