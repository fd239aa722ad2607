/*
 * Gson fills an offer from its JSON keys, with nested Thumbnail and TimeToPayout objects that each
 * hold one string. provider and payout also have setters, so rows can be built by hand. On such
 * rows every other field stays null.
 */
package com.belmelio.datalayer.model.offers;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One offer of an offer wall page. The wall also makes rows of its own (survey, video, more) that
 * carry only a provider and maybe a payout.
 */
public class Offer {

    @SerializedName("offer_id")
    @Expose
    private String offerId;

    @SerializedName("provider")
    @Expose
    private String provider;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("link")
    @Expose
    private String link;

    /**
     * A float, so a missing key gives 0. Widening to double shows float error unless it goes
     * through a string, as WalletHelper.getFloatAsDouble does.
     */
    @SerializedName("payout")
    @Expose
    private float payout;

    /**
     * Null when the reply has no thumbnail, so check it before calling getHires.
     */
    @SerializedName("thumbnail")
    @Expose
    private Thumbnail thumbnail;

    /**
     * Null when absent, like the thumbnail.
     */
    @SerializedName("time_to_payout")
    @Expose
    private TimeToPayout timeToPayout;

    public String getOfferId() {
        return offerId;
    }

    public String getProvider() {
        return provider;
    }

    /**
     * Lets code label rows it builds itself, which have no JSON behind them.
     */
    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getLink() {
        return link;
    }

    public float getPayout() {
        return payout;
    }

    public void setPayout(float payout) {
        this.payout = payout;
    }

    public Thumbnail getThumbnail() {
        return thumbnail;
    }

    public TimeToPayout getTimeToPayout() {
        return timeToPayout;
    }

    public static class Thumbnail {

        /**
         * Only the hires key is read. Any other keys in the thumbnail object are ignored by Gson.
         */
        @SerializedName("hires")
        @Expose
        private String hires;

        public String getHires() {
            return hires;
        }
    }

    public static class TimeToPayout {

        @SerializedName("readable")
        @Expose
        private String readable;

        public String getReadable() {
            return readable;
        }
    }
}
