/*
 * Runs a splash screen that settles ad consent, tries to load an interstitial ad and then opens
 * StartActivity. onCreate checks connectivity: offline, it waits three seconds and goes to
 * StartActivity. Online, it asks the consent SDK for the user's status and stores 0 (personalized)
 * or 1 (non-personalized) under "ads_const" in the "pref_ads" preferences, or shows the consent
 * dialog when the status is unknown. startAdFlow arms a 15-second fallback timer and calls loadAd,
 * which builds the ad request from the stored value. The shouldNavigate flag is shared by the
 * timers and ad callbacks, so the first path to navigate clears it and the guarded paths after it
 * do nothing.
 */
package systemupdate.softwareupdate.henilshahapps.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import systemupdate.softwareupdate.henilshahapps.R;
import systemupdate.softwareupdate.henilshahapps.model.AppApplication;

public class SplashScreenActivity extends AppCompatActivity {

    /**
     * Built fresh on each loadAd call, with or without the non-personalized extra.
     */
    AdRequest adRequest;
    public InterstitialAd interstitialAd;

    ProgressBar progressBar;

    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    /**
     * 0 means personalized ads, 1 means non-personalized, as written by the consent callback and
     * the dialog buttons.
     */
    int adsConst;

    /**
     * Set true by loadAd and cleared by goToStart, goToStartFromAd and the ad-loaded path; the
     * delayed runnables check it before navigating.
     */
    boolean shouldNavigate = false;

    private void loadAd() {

        // Read again here because the consent callback or dialog may have just changed it since
        // onCreate.
        adsConst = preferences.getInt("ads_const",0);

        AdRequest.Builder builder = new AdRequest.Builder();

        // When the stored value is 1, the "npa" extra set to "1" asks AdMob for non-personalized
        // ads; any other value leaves the plain request.
        if (adsConst == 1){
            Bundle extras = new Bundle();
            extras.putString("npa", "1");

            builder = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        adRequest = builder.build();

        // Set before the asynchronous load starts, so both the load callbacks and the 15-second
        // timer may navigate.
        shouldNavigate = true;

        InterstitialAd.load(this, AppApplication.interstitialAdUnitId, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {

                interstitialAd = null;

                // After a failed load it waits 3 seconds and navigates, unless the 15-second timer
                // already did.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (shouldNavigate) {
                            goToStart();
                        }
                    }
                },3000);
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {

                interstitialAd = ad;

                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdShowedFullScreenContent() {

                        // Dropping the reference once the ad is on screen means this instance is
                        // shown only once.
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {

                        finish();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                    }
                });

                // Three conditions must hold: an ad is loaded, no other path has navigated, and
                // ads are enabled app-wide. If ads are disabled, nothing happens here and the
                // 15-second timer navigates instead.
                if (interstitialAd != null && shouldNavigate && AppApplication.adsEnabled) {

                    // StartActivity is launched before the ad is shown, so it is already
                    // underneath when the ad closes.
                    goToStartFromAd();

                    shouldNavigate = false;

                    // The ad is shown only while the app process is at least STARTED, meaning in
                    // the foreground. In the background, navigation still happens but the ad is
                    // skipped.
                    if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED))
                        interstitialAd.show(SplashScreenActivity.this);

                    // Suppresses the transition animation between this activity and StartActivity.
                    SplashScreenActivity.this.overridePendingTransition(0, 0);
                }
            }
        });
    }

    /**
     * Asks the user for consent directly. Neither touches outside the dialog nor the back key
     * close it, so only the two buttons continue the flow. commit() writes synchronously, so the
     * stored value is on disk before loadAd reads it.
     */
    private void showConsentForm(){

        final Dialog dialog = new Dialog(SplashScreenActivity.this);
        dialog.setContentView(R.layout.consent_form_hanilshahapps);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        TextView txtPrivacy = dialog.findViewById(R.id.txt_privacy);
        // Tapping the text opens the in-app PrivacyPolicy activity through the click listener
        // below.
        txtPrivacy.setText(Html.fromHtml("<a href='https://privacy-policy.example'>Learn how our partners will collect and use data under our Privacy Policy.</a>"));
        txtPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(SplashScreenActivity.this, PrivacyPolicy.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        LinearLayout linYes = dialog.findViewById(R.id.lin_yes);
        linYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // "Yes" stores 0, which loadAd treats as consent to personalized ads.
                editor.putInt("ads_const", 0);
                editor.commit();

                dialog.dismiss();

                // The progress bar stays visible while the ad loads after the dialog closes.
                progressBar.setVisibility(View.VISIBLE);
                startAdFlow();
            }
        });

        LinearLayout linNo = dialog.findViewById(R.id.lin_no);
        linNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // "No" stores 1, which loadAd turns into the "npa" extra.
                editor.putInt("ads_const", 1);
                editor.commit();

                dialog.dismiss();

                progressBar.setVisibility(View.VISIBLE);
                startAdFlow();
            }
        });

        dialog.show();
    }

    public void startAdFlow()
    {
        // A 15-second ceiling: if no ad callback has navigated by then, the app moves on anyway.
        // The timer is posted before loadAd, so it also covers a load that never calls back.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (shouldNavigate) {
                    goToStart();
                }
            }
        },15000);

        loadAd();
    }

    /**
     * Offline path. It does not check shouldNavigate, because no ad flow was started.
     */
    public void navigateAfterDelay() {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                goToStart();
            }
        },3000);
    }

    public void exitApp() {
        // Sends the task to the back, finishes, and then kills the process and exits the VM, so no
        // pending handlers run afterwards.
        moveTaskToBack(true);
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    public void goToStart(){

        // Clearing the flag first turns any still-pending delayed runnables into no-ops.
        shouldNavigate = false;

        startActivity(new Intent(SplashScreenActivity.this, StartActivity.class));
        finish();
    }

    public void goToStartFromAd(){

        // Same steps as goToStart, reached from the ad-loaded path.
        shouldNavigate = false;

        startActivity(new Intent(SplashScreenActivity.this, StartActivity.class));
        finish();
    }

    public boolean isNetworkAvailable() {

        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();

        // A null active network means no connection. Otherwise the result is true while connected
        // or connecting.
        return (activeNetwork != null && activeNetwork.isConnectedOrConnecting());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Pressing back on the splash screen ends the whole app instead of just this screen.
        exitApp();
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The status bar is drawn white on API 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.white));
        }

        setContentView(R.layout.activity_splash_screen);

        preferences = getSharedPreferences("pref_ads",MODE_PRIVATE);
        editor = preferences.edit();
        adsConst = preferences.getInt("ads_const",0);

        progressBar = findViewById(R.id.progressBar);
        // Tints the indeterminate spinner black.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#000000"), android.graphics.PorterDuff.Mode.MULTIPLY);

        if (isNetworkAvailable())
        {
            ConsentInformation consentInformation = ConsentInformation.getInstance(this);
            String[] publisherIds = {AppApplication.publisherId};
            consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
                @Override
                public void onConsentInfoUpdated(ConsentStatus status) {

                    // Only for requests located in the EEA, or whose location is unknown, does the
                    // status decide. Elsewhere the code falls through to startAdFlow with the
                    // stored value unchanged.
                    if (ConsentInformation.getInstance(SplashScreenActivity.this).isRequestLocationInEeaOrUnknown()){

                        if (status == ConsentStatus.PERSONALIZED) {
                            editor.putInt("ads_const", 0);
                            editor.commit();
                        } else if (status == ConsentStatus.NON_PERSONALIZED) {
                            editor.putInt("ads_const", 1);
                            editor.commit();
                        } else {
                            // The return stops this path, so for an unknown status in the EEA,
                            // startAdFlow runs only from the dialog buttons.
                            if (status == ConsentStatus.UNKNOWN) {
                                showConsentForm();
                            }
                            return;
                        }
                    }
                    startAdFlow();
                }

                @Override
                public void onFailedToUpdateConsentInfo(String errorDescription) {
                    // If the consent lookup fails, the ad flow continues with whatever value was
                    // stored before.
                    startAdFlow();
                }
            });
        } else {
            navigateAfterDelay();
        }
    }
}
