/*
 * Holds one loaded native ad together with the icon and cover bitmaps that the loaders download
 * for it.
 */
package com.cc.promote.nativead3;

import android.graphics.Bitmap;

import com.my.target.nativeads.NativeAd;

public final class NativeAdData {

    public NativeAd nativeAd;
    public Bitmap icon;
    public Bitmap cover;


}
