// Stand-in for the arch LifecycleFragment (android.arch.lifecycle), written from this project's callers.
package android.arch.lifecycle;

import android.support.v4.app.Fragment;

// The support Fragment stand-in is already a LifecycleOwner.
public class LifecycleFragment extends Fragment {
}
