// Stand-in for Pollfish's PollfishUserNotEligibleListener (com.pollfish.interfaces), written from this project's callers.
package com.pollfish.interfaces;

public interface PollfishUserNotEligibleListener {
    void onUserNotEligible();
}
