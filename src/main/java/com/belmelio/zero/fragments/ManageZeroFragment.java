/*
 * Lists the plans for sale and buys the one the user picks. onInitViews sets up the RecyclerView
 * with a PurchasePlanAdapter and observes the PurchaseViewModel's plans, and mPlansObserver fills
 * the adapter from them. Picks arrive as ZeroPlanPurchaseEvent on the default event bus, which the
 * fragment joins from onAttach to onDetach. A free plan is bought at once; any other plan waits in
 * mPendingPlan until an InitPurchaseEvent arrives. purchase calls the SDK asynchronously, and each
 * answer is posted to the main thread and reported by done.
 */
package com.belmelio.zero.fragments;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.belmelio.datalayer.TrackingObserver;
import com.belmelio.datalayer.model.plans.PurchaseAvailable;
import com.belmelio.datalayer.model.plans.PurchaseAvailablePlan;
import com.belmelio.datalayer.viewmodel.PurchaseViewModel;
import com.belmelio.datalayer.viewmodel.Resource;
import com.belmelio.datalayer.viewmodel.UserConfigViewModel;
import com.belmelio.sdk.core.api.AirFoxMobileSdk;
import com.belmelio.sdk.core.api.IRestCallback;
import com.belmelio.sdk.core.ui.BaseFragment;
import com.belmelio.sdk.core.util.MainThreadUtil;
import com.belmelio.zero.R;
import com.belmelio.zero.adapter.PurchasePlanAdapter;
import com.belmelio.zero.events.InitPurchaseEvent;
import com.belmelio.zero.events.PlanType;
import com.belmelio.zero.events.ZeroPlanPurchaseEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Plans for sale. A free plan picked here is bought at once; a paid one when InitPurchaseEvent
 * says data saver mode is on for it.
 */
public class ManageZeroFragment extends BaseFragment {

    /**
     * Paid plans are charged to the card the payment provider holds, as the balance payment is.
     */
    private static final String PSP_TYPE = "stripe";

    /**
     * Created in onInitViews before the plans are observed, because mPlansObserver writes into it.
     */
    private PurchasePlanAdapter mAdapter;
    private PurchaseViewModel mPurchaseViewModel;
    /**
     * A non-free plan that was picked but not yet bought. A later non-free pick replaces it, and
     * onInitPurchase buys it and then clears it.
     */
    private PurchaseAvailablePlan mPendingPlan;

    /**
     * The progress bar is hidden for every status. SUCCESS replaces the adapter's list and ERROR
     * shows a message; any other status only hides the bar.
     */
    private TrackingObserver<Resource<PurchaseAvailable>> mPlansObserver = new TrackingObserver<Resource<PurchaseAvailable>>() {
        @Override
        public void onChanged(@Nullable Resource<PurchaseAvailable> resource) {
            hideProgressBar();
            if (resource.getStatus() == Resource.Status.SUCCESS) {
                mAdapter.updateListOfPlans(resource.getData().getPurchaseAvailable());
                // Marks the observer as changed, and onUpdate reads this to decide whether a later
                // update reloads the plans.
                setHasChanged();
            } else if (resource.getStatus() == Resource.Status.ERROR) {
                showErrorMessage(getString(R.string.zero_plans_failed));
            }
        }
    };

    public static ManageZeroFragment newInstance() {
        return new ManageZeroFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The two @Subscribe methods below receive events only while this registration holds, from
        // attach to detach.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        // Unregistered before super.onDetach, so no event is delivered to a detached fragment.
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    @Override
    protected int getViewID() {
        return R.layout.fragment_zero_plans;
    }

    @Override
    protected void onInitViews() {
        RecyclerView list = (RecyclerView) findView(R.id.zero_plans);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new PurchasePlanAdapter(this);
        list.setAdapter(mAdapter);

        // ViewModelProviders.of(this) scopes the view model to this fragment, and observe(this,
        // ...) ties the observer to the fragment's lifecycle.
        mPurchaseViewModel = ViewModelProviders.of(this).get(PurchaseViewModel.class);
        mPurchaseViewModel.getPlans().observe(this, mPlansObserver);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlanPicked(ZeroPlanPurchaseEvent event) {
        // For example, picking a free plan charges it now, while picking a paid plan only stores
        // it until InitPurchaseEvent.
        if (event.getPlanType() == PlanType.FREE_PLAN) {
            purchase(event.getPlan());
        } else {
            mPendingPlan = event.getPlan();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInitPurchase(InitPurchaseEvent event) {
        // Null when no paid plan is waiting, so an InitPurchaseEvent with no earlier pick does
        // nothing. Clearing the plan afterwards keeps a second event from buying it twice.
        if (mPendingPlan != null) {
            purchase(mPendingPlan);
            mPendingPlan = null;
        }
    }

    private void purchase(final PurchaseAvailablePlan plan) {
        showProgressBar();
        // The cost is rounded up to a whole number: 4.2 becomes 5, and 5.0 stays 5.
        int amount = (int) Math.ceil(plan.getPlanCost());
        // Each callback posts its work to the main thread, because done hides the progress bar and
        // shows a toast.
        AirFoxMobileSdk.api().purchasePlan(plan.getPlanId(), amount, PSP_TYPE, "", new IRestCallback() {
            @Override
            public void onSuccess(String jsonString) {
                MainThreadUtil.post(() -> done(true, R.string.zero_plan_purchased, plan.getPlanName()));
            }

            @Override
            public void onError(String error) {
                MainThreadUtil.post(() -> done(false, R.string.zero_plan_purchase_failed, plan.getPlanName(), error));
            }

            @Override
            public void onUserLoggedOut(String reason) {
                // A logged-out user is reported as a failed purchase, with the reason standing in
                // for the error text.
                onError(reason);
            }
        });
    }

    /**
     * Reports the purchase; a plan bought joins the purchased plans, which are reloaded.
     */
    private void done(boolean bought, int messageId, Object... args) {
        hideProgressBar();
        // getActivity() is null once the fragment is detached, which can happen before the answer
        // arrives; then only the progress bar is hidden.
        if (getActivity() != null) {
            showToast(getString(messageId, args));
            if (bought) {
                ViewModelProviders.of(this).get(UserConfigViewModel.class).refresh();
            }
        }
    }

    @Override
    public void doOnRefresh() {
        // mPurchaseViewModel is set only in onInitViews, so a refresh before the views exist does
        // nothing.
        if (mPurchaseViewModel != null) {
            showProgressBar();
            mPurchaseViewModel.refresh();
        }
    }

    @Override
    public void onRetry() {
        doOnRefresh();
    }

    @Override
    protected void onUpdate(boolean isFirst) {
        // On the first update the plans come from the observe call in onInitViews. A later update
        // reloads only when the observer reports no change.
        if (!isFirst && !mPlansObserver.hasChanged()) {
            doOnRefresh();
        }
    }
}
