// Stand-in for the arch ViewModelProviders (android.arch.lifecycle), written from this project's callers.
package android.arch.lifecycle;

import java.util.Map;
import java.util.WeakHashMap;

// Takes a Fragment or a FragmentActivity (both are lifecycle owners); the store lives until the owner is destroyed.
public class ViewModelProviders {
    private static final Map<LifecycleOwner, ViewModelProvider> PROVIDERS = new WeakHashMap<>();

    public static ViewModelProvider of(LifecycleOwner owner) {
        ViewModelProvider provider = PROVIDERS.get(owner);
        if (provider == null) {
            provider = new ViewModelProvider();
            PROVIDERS.put(owner, provider);
            // Dropped on every destroy, even for a configuration change, across which the arch
            // library keeps the store.
            owner.getLifecycle().addObserver((Lifecycle.Direct) event -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    PROVIDERS.remove(owner);
                }
            });
        }
        return provider;
    }
}
