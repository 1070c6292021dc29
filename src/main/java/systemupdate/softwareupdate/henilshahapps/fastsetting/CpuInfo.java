/*
 * Fills three text views once, in onCreate: the processors available to the runtime, the supported
 * ABIs joined with commas, and Build.HARDWARE. Nothing refreshes them afterwards.
 */
package systemupdate.softwareupdate.henilshahapps.fastsetting;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import systemupdate.softwareupdate.henilshahapps.R;

/**
 * The processor's core count, the ABIs the device runs and the hardware name.
 */
public class CpuInfo extends AppCompatActivity {

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's Up arrow acts like Back.
        onBackPressed();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cpu_info);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        ((TextView) findViewById(R.id.cpu_cores)).setText(getString(R.string.cpu_cores, Runtime.getRuntime().availableProcessors()));
        ((TextView) findViewById(R.id.cpu_abis)).setText(getString(R.string.cpu_abis, TextUtils.join(", ", Build.SUPPORTED_ABIS)));
        ((TextView) findViewById(R.id.cpu_hardware)).setText(getString(R.string.cpu_hardware, Build.HARDWARE));
    }
}
