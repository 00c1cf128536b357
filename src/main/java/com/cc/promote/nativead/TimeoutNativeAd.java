/*
 * A NativeAd that reports a network error to its listener if the load is not cancelled within 15
 * seconds. setAdListener creates the timeout task, loadAd posts it 15000 ms after starting the
 * load, and cancelTimeout removes it and clears the reference.
 */
package com.cc.promote.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;

public final class TimeoutNativeAd extends NativeAd
{
	AdListener listener;
	private Handler handler;
	private Runnable timeoutTask;

	public TimeoutNativeAd(Context context, String placementId)
	{
		super(context, placementId);
		// The handler is bound to the main looper, so the timeout runs on the UI thread whichever
		// thread started the load.
		handler = new Handler(Looper.getMainLooper());
	}

	@Override
	public void setAdListener(AdListener listener)
	{
		this.listener = listener;
		// One task is kept across listener changes. It reads the listener field when it runs, so
		// the latest listener receives the error.
		if (timeoutTask == null)
		{
			timeoutTask = new TimeoutTask(this);
		}
		super.setAdListener(listener);
	}

	@Override
	public void loadAd()
	{
		super.loadAd();
		handler.postDelayed(timeoutTask, 15000);
	}

	public void cancelTimeout()
	{
		if (timeoutTask != null)
		{
			handler.removeCallbacks(timeoutTask);
			timeoutTask = null;
		}
	}
}
