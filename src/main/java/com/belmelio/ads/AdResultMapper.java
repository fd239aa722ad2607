/*
 * Adapts AdManager.mapResult into an RxJava Function bound to one manager. Each item is cast to
 * AdManager.AdResult, so any other item type throws ClassCastException.
 */
package com.belmelio.ads;

import io.reactivex.functions.Function;

final class AdResultMapper implements Function {
    private final AdManager adModule;

    private AdResultMapper(AdManager adModule) {
        this.adModule = adModule;
    }

    public static Function create(AdManager adModule) {
        return new AdResultMapper(adModule);
    }

    @Override
    public Object apply(Object o) {
        return AdManager.mapResult(adModule, (AdManager.AdResult) o);
    }
}
