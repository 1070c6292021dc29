/*
 * Stand-in for the Fotoapparat camera library's CameraView (not the real library): an empty
 * FrameLayout where the camera preview would be drawn. previewFrame(frame) hands in a preview
 * frame as the device would: it reaches the frame processor of the camera started into this view
 * (between start() and stop()), and is dropped otherwise.
 */
package io.fotoapparat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import io.fotoapparat.preview.Frame;
import io.fotoapparat.preview.FrameProcessor;

public class CameraView extends FrameLayout {
    private FrameProcessor previewProcessor;

    public CameraView(Context context) {
        super(context);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPreviewProcessor(FrameProcessor processor) {
        previewProcessor = processor;
    }

    /**
     * Fotoapparat's CameraView has no such method, since frames come from the camera itself.
     */
    public void previewFrame(Frame frame) {
        if (previewProcessor != null) {
            previewProcessor.process(frame);
        }
    }
}
