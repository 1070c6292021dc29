/*
 * Stand-in for the event-reporting service's app tracker (not the real service): there is no
 * reporting backend, so attaching to the application does nothing.
 */
package service;

import android.app.Application;

public class AppTracker {

    public static void attach(Application application) {
    }
}
