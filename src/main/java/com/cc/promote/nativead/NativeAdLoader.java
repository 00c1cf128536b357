/*
 * Entry point for loading one native ad. load stores the callback and options, creates a
 * TimeoutNativeAd over a NewTaskContextWrapper, attaches a LoadListener and starts the request.
 * The listener and the download tasks read and write this object's package fields to decide what
 * to report, and the first path to report sets done.
 */
package com.cc.promote.nativead;

import android.content.Context;

/**
 * 使用者接口
 */
public final class NativeAdLoader
{
	TimeoutNativeAd ad;
	boolean loadCover, notifyOnLoad;
	/**
	 * Once set by any reporting path, this flag suppresses all later callbacks.
	 */
	boolean done = false;

	LoadCallback callback;

	public NativeAdLoader()
	{

	}

	public void load(Context context, String placementid, LoadCallback callback, boolean loadCover)
	{
		this.callback = callback;
		this.loadCover = loadCover;
		// With this flag false, results are reported only after images are fetched, not when the
		// bare ad arrives.
		this.notifyOnLoad = false;
		ad = new TimeoutNativeAd(new NewTaskContextWrapper(context), placementid);
		// The listener must be set before loadAd, because setAdListener creates the timeout task
		// that loadAd schedules.
		ad.setAdListener(new LoadListener(this, context));
		ad.loadAd();
	}

	/**
	 * 释放原生广告资源
	 */
	public static void release(AdResult result)
	{
		// The listener is detached before destroy. Bitmaps are recycled only if not already
		// recycled, and each field is nulled, so a repeated call does nothing. Bitmaps from a
		// released result must not be drawn again.
		if (result != null)
		{
			if (result.ad != null)
			{
				result.ad.setAdListener(null);
				result.ad.destroy();
				result.ad = null;
			}
			if (result.icon != null && !result.icon.isRecycled())
			{
				result.icon.recycle();
				result.icon = null;
			}
			if (result.cover != null && !result.cover.isRecycled())
			{
				result.cover.recycle();
				result.cover = null;
			}
		}
	}

	public interface LoadCallback
	{
		void loadFailed();

		void update(AdResult mAdResult);
	}

	synchronized void downloadIcon(Context context, AdResult result)
	{
		// Each call starts a new thread. The lock covers only the thread's creation and start, not
		// the download itself.
		new Thread(new IconDownloadTask(this, result, context)).start();
	}

}
