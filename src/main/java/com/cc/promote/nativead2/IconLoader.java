/*
 * First image step of a native ad load, run on its own thread. It downloads the campaign's icon
 * and stores it in adData.iconBitmap. Then it either starts a CoverLoader thread, when the loader
 * asked for a cover, or reports update directly. A null campaign, a non-200 status, a bad decode
 * or any thrown Exception or Error reports loadFailed, subject to the loader's finished flag.
 * adData is used without a null check, so callers must pass a non-null one.
 */
package com.cc.promote.nativead2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.mobvista.msdk.out.Campaign;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class IconLoader implements Runnable {
	final NativeAdLoader loader;
	final NativeAdData adData;
	final Context context;
	IconLoader(NativeAdLoader loader, NativeAdData adData, Context context) {
		this.loader = loader;
		this.adData = adData;
		this.context = context;
	}
	@Override
	public final void run() {
		Campaign campaign = adData.campaign;
    	if (campaign != null) {
			HttpURLConnection conn = null;
			InputStream is = null;
			try {
				URL url = new URL(campaign.getIconUrl());
				conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(30000);
				conn.setRequestMethod("GET");
				int code = conn.getResponseCode();
				if(code == 200) {
					is = conn.getInputStream();
					// Decodes with the default config, unlike the cover, which uses RGB_565.
					Bitmap bitmap = BitmapFactory.decodeStream(is);
					if(bitmap != null && bitmap.getWidth() != 0 && bitmap.getHeight() != 0) {
						adData.iconBitmap = bitmap;
						// When a cover is wanted, the final report is left to CoverLoader. The
						// icon stays in adData even if the cover later fails.
						if(loader.loadCover) {
							new Thread(new CoverLoader(loader, adData)).start();
						} else {
							if(loader.listener != null) {
								if(loader.listener != null && !loader.finished) { 
									loader.finished = true; 
									loader.listener.update(adData); 
								}
							} else {
								if(loader.listener != null) {
									if(loader.listener != null && !loader.finished) { 
										loader.finished = true; 
										loader.listener.loadFailed(); 
									}
								}
							}
						}
						// This is logged even while the cover download is still pending.
						Log.e("Ads", "native icon bitmap load success");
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
						if(loader.listener != null && !loader.finished) { 
							loader.finished = true; 
							loader.listener.loadFailed(); 
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				if(loader.listener != null) {
					if(loader.listener != null && !loader.finished) { 
						loader.finished = true; 
						loader.listener.loadFailed(); 
					}
				}
			} catch (Error e) {
				e.printStackTrace();
				if(loader.listener != null) {
					if(loader.listener != null && !loader.finished) { 
						loader.finished = true; 
						loader.listener.loadFailed(); 
					}
				}
			} finally {
				// The stream and connection are closed on every path, and a failure while closing
				// is ignored.
				if (is != null) {
					try {
						is.close();
					} catch (Exception e) {
					}
				}
				if (conn != null) {
					conn.disconnect();
				}
			}
    	} else {
    		if(loader.listener != null) {
    			if(loader.listener != null && !loader.finished) { 
    				loader.finished = true; 
					loader.listener.loadFailed(); 
				}
			}
    	}
	}
}
