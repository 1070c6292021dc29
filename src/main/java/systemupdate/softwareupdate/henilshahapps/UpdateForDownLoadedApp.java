package systemupdate.softwareupdate.henilshahapps;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import app.adapters.AppListAdapter;
import prefs.AppPreferences;
import systemupdate.softwareupdate.henilshahapps.Activity.ChangeConsent_Activity;
import systemupdate.softwareupdate.henilshahapps.Activity.PrivacyPolicy;

/**
 * The pending updates found by the last scan, titled by the "_data" extra, filterable by a name
 * prefix typed in the search field. A row opens DownLoadAppDetails (request 74).
 */
public class UpdateForDownLoadedApp extends AppCompatActivity {
    String title;
    EditText searchText;
    ListView listView;
    AppListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_downloaded_app);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        this.title = getIntent().getStringExtra("_data");
        getSupportActionBar().setTitle(this.title);
        this.listView = (ListView) findViewById(R.id.listView);
        this.searchText = (EditText) findViewById(R.id.searchApp);
        this.searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                UpdateForDownLoadedApp.this.adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        loadApps();
    }

    /**
     * Builds the rows from the update list the last scan saved, less the packages no longer
     * installed; the current search text is applied again.
     */
    void loadApps() {
        PackageManager packageManager = getPackageManager();
        ArrayList<AppItem> apps = new ArrayList<AppItem>();
        for (String packageName : new AppPreferences(this).getUpdateList()) {
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
                AppItem app = new AppItem();
                app.setName(packageManager.getApplicationLabel(packageInfo.applicationInfo).toString());
                app.setSize(Formatter.formatFileSize(this, new File(packageInfo.applicationInfo.sourceDir).length()));
                app.setDate(new SimpleDateFormat("dd/MM/yyyy").format(new Date(packageInfo.firstInstallTime)));
                app.setPackageName(packageName);
                app.setIcon(packageManager.getApplicationIcon(packageInfo.applicationInfo));
                app.setVersionCode(packageInfo.versionCode);
                app.setVersionName(packageInfo.versionName);
                apps.add(app);
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        this.adapter = new AppListAdapter(this, apps, this.title);
        this.listView.setAdapter(this.adapter);
        if (this.searchText.length() > 0) {
            this.adapter.getFilter().filter(this.searchText.getText());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // DownLoadAppDetails returns data=true once the package is gone; its row is dropped.
        if (requestCode == 74 && data != null && data.getBooleanExtra("data", false)) {
            loadApps();
        }
    }

    public boolean isNetworkAvailable() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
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
        } else if (itemId == R.id.change_consent || itemId == R.id.privacy) {
            Intent intent = new Intent(getApplicationContext(), itemId == R.id.privacy ? PrivacyPolicy.class : ChangeConsent_Activity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (itemId == R.id.contact) {
            Intent email = new Intent(Intent.ACTION_SEND);
            email.setType("message/rfc822");
            email.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
            email.putExtra(Intent.EXTRA_SUBJECT, "");
            email.putExtra(Intent.EXTRA_TEXT, "");
            try {
                startActivity(Intent.createChooser(email, "Send mail..."));
            } catch (ActivityNotFoundException e) {
            }
        } else if (itemId == R.id.rate || itemId == R.id.share) {
            if (!isNetworkAvailable()) {
                Toast toast = Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else if (itemId == R.id.rate) {
                Intent rate = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
                rate.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                rate.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(rate);
            } else {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, "Hi! I'm using a Software Update Application. Check it out:http://play.google.com/store/apps/details?id=" + getPackageName());
                share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(Intent.createChooser(share, "Share with Friends"));
            }
        } else {
            return super.onOptionsItemSelected(menuItem);
        }
        return true;
    }
}
