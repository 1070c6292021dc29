/*
 * Shows one package taken from AppApplication.packageInfo, with its icon, label and package name,
 * and reports whether the store lists a newer version. onCreate fills the views and starts
 * ParseVersionTask. The task fetches the store details page with Jsoup under a progress dialog and
 * reads the version text after the "Current Version" div into storeVersion. onPostExecute compares
 * it with the installed versionName and sets the status texts and store-opening click listeners.
 * The open button launches the package named by BaseAppAdapter.title. The options menu matches the
 * list screen's.
 */
package systemupdate.softwareupdate.henilshahapps.system;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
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

import java.util.ArrayList;
import java.util.Iterator;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import app.adapters.BaseAppAdapter;

import systemupdate.softwareupdate.henilshahapps.Activity.ChangeConsent_Activity;
import systemupdate.softwareupdate.henilshahapps.Activity.PrivacyPolicy;
import systemupdate.softwareupdate.henilshahapps.R;
import systemupdate.softwareupdate.henilshahapps.model.AppApplication;

public class SystemAppDetailsActivity extends AppCompatActivity {
    /**
     * Written on the background thread and returned from it: either the scraped version text or
     * the "App not found" marker that onPostExecute checks for.
     */
    String storeVersion;
    Document playStoreDocument;
    TextView packageNameView;
    ImageView iconView;
    LinearLayout updateLayout;
    TextView appNameView;
    TextView statusText;
    LinearLayout storeLayout;
    TextView actionText;
    LinearLayout openAppLayout;
    /**
     * Created in onPreExecute and dismissed by onPostExecute or onDestroy, whichever runs first.
     */
    public ProgressDialog progressDialog = null;
    int pageIndex = 1;

    /**
     * False when there is no active network, true while one is connected or connecting.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        @SuppressLint("MissingPermission") NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    @SuppressLint("WrongConstant")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @SuppressLint("WrongConstant")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_display_new);
        Toolbar toolbar = this.findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setDisplayShowHomeEnabled(true);
        this.getSupportActionBar().setDisplayShowTitleEnabled(false);
        this.iconView = this.findViewById(R.id.image);
        this.appNameView = this.findViewById(R.id.app_name);
        this.packageNameView = this.findViewById(R.id.tvPackageName);
        this.statusText = this.findViewById(R.id.download4);
        this.storeLayout = this.findViewById(R.id.check_view1);
        this.actionText = this.findViewById(R.id.download1);
        this.updateLayout = this.findViewById(R.id.check_view2);
        this.openAppLayout = this.findViewById(R.id.check_view3);
        PackageManager packageManager = this.getPackageManager();
        // Requires AppApplication.packageInfo to be set before this activity starts; its
        // applicationInfo supplies the icon, label and package name.
        Drawable icon = packageManager.getApplicationIcon(AppApplication.packageInfo.applicationInfo);
        String label = packageManager.getApplicationLabel(AppApplication.packageInfo.applicationInfo).toString();
        this.iconView.setImageDrawable(icon);
        this.appNameView.setText(label);
        this.packageNameView.setText(AppApplication.packageInfo.applicationInfo.packageName);
        if (AppApplication.packageInfo.applicationInfo.packageName.equalsIgnoreCase("com.android.vending")) {
            // The Play Store itself is checked through Google Play services
            new ParseVersionTask().execute("com.google.android.gms");
            // The listener still opens the store page of the shown package, so only the version
            // check is redirected.
            this.updateLayout.setOnClickListener(new OpenInStoreListener());
        } else {
            // Every other package is looked up on the store under its own name.
            new ParseVersionTask().execute(AppApplication.packageInfo.applicationInfo.packageName);
            this.updateLayout.setOnClickListener(new OpenInStoreListener());
        }

        // Launches the app through its launcher intent; the row shown here is not re-read,
        // BaseAppAdapter.title decides which package opens.
        this.openAppLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    // The launch intent is looked up by BaseAppAdapter.title, which the row click
                    // set to the shown package. A package with no launcher activity returns null.
                    // That null is turned into NameNotFoundException, so the tap does nothing.
                    Intent launchIntent = SystemAppDetailsActivity.this.getPackageManager().getLaunchIntentForPackage(BaseAppAdapter.title);
                    if (launchIntent == null) {
                        throw new PackageManager.NameNotFoundException();
                    }

                    SystemAppDetailsActivity.this.startActivity(launchIntent);
                } catch (PackageManager.NameNotFoundException e) {
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        // A rotation or close while the page loads: the dialog goes with this window, and the
        // task's later dismiss finds it already dismissed.
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
        super.onDestroy();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.moremenu, menu);
        return true;
    }

    /**
     * Same menu handling as the list screen: handled ids return true, others go to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent actionIntent;
        Intent intent;
        switch (item.getItemId()) {
            case android.R.id.home:
                this.onBackPressed();
                return true;
            case R.id.contact:
                // Mail intent limited to apps that send mail; with no such app the exception is
                // swallowed.
                intent = new Intent("android.intent.action.SEND");
                intent.setType("message/rfc822");
                intent.putExtra("android.intent.extra.EMAIL", new String[]{"support@mail.example"});
                intent.putExtra("android.intent.extra.SUBJECT", "");
                intent.putExtra("android.intent.extra.TEXT", "");

                try {
                    this.startActivity(Intent.createChooser(intent, "Send mail..."));
                } catch (ActivityNotFoundException e) {
                }

                return true;
            case R.id.rate:
                if (this.isNetworkAvailable()) {
                    // Opens this app's own store page only when a network is up, otherwise shows a
                    // centred toast.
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
                    // Shares a text message ending with this app's store URL.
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
     * Takes one package name and returns either the store's version text or "App not found". Its
     * UI callbacks write to the outer activity's views.
     */
    public class ParseVersionTask extends AsyncTask<String, Void, String> {

        String packageName;
        /**
         * Starts as the services package. UpdateStoreListener replaces it with the shown package
         * for any package other than the Play Store.
         */
        String targetPackage;
        /**
         * Inner HTML of every div on the page, in document order; filled by doInBackground.
         */
        ArrayList<String> lines;

        /**
         * Attached to the store row only when an update is reported. It tries the market: URI
         * first, which a store app handles, and falls back to the https page when no activity
         * takes it.
         */
        class UpdateStoreListener implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                if (AppApplication.packageInfo.applicationInfo.packageName.equalsIgnoreCase("com.android.vending")) {
                    try {
                        SystemAppDetailsActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + "com.google.android.gms")));
                        // The slide animation replaces the default transition; the return skips
                        // the https fallback.
                        SystemAppDetailsActivity.this.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                        return;
                    } catch (ActivityNotFoundException e) {
                        SystemAppDetailsActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + "com.google.android.gms")));
                    }
                } else {
                    ParseVersionTask.this.targetPackage = AppApplication.packageInfo.applicationInfo.packageName;

                    try {
                        SystemAppDetailsActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + ParseVersionTask.this.targetPackage)));
                        SystemAppDetailsActivity.this.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                        return;
                    } catch (ActivityNotFoundException e) {
                        SystemAppDetailsActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + ParseVersionTask.this.targetPackage)));
                    }
                }

            }
        }

        public ParseVersionTask() {
            // lines must start empty; indexOf below depends on holding only this page's divs.
            this.targetPackage = "com.google.android.gms";
            this.lines = new ArrayList<String>();
        }

        public String doInBackground(String... params) {
            try {
                // execute is always given exactly one package name in onCreate, so params[0]
                // exists.
                this.packageName = params[0].toString();

                // The store page lists the version in the div following "Current Version"
                SystemAppDetailsActivity.this.playStoreDocument = Jsoup.connect(AppApplication.storeDetailsUrl + this.packageName).get();
                // select("div") also returns nested divs, so an outer div and its children each
                // add an entry.
                Iterator<Element> iterator = SystemAppDetailsActivity.this.playStoreDocument.select("div").iterator();
                while (iterator.hasNext()) {
                    this.lines.add(iterator.next().html());
                }

                // indexOf needs an exact match, so the label div's inner HTML must be just that
                // text with no markup around it.
                int index = this.lines.indexOf("Current Version");
                // A page without that div is reported as not found, like any other failure.
                if (index == -1) {
                    throw new IllegalStateException("No Current Version on the store page");
                }
                // The version sits in the next div. For example, "<span
                // class=\"htlgb\">1.2.3</span>" becomes "1.2.3" after the two replaces. If the
                // label is the last div, get throws and the catch below sets "App not found".
                SystemAppDetailsActivity.this.storeVersion = this.lines.get(index + 1);
                SystemAppDetailsActivity.this.storeVersion = SystemAppDetailsActivity.this.storeVersion.replace("</span>", "");
                SystemAppDetailsActivity.this.storeVersion = SystemAppDetailsActivity.this.storeVersion.replace("<span class=\"htlgb\">", "");
            } catch (Exception e) {
                e.printStackTrace();
                SystemAppDetailsActivity.this.storeVersion = "App not found";
            }

            return SystemAppDetailsActivity.this.storeVersion;
        }

        /**
         * version is never null: doInBackground returns either text taken from a div or the marker
         * string.
         */
        public void onPostExecute(String version) {
            super.onPostExecute(version);
            SystemAppDetailsActivity.this.progressDialog.dismiss();
            // A package without a versionName (some system packages) matches no store version.
            if (version.equalsIgnoreCase(AppApplication.packageInfo.versionName)) {
                // The match ignores case; for example, store "1.2.3" and installed "1.2.3" count
                // as up to date.
                SystemAppDetailsActivity.this.statusText.setText("Latest Version Installed");
                SystemAppDetailsActivity.this.actionText.setText("App is Up to date");
            } else if (version.equalsIgnoreCase(AppApplication.packageInfo.versionName) || !TextUtils.isEmpty(AppApplication.packageInfo.versionName)) {
                if (!version.equalsIgnoreCase("App not found")) {
                    // The store gives no concrete number for such apps, so the text offers a check
                    // instead of reporting an update, and the store row gets no listener.
                    if (version.equalsIgnoreCase("Varies with device")) {
                        SystemAppDetailsActivity.this.statusText.setVisibility(View.VISIBLE);
                        SystemAppDetailsActivity.this.statusText.setText("( New Version : " + version + " )");
                        SystemAppDetailsActivity.this.actionText.setText("Check Update");
                        SystemAppDetailsActivity.this.actionText.setOnClickListener(SystemAppDetailsActivity.this.new OpenInStoreListener());
                    } else if (version.equalsIgnoreCase("Varies with device")) {
                        SystemAppDetailsActivity.this.statusText.setVisibility(View.VISIBLE);
                        SystemAppDetailsActivity.this.statusText.setText("( New Version : " + version + " )");
                        SystemAppDetailsActivity.this.actionText.setText("Update Available");
                        SystemAppDetailsActivity.this.actionText.setOnClickListener(SystemAppDetailsActivity.this.new OpenInStoreListener());
                        SystemAppDetailsActivity.this.storeLayout.setOnClickListener(new UpdateStoreListener());
                    } else {
                        // Any other text that differs from the installed one lands here, whichever
                        // version is higher; for example, store "2.0" with installed "1.9" shows
                        // "( New Version : 2.0 )".
                        SystemAppDetailsActivity.this.statusText.setVisibility(View.VISIBLE);
                        SystemAppDetailsActivity.this.statusText.setText("( New Version : " + version + " )");
                        SystemAppDetailsActivity.this.actionText.setText("Update Available");
                        SystemAppDetailsActivity.this.actionText.setOnClickListener(SystemAppDetailsActivity.this.new OpenInStoreListener());
                        SystemAppDetailsActivity.this.storeLayout.setOnClickListener(new UpdateStoreListener());
                    }
                } else {
                    // The page could not be fetched or parsed, which is reported to the user as an
                    // unpublished app.
                    SystemAppDetailsActivity.this.statusText.setVisibility(View.VISIBLE);
                    SystemAppDetailsActivity.this.statusText.setText("App not found on playstore");
                    SystemAppDetailsActivity.this.actionText.setText("App is Unpublished");
                }
            }

        }

        /**
         * Runs on the UI thread, inside execute(), before the background fetch starts.
         */
        public void onPreExecute() {
            SystemAppDetailsActivity.this.progressDialog = ProgressDialog.show(SystemAppDetailsActivity.this, null, "Please Wait...");
            super.onPreExecute();
        }
    }

    /**
     * Opens the shown package's store page through the market: URI, falling back to the https page
     * when no activity handles it. For the Play Store itself, this opens its own page, not the
     * services page.
     */
    class OpenInStoreListener implements View.OnClickListener {
        public void onClick(View view) {
            try {
                SystemAppDetailsActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + AppApplication.packageInfo.applicationInfo.packageName)));
            } catch (ActivityNotFoundException e) {
                SystemAppDetailsActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + AppApplication.packageInfo.applicationInfo.packageName)));
            }

        }
    }
}
