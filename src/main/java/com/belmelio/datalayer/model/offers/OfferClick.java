/*
 * A plain bean for a clicked offer, filled through setters. Every field is a String, including
 * payout, and unset fields stay null. The field names are in snake case, so a serializer that uses
 * field names writes keys such as offer_id.
 */
package com.belmelio.datalayer.model.offers;

/**
 * The text fields of a clicked offer, as the click registration sends them.
 */
public class OfferClick {

    private String offer_id;
    /**
     * A string here, while Offer holds a float, so copying needs a conversion: for example 2.5f
     * becomes "2.5".
     */
    private String payout;
    private String teaser;
    /**
     * A single string, where Offer holds a nested Thumbnail object.
     */
    private String thumbnail;
    private String time_to_payout;
    private String provider;
    private String title;

    public String getOffer_id() {
        return offer_id;
    }

    public void setOffer_id(String offer_id) {
        this.offer_id = offer_id;
    }

    public String getPayout() {
        return payout;
    }

    public void setPayout(String payout) {
        this.payout = payout;
    }

    public String getTeaser() {
        return teaser;
    }

    public void setTeaser(String teaser) {
        this.teaser = teaser;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getTime_to_payout() {
        return time_to_payout;
    }

    public void setTime_to_payout(String time_to_payout) {
        this.time_to_payout = time_to_payout;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
