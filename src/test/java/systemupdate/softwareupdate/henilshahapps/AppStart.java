/*
 * Starts from the launcher screen and follows each screen it opens, with no assertions beyond
 * checking each hand-off. next confirms that the expected screen was started and builds it from
 * the received Intent. show lays each window out 480 px wide, draws it to a PNG and prints its
 * texts. NATIVE graphics mode lets the Canvas drawing produce real pixels in the saved images.
 */
package systemupdate.softwareupdate.henilshahapps;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import systemupdate.softwareupdate.henilshahapps.Activity.MainActivity;
import systemupdate.softwareupdate.henilshahapps.Activity.SplashScreenActivity;
import systemupdate.softwareupdate.henilshahapps.Activity.StartActivity;

/**
 * Starts the app in Robolectric, its host here: the launcher activity with its timers run, the
 * consent dialog answered, then the start screen and the dashboard. Prints each screen with its
 * visible texts and writes a PNG of each under target/screens. Not part of the test suite:
 * run it with mvn test -Dtest=AppStart.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Runs the startup work the splash posted, so a consent dialog, if there is one, exists
        // before getLatestDialog is called.
        shadowOf(Looper.getMainLooper()).idle();
        show("splash", splash.getWindow().getDecorView());

        Dialog consent = ShadowDialog.getLatestDialog();
        // No dialog appears when the device is offline, so the walkthrough goes on either way.
        if (consent != null) {
            show("consent", consent.getWindow().getDecorView());
            // Answers Yes, the other branch from the No that StartFlowTest covers.
            consent.findViewById(R.id.lin_yes).performClick();
            System.out.println("  answered: yes");
        }
        // the failed ad load first, then the 3 s wait after it
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        StartActivity start = next(splash, StartActivity.class);
        show("start", start.getWindow().getDecorView());
        start.findViewById(R.id.btn_start).performClick();

        MainActivity main = next(start, MainActivity.class);
        show("dashboard", main.getWindow().getDecorView());
    }

    /**
     * Fails, naming both screens, when from started nothing or started some other class. Otherwise
     * it builds the target with the Intent it received, so any extras reach it, and idles the
     * looper before returning it.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError(from.getClass().getSimpleName() + " did not open " + type.getSimpleName());
        }
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void show(String name, View root) throws Exception {
        int width = 480;
        int height = 800;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
        // Measuring with an exact 480 width and at most 800 height lets the height shrink to the
        // content. Math.max keeps it at least 1, because Bitmap.createBitmap rejects a zero
        // height.
        height = Math.max(1, root.getMeasuredHeight());
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A new ARGB_8888 bitmap is transparent, so it is filled with opaque white. Areas no view
        // paints then come out white in the PNG.
        bitmap.eraseColor(0xFFFFFFFF);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // The mkdirs result is ignored because it returns false when the directory already exists.
        dir.mkdirs();
        File png = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + name + " -> " + png.getPath());
        printTexts(root);
    }

    /**
     * Walks the tree depth first and skips a non-visible view together with all its children. It
     * prints every non-empty TextView, which includes buttons, since Button extends TextView.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
