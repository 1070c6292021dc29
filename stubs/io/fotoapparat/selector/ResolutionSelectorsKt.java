/*
 * Stand-in for the Fotoapparat camera library's resolution selectors (not the real library).
 */
package io.fotoapparat.selector;

import io.fotoapparat.parameter.Resolution;

public class ResolutionSelectorsKt {

    /**
     * The resolution with the most pixels.
     */
    public static Selector<Resolution> highestResolution() {
        return new Selector<Resolution>() {
            @Override
            public Resolution select(Iterable<Resolution> available) {
                Resolution highest = null;
                for (Resolution resolution : available) {
                    if (highest == null || (long) resolution.width * resolution.height
                            > (long) highest.width * highest.height) {
                        highest = resolution;
                    }
                }
                return highest;
            }
        };
    }
}
