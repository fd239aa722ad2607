/*
 * Collects static helpers for email checks, date reformatting, the device id, phone formatting,
 * alert dialogs and collection emptiness checks. The class is abstract, so it cannot be
 * instantiated directly. Phone formatting reads its country code from Preferences.
 */
package com.belmelio.datarewards.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.provider.Settings;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.Patterns;

import com.belmelio.sdk.core.util.Logger;

import java.text.SimpleDateFormat;
import java.util.Collection;

public abstract class Utils {

  public static final String REQUIRE_DATE_PATTERN = "MMM dd, yyyy";
  public static final String DISCVER_SERVER_DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSS";

  public static boolean isValidEmail(String target) {
    // A null target throws, because the matcher is built from it directly.
    return Patterns.EMAIL_ADDRESS.matcher(target).matches();
  }

  /**
   * Parses with inputPattern and formats with outputPattern, both in the default locale, for
   * example from DISCVER_SERVER_DATE_PATTERN to REQUIRE_DATE_PATTERN. Any parse failure is logged,
   * and the input is returned unchanged, so callers get the raw string instead of an exception.
   */
  public static String convertDateFormat(String dateString, String inputPattern, String outputPattern) {
    SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
    SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

    try {
      return outputFormat.format(inputFormat.parse(dateString));
    }
    catch (Exception e) {
      Logger.e("airfox", e.getMessage(), e);
    }

    return dateString;
  }

  public static String getDeviceId(Context context) {
    return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
  }

  public static String getFormattedPhoneNumber(String phoneNumber) {
    // Below Lollipop, the number is returned as given. From Lollipop on, it is formatted for the
    // ISO country stored under the key "IS", falling back to "US" when that value is empty.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      String isoCode = Preferences.getData("IS", "");

      if (!TextUtils.isEmpty(isoCode)) {
        phoneNumber = PhoneNumberUtils.formatNumber(phoneNumber, isoCode);
      }
      else {
        phoneNumber = PhoneNumberUtils.formatNumber(phoneNumber, "US");
      }
    }

    return phoneNumber;
  }

  /**
   * The positive button is always added, and the negative one only when its title is non-empty. A
   * null callback makes both buttons do nothing beyond the dialog's default dismissal. The dialog
   * is created but not shown.
   */
  public static AlertDialog createAlertDialog(Context context, String message, String title,
      boolean cancelable, String positiveButtonTitle, String negativeButtonTitle, final DialogButtonCallback callback) {

    AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
    alertDialog.setMessage(message);
    alertDialog.setTitle(title);
    alertDialog.setCancelable(cancelable);
    alertDialog.setPositiveButton(positiveButtonTitle, new DialogInterface.OnClickListener() {

      @Override
      public void onClick(DialogInterface dialog, int which) {

        if (callback != null) {
          callback.onPositiveClick(dialog, which);
        }
      }
    });

    if (!TextUtils.isEmpty(negativeButtonTitle)) {
      alertDialog.setNegativeButton(negativeButtonTitle, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          if (callback != null) {
            callback.onNegativeClick(dialog, which);
          }
        }
      });
    }

    return alertDialog.create();
  }

  public static boolean isEmpty(Collection<?> collection) {
    return collection == null || collection.isEmpty();
  }

  public static boolean isNotEmpty(Collection<?> collection) {
    return !isEmpty(collection);
  }

  public interface DialogButtonCallback {

    void onPositiveClick(DialogInterface dialog, int id);

    void onNegativeClick(DialogInterface dialog, int id);
  }
}
