/*
 * Shows an app-open ad each time the whole process comes to the foreground, and keeps one such ad
 * loaded in between. The constructor registers the object for per-activity callbacks, which track
 * the activity the ad appears over, and as a process-lifecycle observer, whose ON_START event
 * reaches onStart. onStart calls showAdIfAvailable, which either shows the cached ad or starts
 * loadAd. A cached ad counts as stale four hours after loadTime. When a shown ad is dismissed, the
 * cache is cleared and a new load begins, so loading and showing alternate.
 */
package systemupdate.softwareupdate.henilshahapps.Activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

import systemupdate.softwareupdate.henilshahapps.model.AppApplication;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    /**
     * Activity the ad is shown over; set on start and resume, and set to null whenever any
     * activity is destroyed, so it can be null between activities.
     */
    private Activity currentActivity;
    private AppOpenAd appAd = null;
    /**
     * Static, so one flag is shared by every instance; it is true from the moment the ad appears
     * until it is dismissed, and it blocks a second show in that span.
     */
    private static boolean isShowingAd = false;
    /**
     * Wall-clock time in milliseconds of the last successful load; it is zero until the first ad
     * arrives.
     */
    private long loadTime = 0;
    private final AppApplication application;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;

    /**
     * Registering with both lifecycles here means the manager works as soon as it is built; the
     * same application object is also the context that ads are loaded with.
     */
    public AppOpenManager(AppApplication appApplication) {
        this.application = appApplication;
        this.application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        showAdIfAvailable();
        Log.d("AppOpenManager", "onStart");
    }

    private AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }

    public void loadAd() {
        if (isAdAvailable()) {
            return;
        }
        // A failed load leaves appAd as it was, so the next foreground start simply tries again
        // through showAdIfAvailable.
        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
            }

            @Override
            public void onAdLoaded(AppOpenAd appOpenAd) {
                AppOpenManager.this.appAd = appOpenAd;
                // The time is taken when the ad arrives, not when it is requested, so the
                // four-hour age counts from arrival.
                AppOpenManager.this.loadTime = new Date().getTime();
            }
        };

        AdRequest request = createAdRequest();
        // Loading is asynchronous and reports only through loadCallback, so appAd has not changed
        // yet when this call returns.
        AppOpenAd.load(
                application,
                AppApplication.appOpenAdUnitId,
                request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                loadCallback);
    }

    /**
     * Example: hours 4 gives a limit of 4 × 3,600,000 = 14,400,000 ms; an ad loaded 14,399,999 ms
     * ago still counts, and one loaded exactly 14,400,000 ms ago does not.
     */
    private boolean wasLoadTimeLessThanNHoursAgo(long hours) {
        return new Date().getTime() - loadTime < hours * DateUtils.HOUR_IN_MILLIS;
    }

    public boolean isAdAvailable() {
        // Needs both a cached ad and an age under four hours; a stale ad is not cleared here, but
        // loadAd then runs and replaces it when the new ad arrives.
        return appAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }

    public void showAdIfAvailable() {
        // While an ad is on screen, or when no fresh ad is held, this branch asks for a load
        // instead; loadAd returns at once if a fresh ad is already cached.
        if (isShowingAd || !isAdAvailable()) {
            Log.d("AppOpenManager", "Can not show ad.");
            loadAd();
        } else {
            Log.d("AppOpenManager", "Will show ad.");

            FullScreenContentCallback fullScreenCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // The cache must be cleared before loadAd, because loadAd returns
                            // early while it still holds a fresh ad.
                            AppOpenManager.this.appAd = null;
                            isShowingAd = false;
                            loadAd();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            isShowingAd = true;
                        }
                    };
            // The callback is attached before show, so this ad's appearance and dismissal update
            // isShowingAd and trigger the reload.
            appAd.setFullScreenContentCallback(fullScreenCallback);
            // The splash screen never shows the app open ad
            if (!currentActivity.getLocalClassName().contains("SplashScreenActivity")) {
                // The ad is shown only while the process is at least STARTED, so it does not
                // appear after the app has gone to the background.
                if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    appAd.show(currentActivity);
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Both started and resumed set this, so it follows the activity that is coming to the
        // front.
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        currentActivity = null;
    }

    @Override
    public void onActivityPreCreated(Activity activity, Bundle bundle) {
    }
}
