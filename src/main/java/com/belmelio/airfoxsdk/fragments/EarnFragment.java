/*
 * Earn tab screen: it embeds a balance child and an offer-wall child built through their factory
 * singletons, and it passes refresh, retry and visibility changes on to both. It also shows a
 * tappable ad offer row. Tapping the row opens a yes/no dialog, and confirming switches the
 * module's ad types on or off as a group. The row's title and size label are redrawn from the
 * post-unlock flag, which serves as the on/off state for the whole offer. onInitViews finds the
 * views and creates the children, so it must run before either is used.
 */
package com.belmelio.airfoxsdk.fragments;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belmelio.airfoxsdk.AirFox;
import com.belmelio.airfoxsdk.AirFoxModule;
import com.belmelio.airfoxsdk.R;
import com.belmelio.datarewards.fragment.OfferWallFragment;
import com.belmelio.sdk.core.ui.BaseFragment;

public class EarnFragment extends BaseFragment {
    /**
     * Both dialog buttons share one listener, so only this button value causes a change; the
     * negative button falls through the switch and just closes the dialog.
     */
    private static final int DIALOG_OK = DialogInterface.BUTTON_POSITIVE;

    private OfferWallFragment offerWallFragment;
    private EarnedBalanceFragment balanceFragment;
    private TextView offerNameView;
    private TextView offerSizeView;
    private FrameLayout adOfferLayout;

    public static EarnFragment newInstance() {
        return new EarnFragment();
    }

    /**
     * Switches the ad types as one offer. Disabling also turns the lockscreen off, while enabling
     * never touches the lockscreen, so accepting after declining does not turn a lockscreen back
     * on.
     */
    final void setAdsEnabled(boolean enabled) {
        AirFox airfox = AirFoxModule.getInstance();
        if (enabled) {
            // enable all ad types except the lockscreen
            airfox.enablePostUnlockAds(true);
            airfox.enableAdWall(true);
            airfox.enablePostCallAds(true);

        } else {
            airfox.enableLockscreen(false);
            airfox.enablePostUnlockAds(false);
            airfox.enableAdWall(false);
            airfox.enablePostCallAds(false);
        }
    }

    private void setupAdOffer() {
        updateOfferView();

        final DialogInterface.OnClickListener adOfferConfirmListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DIALOG_OK:
                        // The toggle reads the post-unlock flag: if it is true, all four ad types
                        // are turned off; if it is false, the three non-lockscreen types are
                        // turned on.
                        setAdsEnabled(!isPostUnlockAdsEnabled());

                        // Redraw the row at once so its title matches the new state.
                        updateOfferView();
                        break;
                }
            }
        };

        adOfferLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                        .setPositiveButton(R.string.yes, adOfferConfirmListener)
                        .setNegativeButton(R.string.no, adOfferConfirmListener);

                // The same value text fills both messages; only the enable or disable wording
                // differs.
                String valueString = getString(R.string.ad_offer_value);

                if (isPostUnlockAdsEnabled()) {
                    builder.setMessage(getString(R.string.ad_offer_disable_msg, valueString));

                } else {
                    builder.setMessage(getString(R.string.ad_offer_enable_msg, valueString));
                }

                builder.show();
            }
        });
    }

    final void updateOfferView() {
        // INVISIBLE rather than GONE keeps the size label's space, so the row does not shift when
        // the state flips.
        if (isPostUnlockAdsEnabled()) {
            offerSizeView.setVisibility(View.INVISIBLE);
            offerNameView.setText(R.string.ad_offer_disable_title);

        } else {
            offerSizeView.setVisibility(View.VISIBLE);
            offerNameView.setText(R.string.ad_offer_enable_title);
        }
    }

    final boolean isPostUnlockAdsEnabled() {
        return AirFoxModule.getInstance().arePostUnlockAdsEnabled();
    }

    @Override
    public void doOnRefresh() {
        dismissSnackBar();

        // The children stay null until onInitViews has run, so a refresh before view setup does
        // nothing for them.
        if (null != balanceFragment)
            balanceFragment.doOnRefresh();

        if (null != offerWallFragment)
            offerWallFragment.doOnRefresh();
    }

    @Override
    public String getTitle() {
        return ""; // This fragment doesn't need a title
    }

    @Override
    public int getViewID() {
        return R.layout.fragment_earn;
    }

    @Override
    protected void onInitViews() {
        // Each cast holds because its factory returns exactly that fragment class.
        balanceFragment = (EarnedBalanceFragment) addFragment(R.id.balance_fragment, BalanceFragmentFactory.getInstance());
        offerWallFragment = (OfferWallFragment) addFragment(R.id.offerwall_fragment, OfferWallFragmentFactory.getInstance());

        adOfferLayout = mRootLayout.findViewById(R.id.ad_offer);
        offerNameView = adOfferLayout.findViewById(R.id.tv_offer_name);
        offerSizeView = adOfferLayout.findViewById(R.id.tv_offer_size);

        setupAdOffer();
    }

    @Override
    public void onRetry() {
        if (null != balanceFragment)
            balanceFragment.onRetry();

        if (null != offerWallFragment)
            offerWallFragment.onRetry();
    }

    @Override
    public void onUpdate(boolean forceUpdate) {
        super.onUpdate(forceUpdate);

        // Re-reads the module flags so the row text and its click listener reflect any change made
        // since the views were set up.
        setupAdOffer();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (null != balanceFragment)
            balanceFragment.setUserVisibleHint(isVisibleToUser);

        if (null != offerWallFragment)
            offerWallFragment.setUserVisibleHint(isVisibleToUser);
    }
}
