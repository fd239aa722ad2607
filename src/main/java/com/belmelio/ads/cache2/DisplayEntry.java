/*
 * Cache entry for banner, mrect and native placements; getAdHandler returns the shared handler
 * under its display-handler type.
 */
package com.belmelio.ads.cache2;

import com.belmelio.ads.cache.CachedAd;
import com.belmelio.ads.handler.AdHandler;

public class DisplayEntry<A extends CachedAd> extends CacheEntry<A, AdHandler<A>> {

	public DisplayEntry(AdHandler<A> handler, PlacementConfig config) {
		super(handler, config);
	}

	public AdHandler<A> getAdHandler() {
		return getHandler();
	}

}
