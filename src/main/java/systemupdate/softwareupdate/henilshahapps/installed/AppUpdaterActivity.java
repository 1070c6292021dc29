/*
 * Shows the launcher-visible apps that are not system apps, sorted by their displayed name.
 * onCreate binds the list view and starts a background scan. Before the scan runs, onPreExecute
 * shows a spinner the user cannot cancel. doInBackground queries launcher activities, skips system
 * apps, dedupes package names, loads each PackageInfo, sorts them, wraps each in an
 * InstalledPackageInfo and builds the adapter. onPostExecute attaches the adapter and dismisses
 * the spinner. The results sit in static fields shared by every instance of this activity, so each
 * scan replaces the previous one's lists and adapter.
 */
package systemupdate.softwareupdate.henilshahapps.installed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;

import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.adapters.SystemAppAdapter;

import systemapps.InstalledPackageInfo;
import systemupdate.softwareupdate.henilshahapps.R;

public class AppUpdaterActivity extends Activity {

    public static ArrayList<InstalledPackageInfo> appModels;
    public static ListView listView;
    public static ArrayList<PackageInfo> packages;
    public static SystemAppAdapter adapter;

    KProgressHUD progressHud;

    /**
     * Tests the FLAG_SYSTEM bit on the app that owns the resolved activity: flags holding that bit
     * give true, flags without it give false.
     */
    public boolean isSystemApp(ResolveInfo ri) {
        int isSystemApp = 0;
        if ((ri.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
            // System application
            isSystemApp = 1 ;
        }
        return isSystemApp ==1;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling has finished the activity, replacing its exit
        // animation with a slide to the right.
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_list);
        listView = (ListView) findViewById(R.id.listview);

        // The task starts only after listView is bound, because onPostExecute reads that static
        // field.
        new ScanInstalledAppsTask().execute();


    }

    @Override
    protected void onDestroy() {
        // The HUD is dismissed here because onPostExecute returns before dismissing it once the
        // activity is destroyed.
        if (progressHud != null) {
            progressHud.dismiss();
        }
        super.onDestroy();
    }

    @SuppressLint("StaticFieldLeak")
    private class ScanInstalledAppsTask extends AsyncTask<Void, Void, Void> {

        @SuppressLint("WrongConstant")
        @Override
        public Void doInBackground(Void... voids) {

            // A fresh list is made on each run, so the static field is replaced rather than added
            // to.
            packages = new ArrayList<PackageInfo>();
            PackageManager pm = getPackageManager();

            // Return a List of all packages that publish a MAIN activity in the launcher.
            Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);


            // Flags 0 apply no extra match restrictions, so every activity matching MAIN plus
            // LAUNCHER is returned.
            List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(mainIntent, 0);

            // A set is used because one package can publish several launcher activities; two
            // entries from the same package give one name.
            Set<String> packageNames = new HashSet<String>();



            // All currently installed package names from launcher.
            for (ResolveInfo ri : resolveInfoList) {

                ActivityInfo activityInfo = ri.activityInfo;

                if (!isSystemApp(ri)) {
                    packageNames.add(activityInfo.applicationInfo.packageName);
                }
            }

            // Now look for the PackageInfo for every package name
            for (String pkgName : packageNames) {
                try {
                    // A package removed between the query and this lookup throws
                    // NameNotFoundException, which is ignored, so that package is simply left out.
                    packages.add(pm.getPackageInfo(pkgName, PackageManager.GET_META_DATA));
                } catch (PackageManager.NameNotFoundException e) {

                }
            }

            // The comparator loads each app's label through pm, so the list is ordered by visible
            // name rather than by package name.
            final PackageItemInfo.DisplayNameComparator displayNameComparator = new PackageItemInfo.DisplayNameComparator(pm);
            Collections.sort(packages, new Comparator<PackageInfo>(){

                @Override
                public int compare(PackageInfo o1, PackageInfo o2) {
                    return displayNameComparator.compare(o1.applicationInfo, o2.applicationInfo);
                }
            });

            // Now keep on adding items

            appModels = new ArrayList<InstalledPackageInfo>();

            // This keeps the sorted order, so appModels index i always matches packages index i.
            for (int i = 0; i < packages.size(); i++) {

                InstalledPackageInfo appInfoItem = new InstalledPackageInfo();
                appInfoItem.setPackageInfo(packages.get(i));
                appModels.add(appInfoItem);

            }

            // The adapter is built off the main thread, but it is only attached to the view in
            // onPostExecute.
            adapter = new SystemAppAdapter(AppUpdaterActivity.this, appModels, pm);


            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // A task whose activity is gone (rotated or closed) leaves the shared list view to
            // the new activity's own task; onDestroy has already dismissed its HUD.
            if (isDestroyed()) {
                return;
            }
            listView.setAdapter(adapter);

            // Dismissed only after the adapter is set, so the spinner covers the whole scan.
            progressHud.dismiss();

        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // Being non-cancellable keeps the spinner up until the scan completes, and dim amount
            // 0.5 half-darkens the screen behind it.
            progressHud = KProgressHUD.create(AppUpdaterActivity.this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setLabel("Please wait").setDetailsLabel("Scanning...").setCancellable(false).setAnimationSpeed(2).setDimAmount(0.5f).show();

        }
    }

}
