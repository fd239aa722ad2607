// Stand-in for Pollfish's PollfishSurveyCompletedListener (com.pollfish.interfaces), written from this project's callers.
package com.pollfish.interfaces;

public interface PollfishSurveyCompletedListener {
    void onPollfishSurveyCompleted(boolean playfulSurvey, int surveyPrice);
}
