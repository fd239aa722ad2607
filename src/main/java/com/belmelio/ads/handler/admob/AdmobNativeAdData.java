/*
 * Copies the displayable fields of an AdMob native ad into one object, whichever of the two
 * formats it came from. Both constructors fill headline, body, call to action and images. The
 * app-install one adds store, price, star rating and icon, and the content one adds advertiser and
 * logo, so the other format's fields stay null. String values pass through toNonNullString from
 * TextHandler.
 */
package com.belmelio.ads.handler.admob;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.belmelio.ads.handler.TextHandler;

import java.util.List;

public class AdmobNativeAdData
        extends TextHandler {

    /**
     * Final text fields that both constructors set through toNonNullString.
     */
    private final String headline, body, callToAction;

    /**
     * Holds the list returned by getImages; no copy is made here.
     */
    private final List<NativeAd.Image> images;

    //
    // APP INSTALL
    //

    private String store;
    private String price;
    /**
     * Boxed Double, as getStarRating returns; left null when built from a content ad.
     */
    private Double starRating;

    private NativeAd.Image icon;

    //
    // CONTENT
    //

    private String advertiser;
    /**
     * Set only by the content-ad constructor, so it is null for app-install ads.
     */
    private NativeAd.Image logo;

    //
    // CONSTRUCTORS
    //

    public AdmobNativeAdData(NativeAppInstallAd nativeAd) {
        headline = toNonNullString(nativeAd.getHeadline());
        body = toNonNullString(nativeAd.getBody());
        callToAction = toNonNullString(nativeAd.getCallToAction());
        images = nativeAd.getImages();

        store = toNonNullString(nativeAd.getStore());
        price = toNonNullString(nativeAd.getPrice());
        starRating = nativeAd.getStarRating();

        icon = nativeAd.getIcon();
    }

    public AdmobNativeAdData(NativeContentAd nativeAd) {
        headline = toNonNullString(nativeAd.getHeadline());
        body = toNonNullString(nativeAd.getBody());
        callToAction = toNonNullString(nativeAd.getCallToAction());
        images = nativeAd.getImages();

        advertiser = toNonNullString(nativeAd.getAdvertiser());
        logo = nativeAd.getLogo();
    }

    //
    // GETTERS
    //

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public List<NativeAd.Image> getImages() {
        return images;
    }

    //
    // APP INSTALL GETTERS
    //

    public String getPrice() {
        return price;
    }

    /**
     * Null for data built from a content ad.
     */
    public Double getStarRating() {
        return starRating;
    }

    public NativeAd.Image getIcon() {
        return icon;
    }

    //
    // CONTENT GETTERS
    //

    public NativeAd.Image getLogo() {
        return logo;
    }

}
