/*
 * Maps a network's type string and a placement's ad format to the concrete handler for that pair.
 * Interstitials come from createInterstitial, which switches only on the network type. Banners,
 * natives and medium rectangles come from createLoader, which first switches on the placement
 * format and then hands off to a private per-format method that switches on the network type.
 * Every path returns null for a type or format it does not list, so callers must handle a null
 * handler; each handler is built fresh from the same PlacementConfig and the factory keeps no
 * state.
 */
package com.belmelio.ads.handler;

import com.belmelio.ads.cache.ViewAd;
import com.belmelio.ads.cache2.PlacementConfig;
import com.belmelio.ads.config.Network;
import com.belmelio.ads.handler.airfox.AirFoxInterstitialHandler;
import com.belmelio.ads.handler.adfalcon.AdFalconInterstitialHandler;
import com.belmelio.ads.handler.adfalcon.AdFalconNativeHandler;
import com.belmelio.ads.handler.avocarrot.AvocarrotNativeHandler;
import com.belmelio.ads.handler.admob.AdMobNativeHandler;
import com.belmelio.ads.handler.admob.AdmobBannerHandler;
import com.belmelio.ads.handler.admob.AdmobInterstitialHandler;
import com.belmelio.ads.handler.applovin.AppLovinInterstitialHandler;
import com.belmelio.ads.handler.applovin.AppLovinNativeHandler;
import com.belmelio.ads.handler.facebook.FacebookBannerHandler;
import com.belmelio.ads.handler.facebook.FacebookInterstitialHandler;
import com.belmelio.ads.handler.facebook.FacebookNativeHandler;
import com.belmelio.ads.handler.ogury.OguryInterstitialHandler;
import com.belmelio.ads.handler.inneractive.InneractiveBannerHandler;
import com.belmelio.ads.handler.inneractive.InneractiveNativeHandler;
import com.belmelio.ads.handler.kiip.KiipInterstitialHandler;
import com.belmelio.ads.handler.pubnative.PubnativeNativeHandler;
import com.belmelio.ads.handler.mopub.MoPubBannerHandler;
import com.belmelio.ads.handler.mopub.MoPubInterstitialHandler;
import com.belmelio.ads.handler.mopub.MoPubMrectHandler;
import com.belmelio.ads.handler.mopub.MoPubNativeHandler;

/**
 * Abstract only so it cannot be instantiated; every member is static.
 */
public abstract class AdHandlerFactory {

    /**
     * String cases match exactly and case-sensitively, so "fan" gives null, and a null type makes
     * the switch throw NullPointerException. Eight networks are listed; for example a Network
     * whose type is "KIIP" yields a KiipInterstitialHandler.
     */
    public static InterstitialHandler createInterstitial(Network network, PlacementConfig config) {
        InterstitialHandler result;
        switch (network.getType()) {
            case "FAN":
                result = new FacebookInterstitialHandler(config);
                break;
            case "ADMOB":
                result = new AdmobInterstitialHandler(config);
                break;
            case "MOPUB":
                result = new MoPubInterstitialHandler(config);
                break;
            case "ADFALCON":
                result = new AdFalconInterstitialHandler(config);
                break;
            case "KIIP":
                result = new KiipInterstitialHandler(config);
                break;
            case "AIRFOX":
                result = new AirFoxInterstitialHandler(config);
                break;
            case "APPLOVIN":
                result = new AppLovinInterstitialHandler(config);
                break;
            case "OGURY":
                result = new OguryInterstitialHandler(config);
                break;
            default:
                result = null;
        }
        return result;
    }

    /**
     * Chooses by the placement's format first, so one Network can give different handlers: "MOPUB"
     * gives MoPubBannerHandler for BANNER, MoPubNativeHandler for NATIVE and MoPubMrectHandler for
     * MRECT. Any other format returns null, and a null format makes the enum switch throw
     * NullPointerException.
     */
    public static AdHandler createLoader(Network network, PlacementConfig config) {
        AdHandler result;
        switch (config.getFormat()) {
            case BANNER:
                result = createBannerLoader(network, config);
                break;
            case NATIVE:
                result = createNativeLoader(network, config);
                break;
            case MRECT:
                result = createMrectLoader(network, config);
                break;
            default:
                result = null;
        }
        return result;
    }

    /**
     * Eight networks have native handlers; a network listed only for interstitials, such as
     * "KIIP", returns null here.
     */
    private static AdHandler createNativeLoader(Network network, PlacementConfig config) {
        AdHandler result;
        switch (network.getType()) {
            case "FAN":
                result = new FacebookNativeHandler(config);
                break;
            case "MOPUB":
                result = new MoPubNativeHandler(config);
                break;
            case "ADMOB":
                result = new AdMobNativeHandler(config);
                break;
            case "INNERACTIVE":
                result = new InneractiveNativeHandler(config);
                break;
            case "AVOCARROT":
                result = new AvocarrotNativeHandler(config);
                break;
            case "ADFALCON":
                result = new AdFalconNativeHandler(config);
                break;
            case "PUBNATIVE":
                result = new PubnativeNativeHandler(config);
                break;
            case "APPLOVIN":
                result = new AppLovinNativeHandler(config);
                break;
            default:
                result = null;
        }
        return result;
    }

    /**
     * Only two networks serve medium rectangles, and "INNERACTIVE" reuses its banner handler for
     * this format.
     */
    private static AdHandler createMrectLoader(Network network, PlacementConfig config) {
        AdHandler<ViewAd> result;
        switch (network.getType()) {
            case "MOPUB":
                result = new MoPubMrectHandler(config);
                break;
            case "INNERACTIVE":
                result = new InneractiveBannerHandler(config);
                break;
            default:
                result = null;
        }
        return result;
    }

    /**
     * Banners cover "ADMOB", "FAN" and "MOPUB"; "INNERACTIVE" gets null here even though it has a
     * banner handler, because that handler is wired only to MRECT.
     */
    private static AdHandler createBannerLoader(Network network, PlacementConfig config) {
        AdHandler<ViewAd> result;
        switch (network.getType()) {
            case "ADMOB":
                result = new AdmobBannerHandler(config);
                break;
            case "FAN":
                result = new FacebookBannerHandler(config);
                break;
            case "MOPUB":
                result = new MoPubBannerHandler(config);
                break;
            default:
                result = null;
        }
        return result;
    }

}
