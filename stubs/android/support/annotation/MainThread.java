// Stand-in for the support library's @MainThread (android.support.annotation), written from this project's callers.
package android.support.annotation;

public @interface MainThread {
}
