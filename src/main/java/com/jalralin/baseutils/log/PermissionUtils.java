package com.jalralin.baseutils.log;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

/**
 * Storage-permission checks and requests. Every storage request uses request code 2, which the
 * screens' onRequestPermissionsResult look for.
 */
public final class PermissionUtils {
    public static final int REQUEST_STORAGE = 2;
    private static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private PermissionUtils() {
    }

    public static boolean isStorageGranted(Context context) {
        for (String permission : STORAGE) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasStoragePermission(Context context) {
        return isStorageGranted(context);
    }

    /** True when there is at least one result and every one is a grant. */
    public static boolean isAllGranted(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Whether the system would show its rationale for the permission (it was denied before). */
    public static boolean shouldShowRationale(Activity activity, String permission) {
        return activity != null && ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    public static boolean hasPermission(Activity activity, String permission) {
        return shouldShowRationale(activity, permission);
    }

    public static void requestStoragePermissions(Activity activity) {
        ActivityCompat.requestPermissions(activity, STORAGE, REQUEST_STORAGE);
    }

    public static void requestPermission(Activity activity) {
        requestStoragePermissions(activity);
    }

    /** Asks from the fragment, so the answer comes to the fragment's onRequestPermissionsResult. */
    public static void requestStoragePermission(Fragment fragment) {
        fragment.requestPermissions(STORAGE, REQUEST_STORAGE);
    }
}
