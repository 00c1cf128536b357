/*
 * Logs interstitial ad events as action and label lines through the logger.
 */
package com.jalralin.collagemaker.ga;

import com.jalralin.baseutils.log.Logger;

/**
 * Interstitial ad analytics, recorded through the app's logger.
 */
public final class AnalyticsTracker {
    private AnalyticsTracker() {
    }

    public static void trackAdEvent(String action, String label) {
        Logger.info("Analytics", "Ad | " + action + " | " + label);
    }

    public static void trackAdDisplayInterval(long millis) {
        // Integer division truncates to whole seconds, so 2500 ms logs as "2s".
        trackAdEvent("DisplayInterval", String.valueOf(millis / 1000) + "s");
    }
}
