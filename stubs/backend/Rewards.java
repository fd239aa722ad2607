// Stand-in for the data rewards host (datarewards-api.service.example): offer-wall config, paged offers, clicks, points balance, transactions, recharge.
package backend;

import static backend.Backend.fail;
import static backend.Backend.obj;
import static backend.Backend.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/** Seeded from data/rewards.json: network keys, offers, page size and each user's first balance. */
final class Rewards {
    private Rewards() {
    }

    static JsonObject route(Backend.User u, String path, JsonObject q) {
        JsonObject seed = Backend.data("rewards.json");
        synchronized (u) {
            if (u.drToken == null) {
                u.drToken = Backend.token();
                u.drBalance = seed.get("initial_balance").getAsDouble();
            }
            JsonObject r;
            int page = q.has("pageid") ? q.get("pageid").getAsInt() : 1;
            switch (path) {
                case "/v3/config/networks":
                    r = seed.getAsJsonObject("networks").deepCopy();
                    r.addProperty("userId", u.id);
                    break;
                case "/v3/offers":
                    JsonArray offers = seed.getAsJsonArray("offers");
                    int pages = pages(offers, seed.get("page_size").getAsInt());
                    if (page < 1 || page > pages) {
                        throw fail(400, "No offer page " + page);
                    }
                    r = obj("data", obj("pages", pages, "currentpage", String.valueOf(page), "information", seed.get("information"),
                            "offers", slice(offers, page, seed.get("page_size").getAsInt())));
                    break;
                case "/v3/offers/register/click":
                    JsonObject click = q.deepCopy();
                    click.remove("token");
                    click.addProperty("created", Backend.time(0));
                    u.clicks.add(click);
                    r = obj("clicks", u.clicks.size());
                    break;
                case "/v3/offers/redeemed":
                    r = obj("data", obj("pending", u.clicks, "incomplete", new JsonArray()), "supporturls", seed.get("supporturls"));
                    break;
                case "/v3/users/transactions":
                    r = obj("currentPage", page, "pages", pages(u.drTx, 10), "data", slice(u.drTx, page, 10));
                    break;
                case "/v3/users/recharge":
                    int amount = q.get("amount").getAsInt();
                    if (amount <= 0 || amount > u.drBalance) {
                        throw fail(400, "Insufficient balance");
                    }
                    u.drBalance -= amount;
                    u.drTx.add(obj("id", u.drTx.size() + 1, "type", "recharge", "amount", -amount, "description", "Points recharged to data", "created", Backend.time(0)));
                    r = obj("recharged", amount);
                    break;
                case "/v3/users/registerfcmtoken":
                    u.drFcm.put(str(q, "appUuid"), str(q, "fcmtoken"));
                    r = new JsonObject();
                    break;
                case "/v3/users/transactions/getbalance":
                    r = new JsonObject();
                    break;
                default:
                    throw fail(404, "No such endpoint: " + path);
            }
            r.addProperty("status", true);
            r.addProperty("token", u.drToken);
            r.addProperty("balance", (long) u.drBalance);
            r.addProperty("balance_float", u.drBalance);
            return r;
        }
    }

    static int pages(JsonArray all, int size) {
        return Math.max(1, (all.size() + size - 1) / size);
    }

    /** Page number page (from 1) of size entries, in stored order. */
    static JsonArray slice(JsonArray all, int page, int size) {
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, (page - 1) * size); i < Math.min(all.size(), page * size); i++) {
            out.add(all.get(i));
        }
        return out;
    }
}
