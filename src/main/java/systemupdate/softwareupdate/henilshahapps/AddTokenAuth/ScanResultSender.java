/*
 * Decodes QR codes from camera preview frames and broadcasts each decoded text within the app.
 * Each frame is posted to a main-looper handler, read with ZXing's QRCodeReader over the full
 * frame, and on success sent as an ACTION_CODE_SCANNED broadcast carrying the "scanResult" extra.
 * Frames with no readable code throw inside the decode and are only logged.
 */
package systemupdate.softwareupdate.henilshahapps.AddTokenAuth;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import io.fotoapparat.preview.Frame;
import io.fotoapparat.preview.FrameProcessor;

public class ScanResultSender implements FrameProcessor {
    public static final String ACTION_CODE_SCANNED = "systemupdate.softwareupdate.sampleapps.ACTION_CODE_SCANNED";
    /**
     * Static and bound to the main looper, so decoding for every instance runs on the UI thread.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private Reader reader;

    public ScanResultSender(Context context) {
        this.context = context;
    }

    @Override
    public void process(Frame frame) {
        ScanResultSender.handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    reader = new QRCodeReader();
                    // Takes the frame's luminance bytes with a crop that covers the whole frame,
                    // unmirrored.
                    PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(frame.image, frame.size.width, frame.size.height, 0, 0, frame.size.width, frame.size.height, false);
                    Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
                    sendResult(result.getText());
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    private void sendResult(String result)
    {
        Intent intent = new Intent();
        intent.setAction(ACTION_CODE_SCANNED);
        // Setting the package limits delivery to receivers in this app, such as the one
        // ScanCodeActivity registers.
        intent.setPackage(context.getPackageName());
        intent.putExtra("scanResult", result);
        context.sendBroadcast(intent);
    }
}
