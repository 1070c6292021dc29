/*
 * Shows the charge percent, status, health, voltage and temperature while the screen is in front.
 * onCreate binds the five text views. onResume registers batteryReceiver for
 * ACTION_BATTERY_CHANGED and onPause unregisters it, so each registration pairs with exactly one
 * resumed period. Every broadcast is turned into text by the receiver, which maps the status and
 * health codes to string resources through statusName and healthName.
 */
package systemupdate.softwareupdate.henilshahapps.fastsetting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import systemupdate.softwareupdate.henilshahapps.R;

/**
 * Level, status, health, voltage and temperature from the battery broadcast, kept current while
 * the screen is in front. The broadcast is sticky, so registering delivers the current state.
 */
public class BatteryInfo extends AppCompatActivity {

    /**
     * Bound in onCreate, before onResume registers the receiver that writes them.
     */
    TextView levelView, statusView, healthView, voltageView, temperatureView;

    /**
     * Kept in a field so the same instance registered in onResume is the one unregistered in
     * onPause.
     */
    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing level reads as -1, and a missing scale counts as 100.
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            // Integer division scales the level to a percent, e.g. level 37 on scale 50 gives
            // 37*100/50 = 74. A scale of zero or less shows the raw level instead of dividing by
            // it.
            levelView.setText(getString(R.string.battery_level, scale > 0 ? level * 100 / scale : level));
            // An absent status extra reads as 0, which statusName turns into the unknown string.
            statusView.setText(getString(R.string.battery_status, getString(statusName(intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0)))));
            healthView.setText(getString(R.string.battery_health, getString(healthName(intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0)))));
            // EXTRA_VOLTAGE is in millivolts and EXTRA_TEMPERATURE in tenths of a degree Celsius.
            voltageView.setText(getString(R.string.battery_voltage, intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0) / 1000f));
            // Float division keeps the fraction, e.g. 312 becomes 31.2 degrees and a voltage of
            // 4235 above becomes 4.235 volts.
            temperatureView.setText(getString(R.string.battery_temperature, intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f));
        }
    };

    /**
     * Maps a BatteryManager status code to a string resource id. Any code not listed, including 0,
     * gives battery_unknown.
     */
    static int statusName(int status) {
        switch (status) {
            case BatteryManager.BATTERY_STATUS_CHARGING: return R.string.battery_charging;
            case BatteryManager.BATTERY_STATUS_DISCHARGING: return R.string.battery_discharging;
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING: return R.string.battery_not_charging;
            case BatteryManager.BATTERY_STATUS_FULL: return R.string.battery_full;
            default: return R.string.battery_unknown;
        }
    }

    /**
     * Same scheme for health codes: anything not listed, including 0, gives battery_unknown.
     */
    static int healthName(int health) {
        switch (health) {
            case BatteryManager.BATTERY_HEALTH_GOOD: return R.string.battery_good;
            case BatteryManager.BATTERY_HEALTH_OVERHEAT: return R.string.battery_overheat;
            case BatteryManager.BATTERY_HEALTH_DEAD: return R.string.battery_dead;
            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE: return R.string.battery_over_voltage;
            case BatteryManager.BATTERY_HEALTH_COLD: return R.string.battery_cold;
            case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE: return R.string.battery_failure;
            default: return R.string.battery_unknown;
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's Up arrow acts exactly like Back.
        onBackPressed();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery_info);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        levelView = findViewById(R.id.battery_level);
        statusView = findViewById(R.id.battery_status);
        healthView = findViewById(R.id.battery_health);
        voltageView = findViewById(R.id.battery_voltage);
        temperatureView = findViewById(R.id.battery_temperature);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here rather than in onCreate stops updates while another screen covers this
        // one.
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Must stay paired with the registration in onResume.
        unregisterReceiver(batteryReceiver);
    }
}
