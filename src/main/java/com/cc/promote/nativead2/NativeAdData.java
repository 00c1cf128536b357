/*
 * Mutable holder for one Mobvista campaign, its downloaded icon and cover bitmaps, and the handler
 * that loaded it.
 */
package com.cc.promote.nativead2;

import android.graphics.Bitmap;

import com.mobvista.msdk.out.Campaign;
import com.mobvista.msdk.out.MvNativeHandler;

public final class NativeAdData {
	public Campaign campaign;
	public Bitmap iconBitmap;
	public Bitmap coverBitmap;
	public MvNativeHandler handler;
}
