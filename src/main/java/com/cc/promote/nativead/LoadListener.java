/*
 * Receives the ad SDK's load events for one NativeAdLoader and turns them into the loader's
 * callbacks. Both outcomes first cancel the pending timeout. An error reports loadFailed. A
 * successful load wraps the ad in a new AdResult stamped with the current time and starts the icon
 * download. Each outcome also flushes and writes the ad log.
 */
package com.cc.promote.nativead;

import android.content.Context;

import com.cc.promote.utils.AdLog;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

/**
 * 原生广告加载监听器
 */
final class LoadListener implements AdListener
{
	final NativeAdLoader loader;
	final Context context;

	LoadListener(NativeAdLoader loader, Context context)
	{

		this.loader = loader;
		this.context = context;
	}

	@Override
	public void onError(Ad ad, AdError error)
	{
		// TimeoutTask also calls this method, so the pending timer is cleared whether the error
		// came from the SDK or from the timer.
		loader.ad.cancelTimeout();
		if (loader.callback != null && !loader.done)
		{
			loader.done = true;
			loader.callback.loadFailed();
		}

		AdLog.flush();
		AdLog.logError(context, "Fan Native", "" + error.getErrorMessage());
	}

	@Override
	public void onAdClicked(Ad ad)
	{

	}

	@Override
	public void onAdLoaded(Ad ad)
	{

		loader.ad.cancelTimeout();

		// Only the loader's own ad instance is accepted. Any other Ad arriving here is reported as
		// a failure.
		if (ad == loader.ad)
		{
			AdResult result = new AdResult();
			result.ad = loader.ad;
			result.timestamp = System.currentTimeMillis();

			// With notifyOnLoad set, the bare ad is reported before any image is fetched. The icon
			// download still runs and fills the same object.
			if (loader.notifyOnLoad)
			{
				if (loader.callback != null && !loader.done)
				{
					loader.done = true;
					loader.callback.update(result);
				}
			}

			loader.downloadIcon(context, result);
		}
		else
		{
			if (loader.callback != null && !loader.done)
			{
				loader.done = true;
				loader.callback.loadFailed();
			}

		}

		AdLog.flush();
		AdLog.logSuccess(context, "Fan Native");
	}

	@Override
	public void onLoggingImpression(Ad ad)
	{

	}
}
