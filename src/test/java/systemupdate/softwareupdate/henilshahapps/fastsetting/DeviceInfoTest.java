/*
 * Tests the device-information screens. Each test first primes a Robolectric shadow: Build fields,
 * a battery broadcast, the sensor list or the memory figures. It then opens the screen through
 * start(), which records the controller and idles the looper, and reads the TextViews.
 * closeScreens closes every recorded screen and drains delayed messages so nothing carries over to
 * the next test.
 */
package systemupdate.softwareupdate.henilshahapps.fastsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import systemupdate.softwareupdate.henilshahapps.AppTestRunner;
import systemupdate.softwareupdate.henilshahapps.R;

@RunWith(AppTestRunner.class)
public class DeviceInfoTest {

    private final List<ActivityController<?>> started = new ArrayList<>();
    /**
     * The application context, used to send battery broadcasts and reach the shadowed system
     * services.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    private <T extends Activity> T start(Class<T> screen) {
        ActivityController<T> controller = Robolectric.buildActivity(screen).setup();
        started.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : started) {
            controller.close();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Builds an ACTION_BATTERY_CHANGED intent. BatteryManager reports voltage in millivolts and
     * temperature in tenths of a degree, so 3850 reads as 3.85 V and 312 as 31.2 °C. The percent
     * is level over scale, for example 45 of 50 gives 90.
     */
    private static Intent battery(int level, int scale) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, scale)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 3850)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 312);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void systemDialogShowsManufacturerAndModelAndClosesOnCancel() {
        ShadowBuild.setManufacturer("Acme");
        ShadowBuild.setModel("Acme One");
        SystemInfo screen = start(SystemInfo.class);

        screen.systemInfoButton.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Acme", ((TextView) dialog.findViewById(R.id.manu)).getText().toString());
        assertEquals("Acme One", ((TextView) dialog.findViewById(R.id.model)).getText().toString());

        dialog.findViewById(R.id.btncancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void batteryScreenShowsTheStickyBroadcast() {
        // Sent as sticky, so it is already held when BatteryInfo starts and registers for battery
        // changes. No broadcast is needed after the screen is up.
        app.sendStickyBroadcast(battery(45, 50));
        BatteryInfo screen = start(BatteryInfo.class);

        // The screen turns level 45 over scale 50 into 90 % rather than showing the raw level.
        assertEquals("Level: 90 %", text(screen, R.id.battery_level));
        assertEquals("Status: Charging", text(screen, R.id.battery_status));
        assertEquals("Health: Good", text(screen, R.id.battery_health));
        assertEquals("Voltage: 3.85 V", text(screen, R.id.battery_voltage));
        assertEquals("Temperature: 31.2 °C", text(screen, R.id.battery_temperature));
    }

    @Test
    public void sensorScreenListsTheDeviceSensors() {
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensor).setName("Test Accelerometer");
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(sensor);
        SensorInfo screen = start(SensorInfo.class);

        ListView list = screen.findViewById(R.id.sensor_list);
        assertEquals(1, list.getAdapter().getCount());
        // Each adapter item is the sensor's name string, taken from the sensor added to the shadow
        // SensorManager.
        assertEquals("Test Accelerometer", list.getAdapter().getItem(0));
    }

    @Test
    public void memoryScreenShowsTotalUsedAndFreeRam() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 4294967296 bytes is 4 × 2^30 and 1610612736 is 1.5 × 2^30. The expected "4.00 GB" and
        // "1.50 GB" therefore mean the screen divides by 2^30. Used memory is total minus
        // available: 4 − 1.5 = 2.50.
        memory.totalMem = 4294967296L;
        memory.availMem = 1610612736L;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        MemoryInfo screen = start(MemoryInfo.class);

        assertEquals("4.00 GB", text(screen, R.id.ramtotal));
        assertEquals("2.50 GB", text(screen, R.id.ramused));
        assertEquals("1.50 GB", text(screen, R.id.ramfree));
    }

    @Test
    public void hardwareScreenShowsTheBatteryPercentOfABroadcast() {
        HardwareInfoActivity screen = start(HardwareInfoActivity.class);

        // This broadcast is not sticky and is sent after the screen is up, so it reaches only a
        // receiver the screen registered while starting. Idling delivers it.
        app.sendBroadcast(battery(45, 50));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("90%", text(screen, R.id.txtBatteryProgress));
        // The same 90 % goes to both the text and the progress bar.
        assertEquals(90, screen.batteryProgressBar.getProgress());
    }
}
