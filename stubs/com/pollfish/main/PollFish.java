// Stand-in for the Pollfish SDK (com.pollfish.main.PollFish), written from this project's callers.
package com.pollfish.main;

/**
 * No survey network behind it: Pollfish is never initialised here, so no survey panel is present
 * and there is none to show.
 */
public class PollFish {
    public static boolean isPollfishPresent() {
        return false;
    }

    public static void show() {
        // No survey has been received, so there is nothing to open.
    }
}
