/*
 * An Android screen of fifteen settings shortcut tiles, each a button paired with a layout.
 * Tapping a tile highlights it and asks for confirmation in a dialog. YES starts the matching
 * system settings screen through an intent, and NO puts the tile back to its idle look. onResume
 * sets every tile back to idle, so a tile that was left highlighted on the way out to a settings
 * screen is plain again on return. The options menu offers rating, sharing, mail contact, a
 * privacy page and a consent page, and both the toolbar up arrow and the home item lead to
 * onBackPressed.
 */
package systemupdate.softwareupdate.henilshahapps.fastsetting;

import android.content.ActivityNotFoundException;
import android.content.Context;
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
 * Activity that holds all tile state in its view fields. Those fields are filled in onCreate and
 * then read by the click listeners and by onResume, so onCreate must finish before either of them
 * runs.
 */
public class SettingTwo extends AppCompatActivity {

    /**
     * Tile buttons, one for each shortcut. Their background drawable switches between an idle
     * image and a highlighted variant named with "stop" or "_click", and each button's look is
     * kept in step with the layout field of the same tile below.
     */
    ImageButton inputButton;
    ImageButton screenButton;
    ImageButton dateButton;
    ImageButton backgroundButton;
    ImageButton deviceButton;
    ImageButton batteryButton;
    ImageButton languageButton;
    ImageButton castButton;
    ImageButton saverButton;
    ImageButton defaultAppsButton;
    ImageButton appsButton;
    ImageButton notificationButton;
    ImageButton soundButton;
    ImageButton videoButton;
    ImageButton keyboardButton;

    /**
     * Layouts paired one to one with the buttons above. The background is rectshapetwo while a
     * tile is idle and border while it is highlighted during or after a tap.
     */
    LinearLayout inputLayout;
    LinearLayout screenLayout;
    LinearLayout dateLayout;
    LinearLayout backgroundLayout;
    LinearLayout deviceLayout;
    LinearLayout batteryLayout;
    LinearLayout saverLayout;
    LinearLayout languageLayout;
    LinearLayout castLayout;
    LinearLayout defaultAppsLayout;
    LinearLayout appsLayout;
    LinearLayout notificationLayout;
    LinearLayout soundLayout;
    LinearLayout videoLayout;
    LinearLayout keyboardLayout;

    /**
     * Toolbar up arrow. It sends the tap through onBackPressed so that up and back end the
     * activity the same way, and it returns true to report the navigation as handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();

        return true;
    }

    /**
     * Reports whether the device has an active network that is connected or still connecting. The
     * rate and share menu items check it, and the contact item does not.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when no network is active, so the null check that
        // follows is what makes the offline case return false and not throw.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }


    /**
     * Back handling runs the default behaviour and then calls finish, so leaving through back,
     * through the toolbar up arrow or through the home menu item closes this activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();
    }


    /**
     * Builds the screen. It inflates the layout, installs the toolbar as the action bar, looks up
     * the fifteen button and layout pairs, gives each pair its idle look, and attaches a
     * confirm-dialog click listener to every button.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_two);
        // The toolbar is made the support action bar before getSupportActionBar is used, so the
        // three calls after it have a bar to configure. These calls turn on the up arrow and hide
        // the title text.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // findViewById gives null for an id that the inflated layout does not contain, and the
        // setBackground calls below would then throw. Every id here must therefore exist in
        // activity_setting_two.
        inputButton = (ImageButton) findViewById(R.id.input);
        screenButton = (ImageButton) findViewById(R.id.screen);
        dateButton = (ImageButton) findViewById(R.id.date);
        backgroundButton = (ImageButton) findViewById(R.id.backgrounds);
        deviceButton = (ImageButton) findViewById(R.id.device);
        batteryButton = (ImageButton) findViewById(R.id.battery);
        saverButton = (ImageButton) findViewById(R.id.saver);
        languageButton = (ImageButton) findViewById(R.id.lang);
        castButton = (ImageButton) findViewById(R.id.cast);
        defaultAppsButton = (ImageButton) findViewById(R.id.defapp);
        appsButton = (ImageButton) findViewById(R.id.apps);
        notificationButton = (ImageButton) findViewById(R.id.managenoti);
        soundButton = (ImageButton) findViewById(R.id.sound);
        videoButton = (ImageButton) findViewById(R.id.video);
        keyboardButton = (ImageButton) findViewById(R.id.keyboard);

        inputLayout = (LinearLayout) findViewById(R.id.linearinput);
        screenLayout = (LinearLayout) findViewById(R.id.linearscreen);
        dateLayout = (LinearLayout) findViewById(R.id.lineardate);
        backgroundLayout = (LinearLayout) findViewById(R.id.linearback);
        deviceLayout = (LinearLayout) findViewById(R.id.lineardevice);
        batteryLayout = (LinearLayout) findViewById(R.id.linearbattery);
        saverLayout = (LinearLayout) findViewById(R.id.linearsaver);
        languageLayout = (LinearLayout) findViewById(R.id.linearlang);
        castLayout = (LinearLayout) findViewById(R.id.linearcast);
        defaultAppsLayout = (LinearLayout) findViewById(R.id.lineardefault);
        appsLayout = (LinearLayout) findViewById(R.id.linearapps);
        notificationLayout = (LinearLayout) findViewById(R.id.linearmanagenoti);
        soundLayout = (LinearLayout) findViewById(R.id.linearsound);
        videoLayout = (LinearLayout) findViewById(R.id.linearvideo);
        keyboardLayout = (LinearLayout) findViewById(R.id.linearkeyboard);

        // Idle look for each tile: rectshapetwo behind the layout and the plain icon on the
        // button. onResume applies the same fifteen pairs again each time the screen comes back
        // into view.
        inputLayout.setBackgroundResource(R.drawable.rectshapetwo);
        inputButton.setBackground(getResources().getDrawable(R.drawable.inputsettingss));

        screenLayout.setBackgroundResource(R.drawable.rectshapetwo);
        screenButton.setBackground(getResources().getDrawable(R.drawable.screentimeout));

        dateLayout.setBackgroundResource(R.drawable.rectshapetwo);
        dateButton.setBackground(getResources().getDrawable(R.drawable.dateandtime));

        backgroundLayout.setBackgroundResource(R.drawable.rectshapetwo);
        backgroundButton.setBackground(getResources().getDrawable(R.drawable.bg));

        deviceLayout.setBackgroundResource(R.drawable.rectshapetwo);
        deviceButton.setBackground(getResources().getDrawable(R.drawable.deviceinfo));

        batteryLayout.setBackgroundResource(R.drawable.rectshapetwo);
        batteryButton.setBackground(getResources().getDrawable(R.drawable.batteryinf));

        saverLayout.setBackgroundResource(R.drawable.rectshapetwo);
        saverButton.setBackground(getResources().getDrawable(R.drawable.batterysaver));

        languageLayout.setBackgroundResource(R.drawable.rectshapetwo);
        languageButton.setBackground(getResources().getDrawable(R.drawable.language));

        castLayout.setBackgroundResource(R.drawable.rectshapetwo);
        castButton.setBackground(getResources().getDrawable(R.drawable.castsetting));

        defaultAppsLayout.setBackgroundResource(R.drawable.rectshapetwo);
        defaultAppsButton.setBackground(getResources().getDrawable(R.drawable.managedefaultapps));

        appsLayout.setBackgroundResource(R.drawable.rectshapetwo);
        appsButton.setBackground(getResources().getDrawable(R.drawable.manageapps));

        notificationLayout.setBackgroundResource(R.drawable.rectshapetwo);
        notificationButton.setBackground(getResources().getDrawable(R.drawable.managenoti));

        soundLayout.setBackgroundResource(R.drawable.rectshapetwo);
        soundButton.setBackground(getResources().getDrawable(R.drawable.soundsett));

        videoLayout.setBackgroundResource(R.drawable.rectshapetwo);
        videoButton.setBackground(getResources().getDrawable(R.drawable.videocap));

        keyboardLayout.setBackgroundResource(R.drawable.rectshapetwo);
        keyboardButton.setBackground(getResources().getDrawable(R.drawable.keyb_sett));

        // Every tile listener below follows this same shape. It highlights the tile, builds a
        // dialog titled for the tile, starts a settings intent on YES and restores the idle look
        // on NO. When a dialog is cancelled with back or an outside tap, neither button runs and
        // the tile stays highlighted until onResume.
        appsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The highlight is set before the dialog opens, so the tile shows as selected for
                // as long as the question is on screen.
                appsLayout.setBackgroundResource(R.drawable.border);
                appsButton.setBackground(getResources().getDrawable(R.drawable.manageappsstop));
                // The builder takes the activity itself as its context, because a dialog window
                // has to belong to an activity.
                AlertDialog.Builder builder = new AlertDialog.Builder(SettingTwo.this);
                builder.setTitle("Manage App");
                builder.setMessage("Do you want to manage apps?");
                builder.setIcon(R.drawable.manageapps);
                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog,int id) {
                        // Opens the system list of all installed applications. On return, onResume
                        // clears the highlight.
                        Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_APPLICATIONS_SETTINGS);
                        startActivity(intent);
                    }
                });

                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        // NO restores this tile's idle pair. The apps tile is the only tile that
                        // also shows a short toast on NO.
                        appsLayout.setBackgroundResource(R.drawable.rectshapetwo);
                        appsButton.setBackground(getResources().getDrawable(R.drawable.manageapps));
                        Toast.makeText(SettingTwo.this, "You clicked on NO", Toast.LENGTH_SHORT).show();
                        return;
                    }
                });
                // show() builds the dialog from the settings above and displays it. Neither
                // cancelable nor a cancel listener is set, so the builder's defaults apply.
                builder.show();
            }
        });

        // Default-apps tile. It uses the same highlight, dialog and restore cycle as the apps
        // tile, with its own drawables.
        defaultAppsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                defaultAppsLayout.setBackgroundResource(R.drawable.border);
                defaultAppsButton.setBackground(getResources().getDrawable(R.drawable.managedefaultappsstop));
                AlertDialog.Builder builder = new AlertDialog.Builder(SettingTwo.this);
                builder.setTitle("Manage Default apps");
                builder.setMessage("Do you want to manage default apps?");
                builder.setIcon(R.drawable.managedefaultapps);
                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog,int id) {
                        // Opens the system screen for choosing default apps, such as the browser
                        // or the phone app.
                        Intent intent = new Intent(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS);
                        startActivity(intent);
                    }
                });

                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        defaultAppsLayout.setBackgroundResource(R.drawable.rectshapetwo);
                        defaultAppsButton.setBackground(getResources().getDrawable(R.drawable.managedefaultapps));
                        return;
                    }
                });
                builder.show();
            }
        });

        // Cast tile. Its YES handler wraps the launch in a try block, so a failure shows a toast
        // and the app keeps running.
        castButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                castLayout.setBackgroundResource(R.drawable.border);
                castButton.setBackground(getResources().getDrawable(R.drawable.castsettingstop));
                AlertDialog.Builder builder = new AlertDialog.Builder(SettingTwo.this);
                builder.setTitle("Cast setting");
                builder.setMessage("Do you want to go to cast settings?");
                builder.setIcon(R.drawable.castsetting);
                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog,int id) {
                        // The catch takes any Exception thrown by startActivity, which includes
                        // the case where no activity answers the cast settings action.
                        try {
                            Intent intent = new Intent(Settings.ACTION_CAST_SETTINGS);
                            startActivity(intent);
                        }catch (Exception ex){
                            // A generic message is shown, not the exception text. The application
                            // context is enough for a toast.
                            Toast toast = Toast.makeText(getApplicationContext(),"Something went wrong",Toast.LENGTH_SHORT);
                            toast.show();
                        }
                    }
                });

                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        castLayout.setBackgroundResource(R.drawable.rectshapetwo);
                        castButton.setBackground(getResources().getDrawable(R.drawable.castsetting));
                        return;
                    }
                });
                builder.show();
            }
        });

        // Language tile, using the same cycle.
        languageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                languageLayout.setBackgroundResource(R.drawable.border);
                languageButton.setBackground(getResources().getDrawable(R.drawable.languagestop));
                AlertDialog.Builder builder = new AlertDialog.Builder(SettingTwo.this);
                builder.setTitle("Language");
                builder.setMessage("Do you want to change language?");
                builder.setIcon(R.drawable.language);
                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog,int id) {
                        // Opens the system locale settings, where the device language is chosen.
                        Intent intent = new Intent(Settings.ACTION_LOCALE_SETTINGS);
                        startActivity(intent);
                    }
                });

                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        languageLayout.setBackgroundResource(R.drawable.rectshapetwo);
                        languageButton.setBackground(getResources().getDrawable(R.drawable.language));
                        return;
                    }
                });
                builder.show();
            }
        });

        // Battery-saver tile, using the same cycle.
        saverButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saverLayout.setBackgroundResource(R.drawable.border);
                saverButton.setBackground(getResources().getDrawable(R.drawable.batterysaverstop));
                AlertDialog.Builder builder = new AlertDialog.Builder(SettingTwo.this);
                builder.setTitle("Battery Saver");
                builder.setMessage("Do you want to go to battery saver settings?");
                builder.setIcon(R.drawable.batterysaver);
                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog,int id) {
                        // Opens the system battery saver settings screen.
                        Intent intent = new Intent(Settings.ACTION_BATTERY_SAVER_SETTINGS);
                        startActivity(intent);
                    }
                });

                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        saverLayout.setBackgroundResource(R.drawable.rectshapetwo);
                        saverButton.setBackground(getResources().getDrawable(R.drawable.batterysaver));
                        return;
                    }
                });
                builder.show();
            }
        });

        // Device-info tile, using the same cycle.
        deviceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deviceLayout.setBackgroundResource(R.drawable.border);
                deviceButton.setBackground(getResources().getDrawable(R.drawable.deviceinfostop));
                AlertDialog.Builder builder = new AlertDialog.Builder(SettingTwo.this);
                builder.setTitle("Device info");
                builder.setMessage("Do you want to go to device settings?");
                builder.setIcon(R.drawable.deviceinfo);
                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog,int id) {

                        // Opens the system screen that shows device information.
                        Intent intent = new Intent(Settings.ACTION_DEVICE_INFO_SETTINGS);
                        startActivity(intent);
                    }
                });

                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        deviceLayout.setBackgroundResource(R.drawable.rectshapetwo);
                        deviceButton.setBackground(getResources().getDrawable(R.drawable.deviceinfo));
                        return;
                    }
                });
                builder.show();
            }
        });

        // Battery-info tile. Like the cast tile, its YES launch sits in a try block.
        batteryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                batteryLayout.setBackgroundResource(R.drawable.border);
                batteryButton.setBackground(getResources().getDrawable(R.drawable.batteryinfostop));
                AlertDialog.Builder builder = new AlertDialog.Builder(SettingTwo.this);
                builder.setTitle("Battery info");
                builder.setMessage("Do you want to go to battery settings?");
                builder.setIcon(R.drawable.batteryinf);
                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog,int id) {
                        try {
                            // Opens the battery usage screen; the saver tile has the saver.
                            Intent intent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
                            startActivity(intent);
                        }catch (Exception ex){
                            // Unlike the cast and keyboard tiles, the toast here shows the caught
                            // exception's string form, which starts with its class name and goes
                            // through string concatenation with an empty string.
                            Toast toast = Toast.makeText(getApplicationContext(),""+ex,Toast.LENGTH_SHORT);
                            toast.show();
                        }
                    }
                });

                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        batteryLayout.setBackgroundResource(R.drawable.rectshapetwo);
                        batteryButton.setBackground(getResources().getDrawable(R.drawable.batteryinf));
                        return;
                    }
                });
                builder.show();
            }
        });

        // Background tile, using the same cycle.
        backgroundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backgroundLayout.setBackgroundResource(R.drawable.border);
                backgroundButton.setBackground(getResources().getDrawable(R.drawable.bgstop));
                AlertDialog.Builder builder = new AlertDialog.Builder(SettingTwo.this);
                builder.setTitle("Background settings");
                builder.setMessage("Do you want to change background settings?");
                builder.setIcon(R.drawable.bg);

                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog,int id) {
                        // Opens the display settings screen. The screen-time tile below uses this
                        // same action, so both tiles end up on one system page.
                        Intent intent = new Intent(Settings.ACTION_DISPLAY_SETTINGS);
                        startActivity(intent);
                    }
                });

                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        backgroundLayout.setBackgroundResource(R.drawable.rectshapetwo);
                        backgroundButton.setBackground(getResources().getDrawable(R.drawable.bg));
                        return;
                    }
                });
                builder.show();
            }
        });

        // Date-and-time tile, using the same cycle.
        dateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dateLayout.setBackgroundResource(R.drawable.border);
                dateButton.setBackground(getResources().getDrawable(R.drawable.dateandtimestop));
                AlertDialog.Builder builder = new AlertDialog.Builder(SettingTwo.this);
                builder.setTitle("Date and time");
                builder.setMessage("Do you want to change date and time?");
                builder.setIcon(R.drawable.dateandtime);

                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog,int id) {
                        // Opens the system date and time settings.
                        Intent intent = new Intent(Settings.ACTION_DATE_SETTINGS);
                        startActivity(intent);
                    }
                });

                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        dateLayout.setBackgroundResource(R.drawable.rectshapetwo);
                        dateButton.setBackground(getResources().getDrawable(R.drawable.dateandtime));
                        return;
                    }
                });
                builder.show();
            }
        });

        // Screen-time tile, using the same cycle.
        screenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                screenLayout.setBackgroundResource(R.drawable.border);
                screenButton.setBackground(getResources().getDrawable(R.drawable.screentimeoutstop));
                AlertDialog.Builder builder = new AlertDialog.Builder(SettingTwo.this);
                builder.setTitle("Screen time");
                builder.setMessage("Do you want to change screen time?");
                builder.setIcon(R.drawable.screentimeout);

                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog,int id) {
                        // Uses the same display settings action as the background tile.
                        Intent intent = new Intent(Settings.ACTION_DISPLAY_SETTINGS);
                        startActivity(intent);
                    }
                });

                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        screenLayout.setBackgroundResource(R.drawable.rectshapetwo);
                        screenButton.setBackground(getResources().getDrawable(R.drawable.screentimeout));
                        return;
                    }
                });
                builder.show();
            }
        });

        // Input tile, using the same cycle.
        inputButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputLayout.setBackgroundResource(R.drawable.border);
                inputButton.setBackground(getResources().getDrawable(R.drawable.inputsettingstop));
                AlertDialog.Builder builder = new AlertDialog.Builder(SettingTwo.this);
                builder.setTitle("Input setting");
                builder.setMessage("Do you want to go to input settings?");
                builder.setIcon(R.drawable.inputsettingss);

                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog,int id) {

                        // Opens the system list of input methods.
                        Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
                        startActivity(intent);
                    }
                });

                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        inputLayout.setBackgroundResource(R.drawable.rectshapetwo);
                        inputButton.setBackground(getResources().getDrawable(R.drawable.inputsettingss));
                        return;
                    }
                });
                builder.show();
            }
        });

        // Notification tile. Its YES handler picks the intent by API level, and on a device below
        // KitKat it starts nothing at all.
        notificationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notificationLayout.setBackgroundResource(R.drawable.border);
                notificationButton.setBackground(getResources().getDrawable(R.drawable.managenoti_click));
                AlertDialog.Builder builder = new AlertDialog.Builder(SettingTwo.this);
                builder.setTitle("Manage Notification");
                builder.setMessage("Do you want to manage notification?");
                builder.setIcon(R.drawable.managenoti);
                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog,int id) {

                        // Stays null on a device below KitKat, because neither branch below runs
                        // there. In that case nothing is launched and the tile stays highlighted.
                        Intent intent = null;

                        // Lollipop and later: the app's notification settings screen
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){

                            // Builds the app notification screen intent from its action string and
                            // passes this app's package name and uid under the extra keys
                            // app_package and app_uid, so the settings screen can open on this
                            // app.
                            intent = new Intent();
                            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                            intent.putExtra("app_package", getApplication().getPackageName());
                            intent.putExtra("app_uid", getApplication().getApplicationInfo().uid);

                            startActivity(intent);
                        }
                        // KitKat: fall back to the app details screen
                        else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {

                            // The app-details intent names its target package through a package:
                            // URI made from this app's package name, not through extras.
                            intent = new Intent();
                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            intent.setData(Uri.parse("package:" + getApplication().getPackageName()));

                            startActivity(intent);
                        }
                    }
                });

                // NO restores the notification tile's idle pair.
                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        notificationLayout.setBackgroundResource(R.drawable.rectshapetwo);
                        notificationButton.setBackground(getResources().getDrawable(R.drawable.managenoti));
                        return;
                    }
                });
                builder.show();
            }
        });

        // Sound tile, using the same cycle.
        soundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                soundLayout.setBackgroundResource(R.drawable.border);
                soundButton.setBackground(getResources().getDrawable(R.drawable.soundsett_click));
                AlertDialog.Builder builder = new AlertDialog.Builder(SettingTwo.this);
                builder.setTitle("Sound/Volume Settings");
                builder.setMessage("Do you want to go to sound settings?");
                builder.setIcon(R.drawable.soundsett);
                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog,int id) {

                        // Opens the system sound settings.
                        Intent intent = new Intent(Settings.ACTION_SOUND_SETTINGS);
                        startActivity(intent);
                    }
                });

                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        soundLayout.setBackgroundResource(R.drawable.rectshapetwo);
                        soundButton.setBackground(getResources().getDrawable(R.drawable.soundsett));
                        return;
                    }
                });
                builder.show();
            }
        });

        // Video-captioning tile, using the same cycle.
        videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                videoLayout.setBackgroundResource(R.drawable.border);
                videoButton.setBackground(getResources().getDrawable(R.drawable.videocap_click));
                AlertDialog.Builder builder = new AlertDialog.Builder(SettingTwo.this);
                builder.setTitle("Video Captioning Settings");
                builder.setMessage("Do you want to go to video captioning settings?");
                builder.setIcon(R.drawable.videocap);
                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog,int id) {

                        // Opens the system captioning settings.
                        Intent intent = new Intent(Settings.ACTION_CAPTIONING_SETTINGS);
                        startActivity(intent);
                    }
                });

                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        videoLayout.setBackgroundResource(R.drawable.rectshapetwo);
                        videoButton.setBackground(getResources().getDrawable(R.drawable.videocap));
                        return;
                    }
                });
                builder.show();
            }
        });

        // Keyboard tile. Its YES launch is guarded like the cast tile's and shows the same generic
        // message when it fails.
        keyboardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                keyboardLayout.setBackgroundResource(R.drawable.border);
                keyboardButton.setBackground(getResources().getDrawable(R.drawable.keyb_sett_click));
                AlertDialog.Builder builder = new AlertDialog.Builder(SettingTwo.this);
                builder.setTitle("Keyboard Settings");
                builder.setMessage("Do you want to go to keyboard settings?");
                builder.setIcon(R.drawable.keyb_sett);
                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog,int id) {
                        try {
                            // A failed launch of the hardware keyboard screen shows a toast, and
                            // the tile stays highlighted until onResume.
                            Intent intent = new Intent(Settings.ACTION_HARD_KEYBOARD_SETTINGS);
                            // Opens the physical keyboard settings screen, which goes through the
                            // catch below when no activity answers.
                            startActivity(intent);
                        }catch (Exception ex){
                            Toast toast = Toast.makeText(getApplicationContext(),"Something went wrong",Toast.LENGTH_SHORT);
                            toast.show();
                        }
                    }
                });

                // NO restores the keyboard tile's idle pair.
                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        keyboardLayout.setBackgroundResource(R.drawable.rectshapetwo);
                        keyboardButton.setBackground(getResources().getDrawable(R.drawable.keyb_sett));
                        return;
                    }
                });
                builder.show();
            }
        });


    }


    /**
     * Inflates the moremenu resource into the toolbar. Returning true makes the menu show, and its
     * items are handled in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.moremenu, menu);
        return true;
    }


    /**
     * Only passes the call on to the superclass. No cleanup is needed, because the views and
     * listeners go away along with the activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Handles the menu items by id. Each handled case returns true, and any other id falls through
     * to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Shared by the privacy and consent cases, which each assign it before use.
        Intent i;

        switch (item.getItemId()) {


            // Opens the app's store listing in a viewer when a network is up, and otherwise shows
            // a centred toast. Either way the event is reported as handled.
            case R.id.rate:
                if (isNetworkAvailable()) {
                    // The listing address is built by joining a fixed prefix with this app's own
                    // package name, so the link always points at the installed app.
                    Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+getPackageName().toString()));
                    // NEW_TASK starts the viewer in a task of its own, and CLEAR_TOP clears the
                    // activities above it if one already exists there.
                    rateIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    rateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(rateIntent);
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                return true;

            // Shares a plain-text message through the system chooser when a network is up, and
            // otherwise shows the same centred toast as the rate item.
            case R.id.share:
                if (isNetworkAvailable()) {
                    Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    // The message body is a fixed sentence joined directly to the same listing
                    // address used by the rate item, with no space in between.
                    String shareBody = "Hi! I'm using a Software Update Application. Check it out:"+"http://play.google.com/store/apps/details?id="+getPackageName().toString();
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // createChooser makes the user pick a target each time, even when one app is
                    // set as the default for plain text.
                    startActivity(Intent.createChooser(shareIntent, "Share with Friends"));
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                return true;

            // Starts a mail draft addressed to the support address, with an empty subject and
            // body. No network check is made for this item.
            case R.id.contact:
                Intent intent = new Intent(Intent.ACTION_SEND);
                // The message/rfc822 type limits the chooser to apps that handle mail.
                intent.setType("message/rfc822");
                intent.putExtra(Intent.EXTRA_EMAIL  , new String[]{"support@example.com"});
                intent.putExtra(Intent.EXTRA_SUBJECT, "");
                intent.putExtra(Intent.EXTRA_TEXT   , "");
                // When no app can take the draft, ActivityNotFoundException is caught and nothing
                // is shown, and the item is still reported as handled.
                try {
                    startActivity(Intent.createChooser(intent, "Send mail..."));
                } catch (ActivityNotFoundException ex) {

                }
                return true;

            // Opens the privacy page. CLEAR_TOP brings forward an existing instance in the back
            // stack and removes the activities above it.
            case R.id.privacy:
                i = new Intent(getApplicationContext(), PrivacyPolicy.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                return true;

            // Opens the consent page with the same CLEAR_TOP behaviour as the privacy item.
            case R.id.change_consent:
                i = new Intent(getApplicationContext(), ChangeConsent_Activity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                return true;

            // Home id from the action bar. It is routed through onBackPressed, just as
            // onSupportNavigateUp does.
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        // Ids not handled above go to the superclass, which returns false when it does not handle
        // them either.
        return super.onOptionsItemSelected(item);
    }




    /**
     * Only passes the call on to the superclass. The highlight state is left as it is while the
     * activity is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Runs after onCreate and again on every return from a settings screen or another activity. It
     * sets all fifteen tiles back to idle, so a tile left highlighted after YES appears plain
     * again.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Each pair here must match the idle pair set in onCreate and in that tile's NO handler,
        // or the tile's look would change depending on how the user came back to the screen.
        inputLayout.setBackgroundResource(R.drawable.rectshapetwo);
        inputButton.setBackground(getResources().getDrawable(R.drawable.inputsettingss));

        screenLayout.setBackgroundResource(R.drawable.rectshapetwo);
        screenButton.setBackground(getResources().getDrawable(R.drawable.screentimeout));

        dateLayout.setBackgroundResource(R.drawable.rectshapetwo);
        dateButton.setBackground(getResources().getDrawable(R.drawable.dateandtime));

        backgroundLayout.setBackgroundResource(R.drawable.rectshapetwo);
        backgroundButton.setBackground(getResources().getDrawable(R.drawable.bg));

        batteryLayout.setBackgroundResource(R.drawable.rectshapetwo);
        batteryButton.setBackground(getResources().getDrawable(R.drawable.batteryinf));

        deviceLayout.setBackgroundResource(R.drawable.rectshapetwo);
        deviceButton.setBackground(getResources().getDrawable(R.drawable.deviceinfo));

        saverLayout.setBackgroundResource(R.drawable.rectshapetwo);
        saverButton.setBackground(getResources().getDrawable(R.drawable.batterysaver));

        languageLayout.setBackgroundResource(R.drawable.rectshapetwo);
        languageButton.setBackground(getResources().getDrawable(R.drawable.language));

        castLayout.setBackgroundResource(R.drawable.rectshapetwo);
        castButton.setBackground(getResources().getDrawable(R.drawable.castsetting));

        defaultAppsLayout.setBackgroundResource(R.drawable.rectshapetwo);
        defaultAppsButton.setBackground(getResources().getDrawable(R.drawable.managedefaultapps));

        appsLayout.setBackgroundResource(R.drawable.rectshapetwo);
        appsButton.setBackground(getResources().getDrawable(R.drawable.manageapps));

        notificationLayout.setBackgroundResource(R.drawable.rectshapetwo);
        notificationButton.setBackground(getResources().getDrawable(R.drawable.managenoti));

        soundLayout.setBackgroundResource(R.drawable.rectshapetwo);
        soundButton.setBackground(getResources().getDrawable(R.drawable.soundsett));

        videoLayout.setBackgroundResource(R.drawable.rectshapetwo);
        videoButton.setBackground(getResources().getDrawable(R.drawable.videocap));

        keyboardLayout.setBackgroundResource(R.drawable.rectshapetwo);
        keyboardButton.setBackground(getResources().getDrawable(R.drawable.keyb_sett));

    }


}
