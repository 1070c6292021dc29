/*
 * Inflates the start layout and wires its button to open MainActivity.
 */
package systemupdate.softwareupdate.henilshahapps.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import systemupdate.softwareupdate.henilshahapps.R;

/**
 * Start screen shown after the splash. Its button opens the dashboard.
 */
public class StartActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent carries no flags, so each tap starts a new MainActivity, and this
                // screen is not finished, so it stays beneath MainActivity in the back stack.
                startActivity(new Intent(StartActivity.this, MainActivity.class));
            }
        });
    }
}
