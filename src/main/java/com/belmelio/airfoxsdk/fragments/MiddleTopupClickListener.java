/*
 * Click handler for the middle top-up option. It writes ranges.get(1) straight into the selector's
 * package-private selectedRange field. It then marks firstView as selected and clears the other
 * two views.
 */
package com.belmelio.airfoxsdk.fragments;

import android.view.View;

import com.belmelio.datalayer.model.topup.TopupInfoRange;

import java.util.List;

final class MiddleTopupClickListener implements View.OnClickListener {

    private final TopupSelector topupSelector;
    private final List<TopupInfoRange> ranges;
    private final View firstView;
    private final View secondView;
    private final View thirdView;

    private MiddleTopupClickListener(TopupSelector topupSelector,
                                     List<TopupInfoRange> ranges,
                                     View firstView,
                                     View secondView,
                                     View thirdView) {
        this.topupSelector = topupSelector;
        this.ranges = ranges;
        this.firstView = firstView;
        this.secondView = secondView;
        this.thirdView = thirdView;
    }

    /**
     * This is the only way to build one, since the constructor is private. The list is kept by
     * reference.
     */
    public static View.OnClickListener create(TopupSelector topupSelector,
                                              List<TopupInfoRange> ranges,
                                              View firstView,
                                              View secondView,
                                              View thirdView) {
        return new MiddleTopupClickListener(topupSelector, ranges, firstView, secondView, thirdView);
    }

    @Override
    public void onClick(View view) {
        // The list must hold at least two ranges. The view to highlight has to be passed as
        // firstView, which is why TopupSelector puts middleView first.
        topupSelector.selectedRange = ranges.get(1);
        firstView.setSelected(true);
        secondView.setSelected(false);
        thirdView.setSelected(false);
    }
}
