/*
 * Gson-mapped block of offer information: the virtual currency's internal name, its display name
 * and a support URL, each a plain string under a snake_case JSON key and left null when that key
 * is absent.
 */
package com.belmelio.datalayer.model.offers;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Offers model information.
 *
 */
@SuppressWarnings("unused")
public class Information {

    @SerializedName("vc_name")
    @Expose
    private String vcName;

    @SerializedName("vc_display_name")
    @Expose
    private String vcDisplayName;

    /**
     * Kept as the raw string from "support_url"; nothing here parses or checks it as a URL, so a
     * malformed value reaches callers unchanged.
     */
    @SerializedName("support_url")
    @Expose
    private String supportUrl;

    /**
     *
     * @return
     * The vcName
     */
    public String getVcName() {
        return vcName;
    }

    /**
     *
     * @param vcName
     * The vc_name
     */
    public void setVcName(String vcName) {
        this.vcName = vcName;
    }

    /**
     *
     * @return
     * The vcDisplayName
     */
    public String getVcDisplayName() {
        return vcDisplayName;
    }

    /**
     *
     * @param vcDisplayName
     * The vc_display_name
     */
    public void setVcDisplayName(String vcDisplayName) {
        this.vcDisplayName = vcDisplayName;
    }

    /**
     *
     * @return
     * The supportUrl
     */
    public String getSupportUrl() {
        return supportUrl;
    }

    /**
     *
     * @param supportUrl
     * The support_url
     */
    public void setSupportUrl(String supportUrl) {
        this.supportUrl = supportUrl;
    }

}
