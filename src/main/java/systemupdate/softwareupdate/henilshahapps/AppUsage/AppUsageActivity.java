/*
 * Builds the list once, in onCreate. loadTodayUsage queries the daily stats from local midnight to
 * now, merges the buckets per package and sorts them by foreground time, and UsageAdapter shows
 * each package's label and time. The list is not reloaded later, so it shows the moment the screen
 * was created. The up arrow acts as back, and the options menu items are handed to MoreMenu.
 */
package systemupdate.softwareupdate.henilshahapps.AppUsage;

import android.annotation.SuppressLint;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import systemupdate.softwareupdate.henilshahapps.Activity.MoreMenu;
import systemupdate.softwareupdate.henilshahapps.R;

/**
 * Lists the apps used today (since local midnight) with their foreground time, most used first.
 * Without usage access the system returns no stats and the list stays empty.
 */
public class AppUsageActivity extends AppCompatActivity {
    ListView usageList;

    @Override
    @SuppressLint("WrongConstant")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.white));
        }
        setContentView(R.layout.activity_app_usage);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        this.usageList = (ListView) findViewById(R.id.usage_list);
        this.usageList.setAdapter(new UsageAdapter(loadTodayUsage()));
    }

    /**
     * Today's daily stats merged per package, apps with no foreground time left out.
     */
    private List<UsageStats> loadTodayUsage() {
        Calendar midnight = Calendar.getInstance();
        // Zeroing the hour, minute, second and millisecond of the current local time gives today's
        // midnight, so at 14:30 the range starts 14.5 hours back.
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        UsageStatsManager usageStatsManager = (UsageStatsManager) getSystemService("usagestats");
        // The same package can appear in more than one returned bucket, which is why the results
        // are merged below.
        List<UsageStats> stats = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, midnight.getTimeInMillis(), System.currentTimeMillis());
        Map<String, UsageStats> byPackage = new HashMap<String, UsageStats>();
        // A null result counts as no stats, which leaves the list empty.
        if (stats != null) {
            for (UsageStats usage : stats) {
                // Packages with no foreground time are dropped before merging, so they never get a
                // row.
                if (usage.getTotalTimeInForeground() <= 0) {
                    continue;
                }
                UsageStats merged = byPackage.get(usage.getPackageName());
                if (merged == null) {
                    // The first bucket is copied before it is kept, so later add calls sum into
                    // the copy and leave the returned object untouched; buckets of 10 and 5
                    // minutes merge into 15.
                    byPackage.put(usage.getPackageName(), new UsageStats(usage));
                } else {
                    merged.add(usage);
                }
            }
        }
        List<UsageStats> result = new ArrayList<UsageStats>(byPackage.values());
        Collections.sort(result, new Comparator<UsageStats>() {
            @Override
            public int compare(UsageStats a, UsageStats b) {
                // b is compared with a, giving descending order, so 3 h comes before 20 min.
                return Long.compare(b.getTotalTimeInForeground(), a.getTotalTimeInForeground());
            }
        });
        return result;
    }

    private class UsageAdapter extends ArrayAdapter<UsageStats> {
        UsageAdapter(List<UsageStats> items) {
            super(AppUsageActivity.this, R.layout.item_app_usage, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_app_usage, parent, false);
            }
            UsageStats usage = getItem(position);
            PackageManager pm = getPackageManager();
            CharSequence label;
            try {
                label = pm.getApplicationLabel(pm.getApplicationInfo(usage.getPackageName(), 0));
            } catch (PackageManager.NameNotFoundException e) {
                // A package that is no longer installed is shown by its package name.
                label = usage.getPackageName();
            }
            ((TextView) convertView.findViewById(R.id.usage_app_name)).setText(label);
            ((TextView) convertView.findViewById(R.id.usage_time)).setText(DateUtils.formatElapsedTime(usage.getTotalTimeInForeground() / 1000));
            return convertView;
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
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
