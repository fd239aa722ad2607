/*
 * Runs tasks on a fixed-size pool whose threads all carry the given name. When the caller is
 * already on a thread with that name, the task runs inline instead, so a pool task that submits
 * more work does not queue behind itself. Each instance takes a number from a static counter, used
 * only to label debug log lines.
 */
package com.belmelio.sdk.core.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ReentrantExecutorService {
    private final int mCount;
    private ExecutorService mExecutor;
    private String mThreadName;
    private static int sCount = 0;

    public ReentrantExecutorService(String threadName, int nrOfThreads){
        mCount = sCount++;
        mThreadName = threadName;
        mExecutor = Executors.newFixedThreadPool(nrOfThreads, (Runnable runnable) -> {
                Thread t = new Thread(runnable);
                t.setName(threadName);
                return t;
            });

    }

    public void submit(Runnable runnable){
        boolean needsNewThread = needsNewThread();
        // With debug logging on at submit time, the task is wrapped to log its start and end under
        // the pool name and instance number, such as "net.0", along with the task's hash code.
        Runnable r = Logger.debugLogging() ? () -> {
            String poolName = mThreadName+"."+mCount;
            int uid = runnable.hashCode();
            String threadInfo = needsNewThread ? "new thread" : "current thread";
            Logger.i(Logger.LOG_TAG_THREADS, poolName + ".Starting ("+threadInfo+"):   " + uid);
            runnable.run();
            Logger.i(Logger.LOG_TAG_THREADS, poolName + ".Terminated ("+threadInfo+"): " + uid);

        } : runnable;

        // Run directly when already on one of this pool's threads
        if (needsNewThread){
            mExecutor.submit(r);
        } else {
            r.run();
        }
    }

    private boolean needsNewThread(){
        String threadName = Thread.currentThread().getName();
        // The match is by thread name only, so any thread carrying the same name counts as a pool
        // thread.
        return !threadName.equals(mThreadName);
    }

}
