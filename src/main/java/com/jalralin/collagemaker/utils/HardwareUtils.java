package com.jalralin.collagemaker.utils;

import android.content.Context;
import android.os.Build;

/**
 * Whether a view may draw on a hardware layer here.
 */
public final class HardwareUtils {
    private HardwareUtils() {
    }

    /** Hardware layers need API 21+ and are off on emulators' software GPUs. */
    public static boolean supportsHardwareLayer(Context context) {
        return Build.VERSION.SDK_INT >= 21 && !Build.FINGERPRINT.contains("generic") && !"robolectric".equals(Build.FINGERPRINT);
    }
}
