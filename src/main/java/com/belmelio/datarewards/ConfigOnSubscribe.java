/*
 * Adapts config loading to RxJava: each subscription passes the stored Context and that
 * subscriber's emitter to DataRewardsModule.loadConfig, which is left to emit the result.
 */
package com.belmelio.datarewards;

import android.content.Context;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

final class ConfigOnSubscribe implements SingleOnSubscribe {

    private final Context context;

    private ConfigOnSubscribe(Context context) {
        this.context = context;
    }

    public static SingleOnSubscribe create(Context context) {
        return new ConfigOnSubscribe(context);
    }

    @Override
    public void subscribe(SingleEmitter e) {
        DataRewardsModule.loadConfig(context, e);
    }
}
