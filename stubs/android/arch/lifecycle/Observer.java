// Stand-in for the arch Observer (android.arch.lifecycle), written from this project's callers.
package android.arch.lifecycle;

public interface Observer<T> {
    void onChanged(T t);
}
