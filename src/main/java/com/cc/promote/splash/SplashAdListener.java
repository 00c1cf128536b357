/*
 * Interstitial callback for the splash ad. Every event is reported to AdTracker. A failure
 * destroys the manager, and closing the ad destroys it and immediately starts loading the next ad
 * through a fresh singleton.
 */
package com.cc.promote.splash;

import android.app.Activity;
import android.util.Log;

import com.cc.promote.interstitial.InterstitialCallback;
import com.cc.promote.utils.AdTracker;

final class SplashAdListener implements InterstitialCallback {

    final SplashAdManager manager;
    final Activity activity;
    final String unitId;

    SplashAdListener(SplashAdManager manager, Activity activity, String unitId) {
        this.manager = manager;
        this.activity = activity;
        this.unitId = unitId;
    }

    @Override
    public void onAdShown() {
        Log.e("Ads", "onInterstitialAdLoad");

        AdTracker.getInstance().onAdEvent();
    }

    @Override
    public void onAdFailed() {
        Log.e("Ads", "onInterstitialAdFailed");
        AdTracker.getInstance().onAdEvent();

        try {
            manager.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdClosed() {
        try {
            manager.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // destroy() cleared the singleton, so getInstance() builds a new SplashAdManager, whose
        // loadAd creates a new interstitial with the same activity and unit id.
        SplashAdManager.getInstance().loadAd(activity, unitId);
        Log.e("Ads", "onInterstitialAdClosed");
        AdTracker.getInstance().onAdEvent();
    }

    @Override
    public void onAdClicked() {
        Log.e("Ads", "onInterstitialAdClicked");
        AdTracker.getInstance().onAdEvent();
    }
}
