/*
 * Loads one native ad at a time and reports it through a NativeAdCallback. load creates the SDK ad
 * with an event listener, whose onLoad starts IconLoader, and IconLoader may then start
 * CoverLoader. The loaders read callback, notifyOnLoad, ready and nativeAd on background threads,
 * and each new load replaces these values. notifyFailed reports the failure and drops the current
 * ad; release detaches the callback and recycles the bitmaps.
 */
package com.cc.promote.nativead3;

import android.content.Context;

import com.my.target.nativeads.NativeAd;

public final class NativeAdManager {

    NativeAd nativeAd;

    /**
     * True when the caller asked for the cover image as well; set from needLoadCover in load.
     */
    boolean notifyOnLoad;
    boolean ready;

    NativeAdCallback callback;

    /**
     * update can be called more than once for the same data as the icon and then the cover arrive,
     * and the calls made by the loaders come on their own background threads.
     */
    public interface NativeAdCallback {
        void update(NativeAdData data);

        void loadFailed();
    }


    public final void load(final Context context, int slotId, final NativeAdCallback callback, final boolean needLoadCover) {
        // On a null context the failure goes straight to the given callback, leaving any earlier
        // load untouched.
        if (context == null) {
            if (callback != null) {
                callback.loadFailed();
            }
            return;
        }
        this.callback = callback;
        this.notifyOnLoad = needLoadCover;
        this.ready = false;

        // The application context is used so the SDK ad does not keep a reference to an Activity.
        nativeAd = new NativeAd(slotId, context.getApplicationContext());

        nativeAd.setListener(new NativeAdEventListener(this, context));
        nativeAd.load();
    }


    final synchronized void loadImages(Context context, NativeAdData data) {
        new Thread(new IconLoader(this, data, context)).start();
    }

    /**
     * Clearing nativeAd makes NativeAdEventListener reject any later onLoad for the old ad.
     */
    final void notifyFailed() {
        if (callback != null) {
            callback.loadFailed();
        }
        if (nativeAd != null) {
            nativeAd = null;
        }
    }

    /**
     * After release the loaders find no callback, so results still in flight are not delivered;
     * the recycled bitmaps must not be drawn afterwards.
     */
    public final void release(NativeAdData nativeAdData) {
        if (nativeAdData != null) {
            callback = null;
            if (nativeAdData.nativeAd != null) {
                nativeAdData.nativeAd.setListener(null);
                nativeAdData.nativeAd = null;
            }

            if (nativeAdData.icon != null && !nativeAdData.icon.isRecycled()) {
                nativeAdData.icon.recycle();
                nativeAdData.icon = null;
            }
            if (nativeAdData.cover != null && !nativeAdData.cover.isRecycled()) {
                nativeAdData.cover.recycle();
                nativeAdData.cover = null;
            }
        }
    }
}
