/*
 * Lock screen overlay built on a two-page ViewPager: page 0 is PIN entry and page 1 is the clock
 * page, where it starts. Each createContentView inflates a fresh layout and new page objects,
 * hiding the old clock page first. A separate overlay layout serves as the secondary window.
 * Selecting page 0 opens PIN entry when overlay and usage access are granted; otherwise it logs an
 * unlock and dismisses. Screen-on loads a native ad into the pager's content container.
 */
package com.belmelio.moments.ui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belmelio.ads.AdFormat;
import com.belmelio.ads.AdModule;
import com.belmelio.ads.util.AdClickedEvent;
import com.belmelio.moments.AdMomentListener;
import com.belmelio.moments.MomentCooldown;
import com.belmelio.moments.MomentsConst;
import com.belmelio.moments.MomentsModule;
import com.belmelio.moments.R;
import com.belmelio.moments.SettingsActivity;
import com.belmelio.sdk.core.startup.AirFoxModuleIds;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LockScreenView extends BaseOverlay {
    /**
     * Reassigned on every createContentView; handlers check it for null before use.
     */
    private ViewPager pager;

    private ClockPage clockPage;
    private PinEntryScreen pinPage;

    @Override
    protected View createView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.lockscreen_overlay, null);
    }

    @Override
    protected View createContentView(Context context, boolean refresh) {
        View view = LayoutInflater.from(context).inflate(R.layout.lockscreen, null);

        // Cancels the previous clock page's shimmer before a new page replaces it.
        if (clockPage != null) {
            clockPage.hide();
        }
        clockPage = new ClockPage(view, this);
        pinPage = new PinEntryScreen(view, this);

        pager = view.findViewById(R.id.vp_lock_screen);
        // A limit of 2 keeps both pages attached while the user swipes.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(pageListener);
        // Opens on the clock page; page 0 is reached by swiping or through unlock requests.
        pager.setCurrentItem(1);

        // Only refresh builds are logged as a show, not the first build made during construction.
        if (refresh) {
            MomentsModule.saveEvent("lockscreen", "show", "");
        }

        return view;
    }

    @Override
    protected boolean isEnabled() {
        return getMoments().isLockscreenEnabled();
    }

    @Override
    protected boolean shouldShowWindow() {
        // Returning true makes every refresh put the windows back up.
        return true;
    }

    @Override
    public void showMainPage() {
        if (pager != null) {
            // Animated return to the clock page.
            pager.setCurrentItem(1, true);
        }
    }

    /**
     * Besides leaving the event bus, this stops the clock shimmer and tells the PIN page it is
     * hidden.
     */
    @Override
    public void unregister() {
        super.unregister();
        if (clockPage != null) {
            clockPage.hide();
        }
        if (pinPage != null) {
            pinPage.onHide();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdClickedEvent event) {
        // Reacts only to clicks whose app id matches the one returned for the LOCKSCREEN module
        // id.
        if (isEnabled() && event.getAppUuid().equals(MomentsModule.builder().getAppUuid(AirFoxModuleIds.LOCKSCREEN))) {

            // Show the lock screen if enabled -- otherwise just dismiss
            if (SettingsActivity.hasOverlayAndUsageAccess()) {
                // Scrolling to page 0 lets onPageSelected open PIN entry.
                pager.setCurrentItem(0, true);
            } else {
                dismiss();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UnlockRequestEvent event) {
        // Show the lock screen if enabled -- otherwise just dismiss
        if (isEnabled() && SettingsActivity.hasOverlayAndUsageAccess()) {
            pager.setCurrentItem(0, true);
        } else {
            dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ScreenOnEvent event) {
        if (isEnabled() && pager != null) {
            ViewGroup content = pager.findViewById(R.id.vp_content);
            AdModule module = MomentsModule.adModule(MomentsConst.LOCKSCREEN);
            // The ad is shown only with a container, a module, an elapsed cooldown and a loaded
            // native medium-rectangle ad.
            if (content != null && module != null && MomentCooldown.isDue(MomentsConst.LOCKSCREEN) && module.hasAd(AdFormat.NATIVE_MRECT)) {
                // Clears the previous ad before the new one is placed.
                content.removeAllViews();
                module.showAd(content, AdFormat.NATIVE_MRECT, new AdMomentListener(MomentsConst.LOCKSCREEN));
            }
        }
    }

    private PagerAdapter pagerAdapter = new PagerAdapter() {

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(View collection, int position) {
            // Pages are not inflated here; they are found by id in the layout that is already
            // inflated. Page 0 gets an id only with access granted.
            int resId = 0;

            switch (position) {
                case 0:
                    if (SettingsActivity.hasOverlayAndUsageAccess()) {
                        resId = R.id.page_pin;
                    }
                    break;
                case 1:
                    resId = R.id.page_lockscreen;
                    break;
            }

            if (pager == null) {
                return null;
            }
            // The returned view is the key that isViewFromObject compares by identity.
            return pager.findViewById(resId);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the page view from the container.
            container.removeView((View)object);
        }
    };

    ViewPager.OnPageChangeListener pageListener  = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            switch (position) {
                case 0:
                    // Uses the same access check as instantiateItem for page 0.
                    if (SettingsActivity.hasOverlayAndUsageAccess()) {
                        MomentsModule.saveEvent("lockscreen", "screen", "pin");
                        pinPage.onShow();
                    } else {
                        MomentsModule.saveEvent("lockscreen", "unlock", "");
                        dismiss();
                    }
                    break;
                case 1:
                    // Page 1 is the clock page, logged as the main screen.
                    MomentsModule.saveEvent("lockscreen", "screen", "main");
                    clockPage.show();
                    break;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
}
