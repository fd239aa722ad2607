/*
 * Wraps one loaded Avocarrot native ad together with its inflated layout so the handler can bind
 * it later. The constructor hands the avatar image view and the creative view to ImageAd and calls
 * loadImage for the icon URL and the image URL. Later, notifySubjects is reached through
 * AvocarrotNativeHandler.bindAd; it registers the root layout and AdChoices view with the SDK and
 * loads the media into the creative view and video view.
 */
package com.belmelio.ads.handler.avocarrot;

import android.content.Context;
import android.view.View;

import com.avocarrot.androidsdk.AvocarrotCustom;
import com.avocarrot.androidsdk.CustomModel;
import com.avocarrot.androidsdk.VideoView;
import com.avocarrot.androidsdk.ui.AdChoicesView;
import com.belmelio.ads.R;
import com.belmelio.ads.cache.ImageAd;
import com.belmelio.sdk.core.api.AirFoxMobileSdk;

public class AvocarrotNativeAdHolder extends ImageAd {

    private final View rootView;
    private final AvocarrotCustom customAd;
    private final CustomModel adModel;

    public AvocarrotNativeAdHolder(View rootView, AvocarrotCustom customAd, CustomModel adModel) {
        super(rootView.findViewById(R.id.avatarImage), rootView.findViewById(R.id.avo_native_creative));
        this.rootView = rootView;
        this.customAd = customAd;
        this.adModel = adModel;

        // Images load with the context from the SDK api, not with the root view's own context.
        Context context = AirFoxMobileSdk.api().context();
        loadImage(context, this.adModel.getIconUrl(), true);
        loadImage(context, this.adModel.getImageUrl(), false);
    }

    //<editor-fold desc="Subject">
    View notifySubjects() {
        AdChoicesView adChoicesView = rootView.findViewById(R.id.avo_ad_choices);
        customAd.bindView(adModel, rootView, adChoicesView);

        VideoView videoView = rootView.findViewById(R.id.avo_video_view);

        View mediaView = viewFor(false);
        customAd.loadMedia(adModel, mediaView, videoView);
        return rootView;
    }
    //</editor-fold>
}
