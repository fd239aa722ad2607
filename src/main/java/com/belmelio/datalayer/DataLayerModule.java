package com.belmelio.datalayer;

import com.belmelio.sdk.core.startup.UnifiedModuleBuilder;
import com.belmelio.sdk.core.util.Irrelevant;
import com.belmelio.sdk.core.util.firebase.FBMReceiver;

import io.reactivex.SingleEmitter;

public class DataLayerModule {

    /***
     *
     * Module initializator
     * @param builder builder with setup configuration
     * @param emitter emitter that is signalled with Irrelevant.INSTANCE once initialization is done
     */
    public static void init(UnifiedModuleBuilder builder, SingleEmitter<Object> emitter) {
        // register the FCM topic processor
        FBMReceiver.registerProcessor(new FBMProcessor());
        emitter.onSuccess(Irrelevant.INSTANCE);
    }

    public static void purgeData() {
        // Delegates to the dagger module of the same name.
        com.belmelio.datalayer.dagger.DataLayerModule.purgeData();
    }
}
