/*
 * Tests the QR scan screen for adding one-time-password accounts. scan encodes a string as a QR
 * image with ZXing, turns it into a greyscale luminance frame, and passes it to the screen's
 * camera view as a preview frame. The test then checks the finishing state, the toast and what
 * TokenStore holds. A separate test checks that ScanWindowFrameLayout measures itself as a square.
 */
package systemupdate.softwareupdate.henilshahapps.AddTokenAuth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.FrameLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import io.fotoapparat.parameter.Resolution;
import io.fotoapparat.preview.Frame;
import io.fotoapparat.view.CameraView;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import systemupdate.softwareupdate.henilshahapps.AppTestRunner;
import systemupdate.softwareupdate.henilshahapps.R;
import systemupdate.softwareupdate.henilshahapps.TokenAuth.TokenStore;

@RunWith(AppTestRunner.class)
public class ScanCodeActivityTest {
    /**
     * The same otpauth string is scanned twice in the duplicate test, so the second scan matches
     * the account that the first one saved.
     */
    private static final String URI =
            "otpauth://totp/Example:alice?secret=JBFHX9CSUMMI2IFV&algorithm=sha1&digits=6&period=30";

    /**
     * Only one scan screen exists at a time. scan destroys the previous one before building
     * another, and tearDown destroys the last.
     */
    private ActivityController<ScanCodeActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Shows the text as a QR code to a new scan screen's camera view, as the device would, and
     * returns the screen once its own ScanResultSender's decoded text has been handled.
     */
    private ScanCodeActivity scan(String text) throws Exception {
        if (controller != null) controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(ScanCodeActivity.class).setup();
        // A 240 by 240 image needs one luminance byte per pixel, stored row by row: 57,600 bytes.
        int size = 240;
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        byte[] luminance = new byte[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // A dark module becomes 0 (black) and a light one becomes 255, which is stored as
                // the signed byte -1. matrix.get takes (x, y), while the array index is y * size +
                // x.
                luminance[y * size + x] = (byte) (matrix.get(x, y) ? 0 : 255);
            }
        }
        ((CameraView) controller.get().findViewById(R.id.camera_view)).previewFrame(new Frame(new Resolution(size, size), luminance));
        // The decoded text is handled on the main thread, so this idle makes sure the screen has
        // acted on it before scan returns.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    @Test
    public void scannedAccountIsSavedOnceThenRefusedAsAlreadyAdded() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(scan(URI).isFinishing());
        assertEquals(1, new TokenStore(context).getAccounts().size());
        assertEquals("alice", new TokenStore(context).getAccounts().get(0).getLabel());

        // A second scan of the same URI still finishes the screen, but the account count stays at
        // 1 and the toast reports a duplicate.
        assertTrue(scan(URI).isFinishing());
        assertEquals("This account is already added.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, new TokenStore(context).getAccounts().size());
    }

    @Test
    public void scanWindowIsASquareOfItsSmallerBoundedSide() {
        Context context = RuntimeEnvironment.getApplication();
        ScanWindowFrameLayout window = new ScanWindowFrameLayout(context, null);
        window.addView(new View(context), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Each row holds a width spec, a height spec and the expected side. An exact 300 width
        // with an unspecified height gives 300 by 300. An exact 300 width with at most 200 height
        // gives 200 by 200, the smaller of the bounded sides.
        int[][] cases = {
                {MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 300},
                {MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(200, MeasureSpec.AT_MOST), 200},
        };
        for (int[] c : cases) {
            window.measure(c[0], c[1]);
            assertEquals(c[2], window.getMeasuredWidth());
            assertEquals(c[2], window.getMeasuredHeight());
        }
    }

    @Test
    public void nonOtpauthCodeIsRefusedAsInvalid() throws Exception {
        // A code that is not an otpauth URI also finishes the screen, but nothing is stored.
        assertTrue(scan("https://example.com/").isFinishing());
        assertEquals("The account specified was invalid!", ShadowToast.getTextOfLatestToast());
        assertTrue(new TokenStore(RuntimeEnvironment.getApplication()).getAccounts().isEmpty());
    }
}
