/*
 * Handles events for the express ad view that CardAdManager loads, and acts only while the
 * manager's stage is 2. A failed load is logged and passed on to showNext. A successful load
 * clears the ad container and sizes the holder's media view to the requested width and height. It
 * then moves the express view into the media view and the holder's root into the ad container,
 * sets layout style 2 and logs the size.
 */
package com.cc.promote;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cc.promote.utils.AdLog;
import com.google.android.gms.ads.AdListener;

final class NativeAdListener extends AdListener
{
    final CardAdManager owner;
    final Context context;
    final int width;
    final int height;

    NativeAdListener(CardAdManager cardManager, Context adContext, int adWidth, int adHeight) 
    {
      owner = cardManager;
      context = adContext;
      width = adWidth;
      height = adHeight;
    }
  
    @Override
    public final void onAdClosed()
    {
      super.onAdClosed();
    }
  
    @Override
    public final void onAdFailedToLoad(int errorCode)
    {
      super.onAdFailedToLoad(errorCode);
      // Events that arrive when the stage is not 2 are ignored, so neither the fallback nor the
      // logging happens.
      if (owner.stage == 2)
      {
        AdLog.getInstance();
    
        AdLog.logLoadFailure(context, "Admob Native", "Error Code:" + errorCode);
      
        owner.showNext(context);
      }
    }
  
    @Override
    public final void onAdOpened()
    {
      super.onAdOpened();
    }
  
    @Override
    public final void onAdLeftApplication()
    {
      super.onAdLeftApplication();
      if (owner.stage != 2) {
        return;
      }
    }
  
    @Override
    public final void onAdLoaded()
    {
      super.onAdLoaded();
      if (owner.stage == 2)
      {
        owner.adContainer.removeAllViews();
      
        // Without a media view only the layout style and the log run, and the ad container stays
        // empty.
        ViewGroup mediaContainer = (ViewGroup)owner.viewHolder.getMediaView();
        if (mediaContainer != null)
        {
          View adChoices = null;
          mediaContainer.removeAllViews();
          ViewGroup.LayoutParams params = mediaContainer.getLayoutParams();
          params.width = width;
          params.height = height;
          mediaContainer.setLayoutParams(params);
          mediaContainer.setVisibility(View.VISIBLE);
        
          adChoices = owner.viewHolder.getAdChoicesView();
          if (adChoices != null){
            adChoices.setVisibility(View.GONE);
          }
          mediaContainer.removeAllViews();
          CardAdManager.reparentView(mediaContainer, owner.expressAdView);
        
          CardAdManager.reparentView(owner.adContainer, owner.viewHolder.getRootView());
        }
        owner.viewHolder.setLayoutStyle((byte)2);
      
        AdLog.getInstance();
      
        // A width of 320 and a height of 250 log as "Admob Native 320x250".
        AdLog.logLoadSuccess(context, "Admob Native " + width + "x" + height);
      }
    }
  }
