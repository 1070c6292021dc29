/*
 * Tests the fast-setting hub and its tiles. Hub tiles start their screens. A setting tile switches
 * to highlighted backgrounds and asks in an AlertDialog: Yes starts the matching Settings action,
 * No starts nothing and restores the resting backgrounds. With activity checking on, a tile whose
 * intent resolves to no activity shows a toast instead. start() records controllers, and
 * closeScreens closes them and drains the looper.
 */
package systemupdate.softwareupdate.henilshahapps.fastsetting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import systemupdate.softwareupdate.henilshahapps.AppTestRunner;
import systemupdate.softwareupdate.henilshahapps.R;

@RunWith(AppTestRunner.class)
public class FastSettingsTest {

    private final List<ActivityController<?>> started = new ArrayList<>();

    private <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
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

    @Test
    public void hubOpensEachOfItsScreens() {
        HomeActivity hub = start(HomeActivity.class, null);
        // tiles and screens are parallel arrays: tile i must open screen i.
        int[] tiles = {R.id.fast_quick_settings, R.id.fast_more_settings, R.id.fast_permission_settings, R.id.fast_system_info};
        Class<?>[] screens = {SettingTwo.class, SettingThree.class, PermissionInfo.class, SystemInfo.class};
        for (int i = 0; i < tiles.length; i++) {
            hub.findViewById(tiles[i]).performClick();
            Intent next = shadowOf(hub).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // The screen itself comes up from that intent.
            assertEquals(false, start(screens[i].asSubclass(Activity.class), next).isFinishing());
        }
    }

    @Test
    public void settingTileOpensItsActionOnYesAndRestoresOnNo() {
        SettingTwo screen = start(SettingTwo.class, null);

        screen.soundButton.performClick();
        // The click highlights the tile before the dialog is answered. Backgrounds are compared by
        // the drawable resource they were loaded from.
        assertEquals(R.drawable.border, resId(screen.soundLayout.getBackground()));
        assertEquals(R.drawable.soundsett_click, resId(screen.soundButton.getBackground()));
        answer(DialogInterface.BUTTON_POSITIVE);
        // Yes starts Settings.ACTION_SOUND_SETTINGS.
        assertEquals(Settings.ACTION_SOUND_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());

        screen.soundButton.performClick();
        // No starts nothing and puts back the resting drawables on both the layout and the button.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        assertEquals(R.drawable.rectshapetwo, resId(screen.soundLayout.getBackground()));
        assertEquals(R.drawable.soundsett, resId(screen.soundButton.getBackground()));
    }

    @Test
    public void tileWhoseScreenTheDeviceLacksShowsAToast() {
        // checkActivities(true) makes startActivity throw ActivityNotFoundException when nothing
        // resolves the intent. No settings activities are registered, so each Yes below fails and
        // the screen shows its error toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        SettingThree three = start(SettingThree.class, null);
        SettingTwo two = start(SettingTwo.class, null);
        for (View tile : new View[]{three.memoryLayout, three.privacyLayout, two.keyboardButton}) {
            // Clears earlier toasts so each tile's assertion sees only its own toast.
            ShadowToast.reset();
            tile.performClick();
            answer(DialogInterface.BUTTON_POSITIVE);
            assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * Clicks the chosen button of the newest dialog, then idles so work posted by the click
     * handler runs before the caller asserts.
     */
    private static void answer(int which) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * getCreatedFromResId gives the resource id the drawable was inflated from, or 0 if it was not
     * loaded from a resource.
     */
    private static int resId(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }
}
