/*
 * Builds the country list for a phone field once, from libphonenumber's supported regions. Each
 * country gets a lower-case ISO code, a name in the default locale and its calling code. The list
 * is then sorted by name, ignoring case, and made unmodifiable.
 */
package com.belmelio.airfoxsdk.startup.phonefield;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * A country with its calling code; the list holds every region libphonenumber knows, by name.
 */
public class Country {
    /**
     * Null until the first call to getCountries, then cached for good.
     */
    private static List<Country> countries;

    private final String isoCode;
    private final String name;
    private final int countryCode;

    public Country(String isoCode, String name, int countryCode) {
        this.isoCode = isoCode;
        this.name = name;
        this.countryCode = countryCode;
    }

    /**
     * synchronized, so two first calls cannot both build the list. Later calls return the same
     * unmodifiable list.
     */
    public static synchronized List<Country> getCountries() {
        if (countries == null) {
            PhoneNumberUtil util = PhoneNumberUtil.getInstance();
            List<Country> list = new ArrayList<>();
            for (String region : util.getSupportedRegions()) {
                // Region "AT" gives iso "at", the name "Austria" under an English locale and
                // calling code 43. Names follow the locale at the first call and are not rebuilt
                // later.
                list.add(new Country(region.toLowerCase(Locale.ROOT), new Locale("", region).getDisplayCountry(),
                        util.getCountryCodeForRegion(region)));
            }
            Collections.sort(list, (a, b) -> a.name.compareToIgnoreCase(b.name));
            // Calls to add or remove on the returned list throw UnsupportedOperationException.
            countries = Collections.unmodifiableList(list);
        }
        return countries;
    }

    /**
     * The ISO 3166-1 alpha-2 code in lower case, e.g. "at".
     */
    public String getIsoCode() {
        return isoCode;
    }

    public String getName() {
        return name;
    }

    public int getCountryCode() {
        return countryCode;
    }

    public String getCodeText() {
        return "+" + countryCode;
    }

    public String getDisplayName() {
        // For example, "Austria (+43)".
        return name + " (" + getCodeText() + ")";
    }
}
