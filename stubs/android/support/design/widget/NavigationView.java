// Stand-in for the design library's NavigationView (android.support.design.widget), written from this project's callers.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class NavigationView extends FrameLayout {
    private final Menu menu;
    private final List<View> rows = new ArrayList<>();
    private final List<MenuItem> items = new ArrayList<>();
    private OnNavigationItemSelectedListener listener;

    public NavigationView(Context context) {
        this(context, null);
    }

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        String ns = "http://schemas.android.com/apk/res-auto";
        menu = new PopupMenu(context, this).getMenu();
        if (getBackground() == null) {
            setBackgroundColor(0xFFFFFFFF);
        }
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        int header = attrs == null ? 0 : attrs.getAttributeResourceValue(ns, "headerLayout", 0);
        if (header != 0) {
            LayoutInflater.from(context).inflate(header, list, true);
        }
        int menuRes = attrs == null ? 0 : attrs.getAttributeResourceValue(ns, "menu", 0);
        if (menuRes != 0) {
            new MenuInflater(context).inflate(menuRes, menu);
        }
        // Rows are built once from the inflated menu, so items added to getMenu() later get no
        // row, while the real view shows them.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.hasSubMenu()) {
                addRow(list, item, false);
                for (int j = 0; j < item.getSubMenu().size(); j++) {
                    addRow(list, item.getSubMenu().getItem(j), true);
                }
            } else {
                addRow(list, item, true);
            }
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(list);
        addView(scroll);
    }

    private void addRow(LinearLayout list, MenuItem item, boolean selectable) {
        int unit = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(getContext());
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setMinimumHeight(3 * unit);
        row.setPadding(unit, 0, unit, 0);
        if (item.getIcon() != null) {
            ImageView icon = new ImageView(getContext());
            icon.setImageDrawable(item.getIcon());
            row.addView(icon, new LinearLayout.LayoutParams(3 * unit / 2, 3 * unit / 2));
        }
        TextView title = new TextView(getContext());
        title.setText(item.getTitle());
        title.setPadding(item.getIcon() != null ? 2 * unit : 0, 0, 0, 0);
        title.setAlpha(selectable ? 1f : 0.6f);
        row.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        View action = item.getActionView();
        if (action != null) {
            row.addView(action);
        }
        if (selectable) {
            // The listener's return value is ignored and no item becomes checked, unlike the real
            // view, which checks a checkable item when the listener returns true.
            row.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onNavigationItemSelected(item);
                }
            });
        }
        list.addView(row);
        rows.add(row);
        items.add(item);
    }

    /**
     * Only visibility is taken again from the menu items. Later changes to a title, icon or
     * enabled state never reach the rows, unlike the real view.
     */
    private void showVisibleItems() {
        for (int i = 0; rows != null && i < rows.size(); i++) {
            rows.get(i).setVisibility(items.get(i).isVisible() ? VISIBLE : GONE);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        showVisibleItems();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        showVisibleItems();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public Menu getMenu() {
        return menu;
    }

    public void setNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }
}
