/*
 * Runs Runnables on the main thread by wrapping each one in a private event posted to the default
 * EventBus, which delivers it to this class's MAIN-mode subscriber. A single lazily created
 * instance registers itself with the bus in its constructor, so the first post also sets up the
 * subscription.
 */
package com.belmelio.sdk.core.util;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class MainThreadUtil {
    private static MainThreadUtil sInstance;

    public static void post(Runnable runnable){
        getInstance().postRunnable(runnable);
    }

    private static synchronized MainThreadUtil getInstance(){
        // Lazy creation is synchronized, so only one instance is ever registered.
        if (sInstance == null){
            sInstance = new MainThreadUtil();
        }
        return sInstance;
    }

    private MainThreadUtil(){
        EventBus.getDefault().register(this);
    }

    void postRunnable(Runnable runnable){
        MainThreadEvent event = new MainThreadEvent(runnable);
        EventBus.getDefault().post(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void MainThreadEvent(MainThreadEvent event) {
        // The handler is synchronized on the instance, so delivered runnables never overlap. In
        // EventBus MAIN mode, a post made from the main thread is handled right away on that
        // thread.
        event.getRunnable().run();
    }

    private static class MainThreadEvent {
        private final Runnable mRunnable;

        private MainThreadEvent(Runnable runnable) {
            mRunnable = runnable;
        }

        public Runnable getRunnable() {
            return mRunnable;
        }
    }
}
