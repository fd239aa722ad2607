// Stand-in for Inneractive's InneractiveNativeAdViewBinder (com.inneractive.api.ads.sdk), written from this project's callers.
// Fills the ad's assets into the host's views; a click on the action button is an ad click, and update() counts
// the impression once the host is on screen.
package com.inneractive.api.ads.sdk;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class InneractiveNativeAdViewBinder {
    private final Builder b;
    private InneractiveNativeAd ad;

    private InneractiveNativeAdViewBinder(Builder b) {
        this.b = b;
    }

    /**
     * Fills the views with fixed text made from the spot id and with plain colour drawables, not
     * with an ad's downloaded assets, and only the action view reports clicks.
     */
    public void bind(InneractiveNativeAd ad) {
        this.ad = ad;
        ((TextView) b.host.findViewById(b.titleId)).setText("Inneractive ad " + ad.spotId);
        ((TextView) b.host.findViewById(b.descriptionId)).setText("Sponsored content of " + ad.spotId);
        ((ImageView) b.host.findViewById(b.iconId)).setImageDrawable(new ColorDrawable(Color.BLUE));
        ((ImageView) b.host.findViewById(b.placeHolderId)).setImageDrawable(new ColorDrawable(Color.LTGRAY));
        TextView action = b.host.findViewById(b.actionId);
        action.setText("Open");
        action.setOnClickListener(v -> {
            for (IAnativeAdListener listener : ad.listeners) {
                listener.onClicked(ad);
            }
        });
    }

    public void update() {
        if (ad != null && b.host.isShown()) {
            for (IAnativeAdListener listener : ad.listeners) {
                listener.onImpression(ad);
            }
        }
    }

    public static class Builder {
        final ViewGroup host;
        int iconId, titleId, placeHolderId, hostViewId, descriptionId, actionId;

        public Builder(Context context, ViewGroup host) {
            this.host = host;
        }

        public Builder setIconViewId(int id) {
            iconId = id;
            return this;
        }

        public Builder setTitleViewId(int id) {
            titleId = id;
            return this;
        }

        public Builder setContentPlaceHolderId(int id) {
            placeHolderId = id;
            return this;
        }

        public Builder setContentHostViewId(int id) {
            hostViewId = id;
            return this;
        }

        public Builder setDescriptionViewId(int id) {
            descriptionId = id;
            return this;
        }

        public Builder setActionButtonViewId(int id) {
            actionId = id;
            return this;
        }

        public InneractiveNativeAdViewBinder build() {
            return new InneractiveNativeAdViewBinder(this);
        }
    }
}
