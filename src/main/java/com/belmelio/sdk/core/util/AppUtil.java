/*
 * Reads the host app's name and version data from the package manager through the SDK's shared
 * context. After the first successful lookup, each result is cached in a static field. The
 * no-argument methods use the context's own package, while appVersionCode also accepts another
 * package name, which lets a caller check whether some other app is installed. A failed version
 * lookup returns null, and null is not cached, so the next call tries again.
 */
package com.belmelio.sdk.core.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.belmelio.sdk.core.api.AirFoxMobileSdk;

public class AppUtil {
    private static String sAppName;
    private static String sAppVersion;
    private static String sAppVersionName;
    private static Integer sAppVersionCode;

    public static Integer appVersionCode() {
        if (sAppVersionCode == null) {
            Context ctx = AirFoxMobileSdk.api().context();
            sAppVersionCode = appVersionCode(ctx.getPackageName());
        }
        return sAppVersionCode;
    }

    public static Integer appVersionCode(String packageName) {
        // Stays null when the package is not installed; that case is logged at info level rather
        // than thrown.
        Integer versionCode = null;
        try {
            Context ctx = AirFoxMobileSdk.api().context();
            PackageInfo packageInfo = ctx.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(packageName, 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.i(Logger.LOG_TAG, packageName + " not installed on this device");
        }
        return versionCode;
    }

    public static String appVersionName() {
        if (sAppVersionName == null) {
            Context ctx = AirFoxMobileSdk.api().context();
            sAppVersionName = appVersionName(ctx.getPackageName());
        }
        return sAppVersionName;
    }

    /**
     * Same lookup as for the version code, but a missing package returns null silently without
     * logging.
     */
    private static String appVersionName(String packageName) {
        String versionName = null;
        try {
            Context ctx = AirFoxMobileSdk.api().context();
            PackageManager packageManager = ctx.getApplicationContext()
                    .getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return versionName;
    }

    public static String appVersion() {
        if (sAppVersion == null) {
            int versionCode;
            String versionName;
            PackageInfo pInfo = null;
            try {
                Context ctx = AirFoxMobileSdk.api().context();
                PackageManager packageManager = ctx.getApplicationContext()
                        .getPackageManager();
                pInfo = packageManager.getPackageInfo(ctx.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                Logger.e(Logger.LOG_TAG, e.getMessage(), e);
            }
            versionCode = pInfo.versionCode;
            versionName = pInfo.versionName;
            // Produces "name (code)"; for example, version name 1.4.2 with code 42 gives "1.4.2
            // (42)".
            sAppVersion = String.format("%s (%s)", versionName, versionCode);
        }

        return sAppVersion;
    }

    public static String appName() {
        if (sAppName == null) {
            Context context = AirFoxMobileSdk.api().context();
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            int stringId = applicationInfo.labelRes;
            // A labelRes of 0 means the label was given as a literal string rather than a
            // resource, so nonLocalizedLabel holds it; otherwise the resource is resolved in the
            // current locale.
            sAppName = stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
        }
        return sAppName;
    }
}
