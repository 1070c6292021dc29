/*
 * Shows device RAM and the total, used and free space of three storage areas as readable sizes,
 * all computed once in onCreate. RAM figures come from ActivityManager.getMemoryInfo. Storage
 * figures come from StatFs snapshots of the root, data and external storage directories, each
 * found by multiplying a block count by the block size. Every size goes through formatBytes, which
 * picks a power-of-1024 unit and hands the scaled value to formatTwoDecimals. The options menu and
 * up navigation open sharing, rating, mail, privacy and consent screens or close the activity.
 * onResume does not recompute anything, so the figures stay as they were at creation.
 */
package systemupdate.softwareupdate.henilshahapps.fastsetting;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.Locale;

import systemupdate.softwareupdate.henilshahapps.Activity.ChangeConsent_Activity;
import systemupdate.softwareupdate.henilshahapps.Activity.PrivacyPolicy;
import systemupdate.softwareupdate.henilshahapps.R;

@SuppressWarnings("deprecation")
public class MemoryInfo extends AppCompatActivity {

    /**
     * RAM views, bound and filled in onCreate. The nine views below follow the same total, used
     * and free pattern for the system, data and external storage areas, and each is assigned just
     * before its section writes to it.
     */
    TextView ramTotalView;
    TextView ramUsedView;
    TextView ramFreeView;
    TextView systemTotalView;
    TextView systemUsedView;
    TextView systemFreeView;
    TextView internalTotalView;
    TextView internalUsedView;
    TextView internalFreeView;
    TextView externalTotalView;
    TextView externalUsedView;
    TextView externalFreeView;


    /**
     * Picks the largest power-of-1024 unit that does not exceed size and prints size divided by
     * that unit with two decimals. Example: 1536 falls in the KB range and 1536 / 1024 = 1.5, so
     * the result is "1.50 KB"; 3221225472 is 3 × 1024³, so the result is "3.00 GB". Any value
     * below 1024, negative ones included, takes the first branch and is printed unscaled with the
     * suffix " byte".
     */
    private String formatBytes(long size) {
        if (size < 1024) {
            return (formatTwoDecimals(size) + " byte");
        } else if (size >= 1024 && size < (1024 * 1024)) {
            return (formatTwoDecimals((double) size / 1024) + " KB");
        } else if (size >= (1024 * 1024) && size < (1024 * 1024 * 1024)) {
            return (formatTwoDecimals((double) size / (1024 * 1024)) + " MB");
        } else if (size >= (1024 * 1024 * 1024) && size < (1024L * 1024 * 1024 * 1024)) {
            return (formatTwoDecimals((double) size / (1024 * 1024 * 1024)) + " GB");
        } else if (size >= (1024L * 1024 * 1024 * 1024) && size < (1024L * 1024 * 1024 * 1024 * 1024)) {
            return (formatTwoDecimals((double) size / (1024L * 1024 * 1024 * 1024)) + " TB");
        } else if (size >= (1024L * 1024 * 1024 * 1024 * 1024) && size < (1024L * 1024 * 1024 * 1024 * 1024 * 1024)) {
            return (formatTwoDecimals((double) size / (1024L * 1024 * 1024 * 1024 * 1024)) + " Pb");
        } else if (size >= (1024L * 1024 * 1024 * 1024 * 1024 * 1024)) {
            return (formatTwoDecimals((double) size / (1024L * 1024 * 1024 * 1024 * 1024 * 1024)) + " Eb");
        } else {
            return "0";
        }
    }

    /**
     * Locale.US fixes the decimal separator as a dot whatever the device locale is, so 1.5 always
     * becomes "1.50".
     */
    private String formatTwoDecimals(double d) {
        return String.format(Locale.US, "%.2f", d);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow takes the same path as the back button, and that path also
        // finishes this activity.
        onBackPressed();
        return true;
    }

    public boolean isNetworkConnected() {
        // Returns true when an active network exists and is connected or still connecting. A null
        // active network gives false rather than an exception.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnectedOrConnecting();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Calling finish() after the default back handling makes sure the activity ends.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memory_info);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar() returns the toolbar only because setSupportActionBar was called
        // just before; moving these calls above that line would leave no action bar to configure.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Each StatFs reads its filesystem once, here. Every section below multiplies values from
        // these same objects, so the numbers are a snapshot from creation.
        final StatFs system = new StatFs(Environment.getRootDirectory().getPath());
        final StatFs data = new StatFs(Environment.getDataDirectory().getPath());
        final StatFs external = new StatFs(Environment.getExternalStorageDirectory().getPath());

        ramTotalView = findViewById(R.id.ramtotal);
        ramUsedView = findViewById(R.id.ramused);
        ramFreeView = findViewById(R.id.ramfree);
        // getMemoryInfo fills mi in place. availMem and totalMem are byte counts, which is why
        // they go straight to formatBytes.
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        long availableBytes = mi.availMem;
        long totalBytes = mi.totalMem;
        long percentAvail = mi.availMem / mi.totalMem;
        ramTotalView.setText("" + formatBytes(totalBytes));
        // Used RAM is total minus available. Example: 4294967296 total with 1610612736 available
        // leaves 2684354560, shown as "2.50 GB".
        ramUsedView.setText("" + formatBytes(totalBytes - availableBytes));
        ramFreeView.setText("" + formatBytes(availableBytes));

        systemTotalView = findViewById(R.id.systemtotal);
        systemUsedView = findViewById(R.id.systemused);
        systemFreeView = findViewById(R.id.systemfree);

        long systemTotal, systemAvailable;
        // Before API 18 only the int-returning StatFs getters exist, so each factor is cast to
        // long before multiplying. From API 18 the long getters are used directly. Example:
        // 1000000 blocks of 4096 bytes give 4096000000 bytes, which is beyond int range and needs
        // the long product.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            systemTotal = (long) system.getBlockCount() * (long) system.getBlockSize();
            systemAvailable = (long) system.getAvailableBlocks() * (long) system.getBlockSize();
            systemTotalView.setText("" + formatBytes(systemTotal));
            systemUsedView.setText("" + formatBytes(systemTotal - systemAvailable));
            systemFreeView.setText("" + formatBytes(systemAvailable));
        } else {
            systemTotal = system.getBlockCountLong() * system.getBlockSizeLong();
            systemAvailable = system.getAvailableBlocksLong() * system.getBlockSizeLong();
            systemTotalView.setText("" + formatBytes(systemTotal));
            systemUsedView.setText("" + formatBytes(systemTotal - systemAvailable));
            systemFreeView.setText("" + formatBytes(systemAvailable));
        }

        internalTotalView = findViewById(R.id.internaltotal);
        internalUsedView = findViewById(R.id.internalused);
        internalFreeView = findViewById(R.id.internalfree);
        long internalTotal, internalAvailable;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            long systemBlockCount = system.getBlockCount();
            long systemBlockSize = system.getBlockSize();
            long systemAvailableBlocks = system.getAvailableBlocks();

            long dataBlockCount = data.getBlockCount();
            long dataBLockSize = data.getBlockSize();
            long dataAvailableBlocks = data.getAvailableBlocks();

            // Internal figures come from the data partition alone. Total is block count × block
            // size and free is available blocks × block size; the block counts widen to long when
            // assigned, so the product is a long.
            internalTotal = dataBlockCount * dataBLockSize;
            internalAvailable = dataAvailableBlocks * dataBLockSize;
            internalTotalView.setText("" + formatBytes(internalTotal));
            internalUsedView.setText("" + formatBytes(internalTotal - internalAvailable));
            internalFreeView.setText("" + formatBytes(internalAvailable));
        } else {
            long systemBlockCount = system.getBlockCountLong();
            long systemBlockSize = system.getBlockSizeLong();
            long systemAvailableBlocks = system.getAvailableBlocksLong();
            long systemBLockSize = system.getBlockSizeLong();

            long dataBlockCount = data.getBlockCountLong();
            long dataBLockSize = data.getBlockSizeLong();
            long dataAvailableBlocks = data.getAvailableBlocksLong();
            long dataBlockSize = data.getBlockSizeLong();

            // The same data-partition arithmetic using the long getters. Used is again derived as
            // total minus free.
            internalTotal = dataBlockCount * dataBlockSize;
            internalAvailable = dataAvailableBlocks * dataBLockSize;
            internalTotalView.setText("" + formatBytes(internalTotal));
            internalUsedView.setText("" + formatBytes(internalTotal - internalAvailable));
            internalFreeView.setText("" + formatBytes(internalAvailable));
        }

        externalTotalView = findViewById(R.id.externaltotal);
        externalUsedView = findViewById(R.id.externalused);
        externalFreeView = findViewById(R.id.externalfree);
        long externalTotal, externalAvailable;
        // External figures repeat the block arithmetic on the StatFs for the external storage
        // directory, again split by API level.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            long systemBlockCount = system.getBlockCount();
            long systemBlockSize = system.getBlockSize();
            long systemAvailableBlocks = system.getAvailableBlocks();

            long externalBlockCount = external.getBlockCount();
            long externalBLockSize = external.getBlockSize();
            long externalAvailableBlocks = external.getAvailableBlocks();

            externalTotal = externalBlockCount * externalBLockSize;
            externalAvailable = externalAvailableBlocks * externalBLockSize;
            externalTotalView.setText("" + formatBytes(externalTotal));
            externalUsedView.setText("" + formatBytes(externalTotal - externalAvailable));
            externalFreeView.setText("" + formatBytes(externalAvailable));
        } else {
            long systemBlockCount = system.getBlockCountLong();
            long systemBlockSize = system.getBlockSizeLong();
            long systemAvailableBlocks = system.getAvailableBlocksLong();
            long systemBLockSize = system.getBlockSizeLong();

            long externalBlockCount = external.getBlockCountLong();
            long externalBLockSize = external.getBlockSizeLong();
            long externalAvailableBlocks = external.getAvailableBlocksLong();
            long externalBlockSize = external.getBlockSizeLong();

            externalTotal = externalBlockCount * externalBlockSize;
            externalAvailable = externalAvailableBlocks * externalBLockSize;
            externalTotalView.setText("" + formatBytes(externalTotal));
            externalUsedView.setText("" + formatBytes(externalTotal - externalAvailable));
            externalFreeView.setText("" + formatBytes(externalAvailable));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the shared options menu; returning true lets it be shown.
        getMenuInflater().inflate(R.menu.moremenu, menu);
        return true;
    }

    /**
     * Share and rate first check for a connection and otherwise show a short centered toast. Up
     * navigation goes through onBackPressed, the same as onSupportNavigateUp().
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent Changeconsent = null;
        Intent privacypolicy = null;
        // Every handled id returns true to mark the selection as consumed. Any other id falls
        // through to the superclass.
        switch (item.getItemId()) {
            case R.id.share:
                if (isNetworkConnected()) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    // The shared text appends this app's package name to the store listing URL, so
                    // the link follows whatever package the build uses.
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "Hi! I'm using a Software Update Application. Check it out:" + "http://play.google.com/store/apps/details?id=" + getPackageName());
                    sendIntent.setType("text/plain");
                    sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(Intent.createChooser(sendIntent, "Share with Friends"));
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                return true;

            case R.id.rate:
                if (isNetworkConnected()) {
                    Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
                    rateIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // FLAG_ACTIVITY_NEW_TASK opens the store link in its own task.
                    rateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(rateIntent);
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                return true;

            case R.id.contact:
                Intent Email = new Intent(Intent.ACTION_SEND);
                // The message/rfc822 type limits the chooser to mail-capable apps. If no activity
                // can start, the ActivityNotFoundException is caught and the tap has no effect.
                Email.setType("message/rfc822");
                Email.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@developer.example"});
                Email.putExtra(Intent.EXTRA_SUBJECT, "");
                Email.putExtra(Intent.EXTRA_TEXT, "");
                try {
                    startActivity(Intent.createChooser(Email, "Send mail..."));
                } catch (ActivityNotFoundException ex) {
                }
                return true;

            case R.id.privacy:
                privacypolicy = new Intent(getApplicationContext(), PrivacyPolicy.class);
                // FLAG_ACTIVITY_CLEAR_TOP reuses an existing PrivacyPolicy instance in the task
                // and removes the activities above it.
                privacypolicy.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(privacypolicy);
                return true;

            case R.id.change_consent:
                Changeconsent = new Intent(getApplicationContext(), ChangeConsent_Activity.class);
                Changeconsent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(Changeconsent);
                return true;

            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        // Only the superclass work runs here; the memory and storage figures are not read again.
        super.onResume();
    }
}
