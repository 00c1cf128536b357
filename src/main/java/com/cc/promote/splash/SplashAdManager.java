/*
 * A singleton that keeps one preloaded interstitial for splash screens and decides when it may be
 * shown. Showing is limited by a minimum interval since the last show, and that time is stored in
 * ConfigStore preferences. The interval, the splash stop time and the enable flags are parsed
 * lazily from a "splashAd" JSON object in ConfigStore's extends data. destroy releases the
 * interstitial and clears the singleton, so the next getInstance starts with fresh state.
 */
package com.cc.promote.splash;

import android.app.Activity;
import android.content.Context;

import com.cc.promote.InterstitialManager;
import com.cc.promote.config.ConfigStore;

import org.json.JSONObject;

public final class SplashAdManager {

    private static SplashAdManager instance;

    private InterstitialManager interstitialAd;

    /**
     * -1 for the flags and 0 for the times mean the config is not loaded yet; each getter calls
     * loadConfig while its field still holds that value.
     */
    private int showAd = -1;
    private int showInterval = 0;
    private int splashStopTime = 0;
    private int showSplash = -1;

    public static synchronized SplashAdManager getInstance() {
        if (instance == null) {
            instance = new SplashAdManager();
        }
        return instance;
    }

    /**
     * Does nothing while an interstitial is already held, so repeated calls do not start loads in
     * parallel.
     */
    public final synchronized void loadAd(Activity activity, String unitId) {
        if (interstitialAd == null) {
            interstitialAd = new InterstitialManager();
            interstitialAd.load(activity, unitId, new SplashAdListener(this, activity, unitId));
        }
    }

    public final boolean tryShow(Context context) {
        boolean ok = false;
        // Example: with the default interval of 300000 ms and a last show 200000 ms ago, the check
        // fails and nothing is shown; a stored time of 0 passes.
        if (System.currentTimeMillis() - getLastShowTime(context) >= getShowInterval(context)) {
            if (interstitialAd != null && interstitialAd.show(context)) {
                ok = true;
                // The show time is recorded only when show() reports success.
                ConfigStore.getPrefs(context).edit().putLong("last_splash_ad_show_time", System.currentTimeMillis()).apply();
            }
        }
        return ok;
    }

    /**
     * Applies the same interval check as tryShow but only reports readiness, without showing the
     * ad.
     */
    public final boolean canShow(Context context) {
        if (System.currentTimeMillis() - getLastShowTime(context) >= getShowInterval(context)) {
            return interstitialAd != null && interstitialAd.isReady();
        }
        return false;
    }

    public final synchronized void destroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        instance = null;
    }


    private void loadConfig(Context context) {
        try {
            // The defaults are set first so they survive when the config string is empty or not
            // valid JSON and the JSONObject constructor throws; showAd and showSplash then stay
            // -1, and the config is read again on the next call.
            showInterval = 5 * 60 * 1000;
            splashStopTime = 3500;
            String configStr = getSplashConfig(context);
            JSONObject json = new JSONObject(configStr);
            showInterval = json.optInt("show_interval", 5 * 60 * 1000);
            splashStopTime = json.optInt("splash_stop_time", 3500);
            // A missing key gives 0, which enables the ad or splash; only a value of 1 disables
            // it.
            showAd = json.optInt("show_ad", 0);
            showSplash = json.optInt("show_splash", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int getShowInterval(Context context) {
        // A configured show_interval of 0 makes every call parse the config again and turns off
        // the interval limit.
        if (showInterval == 0) {
            loadConfig(context);
        }
        return showInterval;
    }

    public final int getSplashStopTime(Context context) {
        if (splashStopTime == 0) {
            loadConfig(context);
        }
        return splashStopTime;
    }

    public final boolean isAdEnabled(Context context) {
        if (showAd == -1) {
            loadConfig(context);
        }
        return showAd != 1;
    }

    public final boolean isSplashEnabled(Context context) {
        if (showSplash == -1) {
            loadConfig(context);
        }
        return showSplash != 1;
    }

    private static long getLastShowTime(Context context) {
        return ConfigStore.getPrefs(context).getLong("last_splash_ad_show_time", 0);
    }

    private static String getSplashConfig(Context context) {
        String extendsData = ConfigStore.getExtendsData(context);
        // Empty extends data, or data without a splashAd object, yields an empty string, which
        // loadConfig cannot parse, so the defaults stay in place.
        if (!extendsData.equals("")) {
            try {
                JSONObject json = new JSONObject(extendsData);
                JSONObject object = json.getJSONObject("splashAd");
                return object.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

}
