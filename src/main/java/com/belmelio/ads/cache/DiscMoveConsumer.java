/*
 * Receives the result of writing an ad to disc; a false result sends the ad to storeAd, which
 * tries memory and may evict an older ad.
 */
package com.belmelio.ads.cache;

import io.reactivex.functions.Consumer;

final class DiscMoveConsumer implements Consumer {

    private final AdCache owner;
    private final CachedAd ad;


    private DiscMoveConsumer(AdCache owner, CachedAd ad) {
        this.owner = owner;
        this.ad = ad;
    }


    public static Consumer of(AdCache owner, CachedAd ad) {
        return new DiscMoveConsumer(owner, ad);
    }


    @Override
    public void accept(Object res) {
        if (!(Boolean) res) owner.storeAd(ad);
    }
}
