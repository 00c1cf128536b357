/*
 * Tap handler for a native ad: when a listener is set it passes the item on, then logs the click
 * and stores it with ConfigStore.recordAdClick, which fetchItem checks through wasAdClicked.
 * Without a listener the tap is ignored entirely.
 */
package com.cc.promote;

import android.content.Context;
import android.view.View;

import com.cc.promote.config.ConfigStore;
import com.cc.promote.model.CardAd;
import com.cc.promote.utils.AdLog;

final class NativeClickListener implements View.OnClickListener {
	
	final NativeAd2 owner;
	final CardAd item;
	final Context context;
	
	NativeClickListener(NativeAd2 owner, CardAd item, Context context) {
		this.owner = owner;
		this.item = item;
		this.context = context;
	}
	
	@Override
	public final void onClick(View view) {
		if (owner.listener != null) {
			owner.listener.onNativeClicked(item);
			// 发送点击日志
			if (item == null) {
				return;
			}
			
			AdLog.init();
			AdLog.logClick(context, item.packageName, "native 推广");
			
			// 记录广告被点击
			ConfigStore.recordAdClick(context, item.packageName);
		}
	}
	
}
