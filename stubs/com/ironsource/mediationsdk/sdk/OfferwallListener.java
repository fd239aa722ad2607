// Stand-in for IronSource's OfferwallListener (com.ironsource.mediationsdk.sdk), written from this project's callers.
package com.ironsource.mediationsdk.sdk;

import com.ironsource.mediationsdk.logger.IronSourceError;

public interface OfferwallListener {
    void onOfferwallAvailable(boolean isAvailable);

    void onOfferwallOpened();

    void onOfferwallShowFailed(IronSourceError error);

    boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag);

    void onGetOfferwallCreditsFailed(IronSourceError error);

    void onOfferwallClosed();
}
