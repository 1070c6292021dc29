/*
 * Stand-in for the event-reporting service's reporter (not the real service): with no reporting
 * backend, each report is written to the log.
 */
package service;

import android.content.Context;
import android.util.Log;

public class EventReporter {
    private static final String TAG = "EventReporter";
    private static EventReporter instance;

    private EventReporter() {
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new EventReporter();
        }
    }

    public static EventReporter getInstance() {
        return instance;
    }

    public void report(String report) {
        Log.i(TAG, report);
    }
}
