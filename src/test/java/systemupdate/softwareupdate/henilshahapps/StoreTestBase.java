/*
 * Base class for tests that compare installed versions with the store. Each test's store URL is
 * saved before it runs and restored after it. serveStore writes "package=version" lines to a temp
 * file and starts StorePageServer on it. install registers packages with a versionName and flags,
 * and start() records every activity it launches. closeAll closes those activities, drains the
 * main looper, stops the server and puts back the URL, in that order.
 */
package systemupdate.softwareupdate.henilshahapps;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import store.StorePageServer;
import systemupdate.softwareupdate.henilshahapps.model.AppApplication;

/**
 * Shared set-up of the update-check tests: installed packages, the store page stand-in serving
 * their store versions, activities closed after each test.
 */
public abstract class StoreTestBase {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Every activity started through start(), kept so closeAll can close each one after the test.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private StorePageServer store;
    private String savedStoreUrl;

    @Before
    public void saveStoreUrl() {
        // storeDetailsUrl is static and lives for the whole JVM. Saving it here and restoring it
        // in closeAll keeps one test's server URL from leaking into the next test.
        savedStoreUrl = AppApplication.storeDetailsUrl;
    }

    @After
    public void closeAll() {
        for (ActivityController<?> controller : controllers) {
            controller.close();
        }
        // Delayed work posted while screens close runs here, before the server is stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        if (store != null) {
            store.stop();
        }
        AppApplication.storeDetailsUrl = savedStoreUrl;
    }

    /** Serves "package=version" lines as store pages and points the app at them. */
    protected void serveStore(String... lines) throws Exception {
        // TemporaryFolder.newFile throws if the file already exists, so serveStore can be called
        // at most once per test.
        File data = folder.newFile("store.txt");
        Files.write(data.toPath(), Arrays.asList(lines));
        store = new StorePageServer(data, 0);
        // The app's static store URL is taken from the running server, so the screens under test
        // send their version lookups to it.
        AppApplication.storeDetailsUrl = store.detailsUrl();
    }

    protected PackageInfo install(String packageName, String label, String versionName, int flags) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = versionName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        // Each package gets its own empty file as sourceDir. Installing the same package name
        // twice in one test makes newFile throw.
        info.applicationInfo.sourceDir = folder.newFile(packageName + ".apk").getPath();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        return info;
    }

    protected <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        // intent may be null; callers pass null to start a screen with its default intent.
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** Runs the main looper until the condition holds: background tasks post their results there. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 1000 times with a 10 ms sleep, about ten seconds in total, before the test
        // fails. Idling before each check delivers results that background threads have posted to
        // the main looper.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }
}
