// Stand-in for the arch Lifecycle (android.arch.lifecycle) together with its registry, written from this project's callers.
package android.arch.lifecycle;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Lifecycle {
    public enum Event { ON_CREATE, ON_START, ON_RESUME, ON_PAUSE, ON_STOP, ON_DESTROY, ON_ANY }

    // Observers inside this package are told of events directly, without annotations.
    interface Direct extends LifecycleObserver {
        void onEvent(Event event);
    }

    // States: 0 destroyed, 1 initialized, 2 created, 3 started, 4 resumed; AFTER maps an event to the state it leads to.
    private static final int[] AFTER = {2, 3, 4, 3, 2, 0};
    private final List<LifecycleObserver> mObservers = new CopyOnWriteArrayList<>();
    int mState = 1;

    public void addObserver(LifecycleObserver observer) {
        mObservers.add(observer);
        // A new observer is brought up to the current state, one event at a time.
        for (int state = 2; state <= mState; state++) {
            send(observer, Event.values()[state - 2]);
        }
    }

    public void removeObserver(LifecycleObserver observer) {
        mObservers.remove(observer);
    }

    public void handleLifecycleEvent(Event event) {
        // An event that leaves the state unchanged is still sent to every observer here, whereas
        // LifecycleRegistry sends nothing then.
        mState = AFTER[event.ordinal()];
        for (LifecycleObserver observer : mObservers) {
            send(observer, event);
        }
    }

    private static void send(LifecycleObserver observer, Event event) {
        if (observer instanceof Direct) {
            ((Direct) observer).onEvent(event);
            return;
        }
        for (Class<?> c = observer.getClass(); c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                OnLifecycleEvent on = method.getAnnotation(OnLifecycleEvent.class);
                if (on != null && (on.value() == event || on.value() == Event.ON_ANY)) {
                    try {
                        method.setAccessible(true);
                        method.invoke(observer);
                    } catch (ReflectiveOperationException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
    }
}
