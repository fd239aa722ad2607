// Stand-in for AdFalcon's ADFAssetsBinder (com.noqoush.adfalcon.android.sdk.nativead.assets), written from this project's callers.
// Keeps the layout and the ids of the text assets the native ad fills.
package com.noqoush.adfalcon.android.sdk.nativead.assets;

import android.app.Activity;

public class ADFAssetsBinder {
    public final int layout, titleId, descriptionId, actionId, extraDataId;

    private ADFAssetsBinder(Builder b) {
        layout = b.layout;
        titleId = b.titleId;
        descriptionId = b.descriptionId;
        actionId = b.actionId;
        extraDataId = b.extraDataId;
    }

    public static class Builder {
        private final int layout;
        private int titleId, descriptionId, actionId, extraDataId;

        public Builder(Activity activity, int layout) {
            this.layout = layout;
        }

        /**
         * The icon, main asset and star rating ids are dropped, so the ad never fills those views,
         * unlike AdFalcon's binder, which assigns them to the ad's assets.
         */
        public Builder addIconImageView(int id, int width, int height) {
            return this;
        }

        public Builder addTitleTextView(int id, int maxLength) {
            titleId = id;
            return this;
        }

        public Builder addDescriptionTextView(int id, int maxLength) {
            descriptionId = id;
            return this;
        }

        public Builder addMainAssetRelativeLayout(int id, int width, int height) {
            return this;
        }

        public Builder addStarRatingBar(int id) {
            return this;
        }

        public Builder addExtraDataTextView(int dataId, int id, int maxLength) {
            extraDataId = id;
            return this;
        }

        public Builder addActionButton(int id, int maxLength) {
            actionId = id;
            return this;
        }

        public ADFAssetsBinder build() {
            return new ADFAssetsBinder(this);
        }
    }
}
