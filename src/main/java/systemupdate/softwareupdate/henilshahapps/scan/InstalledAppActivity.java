/*
 * Shows the outdated package names in a vertical RecyclerView. It reads the static
 * ScanAppActivity.outdatedPackages at creation and hands that list object to InstalledAppAdapter.
 * ScanAppActivity assigns the list just before starting this screen. The options menu goes through
 * MoreMenu.
 */
package systemupdate.softwareupdate.henilshahapps.scan;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.InstalledAppAdapter;
import systemupdate.softwareupdate.henilshahapps.Activity.MoreMenu;
import systemupdate.softwareupdate.henilshahapps.R;

/**
 * Lists the packages the last scan found outdated (ScanAppActivity.outdatedPackages); a row opens
 * DisplayAppActivity.
 */
public class InstalledAppActivity extends AppCompatActivity {
    RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_installed_app);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        this.recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // A RecyclerView lays out no rows until it has a layout manager.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The static list is read here, so it must already hold the scan's result when this screen
        // is created.
        this.recyclerView.setAdapter(new InstalledAppAdapter(this, ScanAppActivity.outdatedPackages));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.moremenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // MoreMenu gets the first chance at each item. Items it returns false for fall through to
        // the default handling.
        return MoreMenu.onItemSelected(this, menuItem) || super.onOptionsItemSelected(menuItem);
    }
}
