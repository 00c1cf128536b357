/*
 * Process-wide singleton that keeps one MoPubView banner and an optional container. showBanner
 * moves the banner into a given frame and sizes the frame by the ad network that CallbackRegistry
 * reports for the banner's ad unit id. It then turns on auto-refresh and calls the callback.
 * setMopubView must run before showBanner, or showBanner returns without doing anything.
 */
package com.cc.promote.banner;

import android.content.Context;
import android.content.res.Configuration;
import android.view.ViewGroup;

import com.cc.promote.AdManager;
import com.cc.promote.callback.CallbackRegistry;
import com.cc.promote.utils.DeviceUtils;
import com.facebook.ads.AdSize;
import com.mopub.mobileads.MoPubView;

public final class BannerManager {

	private static BannerManager instance;

	private MoPubView mopubView;
	private ViewGroup container;

	private BannerManager () {
	}

	public static synchronized BannerManager getInstance() {
		if (instance == null) {
			instance = new BannerManager();
		}
		return instance;
	}

	public final ViewGroup getContainer() {
		return this.container;
	}

	public final void setContainer(ViewGroup container) {
		this.container = container;
	}

	public final boolean hasMopubView() {
		return this.mopubView != null;
	}

	public final MoPubView getMopubView() {
		return this.mopubView;
	}

	public final void setMopubView(MoPubView mopubView) {
		this.mopubView = mopubView;
	}

	public final void showBanner(Context activity, ViewGroup bannerFrame, BannerCallback callback) {
		if (this.mopubView == null || bannerFrame == null) {
			return;
		}

		// A View can have only one parent, so the banner is detached first; removeAllViews clears
		// every child of the old parent, not just the banner.
		ViewGroup mopubParent = (ViewGroup) this.mopubView.getParent();
		if (mopubParent != null) {
			mopubParent.removeAllViews();
		}
		bannerFrame.removeAllViews();

		// bannerFrame must already have layout params, for example by being inflated inside a
		// parent, or params is null here. The object is changed in place, and setLayoutParams
		// below applies the new size.
		final ViewGroup.LayoutParams params = bannerFrame.getLayoutParams();

		// Switching on a null enum throws NullPointerException, so a null result from getCallback
		// for this unit id ends the call here.
		AdManager.AdType bannerCallback = CallbackRegistry.getInstance().getCallback(mopubView.getAdUnitId());
		switch (bannerCallback) {
			case FAN: {
				params.width = activity.getResources().getDisplayMetrics().widthPixels;
				Context appContext = activity.getApplicationContext();
				DeviceUtils.getInstance();
				// Large and extra-large screens get the taller FAN banner
				int screenSize = appContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
				boolean isTablet = screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE || screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE;
				// The FAN AdSize height is scaled by density and rounded the same way as in the
				// MoPub case below.
				params.height = (int) ((isTablet ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50).getHeight() * activity.getResources().getDisplayMetrics().density + 0.5f);
				break;
			}
			case MOPUB:
				params.width = activity.getResources().getDisplayMetrics().widthPixels;
				// Converts 50 dp to pixels and rounds to nearest: at density 2.625,
				// 50*2.625+0.5=131.75, which the int cast turns into 131 px.
				params.height = (int) (50f * activity.getResources().getDisplayMetrics().density + 0.5f);
				break;
			default:
				// Any other network lets the frame span its parent's width and take the banner's
				// own height.
				params.width = ViewGroup.LayoutParams.MATCH_PARENT;
				params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				break;
		}

		bannerFrame.setLayoutParams(params);

		bannerFrame.addView(this.mopubView);
		// Note: Enable auto refresh of advertisements.
		this.mopubView.setAutorefreshEnabled(true);

		if (callback != null) {
			callback.onShown();
		}
	}

}
