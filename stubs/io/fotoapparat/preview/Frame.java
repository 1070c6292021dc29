/*
 * Stand-in for the Fotoapparat camera library's Frame (not the real library): one preview frame,
 * its size and its image bytes (NV21).
 */
package io.fotoapparat.preview;

import io.fotoapparat.parameter.Resolution;

/**
 * Unlike Fotoapparat's Frame, it has no rotation value.
 */
public class Frame {
    public final Resolution size;
    public final byte[] image;

    public Frame(Resolution size, byte[] image) {
        this.size = size;
        this.image = image;
    }
}
