/*
 * Shows details for one installed package, whose name arrives as the "PackageName" intent extra.
 * onCreate reads the icon, label, version name and install date from the PackageManager. It then
 * starts two background tasks. PermissionLoader fills the shared permissionGroups fields.
 * PlayVersionChecker fetches the package's store page with Jsoup, reads the listed current version
 * and, back on the main thread, sets the status text and disables the update button when the
 * versions match or none could be read. The uninstall button returns here with request code 75,
 * and the screen closes with RESULT_OK once the package is gone.
 */
package systemupdate.softwareupdate.henilshahapps;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import prefs.AppPreferences;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;

import systemupdate.softwareupdate.henilshahapps.Activity.ChangeConsent_Activity;
import systemupdate.softwareupdate.henilshahapps.Activity.PrivacyPolicy;
import systemupdate.softwareupdate.henilshahapps.model.AppApplication;

public class DownLoadAppDetails extends AppCompatActivity {
    /**
     * Set once from the intent in onCreate and read by both background tasks and every button
     * listener; onCreate does not check it for null.
     */
    public String packageName;
    /**
     * Cached by getAppLabel so that a failed lookup returns the previous label, which is null
     * until a lookup has succeeded.
     */
    String appLabel;
    ImageView iconView;
    TextView nameText;
    TextView currentVersionText, installDateText, statusText;
    LinearLayout updateButton, uninstallButton, launchButton;
    private PackageManager packageManager;
    public AppPreferences appHelper;
    /**
     * Written by loadPermissionGroups on the PermissionLoader thread and keyed by group name.
     * permissionGroupNames holds the same keys in first-seen order.
     */
    Map<String, PermissionGroupInfo> permissionGroups = new HashMap<String, PermissionGroupInfo>();
    List<String> permissionGroupNames = new ArrayList<String>();
    /**
     * Keeps the last PackageInfo fetched with GET_PERMISSIONS; if a later lookup throws, the old
     * value stays and its permissions are walked again.
     */
    private PackageInfo packageInfo = null;

    /**
     * Takes the last-modified time of the package's APK file at sourceDir as the install date. It
     * formats it as two-digit day, two-digit month and four-digit year, separated by slashes, in
     * the default time zone. An unknown package yields null, so the date view gets null text.
     */
    private String getInstallDate(String packageName) {
        try {
            return new SimpleDateFormat("dd/MM/yyyy").format(new Date(new File(getApplicationContext()
                    .getPackageManager()
                    .getApplicationInfo(packageName, 0).sourceDir).lastModified()));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Returns null when the package cannot be found, which leaves the ImageView with no image.
     */
    @SuppressLint("WrongConstant")
    private Drawable getAppIcon(String packageName) {
        PackageManager packageManager = getApplicationContext().getPackageManager();
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName,
                    PackageManager.GET_META_DATA);
            return packageManager.getApplicationIcon(applicationInfo);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return null;
    }

    @SuppressLint("WrongConstant")
    private void loadPermissions(String packageName) {
        // A missing package is only logged here and does not stop the loader from starting below.
        try {
            getApplicationContext().getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Moves permission loading off the main thread; onCreate does not wait for it.
        new PermissionLoader().execute();
    }

    @SuppressLint("WrongConstant")
    private String getAppLabel(String packageName) {
        PackageManager packageManager = getApplicationContext().getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(packageName,
                    PackageManager.GET_META_DATA);
            // The label is also stored in appLabel so the catch branch below can return it.
            appLabel = (String) packageManager.getApplicationLabel(applicationInfo);
            return appLabel;
        } catch (PackageManager.NameNotFoundException e) {
            // falls back to the last label that was read
            return appLabel;
        }
    }

    /**
     * Returns null when the package is not installed or declares no versionName.
     * PlayVersionChecker calls this to compare against the store version.
     */
    public String getVersionName(String packageName) {
        String currentVersion = null;
        try {
            currentVersion = getPackageManager().getPackageInfo(packageName, 0).versionName;
            return currentVersion;
        } catch (PackageManager.NameNotFoundException e) {
            return currentVersion;
        }
    }

    /**
     * A NameNotFoundException is the only sign of absence; onActivityResult uses this to learn
     * whether the uninstall went through.
     */
    public boolean isAppInstalled(String packageName, Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * A network that is still connecting counts as available, so the rate and share items may open
     * before a link is up.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * For each requested permission, looks up its group and keeps the first group info seen per
     * group name, so two permissions in one group add it once. A permission or group that cannot
     * be found is logged and skipped without ending the loop. Clearing both collections first
     * makes a repeat call rebuild them rather than append.
     */
    @SuppressLint("WrongConstant")
    public void loadPermissionGroups(String packageName) {
        permissionGroups.clear();
        permissionGroupNames.clear();

        try {
            // Uses the packageManager field, which onCreate assigns before loadPermissions starts
            // this work.
            packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo != null) {
            String[] permissions = packageInfo.requestedPermissions;
            if (permissions != null) {
                for (String permissionName : permissions) {
                    try {
                        PermissionInfo permissionInfo = packageManager.getPermissionInfo(permissionName, PackageManager.GET_META_DATA);
                        PermissionGroupInfo groupInfo = packageManager.getPermissionGroupInfo(permissionInfo.group, PackageManager.GET_META_DATA);
                        // containsKey keeps the map and the name list in step: a name is appended
                        // only when its key is put for the first time.
                        if (groupInfo != null && !permissionGroups.containsKey(permissionInfo.group)) {
                            // groups without a readable label are skipped
                            if (groupInfo.loadLabel(packageManager).toString().contains(".")) {
                            } else {
                                permissionGroups.put(permissionInfo.group, groupInfo);
                                permissionGroupNames.add(permissionInfo.group);
                            }
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 75 is the uninstall request started from the uninstall button
        if (requestCode == 75) {
            // If the package is still installed, the screen stays open and no result is set.
            if (!isAppInstalled(packageName, this)) {
                Intent returnIntent = new Intent();
                // The "data" extra set to true marks that the package is no longer installed.
                returnIntent.putExtra("data", true);
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.downloadedappdetails);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        appHelper = new AppPreferences(this);
        iconView = (ImageView) findViewById(R.id.appImageIcon1);
        nameText = (TextView) findViewById(R.id.appName);
        currentVersionText = (TextView) findViewById(R.id.appCurrentVersion);
        installDateText = (TextView) findViewById(R.id.installationDate);
        updateButton = (LinearLayout) findViewById(R.id.updateLunchButton);
        uninstallButton = (LinearLayout) findViewById(R.id.buttonUninstall);
        launchButton = (LinearLayout) findViewById(R.id.buttonLaunch);
        statusText = (TextView) findViewById(R.id.textStatus);
        // Must be set before loadPermissions below, since the PermissionLoader thread reads this
        // field.
        packageManager = this.getApplicationContext().getPackageManager();
        new DetailsFragment();
        // Read only after the views are bound, because the following lookups write straight into
        // them.
        this.packageName = getIntent().getStringExtra("PackageName");
        iconView.setImageDrawable(getAppIcon(packageName));
        nameText.setText(getAppLabel(packageName));
        currentVersionText.setText(getVersionName(packageName));
        installDateText.setText(getInstallDate(packageName));
        // The two tasks may finish in either order; only PlayVersionChecker touches statusText and
        // updateButton.
        loadPermissions(packageName);
        new PlayVersionChecker().execute();
        uninstallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The package is saved to preferences before the system uninstall screen opens, so
                // it is recorded even if the package is then kept.
                appHelper.saveUninstalledPackage(packageName);
                Intent uninstallIntent = new Intent(Intent.ACTION_DELETE);
                uninstallIntent.setData(Uri.parse("package:" + packageName));
                // Request code 75 is the value onActivityResult checks.
                startActivityForResult(uninstallIntent, 75);
            }

        });

        launchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // getLaunchIntentForPackage returns null for a package with no launcher
                    // activity. The exception thrown below is caught at once, so the tap then does
                    // nothing.
                    Intent launchIntent = getPackageManager().getLaunchIntentForPackage(packageName);
                    if (launchIntent != null) {
                        startActivity(launchIntent);
                    }
                    else {
                        throw new PackageManager.NameNotFoundException();
                    }

                } catch (PackageManager.NameNotFoundException e) {

                }
            }
        });


        updateButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // The market scheme targets a store app. When no activity handles it, the same
                    // listing is opened through the https URL instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.moremenu, menu);
        return true;
    }

    /**
     * Only moves loadPermissionGroups onto a background thread; the Void[] result carries nothing,
     * and onPostExecute adds no work.
     */
    private class PermissionLoader extends AsyncTask<Void, Void, Void[]> {
        private PermissionLoader() {
        }

        public Void[] doInBackground(Void... params) {
            loadPermissionGroups(packageName);
            return params;
        }

        public void onPostExecute(Void[] result) {
            super.onPostExecute(result);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent i;
        // Handled items return true, and other ids go to the superclass. Rate and share check the
        // network first and show a centered toast when offline. Both use getPackageName(), so they
        // point to this app's own listing, not the viewed package.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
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
            case R.id.privacy:
                i = new Intent(getApplicationContext(), PrivacyPolicy.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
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
                Intent emailIntent = new Intent("android.intent.action.SEND");
                emailIntent.setType("message/rfc822");
                emailIntent.putExtra("android.intent.extra.EMAIL", new String[]{"support@mail.example"});
                emailIntent.putExtra("android.intent.extra.SUBJECT", "");
                emailIntent.putExtra("android.intent.extra.TEXT", "");
                // An ActivityNotFoundException is caught and ignored, so the tap then shows
                // nothing.
                try {
                    startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                } catch (ActivityNotFoundException e) {
                }
                return true;
            case R.id.change_consent:
                i = new Intent(getApplicationContext(), ChangeConsent_Activity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * If the page lacks the label, the empty selection gives an empty string rather than null.
     * onPostExecute handles empty and null the same way.
     */
    private class PlayVersionChecker extends AsyncTask<Void, String, String> {
        // reads the version shown after the "Current Version" label on the app's store page
        protected String doInBackground(Void... params) {
            String newVersion = null;
            try {
                // Builds the page URL from storeDetailsUrl plus the package name and waits up to
                // 30000 ms for the response.
                newVersion = Jsoup.connect(AppApplication.storeDetailsUrl + packageName)
                        .timeout(30000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com")
                        .get()
                        .select("div:containsOwn(Current Version)")
                        .next()
                        .text();
            } catch (Exception e) {
                // Any failure, including a timeout, is only printed. Null is returned, so
                // onPostExecute takes its no-version branch.
                System.out.println("Button Exception " + e);
            }
            return newVersion;
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        protected void onPostExecute(String onlineVersion) {
            super.onPostExecute(onlineVersion);
            if (onlineVersion != null && !onlineVersion.isEmpty()) {

                System.out.println("Button old version " + getVersionName(packageName));
                getVersionName(onlineVersion);
                System.out.println("Button new Version " + onlineVersion);

                try {
                    // Plain string equality, so installed "1.2" against store "1.2.0" counts as
                    // different. A null installed versionName makes equals throw
                    // NullPointerException, which the catch below turns into the same display as a
                    // match.
                    if (getVersionName(packageName).equals(onlineVersion)) {
                        statusText.setText(getApplicationContext().getResources().getString(R.string.buttonUpdatechange));
                        updateButton.setClickable(false);
                        updateButton.setBackground(androidx.core.content.ContextCompat.getDrawable(DownLoadAppDetails.this, R.drawable.round_button_change));

                    } else {
                        // When the strings differ, the button stays clickable. The status ends up
                        // showing the store's version string, because the next setText replaces
                        // this one.
                        statusText.setText(getApplicationContext().getResources().getString(R.string.buttonUpdate));
                        statusText.setText(onlineVersion);
                    }
                } catch (Exception e) {
                    statusText.setText(getApplicationContext().getResources().getString(R.string.buttonUpdatechange));
                    updateButton.setClickable(false);
                    updateButton.setBackground(androidx.core.content.ContextCompat.getDrawable(DownLoadAppDetails.this, R.drawable.round_button_change));

                }
            } else {
                // With no store version, the button is disabled just as for a match.
                statusText.setText(getApplicationContext().getResources().getString(R.string.buttonUpdatechange));
                updateButton.setBackground(androidx.core.content.ContextCompat.getDrawable(DownLoadAppDetails.this, R.drawable.round_button_change));
                updateButton.setClickable(false);
            }
        }

    }

}
