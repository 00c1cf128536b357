package com.jalralin.baseutils.utils;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Lets one click per key through in each short interval, so a double tap does not run an action
 * twice.
 */
public final class ClickThrottle {
    private static final long INTERVAL_MS = 500;
    private static final Map<String, Long> LAST_CLICKS = new HashMap<>();

    private ClickThrottle() {
    }

    public static synchronized boolean canClick(String key) {
        long now = SystemClock.elapsedRealtime();
        Long last = LAST_CLICKS.get(key);
        if (last != null && now - last < INTERVAL_MS) {
            return false;
        }
        LAST_CLICKS.put(key, now);
        return true;
    }

    public static boolean isAllowed(String key) {
        return canClick(key);
    }

    public static boolean isClickable(String key) {
        return canClick(key);
    }
}
