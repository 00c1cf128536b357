// Stand-in for the Mobvista SDK's internals (an ad service, not rebuilt) that the project's mvnative cache and report classes call.
package com.mobvista.msdk.base.utils;

import android.content.Context;
import android.os.Build;

public final class CommonUtils {
    private CommonUtils() {
    }

    /** Device model, Android version and screen size, comma-separated. */
    public static String getDeviceInfo(Context context) {
        android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Build.MODEL + "," + Build.VERSION.RELEASE + "," + metrics.widthPixels + "x" + metrics.heightPixels;
    }
}
