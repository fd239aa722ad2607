/*
 * Clears the refilling flag when loading ads from disc fails, so refillFromDisc can start a new
 * refill instead of only reporting fullness.
 */
package com.belmelio.ads.cache;

import io.reactivex.functions.Consumer;

final class RefillErrorConsumer implements Consumer {

    private final AdCache cache;


    private RefillErrorConsumer(AdCache cache) {
        this.cache = cache;
    }


    public static Consumer of(AdCache cache) {
        return new RefillErrorConsumer(cache);
    }


    @Override
    public void accept(Object o) {
        cache.refilling.set(false);
    }
}
