package com.belmelio.airfoxsdk;

import com.belmelio.datalayer.viewmodel.Resource;

/**
 * Defers handleWalletResource for one captured resource, so it can be posted and run later.
 */
final class ResourceRunnable implements Runnable {

    private final AirFoxMainActivity$4 activity;
    private final Resource resource;

    private ResourceRunnable(AirFoxMainActivity$4 activity, Resource resource) {
        this.activity = activity;
        // The resource is captured at creation; later changes to the caller's variable are not
        // seen.
        this.resource = resource;
    }

    public static Runnable create(AirFoxMainActivity$4 activity, Resource resource) {
        return new ResourceRunnable(activity, resource);
    }

    @Override
    public void run() {
        activity.handleWalletResource(resource);
    }
}
