/*
 * Posted by TimeoutNativeAd after 15 seconds, it passes AdError.NETWORK_ERROR to whichever
 * listener the ad holds at that moment, and does nothing when none is set.
 */
package com.cc.promote.nativead;

import com.facebook.ads.AdError;

final class TimeoutTask implements Runnable
{
	final TimeoutNativeAd ad;

	TimeoutTask(TimeoutNativeAd ad)
	{
		this.ad = ad;
	}

	@Override
	public void run()
	{
		if (ad.listener != null)
		{
			ad.listener.onError(this.ad, AdError.NETWORK_ERROR);
		}
	}

}
