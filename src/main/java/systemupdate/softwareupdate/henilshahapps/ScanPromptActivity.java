/*
 * Scans every non-system installed package for updates. onCreate first gathers package names and
 * installed version names into two parallel lists. UpdateScanTask then fetches each package's
 * store page, reads the listed current version and collects the packages whose installed version
 * string differs. Progress updates show a count, the total, and the current app's label and icon.
 * On completion the collected packages are saved to preferences and the scan is marked finished
 * before the activity closes; cancelling through back or onDestroy also marks it finished but
 * saves no list.
 */
package systemupdate.softwareupdate.henilshahapps;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import prefs.AppPreferences;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;

import systemupdate.softwareupdate.henilshahapps.Activity.ChangeConsent_Activity;
import systemupdate.softwareupdate.henilshahapps.Activity.PrivacyPolicy;
import systemupdate.softwareupdate.henilshahapps.model.AppApplication;

public class ScanPromptActivity extends AppCompatActivity {
    ImageView iconView;
    TextView nameText, updateSizeText, totalSizeText;
    private String lastVersionName, lastPackageName;
    /**
     * Entry i holds the version of packageNames entry i; the scan depends on this to compare each
     * fetched version with the right package.
     */
    public ArrayList<String> installedVersions;
    private ArrayList<String> packageNames;
    public PackageManager packageManager;
    public AppPreferences appHelper;
    /**
     * Held so that onBackPressed and onDestroy can cancel the scan.
     */
    private UpdateScanTask scanTask;

    // compares each installed version with the one shown on the store page
    private class UpdateScanTask extends AsyncTask<Void, Integer, ArrayList<String>> {
        /**
         * Written by doInBackground and read by onProgressUpdate to pick the label and icon to
         * display.
         */
        private String currentPackage;
        private String currentVersion;
        private ArrayList<String> packageList;
        private ArrayList<String> updatedPackages = new ArrayList<>();

        public UpdateScanTask(ArrayList<String> packageList) {
            this.packageList = packageList;
        }

        public void onPreExecute() {
            super.onPreExecute();
        }

        public ArrayList<String> doInBackground(Void... params) {
            for (int i = 0; i < this.packageList.size(); i++) {
                this.currentPackage = this.packageList.get(i);
                try {
                    // Each page is fetched with a 30000 ms timeout, one package after another, so
                    // the scan time grows with the number of user apps.
                    this.currentVersion = Jsoup.connect(AppApplication.storeDetailsUrl +
                            this.currentPackage).timeout(30000).userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6").referrer("http://www.google.com").get().select("div:containsOwn(Current Version)").next().text();
                    // A missing label gives an empty string, which differs from any non-empty
                    // installed version, so that package is listed. A null installed version
                    // throws here and the package is skipped.
                    if (!ScanPromptActivity.this.installedVersions.get(i).equals(this.currentVersion)) {
                        this.updatedPackages.add(this.currentPackage);
                    }
                } catch (Exception e) {
                }
                // Publishes the zero-based index, so for 40 packages the counter runs from 0/40 to
                // 39/40.
                publishProgress(i, this.packageList.size());
                // Cancellation is checked only after each package's request has ended and its
                // progress has been published.
                if (isCancelled()) {
                    break;
                }
            }
            return this.updatedPackages;
        }

        public void onPostExecute(ArrayList<String> updatedPackages) {
            super.onPostExecute(updatedPackages);
            // Only reached when the task was not cancelled; the list holds just the packages whose
            // versions differed.
            ScanPromptActivity.this.appHelper.saveUpdateList(updatedPackages);
            ScanPromptActivity.this.appHelper.setScanFinished(true);
            ScanPromptActivity.this.finish();
        }

        /**
         * progress[0] is the current index and progress[1] the total. A package that has vanished
         * since the list was built is logged, and the previous label and icon stay on screen.
         */
        public void onProgressUpdate(Integer... progress) {
            ScanPromptActivity.this.updateSizeText.setText("" + progress[0]);
            ScanPromptActivity.this.totalSizeText.setText("/" + progress[1]);
            try {
                PackageManager packageManager = ScanPromptActivity.this.packageManager;
                String appLabel = packageManager.getApplicationLabel(packageManager.getApplicationInfo(this.currentPackage, PackageManager.GET_META_DATA)).toString();
                Drawable applicationIcon = ScanPromptActivity.this.packageManager.getApplicationIcon(this.currentPackage);
                ScanPromptActivity.this.nameText.setText(appLabel);
                ScanPromptActivity.this.iconView.setImageDrawable(applicationIcon);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        public void onCancelled() {
            super.onCancelled();
            // With cancel(true), this runs instead of onPostExecute, so the scan is marked
            // finished but no update list is saved.
            ScanPromptActivity.this.appHelper.setScanFinished(true);
            ScanPromptActivity.this.finish();
        }
    }

    /**
     * Fills packageNames and installedVersions in the same order for every non-system package. The
     * returned list holds only blank ApplicationInfo objects, one per such package. After the
     * loop, lastVersionName and lastPackageName hold the last package seen.
     */
    public ArrayList<ApplicationInfo> getUserApps() {
        ArrayList<ApplicationInfo> userApps = new ArrayList<>();
        List<PackageInfo> packageInfos = this.packageManager.getInstalledPackages(0);
        this.installedVersions = new ArrayList<>();
        this.packageNames = new ArrayList<>();
        for (int i = 0; i < packageInfos.size(); i++) {
            PackageInfo packageInfo = packageInfos.get(i);
            if (!isSystemApp(packageInfo)) {
                this.lastVersionName = packageInfo.versionName;
                this.lastPackageName = packageInfo.packageName;
                this.packageNames.add(this.lastPackageName);
                this.installedVersions.add(this.lastVersionName);
                userApps.add(new ApplicationInfo());
            }
        }
        return userApps;
    }

    public boolean isNetworkAvailable() {
        // "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService("connectivity")).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    @Override
    public void onBackPressed() {
        // Only a RUNNING task is cancelled here. A task still PENDING is cancelled in onDestroy,
        // which cancels anything not FINISHED.
        if (this.scanTask != null && this.scanTask.getStatus() == AsyncTask.Status.RUNNING) {
            this.scanTask.cancel(true);
        }
        this.appHelper.setScanFinished(true);
        finish();
        super.onBackPressed();
    }

    /**
     * Only FLAG_SYSTEM is tested, so updated system apps count as system apps too.
     */
    public boolean isSystemApp(PackageInfo packageInfo) {
        return (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scanprompt_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        this.iconView = (ImageView) findViewById(R.id.appIcon);
        this.nameText = (TextView) findViewById(R.id.appName);
        this.updateSizeText = (TextView) findViewById(R.id.updateSize);
        this.totalSizeText = (TextView) findViewById(R.id.totalSize);
        this.packageManager = getPackageManager();
        this.appHelper = new AppPreferences(this);
        // Must run before the task is built, because it creates packageNames and
        // installedVersions; its returned list is not needed here.
        getUserApps();
        this.scanTask = new UpdateScanTask(this.packageNames);
        this.scanTask.execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.moremenu, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.scanTask != null && this.scanTask.getStatus() != AsyncTask.Status.FINISHED) {
            this.scanTask.cancel(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        Intent intent;
        // change_consent and privacy break out of the switch to share the CLEAR_TOP start at the
        // end; every other case returns directly.
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            case R.id.change_consent:
                intent = new Intent(getApplicationContext(), ChangeConsent_Activity.class);
                break;
            case R.id.privacy:
                intent = new Intent(getApplicationContext(), PrivacyPolicy.class);
                break;
            case R.id.rate:
                if (isNetworkAvailable()) {
                    Intent rateIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
                    rateIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    rateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(rateIntent);
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                return true;

            case R.id.share:
                if (isNetworkAvailable()) {
                    Intent shareIntent = new Intent("android.intent.action.SEND");
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra("android.intent.extra.TEXT", "Hi! I'm using a Software Update Application. Check it out:http://play.google.com/store/apps/details?id=" + getPackageName());
                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(Intent.createChooser(shareIntent, "Share with Friends"));
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                return true;

            case R.id.contact:
                Intent mailIntent = new Intent("android.intent.action.SEND");
                mailIntent.setType("message/rfc822");
                mailIntent.putExtra("android.intent.extra.EMAIL", new String[]{"support@mail.example"});
                mailIntent.putExtra("android.intent.extra.SUBJECT", "");
                mailIntent.putExtra("android.intent.extra.TEXT", "");
                // An ActivityNotFoundException is caught and ignored, so the tap then shows
                // nothing.
                try {
                    startActivity(Intent.createChooser(mailIntent, "Send mail..."));
                } catch (ActivityNotFoundException e) {
                }
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
