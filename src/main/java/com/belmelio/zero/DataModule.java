package com.belmelio.zero;

import com.belmelio.sdk.core.startup.UnifiedModuleBuilder;
import com.belmelio.sdk.core.util.Irrelevant;

import io.reactivex.SingleEmitter;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Framework Data Module. Framework Data modules must contain a module builder
 * and an initialize method taking in the module builder and satisfying a single success.
 */
public class DataModule {
    /**
     * Public and mutable; setBuilder and direct writes both replace it, and it is null until init
     * or setBuilder runs.
     */
    public static UnifiedModuleBuilder sBuilder;
    /**
     * AtomicBoolean so the initialized flag reads consistently across threads; it is never reset
     * to false.
     */
    private static AtomicBoolean sInitialized = new AtomicBoolean(false);

    /**
     * Indicates if the {@link DataModule} is initialized or not.
     * @return boolean of initialized state
     */
    public static boolean isInitialized() {
        return sInitialized.get();
    }
    
    /**
     * Static helper to get the builder for direct access
     *
     * @return the module builder
     */
    public static UnifiedModuleBuilder builder() {
        return sBuilder;
    }

    /**
     * Method to set the module builder on the Data Module
     * @param builder the module builder
     */
    public static void setBuilder(UnifiedModuleBuilder builder) {
        sBuilder = builder;
    }

    /**
     * Stores the builder, marks the module as initialized and signals success.
     */
    public static void init(UnifiedModuleBuilder builder, SingleEmitter<Object> callbackEmitter) {
        // The builder is stored before the flag is set, so a caller seeing isInitialized true
        // finds the builder in place.
        setBuilder(builder);
        sInitialized.set(true);
        // Signals completion with a placeholder value; the emitter carries no result data.
        callbackEmitter.onSuccess(Irrelevant.INSTANCE);
    }
}
