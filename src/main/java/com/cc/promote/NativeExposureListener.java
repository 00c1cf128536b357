/*
 * On each global layout, checks whether the container is visible more than 100 pixels wide; the
 * first time it is, bumps a per-package exposure count in ConfigStore's preferences and
 * unregisters itself, so one registration counts at most once.
 */
package com.cc.promote;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Build;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.cc.promote.config.ConfigStore;
import com.cc.promote.model.CardAd;

/**
 * 记录广告真实曝光次数
 */
final class NativeExposureListener implements ViewTreeObserver.OnGlobalLayoutListener {
	
	final NativeAd2 owner;
	final ViewGroup container;
	final Context context;
	final CardAd item;
	
	NativeExposureListener(NativeAd2 owner, ViewGroup container, Context context, CardAd item) {
		this.owner = owner;
		this.container = container;
		this.context = context;
		this.item = item;
	}
	
	@Override
	public final void onGlobalLayout() {
		if (container == null) {
			return;
		}
		Rect r = new Rect();
		container.getGlobalVisibleRect(r);
		// A container that is off screen or clipped to 100 pixels or less does not count, and the
		// listener stays registered for later layouts.
		if (r.width() > 100) {
			// 记录广告展示次数
			Context context_ = context;
			String packageName_ = item.packageName;
			String key = "ad_show_time_"+packageName_;
			SharedPreferences preferences = ConfigStore.getPrefs(context_);
			int cnt = preferences.getInt(key, 0);
			cnt += 1;
			// The fifth exposure stores the package as clicked, the same mark fetchItem checks,
			// and resets the counter; e.g. a stored 4 becomes 5, so recordAdClick runs and the key
			// is removed.
			if (cnt >= 5) {
				ConfigStore.recordAdClick(context_, packageName_);
				preferences.edit().remove(key).apply();
			}
			else {
				preferences.edit().putInt(key, cnt).apply();
			}
			// removeOnGlobalLayoutListener exists only from API 16; earlier versions use the older
			// name.
			if(Build.VERSION.SDK_INT < 16){
				container.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}else
				container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		}
	}
	
}
