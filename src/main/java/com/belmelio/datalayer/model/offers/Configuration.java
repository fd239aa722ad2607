/*
 * Carries app settings that Gson reads from one JSON object: keys and placement ids for several ad
 * SDKs, the virtual currency's name, display name, consumer share and price per MB, and the user
 * id. Every field is a plain getter/setter pair with no checks, so a key missing from the JSON
 * leaves its field null. The currency accessors use names (getCurrencyName, getPricePerMB,
 * getConsumerShare) that differ from the vc* fields they read.
 */
package com.belmelio.datalayer.model.offers;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Configuration settings for the ad SDKs and the virtual currency.
 */
public class Configuration {


    @SerializedName("FyberAppId")
    @Expose
    private String fyberAppId;

    @SerializedName("FyberSecurityToken")
    @Expose
    private String fyberSecurityToken;

    @SerializedName("PollFishApiKey")
    @Expose
    private String pollFishApiKey;

    @SerializedName("KiipAppKey")
    @Expose
    private String kiipAppKey;

    @SerializedName("KiipAppSecret")
    @Expose
    private String kiipAppSecret;

    @SerializedName("SupersonicAppKey")
    @Expose
    private String supersonicAppKey;
    @SerializedName("SupersonicVideoPlacementId")
    @Expose
    private String supersonicVideoPlacementId;
    @SerializedName("SupersonicOfferwallPlacementId")
    @Expose
    private String supersonicOfferwallPlacementId;

    /**
     * The currency fields use camelCase JSON keys starting with "vc", while Information carries
     * the same name and display name under snake_case keys such as "vc_name"; the two are filled
     * separately and nothing here copies one into the other.
     */
    @SerializedName("vcName")
    @Expose
    private String vcName;
    @SerializedName("vcDisplayName")
    @Expose
    private String vcDisplayName;
    /**
     * This is a boxed Float rather than a float, so an absent key leaves null instead of 0.0 and
     * callers can tell "not sent" from zero.
     */
    @SerializedName("vcConsumerShare")
    @Expose
    private Float vcConsumerShare;
    @SerializedName("vcPricePerMB")
    @Expose
    private Float vcPricePerMB;

    /**
     * Read from "userId" alongside the SDK settings and stored as sent, with no check or trimming.
     */
    @SerializedName("userId")
    @Expose
    private String userId;

    /**
     * 
     * @return
     *     The userId
     */
    public String getUserId() {
        return userId;
    }

    /**
     * 
     * @param userId
     *     The userId
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * 
     * @return
     *     The fyberAppId
     */
    public String getFyberAppId() {
        return fyberAppId;
    }

    /**
     * 
     * @param fyberAppId
     *     The FyberAppId
     */
    public void setFyberAppId(String fyberAppId) {
        this.fyberAppId = fyberAppId;
    }

    /**
     * 
     * @return
     *     The fyberSecurityToken
     */
    public String getFyberSecurityToken() {
        return fyberSecurityToken;
    }

    /**
     * 
     * @param fyberSecurityToken
     *     The FyberSecurityToken
     */
    public void setFyberSecurityToken(String fyberSecurityToken) {
        this.fyberSecurityToken = fyberSecurityToken;
    }

    /**
     * 
     * @return
     *     The pollFishApiKey
     */
    public String getPollFishApiKey() {
        return pollFishApiKey;
    }

    /**
     * 
     * @param pollFishApiKey
     *     The PollFishApiKey
     */
    public void setPollFishApiKey(String pollFishApiKey) {
        this.pollFishApiKey = pollFishApiKey;
    }

    /**
     * 
     * @return
     *     The kiipAppKey
     */
    public String getKiipAppKey() {
        return kiipAppKey;
    }

    /**
     * 
     * @param kiipAppKey
     *     The KiipAppKey
     */
    public void setKiipAppKey(String kiipAppKey) {
        this.kiipAppKey = kiipAppKey;
    }

    /**
     * 
     * @return
     *     The kiipAppSecret
     */
    public String getKiipAppSecret() {
        return kiipAppSecret;
    }

    /**
     * 
     * @param kiipAppSecret
     *     The KiipAppSecret
     */
    public void setKiipAppSecret(String kiipAppSecret) {
        this.kiipAppSecret = kiipAppSecret;
    }

    /**
     * @return The supersonicAppKey
     */
    public String getSupersonicAppKey() {
        return supersonicAppKey;
    }

    /**
     * @param supersonicAppKey The supersonicAppKey
     */
    public void setSupersonicAppKey(String supersonicAppKey) {
        this.supersonicAppKey = supersonicAppKey;
    }

    /**
     * @return The supersonicVideoPlacementId
     */
    public String getSupersonicVideoPlacementId() {
        return supersonicVideoPlacementId;
    }

    /**
     * @param placementId The supersonicVideoPlacementId
     */
    public void setSupersonicVideoPlacementId(String placementId) {
        this.supersonicVideoPlacementId = placementId;
    }

    /**
     * @return The supersonicOfferwallPlacementId
     */
    public String getSupersonicOfferwallPlacementId() {
        return supersonicOfferwallPlacementId;
    }

    /**
     * @param placementId The supersonicOfferwallPlacementId
     */
    public void setSupersonicOfferwallPlacementId(String placementId) {
        this.supersonicOfferwallPlacementId = placementId;
    }

    /**
     * Reads vcDisplayName; the getter name and the field name differ, so search by the field name
     * when tracing where the JSON value goes.
     */
    public String getCurrencyDisplayName() {
        return this.vcDisplayName;
    }

    public void setCurrencyDisplayName(String displayName) {
        this.vcDisplayName = displayName; 
    }
    public String getCurrencyName() {
        return this.vcName;
    }

    public void setCurrencyName(String currencyName) {
        this.vcName = currencyName;
    }
    
    /**
     * Returns null when "vcPricePerMB" was absent; assigning that to a primitive float throws
     * NullPointerException, so check it first.
     */
    public Float getPricePerMB() {
        return this.vcPricePerMB;
    }

    public void setPricePerMB(Float pricePerMB) {
        this.vcPricePerMB = pricePerMB;
    }

    /**
     * Same null rule as getPricePerMB: a missing "vcConsumerShare" comes back as null, not 0.
     */
    public Float getConsumerShare() {
        return this.vcConsumerShare;
    }

    public void setConsumerShare(Float share) {
        this.vcConsumerShare = share;
    }

}
