package com.jalralin.collagemaker.photoproc.filter;

import android.content.Context;

import com.jalralin.collagemaker.appdata.AppPreferences;

/**
 * Whether the first-run renderer probe still has to run.
 */
public final class GpuTestChecker {
    private GpuTestChecker() {
    }

    /** True until a probe has stored the renderer's model. */
    public static boolean needsGpuTest(Context context) {
        return AppPreferences.getGpuModel(context).isEmpty();
    }
}
