/*
 * Detail screen for one app: it shows the name, icon, package and installed version taken from
 * InstalledAppAdapter's static selected fields, so those must be set before this activity is
 * created. For apps that are not system apps it starts VersionCheckTask, which fetches the store
 * page off the UI thread and puts the text next to "Current Version" into latestVersion. Back on
 * the UI thread, the task compares that text with the installed version to set the update label.
 * Card taps launch the app, open its store listing or ask to uninstall it. A confirmed uninstall
 * prunes the scan list and returns to InstalledAppActivity.
 */
package systemupdate.softwareupdate.henilshahapps.scan;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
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

import java.io.IOException;
import java.util.Iterator;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import app.adapters.InstalledAppAdapter;
import systemupdate.softwareupdate.henilshahapps.Activity.ChangeConsent_Activity;
import systemupdate.softwareupdate.henilshahapps.Activity.MainActivity;
import systemupdate.softwareupdate.henilshahapps.Activity.PrivacyPolicy;
import systemupdate.softwareupdate.henilshahapps.R;
import systemupdate.softwareupdate.henilshahapps.model.AppApplication;

public class DisplayAppActivity extends AppCompatActivity {
    /**
     * Comes from InstalledAppAdapter.selectedInfo and is compared with the store version.
     */
    String installedVersion;
    /**
     * Written by the background fetch and read in onPostExecute; it stays null when the fetch
     * fails or the page has no matching label.
     */
    String latestVersion;
    TextView updateStatusView;
    TextView currentVersionView;
    TextView appNameView;
    TextView appPackageView;
    LinearLayout playCard;
    LinearLayout launchCard;
    LinearLayout updateCard;
    LinearLayout uninstallCard;
    String packageName;
    ImageView logoView;

    /**
     * Ignores its parameters and returns null; the fetched version is passed back through the
     * activity's latestVersion field.
     */
    @SuppressLint("StaticFieldLeak")
    public class VersionCheckTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        public String doInBackground(String... params) {
            try {
                // The URL is storeDetailsUrl plus the package and hl=en, so the "Current Version"
                // label matched below is in English. The timeout is 30000 ms, or 30 s. A timeout
                // or HTTP error status throws IOException, which the catch below turns into a null
                // result.
                Document document = Jsoup.connect(AppApplication.storeDetailsUrl + DisplayAppActivity.this.packageName + "&hl=en").timeout(30000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com")
                        .get();
                if (document == null) {
                    return null;
                }
                // Checks every element whose own text contains "Current Version", and the text of
                // each sibling overwrites latestVersion in turn. The value kept is the last
                // sibling of the last match: a label followed by a single sibling "2.4.1" yields
                // "2.4.1". With no match, latestVersion keeps its earlier value.
                for (Element element : document.getElementsContainingOwnText("Current Version")) {
                    if (element.siblingElements() != null) {
                        Iterator<Element> it = element.siblingElements().iterator();
                        while (it.hasNext()) {
                            DisplayAppActivity.this.latestVersion = it.next().text();
                        }
                    }
                }
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        @SuppressLint({"WrongConstant", "SetTextI18n"})
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            // A screen rotated or closed while the page loaded has lost its window, and the
            // dialog's with it.
            if (DisplayAppActivity.this.isDestroyed()) {
                return;
            }
            // The dialog was opened in onPreExecute.
            this.progressDialog.dismiss();
            // No version was found or the fetch failed, yet the label still offers to open the
            // store listing.
            if (DisplayAppActivity.this.latestVersion == null) {
                DisplayAppActivity.this.updateStatusView.setText("Check Update");
                DisplayAppActivity.this.updateStatusView.setOnClickListener(new MarketClickListener());
                return;
            }
            // Exact string comparison: installed "1.2.0" against store "1.2.0" reads up to date,
            // but "1.2" against "1.2.0" counts as different and shows Check Update.
            if (DisplayAppActivity.this.latestVersion.equals(DisplayAppActivity.this.installedVersion)) {
                DisplayAppActivity.this.updateStatusView.setText("App is up to date");
                DisplayAppActivity.this.updateCard.setClickable(false);
            } else {
                DisplayAppActivity.this.updateStatusView.setText("Check Update");
                DisplayAppActivity.this.updateStatusView.setOnClickListener(new MarketClickListener());
                DisplayAppActivity.this.updateCard.setClickable(true);
            }

        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Shown on the UI thread before doInBackground starts, and dismissed in onPostExecute.
            this.progressDialog = ProgressDialog.show(DisplayAppActivity.this, null, "Please Wait...");
        }
    }

    public boolean isNetworkAvailable() {
        // getActiveNetworkInfo returns null when there is no active network, which counts as
        // offline.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Sent with the uninstall request and matched in onActivityResult.
     */
    int uninstallRequestCode = 1;

    @Override
    @SuppressLint("WrongConstant")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the uninstall request is handled.
        if (requestCode == uninstallRequestCode) {
            // RESULT_OK comes back because the uninstall intent asks for RETURN_RESULT; a
            // cancelled uninstall leaves this screen as it is.
            if (resultCode == RESULT_OK) {
                if (MainActivity.isScanLaunched) {
                    // Only when the list came from a scan does it remove the entry at
                    // InstalledAppAdapter.selectedPosition from ScanAppActivity.outdatedPackages,
                    // so the uninstalled app is dropped there.
                    ScanAppActivity.outdatedPackages.remove(InstalledAppAdapter.selectedPosition);
                }
                Intent listIntent = new Intent(this, InstalledAppActivity.class);
                // CLEAR_TOP brings an existing InstalledAppActivity back rather than stacking it
                // again.
                listIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(listIntent);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    class LaunchClickListener implements View.OnClickListener {
        LaunchClickListener() {
        }

        @Override
        public void onClick(View view) {
            try {
                // Apps with no launcher activity return null here; throwing into the catch makes
                // the tap do nothing instead of failing.
                Intent launchIntentForPackage = DisplayAppActivity.this.getPackageManager().getLaunchIntentForPackage(InstalledAppAdapter.selectedPackage);
                if (launchIntentForPackage == null) {
                    throw new PackageManager.NameNotFoundException();
                }
                DisplayAppActivity.this.startActivity(launchIntentForPackage);
            } catch (PackageManager.NameNotFoundException unused) {
            }
        }
    }

    class MarketClickListener implements View.OnClickListener {
        MarketClickListener() {
        }

        @Override
        public void onClick(View view) {
            String selectedPackage = InstalledAppAdapter.selectedPackage;

            try {
                // The market: scheme is handled by an installed store app; if none can handle it,
                // ActivityNotFoundException falls back to the web listing in a browser.
                DisplayAppActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + selectedPackage)));
            } catch (ActivityNotFoundException unused) {
                DisplayAppActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + selectedPackage)));
            }
        }
    }

    class PlayStoreUpdateListener implements View.OnClickListener {
        PlayStoreUpdateListener() {
        }

        @Override
        public void onClick(View view) {
            String selectedPackage = InstalledAppAdapter.selectedPackage;
            // Screens for the apps the scan checked open the store from the update card. For
            // system apps the Play card stops being clickable instead.
            if (!MainActivity.isSystemAppOpened) {
                try {
                    DisplayAppActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + selectedPackage)));
                    return;
                } catch (ActivityNotFoundException unused) {
                    DisplayAppActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + selectedPackage)));
                    return;
                }
            }
            // On system app screens a tap on the update card only disables the Play card, which
            // onCreate has already hidden for them.
            DisplayAppActivity.this.playCard.setClickable(false);
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_displayscan_new);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Shown in currentVersionView and compared with the fetched store version.
        this.installedVersion = InstalledAppAdapter.selectedInfo;
        // Set before the version check starts, since its background thread reads it.
        this.packageName = InstalledAppAdapter.selectedPackage;
        this.logoView = (ImageView) findViewById(R.id.ivLogo);
        this.appNameView = (TextView) findViewById(R.id.tvName);
        this.appPackageView = (TextView) findViewById(R.id.tvPackage);
        this.currentVersionView = (TextView) findViewById(R.id.tvCurrent);
        this.updateStatusView = (TextView) findViewById(R.id.tvUpdate);
        this.launchCard = (LinearLayout) findViewById(R.id.card_view_launch);
        this.playCard = (LinearLayout) findViewById(R.id.card_view_Play);
        this.updateCard = (LinearLayout) findViewById(R.id.card_view_update);
        this.uninstallCard = (LinearLayout) findViewById(R.id.card_view_uninstall);
        // System apps get no version check, so latestVersion is still null and the update label is
        // left empty; the Play and uninstall cards are hidden.
        if (MainActivity.isSystemAppOpened) {
            this.updateStatusView.setText(this.latestVersion);
            this.updateCard.setClickable(false);
            this.playCard.setVisibility(View.GONE);
            this.uninstallCard.setVisibility(View.GONE);
        } else {
            try {
                // A new task is created on each call, since an AsyncTask instance can be executed
                // only once.
                new VersionCheckTask().execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // These views and listeners are set right after the task starts; its onPostExecute later
        // replaces the update label's text and click listener.
        this.logoView.setImageDrawable(InstalledAppAdapter.selectedIcon);
        this.appNameView.setText(InstalledAppAdapter.selectedName);
        this.appPackageView.setText(InstalledAppAdapter.selectedPackage);
        this.currentVersionView.setText(this.installedVersion);
        this.launchCard.setOnClickListener(new LaunchClickListener());
        this.playCard.setOnClickListener(new MarketClickListener());
        this.updateCard.setOnClickListener(new PlayStoreUpdateListener());
        this.uninstallCard.setOnClickListener(new UninstallClickListener());
    }

    class UninstallClickListener implements View.OnClickListener {
        UninstallClickListener() {
        }
        @Override
        public void onClick(View view) {
            // A DELETE intent with a package: URI opens the system uninstall prompt. RETURN_RESULT
            // makes that prompt report its outcome to onActivityResult.
            Intent intent = new Intent("android.intent.action.DELETE");
            intent.setData(Uri.parse("package:" + DisplayAppActivity.this.packageName));
            intent.putExtra("android.intent.extra.RETURN_RESULT", true);
            DisplayAppActivity.this.startActivityForResult(intent, DisplayAppActivity.this.uninstallRequestCode);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.moremenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (itemId == R.id.change_consent) {
            Intent intent = new Intent(getApplicationContext(), ChangeConsent_Activity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            return true;
        } else if (itemId == R.id.privacy) {
            Intent intent = new Intent(getApplicationContext(), PrivacyPolicy.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            return true;
        } else if (itemId == R.id.rate) {
            // Rate and share first check connectivity and show a centred toast when offline, still
            // consuming the menu event.
            if (!isNetworkAvailable()) {
                Toast toast = Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return true;
            }
            // Opens this app's own listing; NEW_TASK lets the viewer start in its own task.
            Intent rateIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
            rateIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            rateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(rateIntent);
            return true;
        } else if (itemId == R.id.contact) {
            Intent mailIntent = new Intent(Intent.ACTION_SEND);
            // The message/rfc822 type limits the chooser to mail apps. The recipient is fixed, and
            // the subject and body are empty.
            mailIntent.setType("message/rfc822");
            mailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
            mailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
            mailIntent.putExtra(Intent.EXTRA_TEXT, "");
            try {
                startActivity(Intent.createChooser(mailIntent, "Send mail..."));
                return true;
            } catch (ActivityNotFoundException unused) {
                return true;
            }
        } else if (itemId != R.id.share) {
            // Any other item, including ones not listed here, goes to the default handling.
            return super.onOptionsItemSelected(menuItem);
        } else {
            if (!isNetworkAvailable()) {
                Toast toast = Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return true;
            }
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            // The shared text ends with this app's store link built from getPackageName().
            shareIntent.putExtra(Intent.EXTRA_TEXT, "Hi! I'm using a Software Update Application. Check it out:http://play.google.com/store/apps/details?id=" + getPackageName());
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(Intent.createChooser(shareIntent, "Share with Friends"));
            return true;
        }
    }
}
