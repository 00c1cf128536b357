/*
 * Runs on the handler's thread to put the decoded icon and cover into the holder's image views,
 * each only when its view exists and its bitmap is still live, then sets the holder's layout style
 * to 5. It returns without changes once the handler's weak owner is cleared.
 */
package com.cc.promote;

final class NativeImageSetter implements Runnable {
	
	final NativeImageLoader loader;
	
	NativeImageSetter(NativeImageLoader b_loader) {
		this.loader = b_loader;
	}
	
	@Override
	public final void run() {
		try {
			if (loader.owner.handler.owner.get() == null) {
				return;
			}
			// handle icon
			if (loader.views.getIconImageView() != null && loader.owner.iconBitmap != null && !loader.owner.iconBitmap.isRecycled()) {
				loader.views.getIconImageView().setImageBitmap(loader.owner.iconBitmap);
			}
			// handle cover
			if (loader.views.getCoverImageView() != null && loader.owner.coverBitmap != null && !loader.owner.coverBitmap.isRecycled()) {
				loader.views.getCoverImageView().setImageBitmap(loader.owner.coverBitmap);
			}
			// set layout
			loader.views.setLayoutStyle((byte) 5);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
}
