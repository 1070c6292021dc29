/*
 * Home screen that opens the app's tools and, when ads are enabled, places an interstitial ad in
 * front of five of them. onCreate reads the stored consent value, starts the first interstitial
 * load, and connects each tile to a screen, a system settings page or a background service. Each
 * of those five tiles writes its code to pendingAction, then shows the interstitial if one is
 * loaded, leaving the launch to the ad's dismiss or show-failure callback, which reads that code.
 * With no ad loaded they launch at once. Each resume refreshes the pending-update list and
 * requests a group of permissions when none of them is held.
 */
package systemupdate.softwareupdate.henilshahapps.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;

import prefs.PrefsHelper;
import systemupdate.softwareupdate.henilshahapps.AppActivity.AuthenticationActivity;
import systemupdate.softwareupdate.henilshahapps.AppUsage.AppService;
import systemupdate.softwareupdate.henilshahapps.AppUsage.AppUsageActivity;
import systemupdate.softwareupdate.henilshahapps.BulkUninstaller;
import systemupdate.softwareupdate.henilshahapps.R;
import systemupdate.softwareupdate.henilshahapps.UpdateForDownLoadedApp;
import systemupdate.softwareupdate.henilshahapps.fastsetting.HardwareInfoActivity;
import systemupdate.softwareupdate.henilshahapps.fastsetting.HomeActivity;
import systemupdate.softwareupdate.henilshahapps.model.AppApplication;
import systemupdate.softwareupdate.henilshahapps.scan.ScanAppActivity;
import systemupdate.softwareupdate.henilshahapps.system.SystemAppActivity;
import updates.UpdateChecker;

public class MainActivity extends AppCompatActivity {
    /**
     * Static flags that other screens can read. Each launch sets one of the pair true and the
     * other false: the scan tile sets isScanLaunched, the system-apps path sets isSystemAppOpened.
     */
    public static Boolean isSystemAppOpened = Boolean.FALSE;
    public static Boolean isScanLaunched = Boolean.FALSE;
    /**
     * The activity itself held as a Context, used by the permission check and request below.
     */
    final Context activityContext = this;
    /**
     * Consent value read once in onCreate, so a choice made later on the consent screen applies
     * only after this activity is created again; 0 gives ordinary ad requests, and any other value
     * gives non-personalized ones.
     */
    int adsConsent;
    LinearLayout appUsageLayout;
    LinearLayout authenticatorLayout;
    /**
     * Null before the first load succeeds, after a failed load, and from the moment an ad is
     * shown; the tiles use null to decide to launch directly.
     */
    private InterstitialAd interstitialAd;
    LinearLayout fastSettingLayout;
    LinearLayout hardwareLayout;
    /**
     * Code of the last ad-gated tile tapped: 1 system apps, 2 bulk uninstaller, 3 HomeActivity, 4
     * hardware info, 5 authentication. While it is still the default 0, no branch in the ad
     * callbacks matches, so nothing is launched.
     */
    int pendingAction;
    private ArrayList<String> pendingUpdates;
    RelativeLayout pendingUpdateLayout;
    RelativeLayout osUpdateLayout;
    RelativeLayout systemAppsLayout;
    LinearLayout systemUpdateLayout;
    RelativeLayout uninstallLayout;
    UpdateChecker updateChecker;
    RelativeLayout updatesLayout;

    @Override
    @SuppressLint("WrongConstant")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.white));
        }
        setContentView(R.layout.activity_main);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // With nothing stored yet this reads 0, which means ordinary ad requests.
        this.adsConsent = getSharedPreferences("pref_ads", MODE_PRIVATE).getInt("ads_const", 0);
        // With ads turned off interstitialAd stays null, so every gated tile launches its screen
        // straight away.
        if (AppApplication.adsEnabled) {
            loadInterstitialAd();
        }
        this.updateChecker = new UpdateChecker(getApplicationContext());
        this.pendingUpdates = new ArrayList<String>();
        this.updatesLayout = (RelativeLayout) findViewById(R.id.lin_updates);
        this.pendingUpdateLayout = (RelativeLayout) findViewById(R.id.lin_pendingupdate);
        this.updatesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint({"WrongConstant"})
            public void onClick(View v) {
                MainActivity.isSystemAppOpened = Boolean.FALSE;
                MainActivity.isScanLaunched = Boolean.TRUE;
                // Request code 100 matches onActivityResult, which passes RESULT_OK on as this
                // activity's own result.
                MainActivity.this.startActivityForResult(new Intent(MainActivity.this, ScanAppActivity.class), 100);
            }
        });
        this.pendingUpdateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Offline, the update screen is not opened and only a toast is shown.
                if (MainActivity.this.isNetworkAvailable()) {
                    Intent intent = new Intent(MainActivity.this, UpdateForDownLoadedApp.class);
                    intent.putExtra("_data", "Update Found");
                    MainActivity.this.startActivity(intent);
                    return;
                }
                Toast.makeText(MainActivity.this.getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT).show();
            }
        });


        this.osUpdateLayout = (RelativeLayout) findViewById(R.id.lin_os_update);
        this.systemUpdateLayout = (LinearLayout) findViewById(R.id.systemupdate);
        this.appUsageLayout = (LinearLayout) findViewById(R.id.appusage);


        this.osUpdateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent("android.settings.DEVICE_INFO_SETTINGS"));
            }
        });
        this.systemUpdateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Not every device has a system update screen.
                try {
                    // Started for a result with code 0, which onActivityResult does not act on.
                    startActivityForResult(new Intent("android.settings.SYSTEM_UPDATE_SETTINGS"), 0);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(MainActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }
        });
        this.appUsageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first tap only starts the usage service; later taps open the usage screen
                if (PrefsHelper.getBoolean(MainActivity.this, "FIRST_TIME")) {
                    Intent intent = new Intent(MainActivity.this, AppUsageActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    MainActivity.this.startActivity(intent);
                    return;
                }
                // The flag is set before the service starts; nothing in this class clears it, so
                // every later tap opens the usage screen.
                PrefsHelper.putBoolean(MainActivity.this, "FIRST_TIME", true);
                MainActivity.this.startUpdateCheckService();
            }
        });


        this.systemAppsLayout = (RelativeLayout) findViewById(R.id.lin_system_apps);
        this.uninstallLayout = (RelativeLayout) findViewById(R.id.lin_uninsatll);
        this.fastSettingLayout = (LinearLayout) findViewById(R.id.fastsetting);
        this.hardwareLayout = (LinearLayout) findViewById(R.id.hardware);
        this.authenticatorLayout = (LinearLayout) findViewById(R.id.authenticator);


        this.systemAppsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The code is written before the null check so that the ad callbacks, which run
                // after the ad closes, know which screen to start.
                MainActivity.this.pendingAction = 1;
                if (MainActivity.this.interstitialAd == null) {
                    MainActivity.isSystemAppOpened = Boolean.TRUE;
                    MainActivity.isScanLaunched = Boolean.FALSE;
                    Intent intent = new Intent(MainActivity.this, SystemAppActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    MainActivity.this.startActivity(intent);
                } else if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    MainActivity.this.interstitialAd.show(MainActivity.this);
                }
            }
        });
        this.uninstallLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same flow as the system-apps tile, with code 2 for the bulk uninstaller.
                MainActivity.this.pendingAction = 2;
                if (MainActivity.this.interstitialAd == null) {
                    Intent intent = new Intent(MainActivity.this, BulkUninstaller.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    MainActivity.this.startActivity(intent);
                } else if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    MainActivity.this.interstitialAd.show(MainActivity.this);
                }
            }
        });
        this.fastSettingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same flow, with code 3 for HomeActivity.
                MainActivity.this.pendingAction = 3;
                if (MainActivity.this.interstitialAd == null) {
                    Intent intent = new Intent(MainActivity.this, HomeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    MainActivity.this.startActivity(intent);
                } else if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    MainActivity.this.interstitialAd.show(MainActivity.this);
                }
            }
        });
        this.hardwareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same flow, with code 4 for hardware info.
                MainActivity.this.pendingAction = 4;
                if (MainActivity.this.interstitialAd == null) {
                    Intent intent = new Intent(MainActivity.this, HardwareInfoActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    MainActivity.this.startActivity(intent);
                } else if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    MainActivity.this.interstitialAd.show(MainActivity.this);
                }
            }
        });
        this.authenticatorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same flow, with code 5 for authentication.
                MainActivity.this.pendingAction = 5;
                if (MainActivity.this.interstitialAd == null) {
                    Intent intent = new Intent(MainActivity.this, AuthenticationActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    MainActivity.this.startActivity(intent);
                } else if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    MainActivity.this.interstitialAd.show(MainActivity.this);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 is the one passed by requestPermissions; the first result must be a grant
        // before the second is read.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            int secondResult = grantResults[1];
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow acts exactly like the back key.
        onBackPressed();
        return true;
    }

    public boolean isNetworkAvailable() {
        // "connectivity" is the ConnectivityManager service name; a null active network counts as
        // offline, and a connection still being made counts as online.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService("connectivity")).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful scan started with code 100 is passed up, so the caller of this
        // activity sees RESULT_OK.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    public void loadInterstitialAd() {
        // Example: adsConsent 0 builds a plain request; adsConsent 1, stored after a "no" on the
        // consent screen, adds the non-personalized extras keyed by the AdMob adapter class.
        AdRequest adRequest = (this.adsConsent == 0 ? new AdRequest.Builder() : new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, createNonPersonalizedAdsExtras())).build();
        // Asynchronous; interstitialAd changes only inside these callbacks, so a tap made before
        // loading finishes takes the direct-launch path.
        InterstitialAd.load(this, AppApplication.interstitialAdUnitId, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // No retry is made here; a new load starts only after a dismissal or in a new
                // onCreate, so until then taps launch directly.
                MainActivity.this.interstitialAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                MainActivity.this.interstitialAd = ad;
                // The callback is attached as soon as the ad arrives, so a dismissal or a show
                // failure can complete the launch the tap deferred.
                MainActivity.this.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        Log.d("TAG", "The ad was dismissed.");
                        // The next ad is requested before launching, so it can load while the user
                        // is on the chosen screen; the launch does not wait for it.
                        MainActivity.this.loadInterstitialAd();
                        // The checks are separate ifs, but pendingAction holds one value, so at
                        // most one screen starts.
                        if (MainActivity.this.pendingAction == 1) {
                            MainActivity.isSystemAppOpened = Boolean.TRUE;
                            MainActivity.isScanLaunched = Boolean.FALSE;
                            Intent intent = new Intent(MainActivity.this, SystemAppActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            MainActivity.this.startActivity(intent);
                        }
                        if (MainActivity.this.pendingAction == 2) {
                            Intent intent = new Intent(MainActivity.this, BulkUninstaller.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            MainActivity.this.startActivity(intent);
                        }
                        if (MainActivity.this.pendingAction == 3) {
                            Intent intent = new Intent(MainActivity.this, HomeActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            MainActivity.this.startActivity(intent);
                        }
                        if (MainActivity.this.pendingAction == 4) {
                            Intent intent = new Intent(MainActivity.this, HardwareInfoActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            MainActivity.this.startActivity(intent);
                        }
                        if (MainActivity.this.pendingAction == 5) {
                            Intent intent = new Intent(MainActivity.this, AuthenticationActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            MainActivity.this.startActivity(intent);
                        }
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // A failed show starts the same screen a dismissal would, so the tap is
                        // not lost; interstitialAd is not cleared here, so the next tap tries this
                        // same ad again.
                        Log.d("TAG", "The ad failed to show.");
                        if (MainActivity.this.pendingAction == 1) {
                            MainActivity.isSystemAppOpened = Boolean.TRUE;
                            MainActivity.isScanLaunched = Boolean.FALSE;
                            Intent intent = new Intent(MainActivity.this, SystemAppActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            MainActivity.this.startActivity(intent);
                        }
                        if (MainActivity.this.pendingAction == 2) {
                            Intent intent = new Intent(MainActivity.this, BulkUninstaller.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            MainActivity.this.startActivity(intent);
                        }
                        if (MainActivity.this.pendingAction == 3) {
                            Intent intent = new Intent(MainActivity.this, HomeActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            MainActivity.this.startActivity(intent);
                        }
                        if (MainActivity.this.pendingAction == 4) {
                            Intent intent = new Intent(MainActivity.this, HardwareInfoActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            MainActivity.this.startActivity(intent);
                        }
                        if (MainActivity.this.pendingAction == 5) {
                            Intent intent = new Intent(MainActivity.this, AuthenticationActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            MainActivity.this.startActivity(intent);
                        }
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Cleared as soon as the ad appears, so a shown ad is never shown again;
                        // until the reload after dismissal finishes, taps launch directly.
                        MainActivity.this.interstitialAd = null;
                        Log.d("TAG", "The ad was shown.");
                    }
                });
            }
        });
    }


    public void startUpdateCheckService() {
        Intent intent = new Intent(this, AppService.class);
        // The extra tells AppService which action to run; the service is started, not bound, so it
        // runs separately from this screen.
        intent.putExtra("service_action", "service_action_check");
        startService(intent);
    }

    // Extras asking for non-personalized ads
    public Bundle createNonPersonalizedAdsExtras() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated menu visible.
        getMenuInflater().inflate(R.menu.moremenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home item behaves like the back key, as the toolbar's up arrow does.
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.change_consent:
                Intent consentIntent = new Intent(getApplicationContext(), ChangeConsent_Activity.class);
                consentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(consentIntent);
                return true;
            case R.id.contact:
                Intent email = new Intent("android.intent.action.SEND");
                email.setType("message/rfc822");
                email.putExtra("android.intent.extra.EMAIL", new String[]{"support@mail.example"});
                email.putExtra("android.intent.extra.SUBJECT", "");
                email.putExtra("android.intent.extra.TEXT", "");
                // If no app can take the chooser, the exception is caught and nothing happens.
                try {
                    startActivity(Intent.createChooser(email, "Send mail..."));
                } catch (ActivityNotFoundException e) {
                }
                return true;
            case R.id.privacy:
                Intent privacyIntent = new Intent(getApplicationContext(), PrivacyPolicy.class);
                privacyIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(privacyIntent);
                return true;
            case R.id.rate:
                // Rate and share both need a connection; offline, each shows a centred toast
                // instead.
                if (isNetworkAvailable()) {
                    // The store link is built from this app's own package name.
                    Intent rateIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
                    rateIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    rateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(rateIntent);
                } else {
                    Toast noNetwork = Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
                    noNetwork.setGravity(Gravity.CENTER, 0, 0);
                    noNetwork.show();
                }
                return true;
            case R.id.share:
                if (isNetworkAvailable()) {
                    Intent shareIntent = new Intent("android.intent.action.SEND");
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra("android.intent.extra.TEXT", "Hi! I'm using a Software Update Application. Check it out:" + "http://play.google.com/store/apps/details?id=" + getPackageName());
                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(Intent.createChooser(shareIntent, "Share with Friends"));
                } else {
                    Toast noNetwork = Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
                    noNetwork.setGravity(Gravity.CENTER, 0, 0);
                    noNetwork.show();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshed on every resume, so returning from another screen picks up any change the
        // update checker now reports.
        this.pendingUpdates = this.updateChecker.getPendingUpdates();
        // Runtime permissions exist only from Android M; earlier versions grant permissions at
        // install time, so no request is made there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !isAnyPermissionGranted()) {
            requestPermissions();
        }
    }

    private boolean isAnyPermissionGranted() {
        // True as soon as any one of the five is granted, so the request runs only when all five
        // are denied; for example, granting just the camera stops all later prompts.
        if (ContextCompat.checkSelfPermission(this.activityContext, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this.activityContext, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this.activityContext, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this.activityContext, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this.activityContext, "android.permission.BLUETOOTH_CONNECT") == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    private void requestPermissions() {
        // All five are requested together with code 1, which onRequestPermissionsResult checks.
        ActivityCompat.requestPermissions((Activity) this.activityContext, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA", "android.permission.READ_PHONE_STATE", "android.permission.BLUETOOTH_CONNECT"}, 1);
    }
}
