/*
 * Maps each ad loaded during a refill to whether memory is now full; lastOrError keeps the final
 * value, e.g. capacity 2 holding 2 gives true.
 */
package com.belmelio.ads.cache;

import io.reactivex.functions.Function;

final class RefillResultFunction implements Function {

    private final AdCache cache;


    private RefillResultFunction(AdCache cache) {
        this.cache = cache;
    }


    public static Function of(AdCache cache) {
        return new RefillResultFunction(cache);
    }


    @Override
    public Object apply(Object o) {
        return cache.getAvailableCount(false) == 0;
    }
}
