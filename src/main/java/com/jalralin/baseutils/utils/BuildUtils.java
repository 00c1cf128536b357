package com.jalralin.baseutils.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Build kind of the running app.
 */
public final class BuildUtils {
    private BuildUtils() {
    }

    /** A build that is not debuggable. */
    public static boolean isReleaseBuild(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0;
    }
}
