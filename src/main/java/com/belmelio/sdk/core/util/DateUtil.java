package com.belmelio.sdk.core.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date helpers for ad targeting.
 */
public abstract class DateUtil {

    /**
     * Age in whole years today for a "yyyy-MM-dd" birth date; null when it does not parse.
     */
    public static Integer calculateAge(String dateOfBirth) {
        Calendar birth = Calendar.getInstance();
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            // Strict parsing: an impossible day of the month is refused and gives null instead of
            // rolling into the next month.
            format.setLenient(false);
            birth.setTime(format.parse(dateOfBirth));
        } catch (ParseException e) {
            return null;
        }
        Calendar today = Calendar.getInstance();
        int age = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        // The birthday has not come yet this year. Born in December and checked in June
        // twenty-four years later: 24 - 1 = 23.
        if (today.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        return age;
    }
}
