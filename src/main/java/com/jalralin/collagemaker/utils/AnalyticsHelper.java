/*
 * Passes the category, action and label unchanged to EventLogger, which writes them as one log
 * line.
 */
package com.jalralin.collagemaker.utils;

import android.content.Context;

/**
 * Multi-fit analytics; records through EventLogger.
 */
public final class AnalyticsHelper {
    private AnalyticsHelper() {
    }

    public static void sendEvent(Context context, String category, String action, String label) {
        EventLogger.logEvent(context, category, action, label);
    }
}
