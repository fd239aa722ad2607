/*
 * Gson model of the clicked offers reply, which holds two lists of offers: pending and incomplete.
 */
package com.belmelio.datarewards.model.redeemed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Data {

  /**
   * Both lists start empty, so the getters return an empty list rather than null when the reply
   * has no such key.
   */
  @SerializedName("pending")
  @Expose
  private List<OfferState> pending = new ArrayList<>();
  @SerializedName("incomplete")
  @Expose
  private List<OfferState> incomplete = new ArrayList<>();

  public List<OfferState> getPending() {
    return pending;
  }

  public List<OfferState> getIncomplete() {
    return incomplete;
  }
}
