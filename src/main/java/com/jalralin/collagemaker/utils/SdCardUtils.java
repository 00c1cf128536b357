/*
 * Reports whether external storage is mounted and whether the save folder's volume has room.
 */
package com.jalralin.collagemaker.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.jalralin.collagemaker.appdata.AppPreferences;

import java.io.File;

/**
 * External storage state and free space.
 */
public final class SdCardUtils {
    private SdCardUtils() {
    }

    public static boolean isMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isSdCardMounted() {
        return isMounted();
    }

    /** True when the save folder's volume has at least the given number of megabytes free. */
    public static boolean hasEnoughSpace(Context context, long megabytes) {
        File dir = new File(AppPreferences.getStorageDir(context));
        while (dir != null && !dir.exists()) {
            // StatFs needs a path that exists, so the walk climbs to the nearest existing parent;
            // a missing save folder is measured on its parent's volume.
            dir = dir.getParentFile();
        }
        if (dir == null) {
            return false;
        }
        try {
            StatFs stat = new StatFs(dir.getAbsolutePath());
            // Long arithmetic avoids int overflow: 500 megabytes is 524,288,000 bytes.
            return stat.getAvailableBytes() >= megabytes * 1024L * 1024L;
        } catch (IllegalArgumentException e) {
            // An unusable path counts as no space.
            return false;
        }
    }
}
