// Stand-in for IronSource's SupersonicConfig (com.ironsource.adapters.supersonicads), written from this project's callers.
package com.ironsource.adapters.supersonicads;

// The stand-in offer wall never credits, so the flag is only kept.
public class SupersonicConfig {
    private static final SupersonicConfig CONFIG = new SupersonicConfig();
    private boolean clientSideCallbacks;

    public static SupersonicConfig getConfigObj() {
        return CONFIG;
    }

    public void setClientSideCallbacks(boolean clientSideCallbacks) {
        this.clientSideCallbacks = clientSideCallbacks;
    }
}
