/*
 * Holds one plan, with fields set only through the constructor. The price is a whole int, while
 * minutes, text, data and international minutes are display strings kept as given, with no
 * parsing.
 */
package com.belmelio.airfoxsdk.util;

/**
 * One monthly plan of the onboarding plan list.
 */
public class PlanInfo {
    /**
     * Whole units only. No currency is stored.
     */
    private int price;
    private String minutes;
    private String text;
    private String data;
    private String intlMinutes;

    public PlanInfo(int price, String minutes, String text, String data, String intlMinutes) {
        this.price = price;
        this.minutes = minutes;
        this.text = text;
        this.data = data;
        this.intlMinutes = intlMinutes;
    }

    public int getPrice() {
        return price;
    }

    public String getMinutes() {
        return minutes;
    }

    public String getText() {
        return text;
    }

    public String getData() {
        return data;
    }

    public String getIntlMinutes() {
        return intlMinutes;
    }
}
