package com.belmelio.datarewards.util;

import android.text.TextUtils;
import android.util.Patterns;

/**
 * Checks the links the service sends before they are opened.
 */
public class UrlValidator {

    /**
     * False for null or empty text and for anything that is not a web address.
     */
    public static boolean isValid(String url) {
        // isEmpty is checked first, so the matcher never gets null.
        return !TextUtils.isEmpty(url) && Patterns.WEB_URL.matcher(url).matches();
    }
}
