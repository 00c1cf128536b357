/*
 * Downloads the icon and then the main image one after the other on one background thread, storing
 * each in the owner and calling the listener once at the end. Either URI may be null and is then
 * skipped; loadImages starts this thread only when at least one is non-null.
 */
package com.cc.promote.admob;

import android.graphics.Bitmap;
import android.net.Uri;

final class ImagePairThread extends Thread {
    final AdmobNativeAd owner;
    final Uri iconUri;
    final AdmobNativeAd.ImageLoadListener listener;
    final Uri imageUri;

    ImagePairThread(AdmobNativeAd holder, Uri iconUri, AdmobNativeAd.ImageLoadListener listener, Uri imageUri) {
        super();
        owner = holder;
        this.iconUri = iconUri;
        this.listener = listener;
        this.imageUri = imageUri;
    }

    @Override
    public final void run() {
        if (owner.installAd == null && owner.contentAd == null) {
            return;
        }

        if (iconUri != null) {
            Bitmap bitmap = AdmobNativeAd.downloadBitmap(iconUri, owner.iconSize);
            // An icon failure reports loadFailed and stops, so the image is never attempted.
            if (bitmap == null || bitmap.isRecycled()) {
                if (listener != null) {
                    listener.loadFailed(owner);
                }
                return;
            } else {
                if (owner.installAd == null && owner.contentAd == null) {
                    return;
                }

                owner.iconBitmap = bitmap;
            }
        }
        if (imageUri != null) {
            Bitmap bitmap = AdmobNativeAd.downloadBitmap(imageUri, owner.screenWidth);
            // By this point the icon may already be stored in the owner, so a caller handling
            // loadFailed can still find iconBitmap set.
            if (bitmap == null || bitmap.isRecycled()) {
                if (listener != null) {
                    listener.loadFailed(owner);
                }
                return;
            } else {
                if (owner.installAd == null && owner.contentAd == null) {
                    return;
                }

                owner.imageBitmap = bitmap;
            }
        }
        if (listener != null) {
            listener.loadSuccess(owner);
        }
    }
}
