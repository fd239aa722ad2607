/*
 * Carries one top-up lookup response as Gson fills it from JSON: destination country, operator and
 * number, currencies, open-range amount bounds, error fields and a list of TopupInfoRange entries.
 * Gson binds each field by its @SerializedName key, so renaming a Java field keeps the mapping but
 * changing a key breaks it. Float getters turn a missing value into 0f, while the String getters
 * and getRanges return null when the key was absent. It implements Serializable so the whole
 * object, ranges included, can go through Java serialization, which is why TopupInfoRange is
 * Serializable too.
 */
package com.belmelio.datalayer.model.topup;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TopupInfoData implements Serializable {

    @SerializedName("country")
    @Expose
    private String country;
    @SerializedName("countryid")
    @Expose
    private String countryid;
    @SerializedName("operator")
    @Expose
    private String operator;
    @SerializedName("operatorid")
    @Expose
    private String operatorid;
    @SerializedName("connection_status")
    @Expose
    private String connectionStatus;
    @SerializedName("destination_msisdn")
    @Expose
    private String destinationMsisdn;
    @SerializedName("destination_currency")
    @Expose
    private String destinationCurrency;
    /**
     * open_range is bound as a number here, so a JSON value that is not numeric makes Gson throw
     * while parsing instead of leaving the field null.
     */
    @SerializedName("open_range")
    @Expose
    private Float openRange;
    @SerializedName("requested_currency")
    @Expose
    private String requestedCurrency;
    /**
     * The two *_list values are plain String fields, so the JSON must hold a string or number
     * there rather than an array; this class keeps the text unsplit and leaves any parsing to the
     * caller.
     */
    @SerializedName("local_info_value_list")
    @Expose
    private String localInfoValueList;
    @SerializedName("local_info_amount_list")
    @Expose
    private String localInfoAmountList;
    @SerializedName("local_info_currency")
    @Expose
    private String localInfoCurrency;
    @SerializedName("authentication_key")
    @Expose
    private String authenticationKey;
    /**
     * error_code and error_txt have no default, so a response without them leaves both getters
     * returning null.
     */
    @SerializedName("error_code")
    @Expose
    private String errorCode;
    @SerializedName("error_txt")
    @Expose
    private String errorTxt;
    /**
     * The six open-range bounds come in min/max pairs for local, requested and airfox currency;
     * this class does not enforce min <= max, so callers get the pair exactly as sent.
     */
    @SerializedName("open_range_minimum_amount_local_currency")
    @Expose
    private Float openRangeMinimumAmountLocalCurrency;
    @SerializedName("open_range_maximum_amount_local_currency")
    @Expose
    private Float openRangeMaximumAmountLocalCurrency;
    @SerializedName("open_range_minimum_amount_requested_currency")
    @Expose
    private Float openRangeMinimumAmountRequestedCurrency;
    @SerializedName("open_range_maximum_amount_requested_currency")
    @Expose
    private Float openRangeMaximumAmountRequestedCurrency;
    @SerializedName("open_range_minimum_amount_airfox_currency")
    @Expose
    private Float openRangeMinimumAmountAirfoxCurrency;
    @SerializedName("open_range_maximum_amount_airfox_currency")
    @Expose
    private Float openRangeMaximumAmountAirfoxCurrency;

    /**
     * Explicit null means a response without ranges leaves getRanges returning null rather than an
     * empty list; when the key is present Gson supplies an ArrayList.
     */
    @SerializedName("ranges")
    @Expose
    private List<TopupInfoRange> ranges = null;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountryid() {
        return countryid;
    }

    public void setCountryid(String countryid) {
        this.countryid = countryid;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getOperatorid() {
        return operatorid;
    }

    public void setOperatorid(String operatorid) {
        this.operatorid = operatorid;
    }

    public String getConnectionStatus() {
        return connectionStatus;
    }

    public void setConnectionStatus(String connectionStatus) {
        this.connectionStatus = connectionStatus;
    }

    public String getDestinationMsisdn() {
        return destinationMsisdn;
    }

    public void setDestinationMsisdn(String destinationMsisdn) {
        this.destinationMsisdn = destinationMsisdn;
    }

    public String getDestinationCurrency() {
        return destinationCurrency;
    }

    public void setDestinationCurrency(String destinationCurrency) {
        this.destinationCurrency = destinationCurrency;
    }

    /**
     * Returns 0f when open_range was absent or JSON null, so a caller cannot tell a missing value
     * from an explicit 0.
     */
    public Float getOpenRange() {
        if (openRange != null)
            return openRange;
        else
            return 0f;
    }

    /**
     * Accepts null, which getOpenRange then reports as 0f.
     */
    public void setOpenRange(Float openRange) {
        this.openRange = openRange;
    }

    public String getRequestedCurrency() {
        return requestedCurrency;
    }

    public void setRequestedCurrency(String requestedCurrency) {
        this.requestedCurrency = requestedCurrency;
    }

    public String getLocalInfoValueList() {
        return localInfoValueList;
    }

    public void setLocalInfoValueList(String localInfoValueList) {
        this.localInfoValueList = localInfoValueList;
    }

    public String getLocalInfoAmountList() {
        return localInfoAmountList;
    }

    public void setLocalInfoAmountList(String localInfoAmountList) {
        this.localInfoAmountList = localInfoAmountList;
    }

    public String getLocalInfoCurrency() {
        return localInfoCurrency;
    }

    public void setLocalInfoCurrency(String localInfoCurrency) {
        this.localInfoCurrency = localInfoCurrency;
    }

    public String getAuthenticationKey() {
        return authenticationKey;
    }

    public void setAuthenticationKey(String authenticationKey) {
        this.authenticationKey = authenticationKey;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorTxt() {
        return errorTxt;
    }

    public void setErrorTxt(String errorTxt) {
        this.errorTxt = errorTxt;
    }

    /**
     * Same null-to-0f rule as getOpenRange; with both local bounds absent, min and max each read
     * 0f, giving a range of [0, 0].
     */
    public Float getOpenRangeMinimumAmountLocalCurrency() {
        if (openRangeMinimumAmountLocalCurrency != null)
            return openRangeMinimumAmountLocalCurrency;
        else
            return 0f;
    }

    public void setOpenRangeMinimumAmountLocalCurrency(Float openRangeMinimumAmountLocalCurrency) {
        this.openRangeMinimumAmountLocalCurrency = openRangeMinimumAmountLocalCurrency;
    }

    public Float getOpenRangeMaximumAmountLocalCurrency() {
        if (openRangeMaximumAmountLocalCurrency != null)
            return openRangeMaximumAmountLocalCurrency;
        else
            return 0f;
    }

    public void setOpenRangeMaximumAmountLocalCurrency(Float openRangeMaximumAmountLocalCurrency) {
        this.openRangeMaximumAmountLocalCurrency = openRangeMaximumAmountLocalCurrency;
    }

    public Float getOpenRangeMinimumAmountRequestedCurrency() {
        if (openRangeMinimumAmountRequestedCurrency != null)
            return openRangeMinimumAmountRequestedCurrency;
        else
            return 0f;
    }

    public void setOpenRangeMinimumAmountRequestedCurrency(Float openRangeMinimumAmountRequestedCurrency) {
        this.openRangeMinimumAmountRequestedCurrency = openRangeMinimumAmountRequestedCurrency;
    }

    public Float getOpenRangeMaximumAmountRequestedCurrency() {
        if (openRangeMaximumAmountRequestedCurrency != null)
            return openRangeMaximumAmountRequestedCurrency;
        else
            return 0f;
    }

    public void setOpenRangeMaximumAmountRequestedCurrency(Float openRangeMaximumAmountRequestedCurrency) {
        this.openRangeMaximumAmountRequestedCurrency = openRangeMaximumAmountRequestedCurrency;
    }

    public Float getOpenRangeMinimumAmountAirfoxCurrency() {
        if (openRangeMinimumAmountAirfoxCurrency != null)
            return openRangeMinimumAmountAirfoxCurrency;
        else
            return 0f;
    }

    public void setOpenRangeMinimumAmountAirfoxCurrency(Float openRangeMinimumAmountAirfoxCurrency) {
        this.openRangeMinimumAmountAirfoxCurrency = openRangeMinimumAmountAirfoxCurrency;
    }

    public Float getOpenRangeMaximumAmountAirfoxCurrency() {
        if (openRangeMaximumAmountAirfoxCurrency != null)
            return openRangeMaximumAmountAirfoxCurrency;
        else
            return 0f;
    }

    public void setOpenRangeMaximumAmountAirfoxCurrency(Float openRangeMaximumAmountAirfoxCurrency) {
        this.openRangeMaximumAmountAirfoxCurrency = openRangeMaximumAmountAirfoxCurrency;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this object;
     * check for null first.
     */
    public List<TopupInfoRange> getRanges() {
        return ranges;
    }

    /**
     * Stores the caller's list reference as is, so later edits to that list show through
     * getRanges.
     */
    public void setRanges(List<TopupInfoRange> ranges) {
        this.ranges = ranges;
    }

}
