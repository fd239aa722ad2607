// Stand-in for Pollfish's PollfishOpenedListener (com.pollfish.interfaces), written from this project's callers.
package com.pollfish.interfaces;

public interface PollfishOpenedListener {
    void onPollfishOpened();
}
