// Stand-in for the support library's @ColorInt annotation (android.support.annotation); it only marks code.
package android.support.annotation;

public @interface ColorInt {
}
