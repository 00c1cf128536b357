/*
 * Listener attached to a bound FAN ad by bindFanAd. Only a click during stage 3 is logged, and
 * every other event does nothing.
 */
package com.cc.promote;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

final class FacebookBannerListener implements AdListener {
    final CardAdManager manager;

    FacebookBannerListener(CardAdManager manager){
        this.manager = manager;
    }

    @Override
    public void onError(Ad ad, AdError error) {
    }

    @Override
    public void onAdLoaded(Ad ad) {

    }

    @Override
    public void onAdClicked(Ad ad) {
        if (manager.stage == 3)
            Log.e("fan native banner", "onAdClicked");
    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
