/*
 * Stand-in for the Fotoapparat camera library's general selectors (not the real library).
 */
package io.fotoapparat.selector;

public class SelectorsKt {

    /**
     * The choice of the first selector that finds a value.
     */
    @SafeVarargs
    public static <T> Selector<T> firstAvailable(final Selector<T>... selectors) {
        return new Selector<T>() {
            @Override
            public T select(Iterable<T> available) {
                for (Selector<T> selector : selectors) {
                    T value = selector.select(available);
                    if (value != null) {
                        return value;
                    }
                }
                return null;
            }
        };
    }

    /**
     * The given value, when it is available.
     */
    public static <T> Selector<T> single(final T value) {
        return new Selector<T>() {
            @Override
            public T select(Iterable<T> available) {
                for (T candidate : available) {
                    if (candidate.equals(value)) {
                        return candidate;
                    }
                }
                return null;
            }
        };
    }
}
