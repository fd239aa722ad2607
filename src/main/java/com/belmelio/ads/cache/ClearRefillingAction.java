/*
 * Runs when a disc-to-memory refill completes, clearing the refilling flag so a later
 * refillFromDisc call can start another refill.
 */
package com.belmelio.ads.cache;

import io.reactivex.functions.Action;

final class ClearRefillingAction implements Action {

    private final AdCache cache;


    private ClearRefillingAction(AdCache cache) {
        this.cache = cache;
    }


    public static Action of(AdCache cache) {
        return new ClearRefillingAction(cache);
    }


    @Override
    public void run() {
        cache.refilling.set(false);
    }
}
