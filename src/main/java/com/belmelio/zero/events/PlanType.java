package com.belmelio.zero.events;

/**
 * A plan for sale costs nothing (free) or is charged (paid).
 */
public enum PlanType {
    /**
     * FREE_PLAN is bought at once; PAID_PLAN waits for InitPurchaseEvent.
     */
    FREE_PLAN, PAID_PLAN
}
