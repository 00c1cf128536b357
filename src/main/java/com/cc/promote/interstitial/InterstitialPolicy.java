/*
 * Holds a settable int show limit in a lazily created singleton, and a static check that allows an
 * interstitial only while today's show count is below the configured cap and at least the
 * configured number of minutes has passed since the last show time stored in preferences.
 */
package com.cc.promote.interstitial;

import android.content.Context;

import com.cc.promote.InterstitialManager;
import com.cc.promote.config.ConfigStore;

public final class InterstitialPolicy {
    private static InterstitialPolicy instance;
    /**
     * Starts at STATE_FAILED. The getter and setter only store and return it.
     */
    private int showLimit = InterstitialManager.AdState.STATE_FAILED;

    private InterstitialPolicy() {
    }

    public static synchronized InterstitialPolicy getInstance() {
        if (instance == null) {
            instance = new InterstitialPolicy();
        }
        return instance;
    }

    public final int getShowLimit() {
        return showLimit;
    }

    public final void setShowLimit(int showLimit) {
        this.showLimit = showLimit;
    }

    public static boolean shouldShowInterstitial(Context context) {
        // The interval is configured in minutes, so 5 becomes 300000 ms. If no last show time is
        // stored, it reads as 0, so the gap check passes.
        long interval = InterstitialConfig.getInstance().getUpdateInterval(
                context)
                * 60 * 1000;
        int count = InterstitialConfig.getInstance().getCount(context);
        int showCount = InterstitialConfig.getShowCount(context);
        // If config loading failed, count is -1, so this check is false and the method returns
        // false.
        if (showCount < count) {
            long currTime = System.currentTimeMillis();
            long lastTime = ConfigStore
                    .getPrefs(context)
                    .getLong(
                            "last_interstitial_ad_show_time",
                            0);
            if (currTime - lastTime >= interval) {
                return true;
            }
        }
        return false;
    }
}
