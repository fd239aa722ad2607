/*
 * Holds a redeem-status response deserialized by Gson: balances, a Data payload and support URLs.
 * getOfferStatusList flattens the payload's pending and incomplete offers into one list for
 * display, tagging each offer with a state label and marking the first offer of each group.
 */
package com.belmelio.datarewards.model.redeemed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.belmelio.datalayer.model.offers.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class RedeemResponse extends BaseModel {

  @SerializedName("balance")
  @Expose
  private long balance;
  @SerializedName("balance_float")
  @Expose
  private float balance_float;
  @SerializedName("data")
  @Expose
  private Data data;
  @SerializedName("supporturls")
  @Expose
  private List<SupportUrl> supporturls = new ArrayList<>();

  public long getBalance() {
    return balance;
  }

  public float getBalanceFloat() {
    return balance_float;
  }

  public Data getData() {
    return data;
  }

  /**
   * Pending offers come first, labelled "Verifying", then incomplete ones, labelled "incomplete";
   * the first offer of each group gets setFirst(true). Example: pending [a, b] and incomplete [c]
   * yield [a, b, c], with a and c flagged as first. The offers are changed in place, not copied,
   * and a null data gives an empty list.
   */
  public List<OfferState> getOfferStatusList() {

    List<OfferState> pendingOffers = new ArrayList<>();

    if (data != null) {

      int i = 0;
      for (OfferState offer : data.getPending()) {
        if (i == 0) {
          offer.setFirst(true);
          i++;
        }

        offer.setState("Verifying");
        pendingOffers.add(offer);
      }
      i = 0;
      for (OfferState offer : data.getIncomplete()) {
        if (i == 0) {
          offer.setFirst(true);
          i++;
        }

        offer.setState("incomplete");
        pendingOffers.add(offer);
      }
    }
    return pendingOffers;
  }

  public List<SupportUrl> getSupporturls() {
    return supporturls;
  }

  public void setBalance(long balance) {
    this.balance = balance;
  }

  public void setBalanceFloat(float balanceFloat) {
    this.balance_float = balanceFloat;
  }

  public void setData(Data data) {
    this.data = data;
  }

  public void setSupporturls(List<SupportUrl> supporturls) {
    this.supporturls = supporturls;
  }
}
