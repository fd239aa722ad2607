package com.belmelio.sdk.core.util;

import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

import org.reactivestreams.Publisher;

/**
 * Handler for retryWhen. Each upstream error is paired with the next retry number, so the number
 * of retries is bounded by getRetries().
 */
public class RxRetryFunction implements Function<Flowable<Throwable>, Publisher<Long>> {

    private final BackOffAlgorithm mBackOffAlgorithm;
    private final Scheduler mScheduler;

    public RxRetryFunction(BackOffAlgorithm backOffAlgorithm, Scheduler scheduler) {
        mBackOffAlgorithm = backOffAlgorithm;
        mScheduler = scheduler;
    }

    @Override
    public Publisher<Long> apply(@NonNull Flowable<Throwable> throwableFlowable) throws Exception {
        // The error after the range 1..getRetries() is used up is passed on, which stops the
        // retrying with that error. A count of 0 passes on the first error. A negative count makes
        // Flowable.range throw. Each timer tick resubscribes the source after getDelay(i) in
        // getTimeUnit() on mScheduler.
        return throwableFlowable
                .zipWith(Flowable.range(1, mBackOffAlgorithm.getRetries() + 1), (n, i) -> i > mBackOffAlgorithm.getRetries()
                        ? Flowable.<Long>error(n) : Flowable.timer(mBackOffAlgorithm.getDelay(i), mBackOffAlgorithm.getTimeUnit(), mScheduler))
                .flatMap(f -> f);
    }

    /**
     * <p>
     * Algorithm to get the new delay for the given retry. The retry count starts at 1.
     */
    public static abstract class BackOffAlgorithm {
        private final int mRetries;

        private final TimeUnit mTimeUnit;

        BackOffAlgorithm(int retries, TimeUnit timeUnit) {
            mRetries = retries;
            mTimeUnit = timeUnit;
        }

        public int getRetries() {
            return mRetries;
        }

        public TimeUnit getTimeUnit() {
            return mTimeUnit;
        }

        /**
         * Called with retry numbers 1..getRetries(), in order. The result is in getTimeUnit().
         */
        public abstract long getDelay(int retry);
    }

    /**
     * <p>
     * Constant back off strategy returns always the same delay (in the given time unit) between two retries.
     */
    public static class ConstantBackOff extends BackOffAlgorithm {
        private final long mConstant;

        public ConstantBackOff(int retries, long constantSeconds, TimeUnit timeUnit) {
            super(retries, timeUnit);
            mConstant = constantSeconds;
        }

        @Override
        public long getDelay(int retry) {
            return mConstant;
        }
    }

    /**
     * <p>
     * Multiply back off strategy returns a multiplication of the retry count with the given factor.
     * e.g.:
     * <p>
     * <blockquote><pre>
     *     delay = retry count * factor;
     * </pre></blockquote>
     */
    public static class MultiplyBackOff extends BackOffAlgorithm {
        private final long mFactor;

        /**
         * The int factor is widened to long, so retry * mFactor is computed in long.
         */
        public MultiplyBackOff(int retries, int factor, TimeUnit timeUnit) {
            super(retries, timeUnit);
            mFactor = factor;
        }

        @Override
        public long getDelay(int retry) {
            // With factor 500 and milliseconds, three retries wait 500, 1000 and 1500 ms.
            return retry * mFactor;
        }
    }

    /**
     * <p>
     * Exponential back off strategy raises the given power base to the power of the retry count.
     * e.g.:
     * <blockquote><pre>
     *     delay = Math.pow(powBase, retry count);
     * </pre></blockquote>
     */
    public static class ExponentialBackOff extends BackOffAlgorithm {
        private final int mPowerBase;

        /**
         * The power base comes before retries here, unlike the other two constructors.
         */
        public ExponentialBackOff(int powerBase, int retries, TimeUnit timeUnit) {
            super(retries, timeUnit);
            mPowerBase = powerBase;
        }

        @Override
        public long getDelay(int retry) {
            // With base 2 the delays are 2, 4, 8 and so on. The cast truncates, and a double above
            // Long.MAX_VALUE becomes Long.MAX_VALUE.
            return (long)Math.pow(mPowerBase, retry);
        }
    }
}
