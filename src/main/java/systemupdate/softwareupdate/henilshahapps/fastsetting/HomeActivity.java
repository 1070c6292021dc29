/*
 * A hub screen with four tiles, each starting another activity. onCreate binds each tile id to its
 * target class through openOnClick, which attaches a listener that starts that class. Back and the
 * toolbar's Up both end this screen, and the options menu is shared through MoreMenu.
 */
package systemupdate.softwareupdate.henilshahapps.fastsetting;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import systemupdate.softwareupdate.henilshahapps.Activity.MoreMenu;
import systemupdate.softwareupdate.henilshahapps.R;

/**
 * Fast settings hub: one tile each for SettingTwo, SettingThree, PermissionInfo and SystemInfo.
 */
public class HomeActivity extends AppCompatActivity {

    @Override
    public boolean onSupportNavigateUp() {
        // Up goes through onBackPressed, so both exits take the same path.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fast_home);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        openOnClick(R.id.fast_quick_settings, SettingTwo.class);
        openOnClick(R.id.fast_more_settings, SettingThree.class);
        openOnClick(R.id.fast_permission_settings, PermissionInfo.class);
        openOnClick(R.id.fast_system_info, SystemInfo.class);
    }

    /**
     * screen is final so the anonymous listener can capture it. Each tap starts a new activity of
     * that class from this one.
     */
    private void openOnClick(int tileId, final Class<?> screen) {
        findViewById(tileId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(HomeActivity.this, screen));
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.moremenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // MoreMenu gets the first chance at each item. Items it returns false for fall through to
        // the default handling.
        return MoreMenu.onItemSelected(this, item) || super.onOptionsItemSelected(item);
    }

}
