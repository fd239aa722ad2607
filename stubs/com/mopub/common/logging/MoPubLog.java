// Stand-in for MoPub's MoPubLog (com.mopub.common.logging), written from this project's callers.
package com.mopub.common.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

public class MoPubLog {

    public static void setSdkHandlerLevel(Level level) {
        Logger.getLogger("com.mopub").setLevel(level);
    }
}
