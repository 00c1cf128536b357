/*
 * Writes each event as one info line under the Analytics tag: four-part events as "category |
 * action | label", and bare events as given. The context is accepted but not used, and every other
 * method reduces to these two.
 */
package com.jalralin.collagemaker.utils;

import android.content.Context;

import com.jalralin.baseutils.log.Logger;

/**
 * The app's analytics events (category, action, label), recorded through the app's logger; no
 * analytics service is called.
 */
public final class EventLogger {
    public static final String TAG = "Analytics";

    private EventLogger() {
    }

    public static void logEvent(Context context, String category, String action, String label) {
        // Example: ("Editor", "Save", "jpg") logs "Editor | Save | jpg"; a null part prints as
        // "null".
        Logger.info(TAG, category + " | " + action + " | " + label);
    }

    public static void logEvent(String event) {
        Logger.info(TAG, event);
    }

    public static void logAction(Context context, String action) {
        logEvent(context, "Action", action, "");
    }

    public static void logClickEvent(Context context, String category, String action, String label) {
        logEvent(context, category, action, label);
    }

    public static void logLabelEvent(Context context, String category, String action, String label) {
        logEvent(context, category, action, label);
    }
}
