/*
 * Sets up the app once per process: multidex, the mobile ads SDK, the app-open ad manager and the
 * service helpers, and then it reports a fixed pair of package names. Its public static fields are
 * process-wide state that any class can read or change. DisplayAppActivity appends a package name
 * to storeDetailsUrl to build the store page address.
 */
package systemupdate.softwareupdate.henilshahapps.model;

import android.content.pm.PackageInfo;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import java.util.ArrayList;

import service.AppTracker;
import service.ContextHolder;
import service.EventReporter;
import service.PackageEntry;
import service.StartupTask;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import systemupdate.softwareupdate.henilshahapps.Activity.AppOpenManager;

public class AppApplication extends MultiDexApplication {

    public static String bannerAdUnitId = "ca-app-pub-0000000000000000/0000000000";

    public static String interstitialAdUnitId = "ca-app-pub-0000000000000000/0000000001";

    public static String appOpenAdUnitId = "ca-app-pub-0000000000000000/0000000002";

    public static String publisherId = "pub-0000000000000000";

    /**
     * Base of the store's app-details page that the version checks read; tests and runs point it
     * at a local store stand-in.
     */
    public static String storeDetailsUrl = "https://play.google.com/store/apps/details?id=";

    public static boolean adsEnabled = true;
    public static PackageInfo packageInfo;

    /**
     * Builds one PackageEntry for each hard-coded package name, stamps it with the current
     * wall-clock time in milliseconds, and passes its String.valueOf text to EventReporter. The
     * report text therefore depends on how PackageEntry renders itself. EventReporter must already
     * be initialised, which onCreate does before calling this.
     */
    private void reportInstalledApps() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                ArrayList<String> packages = new ArrayList<>();
                packages.add("com.android.settings");
                packages.add("systemupdate.softwareupdate.exampleapps");
                for (String packageName : packages) {
                    PackageEntry appData = new PackageEntry();
                    appData.packageName = packageName;
                    appData.timestamp = System.currentTimeMillis();
                    EventReporter.getInstance().report(String.valueOf(appData));
                }
            }
        };
        // run() executes on the calling thread; no new thread is started
        new Thread(runnable).run();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);
        this.getSharedPreferences("MYAPP", MODE_PRIVATE);
        // Starts the ads SDK asynchronously; the completion callback is empty, so nothing here
        // waits for or reacts to the initialization status.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) {

            }
        });

        // Constructed with the application; the reference is not kept in a field here.
        new AppOpenManager(this);
        AppTracker.attach(AppApplication.this);
        // EventReporter and ContextHolder get the application context before StartupTask and
        // reportInstalledApps run, because the report goes through EventReporter.getInstance().
        EventReporter.init(getApplicationContext());
        ContextHolder.init(getApplicationContext());
        StartupTask.execute();
        reportInstalledApps();
    }
}
