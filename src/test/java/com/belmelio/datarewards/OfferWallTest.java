/*
 * Exercises the offer wall inside RewardsContainerActivity against a local backend. Before each
 * test a user is subscribed, DataRewardsModule is initialized and the activity is opened and
 * waited on until its list shows rows and no progress bar. Tests read the screen through rows,
 * which collects the titles of the rows the RecyclerView holds, and loading, which looks for a
 * visible ProgressBar in the swipe container; tap clicks a row and drains the main looper. The
 * offers repository keeps pages between tests, so tests that check page contents pull to refresh
 * first, and close waits for loads to end before destroying the activity.
 */
package com.belmelio.datarewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belmelio.datarewards.activity.RewardsContainerActivity;
import com.belmelio.datarewards.activity.SupportWeb;
import com.belmelio.datarewards.fragment.OfferWallFragment;
import com.belmelio.datarewards.model.redeemed.OfferState;
import com.belmelio.datarewards.model.redeemed.RedeemResponse;
import com.belmelio.sdk.core.api.AirFoxMobileApi;
import com.belmelio.sdk.core.api.AirFoxMobileSdk;
import com.belmelio.sdk.core.api.IRestCallback;
import com.belmelio.sdk.core.startup.AirFoxModuleIds;
import com.belmelio.sdk.core.startup.UnifiedModuleBuilder;
import com.belmelio.sdk.core.ui.FragmentContainerActivity;
import com.fyber.ads.VideoActivity;
import com.google.gson.Gson;
import com.ironsource.mediationsdk.AdActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.BooleanSupplier;

import backend.Backend;
import io.reactivex.Single;

/** The offer wall as RewardsContainerActivity hosts it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OfferWallTest {
    /**
     * The first page as shown, ending with the load-more row, whose text counts as its title.
     */
    private static final List<String> PAGE_1 = List.of("Watch a video", "Install Word Game", "Try Music App", "Short Survey", "Load more offers");
    private ActivityController<RewardsContainerActivity> controller;
    private RewardsContainerActivity activity;
    private OfferWallFragment fragment;

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start(443);
    }

    @AfterClass
    public static void stopBackend() {
        Backend.stop();
    }

    /** Logs in, runs the module's init (config, balance, advertising id) and opens the offer wall once its loads are done. */
    @Before
    public void openOfferWall() {
        AirFoxMobileSdk.initialize(RuntimeEnvironment.getApplication());
        CompletableFuture<String> subscribed = new CompletableFuture<>();
        AirFoxMobileSdk.api().subscribe("customer-1", "user-rewards", "secret", "5511900000201", "sim-1", new AirFoxMobileApi.SubscriptionCallback() {
            public void onCompleted(String subscription, boolean validUserName) { subscribed.complete(subscription); }
            public void onError(String msg) { subscribed.complete(msg); }
            public void onUserLoggedOut(String msg) { subscribed.complete(msg); }
        });
        waitFor(subscribed::isDone);
        UnifiedModuleBuilder builder = new UnifiedModuleBuilder() { };
        builder.setCustomerUuid("customer-1");
        CompletableFuture<Object> init = new CompletableFuture<>();
        // init reports through a SingleEmitter; Single.create and the future let the test wait for
        // success or error alike.
        Single.create(e -> DataRewardsModule.init(builder, e)).subscribe(init::complete, init::completeExceptionally);
        waitFor(init::isDone);
        // A failed init fails here rather than later on the wall.
        assertTrue(DataRewardsModule.isInitialized());
        open();
    }

    private void open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RewardsContainerActivity.class)
                .putExtra(FragmentContainerActivity.FRAGMENT_TYPE, 0);
        controller = Robolectric.buildActivity(RewardsContainerActivity.class, intent).setup();
        activity = controller.get();
        fragment = (OfferWallFragment) activity.getSupportFragmentManager().findFragmentByTag("fragmentOfferWall");
        // Ready once rows are shown and the progress bar is gone.
        waitFor(() -> !rows().isEmpty() && !loading());
    }

    @After
    public void close() {
        // Lets a load started by the test finish before the activity is destroyed, so it does not
        // spill into the next test.
        waitFor(() -> !loading());
        controller.pause().stop().destroy();
    }

    @Test
    public void offersPageByPageAndAClickRegistered() {
        fragment.onRefresh(); // pull to refresh: page 1 again, whatever an earlier run left in the repository
        waitFor(() -> rows().equals(PAGE_1));

        // Row 1 is Install Word Game: the tap opens its link with ACTION_VIEW and registers a
        // click, which the backend then lists as Verifying for offer 1001.
        tap(1);
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://offers.service.example/1001", link.getDataString());
        waitFor(() -> pendingOffers().contains("1001 Install Word Game Verifying"));

        // The last row loads more: page 2 is appended and the wall shows six offers without a more
        // row.
        tap(PAGE_1.size() - 1);
        waitFor(() -> rows().size() == 6 && !loading());
        assertEquals(List.of("Watch a video", "Install Word Game", "Try Music App", "Short Survey", "Shop Rewards", "Watch a Video"), rows());

        // Opened again, the wall shows both stored pages and the "more" row; a pull to refresh shrinks it back to page 1.
        controller.pause().stop().destroy();
        open();
        // Seven rows: the six stored offers plus the more row.
        assertEquals(7, rows().size());
        fragment.onRefresh();
        waitFor(() -> rows().equals(PAGE_1) && !loading());
    }

    @Test
    public void videoOfferwallAndSupport() {
        // The video row: IronSource's one video, then Fyber when IronSource has none left.
        tap(0);
        Intent ironSource = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdActivity.class.getName(), ironSource.getComponent().getClassName());
        assertEquals("REWARDED_VIDEO video", ironSource.getStringExtra("unit") + " " + ironSource.getStringExtra("placement"));
        tap(0);
        // The second start is asynchronous and for a result, so the test waits for it and reads it
        // from the for-result queue.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(VideoActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // The offerwall button must be visible and open the ad activity with the OFFERWALL unit.
        View offerwallButton = activity.findViewById(R.id.supersonic_offerwall_button);
        assertEquals(View.VISIBLE, offerwallButton.getVisibility());
        offerwallButton.performClick();
        Intent offerwall = shadowOf(activity).getNextStartedActivity();
        assertEquals("OFFERWALL offerwall", offerwall.getStringExtra("unit") + " " + offerwall.getStringExtra("placement"));

        // The support link opens SupportWeb, which must title its action bar Support and load the
        // support page in its WebView.
        activity.findViewById(R.id.tv_support_url).performClick();
        Intent support = shadowOf(activity).getNextStartedActivity();
        assertEquals(SupportWeb.class.getName(), support.getComponent().getClassName());
        SupportWeb web = Robolectric.buildActivity(SupportWeb.class, support).setup().get();
        assertEquals("Support", web.getActionBar().getTitle());
        assertEquals("https://support.service.example/rewards", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void receivedSurveyShowsItsPriceAndStaysOnReload() {
        fragment.onRefresh();
        waitFor(() -> rows().equals(PAGE_1));
        tap(PAGE_1.size() - 1); // page 2, so the reload below shows page 1 once it lands
        waitFor(() -> rows().size() == 6 && !loading());
        // A survey worth 30 arrives; the refresh must then put Take a survey above page 1, with
        // +30 as its payout.
        fragment.onPollfishSurveyReceived(false, 30);
        fragment.onRefresh();
        List<String> expected = new ArrayList<>(PAGE_1);
        expected.add(0, "Take a survey");
        waitFor(() -> rows().equals(expected) && !loading());
        assertEquals("+30", ((TextView) list().getChildAt(0).findViewById(R.id.offer_payout)).getText().toString());
    }

    /** The clicked offers the backend lists, through the redeemed-offers call and its model. */
    private List<String> pendingOffers() {
        // Asks the backend for the offerwall app's redeemed offers and turns each into id, title
        // and state, e.g. 1001 Install Word Game Verifying; an error completes the future
        // exceptionally, so join fails the test.
        CompletableFuture<String> reply = new CompletableFuture<>();
        AirFoxMobileSdk.api().getRedeemedOffers(DataRewardsModule.builder().getAppUuid(AirFoxModuleIds.OFFERWALL), new IRestCallback() {
            public void onSuccess(String response) { reply.complete(response); }
            public void onError(String msg) { reply.completeExceptionally(new AssertionError(msg)); }
            public void onUserLoggedOut(String msg) { reply.completeExceptionally(new AssertionError(msg)); }
        });
        waitFor(reply::isDone);
        List<String> offers = new ArrayList<>();
        for (OfferState offer : new Gson().fromJson(reply.join(), RedeemResponse.class).getOfferStatusList()) {
            offers.add(offer.getOfferId() + " " + offer.getTitle() + " " + offer.getState());
        }
        return offers;
    }

    private RecyclerView list() {
        return (RecyclerView) activity.findViewById(R.id.lv_earn_airtime);
    }

    /** Each row's title (the "more" row is its text). */
    private List<String> rows() {
        List<String> titles = new ArrayList<>();
        // Only attached children are read, so rows are those the RecyclerView has laid out, not
        // the whole adapter.
        for (int i = 0; i < list().getChildCount(); i++) {
            View row = list().getChildAt(i);
            // The more row is itself a TextView; offer rows hold their title in offer_title.
            titles.add(((TextView) (row instanceof TextView ? row : row.findViewById(R.id.offer_title))).getText().toString());
        }
        return titles;
    }

    private boolean loading() {
        ViewGroup swipe = (ViewGroup) activity.findViewById(R.id.swipe_container);
        // Only direct children of the swipe container are checked; any visible ProgressBar among
        // them counts as loading.
        for (int i = 0; i < swipe.getChildCount(); i++) {
            if (swipe.getChildAt(i) instanceof ProgressBar && swipe.getChildAt(i).getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }

    private void tap(int row) {
        // performClick returns true only when a listener handled the click, so a row without one
        // fails at once; idling then runs what the click posted.
        assertTrue(list().getChildAt(row).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper run until the condition holds, at most 30 s. */
    private static void waitFor(BooleanSupplier condition) {
        // 1500 rounds of 20 ms, about 30 s, each running pending main-looper messages before the
        // final check.
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
