package com.belmelio.datarewards;

import android.content.Context;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

/**
 * Each subscription starts an advertising-id load and hands the emitter to it to complete.
 */
final class AdvertisingIdOnSubscribe implements SingleOnSubscribe {

    private final Context context;

    private AdvertisingIdOnSubscribe(Context context) {
        this.context = context;
    }

    public static SingleOnSubscribe create(Context context) {
        return new AdvertisingIdOnSubscribe(context);
    }

    @Override
    public void subscribe(SingleEmitter e) {
        // The Single ends only when loadAdvertisingId calls the emitter. It does so on an io
        // thread, even when the id cannot be read.
        DataRewardsModule.loadAdvertisingId(context, e);
    }
}
