/*
 * Stand-in for the Fotoapparat camera library's selector functions (not the real library): picks
 * one of the values a camera offers, or null when none fits.
 */
package io.fotoapparat.selector;

public interface Selector<T> {

    T select(Iterable<T> available);
}
