/*
 * Stand-in for the Fotoapparat camera library's FocusMode (not the real library): the focus modes
 * the app may ask for.
 */
package io.fotoapparat.parameter;

public enum FocusMode {
    ContinuousFocusPicture,
    Auto,
    Fixed
}
