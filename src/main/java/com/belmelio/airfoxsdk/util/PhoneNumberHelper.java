/*
 * Wraps libphonenumber parsing, E.164 formatting and validation, and matches region codes against
 * the entries returned by Country.getCountries(). Parsing without a default region accepts only
 * numbers in international "+" form. Failures become null or the unchanged input instead of
 * exceptions, except in parsePhoneNumber and parseNumber. Locale formatting reads the ISO
 * preference saved under PreferenceKey.ISO.
 */
package com.belmelio.airfoxsdk.util;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.belmelio.airfoxsdk.startup.phonefield.Country;
import com.belmelio.sdk.core.util.PreferenceUtil;

import java.util.Locale;

public class PhoneNumberHelper {

    /**
     * countryIso must exactly match a Country ISO code. findRegionCode returns null otherwise, and
     * the lowercasing would then fail. getIdentifier returns 0 when no drawable has the built
     * name.
     */
    public static int getCountryFlagResId(String countryIso, Context context) {
        String resourceName = String.format("country_flag_%s", findRegionCode(countryIso).toLowerCase());
        return context.getResources().getIdentifier(resourceName, "drawable", context.getPackageName());
    }

    /**
     * Parses {@code numberToParse} into a PhoneNumber object, keeping the raw input.
     *
     * @param numberToParse a phone number to parse
     * @param countryIso    region code used for parsing
     * @return PhoneNumber object;
     * @throws NumberParseException if parsing failed
     */
    @NonNull
    public static Phonenumber.PhoneNumber parsePhoneNumber(@NonNull String numberToParse, @NonNull String countryIso) throws NumberParseException {
        // libphonenumber uses the region only for numbers written without a leading "+".
        return PhoneNumberUtil.getInstance().parseAndKeepRawInput(numberToParse, countryIso);
    }

    public static String getRegionForPhone(String number) {
        String region = null;
        try {
            // Parsed with no region, so only "+"-prefixed input gets this far. Otherwise null is
            // returned.
            Phonenumber.PhoneNumber phoneNumber = parseNumber(number);
            String countryName = PhoneNumberUtil.getInstance().getRegionCodeForNumber(phoneNumber);
            // getCountryKey lowercases the region, for example "US" to "us". findRegionCode
            // compares exactly, so this matches only Country codes stored in lower case.
            region = findRegionCode(getCountryKey(countryName, Locale.getDefault()));
        } catch (NumberParseException ignored) {
        }

        return region;
    }

    /**
     * Unparseable input is returned as given. For example, "(617) 555-0100" with a Country whose
     * code is "us" is uppercased to region "US" and gives "+16175550100".
     */
    public static String formatToE164(String phoneNumber, Country phoneCountryData) {
        String formattedPhone;
        try {
            Phonenumber.PhoneNumber parsedPhone = parseWithRegion(phoneNumber, phoneCountryData);
            PhoneNumberUtil.PhoneNumberFormat format = PhoneNumberUtil.PhoneNumberFormat.E164;
            formattedPhone = PhoneNumberUtil.getInstance().format(parsedPhone, format);
        } catch (NumberParseException e) {
            formattedPhone = phoneNumber;
        }

        return formattedPhone;
    }

    /**
     * Unknown ("ZZ"), non-geographic ("001") or null regions give an empty code.
     */
    private static String getCountryKey(String countryId, Locale locale) {
        String code = "";

        if (countryId != null && !countryId.equals("ZZ") && !countryId.equals("001")) {
            code = countryId;
        }

        // libphonenumber's region is already the ISO 3166-1 alpha-2 code, e.g. "AT" gives "at".
        return code.toLowerCase();
    }

    /**
     * A number can parse yet still fail here, because validity checks its length and prefix
     * against the region's metadata.
     */
    public static boolean isValidPhoneNumber(Phonenumber.PhoneNumber numberToCheck) {
        return PhoneNumberUtil.getInstance().isValidNumber(numberToCheck);
    }

    @NonNull
    private static Phonenumber.PhoneNumber parseWithRegion(@NonNull String numberToParse, Country phoneCountryData) throws NumberParseException {
        // A null country gives an empty region, so only "+"-prefixed numbers parse.
        String countryIso = phoneCountryData != null ? phoneCountryData.getIsoCode().toUpperCase() : "";
        return parsePhoneNumber(numberToParse, countryIso);
    }

    /**
     * Linear, case-sensitive scan that returns the stored code itself or null, so it acts as a
     * membership test.
     */
    public static String findRegionCode(String region) {
        for (int i = 0; i < Country.getCountries().size(); ++i) {
            Country country = Country.getCountries().get(i);
            if (country.getIsoCode().equals(region)) {
                return country.getIsoCode();
            }
        }
        return null;
    }

    /**
     * Returns the position of the first exact match in the Country list, or -1.
     */
    public static int indexOfRegion(String region) {
        for (int i = 0; i < Country.getCountries().size(); ++i) {
            Country country = Country.getCountries().get(i);
            if (country.getIsoCode().equals(region)) {
                return i;
            }
        }
        return -1;
    }

    @Nullable
    public static Phonenumber.PhoneNumber parseNumberSafe(@NonNull String number) {
        Phonenumber.PhoneNumber phoneNumber = null;
        try {
            phoneNumber = parsePhoneNumber(number, "");
        } catch (NumberParseException ignored) {
        }
        return phoneNumber;
    }

    public static Phonenumber.PhoneNumber parseNumber(String number) throws NumberParseException {
        return parsePhoneNumber(number, "");
    }

    /**
     * Below API 21 the number is returned unformatted. Otherwise the saved ISO code is used, and
     * "US" when none is saved.
     */
    public static String formatNumberForLocale(String number) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String countryCode = PreferenceUtil.getString(PreferenceKey.ISO.getKey(), "");

            if (!TextUtils.isEmpty(countryCode)) {
                return PhoneNumberUtils.formatNumber(number, countryCode);
            } else {
                return PhoneNumberUtils.formatNumber(number, "US");
            }
        } else {
            return number;
        }
    }
}
