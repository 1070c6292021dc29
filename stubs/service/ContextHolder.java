/*
 * Stand-in for the event-reporting service's context holder (not the real service): keeps the
 * application context it is given.
 */
package service;

import android.content.Context;

public class ContextHolder {
    private static Context context;

    public static void init(Context appContext) {
        context = appContext;
    }
}
