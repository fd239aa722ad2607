<<<<<<< HEAD
// Stand-in for the support library's @RequiresApi annotation (android.support.annotation); it only marks code.
package android.support.annotation;

public @interface RequiresApi {
    int value() default 1;

    int api() default 1;
=======
// Stand-in for the support library's @RequiresApi (android.support.annotation), written from this project's callers.
package android.support.annotation;

public @interface RequiresApi {
    int api();
>>>>>>> bd93647b7e370f1a531a8d3a25d037404aee69a7
}
