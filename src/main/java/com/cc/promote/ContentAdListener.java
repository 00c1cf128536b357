/*
 * Receives a loaded Google content native ad for CardAdManager while stage 1 is active. It clears
 * the manager's ad views, wraps the ad, and starts loading its images, reporting to a
 * ContentAdCallback. A null ad moves the manager to the next source.
 */
package com.cc.promote;

import android.content.Context;

import com.cc.promote.admob.AdmobNativeAd;
import com.google.android.gms.ads.formats.NativeContentAd;

final class ContentAdListener implements NativeContentAd.OnContentAdLoadedListener{
    final CardAdManager manager;
    final Context context;

    ContentAdListener(CardAdManager manager, Context context){
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void onContentAdLoaded(NativeContentAd nativeContentAd) {
        if (manager.stage == 1) {
            // Both ad view wrappers are emptied so a previous Admob ad's views don't stay
            // attached.
            if (manager.appInstallView != null)
                manager.appInstallView.removeAllViews();
            if (manager.contentAdView != null)
                manager.contentAdView.removeAllViews();
            if(nativeContentAd==null){
                manager.showNext(context);
                return;
            }
            manager.nativeAd = new AdmobNativeAd(context, nativeContentAd);
            manager.nativeAd.loadImages(manager.active,new ContentAdCallback(this));
        }
    }
}
