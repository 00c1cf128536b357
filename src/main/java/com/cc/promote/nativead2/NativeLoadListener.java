/*
 * Passes Mobvista load events to the loader. On success it wraps the first campaign, together with
 * the loader's handler, in a NativeAdData and starts the image download. An empty list or a load
 * error reports loadFailed, subject to the finished flag. Each event is also reported to AdLog.
 */
package com.cc.promote.nativead2;

import android.content.Context;

import com.cc.promote.utils.AdLog;
import com.mobvista.msdk.out.Campaign;
import com.mobvista.msdk.out.Frame;
import com.mobvista.msdk.out.NativeListener;

import java.util.List;

final class NativeLoadListener implements NativeListener.NativeAdListener {
	final NativeAdLoader loader;
	final Context context;
	NativeLoadListener(NativeAdLoader loader, Context context) {
		this.loader = loader;
		this.context = context;
	}
	@Override
	public final void onAdLoaded(List<Campaign> campaigns, int i) {
		if (campaigns != null && campaigns.size() > 0) {
			// Only the first campaign is used, matching the ad_num of 1 requested.
			Campaign campaign = campaigns.get(0);
			NativeAdData adData = new NativeAdData();
			adData.campaign = campaign;
			adData.handler = loader.nativeHandler;
			loader.downloadImages(context, adData);
		} else {					
			if(loader.listener != null) {
				if(loader.listener != null && !loader.finished) { 
					loader.finished = true; 
					loader.listener.loadFailed(); 
				}
			}
		}
		AdLog.getInstance();
		// Reported on every onAdLoaded call, even when the list is empty.
		AdLog.logNativeReport(context, "Mobvista Native");
	}

	@Override
	public final void onAdLoadError(String errorInfo) {
		if(loader.listener != null) {
			if(loader.listener != null && !loader.finished) { 
				loader.finished = true; 
				loader.listener.loadFailed(); 
			}
		}
		AdLog.getInstance();
		AdLog.logNativeLoadFailed(context, "Mobvista Native", "onAdLoadError " + errorInfo);
	}

	/**
	 * Frame and click events are ignored.
	 */
	@Override
	public final void onAdFramesLoaded(List<Frame> arg0) {}
	@Override
	public final void onAdClick(Campaign campaign) {}
}
