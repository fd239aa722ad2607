// Stand-in for the support library's ActionBarDrawerToggle (android.support.v7.app), written from this project's callers.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.Toolbar;

// The toolbar's navigation button opens and closes the drawer's start side.
public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {
    private final DrawerLayout mDrawer;
    private final Toolbar mToolbar;
    private final int mOpenRes;
    private final int mCloseRes;

    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawer, Toolbar toolbar, int openRes, int closeRes) {
        mDrawer = drawer;
        mToolbar = toolbar;
        mOpenRes = openRes;
        mCloseRes = closeRes;
        toolbar.setNavigationOnClickListener(v -> {
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            } else {
                drawer.openDrawer(GravityCompat.START);
            }
        });
    }

    public void syncState() {
        // A fixed framework icon is shown, where the library draws its own drawer indicator that
        // turns into an arrow as the drawer slides.
        mToolbar.setNavigationIcon(android.R.drawable.ic_menu_sort_by_size);
        mToolbar.setNavigationContentDescription(mDrawer.isDrawerOpen(GravityCompat.START) ? mCloseRes : mOpenRes);
    }

    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    public void onDrawerOpened(View drawerView) {
        syncState();
    }

    public void onDrawerClosed(View drawerView) {
        syncState();
    }

    public void onDrawerStateChanged(int newState) {
    }
}
