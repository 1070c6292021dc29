/*
 * Builds the list in three steps. onCreate first sends every change of the search field to the
 * adapter's filter, then calls loadApps. loadApps reads the package names saved in AppPreferences
 * and asks PackageManager for each one's label, base APK size, first install date, icon and
 * version. It then wraps the rows in a new AppListAdapter. When the details screen reports that a
 * package is gone, onActivityResult runs loadApps again, which swaps in a fresh adapter and
 * reapplies whatever is typed in the search field. The options menu is shared with other screens
 * through MoreMenu.
 */
package systemupdate.softwareupdate.henilshahapps;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.Formatter;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import app.adapters.AppListAdapter;
import prefs.AppPreferences;
import systemupdate.softwareupdate.henilshahapps.Activity.MoreMenu;

/**
 * The pending updates found by the last scan, titled by the "_data" extra, filterable by a name
 * prefix typed in the search field. A row opens DownLoadAppDetails (request 74).
 */
public class UpdateForDownLoadedApp extends AppCompatActivity {
    String title;
    EditText searchText;
    ListView listView;
    /**
     * Replaced on every loadApps call. The search listener reads this field at each keystroke, so
     * typing always filters whichever adapter is current.
     */
    AppListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_downloaded_app);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // getStringExtra gives null when the extra is absent. The same value titles the action bar
        // and is handed to every AppListAdapter built in loadApps.
        this.title = getIntent().getStringExtra("_data");
        getSupportActionBar().setTitle(this.title);
        this.listView = (ListView) findViewById(R.id.listView);
        this.searchText = (EditText) findViewById(R.id.searchApp);
        // The filter receives the whole field text on every change, not only the edited range.
        this.searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                UpdateForDownLoadedApp.this.adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Runs after the listener is attached. loadApps reapplies any text already in the field,
        // such as text restored when the activity is recreated.
        loadApps();
    }

    /**
     * Builds the rows from the update list the last scan saved, less the packages no longer
     * installed; the current search text is applied again.
     */
    void loadApps() {
        PackageManager packageManager = getPackageManager();
        ArrayList<AppItem> apps = new ArrayList<AppItem>();
        // Rows follow the saved list's order. A package that is no longer installed throws
        // NameNotFoundException and is skipped, so it gets no row.
        for (String packageName : new AppPreferences(this).getUpdateList()) {
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
                AppItem app = new AppItem();
                app.setName(packageManager.getApplicationLabel(packageInfo.applicationInfo).toString());
                // Only the base APK file at sourceDir is measured. Formatter turns the byte count
                // into a short display string.
                app.setSize(Formatter.formatFileSize(this, new File(packageInfo.applicationInfo.sourceDir).length()));
                // Shows the first install time, not the last update time, as day/month/four-digit
                // year.
                app.setDate(new SimpleDateFormat("dd/MM/yyyy").format(new Date(packageInfo.firstInstallTime)));
                app.setPackageName(packageName);
                app.setIcon(packageManager.getApplicationIcon(packageInfo.applicationInfo));
                app.setVersionCode(packageInfo.versionCode);
                app.setVersionName(packageInfo.versionName);
                apps.add(app);
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        // A new adapter starts unfiltered, which is why the current search text is applied again
        // below.
        this.adapter = new AppListAdapter(this, apps, this.title);
        this.listView.setAdapter(this.adapter);
        // With an empty field no filter runs, so every row shows.
        if (this.searchText.length() > 0) {
            this.adapter.getFilter().filter(this.searchText.getText());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // DownLoadAppDetails returns data=true once the package is gone; its row is dropped.
        if (requestCode == 74 && data != null && data.getBooleanExtra("data", false)) {
            loadApps();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.moremenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // MoreMenu gets the first chance at each item. Anything it returns false for falls through
        // to the default handling.
        return MoreMenu.onItemSelected(this, menuItem) || super.onOptionsItemSelected(menuItem);
    }
}
