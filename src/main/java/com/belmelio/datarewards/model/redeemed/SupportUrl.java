/*
 * Gson model pairing a provider name with a link. Either field stays null when the reply lacks it.
 */
package com.belmelio.datarewards.model.redeemed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Where to ask about one provider's offers.
 */
public class SupportUrl {

  @SerializedName("provider")
  @Expose
  private String provider;
  /**
   * Not checked here; UrlValidator.isValid tests such links.
   */
  @SerializedName("url")
  @Expose
  private String url;

  public String getProvider() {
    return provider;
  }

  public String getUrl() {
    return url;
  }
}
