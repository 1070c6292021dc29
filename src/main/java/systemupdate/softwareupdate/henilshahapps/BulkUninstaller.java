/*
 * Builds the app list once, in onCreate, and hands it to BulkUninstallAdapter, which holds the
 * checkbox state; the button only forwards the click to the adapter's onUninstallClicked.
 * loadUserApps keeps the apps without the system flag, sorts them by label and fills one AppEntry
 * per app with its title, icon, formatted APK size and install date. Menu items go to MoreMenu,
 * and the list is not refreshed while the screen stays open.
 */
package systemupdate.softwareupdate.henilshahapps;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import app.adapters.BulkUninstallAdapter;
import systemupdate.softwareupdate.henilshahapps.Activity.MoreMenu;
import uninstaller.AppEntry;

/**
 * Checkbox list of the user-installed apps, sorted by label; the button uninstalls the checked
 * ones one after another (BulkUninstallAdapter).
 */
public class BulkUninstaller extends AppCompatActivity {
    BulkUninstallAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bulk_uninstaller);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        RecyclerView recyclerView = findViewById(R.id.recycler_apps);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BulkUninstallAdapter(this, loadUserApps());
        recyclerView.setAdapter(adapter);

        Button uninstallButton = findViewById(R.id.btn_uninstall);
        uninstallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.onUninstallClicked();
            }
        });
    }

    /**
     * The installed apps without FLAG_SYSTEM, sorted by label, with APK size and install date.
     */
    private List<AppEntry> loadUserApps() {
        PackageManager pm = getPackageManager();
        List<ApplicationInfo> userApps = new ArrayList<ApplicationInfo>();
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            // Any app with FLAG_SYSTEM set is skipped, including a system app that has been
            // updated, because the update keeps the flag.
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                userApps.add(info);
            }
        }
        // Sorting runs on the ApplicationInfo list before any AppEntry is built, so the entries
        // come out in label order.
        Collections.sort(userApps, new PackageItemInfo.DisplayNameComparator(pm));

        // The pattern writes day, month and a four-digit year, separated by slashes.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        List<AppEntry> apps = new ArrayList<AppEntry>();
        for (ApplicationInfo info : userApps) {
            AppEntry app = new AppEntry();
            app.packageName = info.packageName;
            app.title = pm.getApplicationLabel(info).toString();
            app.icon = pm.getApplicationIcon(info);
            // Only the base APK at sourceDir is measured, and a missing file reads as length 0.
            // Formatter turns the byte count into a short string with a unit.
            app.size = Formatter.formatFileSize(this, new File(info.sourceDir).length());
            try {
                app.startDate = dateFormat.format(new Date(pm.getPackageInfo(info.packageName, 0).firstInstallTime));
            } catch (PackageManager.NameNotFoundException e) {
                // A package removed between the listing and this lookup gets an empty date, and
                // the load goes on.
                app.startDate = "";
            }
            apps.add(app);
        }
        return apps;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.moremenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return MoreMenu.onItemSelected(this, item) || super.onOptionsItemSelected(item);
    }
}
