/*
 * Runs on its own thread after the icon step. It downloads the campaign's cover image with an HTTP
 * GET and decodes it into adData.coverBitmap. It reports to the loader's callback: update for a
 * usable bitmap, and loadFailed for null data or campaign, a non-200 status, an image that decodes
 * to null or has zero size, or any thrown Exception or Error. Before each report the loader's
 * finished flag is checked and set, so once any step of a load has reported, later reports are
 * dropped.
 */
package com.cc.promote.nativead2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class CoverLoader implements Runnable {
	final NativeAdLoader loader;
	final NativeAdData adData;
	CoverLoader(NativeAdLoader loader, NativeAdData adData) {
		this.loader = loader;
		this.adData = adData;
	}
	@Override
	public final void run() {
		if(adData != null) {
			if(adData.campaign != null) {
				HttpURLConnection conn = null;
				try {
					URL url = new URL(adData.campaign.getImageUrl());
					conn = (HttpURLConnection) url.openConnection();
					// Allows 10 s to connect and 30 s to read.
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(30000);
					conn.setRequestMethod("GET");
					int code = conn.getResponseCode();
					if(code == 200) {
						InputStream is = conn.getInputStream();
						BitmapFactory.Options options = new BitmapFactory.Options();
						// RGB_565 takes 2 bytes per pixel instead of 4 and drops alpha, which
						// halves the cover's memory.
						options.inPreferredConfig = Bitmap.Config.RGB_565;
						Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
						is.close();
						// A decode with zero width or height counts as a failure.
						if(bitmap != null && bitmap.getWidth() != 0 && bitmap.getHeight() != 0) {
							if(adData != null) {
								adData.coverBitmap = bitmap;
							}
							if(adData != null && adData.coverBitmap != null && !adData.coverBitmap.isRecycled() && loader.listener != null) {
								if(loader.listener != null) {
									if(loader.listener != null && !loader.finished) { 
										loader.finished = true; 
										loader.listener.update(adData); 
									}
								}
								// This is logged whenever the bitmap is usable, even if the report
								// was dropped because finished was already set.
								Log.e("Ads", "native cover bitmap load success");
							} else {
								if(loader.listener != null) {
									if(loader.listener != null && !loader.finished) { 
										loader.finished = true; 
										loader.listener.loadFailed(); 
									}
								}
							}
						} else {
							if(loader.listener != null) {
								if(loader.listener != null && !loader.finished) { loader.finished = true; loader.listener.loadFailed(); }
							}
						}
					} else {
						if(loader.listener != null) {
							if(loader.listener != null && !loader.finished) { loader.finished = true; loader.listener.loadFailed(); }
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					if(loader.listener != null) {
						if(loader.listener != null && !loader.finished) { loader.finished = true; loader.listener.loadFailed(); }
					}
				} catch (Error e) {
					e.printStackTrace();
					if(loader.listener != null) {
						if(loader.listener != null && !loader.finished) { loader.finished = true; loader.listener.loadFailed(); }
					}
				} finally {
					if(conn != null) {
						conn.disconnect();
					}
				}
			} else {
				if(loader.listener != null) {
					if(loader.listener != null && !loader.finished) { loader.finished = true; loader.listener.loadFailed(); }
				}
			}
		} else {
			if(loader.listener != null) {
				if(loader.listener != null && !loader.finished) { loader.finished = true; loader.listener.loadFailed(); }
			}
		}
	}
}
