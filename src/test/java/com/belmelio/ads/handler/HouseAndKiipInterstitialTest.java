package com.belmelio.ads.handler;

import static com.belmelio.ads.handler.AdHandlersTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belmelio.ads.AdFormat;
import com.belmelio.ads.AdModule;
import com.belmelio.ads.AdModuleBuilder;
import com.belmelio.ads.R;
import com.belmelio.ads.cache2.PlacementConfig;
import com.belmelio.ads.handler.AdHandlersTest.Recorder;
import com.belmelio.ads.handler.airfox.AirFoxInterstitialActivity;
import com.belmelio.ads.handler.airfox.AirFoxInterstitialHandler;
import com.belmelio.ads.handler.airfox.AirFoxPersistentInterstitialHandler;
import com.belmelio.ads.handler.kiip.KiipInterstitialHandler;
import com.belmelio.ads.handler.kiip.KiipMomentActivity;
import com.belmelio.ads.handler.kiip.StickyPoptart;
import com.belmelio.sdk.core.api.AirFoxMobileSdk;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HouseAndKiipInterstitialTest {

    private Application app;
    private final Recorder recorder = new Recorder();
    private final boolean[] dismissed = new boolean[1];

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AirFoxMobileSdk.initialize(app);
    }

    private Intent startedActivity() throws Exception {
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void houseInterstitialActivityShowsNativeAdAndPostsClosed() throws Exception {
        AdModuleBuilder.loadConfig("{'moments':[{'ID':'house-moment','frequency':1,'network':'both','networks':["
                + "{'name':'pn','type':'PUBNATIVE','sequence':1,'placements':[{'format':'native','enabled':true,"
                + "'sequence':1,'parameters':[{'name':'adUnitId','value':'house-native'}]}]}]}]}");
        AdModule module = new AdModuleBuilder(app, "app-house").build("house-moment");
        module.enable(true);
        await(() -> module.hasAd(AdFormat.NATIVE_MRECT));
        InterstitialHandler handler = new AirFoxInterstitialHandler(
                new PlacementConfig("app-house", "house-moment", AdFormat.INTERSTITIAL, "", ""));
        handler.loadAd(app, recorder, module);
        await(() -> recorder.ad != null);
        handler.showAd(app, recorder.ad, module, () -> dismissed[0] = true);

        ActivityController<AirFoxInterstitialActivity> controller =
                Robolectric.buildActivity(AirFoxInterstitialActivity.class, startedActivity()).setup();
        Activity activity = controller.get();
        ViewGroup content = activity.findViewById(R.id.airfox_adwall_content);
        assertEquals("PubNative ad house-native",
                ((TextView) content.getChildAt(0).findViewById(R.id.tv_native_title)).getText().toString());
        activity.findViewById(R.id.airfox_adwall_close_button).performClick();

        await(() -> dismissed[0]);
        assertTrue(activity.isFinishing());
        assertEquals(List.of("loaded", "shown", "closed"), recorder.calls);
        controller.destroy();
    }

    @Test
    public void persistentInterstitialWhoseNativeAdFailsIsClosed() throws Exception {
        // a module that reports a native ad but fails to hand it over
        AdModule module = (AdModule) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{AdModule.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("getAd")) ((AdModule.LoadListener) args[1]).onLoadFailed("no ad");
                    return method.getName().equals("hasAd") ? Boolean.TRUE : null;
                });
        InterstitialHandler handler = new AirFoxPersistentInterstitialHandler(
                new PlacementConfig("app-house", "house-moment", AdFormat.INTERSTITIAL, "", ""));
        handler.loadAd(app, recorder, module);
        handler.showAd(app, recorder.ad, module, () -> dismissed[0] = true);

        assertTrue(dismissed[0]);
        assertEquals(List.of("loaded", "closed"), recorder.calls);
    }

    @Test
    public void kiipActivityShowsPoptart() throws Exception {
        new AdModuleBuilder(app, "app-kiip");
        InterstitialHandler handler = new KiipInterstitialHandler(
                new PlacementConfig("app-kiip", "post-call", AdFormat.INTERSTITIAL, "kiip-key", "kiip-secret"));
        handler.loadAd(app, recorder, null);
        await(() -> recorder.ad != null);
        handler.showAd(app, recorder.ad, null, () -> dismissed[0] = true);

        ActivityController<?> controller = Robolectric.buildActivity(
                KiipMomentActivity.class, startedActivity()).setup();
        await(() -> recorder.calls.contains("shown"));
        AlertDialog poptart = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Reward for the moment wifi", shadowOf(poptart).getMessage().toString());

        poptart.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // resumed again once the poptart is gone: the subscriber it registers gets no poptart
        controller.pause().resume().windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        await(() -> dismissed[0]);
        assertEquals(List.of("loaded", "shown", "closed"), recorder.calls);
        controller.pause().stop().destroy();
        assertFalse(EventBus.getDefault().hasSubscriberForEvent(StickyPoptart.class));
    }
}
