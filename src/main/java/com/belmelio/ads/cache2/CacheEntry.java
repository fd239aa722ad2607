/*
 * Pairs one ad handler with the placement config it was built from; buildCache may file the same
 * entry under several connectivities and formats, so they share that handler.
 */
package com.belmelio.ads.cache2;

import com.belmelio.ads.cache.CachedAd;
import com.belmelio.ads.handler.BaseAdHandler;

public abstract class CacheEntry<A extends CachedAd, H extends BaseAdHandler<A>> {

	private final H handler;
	private final PlacementConfig config;

	protected CacheEntry(H handler, PlacementConfig config) {
		this.handler = handler;
		this.config = config;
	}

	public H getHandler() {
		return handler;
	}

	public PlacementConfig getConfig() {
		return config;
	}
}
