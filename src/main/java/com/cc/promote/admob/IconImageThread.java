/*
 * Downloads one icon in the background, capped at the owner's iconSize, stores it in the owner's
 * iconBitmap and then calls the listener on this thread.
 */
package com.cc.promote.admob;

import android.graphics.Bitmap;
import android.net.Uri;

final class IconImageThread extends Thread {
    final AdmobNativeAd owner;
    final Uri iconUri;
    final AdmobNativeAd.ImageLoadListener listener;

    IconImageThread(AdmobNativeAd holder, Uri uri, AdmobNativeAd.ImageLoadListener listener) {
        super();
        owner = holder;
        iconUri = uri;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // A recycled owner means the load is abandoned: there is no download and no callback.
        if (owner.installAd == null && owner.contentAd == null) {
            return;
        }

        Bitmap bitmap = AdmobNativeAd.downloadBitmap(iconUri, owner.iconSize);
        if (bitmap == null || bitmap.isRecycled()) {
            if (listener != null) {
                listener.loadFailed(owner);
            }
        } else {
            // Checked again because recycle may run during the download; the late bitmap is then
            // dropped and the listener is not called.
            if (owner.installAd == null && owner.contentAd == null) {
                return;
            }

            owner.iconBitmap = bitmap;
            if (listener != null) {
                listener.loadSuccess(owner);
            }
        }
    }
}
