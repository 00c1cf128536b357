/*
 * Message handler for SplashAd: message 0, unless the splash has finished, calls onSplashMessage
 * and then launches the next activity in both branches. When the splash allows an ad and
 * SplashAdManager says ads are enabled and can show, it also tracks a show and asks the manager to
 * try showing one. Other message codes are ignored.
 */
package com.cc.promote;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.cc.promote.splash.SplashAdManager;
import com.cc.promote.utils.AdTracker;

final class SplashHandler extends Handler {
	
	final SplashAd splash;
	
	SplashHandler(SplashAd ad) {
		splash = ad;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				if (!splash.adFinished) {
					
					splash.onSplashMessage();
					
					// The checks short-circuit left to right, so canShow is queried only when the
					// first two pass; launchNextActivity is called before tryShow.
					if (splash.shouldShowAd() && SplashAdManager.getInstance().isAdEnabled(splash) && SplashAdManager.getInstance().canShow(splash)) {
						Log.e("splash ads", "check has ad - show");
						AdTracker.getInstance().trackShow();
						splash.launchNextActivity();
						SplashAdManager.getInstance().tryShow(splash);
					}
					else {
						splash.launchNextActivity();
					}
				}
				break;
		}
	}
	
}
