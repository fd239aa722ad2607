/*
 * Parameterized Robolectric tests that run each row of rows (a network type, an ad format and an
 * expected title prefix) through AdHandlerFactory. Banner, native and medium-rectangle rows load a
 * no-fill placement first and then a filling one, bind the ad, find its title and click it.
 * Interstitial rows load the ad, show it as a dialog and dismiss it. Clicks are collected from the
 * default EventBus, which each test joins in setUp and leaves in tearDown, and handler callbacks
 * are kept by Recorder.
 */
package com.belmelio.ads.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belmelio.ads.AdFormat;
import com.belmelio.ads.R;
import com.belmelio.ads.cache.CachedAd;
import com.belmelio.ads.cache.ViewAd;
import com.belmelio.ads.cache2.PlacementConfig;
import com.belmelio.ads.config.Network;
import com.belmelio.ads.util.AdClickedEvent;
import com.belmelio.sdk.core.api.AirFoxMobileSdk;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.mopub.mobileads.MoPubView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Every network type the factory knows, driven through its ad SDK stand-in: the SDK fills unless the ad unit id
 * contains "nofill" (AppLovin and Ogury are given no id and always fill).
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class AdHandlersTest {

    /**
     * "{0} {1}" names each case after its type and format. Interstitial rows carry a null title,
     * because no title is checked for them.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0} {1}")
    public static List<Object[]> rows() {
        return Arrays.asList(new Object[][]{
                {"ADMOB", AdFormat.BANNER, "AdMob banner "}, {"FAN", AdFormat.BANNER, "Facebook banner "},
                {"MOPUB", AdFormat.BANNER, "MoPub banner "}, {"FAN", AdFormat.NATIVE, "Facebook ad "},
                {"MOPUB", AdFormat.NATIVE, "MoPub ad "}, {"ADMOB", AdFormat.NATIVE, "AdMob ad "},
                {"INNERACTIVE", AdFormat.NATIVE, "Inneractive ad "}, {"AVOCARROT", AdFormat.NATIVE, "Avocarrot ad "},
                {"ADFALCON", AdFormat.NATIVE, "AdFalcon ad "}, {"PUBNATIVE", AdFormat.NATIVE, "PubNative ad "},
                {"APPLOVIN", AdFormat.NATIVE, "AppLovin ad"}, {"MOPUB", AdFormat.MRECT, "MoPub banner "},
                {"INNERACTIVE", AdFormat.MRECT, "Inneractive ad "},
                {"FAN", AdFormat.INTERSTITIAL, null}, {"ADMOB", AdFormat.INTERSTITIAL, null},
                {"MOPUB", AdFormat.INTERSTITIAL, null}, {"ADFALCON", AdFormat.INTERSTITIAL, null},
                {"APPLOVIN", AdFormat.INTERSTITIAL, null}, {"OGURY", AdFormat.INTERSTITIAL, null}});
    }

    private final String type;
    private final AdFormat format;
    private final String title;
    /**
     * Types of the AdClickedEvents received, in order.
     */
    private final List<String> clicks = new ArrayList<>();
    private Context context;

    public AdHandlersTest(String type, AdFormat format, String title) {
        this.type = type;
        this.format = format;
        this.title = title;
    }

    @Before
    public void setUp() {
        AirFoxMobileSdk.initialize(RuntimeEnvironment.getApplication());
        context = AirFoxMobileSdk.api().context();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregistered after each case, so the next instance is the only one of these subscribers
        // on the shared default bus.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onClick(AdClickedEvent event) {
        clicks.add(event.getType());
    }

    @Test
    public void loadsThroughItsSdk() throws Exception {
        if (format == AdFormat.INTERSTITIAL) {
            interstitialIsShownAndClosed();
        } else {
            adIsBoundWithTitleAndReportsClick();
        }
    }

    @Test
    public void bannerRefreshThatFailsIsNotReported() throws Exception {
        // Only banner rows other than FAN run this check; every other row passes without
        // assertions.
        if (format != AdFormat.BANNER || type.equals("FAN")) {
            return;
        }
        // This ad unit id contains no "nofill", so the first load fills.
        AdHandler handler = AdHandlerFactory.createLoader(network(type), config(type + "-banner"));
        Recorder recorder = new Recorder();
        handler.loadAd(context, recorder, null);
        await(() -> recorder.ad != null);

        // the banner's own refresh, answered with no fill
        View banner = ((ViewAd) recorder.ad).getView();
        // Of the remaining banner rows, the code expects ADMOB to give an AdView and every other
        // type a MoPubView.
        if (banner instanceof AdView) {
            ((AdView) banner).setAdUnitId("nofill");
            ((AdView) banner).loadAd(new AdRequest.Builder().build());
        } else {
            ((MoPubView) banner).setAdUnitId("nofill");
            ((MoPubView) banner).loadAd();
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The failed refresh adds nothing after the first "loaded".
        assertEquals(List.of("loaded"), recorder.calls);
    }

    private void adIsBoundWithTitleAndReportsClick() throws Exception {
        AdHandler handler = AdHandlerFactory.createLoader(network(type), config("nofill-" + format));
        Recorder noFill = new Recorder();
        handler.loadAd(context, noFill, null);
        // AppLovin is given no id and always fills, so its no-fill check is skipped.
        if (!type.equals("APPLOVIN")) {
            await(() -> !noFill.calls.isEmpty());
            // Either callback counts as a no-fill.
            assertTrue(noFill.calls.toString(), noFill.calls.contains("failed") || noFill.calls.contains("error"));
        }

        // The id is the lowercased type, a dash and the format. The title must start with the
        // row's title followed by this id, or with the title alone for AppLovin.
        String id = type.toLowerCase() + "-" + format;
        handler = AdHandlerFactory.createLoader(network(type), config(id));
        Recorder recorder = new Recorder();
        handler.loadAd(context, recorder, null);
        await(() -> recorder.ad != null);
        View view = handler.bindAd(context, recorder.ad);

        TextView titleView = findText(view, title + (type.equals("APPLOVIN") ? "" : id));
        assertNotNull(titleView);
        // The native action button is clicked when the layout has one, and the title otherwise.
        View action = view.findViewById(R.id.bt_native_action);
        (action != null ? action : titleView).performClick();
        // Exactly one click event is expected, carrying the handler's own type.
        assertEquals(List.of(handler.getType()), clicks);
    }

    private void interstitialIsShownAndClosed() throws Exception {
        InterstitialHandler handler = AdHandlerFactory.createInterstitial(network(type), config(type + "-interstitial"));
        Recorder recorder = new Recorder();
        handler.loadAd(context, recorder, null);
        await(() -> recorder.ad != null);
        boolean[] dismissed = new boolean[1];
        // The last argument runs on dismissal and sets the flag awaited below.
        handler.showAd(context, recorder.ad, null, () -> dismissed[0] = true);
        await(() -> recorder.calls.contains("shown"));

        // The interstitial is expected to be the latest dialog shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        await(() -> dismissed[0]);
        assertEquals(List.of("loaded", "shown", "closed"), recorder.calls);
    }

    private static Network network(String type) {
        // Only type is filled in. Gson.fromJson parses leniently, so the single-quoted JSON is
        // accepted.
        return new Gson().fromJson("{'type':'" + type + "'}", Network.class);
    }

    private PlacementConfig config(String id) {
        // The id is passed as both of the last two PlacementConfig arguments, and the first two
        // are fixed for every row.
        return new PlacementConfig("app-ads", "lockscreen", format, id, id);
    }

    private static TextView findText(View view, String text) {
        // Prefix match, depth first: the first TextView whose text starts with the given text is
        // returned, or null if there is none.
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The same wait as in AdModuleTest: up to 500 rounds of idling the main looper with 10 ms
     * sleeps, then a final assert.
     */
    static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }

    /** Records what a handler reports. */
    static class Recorder implements AdLoadCallback<CachedAd> {
        final List<String> calls = new ArrayList<>();
        /**
         * volatile so that await, polling on the test thread, sees an ad set by onLoaded.
         */
        volatile CachedAd ad;

        public void onLoaded(CachedAd ad) {
            calls.add("loaded");
            this.ad = ad;
        }

        public void onFailed() {
            calls.add("failed");
        }

        public void onError() {
            calls.add("error");
        }

        public void onShown() {
            calls.add("shown");
        }

        public void onClosed() {
            calls.add("closed");
        }
    }
}
