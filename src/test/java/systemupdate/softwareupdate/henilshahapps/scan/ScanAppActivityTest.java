/*
 * Tests the update scan and the screens that follow it. The dashboard starts ScanAppActivity with
 * request code 100, which starts ScanPromptActivity. The prompt compares installed user apps with
 * the served store versions, saves the outdated ones to AppPreferences and finishes. A cancelled
 * prompt result makes the scan screen finish and open InstalledAppActivity. The second test opens
 * rows in DisplayAppActivity to check store status, the update link and uninstalling. Static
 * fields on ScanAppActivity and MainActivity outlive each test, so setUp resets them.
 */
package systemupdate.softwareupdate.henilshahapps.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import prefs.AppPreferences;
import systemupdate.softwareupdate.henilshahapps.Activity.MainActivity;
import systemupdate.softwareupdate.henilshahapps.AppTestRunner;
import systemupdate.softwareupdate.henilshahapps.R;
import systemupdate.softwareupdate.henilshahapps.ScanPromptActivity;
import systemupdate.softwareupdate.henilshahapps.StoreTestBase;

/** The update scan from the dashboard tile, its list and the app screen. */
@RunWith(AppTestRunner.class)
public class ScanAppActivityTest extends StoreTestBase {

    @Before
    public void setUp() throws Exception {
        install("com.example.alpha", "Alpha", "1.0", 0);
        install("com.example.beta", "Beta", "3.1", 0);
        install("com.example.system", "System", "1.0", ApplicationInfo.FLAG_SYSTEM);
        install("com.example.unlisted", "Unlisted", "1.0", 0);
        // Alpha is at 1.0 against a store 2.0, so it is outdated. Beta is at 3.1 on both sides.
        // The system app has a newer store version but is skipped. Unlisted has no store line at
        // all.
        serveStore("com.example.alpha=2.0", "com.example.beta=3.1", "com.example.system=2.0");
        // These static fields would otherwise keep values set by an earlier test in the same JVM.
        ScanAppActivity.outdatedPackages = new ArrayList<>();
        MainActivity.isScanLaunched = false;
        MainActivity.isSystemAppOpened = false;
    }

    @Test
    public void scanFromDashboardSavesOutdatedUserAppsAndListsThem() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.lin_updates).performClick();
        ShadowActivity.IntentForResult toScan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(100, toScan.requestCode);
        ScanAppActivity scan = start(ScanAppActivity.class, toScan.intent);
        ShadowActivity.IntentForResult toPrompt = shadowOf(scan).getNextStartedActivityForResult();
        ScanPromptActivity prompt = start(ScanPromptActivity.class, toPrompt.intent);
        // The prompt finishes only once its background comparison is done, so the saved list is
        // complete when read.
        waitFor(prompt::isFinishing);
        // beta is current, system apps are not scanned, unlisted and this app have no store page
        assertEquals(Arrays.asList("com.example.alpha"), new AppPreferences(prompt).getUpdateList());

        // A cancelled result from the prompt makes the scan screen finish and start the
        // installed-app list.
        shadowOf(scan).receiveResult(toPrompt.intent, Activity.RESULT_CANCELED, null);
        assertTrue(scan.isFinishing());
        InstalledAppActivity list = start(InstalledAppActivity.class, shadowOf(scan).getNextStartedActivity());
        assertEquals(Arrays.asList("Alpha"), rowNames(list));
        // The scan's result code goes back to the dashboard, after which the dashboard's own
        // result is RESULT_OK.
        shadowOf(main).receiveResult(toScan.intent, shadowOf(scan).getResultCode(), null);
        assertEquals(Activity.RESULT_OK, shadowOf(main).getResultCode());
    }

    @Test
    public void appScreenChecksStoreVersionAndConfirmedUninstallDropsRow() throws Exception {
        // Starts the list directly, with the static fields set as a finished scan would leave
        // them.
        MainActivity.isScanLaunched = true;
        ScanAppActivity.outdatedPackages = new ArrayList<>(Arrays.asList("com.example.alpha", "com.example.beta"));
        InstalledAppActivity list = start(InstalledAppActivity.class, null);
        DisplayAppActivity alpha = openRow(list, 0);
        // Store 2.0 against installed 1.0 gives "Check Update". The update card then opens the
        // market details URI for that package.
        assertEquals("Check Update", status(alpha));
        alpha.findViewById(R.id.card_view_update).performClick();
        assertEquals("market://details?id=com.example.alpha", shadowOf(alpha).getNextStartedActivity().getDataString());
        DisplayAppActivity beta = openRow(list, 1);
        // Equal versions (3.1) give "App is up to date".
        assertEquals("App is up to date", status(beta));

        beta.findViewById(R.id.card_view_uninstall).performClick();
        ShadowActivity.IntentForResult uninstall = shadowOf(beta).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_DELETE, uninstall.intent.getAction());
        // A cancelled uninstall keeps both entries. Once the package is really deleted, RESULT_OK
        // removes it and restarts InstalledAppActivity, which lists only Alpha.
        shadowOf(beta).receiveResult(uninstall.intent, Activity.RESULT_CANCELED, null);
        assertEquals(2, ScanAppActivity.outdatedPackages.size());
        shadowOf(beta.getPackageManager()).deletePackage("com.example.beta");
        shadowOf(beta).receiveResult(uninstall.intent, Activity.RESULT_OK, null);
        Intent back = shadowOf(beta).getNextStartedActivity();
        assertEquals(InstalledAppActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(Arrays.asList("Alpha"), rowNames(start(InstalledAppActivity.class, back)));
    }

    /**
     * Idling first lays out the RecyclerView so the row's view holder exists. The helper returns
     * only after the details screen's loading dialog has closed, when the store status is filled
     * in.
     */
    private DisplayAppActivity openRow(InstalledAppActivity list, int position) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView recyclerView = list.findViewById(R.id.recyclerView);
        recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.card_view1).performClick();
        DisplayAppActivity display = start(DisplayAppActivity.class, shadowOf(list).getNextStartedActivity());
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return display;
    }

    private static String status(DisplayAppActivity display) {
        return ((TextView) display.findViewById(R.id.tvUpdate)).getText().toString();
    }

    /**
     * Reads tvName from each bound row. Every row must be laid out, which holds for the short
     * lists used here.
     */
    private static List<String> rowNames(InstalledAppActivity list) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView recyclerView = list.findViewById(R.id.recyclerView);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < recyclerView.getAdapter().getItemCount(); i++) {
            TextView name = recyclerView.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tvName);
            names.add(name.getText().toString());
        }
        return names;
    }
}
