package com.jalralin.collagemaker.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.jalralin.collagemaker.appdata.AppPreferences;

/**
 * Device kind checks used to pick layouts and ads.
 */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    public static boolean isTablet(Context context) {
        return ScreenUtils.isTablet(context);
    }

    public static boolean isChromebook(Context context) {
        return context.getPackageManager().hasSystemFeature("org.chromium.arc.device_management");
    }

    /** The app-wall weight given by the ad configuration (0 = no app wall). */
    public static int getAppWallWeight(Activity activity) {
        return AppPreferences.getPreferences(activity).getInt("AppWallWeight", 0);
    }

    /** Facebook ads need the Facebook app on the device. */
    public static boolean isFacebookAdAllowed(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
