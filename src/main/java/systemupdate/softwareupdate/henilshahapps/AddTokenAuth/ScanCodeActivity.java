package systemupdate.softwareupdate.henilshahapps.AddTokenAuth;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.squareup.picasso.r_2;

import i7.f_2;

import io.fotoapparat.view.CameraView;

import m7.d_2;
import m7.g_2;
import m7.h_2;

import systemupdate.softwareupdate.henilshahapps.R;
import systemupdate.softwareupdate.henilshahapps.TokenAuth.TokenStore;
import systemupdate.softwareupdate.henilshahapps.TokenAuth.TokenUri;

import x6.b_2;

/**
 * Shows the camera. Frames are decoded by ScanResultSender and the text comes back here through a
 * broadcast limited to this package.
 */
public class ScanCodeActivity extends Activity {
    /**
     * Replaced on every onCreate. Only the latest instance is ever unregistered.
     */
    private static ScanResultReceiver scanReceiver;
    private y6.a_2 scanner;

    private void handleScanResult(String uri)
    {
        TokenUri urit = null;
        try {
            urit = new TokenUri(uri);
        } catch (TokenUri.ParseException pe) {
            pe.printStackTrace();
            Toast.makeText(this, "The account specified was invalid!",
                    Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Unregistered after the first valid code, so later frames showing the same code aren't
        // handled again. Invalid codes finish without this, and onDestroy unregisters instead.
        unregisterReceiver(scanReceiver);

        TokenStore ts = new TokenStore(this);

        // Duplicates are rejected before anything is saved.
        if (ts.hasAccount(urit)) {

            Toast.makeText(this, "This account is already added.",
                    Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        TokenStore.saveAccount(this, urit);

        // Without an image the screen closes at once. Otherwise it closes 2 seconds after the
        // image loads, or immediately if loading fails.
        if (urit.getImageUri() == null) {
            finish();
            return;
        }

        final ImageView iv = (ImageView) findViewById(R.id.image);
        r_2.g()
                .i(urit.getImageUri())
                .i(R.drawable.scan)
                .g(iv, new b_2() {
                    @Override
                    public void a(Exception e) {
                        finish();
                    }

                    @Override
                    public void b() {
                        findViewById(R.id.progress).setVisibility(View.INVISIBLE);
                        iv.setAlpha(0.9f);
                        iv.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 2000);
                    }
                });

    }

    public class ScanResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String scanResult = intent.getStringExtra("scanResult");

            handleScanResult(scanResult);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter filter = new IntentFilter(ScanResultSender.ACTION_CODE_SCANNED);

        scanReceiver = new ScanResultReceiver();

        // From API 33 a runtime receiver needs an export flag. NOT_EXPORTED matches the
        // package-limited broadcast from ScanResultSender.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(scanReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(scanReceiver, filter);
        }

        setContentView(R.layout.activity_scan_code);

        CameraView cameraView = findViewById(R.id.camera_view);
        scanner = y6.a_2.i(this)
                .d(cameraView)
                .g(f_2.CENTER_CROP)
                .f(h_2.b())
                .e(d_2.a())
                .b(g_2.d(
                        m7.c_2.b(),
                        m7.c_2.a(),
                        m7.c_2.c()
                ))
                .c(new ScanResultSender(this))
                .a();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Scanning runs only while the activity is visible.
        scanner.e();
    }

    @Override
    protected void onStop() {
        super.onStop();
        scanner.g();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(scanReceiver);
        } catch (IllegalArgumentException iae) {
            //ignore
        }
    }

}
