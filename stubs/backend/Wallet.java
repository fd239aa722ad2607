// Stand-in for the wallet host (wallet-api.service.example): account, transactions, payments and airtime top-up per subscriber.
package backend;

import static backend.Backend.fail;
import static backend.Backend.obj;
import static backend.Backend.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

/** Seeds each account from data/account.json and the top-up operators from data/topup.json. */
final class Wallet {
    private Wallet() {
    }

    static JsonObject route(Backend.User u, String path, JsonObject q) {
        synchronized (u) {
            JsonObject balance = account(u).getAsJsonObject("balance");
            switch (path) {
                case "/v1/account/info":
                    return u.account.deepCopy();
                case "/v1/transactions":
                    return transactions(u, str(q, "start_date"), str(q, "end_date"), q.has("type") ? Arrays.asList(str(q, "type").split(",")) : null);
                case "/v1/account/pay_balance_due":
                    double due = balance.get("carrier").getAsDouble(), paid = Math.min(q.get("amount").getAsInt(), due);
                    String charge = Billing.charge(str(q, "psp_type"), "", paid);
                    balance.addProperty("carrier", due - paid);
                    record(u, "payment", paid, "Balance due payment", charge);
                    return obj("status", true, "data", obj("new_balance", due - paid));
                case "/v1/transactions/purchase":
                    double amount = q.get("purchase_amount").getAsDouble();
                    if (amount <= 0) {
                        throw fail(400, "Nothing to purchase");
                    }
                    charge = Billing.charge(str(q, "psp_type"), str(q, "psp_token"), q.get("psp_amount").getAsDouble());
                    balance.addProperty("subscriber", balance.get("subscriber").getAsDouble() + amount);
                    record(u, "purchase", amount, "Balance purchase", charge);
                    return obj("status", true, "data", obj("new_balance", balance.get("subscriber")));
                case "/topup/get-info":
                    return obj("status", true, "data", info(str(q, "mdn")));
                case "/topup/recharge":
                    return recharge(u, balance, str(q, "mdn"), str(q, "skuid"), str(q, "amount"));
                default:
                    throw fail(404, "No such endpoint: " + path);
            }
        }
    }

    /** The account, made on first use from the seed with the plan cycle around today. */
    static JsonObject account(Backend.User u) {
        if (u.account == null) {
            JsonObject seed = Backend.data("account.json");
            u.account = seed.deepCopy();
            u.account.remove("transactions");
            JsonObject plan = u.account.getAsJsonObject("plan");
            int start = -plan.remove("cycle_day").getAsInt(), end = start + plan.remove("cycle_days").getAsInt();
            plan.addProperty("cycle_start", iso(start));
            plan.addProperty("cycle_end", iso(end));
            plan.addProperty("due_date", iso(end));
            for (JsonElement e : seed.getAsJsonArray("transactions")) {
                JsonObject t = e.getAsJsonObject();
                JsonObject made = record(u, str(t, "type"), t.get("amount").getAsDouble(), str(t, "description"), "seed");
                made.addProperty("created", Backend.time(-t.get("days_ago").getAsInt()));
            }
        }
        return u.account;
    }

    static String iso(int days) {
        return Backend.time(days).replace(' ', 'T') + "Z";
    }

    static JsonObject record(Backend.User u, String type, double amount, String description, String externalId) {
        JsonObject t = obj("id", ++u.txCount, "type", type, "amount", amount, "description", description, "external_id", externalId, "created", Backend.time(0));
        u.walletTx.add(t);
        return t;
    }

    /** Transactions whose day lies in [from, to] (yyyy-MM-dd), of the given types if any, newest first. */
    static JsonObject transactions(Backend.User u, String from, String to, List<String> types) {
        JsonArray out = new JsonArray();
        for (JsonElement e : u.walletTx) {
            JsonObject t = e.getAsJsonObject();
            String day = str(t, "created").substring(0, 10);
            if (day.compareTo(from) >= 0 && day.compareTo(to) <= 0 && (types == null || types.contains(str(t, "type")))) {
                out.add(t);
            }
        }
        JsonArray newestFirst = new JsonArray();
        for (int i = out.size() - 1; i >= 0; i--) {
            newestFirst.add(out.get(i));
        }
        return obj("status", true, "data", obj("transactions", newestFirst));
    }

    /** The operator serving the number (longest matching prefix) with its product ranges. */
    static JsonObject info(String mdn) {
        String digits = Backend.digits(mdn);
        JsonObject best = null;
        for (JsonElement e : Backend.data("topup.json").getAsJsonArray("operators")) {
            String prefix = str(e.getAsJsonObject(), "prefix");
            if (!digits.isEmpty() && digits.startsWith(prefix) && (best == null || prefix.length() > str(best, "prefix").length())) {
                best = e.getAsJsonObject();
            }
        }
        if (best == null) {
            throw new Backend.Fail(400, obj("status", false, "message", "No operator found for " + mdn, "data", obj("error_code", "101", "error_txt", "Destination number not supported")));
        }
        JsonObject data = best.deepCopy();
        data.remove("prefix");
        data.addProperty("destination_msisdn", digits);
        data.addProperty("error_code", "0");
        data.addProperty("error_txt", "Transaction successful");
        return data;
    }

    /** Sends airtime: the product must belong to the number's operator and the balance must cover its price. */
    static JsonObject recharge(Backend.User u, JsonObject balance, String mdn, String skuid, String amount) {
        JsonObject info = info(mdn), range = null;
        for (JsonElement e : info.getAsJsonArray("ranges")) {
            range = skuid.equals(str(e.getAsJsonObject(), "skuid")) ? e.getAsJsonObject() : range;
        }
        if (range == null || !amount.isEmpty() && Float.parseFloat(amount) != range.get("retail_price").getAsFloat()) {
            throw fail(400, "No product " + skuid + " for " + amount + " on " + str(info, "operator"));
        }
        double price = range.get("airfox_price").getAsDouble(), left = balance.get("subscriber").getAsDouble() - price;
        if (left < 0) {
            throw fail(400, "Insufficient balance");
        }
        balance.addProperty("subscriber", left);
        JsonObject t = record(u, "topup", -price, "Airtime top-up " + str(info, "operator") + " " + str(info, "destination_msisdn"), skuid);
        Backend.log("top-up " + skuid + " to " + mdn + ", balance left " + left);
        return obj("status", true, "message", "Top-up sent", "data", obj("transactionid", t.get("id").getAsString(), "msisdn", u.mdn,
                "destination_msisdn", info.get("destination_msisdn"), "country", info.get("country"), "countryid", info.get("countryid"),
                "operator", info.get("operator"), "operatorid", info.get("operatorid"), "destination_currency", info.get("destination_currency"),
                "skuid", skuid, "retail_price", range.get("retail_price").getAsString(), "local_info_value", range.get("local_retail_price").getAsString(),
                "local_info_amount", range.get("local_retail_price").getAsString(), "local_info_currency", info.get("local_info_currency"),
                "error_code", "0", "error_txt", "Transaction successful", "user_balance", left));
    }
}
