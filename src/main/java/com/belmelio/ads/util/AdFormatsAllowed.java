/*
 * Marks a parameter with the ad formats it may take, defaulting to five formats. With SOURCE
 * retention the annotation is dropped at compile time, so nothing checks it at run time.
 */
package com.belmelio.ads.util;

import com.belmelio.ads.AdFormat;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.PARAMETER)
public @interface AdFormatsAllowed {

    AdFormat[] value() default { AdFormat.NATIVE, AdFormat.MRECT, AdFormat.NATIVE_MRECT, AdFormat.BANNER, AdFormat.INTERSTITIAL };
}
