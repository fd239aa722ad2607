package com.belmelio.airfoxsdk;

import io.reactivex.functions.Function;

/**
 * Stateless shared mapping function that maps each value through AirFoxModule.mapResult.
 */
final class ResultMapper implements Function {

    private static final ResultMapper INSTANCE = new ResultMapper();

    private ResultMapper() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(@io.reactivex.annotations.NonNull Object o) throws Exception {
       // Whatever checkLogoutPending returns or throws becomes the mapped value or the stream error.
       return AirFoxModule.checkLogoutPending(o);
    }
}
