package com.belmelio.ads.cache2;

import com.belmelio.ads.AdFormat;
import com.belmelio.ads.cache.CachedAd;
import com.belmelio.ads.config.Moment;
import com.belmelio.ads.config.Network;
import com.belmelio.ads.config.Parameter;
import com.belmelio.ads.config.Placement;
import com.belmelio.ads.handler.BaseAdHandler;
import com.belmelio.ads.handler.AdHandlerFactory;
import com.belmelio.ads.handler.AdHandler;
import com.belmelio.ads.handler.InterstitialHandler;
import com.belmelio.ads.handler.airfox.AirFoxInterstitialHandler;
import com.belmelio.ads.handler.airfox.AirFoxPersistentInterstitialHandler;
import com.belmelio.ads.util.CyclicIterator;
import com.belmelio.sdk.core.util.InternetUtil;
import com.belmelio.sdk.core.util.Logger;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.belmelio.ads.AdFormat.INTERSTITIAL;
import static com.belmelio.sdk.core.util.InternetUtil.Connectivity.MOBILE;
import static com.belmelio.sdk.core.util.InternetUtil.Connectivity.WIFI;

/**
 * The AdCache is created based on the networks and placements defined in the server configuration.
 *
 * <p>
 * The cache creates entries per network and placement defined in the server settings,
 * grouped by connectivity and ad format.
 */
public class AdCache<A extends CachedAd> {

	/**
	 * Ranks networks by ascending sequence; a null sequence on the left throws, which the loader
	 * catches and logs.
	 */
	static final Comparator<Network> networkOrder = new Comparator<Network>() {
		@Override
		public int compare(Network n1, Network n2) {
			return n1.getSequence().compareTo(n2.getSequence());
		}
	};

	/**
	 * Ranks placements within one network by ascending sequence, with the same null-sequence
	 * behaviour.
	 */
	static final Comparator<Placement> placementOrder = new Comparator<Placement>() {
		@Override
		public int compare(Placement p1, Placement p2) {
			return p1.getSequence().compareTo(p2.getSequence());
		}
	};

	/**
	 * Used for any unrecognised connectivity setting, so no entries are added under WIFI or
	 * MOBILE.
	 */
	private static final InternetUtil.Connectivity[] NO_CONNECTIVITY = new InternetUtil.Connectivity[] { };
	private static final InternetUtil.Connectivity[] WIFI_ONLY = new InternetUtil.Connectivity[] { WIFI };
	private static final InternetUtil.Connectivity[] MOBILE_ONLY = new InternetUtil.Connectivity[] { MOBILE };
	/**
	 * Order here sets the order entries are added per connectivity, not their rotation order
	 * within one key.
	 */
	private static final InternetUtil.Connectivity[] WIFI_AND_MOBILE = new InternetUtil.Connectivity[] { MOBILE, WIFI };

	private final String sdk;
	private final String module;

	/**
	 * The null connectivity key holds persisted entries, used as a fallback when the current
	 * connectivity has none usable.
	 */
	private Map<InternetUtil.Connectivity, Map<AdFormat, CyclicIterator<DisplayEntry<A>>>> displayEntries = new
			HashMap<>();
	private Map<InternetUtil.Connectivity, Map<AdFormat, CyclicIterator<InterstitialEntry<A>>>> interstitialEntries = new
			HashMap<>();

	// Case: no loaders available
	private final CyclicIterator<DisplayEntry<A>> noDisplayEntries = new CyclicIterator<>(
			Collections.<DisplayEntry<A>>emptyList());
	private final CyclicIterator<InterstitialEntry<A>> noInterstitialEntries = new CyclicIterator<>(
			Collections.<InterstitialEntry<A>>emptyList()
	);

	/**
	 * Creates a new ad cache based on the sdk and module name.
	 *
	 * @param sdk    the sdk name
	 * @param module the module name
	 */
	public AdCache(String sdk, String module) {
		this.sdk = sdk;
		this.module = module;
	}

	/**
	 * Rebuilds both lookup tables from networks already sorted by sequence; insertion order
	 * becomes rotation order. Existing keys are replaced per format, but keys absent from the new
	 * config are kept.
	 */
	void buildCache(List<Network> networks, String connectivitySetting) {
		InternetUtil.Connectivity[] connectivities = connectivityFor(connectivitySetting);

		// Build the map (connectivity + format, entries):
		Map<InternetUtil.Connectivity, Map<AdFormat, Collection<DisplayEntry<A>>>> displayAdEntries = new HashMap<>();
		// WIFI and MOBILE always get a format map, so even with no placements they are overwritten
		// with no stale formats only where formats are rebuilt.
		displayAdEntries.put(WIFI, new HashMap<AdFormat, Collection<DisplayEntry<A>>>());
		displayAdEntries.put(MOBILE, new HashMap<AdFormat, Collection<DisplayEntry<A>>>());

		Map<InternetUtil.Connectivity, Map<AdFormat, Collection<InterstitialEntry<A>>>> interstitialAdEntries = new HashMap<>();
		interstitialAdEntries.put(WIFI, new HashMap<AdFormat, Collection<InterstitialEntry<A>>>());
		interstitialAdEntries.put(MOBILE, new HashMap<AdFormat, Collection<InterstitialEntry<A>>>());

		for (Network network : networks) {
			List<Placement> placements = network.getPlacements();
			if (placements != null) {
				for (Placement placement : placements) {
					String networkDesc = network.getName() + "/" + placement.getFormat();
					Boolean enabled = placement.getEnabled();
					// A missing enabled flag counts as enabled; only an explicit false skips the
					// placement.
					if (enabled != null && !enabled) {
						Logger.i("adsdk", "DISABLED: " + module + "." + networkDesc);
						continue;
					} else {
						Logger.i("adsdk", "Enabled: " + module + "." + networkDesc);
					}

					// Filter surely invalid ad formats
					AdFormat adFormat = AdFormat.getAdFormat(placement.getFormat());
					if (adFormat == null) {
						Logger.w("adsdk", "Invalid ad format: " + placement.getFormat());
						continue;
					}

					String appId = "";
					String adUnitId = "";
					List<Parameter> parameters = placement.getParameters();
					if (parameters != null) {
						for (Parameter parameter : parameters) {
							String name = parameter.getName();
							String value = parameter.getValue();
							// Parameter names match case-insensitively; if a name repeats, the
							// last value wins.
							if ("appId".equalsIgnoreCase(name)) {
								appId = value;
							} else if ("adUnitId".equalsIgnoreCase(name)) {
								adUnitId = value;
							}
						}
					}

					PlacementConfig config = new PlacementConfig(sdk, module, adFormat, appId, adUnitId);

					switch (adFormat) {
						case BANNER:
						case MRECT:
						case NATIVE:
							// Create a single handler instance, reuse it for its counterpart
							AdHandler handler = AdHandlerFactory.createLoader(network, config);
							if (handler != null) {
								DisplayEntry<A> displayEntry = new DisplayEntry<>(handler, config);

								// Add the entry to all connectivity options:
								boolean isNative = config.getFormat() != AdFormat.BANNER;
								for (InternetUtil.Connectivity connectivity : connectivities) {
									addEntry(displayAdEntries, connectivity, adFormat, displayEntry);
									if (isNative) {
										addEntry(displayAdEntries, connectivity, AdFormat.NATIVE_MRECT, displayEntry);
									}
								}
								// Only persistable handlers go under the null key, which serves
								// requests regardless of connectivity.
								if (handler.canBePersisted()) {
									// Add the PERSISTED entry for the ALL connectivity
									addEntry(displayAdEntries, null, adFormat, displayEntry);
									if (isNative) {
										addEntry(displayAdEntries, null, AdFormat.NATIVE_MRECT, displayEntry);
									}
								}
							}
							break;
						case INTERSTITIAL:
							InterstitialHandler loader = AdHandlerFactory.createInterstitial(network, config);
							if (loader != null) {
								InterstitialEntry<A> interstitialEntry = new InterstitialEntry<>(loader, config);

								// Add the entry to all connectivity options:
								for (InternetUtil.Connectivity connectivity : connectivities) {
									addEntry(interstitialAdEntries, connectivity, AdFormat.INTERSTITIAL, interstitialEntry);
								}
								// Interstitials use a separate persistent handler for the null key
								// rather than sharing the loader as display entries do.
								if (loader instanceof AirFoxInterstitialHandler) {
									// A separate persistent handler serves the ALL connectivity entry
									InterstitialHandler persistedLoader = new
											AirFoxPersistentInterstitialHandler(config);
									InterstitialEntry<A> persistedEntry = new InterstitialEntry<>(persistedLoader, config);
									addEntry(interstitialAdEntries, null, AdFormat.INTERSTITIAL, persistedEntry);
								}
							}
							break;
					}
				}
			}
		}

		// Wraps each collected list in a fresh CyclicIterator, so rotation position restarts after
		// every rebuild; formats missing from the new config are dropped.
		displayEntries = new HashMap<>();
		interstitialEntries = new HashMap<>();
		for (InternetUtil.Connectivity connectivity : displayAdEntries.keySet()) {
			Map<AdFormat, Collection<DisplayEntry<A>>> adFormatMap = displayAdEntries.get(connectivity);
			for (AdFormat format : adFormatMap.keySet()) {
				putEntries(displayEntries, connectivity, format, adFormatMap.get(format));
			}
		}

		for (InternetUtil.Connectivity connectivity : interstitialAdEntries.keySet()) {
			Map<AdFormat, Collection<InterstitialEntry<A>>> adFormatMap = interstitialAdEntries.get(connectivity);
			for (AdFormat format : adFormatMap.keySet()) {
				putEntries(interstitialEntries, connectivity, format, adFormatMap.get(format));
			}
		}

	}

	/**
	 * Appends an entry under connectivity and format, creating the nested map and list on first
	 * use; a null connectivity is a valid key here.
	 */
	private <H extends BaseAdHandler<A>, N extends CacheEntry<A, H>> void addEntry(
			Map<InternetUtil.Connectivity, Map<AdFormat, Collection<N>>> adEntries,
			InternetUtil.Connectivity connectivity, AdFormat format, N entry
	) {
		Map<AdFormat, Collection<N>> formatMap = adEntries.get(connectivity);
		if (formatMap == null) {
			formatMap = new HashMap<>();
			adEntries.put(connectivity, formatMap);
		}

		Collection<N> networkEntries = formatMap.get(format);
		if (networkEntries == null) {
			networkEntries = new ArrayList<>();
			formatMap.put(format, networkEntries);
		}
		networkEntries.add(entry);
	}


	private <H extends BaseAdHandler<A>, N extends CacheEntry<A, H>> void putEntries(
			Map<InternetUtil.Connectivity, Map<AdFormat, CyclicIterator<N>>> adEntries,
			InternetUtil.Connectivity connectivity, AdFormat format, Collection<N> networkEntries
	) {
		Map<AdFormat, CyclicIterator<N>> formatMap = adEntries.get(connectivity);
		if (formatMap == null) {
			formatMap = new HashMap<>();
			adEntries.put(connectivity, formatMap);
		}
		// Replaces any previous iterator for this key.
		formatMap.put(format, new CyclicIterator<>(networkEntries));
	}

	/**
	 * Unlocked: any non-null iterator counts, even an empty one. Locked: at least one entry must
	 * be persistable, so an empty or null iterator fails.
	 */
	private <H extends BaseAdHandler<A>, N extends CacheEntry<A, H>> boolean isAvailable(
			CyclicIterator<N> normalAds, boolean isLocked
	) {
		if (normalAds != null && normalAds.size() > 0 && isLocked) {
			// Only allow PERSISTED ads
			for (N entry : normalAds.getCollection()) {
				if (entry.getHandler().canBePersisted()) {
					return true;
				}
			}
		} else if (normalAds != null) {
			return true;
		}
		return false;
	}

	/**
	 * True only when the key exists and its iterator reports a next entry.
	 */
	private <H extends BaseAdHandler<A>, N extends CacheEntry<A, H>> boolean hasEntries(Map<InternetUtil
			.Connectivity, Map<AdFormat, CyclicIterator<N>>> adEntries,
			AdFormat format, InternetUtil.Connectivity connectivity
	) {
		return adEntries.containsKey(connectivity)
				&& adEntries.get(connectivity).containsKey(format)
				&& adEntries.get(connectivity).get(format).hasNext();
	}

	private InternetUtil.Connectivity[] connectivityFor(String settingsValue) {
		InternetUtil.Connectivity[] connectivities;
		// Switching on a null setting throws NullPointerException; values are case-sensitive, so
		// "WiFi" falls to the default.
		switch (settingsValue) {
			case "wifi":
				connectivities = WIFI_ONLY;
				break;
			case "mobile":
				connectivities = MOBILE_ONLY;
				break;
			case "both":
				connectivities = WIFI_AND_MOBILE;
				break;
			default:
				connectivities = NO_CONNECTIVITY;
		}
		return connectivities;
	}

	/**
	 * Return a cyclic iterator over the ad entries for the specified ad format.
	 *
	 * @param adFormat   the ad format to be retrieved
	 * @param isLocked   true if only PERSISTED ads should be considered for the current connectivity
	 *
	 * @return a cyclic iterator of ad entries for the specified ad format
	 */
	public CyclicIterator<DisplayEntry<A>> getEntries(AdFormat adFormat, boolean isLocked) {
		// Prefers entries for the current connectivity, falling back to the null key's persisted
		// entries when none qualify.
		InternetUtil.Connectivity connectivity = InternetUtil.getNetworkConnectivity();
		CyclicIterator<DisplayEntry<A>> specificAds = null;
		if (displayEntries.containsKey(connectivity)) {
			specificAds = displayEntries.get(connectivity).get(adFormat);
		}

		if (!isAvailable(specificAds, isLocked)) {
			// The fallback is not checked again; it may still return null when the format is
			// missing there.
			if (displayEntries.containsKey(null)) {
				specificAds = displayEntries.get(null).get(adFormat);
			} else {
				specificAds = null;
			}
		}

		// Use an empty iterator to avoid null pointer exceptions
		if (specificAds == null) {
			specificAds = noDisplayEntries;
		}
		return specificAds;
	}

	/**
	 * Return a cyclic iterator over the interstitial ad entries.
	 *
	 * @param isLocked   true if only PERSISTED ads should be considered for the current connectivity
	 *
	 * @return a cyclic iterator of interstitial ad entries
	 */
	public CyclicIterator<InterstitialEntry<A>> getInterstitialEntries(boolean isLocked) {
		// Same lookup and fallback as getEntries, always for the INTERSTITIAL format.
		InternetUtil.Connectivity connectivity = InternetUtil.getNetworkConnectivity();
		CyclicIterator<InterstitialEntry<A>> normalAds = null;
		if (interstitialEntries.containsKey(connectivity)) {
			normalAds = interstitialEntries.get(connectivity).get(INTERSTITIAL);
		}

		if (!isAvailable(normalAds, isLocked)) {
			if (interstitialEntries.containsKey(null)) {
				normalAds = interstitialEntries.get(null).get(INTERSTITIAL);
			} else {
				normalAds = null;
			}
		}

		// Use an empty iterator to avoid null pointer exceptions
		if (normalAds == null) {
			normalAds = noInterstitialEntries;
		}
		return normalAds;
	}

	/**
	 * <p>Creates all the ad handlers based on the networks of the given moment.</p>
	 *
	 * @return promise of whether the preparation succeeded
	 */
	public Single<Boolean> prepare(Moment moment) {
		// The build runs on subscription, on whatever thread subscribes, and again for each new
		// subscriber.
		return Single.create(CacheLoader.create(this, moment));
	}

	/**
	 * <p>Test if this cache has an ad in the specified format.</p>
	 *
	 * @param adFormat   the ad format to test
	 *
	 * @return true, if one or more ads are in the cache
	 */
	public boolean hasAd(AdFormat adFormat) {
		// Checks the current connectivity first, then the null key; unlike the getters it ignores
		// the locked state.
		InternetUtil.Connectivity connectivity = InternetUtil.getNetworkConnectivity();

		boolean hasEntries;
		if (adFormat == INTERSTITIAL) {
			hasEntries = hasEntries(interstitialEntries, adFormat, connectivity);
		} else {
			hasEntries = hasEntries(displayEntries, adFormat, connectivity);
		}

		if (!hasEntries) {
			if (adFormat == INTERSTITIAL) {
				hasEntries = hasEntries(interstitialEntries, adFormat, null);
			} else {
				hasEntries = hasEntries(displayEntries, adFormat, null);
			}
		}
		return hasEntries;
	}

}
