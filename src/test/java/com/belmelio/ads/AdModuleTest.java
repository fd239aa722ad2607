/*
 * Robolectric tests of the ad module. Each case loads a JSON config for its own moment, builds an
 * AdModule for it and drives the main looper with await until the callbacks in calls, or the
 * events stored for that moment, match. setUp initializes the SDK and binds the core service into
 * the shadow application, because logged events reach the events database through it. The cache
 * tests use TextAd, whose text is written out and cleared on serialize and read back on
 * deserialize, so a null text shows an ad is on disc. The last test checks how SquareLinearLayout
 * measures.
 */
package com.belmelio.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.belmelio.ads.cache.AdCache;
import com.belmelio.ads.cache.BaseCachedAd;
import com.belmelio.ads.handler.airfox.AirFoxInterstitialActivity;
import com.belmelio.ads.util.SquareLinearLayout;
import com.belmelio.sdk.core.api.AirFoxMobileSdk;
import com.belmelio.sdk.core.event.Event;
import com.belmelio.sdk.core.event.UserEventsDatabaseHelper;
import com.belmelio.sdk.core.remote.AirFoxMobileCoreService;

import io.reactivex.Single;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class AdModuleTest {

    // a native waterfall (a no-fill network, then one that fills) and the house interstitial
    private static final String CONFIG = "{'moments':[{'ID':'%s','frequency':1,'minTimeBetweenAds':60,"
            + "'maxTimeBetweenAds':3600,'network':'both','networks':["
            + "{'name':'first','type':'PUBNATIVE','sequence':1,'placements':[{'format':'native','enabled':true,"
            + "'sequence':1,'parameters':[{'name':'adUnitId','value':'nofill'}]}]},"
            + "{'name':'second','type':'PUBNATIVE','sequence':2,'placements':[{'format':'native','enabled':true,"
            + "'sequence':1,'parameters':[{'name':'adUnitId','value':'native-1'}]}]},"
            + "{'name':'house','type':'AIRFOX','sequence':3,'placements':[{'format':'interstitial','sequence':1}]}]}]}";

    /**
     * Names of ShowListener callbacks in arrival order. JUnit makes a new instance for each test,
     * so the list starts empty every time.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        AirFoxMobileSdk.initialize(RuntimeEnvironment.getApplication());
        // events reach their store through the bound core service
        Application app = (Application) AirFoxMobileSdk.api().context();
        // onBind(null) gives the binder that the shadow application returns whenever this
        // component is bound.
        IBinder core = Robolectric.buildService(AirFoxMobileCoreService.class).create().get().onBind(null);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app.getPackageName(), AirFoxMobileCoreService.class.getName()), core);
    }

    private AdModule module(String moment) {
        // The moment id is put into the config, so each test's events can be told apart by moment.
        // The app id is the moment prefixed with "app-".
        AdModuleBuilder.loadConfig(String.format(CONFIG, moment));
        return new AdModuleBuilder(RuntimeEnvironment.getApplication(), "app-" + moment).build(moment);
    }

    private void await(Callable<Boolean> condition) throws Exception {
        // For example, up to 500 rounds of idling the main looper and sleeping 10 ms, about five
        // seconds; after that the condition must hold or the test fails.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }

    private List<String> events(String moment) {
        List<String> found = new ArrayList<>();
        // Reads up to 500 not yet synced events and keeps this moment's as name/type/extra long,
        // for example "ad/request/0".
        for (Event e : new UserEventsDatabaseHelper(AirFoxMobileSdk.api().context()).getNotSyncedEvents(500)) {
            if (moment.equals(e.getExtraMoment())) found.add(e.getName() + "/" + e.getType() + "/" + e.getExtraLong());
        }
        return found;
    }

    private static boolean clickFirstClickable(View view) {
        // Depth first: the first view with a click listener is clicked, and its performClick
        // result ends the search.
        if (view.hasOnClickListeners()) return view.performClick();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickFirstClickable(((ViewGroup) view).getChildAt(i))) return true;
            }
        }
        return false;
    }

    private AdModule.ShowListener recorder() {
        return new AdModule.ShowListener() {
            public void onClosed() { calls.add("closed"); }
            public void onFailedImpression() { calls.add("failedImpression"); }
            public void onShow(View view) { calls.add("show"); }
            public void onShowFailed(String errorMsg) { calls.add("showFailed"); }
        };
    }

    @Test
    public void nativeAdIsShownInContainerAndLogged() throws Exception {
        AdModule module = module("native-moment");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);

        // The wait below expects the ad view to be added as the container's only child and a
        // "show" callback.
        module.showAd(container, AdFormat.NATIVE, recorder());
        await(() -> container.getChildCount() == 1 && calls.contains("show"));
        // The click should be logged as a lockscreen click with extra 0.
        assertTrue(clickFirstClickable(container.getChildAt(0)));
        // Replacing the content view takes the container and the ad out of the window. The next
        // wait expects this to end in onClosed and an impression event.
        activity.setContentView(new FrameLayout(activity));

        await(() -> calls.contains("closed") && events("native-moment").stream().anyMatch(e -> e.startsWith("lockscreen/impression/")));
        List<String> events = events("native-moment");
        // events.toString() is the failure message, so a failing run shows what was logged.
        assertTrue(events.toString(), events.contains("lockscreen/click/0"));
        assertTrue(events.toString(), events.stream().anyMatch(e -> e.startsWith("ad/request/")));
    }

    @Test
    public void noFillFallsThroughToNextNetwork() throws Exception {
        AdModule module = module("waterfall-moment");
        View[] shown = new View[1];
        module.getAd(AdFormat.NATIVE, new AdModule.LoadListener() {
            public void onLoadFailed(String errorMsg) { calls.add("failed"); }
            public void onShow(View view) { shown[0] = view; }
        });

        // Two request events are expected: one for the no-fill network and one for the network
        // that fills.
        await(() -> shown[0] != null && events("waterfall-moment").size() == 2);
        // The view handed to onShow wraps exactly one child.
        assertEquals(1, ((ViewGroup) shown[0]).getChildCount());
        assertEquals(List.of("ad/request/0", "ad/request/0"), events("waterfall-moment"));
    }

    @Test
    public void secondAdInsideMinTimeIsRefused() throws Exception {
        AdModule module = module("rate-moment");
        // The first call has no listener. The second comes within the config's minTimeBetweenAds
        // and should be refused.
        module.showInterstitial(RuntimeEnvironment.getApplication(), null);
        module.showInterstitial(RuntimeEnvironment.getApplication(), recorder());

        // the first ad is awaited too: a main-thread post still due when a test ends is dropped with the
        // looper's queue, and the event bus then delivers no more to the main thread in this JVM
        await(() -> calls.contains("showFailed") && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // Only the refused second ad reports anything, because the first call had no listener.
        assertEquals(List.of("showFailed"), calls);
    }

    @Test
    public void houseInterstitialIsShownAndClosed() throws Exception {
        AdModule module = module("interstitial-moment");
        module.showInterstitial(RuntimeEnvironment.getApplication(), recorder());

        Intent[] started = new Intent[1];
        // Robolectric records started activities without launching them, so the recorded intent is
        // built into a real activity here.
        await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()) != null);
        ActivityController<AirFoxInterstitialActivity> controller = Robolectric.buildActivity(AirFoxInterstitialActivity.class, started[0]).setup();
        Activity activity = controller.get();
        ViewGroup content = activity.findViewById(R.id.airfox_adwall_content);
        assertEquals(1, content.getChildCount());
        activity.findViewById(R.id.airfox_adwall_close_button).performClick();

        await(() -> calls.contains("closed"));
        // "show" must come before "closed".
        assertEquals("show", calls.get(0));
        // a finished activity stays registered on the (JVM-wide) event bus until it is destroyed
        controller.destroy();
    }

    @Test
    public void adSurvivesMoveToDiscAndBack() throws Exception {
        // After two ads are added, the second is expected to move to disc, which TextAd shows by
        // clearing its text.
        AdCache<TextAd> cache = new AdCache<>(1, 5, true, 60000);
        TextAd first = new TextAd("first");
        TextAd second = new TextAd("second");
        cache.add(first);
        cache.add(second);
        await(() -> second.text == null);

        // Taking and removing the in-memory ad frees its slot, and refillMemory then reads the
        // disc ad back, restoring its text.
        cache.removeAd(cache.takeAd());
        cache.refillMemory();
        await(() -> cache.takeAd() == second && "second".equals(second.text));
    }

    @Test
    public void adRefusedByFullMemoryStaysOnDisc() throws Exception {
        AdCache<TextAd> cache = new AdCache<>(1, 5, true, 60000);
        TextAd third = new TextAd("third");
        boolean[] filled = new boolean[1];
        TextAd second = new TextAd("second") {
            @Override
            public Single<Boolean> deserialize(InputStream in) {
                // another ad takes the free memory slot while this one is read back
                if (!filled[0]) cache.add(third);
                // The flag limits the extra add to the first read-back only.
                filled[0] = true;
                return super.deserialize(in);
            }
        };
        cache.add(new TextAd("first"));
        cache.add(second);
        await(() -> second.text == null);

        cache.removeAd(cache.takeAd());
        cache.refillMemory();
        // third took the slot, so second stays on disc with its text still cleared.
        await(() -> cache.takeAd() == third && second.text == null);
        cache.removeAd(third);
        // refillMemory is called on every round of the wait, so reading second back is retried
        // until it is in memory.
        await(() -> {
            cache.refillMemory();
            return cache.takeAd() == second && "second".equals(second.text);
        });
    }

    @Test
    public void squareLayoutMeasuresItsChildrenInTheSquare() {
        SquareLinearLayout layout = new SquareLinearLayout(RuntimeEnvironment.getApplication());
        View child = new View(layout.getContext());
        layout.addView(child, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // For example, with a width of exactly 400 and a height of at most 200, the layout is 200
        // high and the MATCH_PARENT child gets a width of 200.
        layout.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
        assertEquals(200, layout.getMeasuredHeight());
        assertEquals(200, child.getMeasuredWidth());
        // in a vertical scroll the height is unconstrained
        layout.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // With an unspecified height, the square takes the full width, 400.
        assertEquals(400, layout.getMeasuredHeight());
    }

    /** An ad whose content is a text, cleared while the ad is on disc. */
    static class TextAd extends BaseCachedAd {
        /**
         * volatile so that the test thread sees the writes made by the cache's serialize and
         * deserialize work.
         */
        volatile String text;

        TextAd(String text) {
            this.text = text;
        }

        @Override
        public boolean isDiscCacheable() {
            return true;
        }

        @Override
        public Single<Boolean> serialize(OutputStream out) {
            return Single.fromCallable(() -> {
                // Writes the text as bytes in the default charset and then drops it, so a null
                // text marks an ad held only on disc.
                out.write(text.getBytes());
                text = null;
                return true;
            });
        }

        @Override
        public Single<Boolean> deserialize(InputStream in) {
            return Single.fromCallable(() -> {
                // readAllBytes reads the whole stream, and the text is rebuilt with the default
                // charset.
                text = new String(in.readAllBytes());
                return true;
            });
        }
    }
}
