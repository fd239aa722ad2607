// Stand-in for the support library's @RequiresApi (android.support.annotation), written from this project's callers.
package android.support.annotation;

public @interface RequiresApi {
    /**
     * Only api() exists here, with no default. The support library's version also has value(), and
     * both default to 1.
     */
    int api();
}
