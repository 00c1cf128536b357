/*
 * Receives the ad SDK's load results for a NativeAdManager. A successful load of the manager's
 * current ad is wrapped in a new NativeAdData and the image download is started. A no-ad result,
 * or a result for an ad that is no longer current, is reported as a failure. Show and click events
 * are ignored.
 */
package com.cc.promote.nativead3;

import android.content.Context;
import android.util.Log;

import com.my.target.nativeads.NativeAd;

final class NativeAdEventListener implements NativeAd.NativeAdListener {

    final NativeAdManager manager;
    final Context context;

    NativeAdEventListener(NativeAdManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void onLoad(NativeAd ad) {
        NativeAd nativeAd = ad;
        Log.e("Ads", "VK onLoad");
        // An ad that is no longer manager.nativeAd, because a newer load replaced it or
        // notifyFailed cleared it, is reported as a failure instead of being delivered.
        if (nativeAd != manager.nativeAd) {
            manager.notifyFailed();
            return;
        }

        NativeAdData nativeAdData = new NativeAdData();
        nativeAdData.nativeAd = manager.nativeAd;

        // A ready manager gets the text-only data before any image arrives; the image download
        // starts in either case.
        if (manager.ready && manager.callback != null) {
            manager.callback.update(nativeAdData);
        }
        manager.loadImages(context, nativeAdData);
    }

    @Override
    public void onNoAd(String reason, NativeAd ad) {
        Log.e("Ads", "VK onNoAd: " + reason);
        manager.notifyFailed();
    }

    @Override
    public void onShow(NativeAd ad) {
    }

    @Override
    public void onClick(NativeAd ad) {
    }
}
