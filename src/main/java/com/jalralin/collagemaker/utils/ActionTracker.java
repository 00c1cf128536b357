package com.jalralin.collagemaker.utils;

/**
 * Records one named editor action through EventLogger.
 */
public final class ActionTracker {
    private ActionTracker() {
    }

    public static void track(String event) {
        EventLogger.logEvent(event);
    }
}
