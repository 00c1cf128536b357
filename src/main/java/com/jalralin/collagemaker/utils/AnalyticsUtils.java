/*
 * Every method forwards to one of EventLogger's two forms, the four-part event or the bare event
 * name. The several names for each form give the same output.
 */
package com.jalralin.collagemaker.utils;

import android.content.Context;

/**
 * Editor and result-page analytics; records through EventLogger.
 */
public final class AnalyticsUtils {
    private AnalyticsUtils() {
    }

    public static void logEvent(Context context, String category, String action, String label) {
        EventLogger.logEvent(context, category, action, label);
    }

    public static void logEvent(String event) {
        EventLogger.logEvent(event);
    }

    /**
     * Like logAction, record and trackEvent, this goes through logEvent(String), so a change there
     * reaches all of them.
     */
    public static void log(String event) {
        logEvent(event);
    }

    public static void logAction(String event) {
        logEvent(event);
    }

    public static void logAction(Context context, String category, String action, String label) {
        logEvent(context, category, action, label);
    }

    public static void record(String event) {
        logEvent(event);
    }

    public static void trackEvent(String event) {
        logEvent(event);
    }
}
