/*
 * Builds the sensor list once, in onCreate. It reads every sensor from
 * SensorManager.getSensorList(TYPE_ALL) and shows each name in a one-line row. A separate view
 * takes the list's place when the device reports none.
 */
package systemupdate.softwareupdate.henilshahapps.fastsetting;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

import systemupdate.softwareupdate.henilshahapps.R;

/**
 * Lists every sensor the SensorManager reports, one row each.
 */
public class SensorInfo extends AppCompatActivity {

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's Up arrow acts like Back.
        onBackPressed();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sensor_info);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        List<String> names = new ArrayList<>();
        // Names keep the manager's order and are not merged, so two sensors with the same name get
        // two rows.
        for (Sensor sensor : sensorManager.getSensorList(Sensor.TYPE_ALL)) {
            names.add(sensor.getName());
        }
        ListView list = findViewById(R.id.sensor_list);
        // With zero sensors the list hides itself and the sensor_empty view shows instead.
        list.setEmptyView(findViewById(R.id.sensor_empty));
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }
}
