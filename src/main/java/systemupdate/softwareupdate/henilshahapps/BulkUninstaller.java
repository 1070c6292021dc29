package systemupdate.softwareupdate.henilshahapps;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import app.adapters.BulkUninstallAdapter;
import systemupdate.softwareupdate.henilshahapps.Activity.ChangeConsent_Activity;
import systemupdate.softwareupdate.henilshahapps.Activity.PrivacyPolicy;
import uninstaller.AppEntry;

/**
 * Checkbox list of the user-installed apps, sorted by label; the button uninstalls the checked
 * ones one after another (BulkUninstallAdapter).
 */
public class BulkUninstaller extends AppCompatActivity {
    BulkUninstallAdapter adapter;

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        @SuppressLint("MissingPermission") NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bulk_uninstaller);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        RecyclerView recyclerView = findViewById(R.id.recycler_apps);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BulkUninstallAdapter(this, loadUserApps());
        recyclerView.setAdapter(adapter);

        Button uninstallButton = findViewById(R.id.btn_uninstall);
        uninstallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.onUninstallClicked();
            }
        });
    }

    /**
     * The installed apps without FLAG_SYSTEM, sorted by label, with APK size and install date.
     */
    private List<AppEntry> loadUserApps() {
        PackageManager pm = getPackageManager();
        List<ApplicationInfo> userApps = new ArrayList<ApplicationInfo>();
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                userApps.add(info);
            }
        }
        Collections.sort(userApps, new PackageItemInfo.DisplayNameComparator(pm));

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        List<AppEntry> apps = new ArrayList<AppEntry>();
        for (ApplicationInfo info : userApps) {
            AppEntry app = new AppEntry();
            app.packageName = info.packageName;
            app.title = pm.getApplicationLabel(info).toString();
            app.icon = pm.getApplicationIcon(info);
            app.size = Formatter.formatFileSize(this, new File(info.sourceDir).length());
            try {
                app.startDate = dateFormat.format(new Date(pm.getPackageInfo(info.packageName, 0).firstInstallTime));
            } catch (PackageManager.NameNotFoundException e) {
                app.startDate = "";
            }
            apps.add(app);
        }
        return apps;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.moremenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        Intent actionIntent;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.contact:
                intent = new Intent("android.intent.action.SEND");
                intent.setType("message/rfc822");
                intent.putExtra("android.intent.extra.EMAIL", new String[]{"support@mail.example"});
                intent.putExtra("android.intent.extra.SUBJECT", "");
                intent.putExtra("android.intent.extra.TEXT", "");
                try {
                    startActivity(Intent.createChooser(intent, "Send mail..."));
                } catch (ActivityNotFoundException e) {
                }
                return true;
            case R.id.rate:
                if (isNetworkAvailable()) {
                    actionIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
                    actionIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    actionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(actionIntent);
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                return true;
            case R.id.share:
                if (isNetworkAvailable()) {
                    actionIntent = new Intent("android.intent.action.SEND");
                    actionIntent.setType("text/plain");
                    actionIntent.putExtra("android.intent.extra.TEXT", "Hi! I'm using a Software Update Application. Check it out:" + "http://play.google.com/store/apps/details?id=" + getPackageName());
                    actionIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(Intent.createChooser(actionIntent, "Share with Friends"));
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                return true;
            case R.id.change_consent:
                intent = new Intent(getApplicationContext(), ChangeConsent_Activity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                return true;
            case R.id.privacy:
                intent = new Intent(getApplicationContext(), PrivacyPolicy.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
