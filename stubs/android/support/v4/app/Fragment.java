// Stand-in for the support library's Fragment (android.support.v4.app); named by Ion's with() overloads.
package android.support.v4.app;

public class Fragment {
}
