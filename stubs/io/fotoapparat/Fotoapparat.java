/*
 * Stand-in for the Fotoapparat camera library (not the real library). There is no camera device
 * here: start() and stop() only open and close the view's preview, so the frame processor gets
 * the preview frames handed in through CameraView.previewFrame while the camera is started.
 */
package io.fotoapparat;

import android.content.Context;

import io.fotoapparat.preview.FrameProcessor;
import io.fotoapparat.view.CameraView;

public class Fotoapparat {
    private final CameraView view;
    private final FrameProcessor processor;

    Fotoapparat(CameraView view, FrameProcessor processor) {
        this.view = view;
        this.processor = processor;
    }

    public static FotoapparatBuilder with(Context context) {
        return new FotoapparatBuilder();
    }

    public void start() {
        view.setPreviewProcessor(processor);
    }

    public void stop() {
        view.setPreviewProcessor(null);
    }
}
