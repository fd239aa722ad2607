package com.belmelio.zero.events;

import com.belmelio.datalayer.model.plans.PurchaseAvailablePlan;

/**
 * Posted when the user picks a plan for sale: a free one after confirming, a paid one at once.
 * Data saver mode is turned on for it; the plan screen buys it.
 */
public class ZeroPlanPurchaseEvent {

    /**
     * The type, not the plan's cost, decides whether the purchase waits for data saver mode.
     */
    private final PlanType mPlanType;
    private final PurchaseAvailablePlan mPlan;

    public ZeroPlanPurchaseEvent(PlanType planType, PurchaseAvailablePlan plan) {
        mPlanType = planType;
        mPlan = plan;
    }

    public PlanType getPlanType() {
        return mPlanType;
    }

    public PurchaseAvailablePlan getPlan() {
        return mPlan;
    }
}
