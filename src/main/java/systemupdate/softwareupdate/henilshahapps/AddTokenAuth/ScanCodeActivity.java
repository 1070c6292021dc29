/*
 * Camera screen that scans a QR code and saves it as an account. Fotoapparat sends each preview
 * frame to ScanResultSender, which broadcasts any decoded text. The receiver registered in
 * onCreate passes that text to handleScanResult, which parses it as a TokenUri, rejects invalid or
 * already-stored accounts, saves the rest, and briefly shows the account image before finishing.
 * The camera runs only between onStart and onStop.
 */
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

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import io.fotoapparat.Fotoapparat;
import io.fotoapparat.parameter.ScaleType;
import io.fotoapparat.selector.FocusModeSelectorsKt;
import io.fotoapparat.selector.LensPositionSelectorsKt;
import io.fotoapparat.selector.ResolutionSelectorsKt;
import io.fotoapparat.selector.SelectorsKt;
import io.fotoapparat.view.CameraView;

import systemupdate.softwareupdate.henilshahapps.R;
import systemupdate.softwareupdate.henilshahapps.TokenAuth.TokenStore;
import systemupdate.softwareupdate.henilshahapps.TokenAuth.TokenUri;

public class ScanCodeActivity extends Activity {
    /**
     * Each instance registers, and unregisters, its own receiver.
     */
    private ScanResultReceiver scanReceiver;
    private Fotoapparat scanner;

    /**
     * On a parse failure it shows a toast and finishes, and the receiver stays registered until
     * onDestroy.
     */
    private void handleScanResult(String uri)
    {
        TokenUri token = null;
        try {
            token = new TokenUri(uri);
        } catch (TokenUri.ParseException pe) {
            pe.printStackTrace();
            Toast.makeText(this, "The account specified was invalid!",
                    Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Unregistering after the first valid parse keeps later decoded frames from saving the
        // account again.
        unregisterReceiver(scanReceiver);

        // An account already in the store is refused, so scanning the same code twice does not
        // duplicate it.
        if (new TokenStore(this).hasAccount(token)) {

            Toast.makeText(this, "This account is already added.",
                    Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        TokenStore.saveAccount(this, token);

        // With no image in the URI, the screen closes right after saving.
        if (token.getImageUri() == null) {
            finish();
            return;
        }

        final ImageView imageView = (ImageView) findViewById(R.id.image);
        Picasso.get()
                .load(token.getImageUri())
                .placeholder(R.drawable.scan)
                .into(imageView, new Callback() {
                    @Override
                    public void onError(Exception e) {
                        // The account is already saved at this point, so a failed image load just
                        // closes the screen.
                        finish();
                    }

                    @Override
                    public void onSuccess() {
                        // Once the image loads, the spinner is hidden, the image is dimmed
                        // slightly, and the screen closes after 2 seconds so the user can see it.
                        findViewById(R.id.progress).setVisibility(View.INVISIBLE);
                        imageView.setAlpha(0.9f);
                        imageView.postDelayed(new Runnable() {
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
            handleScanResult(intent.getStringExtra("scanResult"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter filter = new IntentFilter(ScanResultSender.ACTION_CODE_SCANNED);

        scanReceiver = new ScanResultReceiver();

        // From API 33 the receiver must be declared exported or not; RECEIVER_NOT_EXPORTED accepts
        // only broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(scanReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(scanReceiver, filter);
        }

        setContentView(R.layout.activity_scan_code);

        CameraView cameraView = findViewById(R.id.camera_view);
        // Uses the back camera at its highest resolution, and the first focus mode it supports in
        // the order continuous, auto, fixed.
        scanner = Fotoapparat.with(this)
                .into(cameraView)
                .previewScaleType(ScaleType.CenterCrop)
                .photoResolution(ResolutionSelectorsKt.highestResolution())
                .lensPosition(LensPositionSelectorsKt.back())
                .focusMode(SelectorsKt.firstAvailable(
                        FocusModeSelectorsKt.continuousFocusPicture(),
                        FocusModeSelectorsKt.autoFocus(),
                        FocusModeSelectorsKt.fixed()
                ))
                .frameProcessor(new ScanResultSender(this))
                .build();
    }

    @Override
    protected void onStart() {
        super.onStart();
        scanner.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        scanner.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // This throws IllegalArgumentException when handleScanResult already unregistered the
            // receiver, which is why the exception is ignored.
            unregisterReceiver(scanReceiver);
        } catch (IllegalArgumentException iae) {
            //ignore
        }
    }

}
