/*
 * Shows three tiles, and each one leads through a yes/no dialog to a system screen: write
 * settings, overlay permission, or the settings search with the main settings screen as a
 * fallback. Tapping a tile swaps its layout and button to highlighted drawables. NO switches them
 * back right away, and onResume switches all three back, so returning from a settings screen
 * restores the plain look. When ads are enabled, onCreate reads a stored flag and loadNativeAd
 * requests one native ad for the google_native frame. The nativeAd field keeps the ad on screen so
 * it can be destroyed when replaced and in onDestroy. The options menu offers the same share,
 * rate, mail, privacy and consent actions as MemoryInfo.
 */
package systemupdate.softwareupdate.henilshahapps.fastsetting;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import systemupdate.softwareupdate.henilshahapps.Activity.ChangeConsent_Activity;
import systemupdate.softwareupdate.henilshahapps.Activity.PrivacyPolicy;
import systemupdate.softwareupdate.henilshahapps.R;
import systemupdate.softwareupdate.henilshahapps.model.AppApplication;

public class PermissionInfo extends AppCompatActivity {

    /**
     * Read from the "pref_ads" preferences under "ads_const" in onCreate, 0 when unset. It must be
     * set before loadNativeAd builds its request, because the choice of request is made from it.
     */
    int adsFlag;
    /**
     * Each tile is a layout paired with an image button. The click handlers, the NO buttons and
     * onResume all switch their backgrounds between the border/click drawables and the normal
     * ones.
     */
    LinearLayout writeSettingLayout;
    LinearLayout overlaySettingLayout;
    LinearLayout globalSettingLayout;
    ImageButton writeSettingButton;
    ImageButton overlaySettingButton;
    ImageButton globalSettingButton;

    /**
     * Null until the first ad arrives. After that it holds the ad currently bound to the view, and
     * onDestroy releases it.
     */
    private NativeAd nativeAd;

    /**
     * Registers each asset view with the NativeAdView, then fills it from the ad. A missing body,
     * call-to-action, star rating or advertiser makes its view INVISIBLE, which keeps its layout
     * space. A missing icon uses GONE, which collapses it. setNativeAd comes last, after every
     * asset view is registered and filled.
     */
    private void populateNativeAdView(NativeAd nativeAd,
                                      NativeAdView adView) {

        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        if (nativeAd.getBody() == null) {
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

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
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

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    public void loadNativeAd() {
        // Builds a loader for one native ad with AppApplication.bannerAdUnitId and starts a single
        // load. The result arrives later, through onNativeAdLoaded. onAdFailedToLoad does nothing,
        // so on failure the frame keeps whatever it already held.
        AdLoader.Builder builder = new AdLoader.Builder(this, AppApplication.bannerAdUnitId);
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd ad) {
                // An ad that arrives once the activity is destroyed, finishing or being recreated
                // for a configuration change is destroyed at once and never attached. isDestroyed
                // exists only from API 17, which is why the version check must run before it is
                // called.
                if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()) || isFinishing()
                        || isChangingConfigurations()) {
                    ad.destroy();
                    return;
                }
                // The previously shown ad is handed to destroy() before the field is overwritten, so
                // nativeAd holds only the latest ad.
                if (nativeAd != null) {
                    nativeAd.destroy();
                }
                nativeAd = ad;
                // A new small native ad view is inflated for each ad and replaces all children of
                // the frame, so at most one ad is shown at a time.
                FrameLayout frameLayout =
                        findViewById(R.id.google_native);
                NativeAdView adView =
                        (NativeAdView) getLayoutInflater()
                                .inflate(R.layout.ad_native_small, null);
                populateNativeAdView(ad, adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }

        });
        // A non-zero ads flag adds the AdMob extras from createAdRequestExtras()
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
            }
        }).build().loadAd(
                (adsFlag == 0) ?
                        new AdRequest.Builder().build()
                        :
                        new AdRequest.Builder()
                                .addNetworkExtrasBundle(AdMobAdapter.class, createAdRequestExtras())
                                .build()
        );
    }

    // Extras marking the ad request as non-personalized
    public Bundle createAdRequestExtras() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }

    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnectedOrConnecting();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_info);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Preferences are read before loadNativeAd runs, because the ad request is built from
        // adsFlag.
        SharedPreferences pref = getSharedPreferences("pref_ads", Context.MODE_PRIVATE);
        adsFlag = pref.getInt("ads_const", 0);
        // An ad is requested only when AppApplication.adsEnabled is true at creation. Otherwise
        // the google_native frame stays as the layout defines it.
        if (AppApplication.adsEnabled) {
            loadNativeAd();
        }
        writeSettingLayout = findViewById(R.id.linearwrite);
        overlaySettingLayout = findViewById(R.id.linearoverlay);
        globalSettingLayout = findViewById(R.id.linearglobal);
        writeSettingButton = findViewById(R.id.writesetting);
        overlaySettingButton = findViewById(R.id.overlaysetting);
        globalSettingButton = findViewById(R.id.globalsetting);

        // These are the initial backgrounds. onResume runs right after onCreate and sets each
        // tile's normal drawables again before the screen is used.
        writeSettingLayout.setBackgroundResource(R.drawable.rectshapetwo);
        writeSettingButton.setBackground(getResources().getDrawable(R.drawable.writesettings));
        overlaySettingLayout.setBackgroundResource(R.drawable.rectshapetwo);
        overlaySettingButton.setBackground(getResources().getDrawable(R.drawable.ic_launcher_background));
        globalSettingLayout.setBackgroundResource(R.drawable.rectshapetwo);
        globalSettingButton.setBackground(getResources().getDrawable(R.drawable.ic_launcher_background));

        // A tap highlights the tile first and then asks for confirmation. YES opens the settings
        // screen and leaves the highlight for onResume to clear on return, while NO restores the
        // normal drawables at once. The overlay and global tiles below follow the same sequence.
        writeSettingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                writeSettingLayout.setBackgroundResource(R.drawable.border);
                writeSettingButton.setBackground(getResources().getDrawable(R.drawable.writesettings_click));
                AlertDialog.Builder builder = new AlertDialog.Builder(PermissionInfo.this);
                builder.setTitle("Write Setting");
                builder.setMessage("Do you want to go to write settings?");
                builder.setIcon(R.drawable.writesettings);
                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent writeSettings = new Intent();
                        // This string is the platform value of
                        // Settings.ACTION_MANAGE_WRITE_SETTINGS. It is started without a package
                        // URI, so the system picks the screen to show.
                        writeSettings.setAction("android.settings.action.MANAGE_WRITE_SETTINGS");
                        startActivity(writeSettings);
                    }
                });
                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        writeSettingLayout.setBackgroundResource(R.drawable.rectshapetwo);
                        writeSettingButton.setBackground(getResources().getDrawable(R.drawable.writesettings));
                    }
                });
                builder.show();
            }
        });

        overlaySettingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                overlaySettingLayout.setBackgroundResource(R.drawable.border);
                overlaySettingButton.setBackground(getResources().getDrawable(R.drawable.overlaysettings_click));
                AlertDialog.Builder builder = new AlertDialog.Builder(PermissionInfo.this);
                builder.setTitle("Overlay Setting");
                builder.setMessage("Do you want to go to overlay settings?");
                builder.setIcon(R.drawable.overlaysettings);
                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent overlaySettings = new Intent();
                        // This string is the platform value of
                        // Settings.ACTION_MANAGE_OVERLAY_PERMISSION, also started without a
                        // package URI.
                        overlaySettings.setAction("android.settings.action.MANAGE_OVERLAY_PERMISSION");
                        startActivity(overlaySettings);
                    }
                });
                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        overlaySettingLayout.setBackgroundResource(R.drawable.rectshapetwo);
                        overlaySettingButton.setBackground(getResources().getDrawable(R.drawable.overlaysettings));
                    }
                });
                builder.show();
            }
        });

        globalSettingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                globalSettingLayout.setBackgroundResource(R.drawable.border);
                globalSettingButton.setBackground(getResources().getDrawable(R.drawable.globalsettings_click));
                AlertDialog.Builder builder = new AlertDialog.Builder(PermissionInfo.this);
                builder.setTitle("Global Setting");
                builder.setMessage("Do you want to go to global settings?");
                builder.setIcon(R.drawable.globalsettings);
                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The settings search screen is tried first. If starting it throws, for
                        // example because no activity handles that action, the general
                        // Settings.ACTION_SETTINGS screen opens instead.
                        try {
                            startActivity(new Intent("android.search.action.SEARCH_SETTINGS"));
                        } catch (Exception e) {
                            startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
                        }
                    }
                });
                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        globalSettingLayout.setBackgroundResource(R.drawable.rectshapetwo);
                        globalSettingButton.setBackground(getResources().getDrawable(R.drawable.globalsettings));
                    }
                });
                builder.show();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the same options menu as MemoryInfo; returning true lets it be shown.
        getMenuInflater().inflate(R.menu.moremenu, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        // Releases the ad on screen before the superclass teardown. An ad that is still loading
        // when the activity dies is instead destroyed by the check in onNativeAdLoaded.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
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
                    // The shared text appends this app's package name to the store listing URL.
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
                // The message/rfc822 type limits the chooser to mail-capable apps. An
                // ActivityNotFoundException is caught, and the tap then has no effect.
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
                // FLAG_ACTIVITY_CLEAR_TOP reuses an existing PrivacyPolicy instance and removes
                // the activities above it.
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
    public void onPause() {
        // Only the superclass work runs here.
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets all three tiles to their normal backgrounds each time the activity comes to the
        // foreground. This covers the return from a settings screen opened by YES, so a tile does
        // not stay highlighted afterwards.
        writeSettingLayout.setBackgroundResource(R.drawable.rectshapetwo);
        writeSettingButton.setBackground(getResources().getDrawable(R.drawable.writesettings));
        overlaySettingLayout.setBackgroundResource(R.drawable.rectshapetwo);
        overlaySettingButton.setBackground(getResources().getDrawable(R.drawable.overlaysettings));
        globalSettingLayout.setBackgroundResource(R.drawable.rectshapetwo);
        globalSettingButton.setBackground(getResources().getDrawable(R.drawable.globalsettings));
    }
}
