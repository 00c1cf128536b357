/*
 * Holds one loaded native ad, its downloaded icon and cover bitmaps, and the load time in
 * milliseconds.
 */
package com.cc.promote.nativead;

import android.graphics.Bitmap;

import com.facebook.ads.NativeAd;

public final class AdResult
{
	public NativeAd ad;
	public Bitmap icon;
	public Bitmap cover;
	public long timestamp;
}
