/*
 * Runs interstitial handlers and image ads under Robolectric and checks the listener calls and
 * views they produce. Each handler test calls loadAd with the shared Recorder as listener, then
 * showAd with the recorded ad and a lambda that sets dismissed[0]. Where the handler starts an
 * activity, the test builds that activity from the started intent, plays the user's part (click
 * close, dismiss the dialog) and compares recorder.calls with the expected sequence. The two
 * ImageAd tests load images through an anonymous subclass and subscribe to awaitReady to see when
 * the ad counts as ready again.
 */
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
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belmelio.ads.AdFormat;
import com.belmelio.ads.AdModule;
import com.belmelio.ads.AdModuleBuilder;
import com.belmelio.ads.R;
import com.belmelio.ads.cache.ImageAd;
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

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HouseAndKiipInterstitialTest {

    private Application app;
    /**
     * Collects the listener's call names in calls and the loaded ad in ad; every handler test
     * asserts on the order of calls.
     */
    private final Recorder recorder = new Recorder();
    /**
     * A one-element array so the dismiss lambdas, which may only capture effectively final locals,
     * can flip it.
     */
    private final boolean[] dismissed = new boolean[1];

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The SDK is initialized against the Robolectric application before every test, ahead of
        // any handler or module use.
        AirFoxMobileSdk.initialize(app);
    }

    /**
     * The handler may start its activity after showAd returns, so this polls with peek, which
     * leaves the intent queued, and only then takes it with getNextStartedActivity so the activity
     * can be built from it.
     */
    private Intent startedActivity() throws Exception {
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void houseInterstitialActivityShowsNativeAdAndPostsClosed() throws Exception {
        // Single-quoted JSON describing one moment whose only network is PUBNATIVE with one
        // enabled native placement; its adUnitId "house-native" is what the title assertion below
        // expects to see.
        AdModuleBuilder.loadConfig("{'moments':[{'ID':'house-moment','frequency':1,'network':'both','networks':["
                + "{'name':'pn','type':'PUBNATIVE','sequence':1,'placements':[{'format':'native','enabled':true,"
                + "'sequence':1,'parameters':[{'name':'adUnitId','value':'house-native'}]}]}]}]}");
        AdModule module = new AdModuleBuilder(app, "app-house").build("house-moment");
        module.enable(true);
        // The interstitial handler draws its content from this module, so the test waits until the
        // module holds a native ad before loading.
        await(() -> module.hasAd(AdFormat.NATIVE_MRECT));
        InterstitialHandler handler = new AirFoxInterstitialHandler(
                new PlacementConfig("app-house", "house-moment", AdFormat.INTERSTITIAL, "", ""));
        handler.loadAd(app, recorder, module);
        await(() -> recorder.ad != null);
        handler.showAd(app, recorder.ad, module, () -> dismissed[0] = true);

        ActivityController<AirFoxInterstitialActivity> controller =
                Robolectric.buildActivity(AirFoxInterstitialActivity.class, startedActivity()).setup();
        Activity activity = controller.get();
        // The native ad view is expected as the first child of the content container.
        ViewGroup content = activity.findViewById(R.id.airfox_adwall_content);
        assertEquals("PubNative ad house-native",
                ((TextView) content.getChildAt(0).findViewById(R.id.tv_native_title)).getText().toString());
        activity.findViewById(R.id.airfox_adwall_close_button).performClick();

        await(() -> dismissed[0]);
        assertTrue(activity.isFinishing());
        // The close click must yield exactly loaded, shown, closed, in that order, with no
        // duplicates.
        assertEquals(List.of("loaded", "shown", "closed"), recorder.calls);
        controller.destroy();
    }

    @Test
    public void persistentInterstitialWhoseNativeAdFailsIsClosed() throws Exception {
        // a module that reports a native ad but fails to hand it over
        AdModule module = (AdModule) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{AdModule.class},
                (proxy, method, args) -> {
                    // Whatever is passed as the second argument to getAd is treated as the
                    // LoadListener and told synchronously that loading failed; hasAd answers TRUE
                    // and every other method returns null.
                    if (method.getName().equals("getAd")) ((AdModule.LoadListener) args[1]).onLoadFailed("no ad");
                    return method.getName().equals("hasAd") ? Boolean.TRUE : null;
                });
        InterstitialHandler handler = new AirFoxPersistentInterstitialHandler(
                new PlacementConfig("app-house", "house-moment", AdFormat.INTERSTITIAL, "", ""));
        // No await follows either call: the handler has to report loaded inside loadAd and call
        // the dismiss callback inside showAd, because the proxy answers synchronously.
        handler.loadAd(app, recorder, module);
        handler.showAd(app, recorder.ad, module, () -> dismissed[0] = true);

        assertTrue(dismissed[0]);
        // The failed hand-over must skip "shown" and go straight to "closed".
        assertEquals(List.of("loaded", "closed"), recorder.calls);
    }

    @Test
    public void kiipActivityShowsPoptart() throws Exception {
        // The builder is constructed and discarded, so only its constructor's effects count here.
        new AdModuleBuilder(app, "app-kiip");
        InterstitialHandler handler = new KiipInterstitialHandler(
                new PlacementConfig("app-kiip", "post-call", AdFormat.INTERSTITIAL, "kiip-key", "kiip-secret"));
        // The Kiip handler is given no AdModule.
        handler.loadAd(app, recorder, null);
        await(() -> recorder.ad != null);
        handler.showAd(app, recorder.ad, null, () -> dismissed[0] = true);

        ActivityController<?> controller = Robolectric.buildActivity(
                KiipMomentActivity.class, startedActivity()).setup();
        await(() -> recorder.calls.contains("shown"));
        // The poptart shows as an AlertDialog, and its message carries the moment name.
        AlertDialog poptart = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Reward for the moment wifi", shadowOf(poptart).getMessage().toString());

        poptart.dismiss();
        // Runs whatever the dismissal posted to the main looper before the activity is resumed
        // again.
        shadowOf(Looper.getMainLooper()).idle();
        // resumed again once the poptart is gone: the subscriber it registers gets no poptart
        controller.pause().resume().windowFocusChanged(true);
        // Advances the main looper's clock by 3 s so that tasks posted with delays up to then run
        // before the test waits for dismissal.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        await(() -> dismissed[0]);
        assertEquals(List.of("loaded", "shown", "closed"), recorder.calls);
        controller.pause().stop().destroy();
        // After destroy, no EventBus subscriber may remain for StickyPoptart.
        assertFalse(EventBus.getDefault().hasSubscriberForEvent(StickyPoptart.class));
    }

    @Test
    public void imageAdIsReadyAgainOnlyOnceItsBitmapsAreBack() throws Exception {
        File file = new File(app.getCacheDir(), "ad.png");
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageView icon = new ImageView(app);
        ImageAd ad = new ImageAd(icon, new ImageView(app)) {
            {
                // The instance initializer calls loadImage twice on the same file, once with true
                // and once with false.
                loadImage(app, "file://" + file.getPath(), true);
                loadImage(app, "file://" + file.getPath(), false);
            }
        };
        ByteArrayOutputStream disc = new ByteArrayOutputStream();
        List<Boolean> done = new ArrayList<>();
        ad.serialize(disc).subscribe(ok -> done.add(ok));
        // serialize emits a Boolean; the test waits until true arrives before reading the bytes
        // back.
        await(() -> done.contains(true));

        Boolean[] iconShownWhenReady = new Boolean[1];
        // Subscribing before deserialize lets the callback record whether the icon view already
        // holds a bitmap at the moment readiness fires.
        ad.awaitReady().subscribe(ready -> iconShownWhenReady[0] = ((BitmapDrawable) icon.getDrawable()).getBitmap() != null);
        ad.deserialize(new ByteArrayInputStream(disc.toByteArray())).subscribe(ok -> done.add(ok));
        await(() -> iconShownWhenReady[0] != null);
        assertTrue(iconShownWhenReady[0]);
    }

    @Test
    public void imageAdFetchedByPicassoBecomesReadyThroughAGarbageCollection() throws Exception {
        String url = "android.resource://" + app.getPackageName() + "/" + R.drawable.country_flag_im;
        ImageAd ad = new ImageAd(new ImageView(app), new ImageView(app)) {
            {
                loadImage(app, url, true);
                loadImage(app, url, false);
            }
        };
        // The GC runs before awaitReady is subscribed, so readiness has to survive a collection
        // that happens while the loads are in flight.
        System.gc();
        Boolean[] ready = new Boolean[1];
        ad.awaitReady().subscribe(ok -> ready[0] = ok);
        // Picasso's dispatcher batches its results on the device clock
        for (int i = 0; i < 100 && ready[0] == null; i++) {
            // Each pass advances the main looper's clock by 100 ms and sleeps 10 ms of real time
            // for background threads; after 100 passes the test gives up.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        // Readiness must have arrived, and as TRUE rather than FALSE.
        assertEquals(Boolean.TRUE, ready[0]);
    }
}
