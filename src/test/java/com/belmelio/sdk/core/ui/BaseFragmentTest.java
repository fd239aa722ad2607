/*
 * Checks BaseFragment's hooks inside a minimal host activity that builds a CoordinatorLayout and a
 * FrameLayout container in code. RecordingFragment logs each hook call, and the tests compare that
 * log as a string. findByText searches the view tree for the error message and its Try again view.
 * The second test shows an error on an activity that then closes, and checks that the next
 * activity can still show its own error.
 */
package com.belmelio.sdk.core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belmelio.sdk.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    @Test
    public void fragmentShownByATransactionUpdatesRefreshesAndRetries() {
        HostActivity activity = Robolectric.setupActivity(HostActivity.class);
        RecordingFragment fragment = new RecordingFragment();
        activity.getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        // commit only schedules the transaction; idling the main looper runs it, so onUpdate has
        // fired before the check.
        shadowOf(Looper.getMainLooper()).idle();
        // The first update after the fragment is shown passes isFirst as true.
        assertEquals("[update true]", fragment.calls.toString());

        fragment.onRefresh();
        fragment.showErrorMessage("No connection");
        // Clicking Try again leads to onRetry and must also take the error message off the screen.
        findByText(activity.findViewById(R.id.coordinator_layout), "Try again").performClick();
        assertEquals("[update true, refresh, retry]", fragment.calls.toString());
        assertNull(findByText(activity.findViewById(R.id.coordinator_layout), "No connection"));
    }

    @Test
    public void errorShowsOnTheNextActivityAfterTheLastOneClosedWithItsErrorShowing() {
        ActivityController<HostActivity> first = Robolectric.buildActivity(HostActivity.class).setup();
        showFragment(first.get()).showErrorMessage("No connection");
        // finish is called before the lifecycle steps down, so the activity closes while its error
        // is still showing.
        first.get().finish();
        first.pause().stop().destroy();

        ActivityController<HostActivity> next = Robolectric.buildActivity(HostActivity.class).setup();
        showFragment(next.get()).showErrorMessage("Server error");
        // The next activity must still display its own error after the previous one closed with an
        // error up.
        assertNotNull(findByText(next.get().findViewById(R.id.coordinator_layout), "Server error"));
        next.get().finish();
        next.pause().stop().destroy();
    }

    private static RecordingFragment showFragment(HostActivity activity) {
        RecordingFragment fragment = new RecordingFragment();
        activity.getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    /**
     * Depth-first search in child index order that returns the first TextView whose text equals
     * the string exactly, or null when none does.
     */
    private static View findByText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findByText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static class HostActivity extends FragmentActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            CoordinatorLayout root = new CoordinatorLayout(this);
            // findByText starts its searches from this id, and the fragments are added into the
            // container id below.
            root.setId(R.id.coordinator_layout);
            FrameLayout container = new FrameLayout(this);
            container.setId(R.id.container);
            root.addView(container);
            setContentView(root);
        }
    }

    public static class RecordingFragment extends BaseFragment {
        /**
         * Each hook only appends a label, so the list order is the order in which BaseFragment
         * called them.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        protected int getViewID() {
            // A platform layout gives the fragment a view without needing a resource of its own.
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected void onInitViews() {
        }

        @Override
        protected void onUpdate(boolean isFirst) {
            calls.add("update " + isFirst);
        }

        @Override
        public void doOnRefresh() {
            calls.add("refresh");
        }

        @Override
        public void onRetry() {
            calls.add("retry");
        }
    }
}
