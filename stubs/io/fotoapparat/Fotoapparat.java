/*
 * Stand-in for the Fotoapparat camera library (not the real library). There is no camera device
 * here: start() and stop() do nothing and no preview frame is ever produced, so a FrameProcessor
 * only gets the frames that something else hands to it.
 */
package io.fotoapparat;

import android.content.Context;

public class Fotoapparat {

    Fotoapparat() {
    }

    public static FotoapparatBuilder with(Context context) {
        return new FotoapparatBuilder();
    }

    public void start() {
    }

    public void stop() {
    }
}
