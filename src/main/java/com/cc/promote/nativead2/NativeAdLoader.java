/*
 * Starts a Mobvista native request for a single ad and holds the per-load state that
 * NativeLoadListener, IconLoader and CoverLoader read and write: the callback, whether to fetch a
 * cover, the handler, and the finished flag that limits each load to one delivered outcome.
 * recycleAd frees everything a delivered NativeAdData holds.
 */
package com.cc.promote.nativead2;

import android.content.Context;

import com.mobvista.msdk.out.MvNativeHandler;

import java.util.Map;

public final class NativeAdLoader {
	public interface LoadCallback {
		void update(NativeAdData adData);
		void loadFailed();
	}
	boolean loadCover;
	LoadCallback listener;
	MvNativeHandler nativeHandler;
	boolean finished = false;
	public final void load(final Context context,
                           final LoadCallback loadCallback, String placementId, boolean loadCover) {		
		listener = loadCallback;
		// Reset so the loader can report again for this load. Any earlier load still running now
		// reports to the new callback.
		finished = false;
		this.loadCover = loadCover;
		Map<String, Object> properties = MvNativeHandler
				.getNativeProperties(placementId);
		// Asks for a single ad, since the listener uses only the first campaign.
		properties.put("ad_num", 1);
		nativeHandler = new MvNativeHandler(properties,
				context.getApplicationContext());
        nativeHandler.setAdListener(new NativeLoadListener(this, context));
		nativeHandler.load();
	}
	
	final synchronized void downloadImages(final Context context, final NativeAdData adData) {
		new Thread(new IconLoader(this, adData, context)).start();
	}
	
	public static void recycleAd(NativeAdData adData) {
		if(adData != null) {
			if(adData.handler != null) {
				// The listener is cleared before release so the handler stops calling into this
				// code.
				adData.handler.setAdListener(null);
				adData.handler.release();
				adData.handler = null;
			}
			// Bitmaps that are already recycled are skipped, and every field is nulled, so a
			// second call does nothing.
			if(adData.iconBitmap != null && !adData.iconBitmap.isRecycled()) {
				adData.iconBitmap.recycle();
				adData.iconBitmap = null;
			}
			if(adData.coverBitmap != null && !adData.coverBitmap.isRecycled()) {
				adData.coverBitmap.recycle();
				adData.coverBitmap = null;
			}
		}
	}
}
