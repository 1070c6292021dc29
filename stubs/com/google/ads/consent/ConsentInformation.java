/*
 * Stand-in for the Google consent SDK's ConsentInformation (not the real SDK). No consent server
 * answers, so the user's location is unknown (isRequestLocationInEeaOrUnknown() is true) and every
 * update reports the status UNKNOWN, posted on the main looper.
 */
package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    private static ConsentInformation instance;

    private ConsentInformation() {
    }

    public static synchronized ConsentInformation getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentInformation();
        }
        return instance;
    }

    /**
     * publisherIds is ignored and a failure is never reported, unlike the real SDK, which queries
     * its server with these IDs.
     */
    public void requestConsentInfoUpdate(String[] publisherIds, final ConsentInfoUpdateListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onConsentInfoUpdated(ConsentStatus.UNKNOWN);
            }
        });
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }
}
