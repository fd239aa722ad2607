// Stand-in for Facebook Audience Network's AdSize (com.facebook.ads), written from this project's callers.
package com.facebook.ads;

/**
 * Only BANNER_HEIGHT_50 exists here; Facebook defines more sizes.
 */
public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);

    final int height;

    AdSize(int height) {
        this.height = height;
    }
}
