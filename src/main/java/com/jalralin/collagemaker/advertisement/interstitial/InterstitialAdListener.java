/*
 * Per-placement callback that reports each interstitial event to analytics under the placement's
 * enum name. Closing the ad runs and then clears InterstitialAdManager's pending action, so work
 * held back for the ad continues afterwards. A failure removes the placement's cache entry, so the
 * next preload builds a new ad.
 */
package com.jalralin.collagemaker.advertisement.interstitial;

import com.jalralin.collagemaker.ga.AnalyticsTracker;
import com.cc.promote.interstitial.InterstitialCallback;

final class InterstitialAdListener implements InterstitialCallback {
    final AdType adType;

    InterstitialAdListener(AdType adType) {
        this.adType = adType;
    }

    @Override
    public final void onAdShown() {
        AnalyticsTracker.trackAdEvent(adType.name(), "AdLoad");
    }

    @Override
    public final void onAdClicked() {
        AnalyticsTracker.trackAdEvent(adType.name(), "AdClicked");
    }

    @Override
    public final void onAdClosed() {
        AnalyticsTracker.trackAdEvent(adType.name(), "AdClosed");
        if (InterstitialAdManager.pendingAction != null) {
            InterstitialAdManager.pendingAction.run();
            InterstitialAdManager.pendingAction = null;
        }
    }

    @Override
    public final void onAdFailed() {
        AnalyticsTracker.trackAdEvent(adType.name(), "AdFailed");
        if (InterstitialAdManager.adCache != null) {
            InterstitialAdManager.adCache.remove(adType);
        }
    }
}
