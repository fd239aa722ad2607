/*
 * Loads Avocarrot native ads for one placement and turns them into bindable views. loadAd builds a
 * configured AvocarrotCustom, attaches an AvocarrotNativeListener and starts data monitoring
 * before the request. The listener later has createAdView run on the main thread, and the result
 * is wrapped in an AvocarrotNativeAdHolder whose view bindAd returns. The listener and
 * CreateAdViewRunnable share lastDescription to reject an ad that repeats the previous successful
 * one.
 */
package com.belmelio.ads.handler.avocarrot;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.avocarrot.androidsdk.AvocarrotCustom;
import com.avocarrot.androidsdk.AvocarrotCustomListener;
import com.avocarrot.androidsdk.AvocarrotUser;
import com.avocarrot.androidsdk.CustomModel;
import com.belmelio.ads.AdManager;
import com.belmelio.ads.AdModule;
import com.belmelio.ads.R;
import com.belmelio.ads.cache2.PlacementConfig;
import com.belmelio.ads.handler.AdHandler;
import com.belmelio.ads.handler.AdLoadCallback;
import com.belmelio.ads.util.RunOnUIThread;
import com.belmelio.sdk.core.api.AirFoxMobileSdk;
import com.belmelio.sdk.core.util.DateUtil;
import com.belmelio.sdk.core.util.network.DataUsageRecorder;

public class AvocarrotNativeHandler extends AdHandler<AvocarrotNativeAdHolder> {

    /**
     * Holds the description of the last ad that reached callback.onLoaded; CreateAdViewRunnable
     * writes it and the listener reads it. It is null until the first success, so the first ad is
     * never treated as a duplicate.
     */
    String lastDescription;

    public AvocarrotNativeHandler(PlacementConfig config) {
        super(config);
    }

    View createAdView(AvocarrotCustom customAd, CustomModel adModel) {
        View view = LayoutInflater.from(AirFoxMobileSdk.api().context()).inflate(R.layout.view_avocarrot_native, null);

        TextView headlineTextView = view.findViewById(R.id.avo_ad_headline);
        headlineTextView.setText(adModel.getTitle());

        TextView descriptionTextView = view.findViewById(R.id.avo_ad_description);
        descriptionTextView.setText(adModel.getDescription());

        Button btNativeAction = view.findViewById(R.id.bt_native_action);
        if (btNativeAction != null) btNativeAction.setText(adModel.getCTAText());

        // A layout without an action button makes the whole relative layout clickable instead, so
        // a NativeAdClickListener is attached either way.
        View rl = (btNativeAction == null) ? view.findViewById(R.id.avocarrotRelativeLayout) : btNativeAction;
        rl.setOnClickListener(NativeAdClickListener.create(this, customAd, adModel));

        return view;
    }

    private AvocarrotCustom createCustom(Context context, PlacementConfig placementConfig) {
        AvocarrotCustom custom = new AvocarrotCustom(context, placementConfig.getAppId(), placementConfig.getAdUnitId());
        custom.setSandbox(false);

        String dateOfBirth = AdManager.getDateOfBirth();
        String userGender = AdManager.getUserGender();

        // Age is set only when a birth date is known and DateUtil returns a non-null age;
        // otherwise the existing targeting is left as it is.
        if (dateOfBirth!=null) {
            Integer age = DateUtil.calculateAge(dateOfBirth);
            if (age!=null) AvocarrotUser.setAge(age);
        }
        if (userGender!=null) {
            // Codes match case-insensitively: "m" gives MALE, "F" gives FEMALE, and any other
            // non-null value such as "X" gives OTHER. These are static AvocarrotUser calls, so the
            // targeting is not tied to this custom instance.
            boolean isMale = "M".equalsIgnoreCase(userGender);
            boolean isFemale = "F".equalsIgnoreCase(userGender);
            AvocarrotUser.setGender( isMale ? AvocarrotUser.Gender.MALE : isFemale ? AvocarrotUser.Gender.FEMALE : AvocarrotUser.Gender.OTHER);
        }

        return custom;
    }

    //<editor-fold desc="AdHandler implementation">
    @RunOnUIThread(false)
    @Override
    public View bindAd(Context context, AvocarrotNativeAdHolder ad) {
        return ad.notifySubjects();
    }

    @Override
    public boolean canBePersisted() {
        return true;
    }

    @Override
    public String getType() {
        return "avocarrot_native";
    }

    @RunOnUIThread(false)
    @Override
    public void loadAd(Context context, final AdLoadCallback<AvocarrotNativeAdHolder> callback, AdModule module) {
        // A new AvocarrotCustom and listener are made for each request, so each callback belongs
        // to exactly one load.
        AvocarrotCustom customAd = createCustom(context, getConfig());
        AvocarrotCustomListener customListener = new AvocarrotNativeListener(this, callback, customAd);
        customAd.setListener(customListener);

        // Each outcome reported by the listener and CreateAdViewRunnable stops monitoring under
        // the same getType() key.
        DataUsageRecorder.getInstance().startMonitoring(getType(), 4);
        customAd.loadAd();
    }
    //</editor-fold>

}
