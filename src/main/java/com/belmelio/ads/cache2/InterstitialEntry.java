/*
 * Cache entry for interstitial placements, so callers of getInterstitialEntries get the handler
 * typed as InterstitialHandler without casting.
 */
package com.belmelio.ads.cache2;

import com.belmelio.ads.cache.CachedAd;
import com.belmelio.ads.handler.InterstitialHandler;

public class InterstitialEntry<A extends CachedAd> extends CacheEntry<A, InterstitialHandler<A>> {

	public InterstitialEntry(InterstitialHandler<A> handler, PlacementConfig config) {
		super(handler, config);
	}

	public InterstitialHandler<A> getInterstitialHandler() {
		return getHandler();
	}

}
