// Stand-in for the support library's @RequiresApi annotation (android.support.annotation); it only marks code.
package android.support.annotation;

public @interface RequiresApi {
    int value() default 1;

    int api() default 1;
}
