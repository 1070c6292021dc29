/*
 * Lists the installed system apps that have received updates, with this app left out, in a list
 * sorted by label. onCreate binds the views and starts LoadAppsTask. The task shows a progress
 * dialog, builds the package list, wrapper list and adapter off the UI thread in static fields,
 * then attaches the adapter to the static list view and closes the dialog. The dialog is closed in
 * onDestroy instead when the activity goes first. The toolbar menu offers mail contact, rating,
 * sharing, consent and privacy screens.
 */
package systemupdate.softwareupdate.henilshahapps.system;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import app.adapters.SystemAppAdapter;
import systemapps.InstalledPackageInfo;

import systemupdate.softwareupdate.henilshahapps.Activity.ChangeConsent_Activity;
import systemupdate.softwareupdate.henilshahapps.Activity.PrivacyPolicy;
import systemupdate.softwareupdate.henilshahapps.R;

public class SystemAppActivity extends AppCompatActivity {
    /**
     * Replaced with a new list on every LoadAppsTask run; static, so it is shared by every
     * instance of this activity and any other code reading it.
     */
    public static ArrayList<PackageInfo> packageInfos;
    public static ArrayList<InstalledPackageInfo> appList;
    /**
     * Static and reassigned in each onCreate, so onPostExecute binds the adapter to the list view
     * of the most recently created activity.
     */
    public static ListView listView;
    public static SystemAppAdapter adapter;
    /**
     * Set in onPreExecute; stays null only until the task is first started.
     */
    public ProgressDialog progressDialog = null;

    /**
     * Returns false when there is no active network (getActiveNetworkInfo gives null), and true
     * while one is connected or still connecting.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        @SuppressLint("MissingPermission") NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_update_list);
        Toolbar toolbar = this.findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar was just given the
        // toolbar.
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setDisplayShowHomeEnabled(true);
        this.getSupportActionBar().setDisplayShowTitleEnabled(false);
        // listView must be assigned before the task starts, since onPostExecute reads this static
        // field. execute() runs onPreExecute on this thread before any background work.
        listView = this.findViewById(R.id.listview);
        (new LoadAppsTask()).execute();
    }

    @Override
    protected void onDestroy() {
        // Closes the dialog with its window when the activity is destroyed before the task
        // finishes.
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
        super.onDestroy();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.moremenu, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        Intent actionIntent;
        // Each handled item returns true to consume the tap; unknown ids go to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                this.onBackPressed();
                return true;

            case R.id.contact:
                // The message/rfc822 type asks for apps that send mail; subject and body are left
                // empty.
                Intent mailIntent = new Intent("android.intent.action.SEND");
                mailIntent.setType("message/rfc822");
                mailIntent.putExtra("android.intent.extra.EMAIL", new String[]{"support@mail.example"});
                mailIntent.putExtra("android.intent.extra.SUBJECT", "");
                mailIntent.putExtra("android.intent.extra.TEXT", "");

                // With no app able to take the chooser, the exception is swallowed and the tap
                // does nothing.
                try {
                    this.startActivity(Intent.createChooser(mailIntent, "Send mail..."));
                } catch (ActivityNotFoundException e) {
                }

                return true;
            case R.id.rate:
                // The store page opens only when a network is up; otherwise a short toast is
                // centred on screen.
                if (this.isNetworkAvailable()) {
                    // The URL ends with this app's own package name, so it rates this app and not
                    // a listed one.
                    actionIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + this.getPackageName()));
                    actionIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    actionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.startActivity(actionIntent);
                } else {
                    Toast toast = Toast.makeText(this.getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }

                return true;
            case R.id.share:
                if (this.isNetworkAvailable()) {
                    // Shares a plain-text message ending with this app's store URL, through a
                    // chooser.
                    actionIntent = new Intent("android.intent.action.SEND");
                    actionIntent.setType("text/plain");
                    actionIntent.putExtra("android.intent.extra.TEXT", "Hi! I'm using a Software Update Application. Check it out:" + "http://play.google.com/store/apps/details?id=" + this.getPackageName());
                    actionIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    this.startActivity(Intent.createChooser(actionIntent, "Share with Friends"));
                } else {
                    Toast toast = Toast.makeText(this.getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }

                return true;
            case R.id.change_consent:
                // CLEAR_TOP returns to an existing instance of the target activity in the task
                // instead of stacking a second one.
                intent = new Intent(this.getApplicationContext(), ChangeConsent_Activity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.startActivity(intent);
                return true;
            case R.id.privacy:
                intent = new Intent(this.getApplicationContext(), PrivacyPolicy.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.startActivity(intent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Runs the package scan off the UI thread; results go to the outer class's static fields.
     */
    private class LoadAppsTask extends AsyncTask<Void, Void, Void> {
        private LoadAppsTask() {
        }

        @SuppressLint("WrongConstant")
        public Void doInBackground(Void... params) {
            packageInfos = new ArrayList<PackageInfo>();
            final PackageManager pm = SystemAppActivity.this.getPackageManager();
            Intent launcherIntent = new Intent("android.intent.action.MAIN", null);
            launcherIntent.addCategory("android.intent.category.LAUNCHER");
            pm.queryIntentActivities(launcherIntent, 0);
            // A set, so each package name is kept once even if it is reported twice.
            Set<String> systemPackages = new HashSet<String>(0);
            new ArrayList<String>(0);
            Iterator<ApplicationInfo> iterator = SystemAppActivity.this.getPackageManager().getInstalledApplications(0).iterator();

            // Collect updated system apps, excluding this app itself
            while (iterator.hasNext()) {
                ApplicationInfo info = iterator.next();
                // FLAG_UPDATED_SYSTEM_APP is set only for built-in system apps that have been
                // replaced by an installed update; other apps are skipped.
                if ((info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) > 0) {
                    if (!info.packageName.equalsIgnoreCase(SystemAppActivity.this.getPackageName())) {
                        systemPackages.add(info.packageName);
                    }
                }
            }

            // Second pass: loads full PackageInfo with activities per name. A package removed
            // since the first pass throws NameNotFoundException and is dropped from the list.
            Iterator<String> nameIterator = systemPackages.iterator();

            while (nameIterator.hasNext()) {
                String packageName = nameIterator.next();

                try {
                    packageInfos.add(pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES));
                } catch (PackageManager.NameNotFoundException e) {
                }
            }

            // DisplayNameComparator loads each app's label through pm and compares the labels, so
            // the list is ordered by the name users see, not by package name.
            PackageItemInfo.DisplayNameComparator comparator = new PackageItemInfo.DisplayNameComparator(pm);
            Collections.sort(packageInfos, new Comparator<PackageInfo>() {
                @Override
                public int compare(PackageInfo o1, PackageInfo o2) {
                    return (comparator.compare(o1.applicationInfo, o2.applicationInfo));
                }
            });
            // Wraps each PackageInfo in the order of the sorted list, so appList index i matches
            // packageInfos index i.
            appList = new ArrayList<InstalledPackageInfo>();
            for (int i = 0; i < packageInfos.size(); i++) {
                InstalledPackageInfo item = new InstalledPackageInfo();
                item.setPackageInfo(packageInfos.get(i));
                appList.add(item);
            }

            // The adapter is only built here; it is attached to the view in onPostExecute on the
            // UI thread.
            adapter = new SystemAppAdapter(SystemAppActivity.this, appList, pm);
            return null;
        }

        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // A task whose activity is gone (rotated or closed) leaves the shared list view to
            // the new activity's own task; onDestroy has already dismissed its dialog.
            if (SystemAppActivity.this.isDestroyed()) {
                return;
            }
            // Runs on the UI thread after doInBackground has filled adapter.
            listView.setAdapter(adapter);
            SystemAppActivity.this.progressDialog.dismiss();
        }

        public void onPreExecute() {
            // The dialog is shown on the UI thread before the background work starts, and
            // dismissed in onPostExecute, or in onDestroy when the activity goes first.
            SystemAppActivity.this.progressDialog = ProgressDialog.show(SystemAppActivity.this, null, "Please Wait...");
            super.onPreExecute();
        }
    }
}
