/*
 * Sticky EventBus wrapper that carries a poptart from the handler to KiipMomentActivity.
 */
package com.belmelio.ads.handler.kiip;

import me.kiip.sdk.Poptart;

public class StickyPoptart {
    private final Poptart poptart;

    StickyPoptart(Poptart poptart) {
        this.poptart = poptart;
    }

    Poptart getPoptart() {
        return poptart;
    }
}
