/*
 * Defines the ad formats, each paired with a lowercase string name, and a lookup that turns such a
 * name back into its constant.
 */
package com.belmelio.ads;

public enum AdFormat {
  BANNER("banner"),
  INTERSTITIAL("interstitial"),
  NATIVE("native"),
  MRECT("mrect"),
  NATIVE_MRECT("native_mrect");

  private final String mName;

  AdFormat(String name) {
    mName = name;
  }

  /**
   * The match is exact and case-sensitive. Any name that fits none of the five constants,
   * including null, yields null.
   */
  public static AdFormat getAdFormat(String name) {
    return BANNER.getName().equals(name) ? BANNER :
        INTERSTITIAL.getName().equals(name) ? INTERSTITIAL :
            NATIVE.getName().equals(name) ? NATIVE :
                MRECT.getName().equals(name) ? MRECT :
                    NATIVE_MRECT.getName().equals(name) ? NATIVE_MRECT : null;
  }

  public String getName() {
    return mName;
  }
}
