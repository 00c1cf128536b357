/*
 * Logs screen entries, screen exits and single events under one tag. Many public names funnel into
 * two methods: trackScreen for entries and trackScreenExit for exits. Callers can therefore use
 * any of these names with the same result.
 */
package com.jalralin.collagemaker.ga;

import com.jalralin.baseutils.log.Logger;

/**
 * Screen enter/exit and single events, recorded through the app's logger; no analytics service is
 * called.
 */
public final class GaTracker {
    private static final String TAG = "Analytics";

    private GaTracker() {
    }

    public static void trackScreen(String screen) {
        Logger.info(TAG, "screen enter: " + screen);
    }

    public static void trackScreenExit(String screen) {
        Logger.info(TAG, "screen exit: " + screen);
    }

    public static void sendEvent(String event) {
        Logger.info(TAG, "event: " + event);
    }

    /**
     * sendScreenView, sendScreen, sendScreenName, begin, logEnter and trackEnter all log an entry
     * exactly as trackScreen does.
     */
    public static void sendScreenView(String screen) {
        trackScreen(screen);
    }

    public static void sendScreen(String screen) {
        trackScreen(screen);
    }

    public static void sendScreenName(String screen) {
        trackScreen(screen);
    }

    public static void begin(String screen) {
        trackScreen(screen);
    }

    public static void logEnter(String screen) {
        trackScreen(screen);
    }

    public static void trackEnter(String screen) {
        trackScreen(screen);
    }

    /**
     * end, endScreen, logExit, trackExit and trackClose all log an exit exactly as trackScreenExit
     * does.
     */
    public static void end(String screen) {
        trackScreenExit(screen);
    }

    public static void endScreen(String screen) {
        trackScreenExit(screen);
    }

    public static void logExit(String screen) {
        trackScreenExit(screen);
    }

    public static void trackExit(String screen) {
        trackScreenExit(screen);
    }

    public static void trackClose(String screen) {
        trackScreenExit(screen);
    }
}
