/*
 * Immutable placement settings, built once per enabled placement with a recognised format. appId
 * and adUnitId come from parameters whose names match case-insensitively; they stay empty strings
 * when absent, and a repeated name keeps its last value.
 */
package com.belmelio.ads.cache2;

import com.belmelio.ads.AdFormat;

import java.io.Serializable;

/**
 * Holds the placement data received from the server's ad networks configuration.
 */
public class PlacementConfig implements Serializable {
	
	private final String sdk;
	private final String module;
	private final AdFormat format;
	private final String appId;
	private final String adUnitId;
	
	public PlacementConfig(String sdk, String module, AdFormat format, String appId, String adUnitId) {
		this.sdk = sdk;
		this.module = module;
		this.format = format;
		this.appId = appId;
		this.adUnitId = adUnitId;
	}

	public String getSdk() {
		return sdk;
	}

	public String getModule() {
		return module;
	}

	public AdFormat getFormat() {
		return format;
	}

	public String getAppId() {
		return appId;
	}

	public String getAdUnitId() {
		return adUnitId;
	}
	
}
