/*
 * Shows a screen of twelve tiles that open system settings screens through implicit intents, each
 * tile pairing a LinearLayout with an ImageButton. onCreate binds the views, paints every tile in
 * its idle look and attaches a click listener to each layout. A click swaps in a highlighted
 * background and icon, then asks for confirmation in an AlertDialog. YES launches a settings
 * intent, and NO restores the idle look. onResume repaints every tile idle, so a highlight left
 * behind by YES is cleared when the user comes back. The toolbar menu offers privacy, rating,
 * sharing, contact and consent actions, and only rating and sharing are gated on isOnline.
 */
package systemupdate.softwareupdate.henilshahapps.fastsetting;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import systemupdate.softwareupdate.henilshahapps.Activity.ChangeConsent_Activity;
import systemupdate.softwareupdate.henilshahapps.Activity.PrivacyPolicy;
import systemupdate.softwareupdate.henilshahapps.R;

/**
 * View references are kept as fields rather than locals so that the anonymous listeners and
 * onResume can repaint the same views after onCreate has bound them.
 */
public class SettingThree extends AppCompatActivity {
   /**
    * Icon buttons whose background switches between an idle drawable and a highlighted one. Each
    * button is paired with the layout field of the same prefix.
    */
   ImageButton accessButton;
   ImageButton internalButton;
   ImageButton vpnButton;
   ImageButton privacyButton;
   ImageButton securityButton;
   ImageButton dataUsageButton;
   ImageButton usageAccessButton;
   ImageButton nfcButton;
   ImageButton homeButton;
   ImageButton appsButton;
   ImageButton memoryButton;
   ImageButton developerButton;

   /**
    * Tile containers that receive the clicks. Their background toggles between rectshapetwo (idle)
    * and border (highlighted).
    */
   LinearLayout accessLayout;
   LinearLayout internalLayout;
   LinearLayout vpnLayout;
   LinearLayout privacyLayout;
   LinearLayout securityLayout;
   LinearLayout dataUsageLayout;
   LinearLayout usageAccessLayout;
   LinearLayout nfcLayout;
   LinearLayout homeLayout;
   LinearLayout appsLayout;
   LinearLayout memoryLayout;
   LinearLayout developerLayout;

    /**
     * The toolbar up arrow is routed through onBackPressed, so up and back share one exit path.
     * Returning true tells the framework the navigation was handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }


    /**
     * Returns true only when an active network exists and is connected or connecting. With no
     * active network, getActiveNetworkInfo yields null and the method returns false. Only the rate
     * and share menu items call it.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }
    /**
     * Calls super first and then finish(). The system back key, the toolbar arrow and the home
     * menu item all end here.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        finish();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById below, otherwise every lookup
        // returns null.
        setContentView(R.layout.activity_setting_three);


        // The toolbar has to be installed as the action bar before getSupportActionBar is used.
        // The title is then hidden and the up arrow shown, and taps on that arrow reach
        // onSupportNavigateUp.
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Each id must exist in activity_setting_three. A missing one leaves its field null, and
        // the first setBackground call on it throws.
        accessButton=(ImageButton)findViewById(R.id.access);
        internalButton=(ImageButton)findViewById(R.id.internal);
        vpnButton=(ImageButton)findViewById(R.id.vpn);
        privacyButton=(ImageButton)findViewById(R.id.privacy);
        securityButton=(ImageButton)findViewById(R.id.security);
        dataUsageButton=(ImageButton)findViewById(R.id.datausage);
        usageAccessButton =(ImageButton)findViewById(R.id.usageaccess);
        nfcButton=(ImageButton)findViewById(R.id.nfc);
        homeButton=(ImageButton)findViewById(R.id.homeset);
        appsButton=(ImageButton)findViewById(R.id.application);
        memoryButton=(ImageButton)findViewById(R.id.memory);
        developerButton=(ImageButton)findViewById(R.id.developersetting);


        accessLayout=(LinearLayout)findViewById(R.id.linearaccess);
        internalLayout=(LinearLayout)findViewById(R.id.linearinternal);
        vpnLayout=(LinearLayout)findViewById(R.id.linearvpn);
        privacyLayout=(LinearLayout)findViewById(R.id.linearprivacy);
        securityLayout=(LinearLayout)findViewById(R.id.linearsecurity);
        dataUsageLayout=(LinearLayout)findViewById(R.id.lineardatausage);
        usageAccessLayout=(LinearLayout)findViewById(R.id.linearusageaccess);
        nfcLayout=(LinearLayout)findViewById(R.id.linearnfc);
        homeLayout=(LinearLayout)findViewById(R.id.linearhome);
        appsLayout=(LinearLayout)findViewById(R.id.linearapps);
        memoryLayout=(LinearLayout)findViewById(R.id.linearmemory);
        LinearLayout layout=(LinearLayout)findViewById(R.id.linearone);
        // Uses the generic findViewById, so no cast is needed here, unlike the lines above.
        developerLayout=findViewById(R.id.lineardevelopersetting);



        // Paints every tile idle, with rectshapetwo on the layout and the plain icon on the
        // button. onResume repeats this same list of twelve pairs, so a new tile has to be added
        // in both places, and in a listener of its own.
        accessLayout.setBackgroundResource(R.drawable.rectshapetwo);
        accessButton.setBackground(getResources().getDrawable(R.drawable.accsetting));

        internalLayout.setBackgroundResource(R.drawable.rectshapetwo);
        internalButton.setBackground(getResources().getDrawable(R.drawable.intstorage));

        vpnLayout.setBackgroundResource(R.drawable.rectshapetwo);
        vpnButton.setBackground(getResources().getDrawable(R.drawable.vpn));

        privacyLayout.setBackgroundResource(R.drawable.rectshapetwo);
        privacyButton.setBackground(getResources().getDrawable(R.drawable.privacy));

        securityLayout.setBackgroundResource(R.drawable.rectshapetwo);
        securityButton.setBackground(getResources().getDrawable(R.drawable.sec));

        dataUsageLayout.setBackgroundResource(R.drawable.rectshapetwo);
        dataUsageButton.setBackground(getResources().getDrawable(R.drawable.datausage));

        usageAccessLayout.setBackgroundResource(R.drawable.rectshapetwo);
        usageAccessButton.setBackground(getResources().getDrawable(R.drawable.usageaccess));

        nfcLayout.setBackgroundResource(R.drawable.rectshapetwo);
        nfcButton.setBackground(getResources().getDrawable(R.drawable.nfc));

        homeLayout.setBackgroundResource(R.drawable.rectshapetwo);
        homeButton.setBackground(getResources().getDrawable(R.drawable.home));

        appsLayout.setBackgroundResource(R.drawable.rectshapetwo);
        appsButton.setBackground(getResources().getDrawable(R.drawable.appset));

        memoryLayout.setBackgroundResource(R.drawable.rectshapetwo);
        memoryButton.setBackground(getResources().getDrawable(R.drawable.memory));

        developerLayout.setBackgroundResource(R.drawable.rectshapetwo);
        developerButton.setBackground(getResources().getDrawable(R.drawable.devsetting));


        // Every tile listener follows this pattern. It highlights first (border plus an alternate
        // icon), then builds a dialog whose YES starts a settings intent and whose NO restores the
        // idle look. YES leaves the highlight in place, and onResume clears it when the user
        // returns from the settings screen.
        memoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                memoryLayout.setBackgroundResource(R.drawable.border);
                memoryButton.setBackground(getResources().getDrawable(R.drawable.memorys));
                AlertDialog.Builder builder = new AlertDialog.Builder(SettingThree.this);
                builder.setTitle("Memory Card settings");
                builder.setMessage("Do you want to go to memory card settings?");
                builder.setIcon(R.drawable.memory);
                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Not every device has a memory card settings screen.
                        try {
                            // On a device without a handler, the ActivityNotFoundException is
                            // turned into a toast instead of ending the activity. The tile stays
                            // highlighted in that case because no NO handler runs.
                            startActivity(new Intent("android.settings.MEMORY_CARD_SETTINGS"));
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(SettingThree.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        memoryLayout.setBackgroundResource(R.drawable.rectshapetwo);
                        memoryButton.setBackground(getResources().getDrawable(R.drawable.memory));
                        // This is the only NO branch that also shows a toast. The other tiles just
                        // restore their idle look.
                        Toast.makeText(SettingThree.this, "You clicked on NO", Toast.LENGTH_SHORT).show();

                    }
                });
                // Dismissing the dialog without pressing a button (back key or outside tap) runs
                // neither listener. The tile then stays highlighted until a later NO on that tile
                // or the next onResume.
                builder.show();



            }
        });


        // Same flow for the application settings tile. It highlights with appsets and restores
        // appset on NO.
        appsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                appsLayout.setBackgroundResource(R.drawable.border);
                appsButton.setBackground(getResources().getDrawable(R.drawable.appsets));

                AlertDialog.Builder builder = new AlertDialog.Builder(SettingThree.this);
                builder.setTitle("Application settings");
                builder.setMessage("Do you want to go to application settings?");
                builder.setIcon(R.drawable.appset);
                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {

                        // Unlike the memory and privacy tiles, this launch has no try block around
                        // it.
                        startActivity(new Intent("android.settings.APPLICATION_SETTINGS"));
                    }
                });
                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {

                        appsLayout.setBackgroundResource(R.drawable.rectshapetwo);
                        appsButton.setBackground(getResources().getDrawable(R.drawable.appset));

                    }
                });
                builder.show();


            }
        });


        // Home settings tile. It highlights with homes and restores home on NO.
        homeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                homeLayout.setBackgroundResource(R.drawable.border);
                homeButton.setBackground(getResources().getDrawable(R.drawable.homes));

                AlertDialog.Builder builder = new AlertDialog.Builder(SettingThree.this);
                builder.setTitle("Home settings");
                builder.setMessage("Do you want to go to home settings?");
                builder.setIcon(R.drawable.home);

                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        startActivity(new Intent("android.settings.HOME_SETTINGS"));

                   }
                });
                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {

                        homeLayout.setBackgroundResource(R.drawable.rectshapetwo);
                        homeButton.setBackground(getResources().getDrawable(R.drawable.home));


                    }
                });
                builder.show();

                }


          });


        // NFC tile. It highlights with nfcs and restores nfc on NO.
        nfcLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                nfcLayout.setBackgroundResource(R.drawable.border);
                nfcButton.setBackground(getResources().getDrawable(R.drawable.nfcs));

                AlertDialog.Builder builder = new AlertDialog.Builder(SettingThree.this);
                builder.setTitle("NFC settings");
                builder.setMessage("Do you want to go to nfc settings?");
                builder.setIcon(R.drawable.nfc);
                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {

                        // Build.VERSION_CODES.R is API 30. For example, SDK 31 opens the general
                        // settings screen, while SDK 29 takes the else branch and opens
                        // ACTION_NFC_SETTINGS directly.
                        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.R)
                        {
                            startActivity(new Intent(Settings.ACTION_SETTINGS));
                        }
                        else
                        {
                            startActivity(new Intent(Settings.ACTION_NFC_SETTINGS));
                        }

                    }
                });
                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        nfcLayout.setBackgroundResource(R.drawable.rectshapetwo);
                        nfcButton.setBackground(getResources().getDrawable(R.drawable.nfc));
                    }
                });
                builder.show();


            }
        });


        // Usage access tile. The highlighted icon here is usageaccessstop and the idle one is
        // usageaccess.
        usageAccessLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                usageAccessLayout.setBackgroundResource(R.drawable.border);
                usageAccessButton.setBackground(getResources().getDrawable(R.drawable.usageaccessstop));
                AlertDialog.Builder builder = new AlertDialog.Builder(SettingThree.this);
                builder.setTitle("Usage access settings");
                builder.setMessage("Do you want to go to usage access settings?");
                builder.setIcon(R.drawable.usageaccess);
                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {

                        // Any exception from the launch is caught and dropped. A failed launch
                        // therefore shows nothing, and the tile keeps its highlight until onResume
                        // or a later NO.
                        try {
                            startActivity(new Intent("android.settings.USAGE_ACCESS_SETTINGS"));
                        } catch (Exception e) {


                        }
                    }
                });
                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {

                        usageAccessLayout.setBackgroundResource(R.drawable.rectshapetwo);
                        usageAccessButton.setBackground(getResources().getDrawable(R.drawable.usageaccess));
                    }
                });
                builder.show();


            }
        });


        // Data usage tile. It highlights with datausages and restores datausage on NO.
        dataUsageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dataUsageLayout.setBackgroundResource(R.drawable.border);
                dataUsageButton.setBackground(getResources().getDrawable(R.drawable.datausages));
                AlertDialog.Builder builder = new AlertDialog.Builder(SettingThree.this);
                builder.setTitle("Data usage settings");
                builder.setMessage("Do you want to go to data usage settings?");
                builder.setIcon(R.drawable.datausage);
                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {

                        // The SDK split is the reverse of the NFC tile. API 30 and above get the
                        // data usage action; for example, SDK 28 falls to the else branch and
                        // opens Settings.ACTION_SETTINGS.
                        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.R)
                        {
                            startActivity(new Intent("android.settings.DATA_USAGE_SETTINGS"));

                        }
                        else
                        {
                            startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));

                        }
                    }
                });
                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dataUsageLayout.setBackgroundResource(R.drawable.rectshapetwo);
                        dataUsageButton.setBackground(getResources().getDrawable(R.drawable.datausage));

                    }
                });
                builder.show();


            }
        });


        // Security settings tile. It highlights with secs and restores sec on NO. The YES launch
        // is not guarded.
        securityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                securityLayout.setBackgroundResource(R.drawable.border);
                securityButton.setBackground(getResources().getDrawable(R.drawable.secs));

                AlertDialog.Builder builder = new AlertDialog.Builder(SettingThree.this);
                builder.setTitle("Security settings");
                builder.setMessage("Do you want to go to security settings?");
                builder.setIcon(R.drawable.sec);
                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        startActivity(new Intent("android.settings.SECURITY_SETTINGS"));
                    }
                });

                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                       securityLayout.setBackgroundResource(R.drawable.rectshapetwo);
                        securityButton.setBackground(getResources().getDrawable(R.drawable.sec));

                    }
                });
                builder.show();


            }
        });



        // Privacy settings tile. It mirrors the memory tile: the launch is guarded by
        // ActivityNotFoundException and a toast is shown on failure.
        privacyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                privacyLayout.setBackgroundResource(R.drawable.border);
                privacyButton.setBackground(getResources().getDrawable(R.drawable.privacys));

                AlertDialog.Builder builder = new AlertDialog.Builder(SettingThree.this);
                builder.setTitle("Privacy settings");
                builder.setMessage("Do you want to go to privacy settings?");
                builder.setIcon(R.drawable.privacy);
                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Not every device has a privacy settings screen.
                        try {
                            startActivity(new Intent("android.settings.PRIVACY_SETTINGS"));
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(SettingThree.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        privacyLayout.setBackgroundResource(R.drawable.rectshapetwo);
                        privacyButton.setBackground(getResources().getDrawable(R.drawable.privacy));
                    }
                });
                builder.show();


            }
        });


        // VPN tile. It highlights with vpns and restores vpn on NO.
        vpnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                vpnLayout.setBackgroundResource(R.drawable.border);
                vpnButton.setBackground(getResources().getDrawable(R.drawable.vpns));
                AlertDialog.Builder builder = new AlertDialog.Builder(SettingThree.this);
                builder.setTitle("VPN settings");
                builder.setMessage("Do you want to go to vpn settings?");
                builder.setIcon(R.drawable.vpn);
                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {

                        // YES opens the general settings screen rather than a dedicated VPN
                        // action, so the user navigates to VPN from there.
                        startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
                    }
                });

                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {

                        vpnLayout.setBackgroundResource(R.drawable.rectshapetwo);
                        vpnButton.setBackground(getResources().getDrawable(R.drawable.vpn));

                    }
                });
                builder.show();

            }
        });


        // Internal storage tile. It highlights with intstorages and restores intstorage on NO.
        internalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            internalLayout.setBackgroundResource(R.drawable.border);
            internalButton.setBackground(getResources().getDrawable(R.drawable.intstorages));
            AlertDialog.Builder builder = new AlertDialog.Builder(SettingThree.this);
            builder.setTitle("Internal Storage settings");
            builder.setMessage("Do you want to go to internal storage settings?");
            builder.setIcon(R.drawable.intstorage);


            builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    startActivity(new Intent("android.settings.INTERNAL_STORAGE_SETTINGS"));
                }
            });

                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        internalLayout.setBackgroundResource(R.drawable.rectshapetwo);
                        internalButton.setBackground(getResources().getDrawable(R.drawable.intstorage));


                    }
                });
                builder.show();

            }
        });


        // Accessibility tile. It highlights with accsettings and restores accsetting on NO.
        accessLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            accessLayout.setBackgroundResource(R.drawable.border);
            accessButton.setBackground(getResources().getDrawable(R.drawable.accsettings));

            AlertDialog.Builder builder = new AlertDialog.Builder(SettingThree.this);
            builder.setTitle("Accessibility settings");
            builder.setMessage("Do you want to go to accessibility settings?");
            builder.setIcon(R.drawable.accsetting);
            builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {

                    startActivity(new Intent("android.settings.ACCESSIBILITY_SETTINGS"));
                }
            });

            builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    accessLayout.setBackgroundResource(R.drawable.rectshapetwo);
                    accessButton.setBackground(getResources().getDrawable(R.drawable.accsetting));

                }
            });
            builder.show();


            }
        });

        // Developer settings tile. Its highlighted icon is devsetting_click rather than a name
        // ending in s as on the other tiles.
        developerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                developerLayout.setBackgroundResource(R.drawable.border);
                developerButton.setBackground(getResources().getDrawable(R.drawable.devsetting_click));

                AlertDialog.Builder builder = new AlertDialog.Builder(SettingThree.this);
                builder.setTitle("Developer settings");
                builder.setMessage("Do you want to go to developer settings?");
                builder.setIcon(R.drawable.devsetting);
                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {

                        // The launch is not guarded, so how it behaves depends on the device
                        // having a handler for this action.
                        startActivity(new Intent("android.settings.APPLICATION_DEVELOPMENT_SETTINGS"));

                    }
                });
                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {

                        developerLayout.setBackgroundResource(R.drawable.rectshapetwo);
                        developerButton.setBackground(getResources().getDrawable(R.drawable.devsetting));

                    }
                });
                builder.show();
            }
        });

    }



            /**
             * Inflates moremenu, whose item ids are handled in onOptionsItemSelected. Returning
             * true makes the menu appear.
             */
            @Override
            public boolean onCreateOptionsMenu(Menu menu) {
                // Inflate the menu; this adds items to the action bar if it is present.
                getMenuInflater().inflate(R.menu.moremenu, menu);
                return true;

            }


        /**
         * Only defers to super; the activity does no extra cleanup on destroy or pause.
         */
        @Override
        public void onDestroy ()
        {
            super.onDestroy();
        }




            @Override
    public void onPause () {
                super.onPause();

            }

    /**
     * Each handled id returns true so the framework stops processing the event. Any other id falls
     * through to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        Intent intent;

        switch (item.getItemId()) {
            case R.id.privacy:
                // FLAG_ACTIVITY_CLEAR_TOP makes an existing PrivacyPolicy instance in the task
                // come forward, closing activities above it instead of stacking a second copy.
                intent = new Intent(getApplicationContext(), PrivacyPolicy.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); startActivity(intent);
                return true;

            case R.id.rate:
                // Rating needs a network. When offline, a centered toast appears and nothing is
                // launched, but the case still returns true.
                if(isOnline()){
                    // The store details address is built from getPackageName(), so it follows
                    // whatever package the app is installed as. NEW_TASK lets the viewing app open
                    // in its own task.
                    Intent rateIntent=new Intent(Intent.ACTION_VIEW,Uri.parse("http://play.google.com/store/apps/details?id=" +getPackageName()));
                    rateIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    rateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(rateIntent);

                }

                else{

                    Toast toast = Toast.makeText(getApplicationContext(),
                            "No Internet Connection..", Toast.LENGTH_SHORT);


                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();


                }
                return true;

            case R.id.share:
                // Sharing is gated on isOnline like rating. Offline, it shows the same centered
                // toast.
                if(isOnline()){
                    Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    // The share text embeds the same package-based store address used by the rate
                    // item.
                    String shareBody ="Hi! I'm using a Software Update Application. Check it out:" +"http://play.google.com/store/apps/details?id=" +getPackageName() ;
                    shareIntent.putExtra(Intent.EXTRA_TEXT,shareBody );
                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    // The chooser lets the user pick the target app for the plain-text share.
                    startActivity(Intent.createChooser(shareIntent, "Share with Friends"));


                }

                else{

                    Toast toast = Toast.makeText(getApplicationContext(),
                            "No Internet Connection..", Toast.LENGTH_SHORT);


                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();


                }
                return true;

            case R.id.contact:
                // The message/rfc822 type limits the handlers offered to those that accept mail.
                // The recipient array holds a single fixed entry, and the subject and body are
                // empty strings.
                Intent email = new Intent(Intent.ACTION_SEND);

                email.setType("message/rfc822");

                //set email address into intent

                email.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});

                //set subject into intent

                email.putExtra(Intent.EXTRA_SUBJECT, "");

                //set email body into intent

                email.putExtra(Intent.EXTRA_TEXT, "");

                // If no handler is found, the exception is dropped and the item still returns
                // true, so the user sees no feedback.
                try {

                    //start email intent

                    startActivity(Intent.createChooser(email, "Send mail..."));

                }

                catch (ActivityNotFoundException e) {
                    //no email client application available; ignored
                }


                return true;


            case R.id.change_consent:
                // Opens the consent screen with CLEAR_TOP, the same way as the privacy item.
                intent = new Intent(getApplicationContext(), ChangeConsent_Activity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); startActivity(intent);
                return true;


            // A home item reaching this path is sent through onBackPressed too, matching
            // onSupportNavigateUp.
            case android.R.id.home:
                onBackPressed();

                return true;
        }
        return super.onOptionsItemSelected(item);
    }

        /**
         * Runs after onCreate and each time the activity returns to the foreground, for example
         * when the user backs out of a settings screen opened by YES. Repainting all twelve tiles
         * idle clears the highlight YES left behind. The list must stay in step with the idle
         * painting in onCreate.
         */
        @Override
        public void onResume ()
        {
            super.onResume();

            accessLayout.setBackgroundResource(R.drawable.rectshapetwo);
            accessButton.setBackground(getResources().getDrawable(R.drawable.accsetting));

            internalLayout.setBackgroundResource(R.drawable.rectshapetwo);
            internalButton.setBackground(getResources().getDrawable(R.drawable.intstorage));

            vpnLayout.setBackgroundResource(R.drawable.rectshapetwo);
            vpnButton.setBackground(getResources().getDrawable(R.drawable.vpn));

            privacyLayout.setBackgroundResource(R.drawable.rectshapetwo);
            privacyButton.setBackground(getResources().getDrawable(R.drawable.privacy));

            securityLayout.setBackgroundResource(R.drawable.rectshapetwo);
            securityButton.setBackground(getResources().getDrawable(R.drawable.sec));

            dataUsageLayout.setBackgroundResource(R.drawable.rectshapetwo);
            dataUsageButton.setBackground(getResources().getDrawable(R.drawable.datausage));

            usageAccessLayout.setBackgroundResource(R.drawable.rectshapetwo);
            usageAccessButton.setBackground(getResources().getDrawable(R.drawable.usageaccess));

            nfcLayout.setBackgroundResource(R.drawable.rectshapetwo);
            nfcButton.setBackground(getResources().getDrawable(R.drawable.nfc));

            homeLayout.setBackgroundResource(R.drawable.rectshapetwo);
            homeButton.setBackground(getResources().getDrawable(R.drawable.home));

            appsLayout.setBackgroundResource(R.drawable.rectshapetwo);
            appsButton.setBackground(getResources().getDrawable(R.drawable.appset));

            memoryLayout.setBackgroundResource(R.drawable.rectshapetwo);
            memoryButton.setBackground(getResources().getDrawable(R.drawable.memory));

            developerLayout.setBackgroundResource(R.drawable.rectshapetwo);
            developerButton.setBackground(getResources().getDrawable(R.drawable.devsetting));

        }


}
