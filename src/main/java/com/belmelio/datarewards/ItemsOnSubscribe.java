package com.belmelio.datarewards;

import android.content.Context;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

/**
 * Despite the name, each subscription starts an advertising-id load and hands the emitter to it to
 * complete.
 */
final class ItemsOnSubscribe implements SingleOnSubscribe {

    private final Context context;

    private ItemsOnSubscribe(Context context) {
        this.context = context;
    }

    public static SingleOnSubscribe create(Context context) {
        return new ItemsOnSubscribe(context);
    }

    @Override
    public void subscribe(SingleEmitter e) {
        DataRewardsModule.loadAdvertisingId(context, e);
    }
}
