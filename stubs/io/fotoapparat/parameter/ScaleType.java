/*
 * Stand-in for the Fotoapparat camera library's ScaleType (not the real library): how the preview
 * fills its view.
 */
package io.fotoapparat.parameter;

public enum ScaleType {
    CenterCrop
}
