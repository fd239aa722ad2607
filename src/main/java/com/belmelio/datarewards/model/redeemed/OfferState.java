/*
 * Gson fills the exposed fields from the reply, all as text, payout and times included, so no
 * number is parsed here. There are no setters for them. The two transient fields are skipped by
 * Gson both ways, so they start as null and false after parsing.
 */
package com.belmelio.datarewards.model.redeemed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A clicked offer as the service lists it; state and first are set on the device to group the
 * list (see RedeemResponse.getOfferStatusList).
 */
public class OfferState {

  @SerializedName("offer_id")
  @Expose
  private String offerId;
  @SerializedName("provider")
  @Expose
  private String provider;
  @SerializedName("title")
  @Expose
  private String title;
  @SerializedName("payout")
  @Expose
  private String payout;
  @SerializedName("time_to_payout")
  @Expose
  private String timeToPayout;
  @SerializedName("thumbnail")
  @Expose
  private String thumbnail;
  @SerializedName("created")
  @Expose
  private String created;

  /**
   * Null until setState is called. Parsing never sets it.
   */
  private transient String state;
  /**
   * False by default, and only setFirst changes it.
   */
  private transient boolean first;

  public String getOfferId() {
    return offerId;
  }

  public String getProvider() {
    return provider;
  }

  public String getTitle() {
    return title;
  }

  public String getPayout() {
    return payout;
  }

  public String getTimeToPayout() {
    return timeToPayout;
  }

  public String getThumbnail() {
    return thumbnail;
  }

  public String getCreated() {
    return created;
  }

  public String getState() {
    return state;
  }

  public void setState(String state) {
    this.state = state;
  }

  public boolean isFirst() {
    return first;
  }

  public void setFirst(boolean first) {
    this.first = first;
  }
}
