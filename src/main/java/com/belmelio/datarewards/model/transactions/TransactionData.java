/*
 * Read-only Gson model: there are no setters, so values come only from the parsed reply.
 */
package com.belmelio.datarewards.model.transactions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One points movement on the data rewards account: a reward (positive) or a recharge (negative).
 */
public class TransactionData {

  /**
   * A primitive keeps 0 when its key is missing, so an id or amount of 0 may mean the reply had
   * none.
   */
  @SerializedName("id")
  @Expose
  private long id;
  @SerializedName("type")
  @Expose
  private String type;
  @SerializedName("amount")
  @Expose
  private float amount;
  @SerializedName("description")
  @Expose
  private String description;
  @SerializedName("created")
  @Expose
  private String created;

  public long getId() {
    return id;
  }

  public String getType() {
    return type;
  }

  public float getAmount() {
    return amount;
  }

  public String getDescription() {
    return description;
  }

  public String getCreated() {
    return created;
  }
}
