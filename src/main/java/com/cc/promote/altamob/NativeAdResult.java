/*
 * Carries one loaded ad together with its SDK object and downloaded bitmaps; the loader tasks fill
 * it in and NativeAdLoader.release frees it.
 */
package com.cc.promote.altamob;

import android.graphics.Bitmap;

import com.mobi.sdk.AD;
import com.mobi.sdk.ADNatived;

public final class NativeAdResult {
    /**
     * 原生广告
     */
    public ADNatived nativeAd;
    /**
     * 广告对象
     */
    public AD ad;
    /**
     * icon 位图资源
     */
    public Bitmap iconBitmap;
    /**
     * 封面图resBitmap
     */
    public Bitmap coverBitmap;
}
