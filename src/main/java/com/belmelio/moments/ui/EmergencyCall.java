/*
 * Opens the emergency dialer from the lock screen and relocks afterwards. It launches the dialer
 * and records the package that resolves the intent. A background thread then polls the foreground
 * app every 100 ms. When a known phone or dialer package comes to the front, it sets
 * emergencyDialerOpen and posts UnlockEvent so overlays dismiss. Once another app holds the front
 * across two checks, it waits out suppression, posts LockEvent and ScreenOnEvent, and the thread
 * ends. If the dialer cannot be launched, LockEvent is posted at once.
 */
package com.belmelio.moments.ui;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;

import com.belmelio.moments.MomentFlags;
import com.belmelio.sdk.core.util.Logger;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EmergencyCall {
    /**
     * Static, so every instance shares it. registerDialerPackage adds to it across calls, and
     * duplicates are ignored by the set.
     */
    private static final Set<String> emergencyPackages = new HashSet<String>();

    static {
        emergencyPackages.add("com.android.phone");
        emergencyPackages.add("com.android.server.telecom");
        emergencyPackages.add("com.android.dialer");
        emergencyPackages.add("com.android.incallui");
    }

    private Context context;

    /**
     * Orders the most recently used first. For example, last-used times 500 and 900 put the 900
     * entry at index 0.
     */
    private Comparator<UsageStats> recentUsageComparator = new Comparator<UsageStats>() {
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public int compareByLastUsed(UsageStats a, UsageStats b) {
            return a.getLastTimeUsed() > b.getLastTimeUsed() ? -1 : (a.getLastTimeUsed() == b.getLastTimeUsed() ? 0 : 1);
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public int compare(UsageStats s1, UsageStats s2) {
           return compareByLastUsed(s1,s2);
        }
    };

    EmergencyCall(Context context) {
        this.context = context;
    }

    private String getTopPackage(ActivityManager am) {
        String topApp;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            topApp = getForegroundPackage();
        } else {
            // Before Lollipop, the front app is read from the top activity of the first running
            // task.
            topApp = am.getRunningTasks(1).get(0).topActivity.getPackageName();
        }

        return topApp;
    }

    /**
     * An interrupt is swallowed, so the sleep may end early; callers simply poll again.
     */
    private void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // ignored
        }
    }

    private void registerDialerPackage(Intent intent) {
        // The first activity that resolves the dialer intent gives the package to watch, since the
        // dialer package may differ from the fixed entries.
        List<ResolveInfo> results = context.getPackageManager().queryIntentActivities(intent, 0);
        String dialerPackage = null;
        if (results.size() > 0) {
            ResolveInfo info = results.get(0);
            dialerPackage = info.activityInfo.packageName;
            Logger.i("airfox", "Emergency dialer app: " + dialerPackage);
        }
        // Nothing is added when no activity resolved or the package name is empty.
        if (dialerPackage != null && dialerPackage.length() > 0) {
            emergencyPackages.add(dialerPackage);
        }
    }

    private void monitorTopApp() {
        boolean emergencyOpened = false;
        boolean keepMonitoring = true;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        while (keepMonitoring) {
            // The loop ends only after another app is confirmed on top, so the thread keeps
            // polling while the dialer stays open.
            pause(100);
            String topPackage = getTopPackage(am);
            Logger.i("airfox", "top app: " + topPackage);
            // getForegroundPackage returns an empty string when no usage was seen in the last
            // second; such polls are skipped without changing state.
            if (topPackage == null || topPackage.isEmpty()) {
                continue;
            }

            boolean onEmergency = emergencyPackages.contains(topPackage);
            // Fires once, on the first poll that finds an emergency package on top;
            // emergencyOpened then blocks repeats.
            if (! emergencyOpened && onEmergency) {
                Logger.i("airfox", "emergency dialer opened --> unlock the device");
                // Unlock the UI while the emergency dialer is open
                MomentFlags.emergencyDialerOpen = true;
                UnlockEvent.post();

                // Move into this state on next iteration
                emergencyOpened = true;

            // The emergency dialer was opened before; once another app
            // is on top, lock it down
            } else if (emergencyOpened && ! onEmergency) {
                // Wait a moment and check the top app again before locking
                pause(100);

                // A second read, taken 100 ms after the first, must also show a non-emergency
                // package before relocking, so a brief switch does not lock the device.
                topPackage = getTopPackage(am);
                Logger.i("airfox", "top app: " + topPackage);
                if (! topPackage.isEmpty() && ! emergencyPackages.contains(topPackage)) {
                    keepMonitoring = false;
                    // Lock and screen-on events are held back until MomentFlags.suppressed clears.
                    waitWhileSuppressed();
                    Logger.i("airfox", "other app opened --> lock the device");
                    LockEvent.post();
                    // Posted after LockEvent so overlays load their ads once the lock is back up.
                    ScreenOnEvent.post();
                }
            }
        }
    }

    private void waitWhileSuppressed() {
       // Polls every 100 ms on the monitor thread until suppression ends.
       while (MomentFlags.suppressed) {
           pause(100);
       }
    }

    private Intent launchEmergencyDialer() {
        // An explicit component is used; if that activity is absent, ActivityNotFoundException
        // makes this return null.
        final Intent intent = new Intent(Intent.ACTION_MAIN)
                .setComponent(ComponentName.unflattenFromString("com.android.phone/.EmergencyDialer"))
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.w("airfox", "No emergency dialer app found --> get out of here");
            return null;
        }

        return intent;
    }

    void start() {
        Intent intent = launchEmergencyDialer();
        // A null intent means the dialer never opened, so nothing needs to be monitored.
        if (intent != null) {
            registerDialerPackage(intent);
            // The sleeping poll loop runs on its own thread to keep it off the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    monitorTopApp();
                }
            }).start();
        } else {
            // If the emergency dialer fails to start, just keep it locked
            LockEvent.post();
        }
    }
    /**
     * Get the top application running on the device
     * **/
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    String getForegroundPackage() {
        // Returned unchanged when no usage stats fall in the window.
        String topPackageName = "";
        long ts = System.currentTimeMillis();
        UsageStatsManager usageStatsManager = (UsageStatsManager)context.getSystemService(Context.USAGE_STATS_SERVICE);
        // Only usage from the last 1000 ms counts. For example, ts = 10,000 queries 9,000 to
        // 10,000.
        List<UsageStats> stats = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, ts-1000, ts);
        if (stats != null && stats.size() != 0) {
            Collections.sort(stats, recentUsageComparator);
            // After sorting, index 0 is the most recently used package.
            topPackageName = stats.get(0).getPackageName();
        }

        return topPackageName;
    }
}
