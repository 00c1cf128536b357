/*
 * Banner listener that opens a clicked item's marketUrl, first as a VIEW intent aimed at the Play
 * Store app package, and if starting that throws, for example because the app is absent, again
 * without a package so any matching app can take it.
 */
package com.cc.promote;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.cc.promote.model.CardAd;

final class MarketLauncher implements BannerAd.BannerListener {
	
	final AdManager owner;
	final Activity activity;
	
	MarketLauncher(AdManager b_owner, Activity b_activity) {
		owner = b_owner;
		activity = b_activity;
	}
	
	@Override
	public final void onBannerClicked(CardAd b_item) {
		if (b_item == null) {
			return;
		}
		// 优先用Google Play打开，失败则交给系统处理
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(b_item.marketUrl));
			// NEW_TASK starts the store screen in its own task.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setPackage("com.android.vending");
			activity.startActivity(intent);
		}
		catch (Exception e) {
			e.printStackTrace();
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(b_item.marketUrl));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
		}
	}
}
