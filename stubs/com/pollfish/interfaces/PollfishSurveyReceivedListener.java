// Stand-in for Pollfish's PollfishSurveyReceivedListener (com.pollfish.interfaces), written from this project's callers.
package com.pollfish.interfaces;

public interface PollfishSurveyReceivedListener {
    void onPollfishSurveyReceived(boolean playfulSurvey, int surveyPrice);
}
