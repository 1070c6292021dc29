/*
 * Tests the pending-update list and the details screen of one of its entries. setUp installs three
 * apps, serves newer store versions for all of them, and saves an update list in AppPreferences
 * that also names a package which is not installed. The tests go through the dashboard tile,
 * filter by search text, open details, simulate an uninstall and feed the result back to the list.
 * They also check that clearing the search restores every entry and that the tile only toasts when
 * offline.
 */
package systemupdate.softwareupdate.henilshahapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import prefs.AppPreferences;
import systemupdate.softwareupdate.henilshahapps.Activity.MainActivity;

/** The pending updates from the dashboard tile, and the details screen of one. */
@RunWith(AppTestRunner.class)
public class UpdateForDownLoadedAppTest extends StoreTestBase {

    @Before
    public void setUp() throws Exception {
        install("com.example.alpha", "Alpha", "1.0", 0);
        install("com.example.alpine", "Alpine", "2.0", 0);
        install("com.example.beta", "Beta", "3.1", 0);
        serveStore("com.example.alpha=2.0", "com.example.alpine=2.1", "com.example.beta=3.2");
        // "com.example.gone" is never installed, and the expected rows leave it out. The list
        // therefore keeps only saved packages that are still installed, in their saved order.
        new AppPreferences(RuntimeEnvironment.getApplication()).saveUpdateList(new ArrayList<>(
                Arrays.asList("com.example.alpha", "com.example.gone", "com.example.alpine", "com.example.beta")));
    }

    @Test
    public void pendingUpdatesListFilterAndDropTheUninstalledApp() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.lin_pendingupdate).performClick();
        UpdateForDownLoadedApp updates = start(UpdateForDownLoadedApp.class, shadowOf(main).getNextStartedActivity());
        assertEquals("Update Found", updates.getSupportActionBar().getTitle());
        ListView listView = updates.findViewById(R.id.listView);
        assertEquals(Arrays.asList("Alpha", "Alpine", "Beta"), names(listView));
        ((EditText) updates.findViewById(R.id.searchApp)).setText("alp");
        // Filtering finishes later than setText returns, hence the wait on the adapter count.
        waitFor(() -> listView.getAdapter().getCount() == 2);
        assertEquals(Arrays.asList("Alpha", "Alpine"), names(listView));

        listView.getAdapter().getView(0, null, listView).findViewById(R.id.holeLayoutClick).performClick();
        ShadowActivity.IntentForResult toDetails = shadowOf(updates).getNextStartedActivityForResult();
        // The list opens the details screen for a result with request code 74. The result is later
        // sent back through receiveResult.
        assertEquals(74, toDetails.requestCode);
        DownLoadAppDetails details = start(DownLoadAppDetails.class, toDetails.intent);
        assertEquals("Alpha", text(details, R.id.appName));
        assertEquals("1.0", text(details, R.id.appCurrentVersion));
        // The store version "2.0" for alpha comes from serveStore. It shows up only once the
        // details screen's background lookup has posted back.
        waitFor(() -> "2.0".equals(text(details, R.id.textStatus)));

        details.findViewById(R.id.buttonUninstall).performClick();
        ShadowActivity.IntentForResult uninstall = shadowOf(details).getNextStartedActivityForResult();
        assertEquals(75, uninstall.requestCode);
        // RESULT_OK while alpha is still installed leaves the screen open. After the package is
        // deleted, even RESULT_CANCELED finishes it, so the screen goes by whether the package is
        // still installed, not by the result code.
        shadowOf(details).receiveResult(uninstall.intent, Activity.RESULT_OK, null);
        assertFalse(details.isFinishing());
        shadowOf(details.getPackageManager()).deletePackage("com.example.alpha");
        shadowOf(details).receiveResult(uninstall.intent, Activity.RESULT_CANCELED, null);
        assertTrue(details.isFinishing());
        // The finishing screen sets the boolean extra "data" to true in its result.
        assertTrue(shadowOf(details).getResultIntent().getBooleanExtra("data", false));

        // Passing that result back to the list makes it reload, and alpha drops out. The "alp"
        // filter still applies, so only Alpine remains.
        shadowOf(updates).receiveResult(toDetails.intent, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        waitFor(() -> listView.getAdapter().getCount() == 1);
        assertEquals(Arrays.asList("Alpine"), names(listView));
    }

    @Test
    public void clearedSearchListsEveryPendingUpdateAgain() throws Exception {
        UpdateForDownLoadedApp updates = start(UpdateForDownLoadedApp.class,
                new Intent(RuntimeEnvironment.getApplication(), UpdateForDownLoadedApp.class).putExtra("_data", "Update Found"));
        ListView listView = updates.findViewById(R.id.listView);
        EditText search = updates.findViewById(R.id.searchApp);
        // "b" matches only Beta. Setting an empty search text then brings back all three saved,
        // installed apps in saved order.
        search.setText("b");
        waitFor(() -> listView.getAdapter().getCount() == 1);
        search.setText("");
        waitFor(() -> listView.getAdapter().getCount() == 3);
        assertEquals(Arrays.asList("Alpha", "Alpine", "Beta"), names(listView));
    }

    @Test
    public void offlinePendingUpdateTileOnlyShowsToast() {
        // a granted permission keeps the dashboard from starting the permission prompt
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = start(MainActivity.class, null);
        // A null active network makes the dashboard see no connection, so the tile shows a toast
        // instead of starting the list.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        main.findViewById(R.id.lin_pendingupdate).performClick();
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static List<String> names(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((AppItem) adapter.getItem(i)).getName());
        }
        return names;
    }
}
