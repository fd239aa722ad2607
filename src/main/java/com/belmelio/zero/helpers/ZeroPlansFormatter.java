package com.belmelio.zero.helpers;

import com.belmelio.datalayer.model.plans.ConfigPlan;
import com.belmelio.datalayer.model.plans.PurchaseAvailablePlan;

import java.text.DateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Texts of the plan rows; plan data amounts are in MB.
 */
public final class ZeroPlansFormatter {

    private ZeroPlansFormatter() {
    }

    /**
     * What a purchased plan gives, e.g. "Free messaging for one day".
     */
    public static CharSequence formatDetailsForPlan(ConfigPlan plan) {
        // Falls back to the package name when the plan has no description.
        return plan.getPlanDescription() != null ? plan.getPlanDescription() : plan.getPackageName();
    }

    /**
     * Use and expiry of a purchased plan, e.g. "12 of 50 MB used, expires Jan 2, 2030".
     */
    public static CharSequence formatStatsForPlan(ConfigPlan plan) {
        // getExpiresDate is read as epoch milliseconds, as Date expects, and shown in the device
        // locale's medium date style.
        return plan.getDataConsumed() + " of " + plan.getDataTotal() + " MB used, expires "
                + DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date(plan.getExpiresDate()));
    }

    /**
     * A plan for sale, e.g. "50 MB for 1 day: Free messaging for one day".
     */
    public static CharSequence formatDescriptionForPlan(PurchaseAvailablePlan plan) {
        // getOfferExpires is in seconds, and toDays truncates: 129600 s gives 1 day, and under
        // 86400 s gives "0 days".
        long days = TimeUnit.SECONDS.toDays(plan.getOfferExpires());
        return plan.getDataAmount() + " MB for " + days + (days == 1 ? " day: " : " days: ") + plan.getPlanDescription();
    }
}
