/*
 * Click handler for the first top-up option. It writes ranges.get(0) straight into the selector's
 * package-private selectedRange field. It then sets the selected state so that only firstView
 * shows as chosen.
 */
package com.belmelio.airfoxsdk.fragments;

import android.view.View;

import com.belmelio.datalayer.model.topup.TopupInfoRange;

import java.util.List;

final class LowTopupClickListener implements View.OnClickListener {

    private final TopupSelector topupSelector;
    private final List<TopupInfoRange> ranges;
    private final View firstView;
    private final View secondView;
    private final View thirdView;

    private LowTopupClickListener(TopupSelector topupSelector,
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
        return new LowTopupClickListener(topupSelector, ranges, firstView, secondView, thirdView);
    }

    @Override
    public void onClick(View view) {
        // The list must hold at least one range. The range stored here is the one TopupSelector
        // hands to its listener when submit is pressed.
        topupSelector.selectedRange = ranges.get(0);
        firstView.setSelected(true);
        secondView.setSelected(false);
        thirdView.setSelected(false);
    }
}
