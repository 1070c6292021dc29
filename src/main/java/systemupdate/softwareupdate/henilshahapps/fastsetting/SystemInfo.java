/*
 * Shows a screen of device-information shortcuts: nine image buttons either start a separate
 * activity or build a small dialog filled with readings such as build fields, the active network
 * and IP address, screen size and density, data-partition space and camera picture sizes. All of
 * it is wired in onCreate, where each button gets its own anonymous listener. The dialogs share
 * one pattern: inflate a layout, fill its text views, then show it with a cancel image that
 * dismisses it. Helper methods format byte counts and work out a local IPv4 address through a
 * chain of fallbacks. The options menu adds rate, share, consent, privacy, contact and up
 * navigation, with rate and share gated on a connectivity check.
 */
package systemupdate.softwareupdate.henilshahapps.fastsetting;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

import systemupdate.softwareupdate.henilshahapps.Activity.ChangeConsent_Activity;
import systemupdate.softwareupdate.henilshahapps.Activity.PrivacyPolicy;
import systemupdate.softwareupdate.henilshahapps.R;

public class SystemInfo extends AppCompatActivity
{
    /**
     * Assigned in onCreate after setContentView. Battery, memory, CPU and sensor start their own
     * activities; system, network, screen, cache and camera build dialogs in place.
     */
    ImageButton batteryInfoButton, systemInfoButton, networkStatusButton, screenInfoButton, systemCacheButton, memoryInfoButton, cameraInfoButton, cpuInfoButton, sensorInfoButton;

    /**
     * Picks the largest binary unit (powers of 1024) that keeps the value at least 1 and prints it
     * with two decimals. For example, 1536 falls in the KB band and becomes 1536 / 1024 = 1.5,
     * printed as "1.50 KB". Negative sizes land in the first branch and print as bytes.
     */
    private String formatSize(long sizeBytes) {
        if (sizeBytes < 1024) {
            return formatTwoDecimals(sizeBytes) + " byte";
        } else if (sizeBytes >= 1024 && sizeBytes < (1024 * 1024)) {
            return formatTwoDecimals((double) sizeBytes / 1024) + " KB";
        } else if (sizeBytes >= (1024 * 1024) && sizeBytes < (1024 * 1024 * 1024)) {
            return formatTwoDecimals((double) sizeBytes / (1024 * 1024)) + " MB";
        } else if (sizeBytes >= (1024 * 1024 * 1024) && sizeBytes < ((long) 1024 * 1024 * 1024 * 1024)) {
            return formatTwoDecimals((double) sizeBytes / (1024 * 1024 * 1024)) + " GB";
        } else if (sizeBytes >= ((long) 1024 * 1024 * 1024 * 1024) && sizeBytes < ((long) 1024 * 1024 * 1024 * 1024 * 1024)) {
            return formatTwoDecimals((double) sizeBytes / ((long) 1024 * 1024 * 1024 * 1024)) + " TB";
        } else if (sizeBytes >= ((long) 1024 * 1024 * 1024 * 1024 * 1024) && sizeBytes < ((long) 1024 * 1024 * 1024 * 1024 * 1024 * 1024)) {
            return formatTwoDecimals((double) sizeBytes / ((long) 1024 * 1024 * 1024 * 1024 * 1024)) + " Pb";
        } else if (sizeBytes >= ((long) 1024 * 1024 * 1024 * 1024 * 1024 * 1024)) {
            return formatTwoDecimals((double) sizeBytes / ((long) 1024 * 1024 * 1024 * 1024 * 1024 * 1024)) + " Eb";
        } else {
            return "0";
        }

    }
    /**
     * Locale.US fixes the decimal separator to a dot whatever the device locale is, so 1.5 always
     * prints as "1.50".
     */
    private String formatTwoDecimals(double d) {
        return String.format(Locale.US, "%.2f", d);
    }

    /**
     * Tries three sources in order and stops at the first non-empty one: the Wi-Fi adapter's
     * address when the Wi-Fi network reports connected, then the first non-loopback IPv4 address
     * on any interface, and finally the loopback literal. The result is therefore never null or
     * empty.
     */
    private String getLocalIpAddress() {
        String ipAddress = null;
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr != null) {
            NetworkInfo networkInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (networkInfo.isConnected()) {
                ipAddress = getWifiIpAddress();
            }
        }
        // TextUtils.isEmpty treats null and "" alike, so the interface scan runs both when Wi-Fi
        // was skipped and when it gave nothing.
        if (TextUtils.isEmpty(ipAddress)) {
            ipAddress = getInterfaceIpAddress();
        }
        if (TextUtils.isEmpty(ipAddress)) {
            ipAddress = "127.0.0.1";
        }
        return ipAddress;
    }

    private String getWifiIpAddress() {
        final WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Returns null when Wi-Fi is off, so the caller falls through to the interface scan.
        if (wifiManager != null && wifiManager.isWifiEnabled()) {
            // For example, a packed value whose bytes from lowest to highest are 192, 168, 0, 1
            // prints as 192.168.0.1. Shifting by 8, 16 and 24 and masking with 0xff pulls out each
            // byte in turn.
            int ipAddress = wifiManager.getConnectionInfo().getIpAddress();
            // the address is packed with the first octet in the lowest byte
            return (ipAddress & 0xff) + "." + (ipAddress >> 8 & 0xff) + "." + (ipAddress >> 16 & 0xff) + "." + (ipAddress >> 24 & 0xff);
        }
        return null;
    }

    /**
     * The toolbar's up arrow goes through onBackPressed, so it closes this activity the same way
     * the back key does. Returning true marks the navigation handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
    /**
     * Walks every interface and each of its addresses in the order the system lists them, and
     * returns the first IPv4 address that is not loopback; IPv6 addresses are skipped. Any
     * exception during the walk is swallowed and, like finding nothing, yields null.
     */
    public String getInterfaceIpAddress() {
        try {
            for (Enumeration<NetworkInterface> networkInterfaceEnumeration = NetworkInterface.getNetworkInterfaces(); networkInterfaceEnumeration.hasMoreElements(); ) {
                NetworkInterface networkInterface = networkInterfaceEnumeration.nextElement();

                for (Enumeration<InetAddress> enumIpAddr = networkInterface.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && (inetAddress instanceof Inet4Address)) {
                        String ipAddress = inetAddress.getHostAddress();
                        if (!TextUtils.isEmpty(ipAddress)) {
                            return ipAddress;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * True only when an active network exists and is connected or still connecting. The rate and
     * share menu items use it to choose between launching an intent and showing a toast.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    @Override
    public void onBackPressed()
    {
        // The up arrow, the home menu item and the back key all route here, so each exit ends with
        // finish.
        super.onBackPressed();
        finish();

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Sets the toolbar up as the action bar, looks up the views, takes filesystem snapshots
        // and attaches one listener per button. Device readings other than the StatFs figures are
        // taken only when a button is pressed.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_info);
        Toolbar toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns this toolbar only because setSupportActionBar ran just
        // before, so the order of these calls matters.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);


        // These lookups must follow setContentView, since findViewById searches the inflated
        // activity layout.
        batteryInfoButton=(ImageButton)findViewById(R.id.batteryinfo);
        systemInfoButton=(ImageButton)findViewById(R.id.system);
        networkStatusButton=(ImageButton)findViewById(R.id.networkstatus);
        screenInfoButton=(ImageButton)findViewById(R.id.screeninfo);
        systemCacheButton=(ImageButton) findViewById(R.id.systemcache);
        memoryInfoButton=(ImageButton)findViewById(R.id.memoryinfo);
        cameraInfoButton=(ImageButton)findViewById(R.id.camerainfo);
        cpuInfoButton=(ImageButton)findViewById(R.id.cpuinfo);
        sensorInfoButton=(ImageButton)findViewById(R.id.sensorinfo);
        ImageView cancel=(ImageView)findViewById(R.id.btncancel);
        LinearLayout linear1=findViewById(R.id.linearbatteryinfo);
        LinearLayout linear2=findViewById(R.id.linearsystem);
        LinearLayout linear3=findViewById(R.id.linearnetworkstatus);
        LinearLayout linear4=findViewById(R.id.linearscreeninfo);
        LinearLayout linear5=findViewById(R.id.linearsystemcache);
        LinearLayout linear6=findViewById(R.id.linearmemoryinfo);
        LinearLayout linear7=findViewById(R.id.linearcamerainfo);
        LinearLayout linear8=findViewById(R.id.linearcpuinfo);
        LinearLayout linear9=findViewById(R.id.linearsensorinfo);
        TextView localip=findViewById(R.id.localip);


        StatFs stat = new StatFs(Environment.getRootDirectory().getPath());

        // StatFs takes its figures when it is constructed, so the cache dialog shows numbers from
        // when this activity was created, not from the moment of the click. The cache listener
        // captures dataStat, which is why it is a local declared here.
        StatFs dataStat = new StatFs(Environment.getDataDirectory().getPath());

        StatFs stat3 = new StatFs(Environment.getExternalStorageDirectory().getPath());

        // Launches the battery screen as a new activity on top of this one; back returns here.
        batteryInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                Intent i=new Intent(SystemInfo.this,BatteryInfo.class);
                startActivity(i);
            }
        });

        memoryInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                Intent i=new Intent(SystemInfo.this,MemoryInfo.class);
                startActivity(i);
            }
        });

        systemInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                // Every dialog uses the same style and build order: inflate, fill, create, set
                // view, ignore outside touches, wire the layout's cancel image, show.
                final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(SystemInfo.this, R.style.CustomAlertDialog);
                LayoutInflater inflater = getLayoutInflater();
                // Passing null as the parent inflates the layout detached; the dialog becomes its
                // host through setView.
                final View dialogView = inflater.inflate(R.layout.systeminfodialog, null);
                TextView manu = (TextView) dialogView.findViewById(R.id.manu);
                // The values come straight from android.os.Build constants, so they are fixed for
                // the device and need no extra permission.
                manu.setText(android.os.Build.MANUFACTURER);

                TextView brand = (TextView) dialogView.findViewById(R.id.brand);
                brand.setText(Build.BRAND);

                TextView version = (TextView) dialogView.findViewById(R.id.version);
                version.setText(android.os.Build.VERSION.RELEASE);

                TextView model=(TextView)dialogView.findViewById(R.id.model);
                model.setText(Build.MODEL);


                final AlertDialog dialog = dialogBuilder.create();
                dialog.setView(dialogView);
                // With outside touches ignored, the cancel image is the in-dialog way to close it.
                dialog.setCanceledOnTouchOutside(false);
                ImageView cancel=(ImageView) dialogView.findViewById(R.id.btncancel);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                dialog.show();

            }
        });
        networkStatusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(SystemInfo.this, R.style.CustomAlertDialog);
                LayoutInflater inflater = getLayoutInflater();
                final View dialogView = inflater.inflate(R.layout.networkstatusdialog, null);
                TextView netType=(TextView)dialogView.findViewById(R.id.type);
                TextView netSubType=(TextView)dialogView.findViewById(R.id.subtype);
                TextView netExtraInfo=(TextView)dialogView.findViewById(R.id.extrainfo);
                TextView netIp=(TextView)dialogView.findViewById(R.id.localip);

                // Reads the current default network, which is null when nothing is connected.
                NetworkInfo activeNetwork = ((ConnectivityManager) SystemInfo.this.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();

                // All four fields are filled inside one try. When there is no active network, the
                // first call throws and every field keeps its layout text; the dialog is still
                // shown.
                try
                {
                    netType.setText(activeNetwork.getTypeName());

                    netSubType.setText(activeNetwork.getSubtypeName());

                    netExtraInfo.setText(activeNetwork.getExtraInfo());

                    String ip1=getLocalIpAddress();

                    // getLocalIpAddress always returns text, falling back to the loopback literal
                    // when no address is found.
                    netIp.setText(getLocalIpAddress());

                }catch (Exception e){

                }

                final AlertDialog dialog = dialogBuilder.create();
                dialog.setView(dialogView);
                dialog.setCanceledOnTouchOutside(false);
                ImageView cancel=(ImageView) dialogView.findViewById(R.id.btncancel);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });

        screenInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(SystemInfo.this, R.style.CustomAlertDialog);
                LayoutInflater inflater = getLayoutInflater();
                final View dialogView = inflater.inflate(R.layout.screeninfodialog, null);
                DisplayMetrics dm = new DisplayMetrics();
                // The default display's pixel size is shown as width*height, for example
                // 1080*2340.
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                int height = dm.heightPixels;
                int width = dm.widthPixels;
                TextView density = (TextView) dialogView.findViewById(R.id.density);
                density.setText(width+"*"+height);

                // The dots-per-inch density comes from the resources' metrics and is shown as a
                // bare number.
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                int densityDpi = metrics.densityDpi;
                TextView pix = (TextView) dialogView.findViewById(R.id.pixel);
                pix.setText(densityDpi+"");

                final AlertDialog dialog = dialogBuilder.create();
                dialog.setView(dialogView);
                dialog.setCanceledOnTouchOutside(false);

                ImageView cancel=(ImageView) dialogView.findViewById(R.id.btncancel);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });

        systemCacheButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(SystemInfo.this, R.style.CustomAlertDialog);
                LayoutInflater inflater = getLayoutInflater();
                final View dialogView = inflater.inflate(R.layout.systemcachedialog, null);
                long total;
                // The Long block getters exist only from JELLY_BEAN_MR2 on. Older devices get 0
                // for total and free, so all three rows read "0.00 byte".
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
                {
                    // Total bytes are block count times block size. For example, 2,000,000 blocks
                    // of 4096 bytes give 8,192,000,000 bytes, which formatSize shows as "7.63 GB".
                    total= dataStat.getBlockCountLong() * dataStat.getBlockSizeLong();
                }
                else
                {
                    total = 0;
                }

                long free;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
                {
                    // Free counts only the blocks available to applications, multiplied by the
                    // same block size.
                    free= dataStat.getAvailableBlocksLong() * dataStat.getBlockSizeLong();
                }
                else
                {
                    free = 0;
                }
                // Used is total minus free. With the numbers above and 1,000,000 available blocks
                // it is 4,096,000,000 bytes, shown as "3.81 GB".
                long used=total-free;

                TextView totalcache=(TextView)dialogView.findViewById(R.id.cachetotal);
                totalcache.setText(""+formatSize(total));

                TextView usedcache=(TextView)dialogView.findViewById(R.id.cacheused);
                usedcache.setText(""+formatSize(used));

                TextView freecache=(TextView)dialogView.findViewById(R.id.cachefree);
                freecache.setText(""+formatSize(free));


                final AlertDialog dialog = dialogBuilder.create();
                dialog.setView(dialogView);
                dialog.setCanceledOnTouchOutside(false);
                ImageView cancel=(ImageView) dialogView.findViewById(R.id.btncancel);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });


        cameraInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(SystemInfo.this, R.style.CustomAlertDialog);
                LayoutInflater inflater = getLayoutInflater();
                final View dialogView = inflater.inflate(R.layout.camerainfodialog, null);

                TextView flash = (TextView)dialogView.findViewById(R.id.flash);
                TextView brand = (TextView)dialogView.findViewById(R.id.brand);
                TextView manu = (TextView)dialogView.findViewById(R.id.manu);
                TextView model = (TextView)dialogView.findViewById(R.id.model);
                TextView version = (TextView)dialogView.findViewById(R.id.version);
                // Camera sizes are read only when the device reports a camera feature. Otherwise
                // the rear and front fields keep their layout text and only the flash row is set.
                if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {

                    Camera rearCamera=null;
                    List<Camera.Size> rearSizes;
                    try
                    {
                        // Camera 0 is opened by index. If it is missing or busy, the exception
                        // leaves rearCamera null and the rear section is skipped.
                        rearCamera=Camera.open(0);
                    }
                    catch(Exception e)
                    {
                    }
                    // These lists collect every supported picture width and height. They are
                    // reused for the front camera after clearing.
                    ArrayList<Integer> width = new ArrayList<Integer>();
                    ArrayList<Integer> height = new ArrayList<Integer>();
                    if (rearCamera != null) {
                        // Every resolution the camera can save is gathered before the maxima are
                        // taken.
                        rearSizes = rearCamera.getParameters().getSupportedPictureSizes();
                        for (int i = 0; i < rearSizes.size(); i++) {
                            Camera.Size resourceSize = rearSizes.get(i);
                            width.add(resourceSize.width);
                            height.add(resourceSize.height);

                        }


                        // Collections.max throws on an empty list, so the megapixel text is set
                        // only when sizes exist.
                        if(width.size()==0 || height.size()==0){
                        }
                        else
                        {
                            // The largest width and the largest height are taken independently,
                            // multiplied, then divided in integer arithmetic. For example, 4000 ×
                            // 3000 = 12,000,000, and 12,000,000 / 1,024,000 gives 11 after
                            // truncation.
                            int megapixel = (Collections.max(width) * Collections.max(height)/1024000);
                            brand.setText("Megapixel :"+megapixel);

                        }
                        // Release runs only when open succeeded and frees the camera so that index
                        // 1, or another app, can open it.
                        rearCamera.release();
                    }
                    // Clearing keeps the rear camera's sizes out of the front camera's maxima.
                    width.clear();
                    height.clear();

                    Camera frontCamera=null;
                    List<Camera.Size> frontSizes;
                    try
                    {
                        // Index 1 is the second camera. As with index 0, if opening fails it stays
                        // null and this section is skipped.
                        frontCamera=Camera.open(1);
                    }
                    catch(Exception e)
                    {
                    }
                    if (frontCamera != null) {
                        frontSizes = frontCamera.getParameters().getSupportedPictureSizes();
                        for (int i = 0; i < frontSizes.size(); i++) {
                            Camera.Size resourceSize = frontSizes.get(i);
                            width.add(resourceSize.width);
                            height.add(resourceSize.height);
                            // The text is overwritten on each pass, so the model field ends up
                            // showing the last size in the list.
                            model.setText("width: "+resourceSize.width+" , height : "+resourceSize.height);

                        }


                        if(width.size()==0 || height.size()==0){
                        }
                        else
                        {
                            int megapixel = (Collections.max(width) * Collections.max(height)/1024000);
                            // The front camera's megapixel figure goes into the manu field, while
                            // the rear one went into brand.
                            manu.setText("Megapixel :"+megapixel);

                        }
                        frontCamera.release();
                    }
                }

                // Flash presence is a separate feature check, made whether or not any camera was
                // opened.
                if(getApplicationContext().getPackageManager().hasSystemFeature(
                        PackageManager.FEATURE_CAMERA_FLASH)){
                    flash.setText("Yes");
                }
                else
                {
                    flash.setText("No");
                }
                final AlertDialog dialog = dialogBuilder.create();
                dialog.setView(dialogView);
                dialog.setCanceledOnTouchOutside(false);
                ImageView cancel=(ImageView) dialogView.findViewById(R.id.btncancel);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });

         // The CPU and sensor buttons, like battery and memory, only start their own activities.
         cpuInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(SystemInfo.this,CpuInfo.class);
                startActivity(i);
            }
        });

        sensorInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(SystemInfo.this,SensorInfo.class);
                startActivity(i);
            }
        });
    }

    /**
     * These lifecycle overrides only forward to the superclass and add no work.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Inflates the shared overflow menu; returning true lets it be displayed.
     */
    @Override
    public boolean onCreateOptionsMenu ( Menu menu){
        getMenuInflater().inflate(R.menu.moremenu,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item){
        Intent intent;
        // Each handled item returns true to consume the selection; unknown ids fall through to the
        // superclass.
        switch (item.getItemId()) {
            case R.id.rate:
                // The store page opens only with a connection. Offline, a short toast centred on
                // the screen is shown instead.
                if (isNetworkAvailable()) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // CLEAR_TOP closes anything above the target if it is already running in the
                    // task, and NEW_TASK lets the store viewer start in its own task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.startActivity(intent);
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();

                }
                return true;

            case R.id.share:
                if (isNetworkAvailable()) {
                    // ACTION_SEND with text/plain lets the user pick any text-sharing app from the
                    // chooser. The message carries a store link built from this package name.
                    intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, "Hi! I'm using a Software Update Application. Check it out:" + "http://play.google.com/store/apps/details?id=" + getPackageName());
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    this.startActivity(Intent.createChooser(intent, "Share with Friends"));
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                return true;


            case R.id.change_consent :
                // Consent and privacy open screens inside this app with CLEAR_TOP, so if one is
                // already in the task, the screens above it are closed rather than a copy being
                // stacked.
                intent = new Intent(getApplicationContext(), ChangeConsent_Activity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.startActivity(intent);
                return true;

            case R.id.privacy :
                intent = new Intent(getApplicationContext(), PrivacyPolicy.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.startActivity(intent);
                return true;

            case R.id.contact:
                // The message/rfc822 type narrows the chooser to mail apps. The recipient is
                // prefilled, and the subject and body start empty.
                Intent email = new Intent(Intent.ACTION_SEND);
                email.setType("message/rfc822");
                email.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
                email.putExtra(Intent.EXTRA_SUBJECT, "");
                email.putExtra(Intent.EXTRA_TEXT, "");
                // If no app can handle the chooser, the exception is swallowed and the item still
                // counts as handled.
                try {
                    startActivity(Intent.createChooser(email, "Send mail..."));
                } catch (ActivityNotFoundException ex) {
                }
                return true;

            // The toolbar's home id is handled here too and ends in onBackPressed, and so in
            // finish.
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                // If we got here, the user's action was not recognized.
                // Invoke the superclass to handle it.
                return super.onOptionsItemSelected(item);

        }
    }


}
