/*
 * Click handler that AvocarrotNativeHandler.createAdView attaches to the action button, or to the
 * relative layout when there is no button. Each click first passes the model to the SDK's
 * handleClick and then posts an AdClickedEvent with the handler's placement config and type.
 */
package com.belmelio.ads.handler.avocarrot;

import android.view.View;

import com.avocarrot.androidsdk.AvocarrotCustom;
import com.avocarrot.androidsdk.CustomModel;
import com.belmelio.ads.util.AdClickedEvent;

final class NativeAdClickListener implements  View.OnClickListener {

    private final AvocarrotNativeHandler handler;
    private final AvocarrotCustom custom;
    private final CustomModel model;

    private NativeAdClickListener(AvocarrotNativeHandler handler, AvocarrotCustom custom, CustomModel model) {
        this.handler = handler;
        this.custom = custom;
        this.model = model;
    }

    public static View.OnClickListener create(AvocarrotNativeHandler handler, AvocarrotCustom custom, CustomModel model) {
        return new NativeAdClickListener(handler, custom, model);
    }

    @Override
    public void onClick(View v) {
        custom.handleClick(model);
        AdClickedEvent.post(handler.getConfig(), handler.getType());
    }
}
