/*
 * Asks the consent library where the user is and stores an ad-personalization choice. On create it
 * requests consent info for the publisher id. Users outside the EEA get a label and a stored value
 * of 0 at once, while users in the EEA or at an unknown location get a dialog. In the dialog, yes
 * stores 0 and no stores 1 under "ads_const" in the "pref_ads" preferences, and then the screen
 * closes. MainActivity builds non-personalized ad requests when that value is nonzero. If the
 * update fails, no label is set and no dialog appears.
 */
package systemupdate.softwareupdate.henilshahapps.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import systemupdate.softwareupdate.henilshahapps.R;
import systemupdate.softwareupdate.henilshahapps.model.AppApplication;

public class ChangeConsent_Activity extends AppCompatActivity {
    TextView consentText;
    /**
     * Editor on the "pref_ads" file, kept for the life of the screen; every write through it is
     * followed by a synchronous commit.
     */
    SharedPreferences.Editor prefsEditor;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Status-bar colouring needs Lollipop or later, and setStatusBarColor takes effect only
        // with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and translucent status cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.white));
        }
        setContentView(R.layout.activity_change_consent);
        this.prefsEditor = getSharedPreferences("pref_ads", MODE_PRIVATE).edit();
        this.consentText = (TextView) findViewById(R.id.txtConcent);
        ConsentInformation.getInstance(this).requestConsentInfoUpdate(new String[]{AppApplication.publisherId}, new ConsentInfoUpdateListener() {
            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
            }

            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // An unknown location is treated like the EEA, so users the library cannot place
                // still see the dialog.
                if (ConsentInformation.getInstance(ChangeConsent_Activity.this.getBaseContext()).isRequestLocationInEeaOrUnknown()) {
                    ChangeConsent_Activity.this.consentText.setText("You are in EEA Country ");
                    ChangeConsent_Activity.this.showConsentDialog();
                    return;
                }
                ChangeConsent_Activity.this.consentText.setText("You are not in EEA Country ");
                ChangeConsent_Activity.this.prefsEditor.putInt("ads_const", 0);
                // commit writes synchronously, so the value is on disk before anything reads the
                // preferences again.
                ChangeConsent_Activity.this.prefsEditor.commit();
            }
        });
    }

    private void showConsentDialog() {
        // The answer may come after the user has left this screen, which then has no window.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.consent_form_hanilshahapps);
        // A fully transparent background (colour 0) leaves the dialog's layout to draw its own
        // shape.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Taps outside the dialog do not close it, so the user has to answer with yes or no.
        dialog.setCanceledOnTouchOutside(false);
        TextView txtPrivacy = (TextView) dialog.findViewById(R.id.txt_privacy);
        txtPrivacy.setText(Html.fromHtml("<a href='https://policy.example'>Learn how our partners will collect and use data under our Privacy Policy.</a>"));
        txtPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is handled here and opens the in-app policy screen; the dialog stays
                // open beneath it.
                Intent privacy = new Intent(ChangeConsent_Activity.this, PrivacyPolicy.class);
                privacy.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ChangeConsent_Activity.this.startActivity(privacy);
            }
        });
        ((LinearLayout) dialog.findViewById(R.id.lin_yes)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Yes stores 0, the same value stored for users outside the EEA, so MainActivity
                // then builds ordinary requests.
                ChangeConsent_Activity.this.prefsEditor.putInt("ads_const", 0);
                ChangeConsent_Activity.this.prefsEditor.commit();
                dialog.dismiss();
                ChangeConsent_Activity.this.finish();
            }
        });
        ((LinearLayout) dialog.findViewById(R.id.lin_no)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No stores 1, and any nonzero value makes MainActivity add the non-personalized
                // extras to its interstitial request.
                ChangeConsent_Activity.this.prefsEditor.putInt("ads_const", 1);
                ChangeConsent_Activity.this.prefsEditor.commit();
                dialog.dismiss();
                ChangeConsent_Activity.this.finish();
            }
        });
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // Leaving by back closes the screen without storing any choice, so the earlier value, or
        // the default of 0, remains.
        super.onBackPressed();
        finish();
    }
}
