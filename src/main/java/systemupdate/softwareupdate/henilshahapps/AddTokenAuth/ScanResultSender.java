package systemupdate.softwareupdate.henilshahapps.AddTokenAuth;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import n7.b_2;

import p6.c_2;
import p6.i_2;
import p6.j_2;
import p6.l_2;

/**
 * Decodes each camera frame and broadcasts the decoded text to this app.
 */
public class ScanResultSender implements b_2 {
    public static final String ACTION_CODE_SCANNED = "systemupdate.softwareupdate.sampleapps.ACTION_CODE_SCANNED";
    private static Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private j_2 reader;

    public ScanResultSender(Context context) {
        this.context = context;
    }

    @Override
    public void a(n7.a_2 frame) {
        // Every frame posts its own task to the main-thread looper, so decoding runs on the UI
        // thread.
        ScanResultSender.handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    reader = new t6.a_2();
                    i_2 source = new i_2(frame.b, frame.a.a, frame.a.b, 0, 0, frame.a.a, frame.a.b, false);
                    l_2 result = reader.a(new c_2(new q6.i_2(source)));
                    sendResult(result.a());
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
        // setPackage restricts delivery to receivers in this app.
        intent.setPackage(context.getPackageName());
        intent.putExtra("scanResult", result);
        context.sendBroadcast(intent);
    }
}
