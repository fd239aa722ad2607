// Stand-in for the payment service provider (Stripe) the wallet and zero-plans hosts charge: it refuses every charge unless a test switches it to pay.
package backend;

public final class Billing {
    private static volatile boolean paying;

    private Billing() {
    }

    /** true: charges go through; false (the default): every charge is refused as unpaid. */
    public static void setPaying(boolean pay) {
        paying = pay;
    }

    /** Charges the amount and gives the charge id, or refuses with 400 (nothing to charge) or 402 (unpaid). */
    static String charge(String pspType, String pspToken, double amount) {
        if (amount <= 0) {
            throw Backend.fail(400, "Nothing to charge");
        }
        if (!paying) {
            Backend.log("billing refused " + amount + " via " + pspType);
            throw new Backend.Fail(402, Backend.obj("status", false, "message", "Payment declined", "data", Backend.obj("stripe_error", "card_declined")));
        }
        String id = "ch_" + Backend.token().substring(0, 14);
        Backend.log("billing charged " + amount + " via " + pspType + " " + pspToken + ": " + id);
        return id;
    }
}
