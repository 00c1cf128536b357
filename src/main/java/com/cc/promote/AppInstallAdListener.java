/*
 * Receives a loaded Google app-install native ad for CardAdManager. It wraps the ad and starts
 * loading its images, but only while the manager is still in stage 1. A null ad makes the manager
 * try the next source.
 */
package com.cc.promote;

import android.content.Context;

import com.cc.promote.admob.AdmobNativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;

final class AppInstallAdListener implements NativeAppInstallAd.OnAppInstallAdLoadedListener{
    final CardAdManager manager;
    final Context context;

    AppInstallAdListener(CardAdManager manager, Context context){
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
        if (manager.stage == 1) {
            // Both ad view wrappers are emptied first, so views from an earlier app-install or
            // content ad don't stay attached while the new one loads.
            if (manager.appInstallView != null)
                manager.appInstallView.removeAllViews();
            if (manager.contentAdView != null)
                manager.contentAdView.removeAllViews();
            if(appInstallAd==null){
                manager.showNext(context);
                return;
            }
            // The wrapper is stored on the manager so clearAds and destroy can recycle it later.
            // The image-load result goes to a NativeLoadListener built around this listener.
            manager.nativeAd = new AdmobNativeAd(context, appInstallAd);
            manager.nativeAd.loadImages(manager.active,new NativeLoadListener(this));
        }
    }
}
