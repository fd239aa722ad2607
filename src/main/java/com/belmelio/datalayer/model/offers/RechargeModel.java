package com.belmelio.datalayer.model.offers;

@SuppressWarnings("unused")
public class RechargeModel extends BaseModel {
    private long balance;

    private float balance_float;

    /**
     * @return The balance
     */
    public long getBalance() {
        return balance;
    }

    /**
     * @param balance The balance
     */
    public void setBalance(long balance) {
        this.balance = balance;
    }

    /**
     * @return The balance
     */
    public float getBalanceFloat() {
        return balance_float;
    }

    /**
     * @param balance The balance
     */
    public void setBalanceFloat(float balance) {
        this.balance_float = balance;
    }
}
