/*
 * Carries the result of a top-up recharge as Gson reads it from JSON: transaction id, source and
 * destination numbers, country and operator, prices and currencies, open-range amounts, error
 * fields and user_balance. Float getters map a missing value to 0f, while String getters return
 * null for an absent key. Unlike TopupInfoData this class is not Serializable, so it cannot go
 * through Java serialization as is. Some values that TopupInfoData or TopupInfoRange hold as
 * numbers, such as open_range and retail_price, are Strings here.
 */
package com.belmelio.datalayer.model.topup;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TopupRechargeData {

    /**
     * transactionid stays null if the response lacks it; nothing in this class derives or checks
     * it.
     */
    @SerializedName("transactionid")
    @Expose
    private String transactionid;
    @SerializedName("msisdn")
    @Expose
    private String msisdn;
    @SerializedName("destination_msisdn")
    @Expose
    private String destinationMsisdn;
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
    @SerializedName("reference_operator")
    @Expose
    private String referenceOperator;
    @SerializedName("originating_currency")
    @Expose
    private String originatingCurrency;
    @SerializedName("destination_currency")
    @Expose
    private String destinationCurrency;
    /**
     * retail_price is text here, not a Float as in TopupInfoRange; Gson's String binding also
     * accepts a JSON number and keeps its digits as text, and getRetailPrice returns null when the
     * key is absent.
     */
    @SerializedName("retail_price")
    @Expose
    private String retailPrice;
    @SerializedName("info_txt")
    @Expose
    private String infoTxt;
    /**
     * open_range is a String in this class but a Float in TopupInfoData, so a value from one
     * cannot be set on the other without conversion.
     */
    @SerializedName("open_range")
    @Expose
    private String openRange;
    /**
     * Requested and delivered local amounts are separate fields; with requested 10.0 present and
     * delivered absent, the getters return 10.0 and 0f, which reads the same as a zero delivery.
     */
    @SerializedName("open_range_local_amount_requested")
    @Expose
    private Float openRangeLocalAmountRequested;
    @SerializedName("open_range_local_amount_delivered")
    @Expose
    private Float openRangeLocalAmountDelivered;
    @SerializedName("open_range_local_currency")
    @Expose
    private String openRangeLocalCurrency;
    @SerializedName("open_range_requested_currency")
    @Expose
    private String openRangeRequestedCurrency;
    @SerializedName("open_range_requested_amount")
    @Expose
    private Float openRangeRequestedAmount;
    @SerializedName("skuid")
    @Expose
    private String skuid;
    /**
     * Kept as raw strings with no numeric parsing; getLocalInfoAmount returns the text exactly as
     * sent, or null.
     */
    @SerializedName("local_info_value")
    @Expose
    private String localInfoValue;
    @SerializedName("local_info_amount")
    @Expose
    private String localInfoAmount;
    @SerializedName("local_info_currency")
    @Expose
    private String localInfoCurrency;
    @SerializedName("authentication_key")
    @Expose
    private String authenticationKey;
    @SerializedName("error_code")
    @Expose
    private String errorCode;
    @SerializedName("error_txt")
    @Expose
    private String errorTxt;
    @SerializedName("open_range_airfox_amount")
    @Expose
    private Float openRangeAirfoxAmount;

    /**
     * getUserBalance reads 0f when user_balance is missing, which looks the same as a real zero
     * balance.
     */
    @SerializedName("user_balance")
    @Expose
    private Float userBalance;

    public String getTransactionid() {
        return transactionid;
    }

    public void setTransactionid(String transactionid) {
        this.transactionid = transactionid;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public String getDestinationMsisdn() {
        return destinationMsisdn;
    }

    public void setDestinationMsisdn(String destinationMsisdn) {
        this.destinationMsisdn = destinationMsisdn;
    }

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

    public String getReferenceOperator() {
        return referenceOperator;
    }

    public void setReferenceOperator(String referenceOperator) {
        this.referenceOperator = referenceOperator;
    }

    public String getOriginatingCurrency() {
        return originatingCurrency;
    }

    public void setOriginatingCurrency(String originatingCurrency) {
        this.originatingCurrency = originatingCurrency;
    }

    public String getDestinationCurrency() {
        return destinationCurrency;
    }

    public void setDestinationCurrency(String destinationCurrency) {
        this.destinationCurrency = destinationCurrency;
    }

    public String getRetailPrice() {
        return retailPrice;
    }

    public void setRetailPrice(String retailPrice) {
        this.retailPrice = retailPrice;
    }

    public String getInfoTxt() {
        return infoTxt;
    }

    public void setInfoTxt(String infoTxt) {
        this.infoTxt = infoTxt;
    }

    /**
     * Returns the value as text; a JSON number 1 comes back as the String "1", and an absent key
     * gives null.
     */
    public String getOpenRange() {
        return openRange;
    }

    public void setOpenRange(String openRange) {
        this.openRange = openRange;
    }

    /**
     * The getters list delivered before requested, unlike the field order; that order has no
     * effect on Gson, which binds by key.
     */
    public Float getOpenRangeLocalAmountDelivered() {
        if (openRangeLocalAmountDelivered != null)
            return openRangeLocalAmountDelivered;
        else
            return 0f;
    }

    public void setOpenRangeLocalAmountDelivered(Float openRangeLocalAmountDelivered) {
        this.openRangeLocalAmountDelivered = openRangeLocalAmountDelivered;
    }

    public Float getOpenRangeLocalAmountRequested() {
        if (openRangeLocalAmountRequested != null)
            return openRangeLocalAmountRequested;
        else
            return 0f;
    }

    public void setOpenRangeLocalAmountRequested(Float openRangeLocalAmountRequested) {
        this.openRangeLocalAmountRequested = openRangeLocalAmountRequested;
    }

    public String getOpenRangeLocalCurrency() {
        return openRangeLocalCurrency;
    }

    public void setOpenRangeLocalCurrency(String openRangeLocalCurrency) {
        this.openRangeLocalCurrency = openRangeLocalCurrency;
    }

    /**
     * Never returns null, so unboxing the result cannot throw; absence becomes 0f.
     */
    public Float getOpenRangeRequestedAmount() {
        if (openRangeRequestedAmount != null)
            return openRangeRequestedAmount;
        else
            return 0f;

    }

    public void setOpenRangeRequestedAmount(Float openRangeRequestedAmount) {
        this.openRangeRequestedAmount = openRangeRequestedAmount;
    }


    public String getOpenRangeRequestedCurrency() {
        return openRangeRequestedCurrency;
    }

    public void setOpenRangeRequestedCurrency(String openRangeRequestedCurrency) {
        this.openRangeRequestedCurrency = openRangeRequestedCurrency;
    }

    public String getSkuid() {
        return skuid;
    }

    public void setSkuid(String skuid) {
        this.skuid = skuid;
    }

    public String getLocalInfoValue() {
        return localInfoValue;
    }

    public void setLocalInfoValue(String localInfoValue) {
        this.localInfoValue = localInfoValue;
    }

    public String getLocalInfoAmount() {
        return localInfoAmount;
    }

    public void setLocalInfoAmount(String localInfoAmount) {
        this.localInfoAmount = localInfoAmount;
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

    public Float getOpenRangeAirfoxAmount() {
        if (openRangeAirfoxAmount != null)
            return openRangeAirfoxAmount;
        else
            return 0f;

    }

    public void setOpenRangeAirfoxAmount(Float openRangeAirfoxAmount) {
        this.openRangeAirfoxAmount = openRangeAirfoxAmount;
    }

    public Float getUserBalance() {
        if (userBalance != null)
            return userBalance;
        else
            return 0f;

    }

    /**
     * Storing null is allowed and later reads as 0f from getUserBalance.
     */
    public void setUserBalance(Float userBalance) {
        this.userBalance = userBalance;
    }

}
