/*
 * Shows a list of reward offers and reacts to callbacks from the offer, video and survey SDKs.
 * mObserver receives each page from OffersViewModel, and processOffers rebuilds mOfferList from
 * it. The rebuilt list holds a survey row first when mPollfishReward is above zero, then a video
 * row, the fetched offers and, on page 1 only, a "more" row; the adapter is then told which
 * positions changed. Survey callbacks add or remove the survey row at index 0, and the floating
 * button follows the static OfferwallState.ready flag set by the offerwall init callbacks.
 * EventBus registration lasts from onResume to onPause, so ConfigEvent is handled only while the
 * fragment is resumed.
 */
package com.belmelio.datarewards.fragment;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.arch.lifecycle.ViewModelProviders;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.ironsource.mediationsdk.IronSource;
import com.belmelio.datalayer.TrackingObserver;
import com.belmelio.datalayer.model.offers.BaseOfferModel;
import com.belmelio.datalayer.model.offers.Offer;
import com.belmelio.datalayer.model.offers.OfferClick;
import com.belmelio.datalayer.viewmodel.OffersViewModel;
import com.belmelio.datalayer.viewmodel.Resource;
import com.belmelio.datarewards.ConfigEvent;
import com.belmelio.datarewards.DataRewardsModule;
import com.belmelio.datarewards.OfferwallState;
import com.belmelio.datarewards.R;
import com.belmelio.datarewards.RewardsOfferListener;
import com.belmelio.datarewards.RewardsVideoListener;
import com.belmelio.datarewards.video.FyberVideoLoader;
import com.belmelio.datarewards.activity.SupportWeb;
import com.belmelio.datarewards.survey.PollfishHelper;
import com.belmelio.datarewards.supersonic.SupersonicHandler;
import com.belmelio.datarewards.util.BalanceTracker;
import com.belmelio.datarewards.util.OfferAdapter;
import com.belmelio.datarewards.util.OfferwallButtonDrawable;
import com.belmelio.datarewards.util.Preferences;
import com.belmelio.datarewards.util.UrlValidator;
import com.belmelio.datarewards.util.Utils;
import com.belmelio.sdk.core.api.AirFoxMobileSdk;
import com.belmelio.sdk.core.startup.AirFoxModuleIds;
import com.belmelio.sdk.core.ui.BaseFragment;
import com.belmelio.sdk.core.ui.widgets.CustomFontTextView;
import com.belmelio.sdk.core.util.Logger;
import com.pollfish.interfaces.PollfishClosedListener;
import com.pollfish.interfaces.PollfishOpenedListener;
import com.pollfish.interfaces.PollfishSurveyCompletedListener;
import com.pollfish.interfaces.PollfishSurveyNotAvailableListener;
import com.pollfish.interfaces.PollfishSurveyReceivedListener;
import com.pollfish.interfaces.PollfishUserNotEligibleListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment passes itself as every listener it hands to PollfishHelper, SupersonicHandler,
 * OfferAdapter and FyberVideoLoader, so all of their callbacks arrive on this one object.
 */
public class OfferWallFragment extends BaseFragment implements
        RewardsOfferListener, RewardsVideoListener, OfferAdapter.OfferActionListener,
        PollfishClosedListener, PollfishOpenedListener, PollfishSurveyCompletedListener,
        PollfishSurveyNotAvailableListener, PollfishSurveyReceivedListener,
        PollfishUserNotEligibleListener {

    /**
     * onActivityResult matches this code to pick out the result of the video activity started in
     * onVideoSuccessfulLoad from any other result this fragment receives.
     */
    public static final int REWARDED_VIDEO_REQUEST_CODE = 123;

    private OfferAdapter mAdapter;
    /**
     * The same list instance is handed to OfferAdapter in onInitViews, so it is changed in place
     * and never reassigned, and each change is followed by a matching adapter notify call.
     */
    private List<Offer> mOfferList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private FloatingActionButton mSupersonicFAB;
    private SupersonicHandler mSupersonicHandler;
    /**
     * Page last requested: doOnRefresh resets it to 1 and loadMoreOffer increments it;
     * processOffers adds the "more" row only while it is 1.
     */
    private Integer mPageId = 1;
    private OffersViewModel mModel;
    /**
     * Overwritten by each successful page that carries information; it stays null until then, and
     * the support link click checks it before use.
     */
    private String mSupportUrlLink;
    /**
     * Payout of the last received survey. Zero means processOffers builds no survey row; the
     * not-available and not-eligible callbacks reset it to zero.
     */
    private float mPollfishReward = 0;

    /**
     * setHasChanged marks that at least one load succeeded, which makes onUpdate skip its
     * automatic refresh.
     */
    private TrackingObserver<Resource<Map<Integer, BaseOfferModel>>> mObserver =
            new TrackingObserver<Resource<Map<Integer, BaseOfferModel>>>() {
        @Override
        public void onChanged(@Nullable Resource<Map<Integer,
                BaseOfferModel>> resource) {
            // The spinner is hidden for every status, including the ones the default branch
            // ignores.
            hideProgressBar();
            switch (resource.getStatus()) {
                case SUCCESS:
                    processOffers(resource.getData());
                    setHasChanged();
                    break;
                case ERROR:
                    showErrorMessage(getString(R.string.request_failed));
                    break;
                default:
                    break;
                }
            }
        };

    /**
     * Acts only when the fragment is attached and the handler exists; runOnUiThread lets a caller
     * on any thread change the view, and the inner catch logs view failures instead of letting
     * them escape.
     */
    private void disableOfferWallFAB() {
        final Activity activity = getActivity();
        if (activity != null && mSupersonicHandler != null) {
            try {
                activity.runOnUiThread(() -> {
                    try {
                        mSupersonicFAB.setVisibility(View.GONE);
                    } catch (Exception e) {
                        // this should not happen but we got some crashes...
                        // juste leave a trace here
                        Logger.w("airfox", "This should not happen but we got some crashes...", e);
                    }
                });
            } catch (Exception e) {
                // this should not happen but we got some crashes...
                // juste leave a trace here
                Logger.w("airfox", "This should not happen but we got some crashes...", e);
            }
        }
    }

    /**
     * The click listener reads OfferwallState.ready at click time, not when the button is shown,
     * so a later init failure turns taps into the no-offers dialog.
     */
    private void enableOfferWallFAB() {
        final Activity activity = getActivity();
        if (mSupersonicHandler != null && activity != null) {
            try {
                activity.runOnUiThread(() -> {
                    try {
                        mSupersonicFAB.setVisibility(View.VISIBLE);
                        mSupersonicFAB.setOnClickListener(view -> {
                            if (OfferwallState.ready) mSupersonicHandler.showOfferwall();
                            else noOffers();
                        });
                    } catch (Exception e) {
                        // this should not happen but we got some crashes...
                        // juste leave a trace here
                        Logger.w("airfox", "This should not happen but we got some crashes...", e);
                    }
                });
            } catch (Exception e) {
                // this should not happen but we got some crashes...
                // juste leave a trace here
                Logger.w("airfox", "This should not happen but we got some crashes...", e);
            }
        }
    }

    /**
     * Copies the offer into an OfferClick as strings; the + "" concatenation turns numbers into
     * text and a null value into the text "null".
     */
    private void handleOfferClick(Offer offer) {
        OfferClick offerClick = new OfferClick();
        offerClick.setOffer_id(offer.getOfferId() + "");
        offerClick.setPayout(offer.getPayout() + "");
        offerClick.setTeaser(offer.getDescription());
        offerClick.setThumbnail(offer.getThumbnail().getHires() + "");
        offerClick.setTime_to_payout(offer.getTimeToPayout().getReadable() + "");
        offerClick.setProvider(offer.getProvider());
        offerClick.setTitle(offer.getTitle());

        registerOfferClick(offerClick);
    }

    public static OfferWallFragment newInstance() {
        return new OfferWallFragment();
    }

    /**
     * The dialog appears only while attached, because a detached fragment has no activity to host
     * it.
     */
    private void noOffers() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            Utils.createAlertDialog(activity,
                    getString(R.string.no_offers_found_retry_later),
                    getString(R.string.offerwall_not_ready_title), true,
                    getString(android.R.string.ok), null, null)
                    .show();
        }
    }

    /**
     * The list is rebuilt on every successful load and replaces mOfferList rather than being
     * appended to it. Example: with no survey reward, on page 1, and one valid entry holding three
     * offers, the result is [video, o1, o2, o3, more], five rows in all.
     */
    private void processOffers(Map<Integer, BaseOfferModel> data) {
        hideVisibility(R.id.rl_empty_offers);
        if (mRecyclerView.getVisibility() == View.GONE) {
            mRecyclerView.setVisibility(View.VISIBLE);
        }

        List<Offer> list = new ArrayList<>();
        // The survey row goes at index 0 because the survey callbacks look for it only at that
        // position.
        if (mPollfishReward > 0) {
            Offer o = new Offer();
            o.setProvider("survey");
            o.setPayout(mPollfishReward);
            list.add(0, o);
        }
        // Always add a new Rewarded Offer
        Offer o = new Offer();
        o.setProvider("video");
        list.add(o);
        // Only entries with a true status, non-null data and non-null information contribute; each
        // one overwrites the support URL and the balance, so whichever is iterated last wins.
        for (Integer key : data.keySet()) {
            BaseOfferModel baseOfferModel = data.get(key);
            if (baseOfferModel.isStatus() && baseOfferModel.getData() != null &&
                    baseOfferModel.getData().getInformation() != null) {
                mSupportUrlLink = baseOfferModel.getData().getInformation().getSupportUrl();
                BalanceTracker.setBalance(baseOfferModel.getBalanceFloat());
                list.addAll(baseOfferModel.getData().getOffers());
            }
        }
        if (mPageId == 1) {
            // Always add to show more offer item
            Offer offerShowMore = new Offer();
            offerShowMore.setProvider("more");
            list.add(offerShowMore);
        }
        if (list.isEmpty()) {
            int current = mOfferList.size();
            mOfferList.clear();
            mAdapter.notifyItemRangeRemoved(0, current);
        } else {
            // The first fill is reported as one range insert starting at 0.
            if (mOfferList.isEmpty()) {
                mOfferList.addAll(list);
                mAdapter.notifyItemRangeInserted(0, list.size());
            } else {
                // Old and new rows are compared position by position. Rows without an offer id
                // (survey, video, more) always count as changed. Surplus new rows are reported as
                // inserts at their own index. Surplus old rows are each removed at newItemSize,
                // because every removal slides the next row into that slot. Example: old 6, new 4
                // gives indices 0 to 3 compared, then two removals both at 4.
                List<Offer> copy = new ArrayList<>();
                copy.addAll(mOfferList);
                mOfferList.clear();
                mOfferList.addAll(list);
                int currentItemsSize = copy.size();
                int newItemSize = list.size();
                int cycleLength = Math.max(currentItemsSize, newItemSize);
                for (int i = 0; i < cycleLength; i++) {
                    Offer oldOffer = null;
                    if (i < currentItemsSize) {
                        oldOffer = copy.get(i);
                    }
                    Offer newOffer = null;
                    if (i < newItemSize) {
                        newOffer = list.get(i);
                    }
                    if (oldOffer == null) {
                        // items inserted at the end of the list
                        mAdapter.notifyItemInserted(i);
                    } else if (newOffer == null) {
                        // items removed at the end of the list
                        mAdapter.notifyItemRemoved(newItemSize);
                    } else if (oldOffer.getOfferId() == null || newOffer.getOfferId() == null ||
                            (!oldOffer.getOfferId().equals(newOffer.getOfferId()))) {
                        // item changed
                        mAdapter.notifyItemChanged(i);
                    }
                }
            }
        }
    }

    /**
     * Sends the click to the SDK under the offerwall module's app UUID, then saves an
     * "offer.click" event keyed by the provider.
     */
    private void registerOfferClick(OfferClick offerClick) {
        String moduleId = DataRewardsModule.builder().getAppUuid(AirFoxModuleIds.OFFERWALL);
        String provider = offerClick.getProvider();
        String title = offerClick.getTitle();
        String offerId = offerClick.getOffer_id();
        String teaser = offerClick.getTeaser();
        String payout = offerClick.getPayout();
        String time_to_payout = offerClick.getTime_to_payout();
        String thumbnail = offerClick.getThumbnail();
        AirFoxMobileSdk.api().registerClick(moduleId, provider, title, offerId, teaser, payout,
                time_to_payout, thumbnail, null);
        DataRewardsModule.saveEvent("offer.click", offerClick.getProvider());
    }

    /**
     * The handler gets the stored user_id, with an empty default. The button is enabled at once if
     * the static OfferwallState.ready is already true from an earlier init, since no new init
     * callback may follow.
     */
    private void setupSupersonic() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            String userId = Preferences.getData("user_id", "");
            mSupersonicHandler = new SupersonicHandler(activity, userId, this,  this);
            if (OfferwallState.ready) enableOfferWallFAB();
        }
    }

    @Override
    public void doOnRefresh() {
        // mModel must already exist, so this relies on onInitViews having run. The survey
        // listeners are registered again and paging restarts at 1, with true passed as the second
        // loadOffers argument, unlike loadMoreOffer and onRetry.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            PollfishHelper.setupListeners(activity, this, this, this,
                    this, this, this);
            mPageId = 1;
            mModel.loadOffers(mPageId, true);
        }
    }

    @Override
    public String getTitle() {
        return "OfferWall";
    }

    @Override
    protected int getViewID() {
        return R.layout.fragment_offer_wall;
    }

    @Override
    public void loadMoreOffer() {
        // The page is incremented before the request, and the result arrives through mObserver,
        // which hides the spinner again.
        showProgressBar();
        mPageId++;
        mModel.loadOffers(mPageId, false);
    }

    // Forward the activity lifecycle to the IronSource SDK.
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The handler is created here because getActivity is available at this point of the
        // lifecycle.
        setupSupersonic();
        final Activity activity = getActivity();
        // The pause and resume forwarding is attached only when the host activity exposes a
        // Lifecycle.
        if (activity instanceof LifecycleOwner) {
            ((LifecycleOwner) activity).getLifecycle().addObserver(new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                public void onPause() {
                    IronSource.onPause(activity);
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                public void onResume() {
                    IronSource.onResume(activity);
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both the result code and the request code must match. Any status string not listed below
        // is ignored, so nothing is saved for it.
        if (resultCode == Activity.RESULT_OK && requestCode == REWARDED_VIDEO_REQUEST_CODE) {
            switch (data.getStringExtra("ENGAGEMENT_STATUS")) {
                case "CLOSE_FINISHED":
                    // The user completely watched the video and can now be rewarded
                    Logger.i("airfox", "Video ad dismissed because the user completed it --> reward");
                    DataRewardsModule.saveEvent("video.completed", "fyber");
                    break;
                case "CLOSE_ABORTED":
                    // The video ad was explicitly closed before completed. No reward should be granted
                    Logger.i("airfox", "Video ad dismissed because the user explicitly closed it --> no reward");
                    DataRewardsModule.saveEvent("video.cancelled", "fyber");
                    break;
                case "ERROR":
                    // An error occurred during playback, and the user did not receive the reward
                    Logger.i("airfox", "Video ad dismissed with error during playing --> no reward");
                    DataRewardsModule.saveEvent("video.error", "fyber");
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps mOfferList, mPageId, mPollfishReward and the handler across
        // activity recreation.
        setRetainInstance(true);
    }

    /**
     * Delivered on the main thread and only while registered between onResume and onPause; being
     * sticky, a ConfigEvent posted earlier is delivered as soon as the fragment registers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(ConfigEvent event) {
        // consume the sticky event so it is not delivered again
        EventBus.getDefault().removeStickyEvent(event);
        // Pollfish listeners are set up only when the config load did not fail.
        if (!event.isFailed()) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                PollfishHelper.setupListeners(activity, this, this, this,
                        this, this, this);
            }
        }
    }

    @Override
    protected void onInitViews() {
        // The adapter wraps mOfferList itself, which is why processOffers edits that list in
        // place.
        mRecyclerView = (RecyclerView) findView(R.id.lv_earn_airtime);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new OfferAdapter(getActivity(), mOfferList, this);
        mRecyclerView.setAdapter(mAdapter);

        mSupersonicFAB = (FloatingActionButton) findView(R.id.supersonic_offerwall_button);
        OfferwallButtonDrawable drawable = new OfferwallButtonDrawable(getContext(),
                R.string.supersonic_offerwall_button_new,
                R.drawable.supersonic_offerwall_icon, -1);
        mSupersonicFAB.setImageDrawable(drawable);

        CustomFontTextView tv_support_url = (CustomFontTextView) mRootLayout
                .findViewById(R.id.tv_support_url);
        tv_support_url.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The support page opens only when the URL from the last successful load passes
                // UrlValidator; otherwise the tap does nothing.
                if (UrlValidator.isValid(mSupportUrlLink)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("supportUrl", mSupportUrlLink);
                    Intent goSupport = new Intent(getActivity(), SupportWeb.class);
                    goSupport.putExtras(bundle);
                    startActivity(goSupport);
                }
            }
        });
        // ViewModelProviders.of(this) scopes the model to this fragment.
        mModel = ViewModelProviders.of(this).get(OffersViewModel.class);
        // The request carries the offerwall app UUID, the stored ad id (empty by default), the
        // limited-tracking flag as "yes" or "no", and the device language code.
        String appUuid = DataRewardsModule.builder().getAppUuid(AirFoxModuleIds.OFFERWALL);
        boolean limitedTracking = Preferences.getData(Preferences.KEY_IS_LIMITED_TRACKING, false);
        String gaId = Preferences.getData(Preferences.KEY_GOOGLE_ID, "");
        String limitedTrackingStatus = limitedTracking ? "yes" : "no";
        String language = Locale.getDefault().getLanguage();
        // Retrieve the offers
        showProgressBar();
        // Observing with this fragment as owner delivers results only while it is at least
        // started.
        mModel.init(appUuid, gaId, limitedTrackingStatus, language)
                .getOffers()
                .observe(this, mObserver);
    }

    @Override
    public void onOfferwallInitFailed(String message) {
        // OfferwallState.ready is static, so the change is seen by any later click or
        // setupSupersonic call.
        OfferwallState.ready = false;
        disableOfferWallFAB();
    }

    @Override
    public void onOfferwallInitSuccess() {
        // Enabling the button does nothing if the handler or activity is still missing.
        OfferwallState.ready = true;
        enableOfferWallFAB();
    }

    @Override
    public void onOfferwallShowFailed(String message) {
        noOffers();
    }

    @Override
    public void onPause() {
        super.onPause();
        // This pairs with register in onResume.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPollfishClosed() {
        if (getActivity() != null) {
            // The survey is initialised again after it closes, with this fragment as every
            // listener.
            PollfishHelper.initIfNotPresent(getActivity(), this, this, this,
                    this, this, this);
        }
        Logger.i("airfox", "onPollfishClosed");
    }

    @Override
    public void onPollfishOpened() {
        // not used in this integration
    }

    @Override
    public void onPollfishSurveyCompleted(boolean playfulSurvey, int surveyPrice) {
        Logger.i("airfox", "onPollfishSurveyCompleted");
    }

    @Override
    public void onPollfishSurveyNotAvailable() {
        // Resetting the reward keeps the next processOffers from rebuilding the survey row. The
        // row is removed only if it sits first, which is the only place it is ever inserted.
        mPollfishReward = 0;
        if (mOfferList.isEmpty()) {
            return;
        }
        Offer o = mOfferList.get(0);
        if (o != null && o.getProvider().equals("survey")) {
            mOfferList.remove(0);
            mAdapter.notifyItemRemoved(0);
        }
    }

    /**
     * The row shows surveyPrice, kept in mPollfishReward for later reloads; a second row is never
     * added while one is already first.
     */
    @Override
    public void onPollfishSurveyReceived(boolean playfulSurvey, int surveyPrice) {
        // The int price is stored as a float payout.
        mPollfishReward = surveyPrice;
        boolean postItemToList = true;
        // check that a Pollfish item is not already stored in first position of the list
        if (!mOfferList.isEmpty()) {
            Offer o = mOfferList.get(0);
            if (o != null && o.getProvider().equals("survey")) {
                postItemToList = false;
            }
        }
        if (postItemToList) {
            Offer o = new Offer();
            o.setProvider("survey");
            o.setPayout(mPollfishReward);
            mOfferList.add(0, o);
            // A full data-set refresh is reported instead of a single insert at 0.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onRetry() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            PollfishHelper.setupListeners(activity, this, this, this,
                    this, this, this);
            mModel.loadOffers(mPageId, false);
        }
    }

    @Override
    protected void onUpdate(boolean start) {
        // The start flag is ignored; a refresh happens only until the first successful load has
        // set the observer's changed mark.
        if (!mObserver.hasChanged()) {
            showProgressBar();
            doOnRefresh();
        }
    }

    @Override
    public void onUserNotEligible() {
        // Same handling as onPollfishSurveyNotAvailable: the reward is cleared and a leading
        // survey row is removed.
        mPollfishReward = 0;
        if (mOfferList.isEmpty()) {
            return;
        }
        Offer o = mOfferList.get(0);
        if (o != null && o.getProvider().equals("survey")) {
            mOfferList.remove(0);
            mAdapter.notifyItemRemoved(0);
        }
    }

    @Override
    public void onVideoFailLoad(String message) {
        // Toast errors are swallowed, and the spinner is hidden either way.
        try {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
            }
        } catch (Exception ignored) {
            // Just in case
        }
        hideProgressBar();
    }

    @Override
    public void onVideoSuccessfulLoad(Intent intent) {
        // A null intent only hides the spinner; showVideo uses this path before playing a handler
        // video.
        hideProgressBar();
        if (intent != null) {
            startActivityForResult(intent, REWARDED_VIDEO_REQUEST_CODE);
        }
    }

    @Override
    public void showOffer(Offer offer) {
        String url = offer.getLink();
        Activity activity = getActivity();
        // With an empty link nothing is logged and nothing opens, but OfferwallState.offerShown is
        // still set below.
        if (!TextUtils.isEmpty(url)) {
            handleOfferClick(offer);
            if (activity != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                try {
                    // If no app can handle the URL, a short toast is shown instead.
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getContext(), R.string.request_not_loaded, Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }
        OfferwallState.offerShown = true;
    }

    @Override
    public void showSurvey() {
        // the pollfish survey must be presented
        PollfishHelper.showSurvey();
    }

    @Override
    public void showVideo() {
        // The spinner is shown before any check and is hidden by onVideoSuccessfulLoad or
        // onVideoFailLoad.
        showProgressBar();
        FragmentActivity activity = getActivity();
        if (activity != null && mSupersonicHandler != null) {
            String placementName = DataRewardsModule.getSupersonicPlacementVideoId();
            Logger.i("airfox", "Using SUPERSONIC_PLACEMENT_ID: " + placementName);
            // A ready handler video plays directly under the configured placement. Otherwise a
            // "video.nofill" event is saved and FyberVideoLoader is given this fragment, which
            // implements RewardsVideoListener.
            if (mSupersonicHandler.isRewardedVideoAvailable()) {
                onVideoSuccessfulLoad(null);
                mSupersonicHandler.showRewardedVideo(placementName);
            } else {
                Logger.i("airfox", "No supersonic video available");
                DataRewardsModule.saveEvent("video.nofill", "supersonic");
                // fallback to fyber video when supersonic is not available
                // creating a new video loader
                FyberVideoLoader videoLoader = new FyberVideoLoader(activity, this);
                // and starting the video request
                videoLoader.requestVideo();
            }
        }
    }
}
