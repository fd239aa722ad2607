<<<<<<< HEAD
// Stand-in for the support library's @DrawableRes annotation (android.support.annotation); it only marks code.
=======
// Stand-in for the support library's @DrawableRes (android.support.annotation), written from this project's callers.
>>>>>>> bd93647b7e370f1a531a8d3a25d037404aee69a7
package android.support.annotation;

public @interface DrawableRes {
}
