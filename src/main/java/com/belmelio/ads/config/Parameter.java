package com.belmelio.ads.config;

/**
 * A name/value pair of a moment or placement.
 */
public class Parameter {

    private String name;
    /**
     * value is kept as text; either field may be null.
     */
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
