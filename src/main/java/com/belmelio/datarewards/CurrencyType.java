/*
 * Defines the two reward currencies, megabytes and cents, each carrying a numeric id plus string
 * and drawable resource ids; only the display-name resource is read here, turned into text through
 * a caller's Context.
 */
package com.belmelio.datarewards;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

public enum CurrencyType {

    MBS(1, R.string.currency_megabytes, R.string.currency_megabytes_display,
            R.drawable.mb_icon_large),
    CENTS(2, R.string.currency_cents, R.string.currency_cents_display,
            R.drawable.cents_icon_large);

    private int mId;
    private
    @StringRes
    int mName;
    private
    @StringRes
    int mDisplayName;
    private
    @DrawableRes
    int mCurrencyDisplayIcon;

    CurrencyType(int id, @StringRes int name, @StringRes int displayName,
                 @DrawableRes int currencyDisplayIcon) {
        mId = id;
        mName = name;
        mDisplayName = displayName;
        mCurrencyDisplayIcon = currencyDisplayIcon;
    }

    @NonNull
    public String getDisplayName(@NonNull Context context) {
        // Looks the string up on each call, so the text follows the Context's current locale.
        return context.getString(mDisplayName);
    }

}
