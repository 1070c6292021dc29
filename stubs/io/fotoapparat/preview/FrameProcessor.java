/*
 * Stand-in for the Fotoapparat camera library's FrameProcessor (not the real library): handed each
 * preview frame.
 */
package io.fotoapparat.preview;

public interface FrameProcessor {

    void process(Frame frame);
}
