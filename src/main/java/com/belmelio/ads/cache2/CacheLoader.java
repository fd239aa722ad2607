/*
 * Runs when the Single from AdCache.prepare is subscribed. It emits false if the moment or its
 * network list is null. Otherwise it sorts the networks, then each network's placements, in place
 * by sequence. It then rebuilds the cache with the moment's connectivity setting and emits true.
 */
package com.belmelio.ads.cache2;

import com.belmelio.ads.config.Moment;
import com.belmelio.ads.config.Network;
import com.belmelio.ads.config.Placement;
import com.belmelio.sdk.core.util.Logger;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.Collections;
import java.util.List;

final class CacheLoader implements SingleOnSubscribe<Boolean> {
		
		private final AdCache cache;
		private final Moment moment;

		private CacheLoader(AdCache cache, Moment moment) {
			this.cache = cache;
			this.moment = moment;
		}

		public static SingleOnSubscribe<Boolean> create(AdCache cache, Moment moment) {
			return new CacheLoader(cache, moment);
		}

		@Override
		@SuppressWarnings("unchecked")
		public void subscribe(SingleEmitter<Boolean> emitter) {
			if (moment == null || moment.getNetworks() == null) {
				emitter.onSuccess(false);
			} else {

				// Sort networks and placements, then build the cache
				List<Network> networks = moment.getNetworks();
				// A null sequence makes the comparator throw; the error is only logged, and the
				// cache is still built from the list in whatever order it is left.
				try {
					Collections.sort(networks, AdCache.networkOrder);
				} catch (Exception e) {
					Logger.e("adsdk", "Error while sorting ad networks, make sure the sequence number isn't null", e);
				}

				for (Network network : networks) {
					List<Placement> placements = network.getPlacements();
					if (placements != null) {
						try {
							Collections.sort(placements, AdCache.placementOrder);
						} catch (Exception e) {
							Logger.e("adsdk", "Error while sorting placements, make sure the sequence number isn't null", e);
						}
					}
				}

				// buildCache appends entries in iteration order, so the sorting above sets each
				// rotation's order. Only "wifi", "mobile" or "both" register entries per
				// connectivity; other values leave just the persisted entries.
				cache.buildCache(networks, moment.getNetwork());

				emitter.onSuccess(true);
			}
		}
	}
