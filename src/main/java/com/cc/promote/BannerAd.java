/*
 * Shows one cross-promotion banner: show parses a JSON array of app entries, drops those already
 * installed or recorded as clicked, picks one at random, inflates the banner into the given
 * container and logs an impression. The icon is decoded on a separate thread by BannerImageLoader,
 * which stores it in the bitmap field and posts BannerImageSetter through handler to put it into
 * imageView. Those two shared fields tie the three classes together, and release clears both. Taps
 * go through BannerClickListener to the listener set with setListener.
 */
package com.cc.promote;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cc.promote.config.ConfigStore;
import com.cc.promote.model.CardAd;
import com.cc.promote.utils.AdLog;
import com.cc.promote.utils.DeviceUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BannerAd {
	
	public interface BannerListener {
		void onBannerClicked(CardAd b_ad);
	}
	
	BannerListener listener;
	/**
	 * Built with the no-argument Handler constructor, so it posts to the looper of the thread that
	 * constructs this BannerAd; the icon is set on that thread.
	 */
	final BannerAd.BannerHandler handler = new BannerHandler(this);

	/**
	 * Keeps its BannerAd only through a weak reference; BannerImageSetter checks getOwner before
	 * touching any view.
	 */
	static final class BannerHandler extends Handler {
		
		public BannerHandler(BannerAd banner) {
			owner = new WeakReference<BannerAd>(banner);
		}
		
		private WeakReference<BannerAd> owner;
		public final BannerAd getOwner() {
			return owner == null ? null : owner.get();
		}
		
	}
	
	public final void setListener(BannerListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Skips entries that are not objects, packages already installed, and packages ConfigStore
	 * reports as clicked, then returns one survivor uniformly at random, or null if none survive.
	 * A JSONException stops parsing but keeps entries already collected; e.g. three entries with
	 * one installed leave two, each returned with probability one half.
	 */
	private static CardAd pickRandomItem(Context context, String a_json) {
		ArrayList<CardAd> itemPool = new ArrayList<CardAd>();
		
		try {
			JSONArray array = new JSONArray(a_json);
			for (int i=0; i<array.length(); i++) {
				JSONObject object = array.optJSONObject(i);
				if (object == null) {
					continue;
				}
				CardAd item = new CardAd();
				// A missing package key becomes an empty string, which is still passed to the
				// install and click checks.
				String a_packageName = object.optString("package", "");
				if (DeviceUtils.getInstance().isPackageInstalled(context, a_packageName)) {
					continue;
				}
				if (ConfigStore.wasAdClicked(context, a_packageName, 1)) {
					continue;
				}
				item.packageName = a_packageName;
				item.marketUrl = object.optString("market_url", "");
				item.appName = object.optString("app_name", "");
				item.appDesc = object.optString("app_des", "");
				item.iconUrl = object.optString("app_icon", "");
				item.action = object.optString("action", "");
				item.coverUrl = object.optString("app_cover", "");
				itemPool.add(item);
			}
		}
		catch (JSONException e) {
			e.printStackTrace();
		}

		CardAd item = null;
		if (itemPool.size() > 0) {
			int index = new Random().nextInt(itemPool.size());
			item = itemPool.get(index);
		}
		return item;
	}

	/**
	 * Written by show and by the loader thread, read by BannerImageSetter; release nulls both so a
	 * late setter does nothing.
	 */
	ImageView imageView;
	Bitmap bitmap = null;

	// 显示banner
	public final void show(Context context, String a_json, ViewGroup a_container) {
		if (a_container == null) {
			return;
		}
		
		// An empty config shows nothing; this check runs outside the try, so a null a_json is not
		// caught.
		if (a_json.equals("")) {
			return;
		}
		
		try {
			CardAd item = BannerAd.pickRandomItem(context, a_json);
			if (item == null) {
				return;
			}
			
			LayoutInflater inflater = LayoutInflater.from(context);
			View bannerView = inflater.inflate(R.layout.layoutRes04, null);
			
			// 大屏或超大屏设备使用较高的banner
			boolean isTabletPoint = false;
			if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)==4||
					(context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)==3) {
				isTabletPoint=true;
			}
			
			// Converts 90dp on large and extra-large screens, or 50dp otherwise, to pixels, adding
			// 0.5 so the cast rounds to nearest; e.g. density 2.0 gives 100px on a phone and 180px
			// on a tablet.
			final int heightSize = (int)((isTabletPoint ? 90*context.getResources().getDisplayMetrics().density : 50*context.getResources().getDisplayMetrics().density)+0.5f);
			
			LinearLayout.LayoutParams viewParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,heightSize);
			
			bannerView.setLayoutParams(viewParam);
			
			// The icon is made square with the banner's height; the cast requires the icon's
			// parent in the layout to be a RelativeLayout.
			imageView = (ImageView)bannerView.findViewById(R.id.viewId13);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)imageView.getLayoutParams();
			lp.height = heightSize;
			lp.width = heightSize;
			imageView.setLayoutParams(lp);
			
			TextView textView = (TextView)bannerView.findViewById(R.id.viewId16);
			
			// An empty name or description hides its TextView rather than leaving a blank line;
			// non-empty text is read as HTML.
			if(item.appName.equals(""))
				textView.setVisibility(View.GONE);
			else textView.setText(Html.fromHtml(item.appName));
			
			textView = (TextView)bannerView.findViewById(R.id.viewId17);
			
			if(item.appDesc.equals(""))
				textView.setVisibility(View.GONE);
			else textView.setText(Html.fromHtml(item.appDesc));
			
			textView = (TextView)bannerView.findViewById(R.id.viewId08);
			textView.setText(item.action);
	
			// The loader starts before the view is attached, so the icon appears only once
			// decoding finishes and the handler runs the setter.
			Thread bannerLoad = new Thread(new BannerImageLoader(this,item));
			bannerLoad.start();
	
			// 待广告显示出来再注册点击动作
			a_container.addView(bannerView);
			bannerView.setOnClickListener(new BannerClickListener(this,item,context));
			
				// 记录广告展示
			AdLog.init();
			AdLog.logImpression(context, item.packageName, "banner推广");
			
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		catch (Error er) {
			er.printStackTrace();
		}
	}
			
	// 释放资源
	public final void release() {
		if(imageView!=null){
			imageView.setImageBitmap(null);
			imageView = null;
		}
		if(bitmap!=null && !bitmap.isRecycled()){
			bitmap.recycle();
			bitmap = null;
		}
	}

}
