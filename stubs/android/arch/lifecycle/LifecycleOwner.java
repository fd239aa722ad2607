// Stand-in for the arch LifecycleOwner (android.arch.lifecycle), written from this project's callers.
package android.arch.lifecycle;

public interface LifecycleOwner {
    Lifecycle getLifecycle();
}
