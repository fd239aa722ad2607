/*
 * Wraps the Pollfish survey library in static calls: initIfNotPresent checks
 * PollFish.isPollfishPresent() and, only when that is false, forwards the activity and all six
 * listeners to setupListeners; showSurvey asks Pollfish to show a survey.
 */
package com.belmelio.datarewards.survey;

import android.app.Activity;

import com.pollfish.interfaces.PollfishClosedListener;
import com.pollfish.interfaces.PollfishOpenedListener;
import com.pollfish.interfaces.PollfishSurveyCompletedListener;
import com.pollfish.interfaces.PollfishSurveyNotAvailableListener;
import com.pollfish.interfaces.PollfishSurveyReceivedListener;
import com.pollfish.interfaces.PollfishUserNotEligibleListener;
import com.pollfish.main.PollFish;

public class PollfishHelper {

    /**
     * Takes the activity and one listener for each Pollfish event: survey received, opened, not
     * available, completed, user not eligible and closed.
     */
    public static void setupListeners(
            final Activity activity,
            final PollfishSurveyReceivedListener pollfishSurveyReceivedListener,
            final PollfishOpenedListener pollfishOpenedListener,
            final PollfishSurveyNotAvailableListener pollfishSurveyNotAvailableListener,
            final PollfishSurveyCompletedListener pollfishSurveyCompletedListener,
            final PollfishUserNotEligibleListener pollfishUserNotEligibleListener,
            final PollfishClosedListener pollfishClosedListener) {
        // No-op
    }

    public static void initIfNotPresent(
            final Activity activity,
            final PollfishSurveyReceivedListener pollfishSurveyReceivedListener,
            final PollfishOpenedListener pollfishOpenedListener,
            final PollfishSurveyNotAvailableListener pollfishSurveyNotAvailableListener,
            final PollfishSurveyCompletedListener pollfishSurveyCompletedListener,
            final PollfishUserNotEligibleListener pollfishUserNotEligibleListener,
            final PollfishClosedListener pollfishClosedListener) {

        // When Pollfish reports it is present, the call returns without touching any listener.
        if (!PollFish.isPollfishPresent()) {

            setupListeners(
                    activity,
                    pollfishSurveyReceivedListener,
                    pollfishOpenedListener,
                    pollfishSurveyNotAvailableListener,
                    pollfishSurveyCompletedListener,
                    pollfishUserNotEligibleListener,
                    pollfishClosedListener);

        }
    }

    /**
     * Show survey Pollfish
     */
    public static void showSurvey() {
        // Goes straight to the library; this class holds no state, so the call depends on nothing
        // set here.
        PollFish.show();
    }

}
