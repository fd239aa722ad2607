/*
 * Holds one page of offers as Gson maps it: the page count, the current page as a string, an
 * Information block and the offer list, with isMoreOffersAvailable comparing the two page values.
 */
package com.belmelio.datalayer.model.offers;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.belmelio.sdk.core.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class OfferData {

    @SerializedName("pages")
    @Expose
    private Integer pages;

    @SerializedName("currentpage")
    @Expose
    private String currentpage;

    @SerializedName("information")
    @Expose
    private Information information;

    /**
     * Starts as an empty list, so a response without "offers" still yields a non-null list;
     * setOffers can replace it with any value, null included.
     */
    @SerializedName("offers")
    @Expose
    private List<Offer> offers = new ArrayList<>();

    /**
     * Returns true only when the parsed currentpage is below pages, so "2" with pages 5 gives true
     * and "5" with 5 gives false. A null or empty currentpage gives false without logging. A
     * non-numeric string, or a null pages that is unboxed in the comparison, throws inside the
     * try, is logged, and also gives false.
     */
    public boolean isMoreOffersAvailable() {

        boolean moreDataAvail = false;

        if (!TextUtils.isEmpty(currentpage)) {
            try {
                int cPage = Integer.parseInt(currentpage);
                if (cPage < pages) {
                    moreDataAvail = true;
                }
            } catch (Exception e) {
                Logger.e("skylark", e.getMessage(), e);
            }
        }

        return moreDataAvail;
    }

    /**
     * @return The pages
     */
    public Integer getPages() {
        return pages;
    }

    /**
     * @param pages The pages
     */
    public void setPages(Integer pages) {
        this.pages = pages;
    }

    /**
     * @return The currentpage
     */
    public String getCurrentpage() {
        return currentpage;
    }

    /**
     * @param currentpage The currentpage
     */
    public void setCurrentpage(String currentpage) {
        this.currentpage = currentpage;
    }

    /**
     * @return The information
     */
    public Information getInformation() {
        return information;
    }

    /**
     * @param information The information
     */
    public void setInformation(Information information) {
        this.information = information;
    }

    /**
     * @return The offers
     */
    public List<Offer> getOffers() {
        return offers;
    }

    /**
     * @param offers The offers
     */
    public void setOffers(List<Offer> offers) {
        this.offers = offers;
    }
}
