/*
 * Stand-in for the Fotoapparat camera library's LensPosition (not the real library): which camera
 * lens to use.
 */
package io.fotoapparat.characteristic;

public enum LensPosition {
    Back
}
