/*
 * Supplies native promotion items and holds the icon and cover bitmaps of one native ad. fetchItem
 * parses JSON into a static pool only when it is empty, then hands out items at random without
 * replacement. NativeImageLoader decodes into iconBitmap and coverBitmap off the main thread and
 * posts NativeImageSetter through handler; NativeClickListener reports taps to listener, and
 * release clears the views and recycles both bitmaps.
 */
package com.cc.promote;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.cc.promote.ad.NativeAdHolder;
import com.cc.promote.config.ConfigStore;
import com.cc.promote.model.CardAd;
import com.cc.promote.utils.DeviceUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NativeAd2 {
	
	public interface NativeListener2 {
		void onNativeClicked(CardAd ad);
	}
	
	/**
	 * Holds its NativeAd2 weakly; NativeImageSetter stops once the reference has been cleared.
	 */
	static final class NativeHandler extends Handler {
		
		public NativeHandler(NativeAd2 nativeAd) {
			owner = new WeakReference<NativeAd2>(nativeAd);
		}
		
		WeakReference<NativeAd2> owner;
		
	}
	
	/**
	 * Static, so one pool is shared by all instances and persists between calls.
	 */
	private static ArrayList<CardAd> itemPool = new ArrayList<CardAd>();
	/**
	 * Parses only when the pool is empty, so a different json is ignored while items remain; e.g.
	 * four eligible entries come back in random order over four calls and the fifth call reparses.
	 * If no entry qualifies, every call reparses and returns null.
	 */
	public static CardAd fetchItem(Context context, String json) {
		if (itemPool.size() == 0) {
			try {
				JSONArray array = new JSONArray(json);
				for (int i=0; i<array.length(); i++) {
					JSONObject object = array.optJSONObject(i);
					if (object == null) {
						continue;
					}
					String packageName = object.optString("package", "");
					if (DeviceUtils.getInstance().isPackageInstalled(context, packageName)) {
						continue;
					}
					if (ConfigStore.wasAdClicked(context, packageName, 1)) {
						continue;
					}
					CardAd item = new CardAd();
					item.packageName = packageName;
					item.marketUrl = object.optString("market_url", "");
					item.appName = object.optString("app_name", "");
					item.appDesc = object.optString("app_des", "");
					item.iconUrl = object.optString("app_icon", "");
					item.action = object.optString("action", "");
					item.coverUrl = object.optString("app_cover", "");
					// Entries without app_cover never enter the pool, since a native ad needs a
					// cover image.
					if (item.coverUrl.equals("")) {
						continue;
					}
					itemPool.add(item);
				}
			}
			catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		CardAd item = null;
		if (itemPool.size() > 0) {
			int index = new Random().nextInt(itemPool.size());
			item = itemPool.get(index);
			// Removing the returned item keeps it from being handed out again before the next
			// refill.
			itemPool.remove(item);
		}
		return item;
	}
	
	/**
	 * No-argument Handler, so images are set on the looper of the thread that constructs this
	 * object.
	 */
	final NativeAd2.NativeHandler handler = new NativeHandler(this);
	
	NativeListener2 listener;
	
	public final void setListener(NativeListener2 listener) {
		this.listener = listener;
	}
	
	Bitmap iconBitmap = null;
	Bitmap coverBitmap = null;
	
	/**
	 * Clears each image view before recycling so neither draws a recycled bitmap; a null holder
	 * only skips that step. NativeImageLoader also calls this when decoding fails.
	 */
	public final void release(NativeAdHolder views) {
		if (views != null) {
			if (views.getCoverImageView() != null) {
				views.getCoverImageView().setImageBitmap(null);
			}
			if (views.getIconImageView() != null) {
				views.getIconImageView().setImageBitmap(null);
			}
		}
		if (iconBitmap != null && !iconBitmap.isRecycled()) {
			iconBitmap.recycle();
			iconBitmap = null;
		}
		if (coverBitmap != null && !coverBitmap.isRecycled()) {
			coverBitmap.recycle();
			coverBitmap = null;
		}
	}
	
}
