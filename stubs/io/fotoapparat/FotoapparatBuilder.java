/*
 * Stand-in for the Fotoapparat camera library's builder (not the real library): takes the camera
 * settings the app chooses. With no camera device only the view and the frame processor are kept
 * and handed to the camera that build() returns.
 */
package io.fotoapparat;

import io.fotoapparat.characteristic.LensPosition;
import io.fotoapparat.parameter.FocusMode;
import io.fotoapparat.parameter.Resolution;
import io.fotoapparat.parameter.ScaleType;
import io.fotoapparat.preview.FrameProcessor;
import io.fotoapparat.selector.Selector;
import io.fotoapparat.view.CameraView;

public class FotoapparatBuilder {
    private CameraView view;
    private FrameProcessor processor;

    FotoapparatBuilder() {
    }

    public FotoapparatBuilder into(CameraView view) {
        this.view = view;
        return this;
    }

    public FotoapparatBuilder previewScaleType(ScaleType scaleType) {
        return this;
    }

    public FotoapparatBuilder photoResolution(Selector<Resolution> selector) {
        return this;
    }

    public FotoapparatBuilder lensPosition(Selector<LensPosition> selector) {
        return this;
    }

    public FotoapparatBuilder focusMode(Selector<FocusMode> selector) {
        return this;
    }

    public FotoapparatBuilder frameProcessor(FrameProcessor processor) {
        this.processor = processor;
        return this;
    }

    public Fotoapparat build() {
        return new Fotoapparat(view, processor);
    }
}
