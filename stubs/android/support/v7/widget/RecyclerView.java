// Stand-in for the support library's RecyclerView (android.support.v7.widget), written from this project's callers.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {
    private final List<ViewHolder> holders = new ArrayList<>();
    private final List<ItemDecoration> decorations = new ArrayList<>();
    private final State state = new State();
    private Adapter<ViewHolder> adapter;
    private LayoutManager layout;
    /**
     * Starts null, so nothing animates until an animator is set, whereas the library starts with a
     * default one.
     */
    private ItemAnimator animator;
    private int contentHeight;
    private float lastY;
    private boolean dragging;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutManager(LayoutManager layout) {
        this.layout = layout;
        reload();
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.view = null;
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.view = this;
        }
        reload();
    }

    public void setItemAnimator(ItemAnimator animator) {
        this.animator = animator;
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        invalidate();
    }

    void reload() {
        // Every holder is discarded and one is created and bound for each item up front; the
        // library binds only visible items and reuses holders.
        removeAllViews();
        holders.clear();
        if (adapter != null) {
            insert(0, adapter.getItemCount(), false);
        }
    }

    void insert(int start, int count, boolean animate) {
        // The layout manager only has to be non-null; items always stack vertically whatever kind
        // is set.
        if (layout == null) {
            return;
        }
        for (int p = start; p < start + count; p++) {
            int type = adapter.getItemViewType(p);
            ViewHolder holder = adapter.onCreateViewHolder(this, type);
            holder.viewType = type;
            adapter.onBindViewHolder(holder, p);
            addView(holder.itemView, p < holders.size() ? indexOfChild(holders.get(p).itemView) : getChildCount());
            holders.add(p, holder);
            if (animate && animator != null) {
                animator.animateAdd(holder);
            }
        }
    }

    void remove(int start, int count) {
        for (int i = 0; i < count && start < holders.size(); i++) {
            ViewHolder holder = holders.remove(start);
            if (animator != null) {
                animator.animateRemove(holder, () -> removeView(holder.itemView));
            } else {
                removeView(holder.itemView);
            }
        }
    }

    void change(int position) {
        if (layout == null || position >= holders.size()) {
            return;
        }
        ViewHolder holder = holders.get(position);
        if (holder.viewType == adapter.getItemViewType(position)) {
            adapter.onBindViewHolder(holder, position);
        } else {
            removeView(holders.remove(position).itemView);
            insert(position, 1, false);
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int height = getPaddingTop() + getPaddingBottom();
        int width = 0;
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                measureChildWithMargins(child, widthSpec, 0, unspecified, 0);
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                height += child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
                width = Math.max(width, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            }
        }
        contentHeight = height;
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthSpec),
                resolveSize(height, heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int y = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int x = getPaddingLeft() + lp.leftMargin;
                y += lp.topMargin;
                child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
                y += child.getMeasuredHeight() + lp.bottomMargin;
            }
        }
        scrollTo(0, clampScroll(getScrollY()));
    }

    private int clampScroll(int y) {
        return Math.max(0, Math.min(y, contentHeight - getHeight()));
    }

    @Override
    protected int computeVerticalScrollRange() {
        return contentHeight;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = e.getY();
            dragging = false;
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(e.getY() - lastY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Scrolling only follows the finger; unlike the library, there is no fling after release.
        if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            scrollTo(0, clampScroll(getScrollY() + (int) (lastY - e.getY())));
            lastY = e.getY();
        }
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Only onDrawOver is run; decorations get no onDraw pass beneath the items and no item
        // offsets, unlike the library.
        for (ItemDecoration decoration : decorations) {
            decoration.onDrawOver(canvas, this, state);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    public static class LayoutParams extends MarginLayoutParams {
        LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView view;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            if (view != null) {
                view.reload();
            }
        }

        public final void notifyItemRangeInserted(int start, int count) {
            if (view != null) {
                view.insert(start, count, true);
            }
        }

        public final void notifyItemRangeRemoved(int start, int count) {
            if (view != null) {
                view.remove(start, count);
            }
        }

        public final void notifyItemInserted(int position) {
            notifyItemRangeInserted(position, 1);
        }

        public final void notifyItemRemoved(int position) {
            notifyItemRangeRemoved(position, 1);
        }

        public final void notifyItemChanged(int position) {
            if (view != null) {
                view.change(position);
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int viewType;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class LayoutManager {
    }

    public abstract static class ItemDecoration {
        public void onDrawOver(Canvas c, RecyclerView parent, State state) {
        }
    }

    public abstract static class ItemAnimator {
        public abstract void animateAdd(ViewHolder holder);

        public abstract void animateRemove(ViewHolder holder, Runnable done);
    }

    public static class State {
    }
}
