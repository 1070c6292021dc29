/*
 * Stand-in for the Fotoapparat camera library's focus mode selectors (not the real library).
 */
package io.fotoapparat.selector;

import io.fotoapparat.parameter.FocusMode;

public class FocusModeSelectorsKt {

    public static Selector<FocusMode> continuousFocusPicture() {
        return SelectorsKt.single(FocusMode.ContinuousFocusPicture);
    }

    public static Selector<FocusMode> autoFocus() {
        return SelectorsKt.single(FocusMode.Auto);
    }

    public static Selector<FocusMode> fixed() {
        return SelectorsKt.single(FocusMode.Fixed);
    }
}
