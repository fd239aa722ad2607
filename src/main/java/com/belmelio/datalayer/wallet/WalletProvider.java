package com.belmelio.datalayer.wallet;

/**
 * Implemented by the screen that holds the wallet, so its fragments can read the balances.
 */
public interface WalletProvider {

    /**
     * The kinds of balance a wallet holds. Each one is read on its own through getBalance.
     */
    enum Type {
        EARNED, CARRIER, SUBSCRIBER
    }

    /**
     * The balance of the given type, or null while the wallet is not known.
     */
    Double getBalance(Type type);

    /**
     * The smallest amount a card payment may charge, or null while the wallet is not known.
     */
    Double getMinStripe();
}
