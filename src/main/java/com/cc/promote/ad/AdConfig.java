/*
 * Describes one ad placement: its app, placement and unit ids, creative type, AdSize, test,
 * interstitial and auto-refresh flags, and an AdRequest.Builder factory.
 */
package com.cc.promote.ad;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

public interface AdConfig {

	String getAppId();
	String getPlacementId(Context context);
	String getAdUnitId();

	String getCreativeType();

	AdSize getAdSize();
	boolean isTestMode();
	boolean isInterstitial();
	boolean isAutoRefresh();

	AdRequest.Builder createAdRequestBuilder();

}
