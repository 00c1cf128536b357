/*
 * Answers whether a promoted app is installed by asking the package manager, through one shared
 * instance.
 */
package com.cc.promote.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Device queries for the promote library: whether a promoted app is already installed.
 */
public final class DeviceUtils {

    private static final DeviceUtils INSTANCE = new DeviceUtils();

    private DeviceUtils() {
    }

    public static DeviceUtils getInstance() {
        return INSTANCE;
    }

    /**
     * A null context or a null or empty package name returns false without a lookup; otherwise a
     * successful getPackageInfo means installed and NameNotFoundException means not.
     */
    public boolean isPackageInstalled(Context context, String packageName) {
        if (context == null || packageName == null || packageName.length() == 0) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Same as {@link #isPackageInstalled}. */
    public boolean isAppInstalled(Context context, String packageName) {
        return isPackageInstalled(context, packageName);
    }
}
