/*
 * Worker-thread task that decodes the item's iconUrl as a local file path into banner.bitmap and,
 * when that yields a live bitmap, posts BannerImageSetter to banner.handler.
 */
package com.cc.promote;

import android.graphics.BitmapFactory;

import com.cc.promote.model.CardAd;

final class BannerImageLoader implements Runnable {
	
	final BannerAd banner;
	final CardAd item;

	// 在子线程中加载icon图片
	BannerImageLoader(BannerAd b_banner, CardAd b_ad) {
		banner = b_banner;
		item = b_ad;
	}

	@Override
	public final void run() {
		try {
			// 直接取本地文件, 加载成功后至handler
			banner.bitmap = BitmapFactory.decodeFile(this.item.iconUrl);
			if (this.banner.bitmap != null && !this.banner.bitmap.isRecycled()) {
				this.banner.handler.post(new BannerImageSetter(this));
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		catch (Error er) {
			er.printStackTrace();
		}
	}

}
