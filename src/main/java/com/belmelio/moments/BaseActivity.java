/*
 * Drives a settings screen through a chain of permission steps when it is created: runtime
 * permissions first, then drawing over other apps, then usage-stats access. onCreate starts the
 * chain, and onRequestPermissionsResult either continues to the overlay and usage checks or shows
 * a denied dialog. That dialog either requests again or opens the app's system settings page. A
 * shared atomic flag marks a runtime request as outstanding, so no second request is sent while
 * one is pending. The flag is saved in the instance state, so a recreated activity keeps waiting
 * on the first request. Each special-access step opens a system settings screen and falls back to
 * the security settings if that screen cannot be started.
 */
package com.belmelio.moments;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import com.belmelio.sdk.core.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Base activity which asks for all necessary permissions
 * in the beginning.
 */
public class BaseActivity extends PreferenceActivity {

    /**
     * The runtime permissions the whole chain waits on; both the request and the retry decision go
     * over this same list.
     */
    private static final String[] requiredPermissions = new String[]{
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_PHONE_STATE
    };

    /**
     * True from the moment a runtime request is sent until its result arrives or a denied-dialog
     * button is pressed; getAndSet in requestMissingPermissions claims the flag and decides to
     * send the request in one step.
     */
    private AtomicBoolean permissionRequestInProcess = new AtomicBoolean();

    @TargetApi(Build.VERSION_CODES.M)
    private void showPermissionDeniedDialog(int messageResourceId) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.permission_denied)
                .setMessage(messageResourceId)
                .setPositiveButton(R.string.permission_deny, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Failures to dismiss are swallowed so that the retry or settings step
                            // below still runs.
                            dialog.dismiss();
                        } catch (Exception ex) {
                        }
                        // Retry is possible only if every permission still denied allows a
                        // rationale; one permanently denied permission sends the user to app
                        // settings instead.
                        boolean canPermissionRetry = true;
                        for (String permission : requiredPermissions) {
                            if (checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED
                                    && !shouldShowRequestPermissionRationale(permission)) {
                                canPermissionRetry = false;
                            }
                        }
                        // Cleared before the next request, otherwise requestMissingPermissions
                        // would see the flag set and send nothing.
                        permissionRequestInProcess.set(false);
                        if (!canPermissionRetry) {
                            startSettingsAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        } else {
                            requestRuntimePermissions(requiredPermissions);
                        }
                    }
                })
                .setNegativeButton(R.string.permission_retry, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            dialog.dismiss();
                        } catch (Exception ex) {
                        }
                        permissionRequestInProcess.set(false);
                        requestRuntimePermissions(requiredPermissions);
                    }
                })
                .show();
    }

    private void requestRuntimePermissions(String[] requiredPermissions) {
        // Below Android M, permissions are granted at install time, so nothing is requested and
        // the overlay and usage checks are not reached from this path either.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestMissingPermissions(requiredPermissions);
        }
    }

    /**
     * Opens a system settings screen aimed at this package and returns false only when no activity
     * handles the action; callers use that result to pick a fallback screen.
     */
    private boolean startSettingsAction(String action) {
        boolean success;
        try {
            Intent intent = new Intent();
            intent.setAction(action);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // The package URI points screens such as app details or overlay permission at this
            // app.
            intent.setData(Uri.parse("package:" + getPackageName()));
            // A new task with no history and no recents entry keeps the settings screen out of the
            // back stack and the recent-apps list once the user leaves it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            startActivity(intent);
            success = true;
        } catch (ActivityNotFoundException ex) {
            Logger.w("airfox", "Android settings activity can't be started (for usage stats)");
            success = false;
        }
        return success;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void ensureOverlayAndUsageAccess() {
        // Usage access is asked for only once overlay permission is held, so at most one of the
        // two dialogs appears per call.
        if (!hasOverlayPermission()) {
            showOverlayPermissionDialog();
        } else if (!hasUsageStatsAccess()) {
            showUsageStatsDialog();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestMissingPermissions(String[] permissions) {
        List<String> requestPermissions = new ArrayList<>();
        for (String permission : permissions) {
            boolean missing = checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED;
            if (missing) {
                requestPermissions.add(permission);
            }
        }
        // Three cases: missing permissions with no request outstanding send a request with code 3;
        // missing permissions while a request is outstanding do nothing and wait for its result;
        // no missing permissions move on to the overlay and usage checks.
        if (requestPermissions.size() > 0 && !permissionRequestInProcess.getAndSet(true)) {
            requestPermissions(requestPermissions.toArray(new String[requestPermissions.size()]), 3);
        } else if (requestPermissions.size() == 0) {
            ensureOverlayAndUsageAccess();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean hasOverlayPermission() {
        return Settings.canDrawOverlays(this);
    }

    private void showOverlayPermissionDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.draw_overlay_title)
                .setMessage(R.string.draw_overlay_desc)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // If the overlay settings screen cannot be opened, the general security
                        // settings screen is opened instead.
                        if (!startSettingsAction(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)) {
                            startSettingsAction(Settings.ACTION_SECURITY_SETTINGS);
                        }
                    }
                })
                .show();
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean hasUsageStatsAccess() {
        // An explicit allow returns true and any other explicit mode returns false; the default
        // mode gives no answer, so access is inferred from whether usage stats can actually be
        // read.
        boolean success = true;
        AppOpsManager appOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                android.os.Process.myUid(), getPackageName());
        if (mode != AppOpsManager.MODE_ALLOWED) {
            if (AppOpsManager.MODE_DEFAULT == mode) {
                UsageStatsManager usageStatsManager = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
                long current = System.currentTimeMillis();
                // Looks back 10000 ms; a non-empty result is taken as proof of access, so a window
                // with no recorded usage also reads as no access.
                List<UsageStats> queryUsageStats = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, current - 10000, current);
                success = queryUsageStats != null && queryUsageStats.size() > 0;
            } else {
                success = false;
            }
        }
        return success;
    }

    private void showUsageStatsDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.usage_stats_title)
                .setMessage(R.string.usage_stats_desc)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!startSettingsAction(Settings.ACTION_USAGE_ACCESS_SETTINGS)) {
                            startSettingsAction(Settings.ACTION_SECURITY_SETTINGS);
                        }
                    }
                })
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // Restores the outstanding-request flag, so the request call below is skipped when a
            // request from before recreation is still awaiting its result.
            boolean permissionRequestInProcess = savedInstanceState.getBoolean("requestPermissionsInProcess", false);
            this.permissionRequestInProcess.set(permissionRequestInProcess);
        }
        requestRuntimePermissions(requiredPermissions);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 3, the one sent by requestMissingPermissions, is handled; other results are
        // ignored.
        if (requestCode == 3) {
            permissionRequestInProcess.set(false);
            boolean permissionDenied = false;
            // A single denied entry is enough to show the dialog; for example, location granted
            // but phone state denied still counts as denied, while an empty result array leaves
            // permissionDenied false and moves on.
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    permissionDenied = true;
                }
            }
            if (permissionDenied) {
                showPermissionDeniedDialog(R.string.permission_denied_general);
            } else {
                ensureOverlayAndUsageAccess();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key that onCreate reads back.
        outState.putBoolean("requestPermissionsInProcess", permissionRequestInProcess.get());
    }
}
