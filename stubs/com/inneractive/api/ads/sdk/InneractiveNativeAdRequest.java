// Stand-in for Inneractive's InneractiveNativeAdRequest (com.inneractive.api.ads.sdk), written from this project's callers.
package com.inneractive.api.ads.sdk;

/**
 * Every setter ignores its arguments and returns the same request, so the spot id is the only
 * value the stub ad sees.
 */
public class InneractiveNativeAdRequest {
    final String spotId;

    public InneractiveNativeAdRequest(String spotId) {
        this.spotId = spotId;
    }

    public InneractiveNativeAdRequest setIsInFeed(boolean inFeed) {
        return this;
    }

    public InneractiveNativeAdRequest setTitleAssetMode(NativeAssetMode mode) {
        return this;
    }

    public InneractiveNativeAdRequest setIconAssetMode(NativeAssetMode mode) {
        return this;
    }

    public InneractiveNativeAdRequest setDescriptionAssetMode(NativeAssetMode mode) {
        return this;
    }

    public InneractiveNativeAdRequest setActionAssetMode(NativeAssetMode mode) {
        return this;
    }

    public InneractiveNativeAdRequest setMainAssetMinSize(int width, int height) {
        return this;
    }

    public InneractiveNativeAdRequest setIconMinSize(int width, int height) {
        return this;
    }

    public InneractiveNativeAdRequest setMode(Mode mode) {
        return this;
    }

    public InneractiveNativeAdRequest setUserParams(InneractiveUserConfig config) {
        return this;
    }

    public enum NativeAssetMode {
        OPTIONAL, MANDATORY
    }

    public enum Mode {
        NATIVE_AD_ALL
    }
}
