/*
 * Fetches an APK with Ion into a cache file and, once the download completes, opens the system
 * install screen on it. update compares against the installed version first, and uninstall opens
 * the system removal screen. None of these methods waits for the user's choice.
 */
package com.belmelio.sdk.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.belmelio.sdk.core.api.AirFoxMobileSdk;
import com.belmelio.sdk.core.util.AppUtil;
import com.belmelio.sdk.core.util.Logger;
import com.koushikdutta.ion.Ion;

import java.io.File;

/**
 * Downloads an app's APK and hands it to the system installer; uninstalls through the system.
 */
public abstract class AppInstaller {

    public static void install(String appUuid, final String packageName, int versionCode, String downloadUrl) {
        final Context context = AirFoxMobileSdk.api().context();
        // Uses the external cache when there is one, else the internal cache. The file name joins
        // package and version, as in com.example.app-12.apk.
        File apk = new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir(),
                packageName + "-" + versionCode + ".apk");
        Ion.with(context).load(downloadUrl).write(apk).setCallback((e, file) -> {
            // A failed download is only logged: no installer opens and the caller is not told.
            if (e != null) {
                Logger.w("airfox", "Download of " + packageName + " failed: " + e.getMessage());
                return;
            }
            Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE, Uri.fromFile(file));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        });
    }

    /**
     * Installs only when the installed version is older than versionCode.
     */
    public static void update(String appUuid, String packageName, int versionCode, String downloadUrl) {
        Integer installed = AppUtil.appVersionCode(packageName);
        // Null means the package is not installed. With version 5 installed and versionCode 7 it
        // installs; with 7 installed it does nothing.
        if (installed == null || installed < versionCode) {
            install(appUuid, packageName, versionCode, downloadUrl);
        }
    }

    public static void uninstall(String appUuid, String packageName) {
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AirFoxMobileSdk.api().context().startActivity(intent);
    }
}
