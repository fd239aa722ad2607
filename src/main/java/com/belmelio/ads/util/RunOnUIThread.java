/*
 * Runtime-retained method marker whose flag defaults to true, so code can read it by reflection.
 */
package com.belmelio.ads.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface RunOnUIThread {

    boolean value() default true;
}
