// Stand-in for TedPermission (com.gun0912.tedpermission), written from this project's callers.
package com.gun0912.tedpermission;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;

public class TedPermission {
    private final Context context;
    private String[] permissions = {};
    private PermissionListener listener;

    public TedPermission(Context context) {
        this.context = context;
    }

    public TedPermission setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public TedPermission setPermissionListener(PermissionListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Only reads the current grants and never asks the user, whereas TedPermission requests any
     * missing permissions before it calls back.
     */
    public void check() {
        ArrayList<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            listener.onPermissionGranted();
        } else {
            listener.onPermissionDenied(denied);
        }
    }
}
