package com.jalralin.collagemaker.utils;

/**
 * Records one named editor action through EventLogger.
 */
public final class StatUtils {
    private StatUtils() {
    }

    public static void onEvent(String event) {
        EventLogger.logEvent(event);
    }
}
