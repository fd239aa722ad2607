/*
 * Click handler for the third top-up option. It writes ranges.get(2) straight into the selector's
 * package-private selectedRange field. It then sets the selected state so that only thirdView
 * shows as chosen.
 */
package com.belmelio.airfoxsdk.fragments;

import android.view.View;

import com.belmelio.datalayer.model.topup.TopupInfoRange;

import java.util.List;

final class MaximumTopupClickListener implements View.OnClickListener {

    private final TopupSelector topupSelector;
    private final List<TopupInfoRange> ranges;
    private final View firstView;
    private final View secondView;
    private final View thirdView;

    private MaximumTopupClickListener(TopupSelector topupSelector,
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
        return new MaximumTopupClickListener(topupSelector, ranges, firstView, secondView, thirdView);
    }

    @Override
    public void onClick(View view) {
        // The list must hold at least three ranges. The range stored here is the one TopupSelector
        // hands to its listener when submit is pressed.
        topupSelector.selectedRange = ranges.get(2);
        firstView.setSelected(false);
        secondView.setSelected(false);
        thirdView.setSelected(true);
    }
}
