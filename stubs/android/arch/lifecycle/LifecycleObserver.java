// Stand-in for the arch LifecycleObserver (android.arch.lifecycle), written from this project's callers.
package android.arch.lifecycle;

public interface LifecycleObserver {
}
