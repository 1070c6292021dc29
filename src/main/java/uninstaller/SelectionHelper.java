/*
 * setActivity registers one receiver for package-removed broadcasts that carry the package data
 * scheme. It also registers application lifecycle callbacks that undo both registrations when that
 * activity is destroyed. The listener may be set before or after; broadcasts that arrive while it
 * is null are dropped. The receiver takes the package name from the intent data's scheme-specific
 * part and passes it on with the action.
 */
package uninstaller;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

/**
 * Receives package-removed broadcasts while the given activity lives and reports each one to the
 * listener. The receiver is unregistered when that activity is destroyed.
 */
public class SelectionHelper {
    /**
     * Read on each broadcast, so replacing it takes effect from the next one.
     */
    private PackageChangeListener listener;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast is ignored, not reported, when there is no listener or the intent
            // carries no data.
            if (listener != null && intent.getData() != null) {
                // For data package:com.example.app the scheme-specific part is com.example.app.
                listener.onPackageChanged(intent.getData().getSchemeSpecificPart(), intent.getAction());
            }
        }
    };

    public void setListener(PackageChangeListener listener) {
        this.listener = listener;
    }

    /**
     * The receiver is registered and unregistered through this same activity, so that activity
     * owns it for its lifetime.
     */
    public void setActivity(final Activity activity) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
        // Package-removed broadcasts carry package: data, so a filter without this scheme would
        // match none of them.
        filter.addDataScheme("package");
        activity.registerReceiver(receiver, filter);
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity destroyed) {
                // The callbacks fire for every activity in the app. Only the given activity's
                // destruction triggers the cleanup, after which the callback removes itself.
                if (destroyed == activity) {
                    activity.unregisterReceiver(receiver);
                    activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }
        });
    }
}
