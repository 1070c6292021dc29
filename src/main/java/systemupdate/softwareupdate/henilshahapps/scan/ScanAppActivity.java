/*
 * Sets no layout of its own; it only sequences the scan. On first creation it clears the
 * scan-finished flag and starts ScanPromptActivity for request 1. When that returns, it checks the
 * flag in AppPreferences. Only if the scan finished does it load the saved update list into the
 * static outdatedPackages, open InstalledAppActivity and set RESULT_OK. It finishes either way, so
 * its caller sees RESULT_OK only after a completed scan.
 */
package systemupdate.softwareupdate.henilshahapps.scan;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import prefs.AppPreferences;
import systemupdate.softwareupdate.henilshahapps.ScanPromptActivity;

/**
 * Runs the update scan (ScanPromptActivity), then shows the outdated packages it saved in
 * InstalledAppActivity and reports RESULT_OK to its caller (MainActivity's request 100).
 */
public class ScanAppActivity extends AppCompatActivity {
    /**
     * The rows of InstalledAppActivity; DisplayAppActivity removes an uninstalled one.
     */
    public static ArrayList<String> outdatedPackages = new ArrayList<String>();
    private static final int SCAN_REQUEST_CODE = 1;
    /**
     * Created in every onCreate, recreation included, because onActivityResult needs it even when
     * an earlier instance started the scan.
     */
    private AppPreferences appPreferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.appPreferences = new AppPreferences(this);
        // Null only on first creation. After a recreation the scan is already under way, so it is
        // neither cleared nor started again.
        if (savedInstanceState == null) {
            // Cleared first so a flag left from an earlier scan can't pass for this one's
            // completion.
            this.appPreferences.setScanFinished(false);
            startActivityForResult(new Intent(this, ScanPromptActivity.class), SCAN_REQUEST_CODE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ScanPromptActivity sets no result; it marks the scan finished when it ends.
        if (requestCode == SCAN_REQUEST_CODE) {
            if (this.appPreferences.isScanFinished()) {
                // Assigns a new list object rather than filling the old one, so anything still
                // holding the old list keeps its old contents.
                outdatedPackages = this.appPreferences.getUpdateList();
                startActivity(new Intent(this, InstalledAppActivity.class));
                setResult(RESULT_OK);
            }
            // When the flag is still false, no result is set and the caller sees RESULT_CANCELED.
            finish();
        }
    }
}
