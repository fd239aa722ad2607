package com.belmelio.datarewards;

import android.content.Context;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

/**
 * Each subscription starts a balance load and hands the emitter to it, which must emit a
 * success or an error.
 */
final class BalanceOnSubscribe implements SingleOnSubscribe {

    private final Context context;

    private BalanceOnSubscribe(Context context) {
        this.context = context;
    }

    public static SingleOnSubscribe create(Context context) {
        return new BalanceOnSubscribe(context);
    }

    @Override
    public void subscribe(SingleEmitter e) {
        DataRewardsModule.loadBalance(context, e);
    }
}
