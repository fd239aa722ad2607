/*
 * Checks the data layer's view models and payment helper against a local backend that listens on
 * port 443 for the whole class. Each test first subscribes its own number through logIn, which
 * leaves the SDK holding that user's tokens, then reads a LiveData through load. The repositories
 * outlive a test, so load reloads a LiveData that still holds an earlier value and then waits for
 * a different object to arrive. waitFor pumps the main looper until a condition holds, because
 * backend replies come on other threads.
 */
package com.belmelio.datalayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.arch.lifecycle.LiveData;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.EditText;

import com.belmelio.datalayer.model.offers.BaseOfferModel;
import com.belmelio.datalayer.model.offers.Offer;
import com.belmelio.datalayer.model.topup.TopupInfo;
import com.belmelio.datalayer.model.topup.TopupInfoRange;
import com.belmelio.datalayer.model.transactions.Transaction;
import com.belmelio.datalayer.model.wallet.Wallet;
import com.belmelio.datalayer.viewmodel.OffersViewModel;
import com.belmelio.datalayer.viewmodel.Resource;
import com.belmelio.datalayer.viewmodel.TopupViewModel;
import com.belmelio.datalayer.viewmodel.TransactionsViewModel;
import com.belmelio.datalayer.viewmodel.WalletViewModel;
import com.belmelio.datalayer.wallet.WalletCallback;
import com.belmelio.datalayer.wallet.WalletHelper;
import com.belmelio.sdk.core.api.AirFoxMobileApi;
import com.belmelio.sdk.core.api.AirFoxMobileSdk;
import com.belmelio.sdk.core.util.security.CredentialManager;
import com.stripe.android.model.Card;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.BooleanSupplier;

import backend.Backend;

/** The data behind the wallet, transactions, top-up and offer screens, from the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerBackendTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start(443);
    }

    @AfterClass
    public static void stopBackend() {
        Backend.stop();
    }

    @Test
    public void walletDeliversBalanceAndPlan() {
        logIn("5511900000101");
        WalletViewModel model = new WalletViewModel();
        // model::refresh runs only when the wallet LiveData still holds a value from an earlier
        // test; otherwise load just waits for the first value.
        Wallet w = load(model.getWallet(), model::refresh).getData();
        // 20 and 25 are this user's seeded subscriber and carrier balances; the plan is prepaid at
        // a cost of 25.
        assertEquals(20.0, w.getBalance().getSubscriber(), 0);
        assertEquals(25.0, w.getBalance().getCarrier(), 0);
        assertEquals("prepaid", w.getPlan().getType());
        assertEquals(25.0, w.getPlan().getCost(), 0);
    }

    @Test
    public void transactionsOfTheLastWeek() {
        logIn("5511900000102");
        TransactionsViewModel model = new TransactionsViewModel();
        List<String> seen = new ArrayList<>();
        // Each transaction becomes description plus amount, so one assertion checks order and
        // values together.
        for (Transaction t : load(model.getTransactions(), model::refresh).getData()) {
            seen.add(t.getDescription() + " " + t.getAmount());
        }
        // The seed's purchase of 20 days ago is outside the window.
        assertEquals(List.of("Monthly plan 25.0", "Offer reward 5.0"), seen);
    }

    @Test
    public void topupRangesForANumberAndErrorForAnUnknownOne() {
        logIn("5511900000103");
        TopupViewModel model = new TopupViewModel();
        List<String> skus = new ArrayList<>();
        // null is passed for reload, so this call needs the returned LiveData to hold no value
        // yet.
        Resource<TopupInfo> info = load(model.getTopupInfo("5521987654321"), null);
        // The payload is nested: the Resource's data holds the reply, whose own data holds the
        // ranges.
        for (TopupInfoRange range : info.getData().getData().getRanges()) {
            skus.add(range.getSkuid());
        }
        assertEquals(List.of("BR-15", "BR-30", "BR-50"), skus);
        // An unknown number comes back as an ERROR resource carrying the backend's message, not as
        // empty data.
        Resource<?> unknown = load(model.getTopupInfo("999123"), null);
        assertEquals(Resource.Status.ERROR, unknown.getStatus());
        assertEquals("No operator found for 999123", unknown.getMessage());
    }

    @Test
    public void offersArePaged() {
        logIn("5511900000104");
        OffersViewModel model = new OffersViewModel().init("app-1", "gaid-1", "true", "en");
        LiveData<Resource<Map<Integer, BaseOfferModel>>> offers = model.getOffers();
        // The first wait takes page 1; the second asks for page 2 and waits for a new map, which
        // then holds pages 1 and 2 keyed by page number.
        load(offers, null);
        Map<Integer, BaseOfferModel> pages = load(offers, () -> model.loadOffers(2, false)).getData();
        List<String> ids = new ArrayList<>();
        for (int page = 1; page <= 2; page++) {
            for (Offer offer : pages.get(page).getData().getOffers()) {
                ids.add(offer.getOfferId() + " " + offer.getTimeToPayout().getReadable());
            }
        }
        // Five offers over both pages, each with its readable time to payout; page 1 still reports
        // more offers available.
        assertEquals(List.of("1001 about 1 hour", "1002 1 day", "1003 minutes", "1004 7 days", "1005 instant"), ids);
        assertTrue(pages.get(1).getData().isMoreOffersAvailable());
    }

    @Test
    public void loggedOutReplyReachesLoggedOut() {
        logIn("5511900000105");
        // The backend ends the session of the user the SDK holds, so the next wallet call must end
        // in LOGGED_OUT rather than ERROR.
        Backend.logOut(CredentialManager.getAuthUser());
        WalletViewModel model = new WalletViewModel();
        assertEquals(Resource.Status.LOGGED_OUT, load(model.getWallet(), model::refresh).getStatus());
    }

    @Test
    public void payReportsTheBillingRefusal() {
        logIn("5511900000106");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment();
        // A fragment without a view on a bare FragmentActivity gives pay a host;
        // executePendingTransactions attaches it at once.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "pay").commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        // Each callback completes the future with its own text, so the assertion tells success,
        // error and cancel apart.
        CompletableFuture<String> result = new CompletableFuture<>();
        WalletHelper.pay(fragment, 25.0, new WalletCallback() {
            @Override
            public void onSuccess(Card card, String stripeError, double newBalance) {
                result.complete("paid " + newBalance);
            }

            @Override
            public void onError(ErrorCodes code) {
                result.complete(code.name());
            }

            @Override
            public void onCancelled() {
                result.complete("cancelled");
            }
        });
        // pay shows a card dialog whose first three children are the edit fields, filled below in
        // the order number, expiry, CVC.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ViewGroup card = (ViewGroup) shadowOf(dialog).getView();
        String[] entries = {"4242424242424242", "12/30", "123"};
        for (int i = 0; i < entries.length; i++) {
            ((EditText) card.getChildAt(i)).setText(entries[i]);
        }
        // Confirming submits the card; the refusal must come back through onError with
        // PAYMENT_FAILED, not as a payment.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(result::isDone);
        assertEquals("PAYMENT_FAILED", result.join());
    }

    /** Subscribes a new user at the stand-in; the SDK then holds its tokens. */
    private static void logIn(String mdn) {
        AirFoxMobileSdk.initialize(RuntimeEnvironment.getApplication());
        CompletableFuture<String> done = new CompletableFuture<>();
        // The user name is built from the number, e.g. 5511900000101 gives user-5511900000101; all
        // three callbacks complete the future, so the wait ends on any outcome.
        AirFoxMobileSdk.api().subscribe("customer-1", "user-" + mdn, "secret", mdn, "sim-1", new AirFoxMobileApi.SubscriptionCallback() {
            @Override
            public void onCompleted(String subscription, boolean validUserName) {
                done.complete(subscription);
            }

            @Override
            public void onError(String msg) {
                done.complete(msg);
            }

            @Override
            public void onUserLoggedOut(String msg) {
                done.complete(msg);
            }
        });
        waitFor(done::isDone);
    }

    /**
     * The next value of live: a LiveData that already holds one (the repositories outlive a test) is reloaded first.
     * One call at a time, so that none is still in flight when the test ends.
     */
    private static <T> T load(LiveData<T> live, Runnable reload) {
        // Compared by identity below: a reload that posts a new object counts even when its
        // content is equal.
        T before = live.getValue();
        if (before != null) {
            reload.run();
        }
        // Waits for a non-null value that is not the object seen before the call.
        waitFor(() -> live.getValue() != null && live.getValue() != before);
        return live.getValue();
    }

    /** Lets the main looper run until the condition holds, at most 30 s. */
    private static void waitFor(BooleanSupplier condition) {
        // 1500 rounds of 20 ms, each running pending main-looper messages; the final assert fails
        // with timed out if the condition never held.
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
