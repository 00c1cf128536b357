/*
 * Abstract holder for a native ad's views: subclasses expose the root, clickable, cover, icon,
 * text, media and ad-choices views, apply a byte-coded layout style, and toggle a header.
 */
package com.cc.promote.ad;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class NativeAdHolder {

	public abstract void setLayoutStyle(byte layout);
	public abstract boolean toggleHeader(boolean hide);

	public abstract View getRootView();
	public abstract View getClickableView();
	public abstract ImageView getCoverImageView();
	public abstract TextView getTitleView();
	public abstract TextView getBodyView();
	public abstract TextView getCallToActionView();
	public abstract ImageView getIconImageView();
	public abstract View getMediaView();
	public abstract View getAdChoicesView();

}
