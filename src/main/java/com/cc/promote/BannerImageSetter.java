/*
 * Runs on the handler's thread and sets banner.bitmap into banner.imageView, unless the banner has
 * been collected, release has nulled imageView, or the bitmap is gone or recycled.
 */
package com.cc.promote;

final class BannerImageSetter implements Runnable {
	
	final BannerImageLoader loader;
	
	BannerImageSetter(BannerImageLoader b_loader) {
		this.loader = b_loader;
	}
	
	@Override
	public final void run() {
		if (this.loader.banner.handler == null || this.loader.banner.handler.getOwner() == null) {
			return;
		}
		
		if (this.loader.banner.imageView != null && this.loader.banner.bitmap != null && !this.loader.banner.bitmap.isRecycled()) {
			try {
				this.loader.banner.imageView.setImageBitmap(this.loader.banner.bitmap);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
}
