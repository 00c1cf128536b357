/*
 * Called by BannerManager.showBanner once the banner view sits in its frame.
 */
package com.cc.promote.banner;

public interface BannerCallback {
	void onShown();
}
