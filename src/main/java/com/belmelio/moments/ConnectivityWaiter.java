/*
 * Defers moments initialization until the device has network. waitForNetwork subscribes one shared
 * instance to the default EventBus. The first network change that is not offline unregisters it
 * and runs the initializer with the stored builder.
 */
package com.belmelio.moments;

import com.belmelio.sdk.core.startup.UnifiedModuleBuilder;
import com.belmelio.sdk.core.util.InternetUtil;
import com.belmelio.sdk.core.util.network.NetworkChangeEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

class ConnectivityWaiter {

  private static ConnectivityWaiter instance;
  private static final Object lock = new Object();
  private final UnifiedModuleBuilder builder;

  private ConnectivityWaiter(UnifiedModuleBuilder builder) {
    this.builder = builder;
  }

  static void waitForNetwork(UnifiedModuleBuilder builder) {
    synchronized (lock) {
      // Only the first caller's builder is kept. Later calls reuse the existing instance, so the
      // builder passed to them is ignored.
      if (instance == null) {
        instance = new ConnectivityWaiter(builder);
      }
      // The check lets repeated calls, including ones made after a successful connection, register
      // again without registering twice.
      if (!EventBus.getDefault().isRegistered(instance)) {
        EventBus.getDefault().register(instance);
      }
    }
  }

  @Subscribe
  public void onEvent(NetworkChangeEvent event) {
    InternetUtil.Connectivity connectivity = InternetUtil.getNetworkConnectivity();
    if (connectivity != InternetUtil.Connectivity.OFFLINE) {
      synchronized (lock) {
        // Unregistering before init stops further network events from running the initializer a
        // second time.
        EventBus.getDefault().unregister(this);
      }
      MomentsInitializer.init(builder);
    }
  }
}
