// Stand-in for the support library's @NonNull (android.support.annotation), written from this project's callers.
package android.support.annotation;

public @interface NonNull {
}
