// Stand-in for recyclerview-animators' LandingAnimator (jp.wasabeef.recyclerview.animators), written from this project's callers.
package jp.wasabeef.recyclerview.animators;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Unlike the library, animations run with the view's default duration, not the animator's.
 */
public class LandingAnimator extends RecyclerView.ItemAnimator {
    @Override
    public void animateAdd(RecyclerView.ViewHolder holder) {
        View view = holder.itemView;
        view.setAlpha(0);
        view.setScaleX(1.5f);
        view.setScaleY(1.5f);
        view.animate().alpha(1).scaleX(1).scaleY(1);
    }

    @Override
    public void animateRemove(RecyclerView.ViewHolder holder, Runnable done) {
        holder.itemView.animate().alpha(0).scaleX(1.5f).scaleY(1.5f).withEndAction(done);
    }
}
