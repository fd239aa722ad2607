// Stand-in for the arch ViewModelProvider (android.arch.lifecycle), written from this project's callers.
package android.arch.lifecycle;

import java.util.HashMap;
import java.util.Map;

// One owner's store: each view-model class is made once, with its no-argument constructor.
public class ViewModelProvider {
    private final Map<Class<?>, ViewModel> mStore = new HashMap<>();

    public <T extends ViewModel> T get(Class<T> modelClass) {
        ViewModel model = mStore.get(modelClass);
        if (model == null) {
            try {
                model = modelClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Cannot create an instance of " + modelClass, e);
            }
            mStore.put(modelClass, model);
        }
        return modelClass.cast(model);
    }
}
