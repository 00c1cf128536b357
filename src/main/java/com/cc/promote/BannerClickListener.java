/*
 * Handles a tap on a shown banner: the listener is told about the item first, then the click is
 * logged and stored with ConfigStore.recordAdClick, the store that pickRandomItem consults through
 * wasAdClicked.
 */
package com.cc.promote;

import android.content.Context;
import android.view.View;

import com.cc.promote.config.ConfigStore;
import com.cc.promote.model.CardAd;
import com.cc.promote.utils.AdLog;

final class BannerClickListener implements android.view.View.OnClickListener {
	
	final BannerAd banner;
	final CardAd item;
	final Context context;
	
	BannerClickListener(BannerAd b_banner, CardAd b_ad, Context b_context) {
		banner = b_banner;
		item = b_ad;
		context = b_context;
	}
	
	@Override
	public final void onClick(View view) {
		// With no listener set, a tap does nothing at all, not even logging.
		if (banner.listener != null) {
			banner.listener.onBannerClicked(item);
			// 记录广告被点击
			if (item == null) {
				return;
			}
			
			// 发送点击日志
			AdLog.init();
			AdLog.logClick(context, item.packageName, "banner推广");

			// 记录广告被点击
			ConfigStore.recordAdClick(context, item.packageName);
		}
	}
	
}
