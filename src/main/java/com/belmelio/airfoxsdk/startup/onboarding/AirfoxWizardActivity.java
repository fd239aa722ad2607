/*
 * Runs a wizard whose pages come from a model the subclass supplies. onCreate builds the model,
 * registers this activity for its callbacks and caches the current page sequence. The subclass
 * must then call setupWizardViews after setContentView, which wires the pager adapter, the page
 * listener and the buttons. The adapter and updateControls both read the shared pageSequence
 * field, which onPageTreeChanged replaces when an answer changes the branch. Paging, data changes
 * and tree changes all end in updateControls, which recomputes progress and button visibility from
 * the pager position.
 */
package com.belmelio.airfoxsdk.startup.onboarding;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.pixplicity.wizardpager.wizard.model.AbstractWizardModel;
import com.pixplicity.wizardpager.wizard.model.ModelCallbacks;
import com.pixplicity.wizardpager.wizard.model.Page;
import com.pixplicity.wizardpager.wizard.ui.PageFragmentCallbacks;

import java.util.List;

/**
 * Base of a wizard screen: pages the model's current page sequence, shows the progress through it
 * and drives the next, previous and submit buttons. Subclasses bind their views with
 * setupWizardViews after setContentView.
 */
public abstract class AirfoxWizardActivity extends AppCompatActivity implements PageFragmentCallbacks, ModelCallbacks {

    protected ViewPager pager;
    protected RoundCornerProgressBar progressBar;
    protected Button nextButton;
    protected Button prevButton;
    protected Button submitButton;

    private AbstractWizardModel wizardModel;
    /**
     * Read by both the adapter and updateControls, and replaced whenever the model's tree changes.
     */
    private List<Page> pageSequence;
    /**
     * Null until setupWizardViews runs. onPageTreeChanged checks this before touching views.
     */
    private WizardPagerAdapter pagerAdapter;

    public abstract AbstractWizardModel createWizardModel();

    public abstract void onWizardFinished();

    /**
     * Whether the last page is followed by a submit step; otherwise the last page ends the wizard
     * itself.
     */
    public abstract boolean isReviewRequired();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wizardModel = createWizardModel();
        // Registration makes the model call onPageDataChanged and onPageTreeChanged here.
        wizardModel.registerListener(this);
        pageSequence = wizardModel.getCurrentPageSequence();
    }

    protected void setupWizardViews(ViewPager pager, RoundCornerProgressBar progressBar, Button nextButton,
                                    Button prevButton, Button submitButton) {
        this.pager = pager;
        this.progressBar = progressBar;
        this.nextButton = nextButton;
        this.prevButton = prevButton;
        this.submitButton = submitButton;

        pagerAdapter = new WizardPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                updateControls();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // setCurrentItem fires onPageSelected, which calls updateControls. ViewPager clamps an
        // item past either end to the first or last page.
        nextButton.setOnClickListener(v -> pager.setCurrentItem(pager.getCurrentItem() + 1));
        prevButton.setOnClickListener(v -> pager.setCurrentItem(pager.getCurrentItem() - 1));
        // Submit is shown only on the last page and only when isReviewRequired is true.
        submitButton.setOnClickListener(v -> onWizardFinished());
        // Sets progress and buttons for the first page, because no page-selected event fires for
        // it.
        updateControls();
    }

    public List<Page> getPageSequence() {
        return pageSequence;
    }

    @Override
    public Page onGetPage(String key) {
        return wizardModel.findByKey(key);
    }

    @Override
    public void onPageDataChanged(Page page) {
        updateControls();
    }

    /**
     * A branch answer changed the pages that follow: the pages after the current one are made
     * anew.
     */
    @Override
    public void onPageTreeChanged() {
        pageSequence = wizardModel.getCurrentPageSequence();
        // Before setupWizardViews there are no adapter or views yet, so only the sequence is
        // refreshed.
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
            updateControls();
        }
    }

    private void updateControls() {
        int position = pager.getCurrentItem();
        // With 3 pages, position 2 gives 2 >= 2, so it is the last page.
        boolean last = position >= pageSequence.size() - 1;
        // Needs at least one page, since position 0 must exist in the sequence.
        Page page = pageSequence.get(position);

        // With 4 pages at position 1, the bar shows 2 of 4.
        progressBar.setMax(pageSequence.size());
        progressBar.setProgress(position + 1);
        // INVISIBLE keeps the button's space in the layout, unlike the GONE used for the other two
        // buttons.
        prevButton.setVisibility(position > 0 ? View.VISIBLE : View.INVISIBLE);
        // A page can hide Next through showNext, and then something else on that page must move
        // the pager on.
        nextButton.setVisibility(!last && page.showNext() ? View.VISIBLE : View.GONE);
        // When no review is required the last page has no submit button, so that page has to
        // finish the wizard itself.
        submitButton.setVisibility(last && isReviewRequired() ? View.VISIBLE : View.GONE);
    }

    private class WizardPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * The object last passed to setPrimaryItem, which is the page on screen.
         */
        private Object currentItem;

        WizardPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each call builds a new fragment from the page at that position in the current
            // sequence.
            return pageSequence.get(position).createFragment();
        }

        @Override
        public int getCount() {
            return pageSequence.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageSequence.get(position).getKey();
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            currentItem = object;
        }

        // Only the page on screen stays: its neighbours may belong to a branch no longer taken.
        @Override
        public int getItemPosition(Object object) {
            // After notifyDataSetChanged, each other page is destroyed and built again through
            // getItem from the new sequence.
            return object == currentItem ? PagerAdapter.POSITION_UNCHANGED : PagerAdapter.POSITION_NONE;
        }
    }
}
