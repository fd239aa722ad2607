/*
 * Holds one page of a transaction-history response read by Gson: the balance as a long and as a
 * float, the page's TransactionData entries, the current page index and the total page count.
 */
package com.belmelio.datarewards.model.transactions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.belmelio.datalayer.model.offers.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class TransactionResponse extends BaseModel {

  @Expose
  @SerializedName("balance")
  private long balance;
  @Expose
  @SerializedName("balance_float")
  private float balance_float;
  @Expose
  @SerializedName("currentPage")
  private int currentPage;
  @Expose
  @SerializedName("data")
  private List<TransactionData> data = new ArrayList<>();
  @Expose
  @SerializedName("pages")
  private int pages;

  /**
   * Getters box the primitive fields, so they never return null. The setters unbox their
   * arguments, so passing null to any of them throws NullPointerException.
   */
  public Long getBalance() {
    return this.balance;
  }

  public Float getBalanceFloat() {
    return this.balance_float;
  }

  /**
   * currentPage and pages are stored as received and are not checked against each other here.
   */
  public Integer getCurrentPage() {
    return this.currentPage;
  }

  public List<TransactionData> getData() {
    return this.data;
  }

  public Integer getPages() {
    return this.pages;
  }

  public void setBalance(Long balance) {
    this.balance = balance;
  }

  public void setBalanceFloat(Float balanceFloat) {
    this.balance_float = balanceFloat;
  }

  public void setCurrentPage(Integer currentPage) {
    this.currentPage = currentPage;
  }

  public void setData(List<TransactionData> data) {
    this.data = data;
  }

  public void setPages(Integer pages) {
    this.pages = pages;
  }
}
