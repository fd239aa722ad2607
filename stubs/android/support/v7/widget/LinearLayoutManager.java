// Stand-in for the support library's LinearLayoutManager (android.support.v7.widget), written from this project's callers.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    /**
     * Empty here; the library's class does the layout.
     */
    public LinearLayoutManager(Context context) {
    }
}
