/*
 * Forwards events unchanged to EventLogger. All the four-part methods reduce to logEvent(Context,
 * ...) and differ only in name, while logEvent(String) passes a bare event name. The context is
 * passed on, but EventLogger writes only the strings.
 */
package com.jalralin.collagemaker.utils;

import android.content.Context;

/**
 * Screen analytics of the editors and result pages; records through EventLogger.
 */
public final class AnalyticsUtils2 {
    private AnalyticsUtils2() {
    }

    public static void logEvent(Context context, String category, String action, String label) {
        EventLogger.logEvent(context, category, action, label);
    }

    public static void logEvent(String event) {
        EventLogger.logEvent(event);
    }

    /**
     * Same output as the other four-part methods, so a change to logEvent changes all of them.
     */
    public static void sendEvent(Context context, String category, String action, String label) {
        logEvent(context, category, action, label);
    }

    public static void logClick(Context context, String category, String action, String label) {
        logEvent(context, category, action, label);
    }

    public static void trackAction(Context context, String category, String action, String label) {
        logEvent(context, category, action, label);
    }

    public static void trackClick(Context context, String category, String action, String label) {
        logEvent(context, category, action, label);
    }

    public static void trackEvent(Context context, String category, String action, String label) {
        logEvent(context, category, action, label);
    }

    public static void trackResult(Context context, String category, String action, String label) {
        logEvent(context, category, action, label);
    }
}
