/*
 * Shows a live hardware dashboard of CPU frequency load, RAM use, battery charge and primary
 * storage use, along with one native ad and an options menu. onCreate binds the views, counts
 * launcher apps, fills the storage figures once, and builds the CPU monitor and battery receiver.
 * onResume starts two Handler loops, CPU every 1500 ms and RAM every 4000 ms, and registers the
 * receiver for ACTION_BATTERY_CHANGED; onPause cancels both loops and unregisters it. CPU load
 * compares sysfs current core frequencies with maximums cached when the monitor is built. Every
 * reading is written directly into the activity's TextView and ProgressBar fields, so those must
 * be bound in onCreate before onResume runs.
 */
package systemupdate.softwareupdate.henilshahapps.fastsetting;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Process;
import android.os.StatFs;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.ads.mediation.admob.AdMobAdapter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

import systemupdate.softwareupdate.henilshahapps.Activity.ChangeConsent_Activity;
import systemupdate.softwareupdate.henilshahapps.Activity.PrivacyPolicy;
import systemupdate.softwareupdate.henilshahapps.Progressbar.RoundedHorizontalProgressBar;
import systemupdate.softwareupdate.henilshahapps.R;
import systemupdate.softwareupdate.henilshahapps.model.AppApplication;

/**
 * Holds the view references and timers that the inner monitor, the battery receiver and the two
 * Runnables write into, so those helpers work only while this instance has run onCreate.
 */
public class HardwareInfoActivity extends AppCompatActivity {

    Context context;
    /**
     * Raw EXTRA_STATUS value from the last battery broadcast, 0 when the extra is absent.
     */
    int batteryStatus;

    int batteryScale;

    /**
     * Whole degrees Celsius; the broadcast reports tenths, so 312 becomes 31 through integer
     * division.
     */
    int batteryTemperature;
    /**
     * Volts after BatteryReceiver divides the millivolt extra by 1000, so 4200 becomes 4.2.
     */
    float batteryVoltage;

    int batteryLevel;

    /**
     * Charge from 0 to 100, or -1 when the broadcast lacks a usable level or scale.
     */
    int batteryPercent;

    private BroadcastReceiver batteryReceiver;
    /**
     * Built in onCreate; cpuUpdater dereferences it, so the CPU loop cannot start before onCreate.
     */
    public CpuFrequencyMonitor cpuMonitor;
    TextView cpuText, batteryText, ramText, freeStorageText, availableStorageText;
    RoundedHorizontalProgressBar storageProgressBar;
    ProgressBar batteryProgressBar, ramProgressBar, cpuProgressBar;

    /**
     * Created in onCreate on the main thread, so the posted updaters run on the UI thread and can
     * touch views directly.
     */
    Handler cpuHandler, ramHandler;

    /**
     * Always two decimals: 3.14159 formats as "3.14" and 0.5 as "0.50".
     */
    DecimalFormat decimalFormat = new DecimalFormat("#0.00");
    /**
     * Read from the "pref_ads" preferences in onCreate, with 0 as the default; loadNativeAd builds
     * a plain request when it is 0 and adds the extras bundle otherwise.
     */
    int adsConstant;
    /**
     * The ad currently on screen, kept so it can be destroyed when a newer ad replaces it or the
     * activity ends.
     */
    private com.google.android.gms.ads.nativead.NativeAd nativeAd;

    @Override
    public boolean onSupportNavigateUp() {
        // Sends toolbar Up through the same path as the back key.
        onBackPressed();
        return true;
    }

    /**
     * Reads per-core frequencies from /sys/devices/system/cpu/cpuN/cpufreq. The maximums are read
     * once when the monitor is constructed; updateCpuUsage later compares the current values
     * against them.
     */
    public class CpuFrequencyMonitor {

        /**
         * Sum of every core's maximum MHz; it becomes the denominator of the usage percentage.
         */
        int totalMaxFreq = 0;

        StringBuilder freqSummary = new StringBuilder();

        /**
         * Path segment inserted between the cpuN directory and the file name in every sysfs path
         * built here.
         */
        final StringBuilder cpuFreqDir = new StringBuilder("/cpufreq/");

        int maxFreq = 0;

        /**
         * Maximum MHz per core, indexed by core number.
         */
        int coreMaxFreqs[] = new int[12];
        /**
         * Starts high so the first real reading below 10000 MHz replaces it; a failed read gives
         * 0, which also becomes the minimum.
         */
        int minFreq = 10000;
        /**
         * Number of cores to probe, taken from the processors the JVM reports as available.
         */
        int coreCount = Runtime.getRuntime().availableProcessors();
        HardwareInfoActivity activity;

        public CpuFrequencyMonitor(HardwareInfoActivity hardwareInfoActivity) {
            this.activity = hardwareInfoActivity;

            // Runs during construction, so totalMaxFreq is filled before the first updateCpuUsage
            // call.
            initFrequencies();

        }

        /**
         * Reads each core's cpuinfo_max_freq, accumulating the total and tracking the lowest and
         * highest values.
         */
        private void initFrequencies() {
            for (int cpuNum = 0; cpuNum < coreCount; cpuNum++) {
                // Builds a path such as /sys/devices/system/cpu/cpu3/cpufreq/cpuinfo_max_freq.
                StringBuilder maxFreqFilePath = new StringBuilder("/sys/devices/system/cpu/cpu").append(cpuNum).append(cpuFreqDir).append("cpuinfo_max_freq");
                int frequency = readFrequencyMhz(maxFreqFilePath.toString());

                totalMaxFreq += frequency;

                coreMaxFreqs[cpuNum] = frequency;

                if (minFreq > frequency)
                    minFreq = frequency;

                if (maxFreq < frequency)
                    maxFreq = frequency;
            }

            // Formats half the core count against each extreme: eight cores at 1800 and 2400 MHz
            // give "4x 1800MHz" and "4x2400MHz" on two lines.
            freqSummary
                    .append(coreCount / 2).append("x ").append(minFreq).append("MHz").append("\n")
                    .append(coreCount/2).append("x").append(maxFreq).append("MHz");

        }



        /**
         * Reports the sum of current core frequencies as a share of the sum of maximum ones: four
         * cores at 1200 MHz against a 9600 MHz total give 50 %. A totalMaxFreq of 0, reached when
         * every max file reads 0 or fails, shows 0 % so the RAM and battery updates still start.
         */
        public void updateCpuUsage() {
            // Read fresh on every call so the percentage follows frequency scaling.
            int rawSystemFreq = 0;
            for (int i = 0; i < coreCount; i++) {

                // scaling_cur_freq holds the core's present frequency; a core whose file cannot be
                // opened adds 0.
                StringBuilder curFreqFilePath = new StringBuilder("/sys/devices/system/cpu/cpu").append(i).append(cpuFreqDir).append("scaling_cur_freq");
                rawSystemFreq += readFrequencyMhz(curFreqFilePath.toString());
            }

            // Make system frequency in percentage
            int systemFreqInPercentage = totalMaxFreq == 0 ? 0 : rawSystemFreq * 100 / totalMaxFreq;
            // Integer division truncates, so a 49.9 % load shows as 49 %.
            activity.cpuText.setText(systemFreqInPercentage + " %");
            activity.cpuProgressBar.setProgress(systemFreqInPercentage);
        }


        /**
         * The sysfs files hold kHz, so dividing by 1000 gives MHz: 1804800 becomes 1804. An
         * IOException, such as a missing file for an offline core, yields 0.
         */
        public int readFrequencyMhz(String mFilePath) {
            try (BufferedReader reader = new BufferedReader(new FileReader(mFilePath))) {
                return Integer.parseInt(reader.readLine()) / 1000;
            } catch (IOException e) {
                return 0;
            }
        }

    }


    /**
     * Turns each ACTION_BATTERY_CHANGED broadcast into the activity's battery fields and updates
     * the battery text and bar. It is registered in onResume and unregistered in onPause.
     */
    public class BatteryReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context ctx, Intent intent) {
            // A negative value asks for slightly higher scheduling priority than the default of 0.
            Process.setThreadPriority(-1);
            batteryScale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            batteryStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
            batteryVoltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
            batteryTemperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10;
            // Converts millivolts to volts on the float field.
            batteryVoltage /= 1000;
            batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL , -1);
            batteryScale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            batteryPercent = -1;
            // Requires both extras to be present and the scale to be positive, which also rules
            // out division by zero; level 45 on scale 100 gives 45, level 3 on scale 4 gives 75.
            if (batteryLevel >= 0 && batteryScale > 0) {
                batteryPercent = batteryLevel * 100 / batteryScale;
            }
            // A missing level or scale shows "-1%".
            batteryText.setText(HardwareInfoActivity.this.batteryPercent + "%");
            HardwareInfoActivity.this.batteryProgressBar.setProgress(HardwareInfoActivity.this.batteryPercent);
        }


    }

    /**
     * With external true, picks the last readable directory under /storage/ other than primary
     * external storage, in listFiles order. If listFiles returns null, the caught
     * NullPointerException leaves storagePath empty.
     */
    private StatFs getStatFs(Boolean external) {
        String storagePath;
        if (external)
        {
            // With external true, scans the mount points under /storage/ and lets each later match
            // overwrite the previous one.
            String path = "/storage/";
            File f = new File(path);
            storagePath = "";
            try {
                File[] files = f.listFiles();
                for (File file : files) {
                    // Skips the primary external storage directory and keeps only readable
                    // directories.
                    if (!file.getAbsolutePath().equalsIgnoreCase(Environment.getExternalStorageDirectory().getAbsolutePath()) && file.isDirectory() && file.canRead()) {
                        storagePath = file.getAbsolutePath();
                    }
                }
            } catch (NullPointerException e) {
            }
        } else {
            // The default case, used by the storage readings in onCreate, measures primary
            // external storage.
            storagePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return new StatFs(storagePath);
    }

    /**
     * Loads one native ad into R.id.google_native. An ad that arrives after the activity is
     * destroyed, finishing or changing configuration is passed to destroy() and never shown.
     */
    public void loadNativeAd() {
        // The ad unit id comes from the application class.
        AdLoader.Builder builder = new AdLoader.Builder(this,AppApplication.bannerAdUnitId );
        builder.forNativeAd(new com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd nativeAd) {
                // isDestroyed exists only from API 17, so older devices rely on the isFinishing
                // and isChangingConfigurations checks below.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (isDestroyed()) {
                        nativeAd.destroy();
                        return;
                    }
                }
                if (isFinishing()) {
                    nativeAd.destroy();
                    return;
                }
                // An ad arriving while the activity is being recreated would be bound to views
                // that are about to go away, so it is destroyed instead.
                if (isChangingConfigurations()) {
                    nativeAd.destroy();
                    return;
                }
                // Destroy the previously shown ad before replacing it
                if (HardwareInfoActivity.this.nativeAd != null) {
                    HardwareInfoActivity.this.nativeAd.destroy();
                }

                // The current ad is kept so the next delivered ad can pass it to destroy() before taking
                // its place.
                HardwareInfoActivity.this.nativeAd = nativeAd;
                // Inflates a fresh ad layout on each delivery and replaces whatever the frame held
                // before.
                FrameLayout frameLayout = (FrameLayout) findViewById(R.id.google_native);
                com.google.android.gms.ads.nativead.NativeAdView adView = (com.google.android.gms.ads.nativead.NativeAdView) getLayoutInflater().inflate(R.layout.ad_native_small, null);
                populateNativeAdView(nativeAd, adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });
        // A failed load leaves the frame as it was.
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError errorCode) {

            }
        }).build().loadAd((adsConstant==0?new AdRequest.Builder():new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class,getAdRequestBundle())).build());
    }

    /**
     * With the Google Mobile Ads library, the "npa" extra set to "1" requests non-personalized
     * ads.
     */
    public Bundle getAdRequestBundle(){
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }

    /**
     * Registers each asset view with the NativeAdView and then fills it. setNativeAd is called
     * last, after every asset view is registered.
     */
    private void populateNativeAdView(com.google.android.gms.ads.nativead.NativeAd nativeAd, com.google.android.gms.ads.nativead.NativeAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        if (nativeAd.getBody() == null) {
            // Absent text assets become INVISIBLE, so the layout keeps their space.
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }
        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        // A missing icon uses GONE, so the icon's space collapses.
        if (nativeAd.getIcon() == null) {
            (adView.getIconView()).setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            (adView.getIconView()).setVisibility(View.VISIBLE);
        }
        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(nativeAd);
    }

    /**
     * Queries every activity that appears in the launcher and keeps the package of each one
     * without FLAG_SYSTEM. A package with several launcher activities appears once per activity.
     */
    public List<String> getNonSystemPackages() {
        ArrayList<String> nonSystemPackages = new ArrayList<>();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // The flags set on the intent do not affect the query; only the action and category filter
        // the results.
        for (ResolveInfo resolveInfo : getPackageManager().queryIntentActivities(mainIntent, 0)) {
            ActivityInfo app = resolveInfo.activityInfo;
            if (!isSystemApp(resolveInfo)) {
                nonSystemPackages.add(app.applicationInfo.packageName);
            }
        }
        return nonSystemPackages;
    }

    /**
     * The mirror of getNonSystemPackages: it keeps the launcher packages whose FLAG_SYSTEM bit is
     * set.
     */
    public List<String> getSystemPackages() {
        ArrayList<String> systemPackages = new ArrayList<>();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        for (ResolveInfo resolveInfo : getPackageManager().queryIntentActivities(mainIntent, 0)) {
            ActivityInfo app = resolveInfo.activityInfo;
            if (!isNotSystemApp(resolveInfo)) {
                systemPackages.add(app.applicationInfo.packageName);
            }
        }
        return systemPackages;
    }

    @SuppressLint({"NewApi"})
    public boolean isSystemApp(ResolveInfo res) {
        return (res.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    /**
     * FLAG_SYSTEM is the lowest bit, so the masked value is 0 or 1 and comparing it with 1 yields
     * the inverse of isSystemApp.
     */
    public boolean isNotSystemApp(ResolveInfo res) {
        return (res.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 1;
    }

    /**
     * Set in onCreate to the number of non-system launcher entries.
     */
    int userAppCount = 0;

    @Override
    public void onDestroy() {
        // Releases the ad held on screen so its resources are freed with the activity.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The catch absorbs errors such as unregistering a receiver that is not registered, so the
        // later steps are skipped but the pause completes.
        try {
            cpuHandler.removeCallbacks(cpuUpdater);
            ramHandler.removeCallbacks(ramUpdater);
            context.unregisterReceiver(batteryReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Runs each updater once right away; each then reposts itself on its handler.
            cpuUpdater.run();
            ramUpdater.run();
            // ACTION_BATTERY_CHANGED is sticky, so registering delivers the current state at once
            // and the battery text fills without waiting for a change.
            context.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    Runnable cpuUpdater = new Runnable() {
        @Override
        public void run() {
            Process.setThreadPriority(-1);

            cpuMonitor.updateCpuUsage();

            // Clears any pending posts before reposting, so repeated onResume calls leave a single
            // CPU loop.
            cpuHandler.removeCallbacksAndMessages(null);
            cpuHandler.postDelayed(this, 1500);
        }
    };


    Runnable ramUpdater = new Runnable() {

        @SuppressLint("WrongConstant")
        @Override
        public void run() {
            // Refreshes RAM use and then schedules the next run in 4000 ms.
            updateRamUsage();
            ramHandler.postDelayed(this, 4000);
            Process.setThreadPriority(-1);
        }};


    /**
     * Reports the share of total memory that is not available: 3719 MiB total and 1859 MiB
     * available give (1860 * 100 / 3719) = 50.01, truncated to 50.
     */
    public void updateRamUsage() {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) this.context.getSystemService(ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);

        // Bytes are divided by 1048576 as long before widening to double, dropping the fraction:
        // 3,900,000,000 bytes become 3719 MiB.
        double totalMem = memoryInfo.totalMem / 1048576;
        double availMem = memoryInfo.availMem / 1048576;

        // A totalMem of 0 makes the double division NaN, which the int cast turns into 0.
        int percent = (int)((totalMem - availMem) * 100 / totalMem);
        ramProgressBar.setProgress(percent);
        ramText.setText(percent +" %");

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hardware_info);
        // Kept so the updaters and the receiver registration use this activity as their context.
        context = this;
        cpuHandler = new Handler();
        ramHandler = new Handler();
        new Handler();
        // Both launcher queries run on the UI thread during creation.
        userAppCount = getNonSystemPackages().size();
        int systemAppCount = getSystemPackages().size();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        SharedPreferences pref = getSharedPreferences("pref_ads", MODE_PRIVATE);
        this.adsConstant = pref.getInt("ads_const", 0);
        // The ad loads only when the application-wide flag is set, after adsConstant is read so
        // the request type is decided.
        if (AppApplication.adsEnabled) {
            loadNativeAd();
        }

        // Both objects must exist before onResume starts the CPU loop and registers the receiver.
        cpuMonitor = new CpuFrequencyMonitor(this);
        batteryReceiver = new BatteryReceiver();
        SensorManager mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

        cpuText = (TextView) findViewById(R.id.txtCPUProgress);
        ramText = (TextView) findViewById(R.id.txtRAMProgress);
        batteryText = (TextView) findViewById(R.id.txtBatteryProgress);
        freeStorageText = (TextView) findViewById(R.id.txtFreeStorageSpace);
        availableStorageText = (TextView) findViewById(R.id.txtAvailableStorageSpace);


        storageProgressBar =  findViewById(R.id.progressBarInternalStorageInfo);
        batteryProgressBar =  findViewById(R.id.progressBarBatteryInfo);
        ramProgressBar =  findViewById(R.id.progressBarRamInfo);
        cpuProgressBar =  findViewById(R.id.progressBarCpuInfo);
        // Storage is measured once here and does not refresh while the screen stays open.
        double totalStorage =  getTotalStorageGb(false);
        double freeStorage =  getAvailableStorageGb(false);
        // 64.00 GB total with 16.00 GB free leaves 48.00 GB used, which the bar shows as 75.
        double usedStorage =  totalStorage - freeStorage;
        freeStorageText.setText("Free Space : "  +  decimalFormat.format(freeStorage) + " GB");
        availableStorageText.setText((decimalFormat.format(usedStorage)) + " " + "GB");
        try {
            storageProgressBar.setProgress((int)((usedStorage * 100)/totalStorage));
        } catch (ArithmeticException e){
            Toast.makeText( context,"Some Error Occur!",Toast.LENGTH_LONG).show();
        }



    }


    /**
     * Block count times block size gives bytes, and dividing by 1073741824 gives GiB: 15,625,000
     * blocks of 4096 bytes give 64,000,000,000 bytes, or 59.60.
     */
    public double getTotalStorageGb(boolean isExternalMemory) {
        StatFs stat = getStatFs(isExternalMemory);
        return stat.getBlockCountLong() * stat.getBlockSizeLong() / 1073741824.0d;
    }


    /**
     * Uses the blocks available to this app, so the result can be smaller than the raw free space
     * on the volume.
     */
    public double getAvailableStorageGb(boolean isExternalMemory) {
        StatFs stat = getStatFs(isExternalMemory);
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong() / 1073741824.0d;
    }

    @Override
    public void onBackPressed() {
        // Default back handling finishes the activity; the finish call that follows ends it as
        // well.
        super.onBackPressed();
        finish();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Supplies the consent, privacy, contact, share and rate items that onOptionsItemSelected
        // handles.
        getMenuInflater().inflate(R.menu.moremenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        String ShareSub;
        Intent shareIntent;
        // Every handled item returns true; unknown ids go to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.change_consent:
                Intent consentIntent = new Intent(getApplicationContext(), ChangeConsent_Activity.class);
                // With CLEAR_TOP an existing instance of the target is brought forward and activities
                // above it are cleared rather than a new one stacked.
                consentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(consentIntent);
                return true;

            case R.id.privacy:
                Intent privacyIntent = new Intent(getApplicationContext(), PrivacyPolicy.class);
                privacyIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(privacyIntent);
                return true;

            case R.id.contact:
                ShareSub = "";
                String ShareEmailText = "";
                String[] TO = new String[]{"contact@mail.example"};
                Intent emailIntent = new Intent("android.intent.action.SEND");
                // The message/rfc822 type limits the chooser to apps that handle email.
                emailIntent.setType("message/rfc822");
                emailIntent.putExtra("android.intent.extra.EMAIL", TO);
                emailIntent.putExtra("android.intent.extra.SUBJECT", ShareSub);
                emailIntent.putExtra("android.intent.extra.TEXT", ShareEmailText);
                // When no email app exists, the ActivityNotFoundException is swallowed and nothing
                // happens.
                try {
                    startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                } catch (ActivityNotFoundException e) {

                }
                return true;
            case R.id.share:
                // Sharing and rating are offered only while some network is connected or
                // connecting; otherwise a centred toast appears instead.
                if (isNetworkAvailable()) {
                    ShareSub = "Hi! I'm using a Software Update Application. Check it out:";
                    shareIntent = new Intent("android.intent.action.SEND");
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra("android.intent.extra.TEXT", ShareSub + "http://play.google.com/store/apps/details?id=" + getPackageName());
                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(Intent.createChooser(shareIntent, "Share with Friends"));
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                return true;

            case R.id.rate:
                if (isNetworkAvailable()) {
                    Intent rateIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
                    rateIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // NEW_TASK opens the store page in its own task.
                    rateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(rateIntent);
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Returns false when there is no active network; a network still connecting counts as
     * available.
     */
    public boolean isNetworkAvailable() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

}
