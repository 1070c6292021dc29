/*
 * Stand-in for the ads SDK's start-up call (not the real SDK): there is no ad service to start, so
 * initialize() just reports completion to its listener, posted on the main looper.
 */
package ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import listeners.InitListener;
import listeners.InitStatus;

public class AdsInitializer {

    public static void initialize(Context context, final InitListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(new InitStatus());
            }
        });
    }
}
