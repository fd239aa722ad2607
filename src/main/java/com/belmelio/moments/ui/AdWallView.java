/*
 * Ad wall overlay that puts a native ad over the locked screen. Its content view is inflated once,
 * with a close button that dismisses it. It has no secondary window and never asks to be shown on
 * refresh, so its window goes up only when an ad actually shows. On screen-on with the keyguard
 * locked, it loads a native medium-rectangle ad into its content container. Otherwise it shows a
 * post-unlock interstitial. Matching ad clicks, unlock requests and user-present events dismiss it
 * while it is enabled.
 */
package com.belmelio.moments.ui;

import android.app.KeyguardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belmelio.ads.AdFormat;
import com.belmelio.ads.AdModule;
import com.belmelio.ads.util.AdClickedEvent;
import com.belmelio.moments.AdMomentListener;
import com.belmelio.moments.MomentCooldown;
import com.belmelio.moments.MomentsConst;
import com.belmelio.moments.MomentsModule;
import com.belmelio.moments.R;
import com.belmelio.sdk.core.api.AirFoxMobileSdk;
import com.belmelio.sdk.core.startup.AirFoxModuleIds;
import com.belmelio.sdk.core.util.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdWallView extends BaseOverlay {
    /**
     * Inflated only on the first createContentView call, where refresh is false; later refreshes
     * return this same view.
     */
    private View adWallView;

    @Override
    protected View createView(Context context) {
        // Null means the base class has no secondary view, so addWindows and removeWindows skip
        // it.
        return null;
    }

    @Override
    protected View createContentView(Context context, boolean refresh) {
        // The base class calls this with refresh false from its constructor and with true from
        // refresh(). Inflating only the first time keeps the close listener and any ad already
        // placed in the content container.
        if (! refresh) {
            adWallView = LayoutInflater.from(context).inflate(R.layout.adwall, null);

            ImageView close = adWallView.findViewById(R.id.airfox_adwall_close_button);
            if (close != null) {
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }
        }

        return adWallView;
    }

    @Override
    protected boolean isEnabled() {
        // Every event handler below is gated on this flag.
        return getMoments().isAdWallEnabled();
    }
    /**
     * Returning false stops refresh() from adding windows, so the wall appears only through the ad
     * listener's onShow.
     */
    @Override
    protected boolean shouldShowWindow() {return false;}

    @Override
    public void showMainPage() {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdClickedEvent event) {
        // Only clicks whose app id equals the one returned for the LOCKSCREEN module id close the
        // wall.
        if (isEnabled() && event.getAppUuid().equals(MomentsModule.builder().getAppUuid(AirFoxModuleIds.LOCKSCREEN))) {
            dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UnlockRequestEvent event) {
        if (isEnabled()) {
            dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ScreenOnEvent event) {
        // adWallView stays null until the base constructor's createContentView call has succeeded.
        if (isEnabled() && adWallView != null) {
            Context c = AirFoxMobileSdk.api().context();
            ViewGroup content = adWallView.findViewById(R.id.airfox_adwall_content);
            KeyguardManager keyguardManager = (KeyguardManager)c.getSystemService(Context.KEYGUARD_SERVICE);
            // The else branch also runs when the keyguard is locked but the content container is
            // missing, so that case falls through to the interstitial path.
            if (content != null && keyguardManager.isKeyguardLocked()) {
                Logger.i("airfox", "Keyguard Locked");
                AdModule module = MomentsModule.adModule(MomentsConst.ADWALL);
                // The ad is shown only when this moment's cooldown has passed and a native
                // medium-rectangle ad is loaded.
                if (MomentCooldown.isDue(MomentsConst.ADWALL) && module.hasAd(AdFormat.NATIVE_MRECT)) {
                    AdMomentListener adMomentListener = new AdMomentListener(MomentsConst.ADWALL){
                        // A new listener is built on each screen-on, so this flag covers one ad
                        // attempt only. Once set, a later onShow does not add the window back.
                        private boolean impressionFailed;
                        @Override
                        public void onFailedImpression() {
                            super.onFailedImpression();
                            impressionFailed = true;
                            removeWindows();
                        }

                        @Override
                        public void onShow(View view) {
                            super.onShow(view);
                            if(!impressionFailed) {
                                // Adds only the primary (ad wall) window, because createView
                                // returned null.
                                addWindows();
                            }
                        }

                        @Override
                        public void onShowFailed(String error) {
                            // A failed show adds no window, so the wall stays hidden.
                            super.onShowFailed(error);
                        }
                    };
                    module.showAd(content, AdFormat.NATIVE_MRECT, adMomentListener);
                }
            } else {
                Logger.i("airfox", "Keyguard UnLocked");
                // This ad module belongs to the post-unlock moment, not the ad wall.
                AdModule module = MomentsModule.adModule(MomentsConst.POST_UNLOCK);
                if (module != null && MomentCooldown.isDue(MomentsConst.POST_UNLOCK) && module.hasAd(AdFormat.INTERSTITIAL)) {
                    // The interstitial is shown with the application context rather than inside
                    // the wall's view.
                    module.showInterstitial(c, new AdMomentListener(MomentsConst.POST_UNLOCK));
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserPresentEvent event) {
        // A user-present event means the device is unlocked, so the wall is taken down.
        if (isEnabled()) {
            dismiss();
        }
    }
}
