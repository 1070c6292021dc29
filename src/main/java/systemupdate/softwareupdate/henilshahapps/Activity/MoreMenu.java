/*
 * Static handlers for the shared options menu, called from each screen's onOptionsItemSelected
 * with that screen as the Activity. Two items start ChangeConsent_Activity or PrivacyPolicy, and
 * the contact item opens a mail chooser. Rate and share first ask isNetworkAvailable and, without
 * a network, only show a centred toast. The private constructor keeps the class from being
 * instantiated.
 */
package systemupdate.softwareupdate.henilshahapps.Activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.Toast;

import systemupdate.softwareupdate.henilshahapps.R;

/**
 * The actions of the options menu R.menu.moremenu for the screens that share it: back, consent,
 * privacy, contact by mail, and rate or share, which need a network.
 */
public final class MoreMenu {

    private MoreMenu() {
    }

    public static boolean isNetworkAvailable(Context context) {
        // A network that is still connecting counts as available, as does a connected one; with no
        // active network getActiveNetworkInfo gives null and the result is false.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Does the item's action and returns true, or returns false for an item this menu does not
     * have, which the screen then hands to its superclass.
     */
    public static boolean onItemSelected(Activity activity, MenuItem item) {
        Intent intent;
        switch (item.getItemId()) {
            case android.R.id.home:
                activity.onBackPressed();
                return true;
            case R.id.change_consent:
                intent = new Intent(activity.getApplicationContext(), ChangeConsent_Activity.class);
                // CLEAR_TOP reuses an instance of the target screen already in the task and
                // finishes the screens above it, instead of stacking a second copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                return true;
            case R.id.privacy:
                intent = new Intent(activity.getApplicationContext(), PrivacyPolicy.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                return true;
            case R.id.contact:
                intent = new Intent(Intent.ACTION_SEND);
                // The message/rfc822 type asks for apps that handle mail, and the subject and body
                // start empty.
                intent.setType("message/rfc822");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
                intent.putExtra(Intent.EXTRA_SUBJECT, "");
                intent.putExtra(Intent.EXTRA_TEXT, "");
                try {
                    activity.startActivity(Intent.createChooser(intent, "Send mail..."));
                } catch (ActivityNotFoundException e) {
                }
                return true;
            case R.id.rate:
            case R.id.share:
                // Rate and share pass through this one check, so without a network either item
                // shows only the toast and still returns true, which keeps the event from reaching
                // the screen's superclass.
                if (!isNetworkAvailable(activity)) {
                    Toast toast = Toast.makeText(activity.getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return true;
                }
                String storeLink = "http://play.google.com/store/apps/details?id=" + activity.getPackageName();
                if (item.getItemId() == R.id.rate) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(storeLink));
                    // NEW_TASK opens the store page in a task of its own rather than in the app's
                    // task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                } else {
                    intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, "Hi! I'm using a Software Update Application. Check it out:" + storeLink);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(Intent.createChooser(intent, "Share with Friends"));
                }
                return true;
            default:
                return false;
        }
    }
}
