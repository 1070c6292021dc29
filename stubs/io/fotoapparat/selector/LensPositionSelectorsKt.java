/*
 * Stand-in for the Fotoapparat camera library's lens selectors (not the real library).
 */
package io.fotoapparat.selector;

import io.fotoapparat.characteristic.LensPosition;

public class LensPositionSelectorsKt {

    public static Selector<LensPosition> back() {
        return SelectorsKt.single(LensPosition.Back);
    }
}
