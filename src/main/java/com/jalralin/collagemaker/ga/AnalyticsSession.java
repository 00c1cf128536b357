/*
 * Keeps static counters of started sessions and open collage screens, and logs each change. Every
 * method synchronizes on the class.
 */
package com.jalralin.collagemaker.ga;

import com.jalralin.baseutils.log.Logger;

/**
 * Counts analytics sessions and open collage screens, recorded through the app's logger.
 */
public final class AnalyticsSession {
    private static int sessions;
    private static int openCollages;

    private AnalyticsSession() {
    }

    public static synchronized void startSession() {
        sessions++;
        Logger.info("Analytics", "session " + sessions);
    }

    /**
     * start and onPageStart are aliases that both count a new session.
     */
    public static void start() {
        startSession();
    }

    public static void onPageStart() {
        startSession();
    }

    public static synchronized void onCollageOpened() {
        openCollages++;
        Logger.info("Analytics", "collage opened (" + openCollages + ")");
    }

    public static synchronized void onCollageClosed() {
        // Clamped at zero, so a close without a matching open never makes the count negative.
        openCollages = Math.max(0, openCollages - 1);
        Logger.info("Analytics", "collage closed (" + openCollages + ")");
    }
}
