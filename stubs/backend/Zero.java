// Stand-in for the zero-rated plans host (zero-api.service.example): plans for sale from data/plans.json, purchases, the subscriber's plan config.
package backend;

import static backend.Backend.obj;
import static backend.Backend.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Zero {
    private Zero() {
    }

    static JsonObject route(Backend.User u, String path, JsonObject q) {
        switch (path) {
            case "/api/plans/purchase_available":
                return obj("status", true, "purchase_available", Backend.data("plans.json").get("purchase_available"));
            case "/api/config":
                synchronized (u) {
                    return obj("status", true, "purchased_plans", u.plans);
                }
            case "/api/plans/purchase":
                return purchase(u, str(q, "planId"), q.get("psp_amount").getAsInt(), str(q, "psp_type"), str(q, "psp_token"));
            default:
                throw Backend.fail(404, "No such endpoint: " + path);
        }
    }

    /** Buys a plan: paid plans go through billing, free ones do not; the plan joins the user's config. */
    static JsonObject purchase(Backend.User u, String planId, int pspAmount, String pspType, String pspToken) {
        for (JsonElement e : Backend.data("plans.json").getAsJsonArray("purchase_available")) {
            JsonObject sale = e.getAsJsonObject();
            if (planId.equals(str(sale, "planId"))) {
                boolean paid = sale.get("planCost").getAsDouble() > 0;
                String charge = paid ? Billing.charge(pspType, pspToken, pspAmount) : "free_" + Backend.token().substring(0, 9);
                long now = System.currentTimeMillis(), end = now + sale.get("validity_days").getAsLong() * 86_400_000L;
                JsonObject plan = sale.deepCopy();
                plan.add("planCost", obj("amount", paid ? pspAmount : 0, "type", paid ? "paid" : "free", "autoEnable", false));
                plan.add("offerDateRange", obj("startTime", now, "endTime", end));
                plan.add("dataTotal", sale.get("dataAmount"));
                plan.addProperty("dataConsumed", 0);
                plan.addProperty("foxId", u.id);
                plan.addProperty("purchaseDate", Backend.time(0));
                plan.addProperty("planPurchaseId", charge);
                plan.addProperty("expiresDate", end);
                synchronized (u) {
                    u.plans.add(plan);
                }
                Backend.log("plan " + planId + " bought by " + u.id);
                return obj("status", true, "message", "Plan purchased", "data", plan);
            }
        }
        throw Backend.fail(404, "No such plan: " + planId);
    }
}
