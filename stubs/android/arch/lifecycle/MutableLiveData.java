// Stand-in for the arch MutableLiveData (android.arch.lifecycle), written from this project's callers.
package android.arch.lifecycle;

public class MutableLiveData<T> extends LiveData<T> {
    @Override
    public void setValue(T value) {
        super.setValue(value);
    }
}
