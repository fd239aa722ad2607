package com.belmelio.ads;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

import com.belmelio.ads.cache.InterstitialAdWrapper;
import com.belmelio.ads.cache.NativeAdWrapper;
import com.belmelio.ads.config.Moment;
import com.belmelio.ads.config.Parameter;
import com.belmelio.ads.handler.AdHandler;
import com.belmelio.ads.handler.InterstitialHandler;
import com.belmelio.ads.cache.CachedAd;
import com.belmelio.sdk.core.api.AirFoxMobileSdk;
import com.belmelio.sdk.core.util.Logger;
import com.belmelio.sdk.core.util.MainThreadUtil;
import com.belmelio.sdk.core.util.PreferenceUtil;
import com.belmelio.sdk.core.util.Utility;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Per-moment ad module that rate-limits shows per format with a min/max time window and an
 * impression frequency, and binds pooled ads into caller containers.
 */
public class AdManager<A extends CachedAd> implements AdModule {


    private boolean enabled;

    /*
     * properties
      */
    private final String appId;
    private final String momentId;
    private Moment moment;
    /**
     * Both maps are keyed by format and only touched inside synchronized isTimeToShow, so each
     * format keeps its own counter and timer.
     */
    private Map<AdFormat,Integer> impressionCounts = new HashMap<>();
    private Map<AdFormat,Long> lastShownTimes = new HashMap<>();

    /*
     * subclasses
      */
    static class AdResult<A extends CachedAd> {

        /**
         * SUCCESS means the ad is bound; FAILURE_TRY_NEXT means the ad view was already in use
         * elsewhere; FAILURE_ABORT means impression tracking could not start.
         */
        enum AdResultCode {
            SUCCESS,
            FAILURE_TRY_NEXT,
            FAILURE_ABORT
        }

        final ViewGroup container;
        final NativeAdWrapper<A> ad;
        final AdResultCode resultCode;

        AdResult(ViewGroup container,NativeAdWrapper<A> ad,AdResultCode resultCode) {
            this.container = container;
            this.ad = ad;
            this.resultCode = resultCode;
        }

    }

    /*
     * static functions
     */

    //--- AdManager(): constructor

    AdManager(String appId, String momentId, @Nullable Moment moment, String dateOfBirth, String userGender) {
        this.appId = appId;
        this.momentId = momentId;
        this.moment = moment;
        // Blank values are ignored, so a new instance never clears a previously stored date of
        // birth or gender.
        setDateOfBirth(dateOfBirth);
        setUserGender(userGender);
        // The pool is created last because it receives this instance; creating it earlier would
        // hand out a manager without stored user data.
        this.pool = new AdModuleHandler(appId, momentId, moment, this);
    }

    //--- logClick
    public static void logClick(String appId, String momentId, String format) {
        logLockscreenEvent(appId, momentId, "click", format,0);
    }


    //--- logImpression()
    public static void logImpression(String appId, String momentId, String format, long msLoadTime) {
        logLockscreenEvent(appId, momentId, "impression", format, msLoadTime);
    }

    //--- logRequest(): save a statistics event for an ad request
    public static void logRequest(String appId, String momentId, String format, boolean preloaded) {
        AirFoxMobileSdk.api().saveEvent(
                appId,
                "ad",
                "request",
                format,
                momentId,
                preloaded ? 1:0,
                0);
    }

    //--- getUserGender(): return the user gender from the ad settings of the SDK
    public static String getUserGender() {
        // Default is the empty string, so callers get "" rather than null when nothing was stored.
        return PreferenceUtil.getString("mgen_user_gender", "");
    }

    //--- getDateOfBirth(): return the user's DOB from the ad settings of the SDK
    public static String getDateOfBirth() {
        // The key ends in "birthday", matching setDateOfBirth; changing one without the other
        // loses the stored value.
        return PreferenceUtil.getString("mgen_date_of_birthday", "");
    }


    static void notifyShowFailed(ShowListener listener, AdFormat format) {
        listener.onShowFailed("not time to show an " + format.getName() + " ad");
    }

    static void notifyClosed(ShowListener listener) {
        listener.onClosed();
    }

    static void notifyShown(ShowListener listener) {
        listener.onShow(null);
    }

    static void notifyShow(ShowListener listener) {
        listener.onShow(null);
    }

    static void notifyFailedImpression(ShowListener listener) {
        listener.onFailedImpression();
    }

    static <A extends CachedAd> NativeAdWrapper<A> showLoadResult(ShowListener listener, ViewGroup container, NativeAdWrapper<A> ad) {
        if (listener != null) {
            listener.onShow(container);
        }
        return ad;
    }

    static <A extends CachedAd> Single<AdResult<A>> handleLoadResult(AdManager<A> manager, ViewGroup container, ShowListener listener, NativeAdWrapper<A> ad) {
        return manager.loadAd(container, ad, false, listener);
    }

    //--- mapResult(): the bound ad stays with the caller's container, out of the pool (its view has a parent now)
    static <A extends CachedAd> AdResult<A> mapResult(AdManager<A> manager, AdResult<A> result) {
        return result;
    }

    //--- subscribeLoad(): bind the ad on the current thread, attach it on the main thread
    static <A extends CachedAd> void subscribeLoad(AdManager<A> manager, AdHandler<A> handler, Context context, NativeAdWrapper<A> ad,
                                                   ViewGroup container, boolean immediate, ShowListener listener,
                                                   SingleEmitter<AdResult<A>> emitter) {
        View view = handler.bindAd(context, ad.getAd());
        if (view == null) {
            emitter.tryOnError(new IllegalStateException(handler.getType() + " could not bind its ad"));
            return;
        }
        MainThreadUtil.post(AttachAdRunnable.create(manager, ad, container, view, emitter, immediate, listener));
    }

    /*
     * functions
     */

    //--- showAdNow: show an interstitial immediately
    void showAdNow(Context context, A adUnit, InterstitialHandler<A> handler, final ShowListener listener) {
        // The handler's dismiss callback posts onClosed to the main thread; the timer below may
        // fire onClosed a second time.
        handler.showAd(context, adUnit, this, ShowCallback.create(listener));
        if (null != listener) {
            // Fallback close after one minute in case the handler never reports dismissal;
            // listeners must tolerate onClosed being called twice.
            Single.timer(1, TimeUnit.MINUTES)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSuccess(ClosedConsumer.create(listener))
                    .subscribe();
        }

    }

    //--- showPayload(): finish and show interstitial load
    void showPayload(Context context, InterstitialAdWrapper<A> payload, final ShowListener listener) {
        final A adUnit = payload.getAd();
        final InterstitialHandler<A> handler = payload.getHandler().getInterstitialHandler();
        if (null != listener) {
            // onShown is posted before the ad is actually shown, so it fires even if showing later
            // fails.
            MainThreadUtil.post(ShownNotifier.create(listener));
        }
        if (handler.showOnUiThread()) {
            // Some interstitial handlers must run on the UI thread; others are shown directly on
            // the calling thread.
            MainThreadUtil.post(ShowRunnable.create(this,context, adUnit, handler, listener));
        } else {
            showAdNow(context, adUnit, handler, listener);
        }
    }

    //--- attachAd(): callback called by the native ad loader when the ad view was bound
    final void attachAd(final NativeAdWrapper<A> nativeAd,
                         final ViewGroup container,
                         final View view,
                         SingleEmitter<AdResult<A>> emitter,
                         boolean immediate,
                         final ShowListener listener) {

        // init
        container.removeAllViews();

        // attach ad to container if it hasn't already been used
        boolean alreadyUsed = true;
        // Locking on the view serialises the parent check with the detach handler below, so the
        // same pooled view is never added to two containers.
        synchronized (view) {
            if (null == view.getParent()) {
                alreadyUsed = false;
                container.addView(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }

        final AdHandler adHandler = nativeAd.getHandler().getAdHandler();

        // check reason for possible failure
        if (alreadyUsed) {
            Logger.i("airfox",adHandler,"received ad has already been used -> discard and retrieve new one");
            // The result is emitted as success with a retry code rather than an error, so the
            // stream continues and the caller can pick another ad.
            emitter.onSuccess(new AdResult<>(container,nativeAd,AdResult.AdResultCode.FAILURE_TRY_NEXT));
            return;
        }

        // start impression tracking
        if (immediate) {
            // we call the emitter immediately without waiting for impression tracking
            container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    // remove the layout listener
                    container.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    // start impression tracking
                    adHandler.startImpressionTracking(container,view);
                }
            });
            // In immediate mode success is reported before layout, so impression tracking may
            // still fail without the caller knowing.
            emitter.onSuccess(new AdResult<>(container, nativeAd, AdResult.AdResultCode.SUCCESS));
        } else {
            // we wait for the first layout pass before we make the call to the emitter
            container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    // remove the layout listener to prevent multiple triggerings
                    container.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    // attempt to start impression tracking, abort if we fail
                    boolean started = adHandler.startImpressionTracking(container,view);
                    AdResult<A> result = new AdResult<>(container,
                            nativeAd,
                            started ? AdResult.AdResultCode.SUCCESS : AdResult.AdResultCode.FAILURE_ABORT);
                    emitter.onSuccess(result);
                }
            });
        }

        // add a listener for the detached state
        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {

            @Override
            public void onViewAttachedToWindow(View v) {
                Logger.i("airfox", adHandler, "ad.onViewAttachedToWindow");
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                Logger.i("airfox", adHandler, "ad.onViewDetachedFromWindow");

                // remove ourselves as listeners
                container.removeOnAttachStateChangeListener(this);

                synchronized (view) {
                    // detach the ad view from its parent
                    ViewParent parent = view.getParent();
                    // The ad view is detached so it can be reused later; the null check is already
                    // covered by instanceof.
                    if (parent != null && parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeView(view);
                    }
                    // stop impression tracking for the ad view
                    adHandler.stopImpressionTracking(view);
                    // notify the listener
                    if (null != listener) {
                        listener.onClosed();
                    }
                }
            }

        });

        // we're done
        Logger.i("airfox", adHandler, "ad successfully loaded --> we're done");

    }

    //--- isTimeToShow(): returns true if the normal rules for the momentId, processed here, allow it
    private synchronized boolean isTimeToShow(AdFormat adType) {

        // accessors to the Moment's configuration
        Integer minTimeBetweenAds = 60;
        // Defaults in seconds: at least 60 between shows, and after 600 a show is forced
        // regardless of frequency.
        Integer maxTimeBetweenAds = 600;
        Integer frequency;

        if (moment != null ) {
            minTimeBetweenAds = moment.getMinTimeBetweenAds();
            maxTimeBetweenAds = moment.getMaxTimeBetweenAds();
        }
         if(minTimeBetweenAds == null)
            minTimeBetweenAds = 60;
         if(maxTimeBetweenAds == null)
            maxTimeBetweenAds = 600;
        frequency = getFrequency();
        // accessors to the impressionCount and lastShownTime
        Integer counter = impressionCounts.get(adType);
        if (counter == null)
            counter = 0;

        // calculate the number of seconds between now and the time of the last show
        Long time = lastShownTimes.get(adType);
        if (time == null) {
            time = 0L;
            // A first-time format gets 0 as its last show, so the elapsed time is huge and the
            // first request always shows.
            lastShownTimes.put(adType,time);
        }
        long timeBetweenLastShow = System.currentTimeMillis() - time;
        // Integer division already truncates, so round has no effect; e.g. 59999 ms gives 59
        // seconds.
        int secondsBetweenLastShow = Math.round(timeBetweenLastShow / 1000);


        // Once the max time has passed the ad shows regardless of the counter; the min check is
        // redundant when max is at least min.
        if (secondsBetweenLastShow >= minTimeBetweenAds &&
                secondsBetweenLastShow >= maxTimeBetweenAds) {
            // maxTimePassed has timed out --> reset counter and show now
            impressionCounts.put(adType,0);
            lastShownTimes.put(adType,System.currentTimeMillis());
            return true;
        }
        // Requests inside the min window still count toward the frequency, so frequency 5 with
        // early requests can allow a show right after the window opens.
        if (secondsBetweenLastShow < minTimeBetweenAds) {
            // there hasn't been enough time passed --> just increment the counter without showing
            impressionCounts.put(adType,counter + 1);
            Logger.i("airfox","min time between ads " + minTimeBetweenAds + " -> not time to show an " + adType.getName() + " ad");
            return false;
        }
        // we're somewhere between min and max time since the last impression
        if (frequency > 0) {
            // we have a frequency != 0 --> check if we have reached that number of impressions
            counter = counter + 1;
            // With frequency 5 and a counter of 4, this request makes 5 and the ad shows,
            // resetting the counter to 0.
            if (counter >= frequency) {
                // we have reached the frequency --> show and reset the impression counter
                impressionCounts.put(adType, 0);
                lastShownTimes.put(adType, System.currentTimeMillis());
                return true;
            }
        }
        // the frequency is disabled or has not been reached yet
        // --> store the counter without showing
        Logger.i("airfox","frequency = " + frequency + ", counter = " + counter +
                " -> not time to show an " + adType.getName() + " ad");
        // With frequency 0 or less, shows only happen once the max time has elapsed.
        impressionCounts.put(adType,counter);
        return false;

    }

    //--- logLockscreenEvent(): log a statistics event
    private static void logLockscreenEvent(final String appId, final String momentId, final String category, final String type, long value) {

        AirFoxMobileSdk.api().saveEvent(
                appId,
                "lockscreen",
                category,
                type,
                momentId,
                value,
                0);

    }

    //--- getFrequency(): ad frequency from the moment's configuration, 5 by default
    private int getFrequency() {
        // A null moment or null frequency both fall back to 5; 0 or less disables the module in
        // enable and isEnabled.
        Integer frequency = 5;
        if (moment != null)
            frequency = moment.getFrequency();
        if (frequency == null)
            frequency = 5;
        return frequency;
    }

    //--- loadAd(): bind an ad into the given container
    Single<AdResult<A>> loadAd(final ViewGroup container,
                                        final NativeAdWrapper<A> nativeAd,
                                        final boolean directCall,
                                        final ShowListener listener) {

        final Context context = container.getContext();
        final AdHandler adHandler = nativeAd.getHandler().getAdHandler();
        // bind on the main thread if the handler requires it
        final Scheduler scheduler = adHandler.bindOnUiThread() ? AndroidSchedulers.mainThread() : Schedulers.io();
        return Single.create(LoadAdSubscriber.create(this, adHandler, context, nativeAd, container, directCall, listener))
                .subscribeOn(scheduler);

    }

    //--- setDateOfBirth(): store the user's date of birth if one is given
    void setDateOfBirth(final String dateOfBirth) {
        if (!Utility.isNullOrEmpty(dateOfBirth)) {
            PreferenceUtil.putString("mgen_date_of_birthday", dateOfBirth);
        }
    }

    //--- setUserGender(): store the user gender if one is given
    void setUserGender(final String userGender) {
        if (!Utility.isNullOrEmpty(userGender)) {
            PreferenceUtil.putString("mgen_user_gender", userGender);
        }
    }

    //--- enable(): set to enable or disable this ad module
    @Override
    public void enable(boolean enable) {
        // enable only if both the user condition and the frequency parameter allow it
        this.enabled = enable;

        Integer frequency = getFrequency();
        // The pool is enabled only if the caller enables the module and the moment frequency is
        // positive.
        pool.setEnabled(frequency > 0 && enabled);
    }

    //--- getAd() - get an ad of a given type
    @Override
    public void getAd(final AdFormat adType, final LoadListener listener) {

        // interstitials are not supported here; otherwise get an ad from the pool and bind it
        if (adType == AdFormat.INTERSTITIAL) {
            // listener is used without a null check here, unlike the error path below.
            listener.onLoadFailed("Interstitial format not supported in getAd(AdModule.Listener, AdFormat)");
            return;
        }
        // Binds into a throwaway FrameLayout with directCall set and no listener; the caller gets
        // the filled container in onShow.
        pool.getAdSingle(adType)
                .flatMap(AdLoadMapper.create(this))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(AdResultMapper.create(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<AdResult<A>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    public void handleResult(AdResult<A> result) {

                        // check result, log event and notify listener
                        if (result.resultCode == AdResult.AdResultCode.SUCCESS) {
                            listener.onShow(result.container);
                        } else {
                            logLockscreenEvent(appId, momentId, "nofill", adType.getName(),0);
                            listener.onLoadFailed("No Fill");
                        }

                    }

                    @Override
                    public void onSuccess(AdResult<A> result) {
                        handleResult(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        String message = e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName();
                        Logger.w("airfox", message);
                        logLockscreenEvent(appId, momentId, "nofill", adType.getName(),0);
                        if (null != listener) {
                            listener.onLoadFailed(message);
                        }
                    }
                });


    }

    @Override
    public String getMomentConfig(String key) {
        List<Parameter> params = null;
        if (moment != null)
            params = moment.getParameters();
        if (params != null) {
            for (Parameter param : params) {
                // Matching ignores case, and the first parameter with a matching name wins;
                // returns null when none is found.
                if (key.equalsIgnoreCase(param.getName())) {
                    return param.getValue();
                }
            }
        }
        return null;
    }

    @Override
    public String getMomentId() {
        return momentId;
    }

    @Override
    public boolean hasAd(AdFormat adType) {
        return pool.hasAd(adType);
    }

    @Override
    public boolean isEnabled() {
        Integer options = getFrequency();
        return options > 0 && enabled;
    }

    @Override
    public synchronized void processConfig(Moment moment) {
        if (moment != null) {
            // A null moment is ignored, so the last known configuration and the pool's copy stay
            // in place.
            this.moment = moment;
            pool.setMoment(moment);
        }

    }

    //--- showAd - load and show
    @Override
    public void showAd(final ViewGroup container, final AdFormat format, final ShowListener listener) {

        if (format == AdFormat.INTERSTITIAL) {

            Logger.e("airfox", "Interstitial format not supported in showAd(ViewGroup, AdFormat)");

            if (listener != null)
                MainThreadUtil.post(FailedImpressionNotifier.create(listener));
            return;
        }
        // The timing rules run before a pool request, and a denied request still updates the
        // counters.
        if (!isTimeToShow(format)) {
            if (null != listener) {
                MainThreadUtil.post(ShowFailedNotifier.create(listener, format));
            }
            return;
        }

        pool.getAdSingle(format)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(LoadResultShower.create(listener,container))
                .observeOn(Schedulers.io())
                .flatMap(LoadResultHandler.create(this, container,listener))
                .timeout(10, TimeUnit.SECONDS)
                .observeOn(Schedulers.io())
                .subscribe(new SingleObserver<AdResult<A>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    public void handleResult(AdResult<A> result) {
                        // hand the result's ad back to the pool
                        pool.addAd(result.ad);
                        // log the event if the load failed
                        if (result.resultCode != AdResult.AdResultCode.SUCCESS) {
                            logLockscreenEvent(appId, momentId, "nofill", format.getName(),0);
                        }
                    }

                    @Override
                    public void onSuccess(AdResult<A> result) {
                        handleResult(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.w("airfox", e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName());
                        if(listener != null)
                            MainThreadUtil.post(FailedImpressionNotifier.create(listener));
                        logLockscreenEvent(appId, momentId, "nofill", format.getName(),0);
                    }

                });
    }

    //--- showInterstitial: show an interstitial
    @Override
    public void showInterstitial(final Context context, final ShowListener listener) {

        if (!isTimeToShow(AdFormat.INTERSTITIAL)) {
            if (listener != null)
                MainThreadUtil.post(ShowFailedNotifier.create(listener, AdFormat.INTERSTITIAL));
            return;
        }
        
        pool.getInterstitial()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new ShowHelper(this, context, listener));
    }

    // pool
    AdModuleHandler<A> pool;

}
