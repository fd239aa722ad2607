// Stand-in for MoPub's ViewBinder (com.mopub.nativeads), written from this project's callers.
package com.mopub.nativeads;

public class ViewBinder {
    final int layoutId, mainImageId, iconImageId, titleId, textId, privacyInformationIconImageId, callToActionId;

    private ViewBinder(Builder b) {
        layoutId = b.layoutId;
        mainImageId = b.mainImageId;
        iconImageId = b.iconImageId;
        titleId = b.titleId;
        textId = b.textId;
        privacyInformationIconImageId = b.privacyInformationIconImageId;
        callToActionId = b.callToActionId;
    }

    public static class Builder {
        private final int layoutId;
        private int mainImageId, iconImageId, titleId, textId, privacyInformationIconImageId, callToActionId;

        public Builder(int layoutId) {
            this.layoutId = layoutId;
        }

        public Builder mainImageId(int id) {
            mainImageId = id;
            return this;
        }

        public Builder iconImageId(int id) {
            iconImageId = id;
            return this;
        }

        public Builder titleId(int id) {
            titleId = id;
            return this;
        }

        public Builder textId(int id) {
            textId = id;
            return this;
        }

        public Builder privacyInformationIconImageId(int id) {
            privacyInformationIconImageId = id;
            return this;
        }

        public Builder callToActionId(int id) {
            callToActionId = id;
            return this;
        }

        public ViewBinder build() {
            return new ViewBinder(this);
        }
    }
}
