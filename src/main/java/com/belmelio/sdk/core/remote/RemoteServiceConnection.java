/*
 * Binds to a remote service in a named application package and hands back its binder as
 * IAirFoxMobileCore, blocking the caller until it gets one or gives up. The callback form of
 * connect runs the blocking connect, then reports through two optional callbacks. Each
 * subscription to the Flowable re-resolves the package, checks that the intent resolves to exactly
 * one service, and binds. Each bind is a Single that waits for onServiceConnected. Failures go
 * through the shared retry policy, and the caller finally gets either the service or null.
 */
package com.belmelio.sdk.core.remote;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.IBinder;

import com.belmelio.sdk.core.api.AirFoxMobileSdk;
import com.belmelio.sdk.core.api.IAirFoxMobileCore;
import com.belmelio.sdk.core.util.Logger;
import com.belmelio.sdk.core.util.RxRetryFunction;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

abstract class RemoteServiceConnection {

    interface Callback {
        void onConnected(IAirFoxMobileCore iAirFoxMobileCore);
    }
  /**
   * Retry policy shared by every connect call through retryWhen; on the trampoline scheduler,
   * retries run on the thread that is blocked waiting for the result.
   */
  private static final RxRetryFunction sRetryConnect = new RxRetryFunction(new RxRetryFunction.ExponentialBackOff(2, 3, TimeUnit.SECONDS), Schedulers.trampoline());
  /**
   * Limit for a single bind attempt to reach onServiceConnected, applied per attempt, so retries
   * each get their own 20 seconds.
   */
  private static final long CONNECT_TIMEOUT_SECONDS = 20;

  /**
   * Blocks until the connect attempts finish. callback runs only on success and before
   * connectionCallback, which gets onConnected on success or onFailed on null. Either callback may
   * be null.
   */
  static void connect(String applicationPackage, String serviceIntent, final RemoteServiceConnection.Callback callback, final AirFoxMobileCoreConnection.ConnectionCallback connectionCallback) {
    IAirFoxMobileCore remoteService = RemoteServiceConnection.connect(applicationPackage, serviceIntent);

    if (callback != null && remoteService != null) {
      callback.onConnected(remoteService);
    }

    if (connectionCallback != null) {
      if (remoteService != null) {
        connectionCallback.onConnected();
      } else {
        connectionCallback.onFailed();
      }
    }
  }

  /**
   * Every error raised inside the create lambda, including a missing package, sends the whole
   * lookup, check and bind back through sRetryConnect. Only the error left after retries end
   * reaches the catch below.
   */
  private static IAirFoxMobileCore connect(final String applicationPackage, final String serviceIntent) {
    final Flowable<IAirFoxMobileCore> flowable =
      Flowable
        .<IAirFoxMobileCore>create(emitter -> {
          final Context context = AirFoxMobileSdk.api().context();
          final String servicePackage = getServicePackage(context, applicationPackage, serviceIntent);

          // A null package means the application or the named component is not installed, and this
          // is reported as an error like any other.
          if (servicePackage != null) {
            final Intent intent = new Intent(serviceIntent);
            intent.setPackage(servicePackage);

            try {
              // Runs before binding so that zero or several matching services fail the attempt
              // instead of binding to an arbitrary one.
              checkIntent(intent);
              final IAirFoxMobileCore service = connect(context, intent, serviceIntent);
              emitter.onNext(service);
              emitter.onComplete();
            } catch (Exception e) {
              emitter.onError(e);
            }
          } else {
            emitter.onError(new Exception("Didn't find the AirFox Mobile Service: " + serviceIntent + ". Make sure the app has the correct permission " +
              "and the correct api key values in the manifest."));
          }
        }, BackpressureStrategy.BUFFER)
        .retryWhen(sRetryConnect);

    try {
      Logger.i("airfox", "Successfully connected to service: " + serviceIntent);
      // toFuture().get() waits for the single emitted service. An error left after retries arrives
      // wrapped in ExecutionException.
      return flowable.toFuture().get();
    } catch (InterruptedException | ExecutionException ignore) {
      Logger.w("airfox", "Can't connect to service " + serviceIntent + ": " + ignore.getMessage());
    }

    // Null is the failure signal the callback form of connect turns into onFailed.
    return null;
  }

  /**
   * Waits until onServiceConnected runs or bindService returns false. If the service accepts the
   * bind but does not connect within CONNECT_TIMEOUT_SECONDS, the attempt fails with a timeout.
   */
  private static IAirFoxMobileCore connect(final Context context, final Intent intent, final String serviceIntent) throws ExecutionException, InterruptedException {
    // Set once the service connects. After onSuccess the emitter is disposed and its cancellable
    // runs, and this flag keeps that step from unbinding a live connection.
    final AtomicBoolean connected = new AtomicBoolean();
    return Single.<IAirFoxMobileCore>create(singleEmitter -> {
      final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
          Logger.i("airfox", "Connected to: " + serviceIntent);
          connected.set(true);
          // Completes the Single, which releases the blocking get in the caller.
          singleEmitter.onSuccess((IAirFoxMobileCore) service);
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
          // A later disconnect is only logged: the Single has already completed, and connected
          // stays true.
          Logger.i("airfox", "Service " + serviceIntent + " has unexpectedly disconnected");
        }
      };
      // A failed or timed-out attempt lets its binding go, so a retry does not add another.
      singleEmitter.setCancellable(() -> {
        if (!connected.get()) context.unbindService(connection);
      });
      // BIND_AUTO_CREATE starts the service if it is not running. A true result only means the
      // bind was accepted, so the wait continues until onServiceConnected or the timeout.
      boolean success = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);

      // A false result fails this attempt at once, and the cancellable then unbinds, since
      // connected is still false.
      if (!success){
        singleEmitter.onError(new Exception("Can't connect to service " + serviceIntent));
      }
    })
      .timeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
      .toFuture()
      .get();
  }

  /**
   * Returns applicationPackage only when both the application and a component named service exist
   * in it. The same string serves here as the component class name and in connect as the intent
   * action, so the two must match. A NameNotFoundException from either lookup gives null.
   */
  private static String getServicePackage(final Context context, final String applicationPackage, final String service) {
    final PackageManager pm = context.getPackageManager();
    String servicePackageName;

    try {
      final ApplicationInfo applicationInfo = pm.getApplicationInfo(applicationPackage, PackageManager.GET_META_DATA);
      final ComponentName componentName = new ComponentName(applicationPackage, service);
      final ServiceInfo info = pm.getServiceInfo(componentName, PackageManager.GET_META_DATA);

      if (applicationInfo != null && info != null) {
        servicePackageName = applicationPackage;
      } else {
        servicePackageName = null;
      }
    } catch (PackageManager.NameNotFoundException e) {
      servicePackageName = null;
    }

    return servicePackageName;
  }

  /**
   * Requires exactly one service to match the intent under MATCH_ALL. A null or empty result
   * throws, two or more throw, and one match is logged with its package and class name.
   */
  private static void checkIntent(Intent intent) throws Exception {
    final Context context = AirFoxMobileSdk.api().context();
    final List<ResolveInfo> intents = context.getPackageManager().queryIntentServices(intent, PackageManager.MATCH_ALL);
    if (intents == null || intents.size() == 0) {
      throw new Exception("Can't find AirFox Mobile Service and therefore cannot connect to it!");
    } else if (intents.size() > 1){
      throw new Exception("More than one AirFox Mobile Service -> security on this device might be compromised!");
    } else {
      ResolveInfo info = intents.get(0);
      ServiceInfo serviceInfo = info.serviceInfo;
      Logger.i("airfox", "Found service: " + serviceInfo.packageName + "/" + serviceInfo.name);
    }
  }

}
