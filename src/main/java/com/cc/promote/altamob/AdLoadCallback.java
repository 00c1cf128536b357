/*
 * Receives the outcome of one ADNatived load request and routes it to the owning NativeAdLoader. A
 * loaded ad is wrapped in a NativeAdResult and handed to loadIconAsync, while an error or an empty
 * list ends the load through notifyFailed. Click and show events bypass the loader and go straight
 * to the NativeAdListener captured at request time. Load success and failure are also recorded
 * through AdLog.
 */
package com.cc.promote.altamob;

import android.content.Context;
import android.util.Log;

import com.cc.promote.utils.AdLog;
import com.mobi.sdk.AD;
import com.mobi.sdk.ADError;
import com.mobi.sdk.ADListener;
import com.mobi.sdk.ADNatived;

import java.util.List;

final class AdLoadCallback implements ADListener {
    final NativeAdLoader owner;
    final long startTime;
    final ADNatived natived;
    final Context context;
    final NativeAdLoader.NativeAdListener listener;

    AdLoadCallback(NativeAdLoader loader, long startTime, ADNatived natived, Context context,
            NativeAdLoader.NativeAdListener listener) {
        owner = loader;
        this.startTime = startTime;
        this.natived = natived;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public final void onLoaded(List<AD> ADs, String placementID) {
        // Only the first ad is used; a null or empty list, or a null first entry, counts as a
        // failure.
        if (ADs == null || ADs.isEmpty() || ADs.get(0) == null) {
            owner.notifyFailed();
            return;
        }

        long endTime = System.currentTimeMillis();
        long elapse = endTime - startTime;
        Log.e("altamob", "load end:" + endTime);
        Log.e("altamob", "load elapse:" + elapse);
        AD ad = ADs.get(0);
        Log.e("altamob", "onAdLoaded:AD.size=" + ADs.size()
                + ",app_info_id=" + ad.getApp_info_id()
                + ",title=" + ad.getTitle()
                + ",icon_url=" + ad.getIcon_url()
                + ",cover_url=" + ad.getCover_url()
                + ",desc=" + ad.getDesc()
                + ",category=" + ad.getCategory()
                + ",favors=" + ad.getFavors()
                + ",package_name=" + ad.getPackage_name()
                + ",rating=" + ad.getRating());

        // The ADNatived instance travels with the result so that NativeAdLoader.release can
        // destroy it later.
        final NativeAdResult result = new NativeAdResult();
        result.nativeAd = natived;
        result.ad = ADs.get(0);
        // The listener's update call is deferred until the loader's tasks have downloaded the icon
        // and, if requested, the cover.
        owner.loadIconAsync(context, result);

        AdLog.getInstance();
        AdLog.logLoadSuccess(context, "Altamob Native");
    }

    @Override
    public final void onError(ADError error, String placementID) {
        if (error != null
                && (error == ADError.APP_KEY_ERROR || error == ADError.CONFIG_ERROR)) {
            Log.e("Ads", "使用Altamob必须先调用AltamobNativeAd.init方法初始化sdk");
        }
        owner.notifyFailed();

        AdLog.getInstance();
        AdLog.logLoadFailed(context, "Altamob Native", (error != null ? error.getMessage() : null) + "");
    }

    @Override
    public final void onClick(AD adssp, String placementID) {
        if (listener != null) {
            listener.onClicked();
        }
    }

    @Override
    public final void onShowed(AD adssp, String placementID) {
        if (listener != null) {
            listener.onShowed();
        }
    }
}
