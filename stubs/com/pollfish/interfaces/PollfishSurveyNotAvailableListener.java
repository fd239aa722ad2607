// Stand-in for Pollfish's PollfishSurveyNotAvailableListener (com.pollfish.interfaces), written from this project's callers.
package com.pollfish.interfaces;

public interface PollfishSurveyNotAvailableListener {
    void onPollfishSurveyNotAvailable();
}
