/*
 * Ad formats a notification can take; create accepts both.
 */
package com.belmelio.ads.handler.notification;

public enum  NotificationFormat {

    NATIVE, MRECT;

}
