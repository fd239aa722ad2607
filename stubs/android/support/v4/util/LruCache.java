// Stand-in for the support library's LruCache (android.support.v4.util), written from this project's callers.
package android.support.v4.util;

// The framework's LruCache has the same API and does the work.
public class LruCache<K, V> extends android.util.LruCache<K, V> {
    public LruCache(int maxSize) {
        super(maxSize);
    }
}
