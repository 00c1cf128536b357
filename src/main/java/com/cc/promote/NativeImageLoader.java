/*
 * Worker-thread task that loads a native ad's images. Both iconUrl and coverUrl must exist as
 * local files; the icon is decoded at full size and the cover sampled to the screen width in
 * RGB_565. Results go into the owner's iconBitmap and coverBitmap, and NativeImageSetter is posted
 * through owner.handler only when both are usable.
 */
package com.cc.promote;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cc.promote.ad.NativeAdHolder;
import com.cc.promote.model.CardAd;
import com.cc.promote.utils.BitmapUtils;

import java.io.File;

final class NativeImageLoader implements Runnable {
	
	final NativeAd2 owner;
	final CardAd item;
	final Context context;
	final NativeAdHolder views;
	
	NativeImageLoader(NativeAd2 owner, CardAd item, Context context, NativeAdHolder views) {
		this.owner = owner;
		this.item = item;
		this.context = context;
		this.views = views;
	}
	
	@Override
	public final void run() {
		try {
			File iconFile = new File(this.item.iconUrl);
			File coverFile = new File(this.item.coverUrl);
			// If either file is missing nothing is decoded or posted, and the views stay as they
			// were.
			if (!iconFile.exists() || !coverFile.exists()) {
				return;
			}
			
			// icon子线程中解码
			owner.iconBitmap = BitmapFactory.decodeFile(this.item.iconUrl);
			// cover按屏幕宽度采样解码
			owner.coverBitmap = BitmapUtils.decodeSampledBitmap(
					context.getResources().getDisplayMetrics().widthPixels,
					context.getResources().getDisplayMetrics().widthPixels,
					item.coverUrl,
					Bitmap.Config.RGB_565
			);
			// If only one decode succeeds, its bitmap stays in the owner unshown until release
			// recycles it.
			if (owner.iconBitmap == null || owner.iconBitmap.isRecycled() || owner.coverBitmap == null || owner.coverBitmap.isRecycled()) {
				return;
			}
			
			owner.handler.post(new NativeImageSetter(this));
		}
		catch (Exception ex) {
			// Any failure, including OutOfMemoryError, clears the views and recycles whatever was
			// decoded through release.
			ex.printStackTrace();
			owner.release(views);
		}
		catch (Error err) {
			err.printStackTrace();
			owner.release(views);
		}
	}
	
}
