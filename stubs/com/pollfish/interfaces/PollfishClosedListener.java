// Stand-in for Pollfish's PollfishClosedListener (com.pollfish.interfaces), written from this project's callers.
package com.pollfish.interfaces;

public interface PollfishClosedListener {
    void onPollfishClosed();
}
