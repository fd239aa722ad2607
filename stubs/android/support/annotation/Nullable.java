// Stand-in for the support library's @Nullable annotation (android.support.annotation); it only marks code.
package android.support.annotation;

public @interface Nullable {
}
