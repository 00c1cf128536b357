/*
 * Keeps in-memory counts of splash starts, splash-ad shows and ad callbacks on one shared
 * instance, logging the first two as they change.
 */
package com.cc.promote.utils;

import com.jalralin.baseutils.log.Logger;

/**
 * Counts the splash-ad events (splash starts, ads shown, ad callbacks) and records them through
 * the project's logger.
 */
public final class AdTracker {

    private static final String TAG = "AdTracker";
    private static final AdTracker INSTANCE = new AdTracker();

    /**
     * The counts live only in memory and start at zero in each process; every method is
     * synchronized on the single instance.
     */
    private int splashStarts;
    private int shows;
    private int adEvents;

    private AdTracker() {
    }

    public static AdTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void onSplashStart() {
        splashStarts++;
        Logger.debug(TAG, "splash start #" + splashStarts);
    }

    public synchronized void trackShow() {
        shows++;
        Logger.debug(TAG, "splash ad show #" + shows);
    }

    /**
     * Counted without a log line.
     */
    public synchronized void onAdEvent() {
        adEvents++;
    }

    public synchronized int getShowCount() {
        return shows;
    }
}
